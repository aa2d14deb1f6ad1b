package com.meldenor.iptv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line TextView whose marquee runs while it is marked focused with setIsFocused, without
 * taking the real focus (its card holds that).
 */
public class AlwaysMarqueeTextView2 extends AppCompatTextView {
    private boolean isFocused = false;

    public AlwaysMarqueeTextView2(Context context) {
        super(context);
        init();
    }

    public AlwaysMarqueeTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlwaysMarqueeTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView starts and stops its marquee on window-focus changes, and starts it only while
     * isFocused() is true; passing the new mark through there starts or stops (and rewinds) it now.
     */
    public void setIsFocused(boolean focused) {
        if (isFocused == focused) {
            return;
        }
        isFocused = focused;
        super.onWindowFocusChanged(focused && hasWindowFocus());
    }

    @Override
    public boolean isFocused() {
        return isFocused;
    }
}
