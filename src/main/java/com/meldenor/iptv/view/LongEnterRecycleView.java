/*
 * A horizontal RecyclerView for D-pad TV navigation that keeps two positions of its own: curIndex,
 * the item meant to hold focus, and curPlayIndex, the item that is playing. Left and right key
 * presses move curIndex one step, clamp it to the item count the owner supplies through
 * setItemCount, and scroll it into view. The other methods look up the bound LabelAdapter holder
 * at either index to restore focus or repaint its background. The owner must keep itemCount and
 * both indices in step with the adapter, because nothing here reads them from it.
 */
package com.meldenor.iptv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldenor.iptv.ui.control.ad.LabelAdapter;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.brivetor.oange.R;

public class LongEnterRecycleView extends RecyclerView {
    private int curIndex = 0; //标记当前item视图位置用以标记哪个item获得焦点
    private int curPlayIndex = 0;
    /**
     * Upper bound for curIndex in dispatchKeyEvent; it is not read from the adapter, so it stays 0
     * until setItemCount is called.
     */
    private int itemCount = 0;
    /**
     * Set by the owner and separate from the View's own focus state; only
     * setViewHolderBackgroundByPlay reads it.
     */
    private boolean hasFocus = false;

    public boolean isHasFocus() {
        return hasFocus;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setCurIndex(int index) {
        this.curIndex = index;
    }

    public void setCurPlayIndex(int index) {
        this.curPlayIndex = index;
    }

    /**
     * 设置当前view拥有焦点
     */
    public void reSetFocus() {
        // Focus goes to the holder's linear layout; if no view is bound at curIndex (scrolled off
        // or not yet laid out), nothing happens.
        LabelAdapter.LabelHolder holderCur = getLabelHolder(curIndex);
        if (holderCur != null) {
            holderCur.getLinearLayout().requestFocus();
        }
    }

    public void setViewHolderBackgroundByPlay() {
        LabelAdapter.LabelHolder holder = getLabelHolder(curPlayIndex);
        if (holder != null) {
            // The highlight and the slight enlargement apply only while the owner has marked the
            // list as focused; otherwise the call does nothing.
            if (hasFocus) {
                holder.getLinearLayout().setBackgroundResource(R.drawable.item_horitation_fucs);
                if (hasFocus) {
                    // The parent is asked to lay out and redraw so that the scaled item is
                    // repainted.
                    ViewCompat.animate(holder.getLinearLayout()).scaleX(1.01f).scaleY(1.08f).start();
                    ((ViewGroup) holder.getLinearLayout().getParent()).requestLayout();

                    ((ViewGroup) holder.getLinearLayout().getParent()).invalidate();
                }
            }

        }
    }

    public void setViewHolderBackground(String operate) {
        LabelAdapter.LabelHolder holder = getLabelHolder(curPlayIndex);
        // When the playing item has no bound view, the adapter is told the item changed, with
        // payload 101, so the item is rebound with that payload.
        if (holder != null) {
            // The operate keyword picks the drawable: "before" gives red, "future" gives gray, and
            // anything else gives yellow.
            if (DUtils.iEquals(operate, "before")) {
                holder.getLinearLayout().setBackgroundResource(R.drawable.item_red_blus);
            } else if (DUtils.iEquals(operate, "future")) {
                holder.getLinearLayout().setBackgroundResource(R.drawable.item_gray_blus);
            } else {
                holder.getLinearLayout().setBackgroundResource(R.drawable.item_yellow_blus);
            }
        } else {
            // 视图不可见时通过局部刷新更新该item
            this.getAdapter().notifyItemChanged(curPlayIndex, Integer.valueOf(101));
        }
    }


    public LabelAdapter.LabelHolder getLabelHolder(int index) {
        // Returns null when no view is bound at that adapter position; the cast assumes every
        // holder in this list is a LabelAdapter.LabelHolder.
        return ((LabelAdapter.LabelHolder) findViewHolderForAdapterPosition(index));
    }

    public void getCurLabelHolderRequestFocus() {
        LabelAdapter.LabelHolder holder = getLabelHolder(curIndex);
        if (holder != null) {
            // Unlike reSetFocus, this focuses the holder's relative layout rather than its linear
            // layout.
            holder.getRelativeLayout().requestFocus();
        }
    }


    public LongEnterRecycleView(Context context) {
        super(context);
    }

    public LongEnterRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initScrollToPosition() {
        // Keeps two items before the focused one on screen: curIndex 5 scrolls to position 3,
        // while curIndex 0 or 1 clamps to 0.
        int index = this.curIndex - 2;
        if (index < 0)
            index = 0;
        this.scrollToPosition(index);
    }

    public void scrollToNext(int newIndex) {
        //获取视图移动距离是几个单位
        int moveUnits = curIndex - curPlayIndex;

        curIndex = newIndex;
        // The smooth scroll runs over later frames, so the holder looked up next exists only if
        // that position already has a bound view; otherwise only a log line is written and no
        // background is set.
        this.smoothScrollToPosition(curIndex);
        LabelAdapter.LabelHolder holder = ((LabelAdapter.LabelHolder) findViewHolderForAdapterPosition(newIndex));

        if (holder == null) {
            AppLog.out("找不到元素");
        } else {
            AppLog.out("设置元素");
            holder.getLinearLayout().setBackgroundResource(R.drawable.item_gray_blus);
        }

    }


    public LinearLayoutManager getLinearLayoutManager() {
        // Throws ClassCastException if a layout manager other than LinearLayoutManager is set.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.getLayoutManager();
        return linearLayoutManager;
    }

    /**
     * 左右按键移动item，在头尾处停住，并处理item获取焦点的事件
     *
     * @param keyEvent 按键事件
     * @return 是否处理该事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int direction = 0;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View focusView = getFocusedChild();
                View focusedView = null;
                // 使用FocusFinder在该RecyclerView内找其他需要获取焦点的View
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    direction = -1;
                    try {
                        // The search runs only inside this RecyclerView, so a null result means
                        // the focused child is already the first or last reachable item.
                        focusedView = FocusFinder.getInstance().findNextFocus(this, focusView, FOCUS_LEFT);
                    } catch (Exception e) {
                        //如果奇怪的bug捕获exc 继续
                    }
                } else {
                    direction = 1;
                    try {
                        focusedView = FocusFinder.getInstance().findNextFocus(this, focusView, FOCUS_RIGHT);
                    } catch (Exception e) {
                    }

                }
                // At either end the event is consumed and focus stays on the current child, so
                // focus cannot leave the list sideways and curIndex stays unchanged.
                if (focusedView == null) {
                    // 如果找不到，就自己直接获取焦点
                    focusView.requestFocus();
                    return true;

                }
            }
        }

        // direction is non-zero only for a left or right key-down that found a next view; key-up
        // events and other keys reach super untouched.
        if (direction != 0) {//左右键被按下
            curIndex = curIndex + direction;
            if (curIndex < 0) {
                curIndex = 0;
            }
            // Clamps to 0..itemCount-1: with itemCount 10, curIndex 9 plus a right press gives 10,
            // which is set back to 9. If itemCount is 0, this step leaves curIndex at -1.
            if (curIndex >= this.itemCount) {
                curIndex = itemCount - 1;
            }
            smoothScrollToPosition(curIndex);
        }
        // The event still goes to super, so the normal focus movement runs after the index update.
        return super.dispatchKeyEvent(keyEvent);
    }

}
