/*
 * A RecyclerView for D-pad (remote control) use that takes focus itself, blocks focus from
 * reaching its rows through normal traversal, and tracks one current row in curtItem. The current
 * row is shown by swapping row backgrounds between a focus drawable, an unfocused drawable and
 * transparent. requestItem and dispatchKeyEvent move curtItem, and requestChildFocus reads it to
 * send focus back to that row. getChildDrawingOrder draws the focused child last, and the
 * isLeftEdge, isRightEdge, isTopEdge and isBottomEdge tests work out from span sizes whether a
 * position sits on a border of a grid or linear layout.
 */
package org.android.isprtv.library.widget.tvlist;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.android.isprtv.library.ILog;
import org.android.isprtv.library.R;

/**
 * <pre>
 *     desc   : 处理按键焦点与选中背景的RecyclerView
 * </pre>
 */
public class SlctRecyclerView extends RecyclerView implements View.OnFocusChangeListener {
    /**
     * Log tag for the ILog calls; the Log.i calls in dispatchKeyEvent use the same text, partly as
     * a literal.
     */
    private static final String TAG = "FocusRecyclerView";

    /**
     * Hook contract that receives a key event and returns true to claim it.
     */
    public interface OnInterceptListener {
        boolean onIntercept(KeyEvent keyCode);
	}

    /**
     * Adapter position of the current row, starting at 0; requestItem sets it, the D-pad cases of
     * dispatchKeyEvent move it, and requestChildFocus reads it.
     */
    private int curtItem = 0;
	/**
	 * Child index of the focused row, recomputed on every getChildDrawingOrder call.
	 */
	private int mPosition;


    public SlctRecyclerView(Context context) {
        this(context, null);
    }

    public SlctRecyclerView(Context context, AttributeSet attrs) {
        // -1 is passed on as the default style to the three-argument constructor, which all
        // constructors reach.
        this(context, attrs, -1);
    }

