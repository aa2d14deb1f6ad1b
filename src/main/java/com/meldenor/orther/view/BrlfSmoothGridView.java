/*
 * Turns a GridView into a focus-driven grid for D-pad input. Key presses scroll the grid one row
 * at a time and notify the shared image loader. On every draw, the selected item is scaled, moved
 * to the end of the drawing order, and framed by a selector drawable laid over the children. The
 * selector must be set through setMySelector, since dispatchDraw draws nothing, children included,
 * while it is null.
 */
package com.meldenor.orther.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.meldenor.orther.other.BrlfLocalImageLoader;
import com.brivetor.oange.R;

public class BrlfSmoothGridView extends GridView {
	/** 选中项的缩放比例*/
	float mMyScaleX = 1.0f, mMyScaleY = 1.0f;

	/**
	 * Filled from the selector drawable's own padding in setMySelector, and used to grow the
	 * selector frame beyond the item on every side.
	 */
	protected Rect mMySelectedPaddingRect = new Rect();

	// 选中子视图的下标，用于调整绘制顺序
	private int position = 0;
	private static final  int SCROLL_ITEM_TIME = 1000;
	// 选择器drawable
	protected Drawable mMySelectedDrawable = null;
	// 当前选中视图
	protected View mMySelectedView = null;

	/**
	 * These scratch rectangles are reused on every drawSelector call so that drawing allocates
	 * nothing.
	 */
	protected Rect mTmpSelectedRect = new Rect();
	protected Rect mTmpGridViewRect = new Rect();
	protected int mMyVerticalSpacing = 0;

	public BrlfSmoothGridView(Context context) {
		super(context);
		// Enabling custom drawing order makes the framework consult getChildDrawingOrder. Turning
		// clipping off lets the scaled item and the padded selector draw past the item and grid
		// bounds.
		setChildrenDrawingOrderEnabled(true);
		setClipChildren(false);
		setClipToPadding(false);
	}

