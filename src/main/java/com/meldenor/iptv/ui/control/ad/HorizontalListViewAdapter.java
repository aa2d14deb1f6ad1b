/*
 * Feeds a list of ChannelBill entries to a BaseAdapter-based list view, one bill_item row per bill
 * showing its name and show time. getView reuses recycled rows through ViewHolder tags and rebinds
 * the text on every call. It colours each row by bill type, then overrides that colour with a blue
 * highlight for the position given to setSelectIndex.
 */
package com.meldenor.iptv.ui.control.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.util.AppLog;
import com.brivetor.oange.R;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ChannelBill> channelBills;
    /**
     * Position of the highlighted row; the initial -1 matches no position, so no row starts
     * highlighted.
     */
    private int selectIndex = -1;

    public HorizontalListViewAdapter(Context context, List<ChannelBill> channelBills){
        this.mContext = context;
        this.channelBills = channelBills;
        mInflater = (LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return channelBills.size();
    }

    @Override
    public Object getItem(int position) {
        return channelBills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a ViewHolder only when the list hands in no recycled row; otherwise it reads the
     * holder back from the row's tag, so findViewById and listener wiring run once per inflated
     * row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLog.out("getView---------------------------------");
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply the root layout params
            // declared in the XML.
            convertView = mInflater.inflate(R.layout.bill_item, null);
            holder.textView = (TextView)convertView
                    .findViewById(R.id.name);
            holder.time = (TextView)convertView
                    .findViewById(R.id.time);
             holder.relativeLayout = convertView.findViewById(R.id.rel_isfucs);
            holder.linearLayout = convertView.findViewById(R.id.lin_background);
            holder.linearLayoutChange = convertView.findViewById(R.id.lin_change);
            holder.relativeLayout.setFocusable(true);

            // Every row shares the adapter-wide inn listener, which receives the clicked or
            // focused view as an argument and so needs no per-row state.
            holder.linearLayout.setOnClickListener(inn);
           holder.relativeLayout.setOnFocusChangeListener(inn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Bind the item data on every call so recycled views show the current item
        ChannelBill channelBill_temp = channelBills.get(position);
        holder.textView.setText(channelBill_temp.getName());
        holder.time.setText(channelBill_temp.getShowTimeText());

        // Background by bill type, for example a "now" bill gets the yellow drawable; any other
        // value falls to default and leaves whatever background the recycled row last had.
        switch (channelBill_temp.getBillType()){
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

        // The blue drawable is set after the type switch so it replaces the type colour; rows that
        // are not selected are only cleared of the selected state.
        if (position==selectIndex){
            holder.linearLayout.setBackgroundResource(R.drawable.item_blue_fucs);
        }else{
            convertView.setSelected(false);
        }

        return convertView;
    }

    /**
     * Only stores the index; rows already on screen change only when getView runs for them again.
     */
    public void setSelectIndex(int i){
        selectIndex = i;
    }

    public static class ViewHolder {
        private TextView textView;
        private TextView time;
        private RelativeLayout relativeLayout;
        private LinearLayout linearLayout;
        private LinearLayout linearLayoutChange;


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

    /**
     * One instance serves every row that getView creates.
     */
    InnClickListener inn = new InnClickListener();
    private class InnClickListener implements View.OnClickListener,View.OnFocusChangeListener{

        @Override
        public void onClick(View v) {
            AppLog.out("onClick");

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            AppLog.out("onFocusChange");
            // Highlight on focus gain and clear it again on focus loss.
            v.setBackgroundResource(hasFocus ? R.drawable.item_yellow_blus : 0);
        }
    }
}
