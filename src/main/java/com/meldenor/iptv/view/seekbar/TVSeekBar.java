/*
 * Seek bar driven only by the remote's D-pad. Left and right post a progress step to the UI queue,
 * where begin throttles steps by time and makes them larger the longer the key is held, using the
 * hold count item; releasing the key resets that state through end. Down and confirm are passed to
 * the listener, and touches are swallowed so they never move the thumb.
 */
package com.meldenor.iptv.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.meldenor.iptv.util.AppLog;

public class TVSeekBar extends SeekBar {

    private ITvSBListener iTvSBListener;


    public TVSeekBar(Context context) {
        super(context);
    }

    public TVSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isLastFocus = false;
    public boolean isCurtFocus = false;

    /**
     * Time of the last step that raised the hold count; 0 means no hold is in progress, so the
     * next step skips the throttle.
     */
    private long lasTime = 0l;
    private int incrementMultiples = 1;  //增幅倍数
    private int item = 0;      //长按步数

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any release resets the hold count, but only a left or right release also reports
        // onLongStop.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            item = 0;
            if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                end();
            }
        } else {
            int keyCode = event.getKeyCode();
            int curr = getProgress();
            int max = getMax();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // At 0 the key is still consumed, so focus doesn't leave the bar.
                    if (curr == 0) {
                        return true;
                    }
                    begin(true, max);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (curr == max) {
                        end();
                    }else{
                        begin(false, max);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (null != iTvSBListener) {
                        iTvSBListener.toNextFocus(TVSeekBar.this);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER: // 确认键
                    if (null != iTvSBListener) {
                        iTvSBListener.toEnterKeyDown(TVSeekBar.this);
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLog.etag("seekBar", ">>>>>>onTouchEvent");
        return true;
    }

    public void setListener(ITvSBListener iTvSBListener) {
        this.iTvSBListener = iTvSBListener;
    }

    /**
     * A negative multiple is stored as its magnitude, e.g. -3 becomes 3.
     */
    public void setIncrementMultiples(int incrementMultiples) {
        this.incrementMultiples = Math.abs(incrementMultiples);
    }

    /**
     * Base step, e.g. a multiple of 2 times a key increment of 5 gives 10.
     */
    private int _stride() {
        return incrementMultiples*getKeyProgressIncrement();
    }

    private void begin(boolean isLeft, int max) {
        // Steps under 100 ms after lasTime are dropped, those between 100 and 300 ms move one
        // stride, and later ones raise item and scale the stride by level squared.
        this.post(() -> {
            long curTime = System.currentTimeMillis();  //系统当前时间
            int keyProIncrement = _stride();
            if ((curTime - lasTime) < 100l) {
                return;
            } else {
                if ((curTime - lasTime) > 300l) {
                    lasTime = curTime;
                    item ++;
                    // item 1 or 2 gives level 1 (one stride), 3 to 5 gives level 2 (four strides),
                    // and 6 and up gives level 3 (nine strides).
                    int level = (item+3)/3;
                    // level is capped at 3, so one step is at most 9 strides.
                    level = (level > 3) ? 3:level;
                    keyProIncrement = (int)Math.pow(level, 2l)*_stride();
                }

                int cur = 0;
                // Clamped to [0, max], so a large step lands exactly on an end.
                if (isLeft) {
                    cur = getProgress() - keyProIncrement;
                    cur = (cur < 0) ? 0 : cur;
                } else {
                    cur = getProgress() + keyProIncrement;
                    cur = (cur > max) ? max : cur;
                }

                setProgress(cur);
                iTvSBListener.onLong(TVSeekBar.this, cur);
            }
        });
    }

    private void end() {
        item = 0;
        lasTime = 0l;

        iTvSBListener.onLongStop(TVSeekBar.this);
    }

    /**
     * Clears isLastFocus only on focus loss, while isCurtFocus always mirrors the argument.
     */
    public void putFocus(boolean isFocus) {
            if (isFocus == false) {
                isLastFocus = isFocus;
            }
            isCurtFocus = isFocus;
    }
}
