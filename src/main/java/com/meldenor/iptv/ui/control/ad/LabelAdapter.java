/*
 * Binds a list of ChannelBill entries to RecyclerView rows inflated from bill_item, each showing a
 * bill's name and show time. setUi colours a row by bill type and marks the bill whose key id
 * matches selectChannelBill. setListener attaches a new InnClickListener to the focusable
 * container on each bind. That listener forwards clicks to OnLabelClickListener and focus changes
 * to OnItemFocusListener, then calls changeUi, which scales the focused row up and restores its
 * background and size when focus leaves.
 */
package com.meldenor.iptv.ui.control.ad;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.brivetor.oange.R;

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelHolder> {

    public static final int UPDATE_STATE = 101;

    public static final int UPDATE_NAME = 102;

    private LayoutInflater mInflater;
    private List<ChannelBill> channelBills;
    private Context context;
    /**
     * Bill shown as selected, matched by key id; null means no item is marked.
     */
    private ChannelBill selectChannelBill;


    public LabelAdapter(LayoutInflater mInflater, Context context, List<ChannelBill> channelBills,ChannelBill selectChannelBill) {
        this.mInflater = mInflater;
        this.context = context;
        this.channelBills = channelBills;
        this.selectChannelBill = selectChannelBill;
    }

    private int defItem = -1;

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLog.out("onCreateViewHolder调用");
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the row itself.
        LabelHolder holder = new LabelHolder(mInflater.inflate(R.layout.bill_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        ChannelBill channelBill = channelBills.get(position);
        // Listeners are rebuilt on each bind so the callbacks report the bill and position this
        // holder now shows, not those of an earlier item it was recycled from.
        setListener(holder,position,channelBill);
        setUi(holder,channelBill);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position, List<Object> payloads) {
        // An empty payload list asks for a full bind, which the two-argument overload performs.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            boolean isInteger = payloads.get(0) instanceof Integer;
        }

    }

    /**
     * Sets the text and the type background, then marks the selected bill; the selection check
     * runs last so its gray background wins over the type colour, e.g. a selected "before" bill
     * shows gray, not red.
     */
    private void setUi(LabelHolder holder,ChannelBill channelBill){
        holder.textView.setText(channelBill.getName());
        holder.time.setText(channelBill.getShowTimeText());


        switch (channelBill.getBillType()){
            case "before":
                holder.linearLayout.setBackgroundResource(R.drawable.item_red_blus);
                break;
            case "now":
                holder.linearLayout.setBackgroundResource(R.drawable.item_yellow_blus);
                break;
            case "future":
                holder.linearLayout.setBackgroundResource(R.drawable.item_gray_blus);

                break;
            // Unknown types set no background, so a recycled row keeps the previous item's
            // drawable.
            default:
                break;
        }


        if (selectChannelBill!=null&& DUtils._equals(selectChannelBill.getKeyID(),channelBill.getKeyID())){
            holder.relativeLayout.setSelected(true);
            holder.linearLayout.setBackgroundResource(R.drawable.item_gray_blus);
        }else{
            holder.relativeLayout.setSelected(false);
        }


    }


    /**
     * Focus gain swaps in the focus drawable and grows the row to 101% width and 108% height.
     * Focus loss reapplies the type and selection backgrounds as setUi does and scales back to
     * 1.0. Example: a selected "now" bill losing focus turns yellow, then gray.
     */
    private void changeUi(boolean isFucs,LabelHolder holder,ChannelBill channelBill) {
        if (isFucs){
            holder.linearLayout.setBackgroundResource(R.drawable.item_horitation_fucs);

            // translationZ is only requested on Lollipop and later; older versions instead ask the
            // parent to lay out and redraw once the scale animation starts.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                ViewCompat.animate(holder.linearLayout).scaleX(1.01f).scaleY(1.08f).translationZ(1).start();
            }else{
                ViewCompat.animate(holder.linearLayout).scaleX(1.01f).scaleY(1.08f).start();
                ViewGroup viewGroup = (ViewGroup) holder.linearLayout.getParent();
                viewGroup.requestLayout();
                viewGroup.invalidate();
            }
        }else{
            switch (channelBill.getBillType()){
                case "before":
                    holder.linearLayout.setBackgroundResource(R.drawable.item_red_blus);
                    break;
                case "now":
                    holder.linearLayout.setBackgroundResource(R.drawable.item_yellow_blus);
                    break;
                case "future":
                    holder.linearLayout.setBackgroundResource(R.drawable.item_gray_blus);

                    break;
                default:
                    break;
            }

            if (selectChannelBill!=null&&DUtils.iEquals(selectChannelBill.getKeyID(),channelBill.getKeyID())){
                holder.linearLayout.setBackgroundResource(R.drawable.item_gray_blus);
            }

            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                ViewCompat.animate(holder.linearLayout).scaleX(1.0f).scaleY(1.0f).translationZ(1).start();
            }else{
                ViewCompat.animate(holder.linearLayout).scaleX(1.0f).scaleY(1.0f).start();
                ViewGroup viewGroup = (ViewGroup) holder.linearLayout.getParent();
                viewGroup.requestLayout();
                viewGroup.invalidate();
            }
        }
    }

    /**
     * Both listeners may stay null; InnClickListener checks each one before calling it.
     */
    private OnItemFocusListener focusListener;


    private OnLabelClickListener onLabelClickListener;


    /**
     * 某一项获得/失去焦点的监听
     */
    public interface OnItemFocusListener {
        /**
         * position 获得/失去焦点 项
         * isFocus  获得/失去焦点  true 获得
         */
        void onItemFocus(ChannelBill channelBill,int position, boolean isFocus);
    }

    /**
     * 设置项获得/失去焦点监听器
     */
    public void setOnItemFocusListener(OnItemFocusListener focusListener) {
        this.focusListener = focusListener;
    }



    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener){
        this.onLabelClickListener = onLabelClickListener;
    }

    public interface OnLabelClickListener {
        void onClick(ChannelBill channelBill,int position);
    }

    /**
     * Click and focus handling both attach to the rel_isfucs container, which is made focusable so
     * key navigation can land on it.
     */
    private void setListener(LabelHolder holder,int position,ChannelBill channelBill){
        InnClickListener inn = new InnClickListener(holder,position,channelBill);
        holder.relativeLayout.setOnClickListener(inn);
        holder.relativeLayout.setOnFocusChangeListener(inn);
        holder.relativeLayout.setFocusable(true);
    }

    /**
     * Holds the holder, position and bill captured at bind time; position can go stale if items
     * move without a rebind.
     */
    class InnClickListener implements View.OnClickListener,View.OnFocusChangeListener{
        private LabelHolder holder;
        private int position;
        private ChannelBill channelBill;

        public InnClickListener(LabelHolder holder, int position, ChannelBill channelBill) {
            this.holder = holder;
            this.position = position;
            this.channelBill = channelBill;
        }

        @Override
        public void onClick(View v) {
            if (onLabelClickListener!=null){
                onLabelClickListener.onClick(channelBill,position);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (focusListener!=null){
                focusListener.onItemFocus(channelBill,position,hasFocus);
            }
            changeUi(hasFocus,holder,channelBill);
        }
    }

    @Override
    public int getItemCount() {
        return channelBills.size();
    }

    /**
     * Only swaps the reference; rows already bound keep their old selection look until they are
     * bound again.
     */
    public void setSelectChannelBill(ChannelBill selectChannelBill) {
        this.selectChannelBill = selectChannelBill;
    }

    /**
     * Looks up the child views once when the holder is created, so later binds reuse them.
     */
    public class LabelHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private TextView time;
        private RelativeLayout relativeLayout;
        private LinearLayout linearLayout;
        private LinearLayout linearLayoutChange;

        public LabelHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView
                    .findViewById(R.id.name);
            time = (TextView)itemView
                    .findViewById(R.id.time);
            relativeLayout = itemView.findViewById(R.id.rel_isfucs);
            linearLayout = itemView.findViewById(R.id.lin_background);
            linearLayoutChange = itemView.findViewById(R.id.lin_change);
        }

        public TextView getTextView() {
            return textView;
        }

        public TextView getTime() {
            return time;
        }

        public RelativeLayout getRelativeLayout() {
            return relativeLayout;
        }

        public LinearLayout getLinearLayout() {
            return linearLayout;
        }

        public LinearLayout getLinearLayoutChange() {
            return linearLayoutChange;
        }
    }

}
