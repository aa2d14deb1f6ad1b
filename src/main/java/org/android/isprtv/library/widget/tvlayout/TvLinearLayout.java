/*
 * A LinearLayout that draws the child holding focus above its siblings and hands focus decisions
 * to optional listeners. A focused child is brought to front, which only stores its index and
 * triggers a redraw. getChildDrawingOrder moves that index to the last drawing slot, so the linear
 * arrangement is not disturbed. The listeners can replace focus search and descendant focus
 * requests and hear when focus enters. The stored index is kept across instance-state save and
 * restore.
 */
package org.android.isprtv.library.widget.tvlayout;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * 代码剪裁自{@link TvFrameLayout}
 *
 */
public class TvLinearLayout extends LinearLayout {
    ITvLayout.OnFocusSearchListener mListener;
    ITvLayout.OnChildFocusListener mOnChildFocusListener;
	/**
	 * Index of the child drawn last; -1 means plain order.
	 */
	private int position = -1;

	public void setOnFocusSearchListener(ITvLayout.OnFocusSearchListener listener) {
        this.mListener = listener;
    }

    public void setOnChildFocusListener(ITvLayout.OnChildFocusListener mOnChildFocusListener) {
        this.mOnChildFocusListener = mOnChildFocusListener;
    }

	public TvLinearLayout(Context context) {
		super(context);
        init();
	}

	public TvLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
	}

	public TvLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
        init();
	}

    private void init() {
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Enables the drawing-order callback and lets children draw beyond their bounds. Padding
        // clipping is left at its default.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
    }

	@Override
	public void bringChildToFront(View child) {
		// The child list is not reordered because super is skipped, so the child stays in its
		// linear position. A non-child gives -1 and no redraw.
		position = indexOfChild(child);
		// 通知重绘
		if(position != -1) postInvalidate();
	}
	
	@Override
	public void requestChildFocus(View child, View focused) {
		// Evaluated before super.requestChildFocus marks the focused child, so onFocusGain fires
		// only when focus comes from outside, not on moves within.
		if(!hasFocus()){
			if(mListener!=null) mListener.onFocusGain(child, focused);
		}
		super.requestChildFocus(child, focused);
		// bringToFront routes back to bringChildToFront here and records the index.
		child.bringToFront();
        if (mOnChildFocusListener!=null){
            mOnChildFocusListener.onRequestChildFocus(child, focused);
        }
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// For 5 children and position 2, slots 0 to 4 draw children 0, 1, 4, 3 and 2, so child 2
		// ends on top. A position of childCount or more is ignored.
		if(position ==	-1 || position >= childCount) return i;
		else if (i == childCount - 1) {
			// 充分的提高这个“最”
			return position;
		}
		else if (i == position) {
			return childCount - 1;
		}
		return i;
	}
	
	@Override
	protected boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect) {
        // A set child-focus listener alone decides descendant focus and its return value.
        if (mOnChildFocusListener!=null){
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
		if (mListener!=null) {
			View v = mListener.onFocusSearch(focused, direction);
			if (v!=null) {
				// onFocusLost fires only when the chosen view is inside this layout. A non-null
				// choice skips the default search.
				if (findContainingItemView(v)!=null)
					mListener.onFocusLost(focused, direction);
				return v;
			}
		}
		return super.focusSearch(focused, direction);
	}

    //--------------------Start--------------------
	// 状态保存
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		ITvLayout.SavedState ss = new ITvLayout.SavedState(superState);
		// Adds position to the superclass state.
		ss.mSelectedPosition = position;
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only the custom state type restores position; other state goes to super as is.
		if(!(state instanceof ITvLayout.SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		ITvLayout.SavedState ss = (ITvLayout.SavedState)state;
		position = ss.mSelectedPosition;
		super.onRestoreInstanceState(ss.getSuperState());
	}
	//--------------------End--------------------

    private View findContainingItemView(View view) {
        ViewParent parent = view.getParent();
        // Climbs the parent chain and returns this layout's direct child that contains the view,
        // or null if the chain never reaches this layout.
        while (parent != null && this != parent && parent instanceof View) {
            view = (View) parent;
            parent = view.getParent();
        }

        return parent == this ? view : null;
    }

}
