/*
 * A single-line TextView that scrolls its text horizontally by hand when the text is wider than
 * the view. startScroll begins a self-reposting loop in run that shifts the content one pixel
 * every 166 ms and wraps it so it re-enters from the right. stopScroll ends the loop and returns
 * the text to the start with an end ellipsis. The full text width used for wrapping is measured
 * once, after the first draw.
 */
package com.meldenor.iptv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @desc: <li>Description: 自定义跑马灯TextView「Java」</li>
 */

public class MarqueeTextView extends TextView implements Runnable {
    private int currentScrollX;
    private boolean isStop = false;
    private int textWidth;
    private boolean isMeasure = false;


    public MarqueeTextView(Context context) {
        // This constructor only sets the ellipsis; unlike the others it does not call init, so the
        // single-line and input-type settings are not applied.
        super(context, null);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
        setLines(1);
        setInputType(InputType.TYPE_CLASS_TEXT);
    }


    /*
     * 重写这个方法主要是为了在重新测量时重置currentScrollX
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each new measure restarts the scroll position at 0.
        currentScrollX = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isMeasure) {//文字宽度只需获取一次就可以了
            getTextWidth();
            isMeasure = true;
        }
    }


    /**
     * 获取文字宽度
     */
    private void getTextWidth() {
        // The width is measured in a posted task, after the current draw, with the view's own
        // paint; text changed later is not remeasured, because isMeasure stays true.
        post(new Runnable() {
            @Override
            public void run() {
                Paint paint = getPaint();
                String str = getText().toString();
                textWidth = (int) paint.measureText(str);
            }
        });
    }

    @Override
    public void run() {
        currentScrollX += 1;//滚动速度
        scrollTo(currentScrollX, 0);
        if (isStop) {
            return;
        }
        // Once the text has scrolled fully past the left edge, the position jumps to minus the
        // view width. For example, with width 200 and text 500, reaching scrollX 500 resets it to
        // -200. While textWidth is still 0, the first tick wraps at once.
        if (getScrollX() >= textWidth) {
            currentScrollX = -getWidth();
        }
        postDelayed(this, 166);
    }


    /**
     * 开始滚动
     */
    public void startScroll() {
        Paint textPaint = new Paint();
        textPaint.setTextSize(getTextSize());
        // A fresh Paint with only the text size copied is used, so the typeface is not considered;
        // text no wider than the measured width never starts scrolling.
        int length = (int) textPaint.measureText(getText().toString());
        if (length > getMeasuredWidth()) { //只有当文本长度超过控件长度的时候才执行滚动
            this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            isStop = false;
            // Pending callbacks are removed first so that a repeated start does not run two loops
            // at double speed.
            removeCallbacks(this);
            post(this);
        }

    }

    /**
     * 停止滚动，并且跑到初始位置
     */
    public void stopScroll() {
        isStop = true;
        removeCallbacks(this);
        currentScrollX = 0;
        this.setEllipsize(TextUtils.TruncateAt.END);
        scrollTo(currentScrollX, 0);
    }


    /**
     * 从头开始滚动
     */
    public void startFromHead() {
        currentScrollX = 0;
        startScroll();
    }

}
