/*
 * Draws a row of solid bars that rise and fall like an audio level meter, painting on a
 * SurfaceView from a background thread. The constructor reads bar count, gap, timing and color
 * from the AudioBarGraph attributes. onSizeChanged derives bar width, starting heights and step
 * size from the view size. surfaceCreated starts a thread whose run loop calls drawView until
 * surfaceDestroyed clears isDrawing and joins it. Each bar's value is the y of its top edge, so a
 * larger value means a shorter bar.
 */
package com.meldenor.iptv.play.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivetor.oange.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class AsycBarGraph extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder holder;
    /**
     * Declared volatile because the UI thread clears it in surfaceDestroyed while the draw thread
     * reads it in run.
     */
    private volatile boolean isDrawing = true;
    private Thread drawThread;
    private int mRectWidth;
    private int mRectHeight;
    private Paint mPaint;
    private int mOffset = 5;
    private int mRectCount = 3;
    private int mViewWidth;
    private int rectColor;
    private int mDelayTime;
    private int[] barHeights;
    private boolean[] barDescending;
    private int increment;
    private int mMargin;

    public AsycBarGraph(Context context) {
        this(context, null);
    }

    public AsycBarGraph(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsycBarGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        // Attributes are read by index: 0 timing (default 350), 1 color (blue), 2 bar count (3), 3
        // gap in pixels (3). The arrays below are sized from that count.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AudioBarGraph);
        mRectCount = ta.getInt(2, 3);
        mOffset = ta.getDimensionPixelSize(3, 3);
        // 越小越快
        int heightTime = ta.getInt(0, 350);
        rectColor = ta.getColor(1, Color.BLUE);
        // 重新计算时间
        mDelayTime = heightTime / 10;
        // The frame delay is a tenth of the timing value, clamped: the default 350 gives 35 ms,
        // anything over 80 becomes 100, and anything under 30 becomes 30.
        if (mDelayTime > 80) {
            mDelayTime = 100;
        } else if (mDelayTime < 30) {
            mDelayTime = 30;
        }
        barHeights = new int[mRectCount];
        barDescending = new boolean[mRectCount];

        ta.recycle();

        holder = getHolder();
        holder.addCallback(this);
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecValue = MeasureSpec.getSize(heightMeasureSpec);

        int measureWidth = 200, measureHeight = 200;
        // Only an exact spec is used; AT_MOST and UNSPECIFIED specs both give 200 px whatever
        // their limit.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            measureWidth = widthSpecValue;
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            measureHeight = heightSpecValue;
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = getMeasuredWidth();
        mRectHeight = getMeasuredHeight();
        // 默认绘制出图形宽度占比60%
        mRectWidth = (int) (mViewWidth * (0.6) / mRectCount);
        mPaint.setColor(rectColor);
        // 设置可以绘制的高度
        List<Integer> heights = new ArrayList<Integer>();
        heights.add((int) (mRectHeight * (0.9)));
        heights.add((int) (mRectHeight * (0.7)));
        heights.add((int) (mRectHeight * (0.5)));
        mMargin = (int) (mRectHeight * (0.1));
        for (int i = 0; i < mRectCount; i++) {
            barDescending[i] = false;
            if (i < heights.size()) {
                barHeights[i] = heights.get(i);
            } else {
                barHeights[i] = mMargin;
            }
        }

        // Pixels moved per frame, chosen by height band, e.g. 200 px gives 10 and 201 px gives 20.
        if (mRectHeight <= 10) {
            increment = 1;
        } else if (mRectHeight > 10 && mRectHeight <= 20) {
            increment = 2;
        } else if (mRectHeight > 20 && mRectHeight <= 50) {
            increment = 5;
        } else if (mRectHeight > 50 && mRectHeight <= 90) {
            increment = 8;
        } else if (mRectHeight > 90 && mRectHeight <= 200) {
            increment = 10;
        } else {
            increment = 20;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        isDrawing = true;
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag and then joining makes this callback wait until run has exited, so the
        // thread stops using the holder before the surface is released.
        isDrawing = false;
        if (drawThread != null) {
            try {
                drawThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            drawThread = null;
        }
    }

    @Override
    public void run() {
        while (isDrawing) {
            drawView();
        }
    }

    private void drawView() {
        if (holder == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (int i = 0; i < mRectCount; i++) {
                // Each bar is filled from barHeights[i] to the bottom, placed from 20% of the
                // width in steps of mRectWidth with an mOffset gap on its left; with width 200 and
                // 3 bars, bar 0 spans 40+mOffset to 80.
                canvas.drawRect(
                        (float)
                                (mViewWidth * (0.4) / 2 + i * mRectWidth + mOffset),
                        (float) (barHeights[i]),
                        (float)
                                (mViewWidth * (0.4) / 2 + (i + 1) * mRectWidth),
                        (float) mRectHeight, mPaint);
                // The top edge turns upward (the bar grows) once it reaches the height minus
                // mMargin, and turns downward once it is at 0 or below, moving by increment each
                // frame.
                if (barHeights[i] >= (mRectHeight - mMargin)) {// 上升到最大时，下降
                    barDescending[i] = true;
                }
                if (barHeights[i] <= 0) {// 下降到最小时，上升
                    barDescending[i] = false;
                }
                if (barDescending[i]) {// 控制上升或者下降 -- 会改变绘制效果
                    barHeights[i] -= increment;
                } else {
                    barHeights[i] += increment;
                }
            }
            holder.unlockCanvasAndPost(canvas);
        }
        // Paces frames at mDelayTime; an interrupt is only printed, and the loop keeps running
        // until isDrawing is false.
        try {
            Thread.sleep(mDelayTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
