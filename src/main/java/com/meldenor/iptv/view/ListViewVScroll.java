/*
 * Lays out adapter rows as a vertical column and moves a focus index with D-pad keys, keeping the
 * focused row at a fixed slot. setSelection stores focusIndex, sets mListTop so that row lands at
 * middlePos, and requests layout. onLayout then creates child views from the adapter until the
 * view height is filled, and positioinItems stacks them downward from mListTop + mListTopOffset,
 * each centered horizontally. A data change from the adapter sets mDataChanged, so the next layout
 * discards every child and rebuilds. Key presses report moves and center clicks to the optional
 * IListViewVScroll listener.
 */
package com.meldenor.iptv.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 垂直滚动的ListView
 */
public class ListViewVScroll extends AdapterView<ListAdapter> {
    private static final int LAYOUT_MODE_BELOW = 0;
    private static final int LAYOUT_MODE_ABOVE = 1;
    private ListAdapter mAdapter;
    private int mFirstItemPosition;
    private int mLastItemPosition = -1;
    /**
     * Lower bound for D-pad up: onKeyDown stops moving up once focusIndex equals headCount, so
     * rows below it can't be reached by key.
     */
    private int headCount = 0;//静态显示的header个数
    private int focusIndex = 0;
    private int itemHeight = 0;
    private int maxItemsInOneScreen = 0;//一屏展示的最大条目
    private int middlePos = 0;//中间
    /**
     * Y position where the first laid-out child starts, before adding mListTopOffset; it is
     * rewritten by setItemHeight, reset and setSelection.
     */
    private int mListTop = 0;
    private int mListTopOffset = 0;
    private int extraHeight = 0;//列表整体额外上移的距离

    private IListViewVScroll iListViewVScroll = null;

    public ListViewVScroll(Context context) {
        super(context);
    }

    public ListViewVScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewVScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getExtraHeight() {
        return extraHeight;
    }

