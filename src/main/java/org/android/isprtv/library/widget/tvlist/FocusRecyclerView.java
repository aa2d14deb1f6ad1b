/*
 * A RecyclerView whose items never take real focus: the list itself holds focus and keeps a
 * selected adapter position, shown by swapping the item's background between a focus drawable and
 * a non-focus drawable. slctItem applies those backgrounds and reports each newly selected
 * position once. It runs on focus change, on setSlctItem and after every dispatchDraw, so views
 * bound after a scroll also get the right background. dispatchKeyEvent moves the selection one
 * step with the D-pad along the layout orientation, scrolls so the item sits near the centre, and
 * reports centre-key presses. getChildDrawingOrder draws the selected child last, and the is*Edge
 * helpers test a position against grid or list edges.
 */
package org.android.isprtv.library.widget.tvlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.android.isprtv.library.ILog;
import org.android.isprtv.library.R;

/**
 * 支持焦点效果的RecyclerView
 */

public class FocusRecyclerView extends RecyclerView implements View.OnFocusChangeListener {

    private final static String TAG = "FocusRecyclerView";

    /**
     * Scratch value, recomputed on every getChildDrawingOrder call.
     */
    private int mPosition;

    public interface OnInterceptListener {
        boolean onIntercept(KeyEvent event);
    }

    private OnItemListener onItemListener;// item监听

    private int curtSlctItem = 0;// 当前选中的item

    /**
     * Last position passed to onItemSlct; -1 makes the next focused selection report again, even
     * if it is the same item.
     */
    private int mNotifiedItem = -1;

    public FocusRecyclerView(Context context) {
        this(context, null);
    }

    public FocusRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FocusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    // 初始化
    private void init(Context context, AttributeSet attr, int defStyle) {
        initView();
    }

    // 初始化View
    private void initView() {
        // Items can never take focus, so the selection is simulated with backgrounds.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Required for getChildDrawingOrder to be consulted.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false); // 取消裁剪,让焦点View可伸缩到裁剪区域外
        setClipToPadding(false);
        setClickable(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setItemAnimator(null);
        // 设置焦点改变监听
        setOnFocusChangeListener(this);
    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);
    }

