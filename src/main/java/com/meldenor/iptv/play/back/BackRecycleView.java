/*
 * Horizontal programme list that tracks its own focus index and the playing index, and keeps D-pad
 * focus inside the list. dispatchKeyEvent steps curIndex on left and right presses and
 * smooth-scrolls to it. Callers set curIndex, curPlayIndex, itemCount and the hasFocus flag so
 * they match the adapter. The other methods look up the BackAdapter.LabelHolder at one of those
 * indices to restyle it or request focus on it, and most of them skip that view work when the
 * position has no laid-out view.
 */
package com.meldenor.iptv.play.back;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.brivetor.oange.R;

public class BackRecycleView extends RecyclerView {
    private int curIndex = 0;//当前焦点坐标(跟随左右键移动)
    private int curPlayIndex = 0;//当前播放频道坐标

    /**
     * This must equal the adapter's item count, since it is the upper bound for curIndex in
     * dispatchKeyEvent.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    private int itemCount = 0;

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setCurPlayIndex(int curPlayIndex) {
        this.curPlayIndex = curPlayIndex;
    }

    /**
     * Changed only through setHasFocus; focus events in this class never update it.
     */
    private boolean hasFocus = false;//判断本recyclerview是否获得焦点

    public boolean isHasFocus() {
        return hasFocus;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    //创建自定义的recyclerview
    public BackRecycleView(Context context) {
        super(context);
    }

    public BackRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //重置recyclerview焦点到当前焦点坐标
    public void reSetFocus() {
        // Focus goes to the coloured LinearLayout here, unlike getCurLabelHolderRequestFocus,
        // which focuses the FrameLayout that carries the adapter's listeners.
        BackAdapter.LabelHolder holder = (BackAdapter.LabelHolder) getLabelHolder(curIndex);
        if (holder != null) {
            holder.getLinearLayout().requestFocus();
        }
    }

    //显示正在播放的频道的UI
    public void setViewHolderBackgroundByPlay() {
        // Gives the playing item the focused look and the same 1.09 by 1.28 scale as
        // BackAdapter.changeUi, but only while the hasFocus flag is set and the item is laid out.
        BackAdapter.LabelHolder holder = (BackAdapter.LabelHolder) getLabelHolder(curPlayIndex);
        if(holder!=null) {
            if (hasFocus) {
                holder.getRelativeLayout().setBackgroundResource(R.drawable.item_fucs);
                holder.getLinearLayout().setBackgroundResource(R.drawable.item_horitation_fucs);
                holder.setSelect(true);
                if (hasFocus) {
                    ViewCompat.animate(holder.getLinearLayout()).scaleX(1.09f).scaleY(1.28f).start();
                    ViewGroup vp = (ViewGroup) holder.getLinearLayout().getParent();
                    vp.requestLayout();
                    vp.invalidate();
                }
            }
        }
    }

    //调用取消播放时播放的ViewHolder背景
    public void setViewHolderBackground(String billType) {

        BackAdapter.LabelHolder holder = (BackAdapter.LabelHolder) getLabelHolder(curPlayIndex);
        if (holder != null) {//holder==null 说明频道不在当前显示范围
            holder.getRelativeLayout().setBackgroundResource(R.drawable.transparent);
            holder.setSelect(false);
            // Chooses the unfocused colour by bill type; any type other than before or future gets
            // the now colour.
            if (DUtils._equals(billType,"before")){
                holder.getLinearLayout().setBackgroundResource(R.drawable.item_red_blus);
            }else if (DUtils._equals(billType,"future")){
                holder.getLinearLayout().setBackgroundResource(R.drawable.item_gray_blus);
            }else {
                holder.getLinearLayout().setBackgroundResource(R.drawable.item_yellow_blus);
            }

        } else {
            // With no laid-out view, the adapter is told to update that position with UPDATE_STATE
            // as the payload, which reaches its payload overload of onBindViewHolder.
            getAdapter().notifyItemChanged(curPlayIndex, BackAdapter.UPDATE_STATE);
        }
    }

    //获取LabelHolder  adaterPosition:对应的itemView的坐标
    public BackAdapter.LabelHolder getLabelHolder(int adaterPosition) {
        // Returns null when the position has no laid-out view; the cast assumes this list is bound
        // to a BackAdapter.
        BackAdapter.LabelHolder holder = (BackAdapter.LabelHolder) findViewHolderForAdapterPosition(adaterPosition);
        return holder;
    }

    /**
     * 设置当前选框的框到当前焦点坐标
     */
    public void getCurLabelHolderRequestFocus() {
        BackAdapter.LabelHolder holder = (BackAdapter.LabelHolder) findViewHolderForAdapterPosition(curIndex);
        if (holder != null) {
            holder.getRelativeLayout().requestFocus();
        }
    }

    public void initScrollToPosition() {
        // Scrolls to two items before the focus index, clamped at 0; for example, curIndex 5
        // scrolls to 3 and curIndex 1 scrolls to 0.
        int p = curIndex - 2;
        if (p < 0) p = 0;
        scrollToPosition(p);
    }

    public void scrollToNext(int position) {
        int dif = curIndex - curPlayIndex;
        curIndex = position;
        smoothScrollToPosition(curIndex);
        // The smooth scroll has only just started, so the target may not be laid out yet; in that
        // case only a log line is written and no highlight is painted.
        BackAdapter.LabelHolder holder = (BackAdapter.LabelHolder) findViewHolderForAdapterPosition(position);
        if (holder == null) {
            AppLog.out("找不到元素");
            return;
        }
        AppLog.out("设置元素");
        holder.getLinearLayout().setBackgroundResource(R.drawable.item_horitation_fucs);
    }

    //获取LinearLayoutManager
    public LinearLayoutManager getLinearLayoutManager() {
        return (LinearLayoutManager) getLayoutManager();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Stays 0 for key-up events and for keys other than left and right, so those pass straight
        // to super without moving curIndex.
        int direction = 0;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            View nextFocus = null;
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The direct child holding focus is the starting point for FocusFinder; it may be
                // null.
                View currentFocus = getFocusedChild();
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    direction = -1;
                    //找该View上，左边的那个焦点View
                    try {
                        // The search is limited to this RecyclerView, and an exception is treated
                        // the same as finding no target.
                        nextFocus = FocusFinder.getInstance().findNextFocus(this, currentFocus, View.FOCUS_LEFT);
                    } catch (Exception e) {
                        nextFocus = null;
                    }

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    direction = 1;
                    //找该View上，右边的那个焦点View
                    try {
                        nextFocus = FocusFinder.getInstance().findNextFocus(this, currentFocus, View.FOCUS_RIGHT);
                    } catch (Exception e) {
                        nextFocus = null;
                    }
                }
                // At either end of the list, focus is handed back to the current item and the key
                // is consumed, so focus does not leave the list sideways and curIndex is not
                // changed.
                if (nextFocus == null) {
                    //该方向没有可以获取焦点的View了，那么把当前的View重新获取焦点
                    if (currentFocus != null) {
                        currentFocus.requestFocus();
                    }
                    return true;
                }
            }
        }
        //代表左右哪个方向键按下了
        if (direction != 0) {
            // Reached only when a neighbour was found; for example, curIndex 2 with LEFT gives 1.
            // The clamp keeps the result within 0 to itemCount-1 if itemCount or curIndex were set
            // out of step with the views.
            curIndex += direction;
            if (curIndex < 0) {
                curIndex = 0;
            }
            if (curIndex >= itemCount) {
                curIndex = itemCount - 1;
            }
            smoothScrollToPosition(curIndex);
        }
        // The event still goes to super, so the framework performs the normal focus movement;
        // curIndex only follows it.
        return super.dispatchKeyEvent(event);
    }
}
