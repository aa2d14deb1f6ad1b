/*
 * A vertical RecyclerView for TV remote navigation that tracks its own selected index instead of
 * letting rows take focus. D-pad up and down move currentIndex through setCurrentIndex, which
 * jumps to the row and reports the old and new positions to the item-selected listener. A click
 * reports the current index and its row view. In full-screen mode, dispatchDraw measures the
 * current row's height once and pads the top and bottom so a row-sized rectangle sits in the
 * middle. onDraw then paints a focused or unfocused frame there, with a shadow when focused.
 */
package org.android.isprtv.library.widget.tvlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.android.isprtv.library.ILog;
import org.android.isprtv.library.R;
import org.android.isprtv.library.utils.UiUtils;

public class TvLiveMenu extends RecyclerView {
    private TvLiveMenu.OnClickListener onClickListener;
    private LinearLayoutManager linearLayoutManager;
    private OnItemSelectedListener onItemSelectedListener;
    public OnKeySelectListener onKeySelectListener;
    /**
     * Starts at -1 until the first selection. setCurrentIndex clamps negatives to 0, and
     * getItemHeight resets it to 0 when it is past the item count.
     */
    public int currentIndex = -1;
    private int oldTemp;//上个焦点选区
    private int mPadding = 0;
    /**
     * Built only in dispatchDraw, in the same step that makes mPadding non-zero; onDraw returns
     * early while mPadding is 0, so it never reads this as null.
     */
    private Rect rectCenter;
    private Drawable centerDrawable;
    private Drawable hasFocusDrawable;
    private Drawable noneFocusDrawable;
    private Drawable shadow;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isFullScreen;//是否全屏 全屏的时候才计算item 的高度

    public TvLiveMenu(Context context) {
        this(context, (AttributeSet) null);
    }

    public TvLiveMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvLiveMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    private void initView() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setClipChildren(true);
        // Lets rows scroll into the top and bottom padding around the centered frame instead of
        // being cut off there.
        this.setClipToPadding(false);
        // A ViewGroup skips onDraw unless this is cleared, and the frame is painted in onDraw.
        this.setWillNotDraw(false);
        this.setHasFixedSize(true);

        // The list itself keeps focus and receives every key; selection lives in currentIndex, not
        // in child focus.
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        hasFocusDrawable = getResources().getDrawable(R.drawable.shape_focus_bg);
        shadow = getResources().getDrawable(R.drawable.shadow_focus);
        noneFocusDrawable = getResources().getDrawable(R.drawable.shape_focus_false_bg);

