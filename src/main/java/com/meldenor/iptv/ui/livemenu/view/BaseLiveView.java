/*
 * A vertical RecyclerView for D-pad navigation in which child views never take focus and the list
 * itself tracks one selected adapter position, slctItem. Up and down keys move that index to a
 * neighbouring bound row, tell the old and new holders and the adapter, scroll the row toward the
 * centre, and notify the move listeners. Enter and centre fire the adapter's click listener. The
 * isScroll flag asks dispatchDraw to centre the selected row once its view exists, and a global
 * layout listener scrolls to the selection the first time the adapter has items. The selected
 * child is drawn last, and the edge helpers report whether a position sits on a list or grid
 * border.
 */
package com.meldenor.iptv.ui.livemenu.view;

import android.content.Context;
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

public class BaseLiveView extends RecyclerView {

    /**
     * True until the layout listener has scrolled to slctItem with items present; setSelectItem or
     * an empty adapter sets it back so the next layout scrolls again.
     */
    private boolean isInit = true;
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if(getAdapter()!=null&& getAdapter().getItemCount()>=1){
                // After the first scroll, later layouts do nothing until isInit is set again.
                if(!isInit) return;

                if(isLog) ILog.itag("mRecycler", "OnGlobalLayoutListener");
                // scrollToPosition only brings the row on screen; setting isScroll lets
                // dispatchDraw centre it afterwards.
                scrollToPosition(slctItem);
                isInit = false;
                isScroll = true;
            }else{
                isInit = true;
            }
        }
    };
    /**
     * Adapter position of the selected row, used by key handling, focus and select callbacks and
     * the drawing order; starts at 0.
     */
    private int slctItem = 0;
    /**
     * Pending request to centre the selected row; dispatchDraw clears it only once that row has a
     * bound view.
     */
    private boolean isScroll = false;
    private OnMoveListener onMoveListener;
    private boolean isLog = false;

    public BaseLiveView(Context context) {
        this(context, null);
    }

    public BaseLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Scrolls only when the selected row already has a bound holder.
        if(visibility == VISIBLE && getView(slctItem)!=null){
            scrollToPosition(slctItem);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility == VISIBLE && getView(slctItem)!=null){
            scrollToPosition(slctItem);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding stops a reattach from registering the listener twice, since init
        // has already added it once.
        getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private void init() {
        // Children never receive focus; the list itself stays focusable, keeps the selection in
        // slctItem and handles keys in dispatchKeyEvent.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Makes the getChildDrawingOrder override below take effect, which draws the selected row
        // on top.
        setChildrenDrawingOrderEnabled(true);
        // Together with the next line, lets children draw past their bounds and into the padding.
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setItemAnimator(null);
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }
    public void setSelectItem(int index){
        isScroll = true;
        isInit = true;
        // Only the old row is deselected here; the new row gets focus state through setOnFocus,
        // but setOnSelect(index, true) is not called.
        setOnSelect(slctItem, false);
        slctItem = index;
        setOnFocus(hasFocus());
        View view = getView(slctItem);
        if (view != null) {
            // Moves the row's centre to the list's centre: top 500, row height 100 and list height
            // 600 give 500 + 50 - 300 = 250 px down. If the row isn't bound, scrollToPosition runs
            // and the pending isScroll centres it after the next draw.
            scrollBy(0, view.getTop() + view.getHeight()/2 - getHeight()/2);
        } else {
            scrollToPosition(slctItem);
        }
    }
    public int getSelectItem(){
        return slctItem;
    }

    public BaseLiveHolder getViewHolder(int position){
        // Null when the position has no bound holder; the cast assumes every holder is a
        // BaseLiveHolder.
        return (BaseLiveHolder) findViewHolderForAdapterPosition(position);
    }

    public BaseLiveAdapter getAdpt(){
        return (BaseLiveAdapter)getAdapter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            ((BaseLiveAdapter)adapter).setRecyclerView(this);
        }
    }

    private void setOnFocus(boolean isFocus){
        // Focus state goes to the bound holder, if there is one, and to the adapter hook.
        BaseLiveHolder baseChannelHolder = getViewHolder(slctItem);
        if(baseChannelHolder!=null){
            baseChannelHolder.setOnFocus(isFocus);
        }
        BaseLiveAdapter baseLiveAdapter = getAdpt();
        if(baseLiveAdapter!=null){
            baseLiveAdapter.setOnFocus(slctItem, isFocus);
        }
    }

    private void onClick(View view){
        BaseLiveAdapter baseLiveAdapter = getAdpt();
        if(baseLiveAdapter!=null){
            // The view is null when the selected row isn't bound.
            baseLiveAdapter.setOnClick(view, slctItem);
        }
    }
    private void onMove(int keyCode){
        BaseLiveAdapter baseLiveAdapter = getAdpt();
        if(baseLiveAdapter!=null){
            baseLiveAdapter.setOnMove(slctItem, keyCode);
        }
        // The adapter's move listener runs first, then this view's OnMoveListener; for up and
        // down, slctItem already holds the new index.
        if(onMoveListener!=null) onMoveListener.onMove(slctItem, keyCode);
    }
    public void setOnMoveListener(OnMoveListener onMoveListener){
        this.onMoveListener = onMoveListener;
    }

    private void setOnSelect(int position, boolean isSelect){
        BaseLiveHolder baseChannelHolder = getViewHolder(position);
        if(baseChannelHolder!=null){
            baseChannelHolder.setOnSelect(position, isSelect);
        }
        BaseLiveAdapter baseLiveAdapter = getAdpt();
        if(baseLiveAdapter!=null){
            baseLiveAdapter.setOnSelect(position, isSelect);
        }
    }

    public View getView(int position) {
        View view = null;
        try {
            BaseLiveHolder baseLiveHolder = getViewHolder(position);
            if (baseLiveHolder != null) {
                view = baseLiveHolder.itemView;
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the method returns null.
            e.printStackTrace();

        }
        return view;
    }

    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Retried after every draw while the row is unbound; once it is found, the scroll and
        // focus update run one time.
        if(isScroll){
            View view = getView(slctItem);
            if (view != null) {
                scrollBy(0, view.getTop() + view.getHeight()/2 - getHeight()/2);
                setOnFocus(hasFocus());
                isScroll = false;
            }
        }
    }

    @Override
    public int getBaseline() {
        return -1;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setOnFocus(gainFocus);
        // Gaining or losing focus also re-centres the selected row on the next draw.
        isScroll = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // super runs first, and its result is returned whatever the code below does.
        boolean isDispatch =  super.dispatchKeyEvent(event);
        // Only actions other than key-up reach the navigation below, so a held key keeps moving.
        if(event.getAction() == KeyEvent.ACTION_UP) {
            return isDispatch;
        }
        if(this.getAdapter()==null || this.getAdapter().getItemCount()==0)return isDispatch;
        int keyCode = event.getKeyCode();
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                onClick(getView(slctItem));
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // changeFocusView returns null when the target has no bound view, for example
                // index -1 at the top, so the selection stops there.
                View view = changeFocusView(slctItem - 1);
                if(view==null)return isDispatch;
                // Since bottom - height equals top, this equals top + height/2 - getHeight()/2,
                // the same centring delta used for down.
                scrollBy(0, -(getHeight()/2 - (view.getBottom() - view.getHeight()/2)));
                onMove(keyCode);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                view = changeFocusView(slctItem + 1);
                if(view==null)return isDispatch;
                // When the last item is already on screen, the centring scroll is skipped and
                // scrollToPosition(getLastVisiblePosition()) runs instead.
                if(isVisBottom(this)){
                    scrollToPosition(getLastVisiblePosition());
                }else{
                    scrollBy(0,  view.getTop() + view.getHeight()/2 - getHeight()/2);
                }
                onMove(keyCode);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right leave slctItem unchanged and only notify the listeners.
                onMove(keyCode);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onMove(keyCode);
                break;
            default:
                break;
        }
        return isDispatch;
    }

    private View changeFocusView(int index){
        View view = getView(index);
        if(view==null)return null;
        // The old row is deselected before slctItem changes, and the new row is selected after.
        setOnSelect(slctItem, false);
        slctItem = index;
        setOnSelect(slctItem, true);
        return view;
    }

    private boolean isVisBottom(RecyclerView recyclerView){
        // GridLayoutManager extends LinearLayoutManager, so grids pass this cast; other layout
        // managers throw.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        // For example, 20 items with last visible position 19 gives true.
        return (visibleItemCount > 0 && lastVisibleItemPosition == (totalItemCount - 1));
    }

    private boolean isVertical(){
        boolean isVertical = false;
        // A null layout manager gives false; one that isn't a LinearLayoutManager throws
        // ClassCastException.
        if(getLayoutManager()!=null && ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL){
            isVertical = true;
        }
        return isVertical;
    }
    @Override
    public boolean isInTouchMode() {
        // On API 19, the view reports touch mode whenever it lacks focus.
        if (android.os.Build.VERSION.SDK_INT == 19) {
            return !(hasFocus()) || super.isInTouchMode();
        }
        return super.isInTouchMode();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // Computes the smallest scroll that brings rect, given in child coordinates, inside the
        // padded area. With parent bounds 0 to 600, a child at 550 and a rect height of 100,
        // offScreenBottom is 50 and dy = min(550, 50) = 50.
        final int parentLeft = getPaddingLeft();
        final int parentRight = getWidth() - getPaddingRight();

        final int parentTop = getPaddingTop();
        final int parentBottom = getHeight() - getPaddingBottom();

        final int childLeft = child.getLeft() + rect.left;
        final int childTop = child.getTop() + rect.top;
        final int childRight = childLeft + rect.width();
        final int childBottom = childTop + rect.height();

        final int offScreenLeft = Math.min(0, childLeft - parentLeft);
        final int offScreenRight = Math.max(0, childRight - parentRight);
        final int offScreenTop = Math.min(0, childTop - parentTop);
        final int offScreenBottom = Math.max(0, childBottom - parentBottom);

        // Favor the "start" layout direction over the end when bringing one side or the other
        // of a large rect into view. If we decide to bring in end because start is already
        // visible, limit the scroll such that start won't go out of bounds.
        final int dx;
        if (getLayoutManager().canScrollHorizontally()) {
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
        final int dy;
        if (getLayoutManager().canScrollVertically()) {
            dy = offScreenTop != 0 ? offScreenTop
                    : Math.min(childTop - parentTop, offScreenBottom);
        } else {
            dy = 0;
        }

        if (!(dx == 0 && dy == 0)) {
            if (immediate) {
                scrollBy(dx, dy);
            } else {
                smoothScrollBy(dx, dy);
            }
            // Returns true only when a scroll happened.
            postInvalidate();
            return true;
        }
        return false;
    }


    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        //focusIndex为正在获取焦点的view在old list里面的下标（相当于只保持了原来的长度）
        final int focusIndex =slctItem-getFirstVisiblePosition();
        if(focusIndex < 0){
            return i;
        }
        if(i == childCount - 1){
            //总是最后一个
            return (focusIndex <= i) ? focusIndex : i;
        }

        if(i == focusIndex){
            //在中间的某次，有机会刚好到达获取焦点的index
            return childCount - 1;
        }

        return i;
    }
    public int getFirstVisiblePosition() {
        int childCount = getChildCount();
        // Returns 0 when there are no children, which looks the same as the first row being at
        // position 0.
        if (childCount == 0) {
            return 0;
        }
        int position = getChildAdapterPosition(getChildAt(0));
        return position;
    }
    public int getLastVisiblePosition() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        }
        int position = getChildAdapterPosition(getChildAt(childCount-1));
        return position;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        super.onDetachedFromWindow();
    }
    /**
     * Adds up the span sizes of positions 0..p to find the span at which p ends. In a vertical
     * grid of 3 spans, all size 1, p = 5 sums to 6, a multiple of 3, so p is on the right edge.
     */
    public boolean isRightEdge(int p){
        LayoutManager layoutManager = getLayoutManager();
        boolean isRight = false;
        if(layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup sizeLookup =  gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            int itemCount = gridLayoutManager.getItemCount();
            int position = 0;
            for (int index = 0;index <=p; index++){
                position += sizeLookup.getSpanSize(index);
            }
            if(isVertical()){
                if(position%gridLayoutManager.getSpanCount() == 0) isRight =true;
            }else{
                // Horizontal grid: itemCountIndex is the size of the last column; with 10 items
                // and 3 spans it is 1, so only a sum above 9 (p = 9 when all spans are 1) counts
                // as right.
                int itemCountIndex = itemCount%spanCount;
                itemCountIndex = itemCountIndex==0 ? spanCount : itemCountIndex;
                if(position > (itemCount-itemCountIndex)) isRight =true;
            }
        }else if(layoutManager instanceof LinearLayoutManager) {
            if(isVertical()){
                // Every item in a vertical list is both a left and a right edge.
                isRight = true;
            }else{
                if(p == getLayoutManager().getItemCount() - 1) isRight = true;
            }
        }
        return isRight;
    }

    public boolean isLeftEdge(int p) {
        LayoutManager layoutManager = getLayoutManager();
        boolean isLeft = false;
        if(layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup sizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            int position = 0;
            for (int index = 0; index <= p; index++) {
                position += sizeLookup.getSpanSize(index);
            }
            if (isVertical()){
                // p starts a row when the spans before it make a multiple of spanCount: with 3
                // spans, p = 3 gives 4 - 1 = 3, so it is a left edge.
                if ((position - sizeLookup.getSpanSize(p)) % spanCount == 0) isLeft = true;
            }else{
                // Horizontal grid: items within the first spanCount spans form the first column.
                if (position <= spanCount) isLeft = true;
            }
        }else if(layoutManager instanceof LinearLayoutManager) {
            if(isVertical()){
                isLeft = true;
            }else{
                if (p == 0) isLeft = true;
            }
        }
        return isLeft;
    }

    public boolean isTopEdge(int p) {
        LayoutManager layoutManager = getLayoutManager();
        boolean isTopEdge = false;
        if(layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup sizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            int position = 0;
            for(int index=0; index<=p; index++){
                position += sizeLookup.getSpanSize(index);
            }
            if(isVertical()){
                // Vertical grid: the first spanCount spans make up the top row.
                if(position <= spanCount) isTopEdge = true;
            }else{
                // Horizontal grid: p is at the top when it starts a new column, using the same
                // test as isLeftEdge in a vertical grid.
                if((position - sizeLookup.getSpanSize(p)) % spanCount == 0) isTopEdge = true;
            }
        }else if(layoutManager instanceof LinearLayoutManager) {
            if(isVertical()){
                if(p == 0) isTopEdge = true;
            }else{
                isTopEdge = true;
            }
        }
        return isTopEdge;
    }

    public boolean isBottomEdge(int p) {
        LayoutManager layoutManager = getLayoutManager();
        boolean isBottomEdge = false;
        if(layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup sizeLookup = gridLayoutManager.getSpanSizeLookup();
            int itemCount = gridLayoutManager.getItemCount();
            int spanCount = gridLayoutManager.getSpanCount();
            int position = 0;
            for(int index=0; index<=p; index++){
                position += sizeLookup.getSpanSize(index);
            }
            if(isVertical()){
                // Same last-row test as isRightEdge's horizontal case: with 10 items and 3 spans,
                // only a sum above 9 is at the bottom.
                int itemCountIndex = itemCount%spanCount;
                itemCountIndex = itemCountIndex==0 ? gridLayoutManager.getSpanCount() : itemCountIndex;
                if(position > (itemCount-itemCountIndex)) isBottomEdge = true;
            }else{
                // Horizontal grid: p is at the bottom when its span sum ends a column.
                if(position%spanCount == 0) isBottomEdge = true;
            }


        }else if(layoutManager instanceof LinearLayoutManager) {
            if(isVertical()){
                if(p == getLayoutManager().getItemCount() - 1) isBottomEdge = true;
            }else{
                isBottomEdge = true;
            }
        }
        return isBottomEdge;
    }
    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }
    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Turns on ILog output from the global layout listener.
     */
    public void setLog(boolean log) {
        isLog = log;
    }

    public interface OnMoveListener{
        /**
         * Receives the position first and the key code second, the reverse of
         * BaseLiveAdapter.OnItemMoveListener.
         */
        void onMove(int position, int type);
    }
}
