/*
 * Binds live-TV menu entries into list rows: top menu, channel categories, bill date headers,
 * channels, programme bills and bill appointments. One row layout is chosen from the first item's
 * layout name. onCreateViewHolder inflates that layout through getView, and VHolder looks up only
 * the views that layout holds, leaving the others null. bindData fills the text for the layout and
 * then calls _viewStatus, which recolours the row for its current state. setOnFocus and
 * setOnSelect change that state and recolour again, so bindData must run before either of them,
 * because _viewStatus reads the bound item.
 */
package com.meldenor.iptv.ui.livemenu.live;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.BillAppointment;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.domain.IListViewShowItem;
import com.meldenor.iptv.domain.ItemStatus;
import com.meldenor.iptv.ui.livemenu.view.BaseLiveAdapter;
import com.meldenor.iptv.ui.livemenu.view.BaseLiveHolder;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.view.GifView;
import com.brivetor.oange.R;

import java.util.List;

public class LiveAdapter extends BaseLiveAdapter<IListViewShowItem, LiveAdapter.VHolder> {
    /**
     * Row states used by _viewStatus: _DEF is the resting look, _FOCUS the highlighted one, and
     * _SELECT the look a row keeps after it loses focus (see setOnFocus).
     */
    private final int _DEF = 1, _FOCUS = 2, _SELECT = 3;

    /**
     * Colour codes, parsed with Color.parseColor on every recolour. _cBack tints replay tags,
     * _cAppoint booked appointments, _cNAppoint unbooked or cancelled ones, _cSelect the select
     * state, _cFocus text on the focus background, and _cCode is the default white.
     */
    private String _cBack = "#50FAD8", _cAppoint = "#35FF53", _cNAppoint = "#FE7A29", _cSelect = "#019BCD",_cFocus = "#030303", _cCode = "#ffffff";

    public LiveAdapter(List<IListViewShowItem> items) {
        setItems(items);
    }

    @Override
    public void bindViewHolder(VHolder holder, int position, IListViewShowItem item, int itemType) {
        holder.bindData(item);
    }