    // 焦点变化时刷新选中item
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ILog.etag(TAG, "onFocusChange ");
        // Clearing the last notified item makes regaining focus report the selected item again.
        mNotifiedItem = -1;
        slctItem(curtSlctItem,hasFocus);
    }

    /**
     *  重新绘制
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 模拟焦点
        slctItem(curtSlctItem,hasFocus());
    }

    // 获取内容区域宽度
    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    // 获取内容区域高度
    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * 设置选中item
     */
    public void setSlctItem(int slctItem){
        curtSlctItem = slctItem;
        mNotifiedItem = -1;
        slctItem(curtSlctItem,hasFocus());
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        ILog.etag(TAG, "onFocusChanged ");
    }

    /**
     *  选中item
     */
    public void slctItem(int position,boolean hasFocus){
        // With no adapter, or an empty one, nothing changes, including the selection.
        Adapter adapter = getAdapter();
        if(adapter == null || adapter.getItemCount() == 0){
            return;
        }

        // The previous item is cleared even when the new position turns out to be unbound below.
        RecyclerView.ViewHolder curtViewHolder = findViewHolderForAdapterPosition(curtSlctItem);
        if(curtViewHolder != null){
            if(position != curtSlctItem){
                curtViewHolder.itemView.setBackgroundResource(android.R.color.transparent);
            }
        }

        RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        // An unbound position (off screen) leaves curtSlctItem unchanged, so a move to it is
        // dropped.
        if(viewHolder == null){
            return;
        }else{
            if(hasFocus){
                viewHolder.itemView.setBackgroundResource(R.drawable.shape_focus_bg);
                // Moving from 3 to 4 with focus clears item 3, paints 4 and calls onItemSlct once;
                // later redraws at 4 do not report again.
                if(onItemListener != null && position != mNotifiedItem){
                    mNotifiedItem = position;
                    onItemListener.onItemSlct(viewHolder,viewHolder.itemView,position);
                }
            }else{
                viewHolder.itemView.setBackgroundResource(R.drawable.shape_focus_false_bg);
            }
            curtSlctItem = position;
        }
    }

    /**
     * onItemSlct comes from slctItem; onClick comes from the centre key with the selected view,
     * its position and the adapter's item count.
     */
    public interface OnItemListener{
        void onItemSlct(RecyclerView.ViewHolder viewHolder,View view,int position);
        void onClick(View view, int pos,int itemCount);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public boolean hasFocus() {
        ILog.itag(TAG, "hasFocus ");
        return super.hasFocus();
    }


    @Override
    public boolean isInTouchMode() {
        // On API 19 the list counts as in touch mode whenever it lacks focus.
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
        ILog.itag(TAG, "getBaseline ");
        // Always -1, so baseline alignment does not apply.
        return -1;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    // 设置子类绘制顺序
    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // The selected item's child index: e.g. first visible 10 and selected 12 with 5 children
        // gives 2, so slot 4 draws child 2 and slot 2 draws child 4. A negative value keeps the
        // default order.
        mPosition = curtSlctItem - getFirstVisiblePosition();

        if (mPosition < 0) {
            return index;
        } else if (index == childCount - 1) {
            // A value past the last slot is clamped to it, so the last slot draws itself; e.g.
            // selected 20 gives 10, clamped to 4, and the order stays unchanged.
            return mPosition > index ? mPosition = index : mPosition;
        } else if (index == mPosition) {
            return childCount - 1;
        } else {
            return index;
        }
    }

    /**
     * Adapter position of the first attached child, or 0 when there are none; it can be
     * RecyclerView.NO_POSITION for a child being removed.
     */
    public int getFirstVisiblePosition() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        return getChildAdapterPosition(child);
    }

    public int getLastVisiblePosition() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        }
        View child = getChildAt(childCount - 1);
        return getChildAdapterPosition(child);
    }

    /**
     * 处理按键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Super runs first; its result is returned for key-ups and for keys not handled below,
        // whether or not it consumed them.
        boolean result = super.dispatchKeyEvent(event);

        // 按键抬起的时候不处理
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Key-ups return super's result.
            return result;
        }

        int keyCode = event.getKeyCode();

        // 确认键
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && onItemListener != null && getAdapter() != null) {
            if(getAdapter().getItemCount() > 0){
                try{
                    RecyclerView.ViewHolder viewHolder =  findViewHolderForAdapterPosition(curtSlctItem);
                    onItemListener.onClick(viewHolder.itemView, curtSlctItem,getAdapter().getItemCount());
                }catch (Exception e){
                }
            }
        }

        // isVertical is false without a layout manager, so the horizontal branch applies.
        if(isVertical()){
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                int clickPosition = curtSlctItem - 1;
                // UP at position 0 is consumed without moving; UP to an unbound item is also
                // consumed with no move.
                if(clickPosition == -1){
                    return true;
                }
                RecyclerView.ViewHolder downHolder = findViewHolderForAdapterPosition(clickPosition);
                if(downHolder != null){
                    View downView = downHolder.itemView;;
                    if(downView == null){
                        return true;
                    }
                    slctItem(clickPosition,hasFocus());
                    // 计算选中view或者滚动到中间
                    int height = getHeight() / 2;
                    int top = downView.getBottom() - downView.getHeight() / 2;
                    int c = height - top;
                    smoothScrollBy(0,-c);
                }
                return true;
            }

            if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                // There is no upper bound check; past the last item no holder is found and the key
                // is consumed with no move.
                int clickPosition = curtSlctItem + 1;
                RecyclerView.ViewHolder downHolder = findViewHolderForAdapterPosition(clickPosition);
                if(downHolder != null){
                    View downView = downHolder.itemView;;
                    if(downView == null){
                        return true;
                    }
                    slctItem(clickPosition,hasFocus());

                    // 判断是否触底,触底平移到最末尾
                    if(isVisBottom(this)){
                        Log.i(TAG," downView isVisBottom");
                        smoothScrollToPosition(getLastVisiblePosition());
                    }else{
                        // 计算选中view或者滚动到中间
                        int top = downView.getTop() + downView.getHeight() / 2;
                        int height = getHeight() / 2;
                        int distance = top - height;
                        smoothScrollBy(0,distance);
                    }
                }
                return true;
            }
        }else{
            if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                int clickPosition = curtSlctItem + 1;
                RecyclerView.ViewHolder downHolder = findViewHolderForAdapterPosition(clickPosition);
                if(downHolder != null){
                    View downView = downHolder.itemView;;
                    if(downView == null){
                        return true;
                    }
                    slctItem(clickPosition,hasFocus());

                    // 判断是否触底,触底平移到最末尾
                    if(isVisBottom(this)){
                        Log.i(TAG," downView isVisBottom");
                        smoothScrollToPosition(getLastVisiblePosition());
                        // This branch returns super's result rather than true.
                        return result;
                    }else{
                        // 计算选中view或者滚动到中间
                        int top = downView.getLeft() + downView.getWidth() / 2;
                        int height = getWidth() / 2;
                        int distance = top - height;
                        smoothScrollBy(distance,0);
                    }
                }
                return true;
            }
            if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                // Position 0 gives -1 here, which finds no holder; with no holder this branch
                // falls through and returns super's result instead of true.
                int clickPosition = curtSlctItem - 1;
                RecyclerView.ViewHolder downHolder = findViewHolderForAdapterPosition(clickPosition);
                if(downHolder != null){
                    View downView = downHolder.itemView;;
                    if(downView == null){
                        return true;
                    }
                    slctItem(clickPosition,hasFocus());
                    // 计算选中view或者滚动到中间
                    int height = getWidth() / 2;
                    int top = downView.getRight() - downView.getWidth() / 2;
                    int c = height - top;
                    smoothScrollBy(-c,0);
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Needs a LinearLayoutManager or a subclass such as GridLayoutManager, since the manager is
     * cast.
     */
    private boolean isVertical() {
        if (getLayoutManager() != null) {
            return ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL;
        }
        return false;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        ILog.itag(TAG, "requestFocus ");
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        ILog.itag(TAG, "onInterceptTouchEvent ");
        return super.onInterceptTouchEvent(e);
    }

    /**
     * True when at least one child is attached and the last adapter item is visible; it casts the
     * manager the same way as isVertical.
     */
    private boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1) {
            return true;
        }
        return false;
    }

    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 当前item是否处于grid右边界
     */
    public boolean isRightEdge(int position) {
        // cellCount counts the spans used from item 0 through position. In a vertical grid with
        // span 3 and size-1 items, position 2 gives 3, a row end. In a horizontal grid, itemCount
        // 10 and span 3 give mods 1 and threshold 9, so only cellCount 10 (position 9) counts. Any
        // other layout manager gives false.
        boolean isRightEdge = false;
        LayoutManager lm = getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = ((GridLayoutManager) lm);
            GridLayoutManager.SpanSizeLookup slp = glm.getSpanSizeLookup();
            int spanCount = glm.getSpanCount();
            int itemCount = glm.getItemCount();
            int cellCount = 0;
            for (int index = 0; index <= position; index++) {
                cellCount += slp.getSpanSize(index);
            }
            if (isVertical()) {
                if (cellCount % glm.getSpanCount() == 0) {
                    isRightEdge = true;
                }
            } else {
                int mods = itemCount % spanCount;
                if (cellCount > (itemCount - (mods == 0 ? spanCount : mods))) {
                    isRightEdge = true;
                }
            }
        } else if (lm instanceof LinearLayoutManager) {
            // A vertical list counts every item as being on the right edge; a horizontal list
            // counts only the last item.
            if (isVertical()) {
                isRightEdge = true;
            } else {
                if (position == getLayoutManager().getItemCount() - 1) {
                    isRightEdge = true;
                }
            }
        }
        return isRightEdge;
    }

    /**
     * 当前item是否在grid左边界
     */
    public boolean isLeftEdge(int position) {
        // In a vertical grid an item starts a row when the spans before it fill whole rows: span 3
        // with size-1 items means positions 0, 3 and 6. In a horizontal grid, only the first
        // spanCount cells count.
        boolean isLeftEdge = false;
        LayoutManager lm = getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = ((GridLayoutManager) lm);
            GridLayoutManager.SpanSizeLookup slp = glm.getSpanSizeLookup();
            int spanCount = glm.getSpanCount();
            int cellCount = 0;
            for (int index = 0; index <= position; index++) {
                cellCount += slp.getSpanSize(index);
            }
            if (isVertical()) {
                if ((cellCount - slp.getSpanSize(position)) % spanCount == 0) {
                    isLeftEdge = true;
                }
            } else {
                if (cellCount <= spanCount) {
                    isLeftEdge = true;
                }
            }
        } else if (lm instanceof LinearLayoutManager) {
            if (isVertical()) {
                isLeftEdge = true;
            } else {
                if (position == 0) {
                    isLeftEdge = true;
                }
            }
        }
        return isLeftEdge;
    }

    /**
     * 当前item是否在grid上边界
     */
    public boolean isTopEdge(int position) {
        // In a vertical grid the top edge is the first row, where cellCount ≤ spanCount. In a
        // horizontal grid it is an item starting a column. A vertical list counts only position 0,
        // and a horizontal list counts every item.
        boolean isTopEdge = false;
        LayoutManager lm = getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = ((GridLayoutManager) lm);
            GridLayoutManager.SpanSizeLookup slp = glm.getSpanSizeLookup();
            int spanCount = glm.getSpanCount();
            int cellCount = 0;
            for (int index = 0; index <= position; index++) {
                cellCount += slp.getSpanSize(index);
            }
            if (isVertical()) {
                if (cellCount <= spanCount) {
                    isTopEdge = true;
                }
            } else {
                if ((cellCount - slp.getSpanSize(position)) % spanCount == 0) {
                    isTopEdge = true;
                }
            }
        } else if (lm instanceof LinearLayoutManager) {
            if (isVertical()) {
                if (position == 0) {
                    isTopEdge = true;
                }
            } else {
                isTopEdge = true;
            }
        }
        return isTopEdge;
    }

    /**
     * 当前item是否grid下边界
     */
    public boolean isBottomEdge(int position) {
        // The vertical grid uses the same last-row threshold as the horizontal case of
        // isRightEdge; e.g. itemCount 9 and span 3 give mods 0 and threshold 6, so positions 6 to
        // 8 count. A horizontal grid ends a column when cellCount is a multiple of spanCount.
        boolean isBottomEdge = false;
        LayoutManager lm = getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = ((GridLayoutManager) lm);
            GridLayoutManager.SpanSizeLookup slp = glm.getSpanSizeLookup();
            int itemCount = glm.getItemCount();
            int spanCount = glm.getSpanCount();
            int cellCount = 0;
            int mods = 0;
            for (int index = 0; index <= position; index++) {
                cellCount += slp.getSpanSize(index);
            }
            if (isVertical()) {
                mods = itemCount % spanCount;
                if (cellCount > (itemCount - (mods == 0 ? glm.getSpanCount() : mods))) {
                    isBottomEdge = true;
                }
            } else {
                if (cellCount % (spanCount) == 0) {
                    isBottomEdge = true;
                }
            }
        } else if (lm instanceof LinearLayoutManager) {
            if (isVertical()) {
                if (position == getLayoutManager().getItemCount() - 1) {
                    isBottomEdge = true;
                }
            } else {
                isBottomEdge = true;
            }
        }
        return isBottomEdge;
    }
}