        this.linearLayoutManager = new LinearLayoutManager(this.getContext()) {
            // Makes every smoothScrollToPosition call in this class jump without animation.
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                //TODO 滚动移动速定
                super.scrollToPosition(position);
            }
        };
        this.linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.setLayoutManager(linearLayoutManager);
        // Turns a plain view click into the index-based callback; the TvLiveMenu.OnClickListener
        // overload below only stores the listener.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null && getLayoutManager() != null) {
                    onClickListener.onClick(currentIndex, getLayoutManager().findViewByPosition(currentIndex));
                }
            }
        });
    }

    /**
     * Cleared after the first decorated onDraw, which scrolls once to currentIndex.
     */
    boolean isFirst = true;

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getAdapter() == null) {
            return;
        }
        if (getAdapter().getItemCount() == 0) {
            return;
        }

        // Runs until mPadding becomes non-zero, then never again, so later size changes are
        // ignored. Example: a height of 600 and a row of 100 give y = 250, so rectCenter spans 250
        // to 350, exactly one row.
        if (isFullScreen && mPadding == 0) {//只全屏才用计算
            int h = getHeight();
            int itemHeight = getItemHeight();
            // No laid-out row yet, so nothing is padded and the next dispatch tries again.
            if (itemHeight == 0)
                return;
            int y = (h - itemHeight) / 2;
            // A row taller than the list leaves mPadding at 0, so the measurement is repeated on
            // every frame and no frame is drawn.
            mPadding = y <= 0 ? 0 : y;
            setPadding(0, mPadding, 0, mPadding);
            rectCenter = null;
            rectCenter = new Rect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
        }
    }

    /**
     * 获取itemView高度
     * 只在全屏的时候用到
     */
    public int getItemHeight() {
        if (getAdapter() == null) {
            return 0;
        }
        if (getAdapter().getItemCount() == 0) {
            return 0;
        }
        // Changes the selection as a side effect without notifying the item-selected listener.
        if (currentIndex >= getAdapter().getItemCount()) {
            currentIndex = 0;
        }
        RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(currentIndex);
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, such as index
        // -1; the catch turns that into height 0.
        try {
            return viewHolder.itemView.getHeight();
        } catch (Exception e) {
            return 0;
        }

    }


    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        ILog.d("TvLiveMenu", "onDraw");
        if (getAdapter() == null) {
            return;
        }
        if (getAdapter().getItemCount() == 0) {
            return;
        }
        // Only full-screen lists that have computed their padding get the frame.
        if (mPadding == 0) {
            return;
        }
        ILog.itag("TvLiveMenu", "绘制");
        centerDrawable = hasFocus() ? hasFocusDrawable : noneFocusDrawable;
        //绘制有焦点的边框  阴影
        if (this.hasFocus()) {
            // The shadow goes down first so the frame is drawn over it.
            UiUtils.drawDrawableAt(canvas, rectCenter, shadow);
        }
        UiUtils.drawDrawableAt(canvas, rectCenter, centerDrawable);
        //第一次绘制时 滚动到当前选定的位置
        if (isFirst) {
            smoothScrollToPosition(currentIndex);
            isFirst = false;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getLayoutManager() == null || getChildCount() == 0) {
            return super.onKeyDown(keyCode, event);
        } else {
            //事件监听
            if (onKeySelectListener != null && onKeySelectListener.onKey(keyCode, currentIndex, getAdapter().getItemCount())) {
                return true;
            }
            // Up at index 0 and down at the last index fall through to super.
            if (KeyEvent.KEYCODE_DPAD_UP == keyCode && currentIndex > 0) {
                setCurrentIndex(currentIndex - 1);
                return true;
            }
            if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode && currentIndex < getAdapter().getItemCount() - 1) {
                setCurrentIndex(currentIndex + 1);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (getAdapter() == null) {
                    return super.dispatchKeyEvent(event);
                }
                int itemCount = getAdapter().getItemCount();
                // Swallows down presses at the last row so focus cannot leave the list downward.
                // An empty list with currentIndex -1 matches too (-1 == 0 - 1).
                if (currentIndex == itemCount - 1) {
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    //列表为空时不接收焦点
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (getAdapter() != null && getAdapter().getItemCount() == 0) {
            // The request is reported as handled while the list stays unfocused.
            return true;//直接消耗 不获得焦点
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void removeHandlerCallBack() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(final int currentIndex) {
        // Only negative values are clamped here; the upper bound is checked by callers such as
        // onKeyDown.
        int currentIndex1 = currentIndex <= 0 ? 0 : currentIndex;
        // The previous value is saved before the overwrite so the listener receives both.
        this.oldTemp = this.currentIndex;
        ILog.i("TvLiveMenu", ">>>>>", currentIndex1);
        smoothScrollToPosition(currentIndex1);
        this.currentIndex = currentIndex1;
        // May be null when the target row is not laid out yet.
        View view = getLayoutManager().findViewByPosition(this.currentIndex);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(oldTemp, this.currentIndex, view);
        }
    }


    @Override
    public boolean isInTouchMode() {
        boolean b = super.isInTouchMode();
        // On API 19 and above, this reports false only while the list has focus and the system is
        // not in touch mode, and true otherwise.
        if (Build.VERSION.SDK_INT >= 19) {
            if (hasFocus() && !b) {
                return false;
            }
            return true;
        }
        return b;
    }


    public void setOnKeySelectedListener(OnKeySelectListener onKeySelectListener) {
        this.onKeySelectListener = onKeySelectListener;
    }

    public interface OnKeySelectListener {
        /**
         * Receives the key code, the current index and the item count; returning true consumes the
         * key.
         */
        boolean onKey(int keyCode, int position, int allPosotion);
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {

        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        /**
         * oldTemp is the previous index, which is -1 on the first selection.
         */
        void onItemSelected(int oldTemp, int currentIndex, View view);
    }

    public void setOnClickListener(TvLiveMenu.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int currentIndex, View view);
    }
}
