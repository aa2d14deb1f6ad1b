/*
 * A focusable frame that paints its own background and border for three states (focused, selected
 * and normal) and scales itself when focus changes. init reads the drawables, border widths and
 * flags from the focus styleable attributes and loads the drawables once. Missing drawables fall
 * back to a transparent one. onDraw picks one drawable set per frame, and onFocusChanged hands the
 * scaling to AnimUtils. Descendants are blocked from focus, so the layout itself is what receives
 * focus.
 */
package org.android.isprtv.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.android.isprtv.library.R;
import org.android.isprtv.library.utils.AnimUtils;
import org.android.isprtv.library.utils.UiUtils;

/**
 * 带焦点效果的layout
 */
public class FocusLayout extends FrameLayout {

    /****************************************************************************
     *####################  define the abstract 抽象部分 ####################
     ***************************************************************************/
    /**
     * 在感觉有edge的情况下有效
     */
    private final static int EDGE_WIDTH_CORRECTION = 0;

    /****************************************************************************
     *####################  define the attr.固有参数 ####################
     ***************************************************************************/
    /** 是否缩放 */
    private boolean canZoom = true;
    /** 缩放比列 */
    private float zoomRatio = 1.1f;

    /**
     * Border widths in pixels for the normal, focused and selected states. The first two default
     * to dimension resources and the selected one defaults to 0.
     */
    private int edgeWidth, focusEdgeWidth, slctEdgeWidth;
    /** 焦点的阴影  */
    private boolean drawShadow = true;
    /** 画边框 作用于普通状态、选中状态和焦点状态*/
    private boolean drawEdge = true;
    /****************************************************************************
     *####################  define the attr.核心变量 ####################
     ***************************************************************************/
    /** 绘制区域 */
    private Rect mRect;
    /** 焦点的阴影图片  */
    private Drawable shadow;
    /** 边框 as 正常*/
    private Drawable
            normalDrawable, edgeDrawable,
    /** 边框 as 有焦点 */
    focusDrawable, focusEdgeDrawable,
    /** 边框 as 选中 */
    slctDrawable, slctEdgeDrawable;

    public FocusLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FocusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The shadow is loaded whatever drawShadow says; the flag only decides whether onDraw
        // paints it.
        shadow = getResources().getDrawable(R.drawable.shadow_focus);
        // defStyleAttr is forwarded so a theme attribute can supply the same values. The
        // TypedArray is recycled only after every value has been read from it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.focus, defStyleAttr, 0);
        int drawableRes = a.getResourceId(R.styleable.focus_drawableRes, R.drawable.transparent);
        int edgeDrawableRes = a.getResourceId(R.styleable.focus_edgeDrawableRes, R.drawable.transparent);
        edgeWidth = a.getDimensionPixelSize(R.styleable.focus_edgeWidth, getResources().getDimensionPixelSize(R.dimen.d_edge));

        int focusDrawableRes = a.getResourceId(R.styleable.focus_focusDrawableRes, R.drawable.transparent);
        int focusEdgeDrawableRes = a.getResourceId(R.styleable.focus_focusEdgeDrawableRes, R.drawable.transparent);
        focusEdgeWidth = a.getDimensionPixelSize(R.styleable.focus_focusEdgeWidth, getResources().getDimensionPixelSize(R.dimen.d_edge_focus));

        int slctDrawableRes = a.getResourceId(R.styleable.focus_slctDrawableRes, R.drawable.transparent);
        int slctEdgeDrawableRes = a.getResourceId(R.styleable.focus_slctEdgeDrawableRes, R.drawable.transparent);
        slctEdgeWidth = a.getDimensionPixelSize(R.styleable.focus_slctEdgeWidth, 0);

        // zoomRatio defaults to 1.1, so a focused view grows by a tenth when zooming is on.
        canZoom = a.getBoolean(R.styleable.focus_canZoom, true);
        drawEdge = a.getBoolean(R.styleable.focus_drawEdge, true);
        drawShadow = a.getBoolean(R.styleable.focus_drawShadow, true);
        zoomRatio = a.getFloat(R.styleable.focus_zoomRatio, 1.1f);
        a.recycle();

        // Created once and refilled on each draw instead of being allocated inside onDraw.
        mRect = new Rect();

        // 正常状态
        normalDrawable = getResources().getDrawable(drawableRes);
        edgeDrawable = getResources().getDrawable(edgeDrawableRes);
        // 有 焦点 的状态
        focusDrawable = getResources().getDrawable(focusDrawableRes);
        focusEdgeDrawable = getResources().getDrawable(focusEdgeDrawableRes);
        // 选中 的状态
        slctDrawable = getResources().getDrawable(slctDrawableRes);
        slctEdgeDrawable = getResources().getDrawable(slctEdgeDrawableRes);

        // Blocking descendant focus keeps key and touch focus on this view instead of any child.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setClickable(true);
        // 是否调用onDraw
        setWillNotDraw(false);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // getDrawingRect gives the visible area in this view's own coordinates with the scroll
        // offset included, so the drawables follow scrolling.
        getDrawingRect(mRect);
        // Focus is tested before selection, so a view that is both focused and selected draws the
        // focus set.
        if (hasFocus()) {
            // 背景阴影
            if (drawShadow) {
                UiUtils.drawDrawableAt(canvas, mRect, shadow);
            }
            // View.draw runs onDraw before it dispatches to the children, so the shadow,
            // background and border painted here all lie beneath the child views.
            UiUtils.drawDrawableAt(canvas, mRect, focusDrawable);
            super.onDraw(canvas);
            if (drawEdge) {
                // With drawEdge off, each state's border is skipped and only its background and
                // the shadow are painted.
                UiUtils.drawDrawableAtN9(canvas, mRect, focusEdgeDrawable, focusEdgeWidth
                        + EDGE_WIDTH_CORRECTION);
            }
        } else if (isSelected()) {
            UiUtils.drawDrawableAt(canvas, mRect, slctDrawable);
            super.onDraw(canvas);
            if (drawEdge){
                UiUtils.drawDrawableAtN9(canvas, mRect, slctEdgeDrawable, slctEdgeWidth
                    + EDGE_WIDTH_CORRECTION);
            }
        } else {
            // The normal set is used whenever the view neither holds focus nor is selected.
            UiUtils.drawDrawableAt(canvas, mRect, normalDrawable);
            super.onDraw(canvas);
            if (drawEdge){
                UiUtils.drawDrawableAtN9(canvas, mRect, edgeDrawable, edgeWidth
                    + EDGE_WIDTH_CORRECTION);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // With canZoom false no animation runs. Otherwise both gaining and losing focus pass to
        // animItem together with the ratio.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (canZoom) {
            AnimUtils.animItem(this, gainFocus, zoomRatio);
        }
    }
}
