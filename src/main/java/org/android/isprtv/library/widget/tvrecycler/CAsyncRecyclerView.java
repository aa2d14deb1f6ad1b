/*
 * A RecyclerView for D-pad navigation that keeps its own focused and selected adapter positions,
 * because item views are blocked from taking focus. Key presses move focusItem through
 * changeFocusView, which swaps background resources and holder states. dispatchKeyEvent then
 * scrolls so the new item sits in the centre, and ENTER commits focusItem as slctItem and reports
 * it through OnItemListener. A global-layout listener restores the selection once per data load,
 * gated by initData, and dispatchDraw then applies backgrounds and a centring scroll once, gated
 * by initScroll. getChildDrawingOrder draws the selected child last, and the edge helpers work out
 * grid row and column boundaries from span sizes.
 */
package org.android.isprtv.library.widget.tvrecycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.android.isprtv.library.ILog;
import org.android.isprtv.library.R;

public class CAsyncRecyclerView extends RecyclerView implements IRecyclerView,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();

    private OnItemListener onItemListener;
    /**
     * A resource id, not a colour value; it is passed to setBackgroundResource to clear a
     * highlight and is the default for both attributes.
     */
    private final int transparent = android.R.color.transparent;
    /**
     * Drawable or colour resource ids read from the cRecyclerView attributes, painted behind the
     * focused and selected item views.
     */
    private int focusItemBg, slctItemBg;
    /**
     * True until onGlobalLayout has done the initial scroll and callbacks for the current data; it
     * is set back to true whenever the adapter is missing or empty.
     */
    private boolean initData = true;
    private int slctItem = 0;//选中的item索引
    /**
     * The D-pad keys move this index, and onFocusChanged snaps it back to slctItem on every focus
     * gain or loss.
     */
    private int focusItem = 0;//获取焦点的item索引

    public CAsyncRecyclerView(Context context) {
        this(context, null);
    }

    public CAsyncRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CAsyncRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Item views can never take focus, so this view keeps focus and receives every key; the
        // highlight is drawn with background resources instead of focus states.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Without this flag, getChildDrawingOrder below is never consulted.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setItemAnimator(null);

        // Both attributes fall back to transparent, and the TypedArray is recycled at once because
        // only the two ids are kept.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.cRecyclerView, defStyleAttr, 0);
        focusItemBg = a.getResourceId(R.styleable.cRecyclerView_focusItemBg, transparent);
        slctItemBg = a.getResourceId(R.styleable.cRecyclerView_slctItemBg, transparent);
        a.recycle();

        // The listener stays registered while attached and fires on every layout pass; initData
        // limits the work to once per data load.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * With no adapter or no items, both flags are reset, so the next non-empty layout repeats the
     * initial work. For example, after setSelectItem(5) and a data load, the first layout scrolls
     * to 5, calls onFocus(this, hasFocus, 5, -1) and then onItemSlct(this, 0, 5).
     */
    @Override
    public void onGlobalLayout() {
        if (getAdapter() == null || getAdapter().getItemCount() < 1) {
            initScroll = true;
            initData = true;
            return;
        }

        if (!initData) {
            return;
        }
        scrollToPosition(slctItem);
        listenerFocus(isFocus(), focusItem, -1);
        listenerSlct(0, slctItem);

        initData = false;
    }

    /**
     * Setting both indices before requestFocus means onFocusChanged, which copies slctItem into
     * focusItem, already sees the new position.
     */
    public void initRequest(int position) {
        setSelectItem(position);
        requestFocus();
    }

    /**
     * There is no range check; a position with no attached holder only makes the view lookups
     * return null.
     */
    public void setSelectItem(int position) {
        slctItem = position;
        focusItem = position;
    }

    @Override
    public int getSelectItem() {
        return slctItem;
    }

    @Override
    public int getFocusItem() {
        return focusItem;
    }

    /**
     * 只要Item不是在屏幕上（没有与RecyclerView associate)，则find的时候返回空
     */
    @Override
    public IViewHolder getViewHolder(int position) {
        return (IViewHolder) findViewHolderForAdapterPosition(position);
    }

    @Override
    public IViewHolder getFocusViewHolder() {
        return getViewHolder(focusItem);
    }

    @Override
    public IViewHolder getSelectViewHolder() {
        return getViewHolder(slctItem);
    }

    @Override
    public View getView(int position) {
        // Any exception from the lookup is logged and turned into null, and every caller checks
        // for null.
        try {
            if (findViewHolderForAdapterPosition(position) != null) {
                return findViewHolderForAdapterPosition(position).itemView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isFocus() {
        return hasFocus();
    }

    /**
     * The code passes 0 just before focus leaves an item, 4 for the focused item while the list
     * has focus and 2 when it does not; what these codes mean is up to IViewHolder.
     */
    @Override
    public void selectItem(int type) {
        IViewHolder holder = getFocusViewHolder();
        if (holder != null)
            holder.selectItem(type);
    }

    @Override
    public void setOnItemListener(OnItemListener listener) {
        this.onItemListener = listener;
    }

    private void listenerFocus(boolean hasFocus, int selectItem, int focusDirection) {
        if (onItemListener != null) {
            onItemListener.onFocus(this, hasFocus, selectItem, focusDirection);
        }
    }

    /**
     * Also restyles the focused holder before notifying, so every selection report refreshes that
     * item. An old index of 0 is passed when the selection did not change.
     */
    private void listenerSlct(int oldSelectIndex, int selectIndex) {
        selectItem(hasFocus() ? 4 : 2);
        if (onItemListener != null) {
            onItemListener.onItemSlct(this, oldSelectIndex, selectIndex);
        }
    }

    private void listenerClick(int selectIndex) {
        if (onItemListener != null) {
            onItemListener.onClick(this, selectIndex);
        }
    }

    /**
     * Size of the content area inside the padding.
     */
    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * When true, dispatchDraw reapplies the backgrounds and centres the focused item on its next
     * draw; it is set on empty data and on focus loss.
     */
    boolean initScroll = true;

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        ILog.etag(TAG, "onFocusChanged");

        View view = getView(focusItem);
        if (view != null) {
            if (!hasFocus) {
                initScroll = true;
                view.setBackgroundResource(focusItem == slctItem ? slctItemBg : transparent);
                scroll(slctItem);
            } else {
                view.setBackgroundResource(focusItemBg);
            }
        }
        // Runs before focusItem is reassigned, so the holder at the old focus position receives
        // the state.
        selectItem(hasFocus ? 4 : 2);
        focusItem = slctItem;
        listenerFocus(hasFocus, focusItem, direction);
        listenerSlct(0, slctItem);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // super runs first and its result is returned unless the switch handles the key, which
        // then consumes it; the switch only adds focus moves, scrolling and callbacks.
        boolean toFocus = super.dispatchKeyEvent(event);
        // Only down events move focus; a held key sends repeated downs, so each repeat advances
        // one item.
        if (event.getAction() == KeyEvent.ACTION_UP)
            return toFocus;

        if (getAdapter() == null || getAdapter()
                .getItemCount() == 0)
            return toFocus;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isVertical())
                    return toFocus;//控件为纵向布局不作处理
                // Returns null without changing anything when the target has no attached view. For
                // example, LEFT at focusItem 0 looks up -1, finds nothing and returns super's
                // result.
                View viewRight = changeFocusView(focusItem + 1);
                if (viewRight == null)
                    return toFocus;
                // Once the last adapter item is visible, centring is skipped so the list is not
                // pushed past its end.
                if (isVisBottom(this)) {
                    scrollToPosition(getLastVisiblePosition());
                } else {
                    // The offset equals the item centre minus the list centre, with padding
                    // ignored. For example, a list 1000 wide and an item at left 700, width 200,
                    // give 700 + (200-1000)/2 = 300, which moves the item centre from 800 to 500.
                    scrollBy(viewRight.getLeft() + (viewRight.getWidth() - getWidth()) / 2, 0);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (isVertical())
                    return toFocus;//控件为纵向布局不作处理
                View viewLeft = changeFocusView(focusItem - 1);
                if (viewLeft == null)
                    return toFocus;
                // The same centre-difference offset, but animated. For example, right 300 and
                // width 200 give a centre of 200; with a width of 1000 this is -(500-200) = -300.
                smoothScrollBy(-(getWidth() / 2 - (viewLeft.getRight() - viewLeft.getWidth() / 2)), 0);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!isVertical())
                    return toFocus;//控件为横向布局不作处理
                View viewUp = changeFocusView(focusItem - 1);
                if (viewUp == null)
                    return toFocus;
                // Same centring as the horizontal case, applied at once to the vertical axis.
                scrollBy(0, -(getHeight() / 2 - (viewUp.getBottom() - viewUp.getHeight() / 2)));//scrollBy,scrollTo默认有瞬移的操作
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!isVertical())
                    return toFocus;//控件为横向布局不作处理
                View viewDown = changeFocusView(focusItem + 1);
                if (viewDown == null)
                    return toFocus;
                scrollBy(0, viewDown.getTop() + viewDown.getHeight() / 2 - getHeight() / 2);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // If focus has moved off the selection, the old selected view is cleared and the
                // listener gets (old, new) before slctItem changes. For example, with slct 2 and
                // focus 5: onItemSlct(this, 2, 5), then slctItem becomes 5, then onClick(this, 5).
                if (slctItem != focusItem) {
                    View oldSlctView = getView(slctItem);
                    if (oldSlctView != null)
                        oldSlctView.setBackgroundResource(transparent);
                    listenerSlct(slctItem, focusItem);
                    slctItem = focusItem;
                } else {
                    listenerSlct(0, slctItem);
                }
                listenerClick(slctItem);
                break;
            default:
                return toFocus;
        }
        // Every key handled by the switch is consumed, whatever super returned.
        return true;
    }

    /**
     * Order matters: the old holder gets 0 while focusItem still points at it, its view falls back
     * to slctItemBg or transparent, and then focusItem moves so that selectItem(4) reaches the new
     * holder.
     */
    private View changeFocusView(int position) {
        View view = getView(position);
        if (view == null)
            return null;
        selectItem(0);
        View oldFocuesView = getView(focusItem);
        if (oldFocuesView != null)
            oldFocuesView.setBackgroundResource(focusItem == slctItem ? slctItemBg : transparent);
        view.setBackgroundResource(focusItemBg);
        focusItem = position;
        selectItem(4);
        return view;
    }

    private boolean isVisBottom(RecyclerView recyclerView) {
        // Throws ClassCastException for a layout manager that is not a LinearLayoutManager;
        // GridLayoutManager passes because it extends it. For example, with 10 items and last
        // visible position 9, the result is true.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        if (visibleItemCount > 0
                && lastVisibleItemPosition == totalItemCount - 1) {
            return true;
        }
        return false;
    }

    /**
     * True only when adapter position 0 is the first visible item and the first child sits at y
     * exactly 0, which means the list is at its start.
     */
    public boolean isBottom() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            int first = manager.findFirstVisibleItemPosition();
            View firView = getChildAt(0);
            if (firView == null) {
                return false;
            }
            float top = firView.getY();
            if (top == 0 && first == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isTop() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            int first = manager.findFirstVisibleItemPosition();
            int last = manager.findLastVisibleItemPosition();
            int count = manager.getItemCount();
            // Maps an adapter position to a child index, assuming the children are laid out in
            // adapter order.
            View lastView = getChildAt(last - first);
            if (last == count - 1 && lastView != null) {
                float bottom = lastView.getBottom();
                // True when the final adapter item is attached and its bottom fits within the
                // measured height.
                if (bottom <= getMeasuredHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isVertical() {
        // False with no layout manager; any other non-linear manager makes the cast throw.
        return getLayoutManager() == null ? false : ((LinearLayoutManager) getLayoutManager()).getOrientation() == VERTICAL;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs only after onGlobalLayout has cleared initData. initScroll stays set until the
        // focused view is attached, so a later draw tries again. The scroll offset is vertical
        // only.
        if (!initData && initScroll) {
            View view = getView(slctItem);
            if (view != null)
                view.setBackgroundResource(slctItemBg);
            View ffv = getView(focusItem);
            if (ffv != null) {
                if (isFocus()) {
                    ffv.setBackgroundResource(focusItemBg);
                }
                scrollBy(0, ffv.getTop() + ffv.getHeight() / 2 - getHeight() / 2);
                initScroll = false;
            }
        }
        ILog.etag(TAG, "dispatchDraw");
    }

    /**
     * getView runs before the layout that scrollToPosition requests, so the centring step applies
     * only when the item was already attached.
     */
    private void scroll(int position) {
        scrollToPosition(position);
        View v = getView(position);
        if (v != null) {
            scrollBy(0, v.getTop() + v.getHeight() / 2 - getHeight() / 2);
        }
    }

    @Override
    public boolean isInTouchMode() {
        // On KitKat, report touch mode whenever the view has no focus
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            return !hasFocus() || super.isInTouchMode();
        } else {
            return super.isInTouchMode();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        ILog.etag(TAG, "requestChildFocus");
    }

    /**
     * Computes the smallest scroll that brings the child rect inside the padded bounds; rect is in
     * child coordinates, so it is offset by the child's left and top. In left-to-right layouts,
     * for example, a rect at 900 with width 200 in a 0..1000 range gives offScreenRight 100 and dx
     * = min(900, 100) = 100.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect,
                                                 boolean immediate) {
        final int screenLeft = getPaddingLeft();
        final int screenRight = getWidth() - getPaddingRight();
        final int screenTop = getPaddingTop();
        final int screenBottom = getHeight() - getPaddingBottom();
        final int readLeft = child.getLeft() + rect.left;
        final int readTop = child.getTop() + rect.top;
        final int reacRight = readLeft + rect.width();
        final int rightBottom = readTop + rect.height();
        final int offScreenLeft = Math.min(0, readLeft - screenLeft);
        final int offScreenRight = Math.max(0, reacRight - screenRight);
        final int offScreenTop = Math.min(0, readTop - screenTop);
        final int offScreenBottom = Math.max(0, rightBottom - screenBottom);
        boolean scrollX = getLayoutManager().canScrollHorizontally();
        boolean scrollY = getLayoutManager().canScrollVertically();
        int dx;
        if (scrollX) {
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                dx = offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft, reacRight - screenRight);
            } else {
                dx = offScreenLeft != 0 ? offScreenLeft : Math.min(readLeft - screenLeft, offScreenRight);
            }
        } else {
            dx = 0;
        }
        int dy;
        if (scrollY) {
            dy = offScreenTop != 0 ? offScreenTop : Math.min(readTop - screenTop, offScreenBottom);
        } else {
            dy = 0;
        }
        // The method returns true only when it actually scrolled; immediate picks a jump over an
        // animation.
        if ((dx != 0 || dy != 0)) {
            if (immediate) {
                scrollBy(dx, dy);
            } else {
                smoothScrollBy(dx, dy);
            }
            postInvalidate();
            return true;
        }
        return false;
    }

    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        ILog.etag(TAG, "requestFocus");
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * -1 is the View convention for having no baseline.
     */
    @Override
    public int getBaseline() {
        return -1;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        ILog.itag(TAG, "getChildDrawingOrder:", childCount, "=====", drawingPosition);
        // Child index of the selection, assuming the children are in adapter order.
        int slctPosition = slctItem - getFirstVisiblePosition();
        if (slctPosition < 0)// 不在可见区域的不处理
            return drawingPosition;
        // 将最后一个子控件，与选中的交换绘制顺序
        if (drawingPosition == childCount - 1) {
            if (slctPosition <= drawingPosition) {
                return slctPosition;
            }
            return drawingPosition;
        } else if (drawingPosition == slctPosition) { // 原来绘制这里的，和最后绘制的交换一下
            return childCount - 1;
        }
        return drawingPosition;
    }

    /**
     * Returns 0 when there are no children, the same value as a real position 0;
     * getChildAdapterPosition can also give -1 for a child being removed.
     */
    public int getFirstVisiblePosition() {
        if (getChildCount() == 0) {
            return 0;
        }
        return getChildAdapterPosition(getChildAt(0));
    }

    public int getLastVisiblePosition() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        }
        return getChildAdapterPosition(getChildAt(childCount - 1));
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first prevents a double registration when the constructor's listener is still
        // on this observer.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so the observer no longer holds this view after detach.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    public boolean isRightEdge(int position) {
        boolean isRightEdge = false;
        LayoutManager layoutManager = getLayoutManager();
        // The grid check must come first because GridLayoutManager is also a LinearLayoutManager.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            int itemCount = gridLayoutManager.getItemCount();
            GridLayoutManager.SpanSizeLookup mSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int total = 0;
            // total is the number of spans filled through this item. The loop runs position + 1
            // times on every call.
            for (int i = 0; i <= position; i++) {
                total += mSpanSizeLookup.getSpanSize(i);
            }

            if (isVertical()) {
                // An item ends a row when total is a multiple of spanCount. For example, with 3
                // spans of size 1, position 5 gives total 6, so the result is true.
                if (total % gridLayoutManager.getSpanCount() == 0) {
                    return true;
                }
            } else {
                // Compares span totals with item counts, which match only when every span size is
                // 1. For example, 10 items and 3 spans give lastColumn 1, so only total 10
                // (position 9) is true.
                int lastColumn = itemCount % spanCount;
                lastColumn = lastColumn == 0 ? spanCount : lastColumn;
                if (total > itemCount - lastColumn) {
                    return true;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            // In a vertical list every item touches the right edge; in a horizontal one only the
            // last item does.
            if (isVertical()) {
                return true;
            }
            return position == getLayoutManager().getItemCount() - 1;
        }

        return isRightEdge;
    }

    public boolean isLeftEdge(int position) {
        boolean isLeftEdge = false;
        LayoutManager layoutManager = getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            GridLayoutManager.SpanSizeLookup mSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int total = 0;
            for (int i = 0; i <= position; i++) {
                total += mSpanSizeLookup.getSpanSize(i);
            }
            if (isVertical()) {
                // An item starts a row when the spans before it form a multiple of spanCount. For
                // example, with 3 spans, position 3 gives total 4, and 4 - 1 = 3, so the result is
                // true.
                if ((total - mSpanSizeLookup.getSpanSize(position)) % spanCount == 0) {
                    return true;
                }
            } else {
                // In a horizontal grid the first column holds the items whose span total does not
                // exceed spanCount.
                if (total <= spanCount) {
                    return true;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (isVertical()) {
                return true;
            }
            return position == 0;
        }

        return isLeftEdge;
    }

    public boolean isTopEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            GridLayoutManager.SpanSizeLookup mSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int total = 0;
            for (int i = 0; i <= position; i++) {
                total += mSpanSizeLookup.getSpanSize(i);
            }

            if (isVertical()) {
                // In a vertical grid the first row holds the items whose span total does not
                // exceed spanCount.
                if (total <= spanCount) {
                    return true;
                }
            } else {
                // In a horizontal grid an item that starts a column sits at the top.
                if ((total - mSpanSizeLookup.getSpanSize(position)) % spanCount == 0) {
                    return true;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (isVertical()) {
                return position == 0;
            }
            return true;
        }
        return false;
    }

    public boolean isBottomEdge(int position) {
        boolean isBottomEdge = false;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup mSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int total = 0;
            int itemCount = gridLayoutManager.getItemCount();
            int spanCount = gridLayoutManager.getSpanCount();
            for (int i = 0; i <= position; i++) {
                total += mSpanSizeLookup.getSpanSize(i);
            }

            if (isVertical()) {
                // lastColumn is the number of items in the final row. Like isRightEdge, this
                // compares spans with item counts, which fits only when all span sizes are 1.
                int lastColumn = itemCount % spanCount;
                lastColumn = lastColumn == 0 ? gridLayoutManager.getSpanCount() : lastColumn;
                if (total > itemCount - lastColumn) {
                    return true;
                }
            } else {
                // In a horizontal grid an item that completes a column sits at the bottom.
                if (total % spanCount == 0) {
                    return true;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (isVertical()) {
                return position == getLayoutManager().getItemCount() - 1;
            }
            return true;
        }
        return isBottomEdge;
    }
}
