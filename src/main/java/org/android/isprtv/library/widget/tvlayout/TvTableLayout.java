/*
 * A TableLayout for TV focus handling that draws the child most recently brought to front on top
 * of the others and reports focus events to two optional listeners. When a child takes focus,
 * requestChildFocus calls onFocusGain only if the layout had no focus yet. It then calls
 * child.bringToFront, which reaches bringChildToFront here and stores the child's index in
 * position. getChildDrawingOrder swaps that index with the last draw slot. focusSearch asks the
 * search listener first, and position is saved and restored with the instance state.
 */
package org.android.isprtv.library.widget.tvlayout;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TableLayout;

public class TvTableLayout extends TableLayout {

    /**
     * Index of the child drawn on top, or -1 for the normal order; set by bringChildToFront and by
     * state restore.
     */
    private int position = -1; // 绘制顺序

    ITvLayout.OnFocusSearchListener mListener;
    ITvLayout.OnChildFocusListener mOnChildFocusListener;

    public void setOnFocusSearchListener(ITvLayout.OnFocusSearchListener mListener) {
        this.mListener = mListener;
    }

    public void setOnChildFocusListener(ITvLayout.OnChildFocusListener mOnChildFocusListener) {
        this.mOnChildFocusListener = mOnChildFocusListener;
    }

    public TvTableLayout(Context context) {
        super(context);
        init();
    }

    public TvTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Children get the chance to take focus before the layout itself.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // Without this, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false); // 取消裁剪,让焦点View可伸缩到裁剪区域外
    }

    // 记录置顶子View的位置,通过绘制顺序将其绘制在最上层
    @Override
    public void bringChildToFront(View child) {
        // The child keeps its index, so row order is unchanged and only its draw slot moves.
        position = indexOfChild(child);
        if (position != -1) {
            postInvalidate();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Fires only when focus enters from outside, not when it moves between children already
        // inside.
        if (!hasFocus()) {
            if (mListener != null) {
                mListener.onFocusGain(child, focused);
            }
        }
        super.requestChildFocus(child, focused);
        child.bringToFront();
        if (mOnChildFocusListener != null) {
            mOnChildFocusListener.onRequestChildFocus(child, focused);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // Swaps position with the last slot: with 4 children and position 1, slot 3 draws child 1
        // and slot 1 draws child 3. The bound check ignores an index left over after children were
        // removed.
        if (position != -1 && position < childCount) {
            if (index == childCount - 1) {
                return position;
            } else if (index == position) {
                return childCount - 1;
            }
        }
        return index;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // When set, the listener fully replaces the default search for a descendant to focus.
        if (mOnChildFocusListener != null) {
            return mOnChildFocusListener.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (mListener != null) {
            View nextFocus = mListener.onFocusSearch(focused, direction);
            // A non-null answer from the listener wins; onFocusLost is sent only if that view lies
            // inside this layout.
            if (nextFocus != null) {
                View nextItem = findContainingItemView(nextFocus);
                if (nextItem != null) {
                    // 通知上次焦点失去丢失焦点
                    mListener.onFocusLost(focused, direction);
                }
                return nextFocus;
            }
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        ITvLayout.SavedState ss = new ITvLayout.SavedState(super.onSaveInstanceState());
        ss.mSelectedPosition = position;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state not built by onSaveInstanceState goes straight to super.
        if (!(state instanceof ITvLayout.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        ITvLayout.SavedState ss = (ITvLayout.SavedState) state;
        this.position = ss.mSelectedPosition;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    /**
     * Climbs the parent chain and returns the direct child of this layout that holds view, which
     * is view itself if it is a direct child. Returns null if the chain ends, or hits a non-View
     * parent, before reaching this layout.
     */
    private View findContainingItemView(View view) {
        ViewParent parent = view.getParent();
        View child;
        while (parent != null && this != parent && (parent instanceof View)) {
            view = (View) parent;
            parent = view.getParent();
        }
        child = view;

        return parent == this ? child : null;
    }
}