    /**
     * 设置选中定位时列表额外上移的距离，默认值为0
     */
    public void setExtraHeight(int extraHeight) {
        this.extraHeight = extraHeight;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * 设置每个item的实际高度
     */
    public void setItemHeight(int itemHeight) {
        // The centering offset multiplies by itemHeight, so it is recomputed here.
        // setMaxItemsInOneScreen should be called first, or the offset stays 0.
        this.itemHeight = itemHeight;
        //当空元素过多，自动居中
        mListTop = getListviewHeadTop();
    }

    public View getSelectedView() {
        // Returns the laid out child for focusIndex. If that row has no child yet, builds a
        // fresh view from the adapter without a convertView.
        View child = getChildAt(focusIndex - mFirstItemPosition);
        return child != null ? child : mAdapter.getView(focusIndex, null, this);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mAdapter == null) {
            return;
        }

        // Dropping every child forces the rows to be rebuilt from the adapter's new data, not kept
        // from the old views.
        if (mDataChanged) {
            removeAllViewsInLayout();
            mDataChanged = false;
        }

        // With no children, mLastItemPosition resets to -1 so fillListDown starts at row 0 and
        // places rows from mListTop.
        if (getChildCount() == 0) {
            mLastItemPosition = -1;
            fillListDown(mListTop, 0);
        } else {
            // Distance the existing children must shift to start at the target top. For example,
            // if mListTop moves from 0 to -160 while the first child's top is 0, the offset is
            // -160, so fillListDown keeps appending rows while bottom - 160 stays under
            // getHeight().
            final int offset = mListTop + mListTopOffset - getChildAt(0).getTop();
            fillList(offset);
        }

        positioinItems();

        invalidate();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            if (focusIndex < getAdapter().getCount() - 1) {
                this.setSelection(focusIndex + 1);
                if (iListViewVScroll != null) {
                    iListViewVScroll.onItemMove(getSelectedView(), focusIndex);
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
            if (focusIndex > headCount) {
                this.setSelection(focusIndex - 1);
                if (iListViewVScroll != null) {
                    iListViewVScroll.onItemMove(getSelectedView(), focusIndex);
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            if (iListViewVScroll != null) {
                iListViewVScroll.onItemClick(getSelectedView(), focusIndex);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void fillList(final int offset) {
        fillListDown(getChildAt(getChildCount() - 1).getBottom(), offset);
        fillListUp(getChildAt(0).getTop(), offset);
    }

    private void fillListUp(int top, final int offset) {
        // Runs only while the shifted top is still below 0 and earlier rows exist; each new row is
        // inserted at index 0.
        while (top + offset > 0 && mFirstItemPosition > 0) {
            mLastItemPosition--;
            View newTop = mAdapter.getView(mFirstItemPosition, null, this);
            addAndMeasureChild(newTop, LAYOUT_MODE_ABOVE);
            int height = newTop.getMeasuredHeight();
            top -= height;
            mListTopOffset -= height;
        }
    }

    private void fillListDown(int bottom, final int offset) {
        // Stops once the shifted bottom reaches the view height or the adapter runs out of rows.
        // getView always gets a null convertView, so no view is reused.
        while (bottom + offset < getHeight() && mLastItemPosition < mAdapter.getCount() - 1) {
            View newBottom = mAdapter.getView(++mLastItemPosition, null, this);
            addAndMeasureChild(newBottom, LAYOUT_MODE_BELOW);
            bottom += newBottom.getMeasuredHeight();
        }
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        // Index 0 puts the child before all others, and -1 appends it at the end.
        addViewInLayout(child, viewPos == LAYOUT_MODE_ABOVE ? 0 : -1, params, true);

        final int itemWidth = getWidth();
        // Width is forced to this view's width; an unspecified height lets each child report its
        // natural height, which the fill loops and positioinItems use.
        child.measure(MeasureSpec.EXACTLY | itemWidth, MeasureSpec.UNSPECIFIED);
    }

    /**
     * 重新调整控件的布局位置
     */
    private void positioinItems() {
        int top = mListTop + mListTopOffset;
        int left = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Centers a child horizontally when its measured width differs from the list's.
            left = (getWidth() - width) / 2;
            child.layout(left, top, left + width, top + height);
            top += height;
        }
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The old adapter's observer is removed so it no longer triggers layouts. The new adapter must
     * be non-null, because registerDataSetObserver is called on it without a check.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }

        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        reset();
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /**
     * Sets the same field as setMiddlePos: the row slot where the selected item is kept.
     */
    public void setInitFocus(int middlePos) {
        this.middlePos = middlePos;
    }

    /**
     * Recomputes the centering offset, drops all children and requests layout, so the next
     * onLayout fills from scratch.
     */
    private synchronized void reset() {
        //当空元素过多，自动居中
        mListTop = getListviewHeadTop();
        removeAllViewsInLayout();
        requestLayout();

    }

    private int getListviewHeadTop() {
        // Centers a short list. For example, with 7 slots, 3 rows and itemHeight 100, num is 2, so
        // the list starts at 200. The offset is 0 when maxItemsInOneScreen is 0 or no adapter is
        // set.
        if (maxItemsInOneScreen != 0 && getAdapter() != null && maxItemsInOneScreen >= getAdapter().getCount()) {//居中显示
            int num = (maxItemsInOneScreen - getAdapter().getCount()) / 2;//空元素的个数
            return num * itemHeight;
        }
        return 0;
    }

    private boolean mDataChanged = false;

    private DataSetObserver mDataObserver = new DataSetObserver() {

        public void onChanged() {
            synchronized (ListViewVScroll.this) {
                mDataChanged = true;
            }
            // Clear all layout records and recompute the layout
            invalidate();
            requestLayout();

        }

        public void onInvalidated() {
            // Do nothing
        }
    };

    @Override
    public void setSelection(int position) {
        if (getAdapter() == null) {
            return;
        }
        this.focusIndex = position;
        // For example, middlePos 3, position 5, itemHeight 80 and extraHeight 0 give mListTop
        // -160, so with uniform rows and no offset, row 5 starts at 400 - 160 = 240, the top of
        // slot 3.
        mListTop = (middlePos - position) * getItemHeight() - extraHeight;//让选中项停留在middlePos处
        requestLayout();
    }

    public void setFocusIndex(int position) {
        this.focusIndex = position;
    }

    public void setIListViewVScroll(IListViewVScroll iListViewVScroll) {
        this.iListViewVScroll = iListViewVScroll;
    }

    public int getMaxItemsInOneScreen() {
        return maxItemsInOneScreen;
    }

    public void setMaxItemsInOneScreen(int maxItemsInOneScreen) {
        this.maxItemsInOneScreen = maxItemsInOneScreen;
    }

    public int getMiddlePos() {
        return middlePos;
    }

    public void setMiddlePos(int middlePos) {
        this.middlePos = middlePos;
    }

    public int getHeadCount() {
        return headCount;
    }

    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }


    /**
     * onItemMove gets the view from getSelectedView right after setSelection, before the requested
     * layout runs, so it may be a newly built, unattached view.
     */
    public interface IListViewVScroll {

        void onItemMove(View itemView, int position);

        void onItemClick(View itemView, int position);
    }


}