    @Override
    public VHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no items there is no layout name to read, so no holder is built and null is
        // returned.
        if (EmptyUtils.list(items)) {
            return null;
        }
        // Every row gets the first item's layout name, so a list mixing layouts still inflates
        // this one layout for all rows.
        String layout = items.get(0).getListViewStyle().getLayoutFileName();
        return new VHolder(getView(parent, viewType, layout), layout);
    }

    private View getView(ViewGroup parent, int viewType, String layout) {
        // Starts with the top-menu layout, so a layout name that matches no case still yields a
        // view; the topMenuLayout case inflates it again.
        View view = createView(parent, R.layout.item_live_top_menu, viewType);
        switch (layout) {
            case "topMenuLayout": {
                view = createView(parent, R.layout.item_live_top_menu, viewType);
                break;
            }
            case "channelTypeLayout":{
                view = createView(parent,R.layout.item_live_channel_type,viewType);
                break;
            }
            case "billTimeDataLayout": {
                view = createView(parent, R.layout.item_live_bill_time_data, viewType);
                break;
            }
            case "channelLayout": {
                view = createView(parent,R.layout.item_live_channel,viewType);
                break;
            }
            // Plain bills and appointments share one row layout and differ only in which fields
            // bindData fills.
            case "billLayout":
            case "billAppointmentLayout": {
                view = createView(parent, R.layout.item_live_bill, viewType);
                break;
            }
        }
        return view;
    }

    /**
     * Sets the text colour only; null is tolerated because any given layout lacks many of the
     * TextViews.
     */
    private void _cText(TextView tv, String code) {
        if (tv == null) return;
        tv.setTextColor(Color.parseColor(code));
    }

    /**
     * Like _cText, but also draws a one-pixel border in the same colour, for tag-like labels such
     * as the channel number, the tariff and the bill type.
     */
    private void _cLText(TextView tv, String code) {
        if (tv == null) return;
        int color = Color.parseColor(code);
        tv.setTextColor(color);
        upViewRadius(tv, color);
    }

    private void upViewRadius(View view, int code) {
        // The cast requires the background to be a GradientDrawable or null, and any other
        // drawable type throws ClassCastException; with no background a new drawable is made so
        // the stroke still shows.
        GradientDrawable background = (GradientDrawable) view.getBackground();
        if (background == null) background = new GradientDrawable();
        background.setStroke(1, code);
        background.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        view.setBackground(background);
    }

    /**
     * Holds one row's views; which fields are non-null depends on the layout name given to the
     * constructor.
     */
    public class VHolder extends BaseLiveHolder {
        private TextView tvText;
        private ImageView ivText;
        private TextView tvTime;
        private GifView ivGif;
        private TextView tvType;
        private TextView tvCode;
        private TextView tvBill;
        private TextView tvTariff;
        /**
         * The bound item, read by _viewStatus and _defType for its status and bill data.
         */
        private IListViewShowItem iListViewShowItem;

        /**
         * Layout name, first taken from the constructor and then overwritten by each bound item.
         */
        private String type;
        /**
         * Starts at _DEF and changes only through setOnFocus and setOnSelect; bindData does not
         * reset it, so a reused holder keeps its earlier state.
         */
        private int _status = _DEF;

        public VHolder(View view, String layout) {
            super(view);
            this.type = layout;
            // With an empty layout name no views are looked up and every view field stays null.
            if (EmptyUtils.obj(layout)) {
                return;
            }
            tvText = view.findViewById(R.id.tvIText);
            // billTimeDataLayout has no case here because it needs only tvText.
            switch (type) {
                case "topMenuLayout": {
                    ivText = view.findViewById(R.id.ivIText);
                    break;
                }
                case "channelTypeLayout":{
                    ivText = view.findViewById(R.id.ivIText);
                    break;
                }
                case "channelLayout": {
                    tvCode = view.findViewById(R.id.tvICode);
                    tvBill = view.findViewById(R.id.tvIBill);
                    tvTariff = view.findViewById(R.id.tvITariff);
                    ivGif = view.findViewById(R.id.ivIGif);
                    break;
                }
                case "billLayout":
                case "billAppointmentLayout": {
                    tvTime = view.findViewById(R.id.tvITime);
                    tvType = view.findViewById(R.id.tvIType);
                    ivGif = view.findViewById(R.id.ivIGif);
                    break;
                }
            }
        }

        public void bindData(IListViewShowItem item) {
            iListViewShowItem = item;
            // Refreshes type from the item so that _viewSelect and _defType follow this item's
            // layout name.
            type = item.getListViewStyle().getLayoutFileName();
            // isPlay shows the playing gif and, for bill rows, hides the type tag while the item
            // plays.
            boolean isPlay = item.getItemStatus().isPlay();
            switch (type) {
                case "channelTypeLayout":
                case "topMenuLayout": {
                    tvText.setText(item.getText().trim());
                    break;
                }
                case "channelLayout": {
                    ivGif.setVisibility(isPlay ? View.VISIBLE : View.GONE);
                    tvText.setText(item.getText().trim());
                    Channel channel = (Channel) item;
                    tvCode.setText("" + channel.getChannelNo());
                    // The fixed no-programme-list text and a supplier are both passed to
                    // HairUtils.text; the supplier reads the current bill's trimmed text without a
                    // null check of its own.
                    tvBill.setText(HairUtils.text("暂无节目单", () -> channel.getCurChannelBill().getText().trim()));
                    int status = channel.feeStatus();
                    // The tariff tag appears only for a nonzero fee status, yet its text is set
                    // even while it is hidden.
                    tvTariff.setVisibility(status != 0 ? View.VISIBLE : View.GONE);
                    // When DUtils.iEquals matches the isSkip preference with Y, the tag reads 限免中
                    // for any nonzero status. Otherwise status 2 shows 收费, and any other nonzero
                    // status, say 1, shows 已订购.
                    if (DUtils.iEquals("Y", SpCfg.getString("isSkip"))) {
                        tvTariff.setText("限免中");
                    } else {
                        tvTariff.setText(status == 2 ? "收费" : "已订购");
                    }
                    break;
                }
                case "billLayout": {
                    ivGif.setVisibility(isPlay ? View.VISIBLE : View.GONE);
                    tvType.setVisibility(isPlay ? View.GONE : View.VISIBLE);
                    // bindBill runs after the visibility above, so its replay check can still hide
                    // tvType.
                    bindBill(item);
                    break;
                }
                case "billTimeDataLayout": {
                    tvText.setText(item.getText().trim());
                    break;
                }
                case "billAppointmentLayout": {
                    ivGif.setVisibility(isPlay ? View.VISIBLE : View.GONE);
                    tvType.setVisibility(isPlay ? View.GONE : View.VISIBLE);
                    bindBillAppointment(item);
                    break;
                }
            }
            // Recolours for the holder's current _status, which bindData leaves unchanged.
            _viewStatus();
        }

        private void bindBill(IListViewShowItem item) {
            ChannelBill bill = (ChannelBill) item;
            // The bill type strings now, before and future pick the tag text; any other value
            // leaves the text from an earlier binding.
            String type = bill.getBillType();
            tvText.setText(bill.getName().trim());
            tvTime.setText(bill.getShowTimeText());
            switch (type) {
                case "now": {//实况
                    tvType.setText("直播");
                    break;
                }
                case "before":{//回放
                    // The channel is found by the bill's channel ID through HairUtils.obj with
                    // null as its first argument. A found channel that cannot replay hides the
                    // tag; a null result keeps the visibility bindData gave it.
                    Channel channel = HairUtils.obj(null, () -> GrapeContext.curGrapeContext().getChannelDLinkList().findChannelByID(bill.getChannelID()));
                    if(channel!=null){
                        if(!channel.isCanBackLive()){
                            tvType.setVisibility(View.GONE);
                        }
                    }
                    tvType.setText("回放");
                    break;
                }
                case "future": {//预约
                    // A false isCancel from the appointment container shows 已预约, and true shows
                    // 预约.
                    if (!GrapeContext.curGrapeContext().getBillAppointmentContainer().isCancel(bill)) {
                        tvType.setText("已预约");
                    } else {
                        tvType.setText("预约");
                    }
                    break;
                }
            }
        }

        private void bindBillAppointment(IListViewShowItem item) {
            BillAppointment ba = (BillAppointment) item;
            tvText.setText(ba.getChannelBill().getName().trim());
            // In this layout the time field shows the channel's text rather than a time.
            tvTime.setText(ba.getChannel().getText());
            if (ba.isCancel()) {
                tvType.setText("已取消");
            } else {
                tvType.setText("已预约");
            }
        }

        @Override
        public void setOnFocus(boolean isFocus) {
            // Losing focus moves the row to _SELECT, not _DEF, so the last focused row keeps the
            // select colours; only setOnSelect with false returns it to _DEF.
            _status = isFocus ? _FOCUS : _SELECT;
            _viewStatus();
            _viewSelect(isFocus);
        }

        @Override
        public void setOnSelect(int select_id, boolean isSelect) {
            // A selected row takes the focus look, the same as a focused row.
            _status = isSelect ? _FOCUS : _DEF;
            _viewStatus();
            _viewSelect(isSelect);
        }

        private void _viewStatus() {
            // Only _FOCUS gets the focus background; _DEF and _SELECT are transparent and differ
            // by text colour alone.
            itemView.setBackgroundResource(_status == _FOCUS ? R.drawable._btn_focus : R.drawable._transparent);
            ItemStatus itemStatus = iListViewShowItem.getItemStatus();
            if (itemStatus.isImg()) {
                // Image rows need ivText, which is found only for the top-menu and channel-type
                // layouts. Without it the method returns here, before any text colour or gif
                // update.
                if (ivText == null) return;
                tvText.setVisibility(View.GONE);
                ivText.setVisibility(View.VISIBLE);
                // Each state shows its own bitmap from ItemStatus. A null bitmap falls back to
                // tvText in that state's colour; for example, a focused item with no focus bitmap
                // shows its text in _cFocus.
                switch (_status) {
                    case _DEF: {
                        Bitmap bm = itemStatus.getDef();
                        if (bm == null) {
                            tvText.setVisibility(View.VISIBLE);
                            ivText.setVisibility(View.GONE);
                            _cText(tvText, _cCode);
                        } else {
                            ivText.setImageBitmap(bm);
                        }
                        break;
                    }
                    case _FOCUS: {
                        Bitmap bm = itemStatus.getFocus();
                        if (bm == null) {
                            tvText.setVisibility(View.VISIBLE);
                            ivText.setVisibility(View.GONE);
                            _cText(tvText, _cFocus);
                        } else {
                            ivText.setImageBitmap(bm);
                        }
                        break;
                    }
                    case _SELECT: {
                        Bitmap bm = itemStatus.getSelect();
                        if (bm == null) {
                            tvText.setVisibility(View.VISIBLE);
                            ivText.setVisibility(View.GONE);
                            _cText(tvText, _cSelect);
                        } else {
                            ivText.setImageBitmap(bm);
                        }
                        break;
                    }
                }
            } else {
                // Text rows colour every view; views that are null in this layout are skipped
                // inside _cText and _cLText.
                switch (_status) {
                    case _DEF: {
                        _cText(tvText,_cCode);
                        _cText(tvBill,_cCode);
                        _cText(tvTime,_cCode);
                        _cLText(tvCode,_cCode);
                        // In _DEF the tariff tag keeps the select colour rather than the default
                        // one, and the bill tag takes its type colour from _defType.
                        _cLText(tvTariff,_cSelect);
                        _defType();
                        break;
                    }
                    case _FOCUS: {
                        _cText(tvText,_cFocus);
                        _cText(tvBill,_cFocus);
                        _cText(tvTime,_cFocus);
                        _cLText(tvCode,_cFocus);
                        _cLText(tvTariff,_cFocus);
                        // Only the focus state colours tvType directly; the other states route it
                        // through _defType.
                        _cLText(tvType,_cFocus);
                        break;
                    }
                    case _SELECT: {
                        _cText(tvText,_cSelect);
                        _cText(tvBill,_cSelect);
                        _cText(tvTime,_cSelect);
                        _cLText(tvCode,_cSelect);
                        _cLText(tvTariff,_cSelect);
                        _defType();
                        break;
                    }
                }
            }

            // The gif is swapped only while it is visible, which for channel and bill rows means a
            // playing item, and it uses the focus variant under _FOCUS.
            if (ivGif != null && ivGif.getVisibility() == View.VISIBLE) {
                int gif = _status == _FOCUS ? R.drawable.gif_play_focus : R.drawable.gif_play;
                ivGif.setGifResource(gif);
            }

        }


        /**
         * Toggles the selected state of the title, and for channels also the programme text, so
         * selected styling in the layout follows focus or select.
         */
        private void _viewSelect(boolean isSelect) {
            switch (type) {
                case "channelLayout": {
                    tvBill.setSelected(isSelect);
                }
                // falls through: the title is selected as well
                case "billLayout":
                case "billAppointmentLayout": {
                    tvText.setSelected(isSelect);
                    break;
                }
            }
        }

        /**
         * Colours tvType outside the focus state. A now bill gets the default colour, a before
         * bill the replay colour, and a future bill the booked or unbooked colour according to the
         * container's isCancel. Appointments use their own isCancel, and other layouts are left
         * untouched.
         */
        private void _defType() {
            switch (type){
                case "billLayout":{
                    ChannelBill bill = (ChannelBill) iListViewShowItem;
                    String ty = bill.getBillType();
                    switch (ty) {
                        case "now": {
                            _cLText(tvType,_cCode);
                            break;
                        }
                        case "before":{
                            _cLText(tvType,_cBack);
                            break;
                        }
                        case "future": {
                            if (!GrapeContext.curGrapeContext().getBillAppointmentContainer().isCancel(bill)) {
                                _cLText(tvType,_cAppoint);
                            } else {
                                _cLText(tvType,_cNAppoint);
                            }
                            break;
                        }
                    }
                    break;
                }
                case "billAppointmentLayout":{
                    BillAppointment ba = (BillAppointment) iListViewShowItem;
                    if (ba.isCancel()) {
                        _cLText(tvType,_cNAppoint);
                    } else {
                        _cLText(tvType,_cAppoint);
                    }
                    break;
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, and that number reaches getView and createView as
        // viewType.
        return position;
    }
}
