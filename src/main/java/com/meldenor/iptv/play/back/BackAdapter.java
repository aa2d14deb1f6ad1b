/*
 * Binds a list of ChannelBill programme entries to horizontal item cards and restyles each card as
 * it gains or loses focus. onBindViewHolder fills the texts and the colour for the bill type
 * through LabelHolder.setUi, and attaches a fresh InnClickListener that passes clicks and focus
 * changes to the optional outside listeners and then calls changeUi. The selected bill is shared
 * by setUi and changeUi, so it keeps its highlight whichever way focus moves. Its getKeyID is
 * called without a null check, so it must be set before any item is bound or focused.
 */
package com.meldenor.iptv.play.back;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.brivetor.oange.R;

import java.util.List;

public class BackAdapter extends RecyclerView.Adapter<BackAdapter.LabelHolder> {
    private List<ChannelBill> channelBills;//节目单列表
    private LayoutInflater mInflater;
    private OnItemFocusListener focusListener;
    private OnLabelClickListener onLabelClickListener;
    private Context context;
    private int defItem = -1;
    /**
     * Replacing it through the setter only affects cards bound or unfocused afterwards; cards
     * already on screen keep their old highlight until they are rebound.
     */
    private ChannelBill selectChannelBill;

    /**
     * Sent as a payload by BackRecycleView.setViewHolderBackground when the playing item has no
     * laid-out view.
     */
    public static final int UPDATE_STATE = 101;//更新状态
    public static final int UPDATE_NAME = 102;//更新名称

    public void setSelectChannelBill(ChannelBill selectChannelBill) {
        this.selectChannelBill = selectChannelBill;
    }

    /**
     * 构造方法
     *
     * @param mInflater 布局填充器
     * @param channels  节目单列表
     */
    public BackAdapter(LayoutInflater mInflater, Context context, List<ChannelBill> channels, ChannelBill selectChannelBill) {
        this.mInflater = mInflater;
        this.context = context;
        this.channelBills = channels;
        this.selectChannelBill = selectChannelBill;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLog.out("onCreateViewHolder调用");
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout params from item_back apply.
        return new LabelHolder(mInflater.inflate(R.layout.item_back, parent, false));
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        // The bound position parameter is used. It is then fixed into the listener, so callbacks
        // report the position from the last bind.
        int p = position;
        ChannelBill item = channelBills.get(p);
        // The new listener replaces any listener left on a recycled holder, so each card reports
        // the bill it now shows.
        setListener(holder, p, item);
        holder.setUi(item);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, so it falls through to the two-argument
        // overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        Object obj = payloads.get(0);
        if (obj instanceof Integer) {
        }
    }

    /**
     * On focus the card gets the focus frame and is scaled by 1.09 across and 1.28 down; for
     * example, a 200x100 card grows to about 218x128 around its pivot.
     */
    private void changeUi(boolean hasFocus, LabelHolder holder, ChannelBill item) {
        if (hasFocus) {
            holder.getLinearLayout().setBackgroundResource(R.drawable.item_horitation_fucs);
            holder.getRelativeLayout().setBackgroundResource(R.drawable.item_fucs);
            holder.setSelect(true);
            // translationZ is only set from API 21 on; on older versions the parent is instead
            // asked to lay out and redraw after the scale starts.
            if (Build.VERSION.SDK_INT >= 21) {
                ViewCompat.animate(holder.getLinearLayout()).scaleX(1.09f).scaleY(1.28f).translationZ(1).start();
            } else {
                ViewCompat.animate(holder.getLinearLayout()).scaleX(1.09f).scaleY(1.28f).start();
                ViewParent parent = holder.getLinearLayout().getParent();
                ((ViewGroup) parent).requestLayout();
                ((ViewGroup) parent).invalidate();
            }
        } else {
            // Losing focus clears the frame and restores the colour for the bill type; a type
            // other than before, future or now keeps whatever background the card already had.
            holder.getRelativeLayout().setBackgroundResource(R.drawable.transparent);
            holder.setSelect(false);
            switch (item.getBillType()) {
                case "before"://以前
                    holder.getLinearLayout().setBackgroundResource(R.drawable.item_red_blus);
                    break;
                case "future"://未来
                    holder.getLinearLayout().setBackgroundResource(R.drawable.item_gray_blus);
                    break;
                case "now"://当前播放
                    holder.getLinearLayout().setBackgroundResource(R.drawable.item_yellow_blus);
                    break;
            }
            // This runs after the type colour, so the selected bill keeps the focus background
            // even when it is not focused.
            if (DUtils._equals(selectChannelBill.getKeyID(), item.getKeyID())) {//如果等于
                holder.getLinearLayout().setBackgroundResource(R.drawable.item_horitation_fucs);
            }
            // Scaling back to 1 undoes the enlargement from the focused branch.
            if (Build.VERSION.SDK_INT >= 21) {
                ViewCompat.animate(holder.getLinearLayout()).scaleX(1.00f).scaleY(1.00f).translationZ(0).start();
            } else {
                ViewCompat.animate(holder.getLinearLayout()).scaleX(1.00f).scaleY(1.00f).start();
                ViewParent parent = holder.getLinearLayout().getParent();
                ((ViewGroup) parent).requestLayout();
                ((ViewGroup) parent).invalidate();
            }
        }
    }

