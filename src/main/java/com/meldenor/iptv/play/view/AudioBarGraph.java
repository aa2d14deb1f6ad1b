/*
 * Draws the same kind of bar meter as an ordinary View, animated by onDraw rescheduling itself
 * with postInvalidateDelayed. When setCurtHeights has supplied an array, each frame draws those
 * values as the bar tops without moving them. Otherwise the bars bounce between the bottom margin
 * and the top. onSizeChanged supplies the width, height, margin and step size that onDraw uses.
 */
package com.meldenor.iptv.play.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meldenor.iptv.util.EmptyUtils;
import com.brivetor.oange.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class AudioBarGraph extends View {
    private int mViewWidth;
    private int mRectHeight;
    private int mRectWidth;
    private int mOffset;
    private int mRectCount;
    private int rectColor;
    private int mDelayTime;
    private Paint mPaint;
    private int[] barHeights;
    private boolean[] barDescending;
    private float[] mCurtHeights;
    private int increment;
    private int mMargin;

    public AudioBarGraph(Context context) {
        this(context, null);
    }

    public AudioBarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These defaults are replaced right away by the attribute values read below.
        mOffset = 5;
        mRectCount = 3;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        // Same attribute indexes and delay clamping as AsycBarGraph: the default timing of 350
        // gives a 35 ms frame delay.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AudioBarGraph);
        mRectCount = ta.getInt(2, 3);
        mOffset = ta.getDimensionPixelSize(
                3, 3);
        // 越小越快
        int heightTime = ta.getInt(0, 350);
        rectColor = ta.getColor(
                1, Color.BLUE);
        // 重新计算时间
        mDelayTime = heightTime / 10;
        if (mDelayTime > 80) {
            mDelayTime = 100;
        } else if (mDelayTime < 30) {
            mDelayTime = 30;
        }
        barHeights = new int[mRectCount];
        barDescending = new boolean[mRectCount];

        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecValue = MeasureSpec.getSize(heightMeasureSpec);

        int measureWidth = 200, measureHeight = 200;
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            measureWidth = widthSpecValue;
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            measureHeight = heightSpecValue;
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In fixed mode mCurtHeights must hold at least mRectCount values, each the y of a bar's
        // top. The bounce state is left untouched, so the animation resumes where it stopped if
        // the array is set back to null.
        if (mCurtHeights != null) {
            for (int i = 0; i < mRectCount; i++) {
                canvas.drawRect(
                        (float)
                                (mViewWidth * (0.4) / 2 + i * mRectWidth + mOffset),
                        0 + (float) (mCurtHeights[i]),
                        (float)
                                (mViewWidth * (0.4) / 2 + (i + 1) * mRectWidth),
                        (float) mRectHeight, mPaint);
            }
        } else {
            for (int i = 0; i < mRectCount; i++) {
                canvas.drawRect(
                        (float)
                                (mViewWidth * (0.4) / 2 + i * mRectWidth + mOffset),
                        (float) (barHeights[i]),
                        (float)
                                (mViewWidth * (0.4) / 2 + (i + 1) * mRectWidth),
                        (float) mRectHeight, mPaint);
                // The top edge turns upward (the bar grows) at the height minus mMargin and
                // downward at 0, moving by increment each frame.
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
        }

        // Scheduled on every draw in both modes, so redraws keep coming every mDelayTime ms, and a
        // new array from setCurtHeights shows on the next frame.
        postInvalidateDelayed(mDelayTime);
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
        heights.add((int) (mRectHeight * (0.8)));
        heights.add((int) (mRectHeight * (0.7)));
        heights.add((int) (mRectHeight * (0.5)));
        heights.add((int) (mRectHeight * (0.5)));
        heights.add((int) (mRectHeight * (0.4)));
        mMargin = (int) (mRectHeight * (0.1));

        for (int i = 0; i < mRectCount; i++) {
            barDescending[i] = false;
            if (!EmptyUtils.list(heights)) {
                int index = ((int) (Math.random() * heights.size()));
                int curr_height = heights.get(index);
                barHeights[i] = curr_height;
                heights.remove(index);
            } else {
                barHeights[i] = mMargin;
            }
        }

        // Step per frame by height band, e.g. 90 px gives 8 and 91 px gives 10.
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

    /**
     * Stores the reference without invalidating; passing null returns the view to the bouncing
     * animation.
     */
    public void setCurtHeights(float[] mCurtHeight) {
        mCurtHeights = mCurtHeight;
    }
}
