/*
 * A focus-driven list for D-pad navigation in which the RecyclerView itself keeps focus and tracks
 * one selected adapter position in slctItem. That item is shown by painting its background and
 * passing a state code to its view holder. Key presses move the selection one position along the
 * layout's orientation, scroll the new item toward the centre, and report moves, selection
 * changes, focus changes and confirm presses to an OnItemListener. A pending selection is applied
 * from onGlobalLayout once the adapter has items, guarded by initData. isScroll asks dispatchDraw
 * to repaint and recentre the selected item on a later draw, and the edge queries tell whether a
 * position lies on a row or column boundary of a grid or linear layout.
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
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.android.isprtv.library.R;

/**
 * Registers itself as a global-layout listener so that a selection set before the items exist can
 * be applied after a later layout pass.
 */
public class CRecyclerView extends RecyclerView implements IRecyclerView, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Taken from the runtime class, so a subclass gets its own simple name; logTag starts from it
     * and is replaced by setTag(String).
     */
    private String TAG = getClass().getSimpleName();
    /** 焦点背景**/
    private int focusItemBg;
    /** 选择背景**/
    private int slctItemBg;
    /** 透明色**/
    private final int transparent = android.R.color.transparent;
    /** 初始完**/
    private boolean initData = true;
    /** 选择Item**/
    private int slctItem = 0;
    /** item被点击回调 **/
    private OnItemListener onItemListener;
    /** LOG_TAG**/
    private String logTag = TAG;
    private boolean isBg;
    /**
     * Stays set until dispatchDraw finds a view for slctItem, so a repaint request survives until
     * the selected item has actually been laid out.
     */
    boolean isScroll = false;

    /**
     * init runs after the base view is built; the shorter constructors pass null attributes and
     * style 0, so both item backgrounds fall back to transparent.
     */
    public CRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public CRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * 可见时恢复选中项的背景并滚动到选中项
     * @param visibility
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only acts on becoming visible, and only if the selected position currently has a view
        // holder; otherwise nothing is painted or scrolled here.
        if (visibility == View.VISIBLE) {
            View v = getView(slctItem);
            if (v != null) {
                v.setBackgroundResource(isFocus() ? focusItemBg : slctItemBg);
                scrollToPosition(slctItem);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Same restore as setVisibility, but triggered when the whole window becomes visible
        // again.
        if (visibility == View.VISIBLE) {
            View v = getView(slctItem);
            if (v != null) {
                v.setBackgroundResource(isFocus() ? focusItemBg : slctItemBg);
                scrollToPosition(slctItem);
            }
        }

    }

    /**
     * Blocking descendant focus keeps focus on this view, so every key reaches dispatchKeyEvent
     * and the selection is drawn by backgrounds instead of child focus.
     */
    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {

        //如果要焦点移动到子item上而不是CRecyclerView上
        //FOCUS_BEFORE_DESCENDANTS：当CRecyclerView获取到焦点时，焦点优先被子item消费
        //FOCUS_AFTER_DESCENDANTS：当CRecyclerView获取焦点时，焦点被CRecyclerView消耗，自己不给子item
        //FOCUS_BLOCK_DESCENDANTS：当CRecyclerView获取到焦点时，焦点不给子item
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        //　设置CRecyclerView大小是固定的, 加快绘制
        setHasFixedSize(true);
        //　设置不绘制，不然该控件会有背景，也会走自己的onDraw()再绘制之前将其背景擦除
        setWillNotDraw(true);
        // 设置CRecyclerView的滚动边界渐变是否不予显示，OVER_SCROLL_NEVER表示不显示
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 设置子item的绘制顺序是否根据自己的FUCK需求来
        setChildrenDrawingOrderEnabled(true);
        // 表示子元素是否可以超过外部边界 false表示可以超出外部边界
        setClipChildren(false);
        // 设置绘制子元素时是否裁剪padding区域, false表示不裁剪
        setClipToPadding(false);
        // 设置是否可以被点击
        setClickable(false);
        // 设置是否可获取焦点
        setFocusable(true);
        // 设置在触摸模式下是否可以获取焦点
        setFocusableInTouchMode(true);
        // 设置item动画设置为空,提高效率
        setItemAnimator(null);

        // Any attribute that is missing keeps the transparent default, so an unstyled list shows
        // no highlight.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.cRecyclerView, defStyleAttr, 0);
        focusItemBg = array.getResourceId(R.styleable.cRecyclerView_focusItemBg, transparent);
        slctItemBg = array.getResourceId(R.styleable.cRecyclerView_slctItemBg, transparent);
        isBg = array.getBoolean(R.styleable.cRecyclerView_slctItemBg, true);
        array.recycle();

        // onAttachedToWindow removes and re-adds this same listener, so it is never registered
        // twice.
        getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    /**
     * 设置选中项并请求焦点
     *
     * @param position
     */
    public void initRequest(int position) {
        // setSelectItem only marks the selection as pending; requestFocus then reaches
        // onFocusChanged, which sets holder state 4 and asks for a repaint.
        setSelectItem(position);
        requestFocus();
    }

    /**
     * RV滚动到指定项
     *
     * @param position
     */
    public void setSelectItem(int position) {
        // Nothing scrolls here. The next onGlobalLayout scrolls and reports the change, and the
        // following draw centres the item; the position is not range-checked, and a position
        // without a view is simply never painted.
        isScroll = true;
        initData = true;
        slctItem = position;
    }

    /**
     * 选中Item
     *
     * @return
     */
    @Override
    public int getSelectItem() {
        return slctItem;
    }

    /**
     * 当前焦点Item
     *
     * @return
     */
    @Override
    public int getFocusItem() {
        // Returns the selection because focus is drawn on the selected item itself rather than on
        // a focused child.
        return slctItem;
    }

    /**
     * 获取当前View的Holder
     *
     * @return
     */
    @Override
    public IViewHolder getViewHolder(int position) {
        // The cast assumes the adapter's view holders implement IViewHolder; the result is null
        // when the position has no laid-out holder.
        return (IViewHolder) findViewHolderForAdapterPosition(position);
    }

    /**
     * 焦点Holder
     *
     * @return
     */
    @Override
    public IViewHolder getFocusViewHolder() {
        return getViewHolder(slctItem);
    }

    @Override
    public IViewHolder getSelectViewHolder() {
        return getViewHolder(slctItem);
    }

    /**
     * 获取Item的View
     *
     * @param position
     * @return
     */
    @Override
    public View getView(int position) {
        View view = null;
        try {
            // The lookup is null when the position is off screen or not yet bound; any exception
            // is printed and also yields null.
            if (findViewHolderForAdapterPosition(position) != null) {
                view = findViewHolderForAdapterPosition(position).itemView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * 是否有焦点
     * @return
     */
    @Override
    public boolean isFocus() {
        return hasFocus();
    }

    /**
     * 更改状态
     *
     * @param state
     */
    @Override
    public void selectItem(int state) {
        // Does nothing when the selected item has no holder, so state changes for off-screen items
        // are lost until the next call.
        IViewHolder viewHolder = getSelectViewHolder();
        if (viewHolder != null) {
            viewHolder.selectItem(state);
        }
    }

    /** 标签**/
    public void setTag(String tag){
        // Overload for String tags only, so the tag also becomes the log tag.
        super.setTag(tag);
        logTag=tag;
    }

    /**
     * 视图绘制,初始化选中项
     */
    @Override
    public void onGlobalLayout() {
        // With no adapter or no items, the selection stays pending so that it is applied on the
        // first layout that has data.
        if (getAdapter() == null || getAdapter().getItemCount() < 1) {
            initData = true;
            return;
        }
        if (!initData) return;
        scrollToPosition(slctItem);
        // The initial selection is reported with 0 as the previous position.
        listenerSlct(0, slctItem);
        initData = false;
        isScroll = true;
    }

    /**
     * items绘制完成后回调
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children are drawn. Example: height 1000, item top 700, item height 200
        // gives scrollBy(0, 700 + 100 - 500) = 300, which moves the item's centre to 500; clearing
        // isScroll stops the redraw from scrolling again.
        if (isScroll) {
            View view = getView(slctItem);
            if (view != null){
                view.setBackgroundResource(isFocus() ? focusItemBg : slctItemBg);
                // 4: 有焦点的选中状态, 2: 无焦点的选中状态
                selectItem(hasFocus() ? 4 : 2);
                scrollBy(0, view.getTop() + view.getHeight() / 2 - getHeight() / 2);
                isScroll = false;
            }
        }
    }

    /**
     * 焦点改变回调
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Reports the change, sets holder state 4 with focus and 2 without, and sets isScroll so
        // the next draw swaps between the focus and selection backgrounds.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        listenerFocus(gainFocus, slctItem, direction);
        selectItem(hasFocus() ? 4 : 2);
        isScroll = true;
    }

    /**
     * 键盘按事件
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The base result is returned unless this view moves the selection. Key-up events and an
        // empty adapter return early, so each move happens on key down only.
        boolean keyP = super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP
                || getAdapter() == null
                || getAdapter().getItemCount() == 0) return keyP;
        switch (event.getKeyCode()) {
            /*向左*/
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right are ignored in vertical lists; a null neighbour (start of the
                // list or not laid out) leaves the key unclaimed.
                if (isVertical()) break;
                View leftFocItem = changeFocusView(slctItem - 1);
                if (leftFocItem == null) break;
                keyP = true;
                // Centres the new item. Example: width 1000, item right edge 300, width 200 gives
                // centre 200 and scrollBy(-(500 - 200)) = -300.
                scrollBy(-(getWidth() / 2 - (leftFocItem.getRight() - leftFocItem.getWidth() / 2)), 0);
                break;
            /*向右*/
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isVertical()) break;
                View rightFocItem = changeFocusView(slctItem + 1);
                if (rightFocItem == null) break;
                keyP = true;
                // When the last adapter item is already on screen, no centring scroll is made and
                // scrollToPosition keeps the end in view. Otherwise, for example with left 600,
                // width 200 and view width 1000, scrollBy(600 + (200 - 1000) / 2) = 200 brings the
                // centre from 700 to 500.
                if (isVisBottom(this))
                    scrollToPosition(getLastVisiblePosition());
                else
                    scrollBy(rightFocItem.getLeft() + (rightFocItem.getWidth() - getWidth()) / 2, 0);
                break;
            /*向上*/
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!isVertical()) break;
                View upFocItem = changeFocusView(slctItem - 1);
                if (upFocItem == null) break;
                keyP = true;
                // Vertical mirror of the left case: the item's centre is moved to half the view's
                // height.
                scrollBy(0, -(getHeight() / 2 - (upFocItem.getBottom() - upFocItem.getHeight() / 2)));
                break;
            /*向下*/
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!isVertical()) break;
                View downFocItem = changeFocusView(slctItem + 1);
                if (downFocItem == null) break;
                keyP = true;
                // Vertical mirror of the right case, including the end-of-list check.
                if (isVisBottom(this))
                    scrollToPosition(getLastVisiblePosition());
                else
                    scrollBy(0, downFocItem.getTop() + downFocItem.getHeight() / 2 - getHeight() / 2);
                break;
            /*确定*/
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Confirm fires onClick for the current selection and returns before onMove is
                // reported.
                listenerClick(slctItem);
                return keyP;
        }
        // onMove is reported for every other key-down, including arrows whether or not the
        // selection moved.
        move(event.getKeyCode());
        return keyP;
    }

    /**
     * 切换焦点
     *
     * @param position
     * @return
     */
    private View changeFocusView(int position) {
        // The local variable shadows the field; this.slctItem is still the old position here.
        View slctItem = getView(position);
        if (slctItem == null) return null;
        // 0: 失去选中状态, 4: 有焦点的选中状态
        selectItem(0);
        View fiew = getView(this.slctItem);
        if (fiew != null) fiew.setBackgroundResource(transparent);
        // The new item always gets the focus background, whatever the focus state.
        slctItem.setBackgroundResource(focusItemBg);
        // The listener receives the old and new positions before the field is updated; state 4 is
        // then applied to the new holder.
        listenerSlct(this.slctItem, position);
        this.slctItem = position;
        selectItem(4);
        return slctItem;
    }

    /**
     * 设置Item监听
     *
     * @param onItemListener
     */
    @Override
    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * 焦点变化回调
     * @param hasFocus
     * @param position
     */
    private void listenerFocus(boolean hasFocus, int position,int direction) {
        // Each listener helper does nothing when no listener has been set.
        if (onItemListener != null) onItemListener.onFocus(this, hasFocus, position,direction);
    }

    private void move(int keyCode) {
        if (onItemListener != null) onItemListener.onMove(this, keyCode);
    }

    /**
     * 选择变化回调
     *
     * @param last
     * @param position
     */
    private void listenerSlct(int last, int position) {
        if (onItemListener != null) onItemListener.onItemSlct(this, last, position);
    }

    private void listenerClick(int position) {
        if (onItemListener != null) onItemListener.onClick(this, position);
    }

    /**
     * 是否触底
     *
     * @param rv
     * @return
     */
    private boolean isVisBottom(RecyclerView rv) {
        // The cast assumes a LinearLayoutManager or a subclass such as GridLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //　当前屏幕所看到的子项
        int visibleItemCount = layoutManager.getChildCount();
        //　当前RV的所有项
        int totalItemCount = layoutManager.getItemCount();

        // True when at least one child exists and the last adapter position is among the visible
        // items.
        return (visibleItemCount > 0
                && lastVisibleItemPosition == totalItemCount - 1);
    }

    private boolean isVertical() {
        return getLayoutManager() != null && ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    @Override
    public boolean isInTouchMode() {
        // On API 19 only, the view reports touch mode whenever it lacks focus.
        if (Build.VERSION.SDK_INT == 19) {
            return !hasFocus() || super.isInTouchMode();
        } else {
            return super.isInTouchMode();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);

    }

    @Override
    public int getBaseline() {
        // Returns -1, meaning the view offers no baseline for alignment.
        return -1;
    }


    /**
     * Computes the smallest scroll that brings the child's rect inside the padded bounds.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        int parentLeft = getPaddingLeft();
        int parentRight = getWidth() - getPaddingRight();

        int parentTop = getPaddingTop();
        int parentBottom = getHeight() - getPaddingBottom();

        int childLeft = child.getLeft() + rect.left;
        int childTop = child.getTop() + rect.top;
        int childRight = childLeft + rect.width();
        int childBottom = childTop + rect.height();

        int offScreenLeft = Math.min(0, childLeft - parentLeft);
        int offScreenRight = Math.max(0, childRight - parentRight);
        int offScreenTop = Math.min(0, childTop - parentTop);
        int offScreenBottom = Math.max(0, childBottom - parentBottom);

        boolean scrollHorizontally = getLayoutManager().canScrollHorizontally();
        boolean scrollVertically = getLayoutManager().canScrollVertically();

        final int dx;
        final int dy;

        // Favor the "start" layout direction over the end when bringing one side or the other
        // of a large rect into view. If we decide to bring in end because start is already
        // visible, limit the scroll such that start won't go out of bounds.
        if (scrollHorizontally) {
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                dx = offScreenRight != 0 ? offScreenRight
                        : Math.max(offScreenLeft, childRight - parentRight);
            } else {
                dx = offScreenLeft != 0 ? offScreenLeft
                        : Math.min(childLeft - parentLeft, offScreenRight);
            }
        } else {
            dx = 0;
        }

        // Favor bringing the top into view over the bottom. If top is already visible and
        // we should scroll to make bottom visible, make sure top does not go out of bounds.
        if (scrollVertically) {
            // Example: bounds 0 to 1000, child top 900 and height 300 give offScreenBottom 200 and
            // dy = min(900, 200) = 200. With child top 100 and height 1200, dy = min(100, 300) =
            // 100, so the top edge is aligned rather than the bottom.
            dy = offScreenTop != 0 ? offScreenTop
                    : Math.min(childTop - parentTop, offScreenBottom);
        } else {
            dy = 0;
        }

        // Returns false when no scroll is needed; otherwise it scrolls, instantly or smoothly as
        // asked, and invalidates the view.
        if (dx == 0 && dy == 0) {
            return false;
        }

        if (immediate) {
            scrollBy(dx, dy);
        } else {
            smoothScrollBy(dx, dy);
        }
        postInvalidate();
        return true;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawIndex) {
        // Draws the selected child last so that it overlaps its neighbours; clipChildren is off.
        // Example: 5 children with the selection at index 2 gives draw order 0, 1, 4, 3, 2, so
        // index 2 is drawn at the end.
        int selectedChild = (slctItem - getFirstVisiblePosition());
        // A selection before the first visible child, or beyond the last one, leaves the order
        // unchanged.
        if (selectedChild < 0) {
            return drawIndex;
        }

        if (drawIndex == childCount - 1) {
            if (selectedChild <= drawIndex)
                return selectedChild;
            else
                return drawIndex;
        } else if (drawIndex == selectedChild) {
            return childCount - 1;
        } else {
            return drawIndex;
        }
    }

    /**
     * Gives 0 when there are no children; otherwise the adapter position of child 0, which can be
     * NO_POSITION.
     */
    public int getFirstVisiblePosition() {
        int firstVisPos = RecyclerView.NO_POSITION;
        if (getChildCount() == 0) {
            firstVisPos = 0;
        } else {
            View v = getChildAt(0);
            firstVisPos = getChildAdapterPosition(v);
        }
        return firstVisPos;
    }

    /**
     * Adapter position of the last attached child, or 0 when there are no children.
     */
    public int getLastVisiblePosition() {
        int firstVisPos = RecyclerView.NO_POSITION;
        int childCount = getChildCount();
        if (childCount == 0) {
            firstVisPos = 0;
        } else {
            int lastVisPos = childCount - 1;
            View v = getChildAt(lastVisPos);
            firstVisPos = getChildAdapterPosition(v);
        }
        return firstVisPos;
    }

    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean intercepted = super.onInterceptTouchEvent(event);
        return intercepted;

    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 判断是否是最右边
     * <p>
     * GridLayoutManager spanSize 为1 时有效。为其他数值时可能出现问题。
     *
     * @param index
     * @return
     */
    public boolean isRightEdge(int index) {
        // For a grid, rowSpan is the total of the span sizes of items 0 to index.
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup sizeLookup = grid.getSpanSizeLookup();
            int spanCount = grid.getSpanCount();
            int count = grid.getItemCount();
            int rowSpan = 0;
            for (int i = 0; i <= index; i++) {
                rowSpan += sizeLookup.getSpanSize(i);
            }
            int max = 0;
            if (isVertical()) {
                // Vertical grid: the item ends a row when the total fills whole rows. Example:
                // spanCount 3 and span size 1 give index 2 → 3 → true, and index 4 → 5 → false.
                if (rowSpan % grid.getSpanCount() == 0) {
                    return true;
                }
            } else {
                // Horizontal grid: max is the item count minus the size of the last column.
                // Example: count 10 and spanCount 3 give value 1 and max 9, so index 9 (rowSpan
                // 10) is on the right edge.
                int value = count % spanCount;
                max = count - (value == 0 ? spanCount : value);
                if (rowSpan > max) {
                    return true;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {

            // A vertical linear list has every item on both side edges; a horizontal one has only
            // its last item on the right.
            if (isVertical()) return true;

            if (index == getLayoutManager().getItemCount() - 1) {
                return true;
            }

        }

        return false;
    }

    public boolean isLeftEdge(int index) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup sizeLookup = grid.getSpanSizeLookup();
            int spanCount = grid.getSpanCount();
            int rowSpan = 0;
            for (int i = 0; i <= index; i++) {
                rowSpan += sizeLookup.getSpanSize(i);
            }
            if (isVertical()) {
                // Vertical grid: the item starts a row when the spans before it fill whole rows.
                // Example: spanCount 3 and index 3 give 4 - 1 = 3 → true.
                if ((rowSpan - sizeLookup.getSpanSize(index)) % spanCount == 0) {
                    return true;
                }
            } else {
                // Horizontal grid: only items within the first spanCount spans sit in the leftmost
                // column.
                if (rowSpan <= spanCount) {
                    return true;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {

            if (isVertical()) return true;

            if (index == 0) {
                return true;
            }
        }

        return false;

    }

    public boolean isTopEdge(int index) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup sizeLookup = grid.getSpanSizeLookup();
            int spanCount = grid.getSpanCount();
            int rowSpan = 0;
            for (int i = 0; i <= index; i++) {
                rowSpan += sizeLookup.getSpanSize(i);
            }

            if (isVertical()) {
                // Vertical grid: the top row is the first spanCount spans; in a horizontal grid
                // the item is on top when it starts a column.
                if (rowSpan <= spanCount) {
                    return true;
                }
            } else {
                if ((rowSpan - sizeLookup.getSpanSize(index)) % spanCount == 0) {
                    return true;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {

            // A vertical linear list has only index 0 on top; in a horizontal list every item
            // touches the top.
            if (isVertical()) return index == 0 ? true : false;

            return true;
        }
        return false;
    }

    public boolean isBottomEdge(int index) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup sizeLookup = grid.getSpanSizeLookup();
            int count = grid.getItemCount();
            int spanCount = grid.getSpanCount();
            int rowSpan = 0;
            for (int i = 0; i <= index; i++) {
                rowSpan += sizeLookup.getSpanSize(i);
            }
            if (isVertical()) {
                int value = count % spanCount;
                // Vertical grid: uses the same last-row rule as the horizontal right edge, so it
                // is exact only for span size 1.
                if (rowSpan > count - (value == 0 ? grid.getSpanCount() : value)) {
                    return true;
                }
            } else {
                // Horizontal grid: the item is at the bottom when the spans so far fill whole
                // columns.
                if (rowSpan % spanCount == 0) {
                    return true;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {

            // A vertical linear list has only its last item at the bottom; in a horizontal list
            // every item touches the bottom.
            if (isVertical()) return index == getLayoutManager().getItemCount() - 1 ? true : false;

            return true;

        }
        return false;
    }

    private int getFreeWidth() {
        // Width left for children inside the horizontal padding.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getFreeHeight() {
        // Height left for children inside the vertical padding.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
