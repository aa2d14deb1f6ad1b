/*
 * Frame that inflates a seek bar and its value text into itself and forwards range and progress to
 * the bar. The only behaviour wired up is focus, where the text's selected state follows whether
 * the bar has focus.
 */
package com.meldenor.iptv.view.seekbar.vod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivetor.oange.R;

/**
 * <b>类描述：</b> 带文字的seekbar
 */
public class SeekBarLayout  extends FrameLayout {

    private TextView tvValue;
    private SeekBar seekbar;


    public SeekBarLayout(Context context) {
        super(context, null);
        init(context);
    }

    public SeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Focus belongs to the inner seek bar, not this wrapper.
        setFocusable(false);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_seekbar, this);

        tvValue = inflate.findViewById(R.id.tvSbValue);
        seekbar = inflate.findViewById(R.id.sbProgress);

        // Both listener fields are already assigned here, because field initializers run before
        // the constructor body calls init.
        seekbar.setOnSeekBarChangeListener(seekListener);
        seekbar.setOnFocusChangeListener(focusListener);
    }

    public void setMax(int max) {
        seekbar.setMax(max);
    }

    public void setProgress(int progress) {
        seekbar.setProgress(progress);
    }


    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
        // The text is selected while the bar has focus, so any state-based styling of it reacts.
        tvValue.setSelected(hasFocus);
    };

}