    //item聚焦监听器
    public void setOnItemFocusListener(OnItemFocusListener listener) {
        this.focusListener = listener;
    }

    //单击事件监听器
    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    /**
     * One instance is created per bind and holds the holder, position and bill captured at that
     * bind; it serves as both the click and the focus listener of the card's FrameLayout.
     */
    class InnClickListener implements View.OnClickListener, View.OnFocusChangeListener {
        private LabelHolder holder;
        private int position;
        private ChannelBill channelBill;

        public InnClickListener(LabelHolder holder, int position, ChannelBill channelBill) {
            this.holder = holder;
            this.position = position;
            this.channelBill = channelBill;
        }

        @Override
        public void onClick(View view) {
            if (onLabelClickListener != null) {
                onLabelClickListener.onClick(channelBill, position);
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The outside listener hears about the change before the card is restyled.
            if (focusListener != null) {
                focusListener.onItemFocus(channelBill, position, hasFocus);
            }
            changeUi(hasFocus, holder, channelBill);
        }
    }

    //设置监听 和 焦点变化与点击事件
    private void setListener(LabelHolder holder, int position, ChannelBill channelBill) {
        InnClickListener listener = new InnClickListener(holder, position, channelBill);
        holder.getRelativeLayout().setOnClickListener(listener);
        holder.getRelativeLayout().setOnFocusChangeListener(listener);
        // Making the FrameLayout focusable lets D-pad navigation land on it, which is what fires
        // onFocusChange and changeUi.
        holder.getRelativeLayout().setFocusable(true);
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on every call, so it always matches the list as it
        // is now.
        return channelBills.size();
    }

    //初始化holder
    public class LabelHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private TextView time;
        private FrameLayout relativeLayout;
        private LinearLayout linearLayout;

        /**
         * The four views are looked up once per inflated item, so binds do not repeat
         * findViewById; relativeLayout is the focusable FrameLayout and linearLayout is the
         * coloured body.
         */
        public LabelHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name);//标签名称
            time = itemView.findViewById(R.id.time);//时间
            relativeLayout = itemView.findViewById(R.id.rel_isfucs);
            linearLayout = itemView.findViewById(R.id.lin_change);//整个包括选择变色的
        }

        public TextView getTextView() {
            return textView;
        }

        public TextView getTime() {
            return time;
        }

        /**
         * Sets the selected state on the name text; it is toggled by changeUi and by
         * BackRecycleView.setViewHolderBackgroundByPlay.
         */
        public void setSelect(boolean isSelect) {
            textView.setSelected(isSelect);
        }

        public FrameLayout getRelativeLayout() {
            return relativeLayout;
        }

        public LinearLayout getLinearLayout() {
            return linearLayout;
        }

        /**
         * Uses the same type-to-colour mapping as the unfocused branch of changeUi; for the
         * selected bill it also marks the FrameLayout selected and sets the focus background.
         */
        private void setUi(ChannelBill item) {
            textView.setText(item.getName());
            time.setText(item.getShowTimeText());
            switch (item.getBillType()) {
                case "before"://以前
                    linearLayout.setBackgroundResource(R.drawable.item_red_blus);
                    break;
                case "future"://未来
                    linearLayout.setBackgroundResource(R.drawable.item_gray_blus);
                    break;
                case "now"://当前播放
                    linearLayout.setBackgroundResource(R.drawable.item_yellow_blus);
                    break;
            }

            if (DUtils._equals(selectChannelBill.getKeyID(), item.getKeyID())) {//如果等于
                relativeLayout.setSelected(true);
                linearLayout.setBackgroundResource(R.drawable.item_horitation_fucs);
            } else {
                // Clears a selected state left over on a recycled holder.
                relativeLayout.setSelected(false);
            }
        }
    }

    /**
     * Receives every focus gain and loss, with the bill and position fixed at that item's last
     * bind.
     */
    public interface OnItemFocusListener {
        void onItemFocus(ChannelBill channelBill, int position, boolean hasFocus);
    }

    public interface OnLabelClickListener {
        void onClick(ChannelBill channelBill, int position);
    }
}
