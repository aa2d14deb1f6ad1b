/*
 * Wraps a TVSeekBar with a bubble llSB showing the current value, plus side and title labels, all
 * inflated into this FrameLayout. It sits between the bar and the owner: the bar reports keys to
 * this layout as its ITvSBListener, and the layout forwards them to the ITvSBBack given to
 * setBack. After progress changes, changeDate centres llSB over the thumb and fills the value text
 * from the callback, and llSB is shown only while the bar has focus.
 */
package com.meldenor.iptv.view.seekbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldenor.iptv.util.AppLog;
import com.brivetor.oange.R;

public class TvSBLayout extends FrameLayout implements ITvSBListener, View.OnFocusChangeListener, ITvSeekBar {

    private TextView tvSbValue;
    private TextView tvSbLeft;
    private TextView tvSbRight;
    private TextView tvSbTitle;
    private TVSeekBar sbProgress;
    private ITvSBBack iTvSBBack;
    private LinearLayout llSB;

    public TvSBLayout(Context context) {
        super(context, null);
        init(context);
    }

    public TvSBLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The wrapper itself never takes focus; initFocus hands focus to the inner bar.
        setFocusable(false);
        View root = LayoutInflater.from(context).inflate(R.layout.view_seekbar, this);
        tvSbValue = root.findViewById(R.id.tvSbValue);
        sbProgress = root.findViewById(R.id.sbProgress);
        tvSbRight = root.findViewById(R.id.tvSbRight);
        tvSbLeft = root.findViewById(R.id.tvSbLeft);
        tvSbTitle = root.findViewById(R.id.tvSbTitle);
        llSB = this.findViewById(R.id.llSB);

        // Both wirings need the views found above, and changeDate runs last because it reads llSB
        // and sbProgress.
        sbProgress.setListener(this);
        sbProgress.setOnFocusChangeListener(this);
        changeDate();
    }

    @Override
    public void init(int max, int pro, int proIncrement) {
        sbProgress.setMax(max);
        sbProgress.setProgress(pro);
        sbProgress.setKeyProgressIncrement(proIncrement);
        AppLog.etag("seekbar", ">>>>>proIncrement:", proIncrement);
        changeDate();
    }

    /**
     * 初始化
     *
     * @param proIncrement  每次滑动长度变化
     */
    @Override
    public void init(int max, int pro, int proIncrement, int backNum) {
        sbProgress.setMax(max);
        sbProgress.setProgress(pro);
        sbProgress.setKeyProgressIncrement(proIncrement);
        // backNum becomes the bar's step multiple.
        sbProgress.setIncrementMultiples(backNum);
        AppLog.etag("seekbar", ">>>>>proIncrement:", proIncrement, ">>>incrementMultiples:", backNum);
        changeDate();
    }

    @Override
    public void setMax(int max) {
        // Unlike setPro, this leaves the bubble where it is; call update afterwards.
        sbProgress.setMax(max);
    }

    @Override
    public void setPro(int pro) {
        sbProgress.setProgress(pro);
        changeDate();
    }

    @Override
    public void setProIncrement(int proIncrement) {
        sbProgress.setKeyProgressIncrement(proIncrement);
    }

    @Override
    public boolean initFocus() {
        // putFocus marks the bar focused before requestFocus, and the result tells whether focus
        // was actually taken.
        sbProgress.setFocusable(true);
        sbProgress.putFocus(true);
        return sbProgress.requestFocus();
    }

    @Override
    public void setLeftValue(String value) {
        tvSbLeft.setText(value);
    }

    @Override
    public void setRightValue(String value) {
        tvSbRight.setText(value);
    }

    @Override
    public void setTitleValue(String value) {
        tvSbTitle.setText(value);
    }

    @Override
    public void setIncrementMultiples(int num) {
        sbProgress.setIncrementMultiples(num);
    }

    @Override
    public void setBack(ITvSBBack iTvSBBack) {
        this.iTvSBBack = iTvSBBack;
        if (null != sbProgress) {
            // Needs a non-null callback whose getSBType isn't null, since switching on a null
            // String throws NullPointerException.
            String type = iTvSBBack.getSBType();
            switch (type) {
                case "time":
                    AppLog.etag("fragment", "++++++>> time");
                    break;
                default:
                    AppLog.etag("fragment", "++++++>> time");
                    break;
            }
        }
    }

    @Override
    public void update() {
        changeDate();
    }

    @Override
    public int getMax() {
        // Falls back to 0 when no seek bar view was found.
        return (null != sbProgress)? sbProgress.getMax(): 0;
    }

    private void changeDate() {
        // Posted so it runs after layout, when llSB's width and the thumb bounds are known. dleft
        // centres llSB on the thumb: a thumb width of 20 and an llSB width of 80 give dleft -30,
        // so llSB's centre lands 10 px right of the thumb's left edge.
        sbProgress.post(() -> {
            int lw = llSB.getWidth();
            Drawable thumb =  sbProgress.getThumb();
            Rect rect = thumb.getBounds();
            int dleft = (thumb.getIntrinsicWidth() - lw)/2;
            llSB.setX(rect.left + sbProgress.getX() + dleft);
            // Without a callback the value text is blank.
            tvSbValue.setText((iTvSBBack != null) ? iTvSBBack.valueWork(sbProgress.getProgress()):"");
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // INVISIBLE rather than GONE keeps llSB measured, so changeDate can still read its width
        // and the layout doesn't reflow.
        if (hasFocus) {
            llSB.setVisibility(View.VISIBLE);
        } else {
            llSB.setVisibility(View.INVISIBLE);
        }
        sbProgress.putFocus(hasFocus);
    }

    @Override
    public void toNextFocus(SeekBar tvSeekBar) {
        if (null != iTvSBBack)
            iTvSBBack.toNextFocus(tvSeekBar);
    }

    @Override
    public void toEnterKeyDown(SeekBar tvSeekBar) {
        if (null != iTvSBBack)
            iTvSBBack.toEnterKeyDown(tvSeekBar);
    }

    @Override
    public boolean onLong(SeekBar tvSeekBar, int longNum) {
        AppLog.etag("keyEvent", ">>>>>更新");
        // The bubble follows the thumb on every step before the callback sees the new progress;
        // with no callback the step reports false.
        changeDate();
        if (null != iTvSBBack)
            return iTvSBBack.onLong(tvSeekBar, longNum);
        return false;
    }

    @Override
    public void onLongStop(SeekBar tvSeekBar) {
        AppLog.etag("keyEvent", ">>>>>结束");
        if (null != iTvSBBack)
            iTvSBBack.onLongStop(tvSeekBar);
    }

    /**
     * Exposes this layout through its control interface.
     */
    public ITvSeekBar getTvSeekBar() {
        return this;
    }
}