    public SlctRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * The context, attributes and style are not read; setup happens in initView.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        initView();
    }

    /**
     * Configures the list for key focus: it is focusable even in touch mode, and with item
     * animations off, data changes show at once.
     */
    private void initView() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus requests stop at this view, so the rows do not take focus through normal
        // traversal.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Without this, getChildDrawingOrder below is never consulted.
        setChildrenDrawingOrderEnabled(true);
        // With clipping off, drawing that a row or its background makes outside the row's bounds
        // or inside the padding is not cut off.
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
		setItemAnimator(null);
        setOnFocusChangeListener(this);
    }

    @Override
    public View focusSearch(int direction) {
        ILog.etag(TAG,"focusSearch ");
        return super.focusSearch(direction);
    }

    /**
     * Width left for children inside the horizontal padding.
     */
    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Height left for children inside the vertical padding.
     */
    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        ILog.etag(TAG,"onFocusChanged ");
    }

    /**
     * Registered on this view in initView, so this view's focus changes arrive here and cause
     * nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Moves the current row to pos and paints it: the old current row turns transparent, then the
     * new one gets the focus drawable when hasFocus is true and the unfocused drawable otherwise.
     * Example with 10 items and curtItem 2: requestItem(5, true) clears row 2, asks row 5 for
     * focus, sets curtItem to 5 and paints row 5 focused. requestItem(12, true) or any call with
     * hasFocus false resets curtItem to 0 and paints row 0 instead.
     */
    public void requestItem(int pos, boolean hasFocus) {
        Adapter ada =  getAdapter();
        // An empty or missing adapter only resets the index; nothing is painted.
        if (ada == null || ada.getItemCount() == 0){
            curtItem = 0;
        } else {
            ViewHolder curtVh = findViewHolderForAdapterPosition(curtItem);
            if (curtVh != null) {
				View curtView = curtVh.itemView;
				curtView.setBackgroundResource(android.R.color.transparent);
			}
			if (hasFocus){
                if (pos >= 0 && ada.getItemCount() > pos){
            		// Only a laid-out pos can take focus. findViewHolderForAdapterPosition returns
            		// null for off-screen positions.
            		ViewHolder posVh = findViewHolderForAdapterPosition(pos);
            		if (posVh != null) {
            			posVh.itemView.requestFocus();
            		}
            		curtItem = pos;
                } else {
                	curtItem = 0;
                }
            } else {
                curtItem = 0;
            }

        	// If the new current row is not laid out, no background is painted, but curtItem keeps
        	// its new value.
        	ViewHolder viewHolder = findViewHolderForAdapterPosition(curtItem);
            if (viewHolder == null){
                return;
            }

            View view = viewHolder.itemView;
            if (hasFocus)
                view.setBackgroundResource(R.drawable.shape_focus_bg);
            else
                view.setBackgroundResource(R.drawable.shape_focus_false_bg);
        }
    }


    @Override
    public boolean hasFocus() {
        ILog.itag(TAG,"hasFocus ");
        return super.hasFocus();
    }

    /**
     * On API 19 only, this view reports touch mode whenever it lacks focus; all other versions use
     * the default answer.
     */
    @Override
    public boolean isInTouchMode() {
        if(Build.VERSION.SDK_INT == 19){
            return !hasFocus() || super.isInTouchMode();
        }else{
            return super.isInTouchMode();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Focus entering any child is redirected to the item at curtItem. Nothing is redirected
        // when that item is not laid out.
        ViewHolder holder = findViewHolderForAdapterPosition(curtItem);
        if (holder == null) {
            return;
        }
        View view = holder.itemView;
        view.requestFocus();
    }

    /**
     * Scrolls just enough to bring the child's rectangle inside the padded area. Example, left to
     * right, horizontal, padded area 0..1000: a child spanning 900..1100 gives offScreenLeft 0 and
     * offScreenRight 100, so dx is min(900, 100) = 100; a child spanning -50..150 gives dx -50.
     * The vertical axis uses top and bottom the same way. It returns true only when it scrolled,
     * jumping when immediate and animating otherwise.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        ILog.itag(TAG,"requestChildRectangleOnScreen ");
        final int parentLeft = getPaddingLeft();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentTop = getPaddingTop();
        final int parentBottom = getHeight() - getPaddingBottom();
        final int childLeft = child.getLeft() + rectangle.left;
        final int childTop = child.getTop() + rectangle.top;
        final int childRight = childLeft + rectangle.width();
        final int childBottom = childTop + rectangle.height();

        // Each offScreen value is zero when that side fits; left and top are zero or negative,
        // right and bottom zero or positive.
        final int offScreenLeft = Math.min(0, childLeft - parentLeft);
        final int offScreenRight = Math.max(0, childRight - parentRight);
        final int offScreenTop = Math.min(0, childTop - parentTop);
        final int offScreenBottom = Math.max(0, childBottom - parentBottom);
        final int dy;
        final int dx;
        // A layout manager must be set before this runs; each axis is scrolled only if the manager
        // allows it.
        final boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        final boolean canScrollVertical = getLayoutManager().canScrollVertically();
        if (canScrollHorizontal) {
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                // In right-to-left layouts the right-side overflow wins; otherwise the left
                // overflow is kept, or the right edge offset when that is larger.
                dx = offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft, childRight - parentRight);
            } else {
                dx = offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft - parentLeft, offScreenRight);
            }
        } else {
            dx = 0;
        }
        if (canScrollVertical) {
            dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop - parentTop, offScreenBottom);
        } else {
            dy = 0;
        }
        if (dx != 0 || dy != 0) {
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

    /**
     * Always reports -1, meaning no baseline, whatever the children are.
     */
    @Override
    public int getBaseline() {
        int baseline = -1;
        ILog.itag(TAG,"getBaseline ");
        return baseline;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    /**
     * Casts to LinearLayoutManager (GridLayoutManager included), so the edge tests that call this
     * need such a manager.
     */
    private boolean isVertical() {
    	return getLayoutManager() != null && ((LinearLayoutManager) getLayoutManager()).getOrientation() == RecyclerView.VERTICAL;
    }


    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        ILog.itag(TAG,"requestFocus ");
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Draws the focused row last so it lies over its neighbours. mPosition assumes children are in
     * adapter order. Example: 5 children, first visible position 10, focused position 12 gives
     * mPosition 2; slot 4 returns 2 and slot 2 returns 4, so the focused child is drawn last and
     * the old last child takes its slot. A negative mPosition keeps natural order.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
		ILog.itag(TAG,"getChildDrawingOrder ");
    	View focusedChild = getFocusedChild();
        if (focusedChild == null) {
            return i;
        } else {
            int position_j = getChildAdapterPosition(focusedChild);
            mPosition = position_j - getFirstVisiblePosition();
            if (mPosition < 0) {
                return i;
            }
            if (i == childCount - 1) {
                // A mPosition past the last slot is clamped to it, leaving the order unchanged.
                if (mPosition > i) {
                    mPosition = i;
                }
                return mPosition;
            }
            if (i == mPosition) {
                return childCount - 1;
            }
            return i;
        }
    }

	/**
	 * Adapter position of child 0, or 0 when no child is attached, the same value as a list
	 * starting at position 0.
	 */
	public int getFirstVisiblePosition() {
		return getChildCount() == 0 ? 0 : getChildAdapterPosition(getChildAt(0));
	}

	/**
	 * Adapter position of the last attached child, or 0 when there are none.
	 */
	public int getLastVisiblePosition() {
		int childCount = getChildCount();
		return childCount == 0 ? 0 : getChildAdapterPosition(getChildAt(childCount - 1));
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Default dispatch runs first, so its result is what gets returned for any case that does
		// not return early.
		boolean ret = super.dispatchKeyEvent(event);
		View focusedChild = getFocusedChild();
		if (focusedChild == null){
			ILog.etag(TAG,"dispatchKeyEvent ",">>>>>",hasFocus());
			return ret;
		}

		// With a focused child, key-ups return the default dispatch result. Only other actions
		// reach the switch.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			return ret;
        }

        ILog.etag(TAG,"dispatchKeyEvent ",hasFocus());
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
            // The down case consumes every key-down, even when no row lies below.
            View downView = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_DOWN);
			if (downView != null){
                curtItem = getChildAdapterPosition(downView);
                focusedChild.setBackgroundResource(android.R.color.transparent);
                downView.setBackgroundResource(R.drawable.shape_focus_bg);
                downView.requestFocus();
                // Centres the new row vertically. Example: height 1000, row top 700 and height 100
                // gives 700 + 50 - 500 = 250 pixels down.
                smoothScrollBy(0, downView.getTop() + downView.getHeight() / 2 - getHeight() / 2);
            }
            Log.i("FocusRecyclerView"," downView is null:"+(downView == null));
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			View upView = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_UP);
			Log.i("FocusRecyclerView","upView is null:"+(upView == null));
            if (upView != null){
                curtItem = getChildAdapterPosition(upView);
                upView.requestFocus();

                focusedChild.setBackgroundResource(android.R.color.transparent);
                upView.setBackgroundResource(R.drawable.shape_focus_bg);

                // Centres the row from above. Example: height 1000, row bottom 200 and height 100
                // gives -(500 - 150) = -350, scrolling up so the row's centre at 150 moves to 500.
                smoothScrollBy(0, -(getHeight() / 2 - (upView.getBottom() - upView.getHeight() / 2)));
                return true;
			}
            // With no row above, the default dispatch result is returned.
            break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			View leftView = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_LEFT);
            Log.i(TAG,"leftView is null:"+(leftView == null));
            if (leftView != null){
                // Left and right step curtItem by one rather than reading the target's adapter
                // position, and return false when no target is found.
                curtItem--;
			    focusedChild.setBackgroundResource(android.R.color.transparent);
			    leftView.setBackgroundResource(R.drawable.shape_focus_bg);
			    leftView.requestFocus();
                return true;
            }
			return false;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			View rightView = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_RIGHT);
			if (rightView != null){
                curtItem++;
                focusedChild.setBackgroundResource(android.R.color.transparent);
                rightView.setBackgroundResource(R.drawable.shape_focus_bg);
                rightView.requestFocus();
                return true;
			}
			return false;
		default:
			break;

		}
		return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        ILog.itag(TAG,"onInterceptTouchEvent ");
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Always returns 0, whatever the rectangle.
     */
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    /**
     * Grid: position_j is the sum of span sizes of items 0 through position, i.e. where this item
     * ends. Vertical: the item ends a row when that sum is a multiple of the span count, e.g. span
     * 3, all size 1: position 2 gives 3 (true), position 3 gives 4 (false). Horizontal: lastSpan
     * is the size of the last column; with 10 items and span 3 it is 1, so only a sum above 9
     * (position 9) is true. Linear: every vertical row, or only the last horizontal item.
     */
    public boolean isRightEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup sizeLookup = manager.getSpanSizeLookup();
            // spanIndex holds the span count, not an index.
            int spanIndex = manager.getSpanCount();
            int itemCount = manager.getItemCount();
            int position_j = 0;
            for (int i = 0; i <= position; i++) {
                position_j += sizeLookup.getSpanSize(i);
            }
            if (isVertical()) {
                if (position_j % manager.getSpanCount() == 0) return true;
            } else {
            	int lastSpan = itemCount % spanIndex;
            	lastSpan = lastSpan == 0 ? spanIndex : lastSpan; 
                if (position_j > itemCount - lastSpan) {
                	return true;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (isVertical()) return true;
            else return position == getLayoutManager().getItemCount() - 1;
        }
        return false;
    }

    /**
     * Grid vertical: the item starts a row when its start sum is a multiple of the span count.
     * Grid horizontal: a sum within the span count means the first column, e.g. span 3, positions
     * 0 to 2 give sums 1 to 3 (true) and position 3 gives 4. Linear: every vertical row, or only
     * horizontal position 0.
     */
    public boolean isLeftEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup sizeLookup = manager.getSpanSizeLookup();
            int spanIndex = manager.getSpanCount();
            int position_j = 0;
            for (int i = 0; i <= position; i++) {
                position_j += sizeLookup.getSpanSize(i);
            }
            if (isVertical()) {
                // Example: span 3, all size 1, position 3 starts at sum 3, and 3 % 3 == 0, so it
                // starts a row.
                if ((position_j - sizeLookup.getSpanSize(position)) % manager.getSpanCount() == 0) return true;
            } else {
                if (position_j <= spanIndex) return true;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (isVertical()) return true;
            else return position == 0;
        }
        return false;
    }

    /**
     * Grid vertical: a sum up to the span count means the first row. Grid horizontal: the item
     * starts a column when its start sum is a multiple of the span count. Linear: vertical only
     * position 0, horizontal every item.
     */
    public boolean isTopEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup sizeLookup = manager.getSpanSizeLookup();
            int spanIndex = manager.getSpanCount();
            int position_j = 0;
            for (int i = 0; i <= position; i++) {
                position_j += sizeLookup.getSpanSize(i);
            }
            if (isVertical()) {
                if (position_j <= spanIndex) return true;
            } else {
                if ((position_j - sizeLookup.getSpanSize(position)) % spanIndex == 0) return true;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (isVertical()) return position == 0;
            else return true;
        }
        return false;
    }

    /**
     * Grid vertical: true in the last row, e.g. 7 items with span 3 give lastSpan 1, so only a sum
     * above 6 (position 6) counts. Grid horizontal: true when the item ends a column. Linear:
     * vertical only the last item, horizontal every item.
     */
    public boolean isBottomEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
        	GridLayoutManager manager = (GridLayoutManager) layoutManager;
        	GridLayoutManager.SpanSizeLookup sizeLookup = manager.getSpanSizeLookup();
            int itemCount = manager.getItemCount();
            int spanIndex = manager.getSpanCount();
            int position_j = 0;
            for (int i = 0; i <= position; i++) {
                position_j += sizeLookup.getSpanSize(i);
            }
			if (isVertical()) {
            	int lastSpan = itemCount % spanIndex;
            	lastSpan = lastSpan == 0 ? manager.getSpanCount() : lastSpan; 
				return position_j > (itemCount - (lastSpan));
			} else {
				return position_j % spanIndex == 0;
			}
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (isVertical())
            return position == getLayoutManager().getItemCount() - 1;
            else return true;
        }
        return false;
    }

    /**
     * True when at least one child is attached and the last visible item is the adapter's last; it
     * needs a LinearLayoutManager.
     */
    private boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();

        return childCount > 0 && lastVisibleItemPosition == itemCount - 1;
    }

}
