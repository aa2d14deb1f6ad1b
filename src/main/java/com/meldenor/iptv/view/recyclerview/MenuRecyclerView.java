package com.meldenor.iptv.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for focus-driven lists. It swallows every touch event, lets its items take focus
 * before itself, and reorders drawing so the focused child is painted last and, with clipping off,
 * can overlap its neighbours. moveToPosition scrolls an adapter position into view.
 */
public class MenuRecyclerView extends RecyclerView {

    private int mPosition;

    public MenuRecyclerView(Context context) {
        super(context, null);
    }

    public MenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MenuRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Children get the first chance at focus; the list itself takes focus only when none of
        // them does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setChildrenDrawingOrderEnabled(true);
        // With clipping off, a focused child that grows past its bounds stays visible over its
        // neighbours and the padding.
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setItemAnimator(null);
    }

    @Override
    public boolean isInTouchMode() {
        final int version = Build.VERSION.SDK_INT;
        // On API 19 only, the list reports touch mode whenever it has no focus.
        if (version == 19) {
            return !hasFocus() || super.isInTouchMode();
        } else {
            return super.isInTouchMode();
        }
    }

    /**
     * Swaps the focused child with the last drawing slot. For example, with 5 children, first
     * visible position 10 and focus on position 12, mPosition is 2, so i = 2 draws child 4 and i =
     * 4 draws child 2, putting the focused one on top. A negative mPosition, such as NO_POSITION,
     * keeps the natural order.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focusedChild = getFocusedChild();
        if (focusedChild != null) {
            mPosition = getChildAdapterPosition(focusedChild) - getFirstVisiblePosition();
            if (mPosition < 0) {
                return i;
            }
            //这里利用position 调整绘制顺序
            if (i == childCount - 1) {//i为绘制的次数，childCount为绘制的总数，最后一次绘制那个绘制位置
                if (mPosition > i) {
                    mPosition = i;
                }
                return mPosition;
            }
            if (i == mPosition) {//当前绘制的位置==获得焦点的item的位置
                return childCount - 1;//则把获得焦点的item放在最后绘制
            }
        }
        return i;
    }

    public int getFirstVisiblePosition() {
        // Adapter position of the first child, or 0 when no child is attached.
        return getChildCount() == 0 ? 0 : getChildAdapterPosition(getChildAt(0));
    }

    @Override
    public int getBaseline() {
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consumes every touch without passing it to children, so items are reached only through
        // focus navigation.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void moveToPosition(int n) {
        // Requires a LinearLayoutManager; any other manager makes the cast fail.
        LinearLayoutManager manager = (LinearLayoutManager) this.getLayoutManager();
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);
        if (n <= firstItem) {
            scrollToPosition(n);
        } else if (n <= lastItem) {
            scrollToPosition(n);
        } else {
            scrollToPosition(n);
        }
    }

    /**
     * Same as above, but with a caller-supplied manager, so no cast is needed.
     */
    public void moveToPosition(LinearLayoutManager manager, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);
        if(n <= firstItem){
            scrollToPosition(n);
        }else if(n <= lastItem){
            scrollToPosition(n);
        }else{
            scrollToPosition(n);
        }
    }
}