	public BrlfSmoothGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setChildrenDrawingOrderEnabled(true);
		setClipChildren(false);
		setClipToPadding(false);
	}

	public BrlfSmoothGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
		setClipChildren(false);
		setClipToPadding(false);
	}

	/**
	 * 用于输入事件处理

	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Scroll distance for one row is the first child's height plus a spacing dimension
			// resource. It stays 0 when the grid has no children.
			int getLastHeight = 0;
			
			if (getChildCount() > 0) {
				int childHeight = getChildAt(0).getHeight();
				getLastHeight = childHeight
						+ getResources().getDimensionPixelSize(R.dimen.px27);
			}
			// The row is read before super.dispatchKeyEvent moves the selection, so it is the row
			// being left.
			int currentRow = getItemCurrentRow();
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
					&& isKeyDownMoveScreen(currentRow)) {
				smoothScrollBy(getLastHeight, SCROLL_ITEM_TIME);
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
					&& isKeyUpMoveScreen(currentRow)) {
				smoothScrollBy(-getLastHeight, SCROLL_ITEM_TIME);
			}
			// Key down tells the loader a refresh is starting. Key up passes it the row reached
			// and the column count.
			BrlfLocalImageLoader.getInstance().setStartRefresh(true);
		}else if(event.getAction()==KeyEvent.ACTION_UP){
			BrlfLocalImageLoader.getInstance().keyUpRefreshData(getItemCurrentRow(), getNumColumns());
		}

		return super.dispatchKeyEvent(event);

	}

	/**
	 * 当前行是否需要滚动屏幕

	 */
	private boolean isKeyDownMoveScreen(int row) {
		System.out.println("isKeyDownMoveScreen-->row:" + row + ",allRow:"
				+ getRowCounts());
		// Example with 3 rows: rows 0 and 2 return false and row 1 returns true. The view scrolls
		// only when moving down from an inner row.
		if (row == 0 || row == getRowCounts() - 1) {
			return false;
		}
		return true;
	}

	private boolean isKeyUpMoveScreen(int row) {
		if (row == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 获得当前行数
	 */
	public int getItemCurrentRow() {
		int numColumns = getNumColumns();
		// Integer division gives the row, for example position 9 with 4 columns gives row 2.
		int currentRow = getSelectedItemPosition() / numColumns;
		return currentRow;
	}

	/**
	 * 获得总的行数

	 */
	public int getRowCounts() {
		// Ceiling division, for example 10 items in 4 columns gives 10/4 = 2, and the remainder 2
		// adds one row for 3.
		int rowCounts = getAdapter().getCount() / getNumColumns();
		if (getAdapter().getCount() % getNumColumns() != 0) {
	
			rowCounts = rowCounts + 1;
		}
		return rowCounts;
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		try {
			if (canvas == null || mMySelectedDrawable == null) {
				return;
			}
			// The selector is drawn after the children so that it always lies on top of them.
			super.dispatchDraw(canvas);
			drawSelector(canvas);
		} catch (Exception e) {
			Log.e("BrlfSmoothGridView", "dispatchDraw failed", e);
		}
	}

	public void setMySelector(Context context, int resId) {
		mMySelectedDrawable = context.getResources().getDrawable(resId);
		mMySelectedPaddingRect = new Rect();
		mMySelectedDrawable.getPadding(mMySelectedPaddingRect);
	}

	protected void drawSelector(Canvas canvas) {
		View selectedView = getSelectedView();
		// Records the selected child's index for getChildDrawingOrder and posts a redraw. This
		// happens even when selectedView is null, which sets the index to -1.
		bringChildToFront(selectedView);
		if ((isFocused() == true) && (selectedView != null)) {
			scaleCurrentView();
			if ((selectedView instanceof FrameLayout == true)) {
				View childView = ((FrameLayout) selectedView).getChildAt(0);
				
				Rect selectedRect = mTmpSelectedRect;
				// The inner child's global rectangle is shifted by the grid's global top-left into
				// grid coordinates. For example, (110,210)-(310,410) with the grid at (10,10)
				// becomes (100,200)-(300,400).
				childView.getGlobalVisibleRect(selectedRect);
				getGlobalVisibleRect(mTmpGridViewRect);
				selectedRect.offset(-mTmpGridViewRect.left,
						-mTmpGridViewRect.top);
				// Each side grows by the drawable's padding plus 2dp. With padding 5 and 2dp equal
				// to 3px, the top goes from 200 to 192.
				selectedRect.top -= (mMySelectedPaddingRect.top + dp2px(2));
				selectedRect.left -= (mMySelectedPaddingRect.left + dp2px(2));
				selectedRect.right += (mMySelectedPaddingRect.right + dp2px(2));
				selectedRect.bottom += (mMySelectedPaddingRect.bottom + dp2px(2));
				mMySelectedDrawable.setBounds(selectedRect);
				mMySelectedDrawable.draw(canvas);
			}
		}
	}
	private int dp2px(int dps) {
		// The pixel value is truncated toward zero by the int cast.
		int scale = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dps, getContext().getResources().getDisplayMetrics());
		return scale;
	}

	public void setMyScaleValues(float scaleX, float scaleY) {
		mMyScaleX = scaleX;
		mMyScaleY = scaleY;
	}

	void scaleCurrentView() {
		View selectedView = getSelectedView();
		// The previously scaled view is reset first, so at most one item stays enlarged.
		unScalePrevView();
		if (selectedView != null) {
			mMySelectedView = selectedView;
			mMySelectedView.setScaleX(mMyScaleX);
			mMySelectedView.setScaleY(mMyScaleY);
		}
	}

	void unScalePrevView() {
		if (mMySelectedView != null) {
			mMySelectedView.setScaleX(1.0F);
			mMySelectedView.setScaleY(1.0F);
			mMySelectedView = null;
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// On focus loss, the enlarged item is returned to normal size and a relayout is requested.
		if (!gainFocus) {
			unScalePrevView();
			requestLayout();
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

	}

	public void setMyVerticalSpacing(int verticalSpacing) {
		mMyVerticalSpacing = verticalSpacing;
	}

	public int getMyVerticalSpacing() {
		return mMyVerticalSpacing;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {

		// Swaps the selected child with the last slot. For example, with 5 children and position
		// 1, slot 4 draws child 1, slot 1 draws child 4, and the other slots keep their order.
		if (position == -1) {
			return i;
		}

		if (i == childCount - 1) {
			return position;
		}

		if (i == position) {
			return childCount - 1;
		}

		return i;

	}

	// 记录选中View的位置

	@Override
	public void bringChildToFront(View child) {
		position = this.indexOfChild(child);
		postInvalidate();
	}


}
