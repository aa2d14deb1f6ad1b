/*
 * Wraps one menu column: a BaseLiveView list, the layout that shows or hides it, and the column's
 * position. initData loads the top-level items into a column. upData loads the children of a
 * chosen item, picks the row to select from the new list's data type, and reports that item back
 * to LiveFactory so the next column can load. Key moves in the list are forwarded to LiveFactory's
 * shared move listener with this column's index. Item clicks run the item's own action and then
 * let every column refresh which row is marked as playing.
 */
package com.meldenor.iptv.ui.livemenu.live;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.domain.IListViewShowItem;
import com.meldenor.iptv.domain.live_menu.ILiveMenu;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.ui.livemenu.view.BaseLiveAdapter;
import com.meldenor.iptv.ui.livemenu.view.BaseLiveView;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;

import java.util.List;

import org.android.isprtv.library.framework.handler.Ui;

public class LiveView implements IMenuView {

    private AppCompatActivity mActivity;
    private BaseLiveView recyclerView;
    private LiveAdapter adapter;
    private LinearLayout layout;
    private int index;
    private OnMoveListener listener;
    private OnClickListener clickListener;

    /**
     * The factory singleton's listeners are taken once here, and the column starts hidden until
     * data makes it visible.
     */
    public LiveView(AppCompatActivity mActivity, BaseLiveView recyclerView, LinearLayout layout, int index) {
        this.mActivity = mActivity;
        this.recyclerView = recyclerView;
        this.layout = layout;
        this.index = index;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listener = LiveFactory.getInstance().getOnMoveListener();
        clickListener = LiveFactory.getInstance().getOnClickListener();
        recyclerView.setOnMoveListener(onItemListener);
        layout.setVisibility(View.GONE);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Focus is requested through a delayed task, and only once an adapter exists.
     */
    public void requestFocus() {
        if (adapter != null) {
            Ui.delayed_s("liveFocus", () -> recyclerView.requestFocus(), 1);
        }
    }

    /**
     * True only for a column that has rows but is hidden; LiveFactory uses it to decide whether a
     * left or right move can slide this column back into view.
     */
    public boolean isGoneLoadData() {
        if (adapter != null) {
            if (adapter.getItems().size() > 0) {
                return layout.getVisibility() == View.GONE;
            }
        }
        return false;
    }

    /**
     * An out-of-range index also clears this column, so a null return always comes with an emptied
     * column.
     */
    public IListViewShowItem getItem(int index) {
        List<IListViewShowItem> items = (adapter == null ? null : adapter.getItems());

        if (items != null && items.size() > index)
            return items.get(index);

        clear();
        return null;
    }

    /**
     * Resetting type to "" keeps a cleared column from matching "topMenu" or "bill" in the
     * window's top and end checks.
     */
    public void clear() {
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }

        type = "";
        layout.setVisibility(View.GONE);

    }

    public void gone() {
        layout.setVisibility(View.GONE);
    }

    public void visible() {
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * index is the fallback selection, and an item whose code matches "LiveChannel" replaces it;
     * with index+1 items or fewer it returns null without touching the list. Example: with index 3
     * and five items, "LiveChannel" at position 1 selects and returns row 1, and no match selects
     * row 3.
     */
    public IListViewShowItem initData(int index, boolean focus) {
        List<IListViewShowItem> items = GrapeContext.curGrapeContext()
                .getTopListViewShowItem();
        if (items == null || items.size() <= index)
            return null;

        //在根目录中找到直播选项
        int size = items.size();

        int i = 0;
        while (i < size) {
            // 默认选择直播频道栏目
            if (DUtils.iEquals("LiveChannel", items.get(i).getCode())) {
                index = i;
                break;
            }
            i++;
        }
        // The column type comes from the first item's list style, with "" as the default given to
        // HairUtils.text.
        type = HairUtils.text("", () -> items.get(0).getListViewStyle().getDataType());
        setAdapter(items, index, type);

        if (focus) {
            recyclerView.requestFocus();
            Ui.delayed_s("liveFocus", () -> {//延时触发 保证焦点一直在
                if (recyclerView.isFocused())
                    recyclerView.requestFocus();

            }, 1);

        }

        return items.get(index);
    }

    private String type = "";

    public String getType() {
        return type;
    }


    /**
     * Loads item's children through getChList and rebuilds the list from them; iLiveMenu receives
     * the selected child and this column, or null when the children carry no data type.
     */
    public void upData(IListViewShowItem item, ILiveMenu<IListViewShowItem> iLiveMenu) {

        item.getChList(items -> {

            type = HairUtils.text("", () -> items.get(0).getListViewStyle().getDataType());//数据类型

            if (adapter != null) {//如果已经显示,清理数据和adapter 不进行隐藏
                adapter.clear();
                adapter = null;
            }
            AppLog.tag("updata_factory", "type  = ", type);

            // A blank type ends here with the column hidden and null reported, which stops
            // LiveFactory's fill chain at this column.
            if (type.trim().length() <= 0) { //没有数据，清空数据
                gone();
                iLiveMenu.back(null, this);
                return;
            }

            visible();//不能写到if (adapter != null)里边，可能上一个列表不可见。导致后面内容不可见

            int	selectItem = 0;

            // Chooses the row to select from the data type; any type not listed keeps row 0.
            switch (type) {

                // Selects the first bill typed "now" and marks it playing only when its channel ID
                // equals the ID of the channel now playing; with no "now" bill, row 0 stays
                // selected.
                case "bill":
                    AppLog.etag("updata", "bill", items.size());
                    int size = items.size();
                    for (int i = 0; i < size; i++) {

                        ChannelBill bill = (ChannelBill) items.get(i);

                        if (!DUtils.iEquals(bill.getBillType(), "now"))
                            continue;

                        if (DUtils._equals(HairUtils.text("", () -> GrapeContext.curGrapeContext().getChannelHis().getCurPlayChannel().getChannelID()), bill.getChannelID())) {
                            items.get(i).getItemStatus().setPlay(true); //此处设置正在播放
                        } else
                            items.get(i).getItemStatus().setPlay(false);

                        selectItem = i;
                        break;

                    }

                    break;

                case "topMenu":
                    selectItem = 0;

                   break;

                // An item whose code equals the factory's channel-type code wins at once;
                // otherwise the last "ALL" item is kept. Example: codes [ALL, news, sport] select
                // row 2 for "sport" and row 0 for "movie".
                case "channelType":
                    AppLog.etag("updata", "channelType", items.size());

                    for (int i = 0, len = items.size(); i < len; i++) {
                        IListViewShowItem itemTemp = items.get(i);

                        String code = itemTemp.getCode();

                        if (code != null && DUtils._equals(code, LiveFactory.getInstance().getChnlTypeCode())) {
                            // 如果当前频道的频道类型与列表频道类型相同 则选择该频道类型位置
                            selectItem = i;
                            break;
                        } else if (DUtils._equals("ALL", code)) {
                            selectItem = i;
                        }
                    }
                    break;


                // Every channel is re-marked against the playing channel ID; if several match, the
                // last one is selected.
                case "channel":
                    AppLog.etag("updata", "channel", items.size());

                    for (int i = 0, len = items.size(); i < len; i++) {
                        Channel channel = (Channel) items.get(i);

                        String id = HairUtils.text("", () -> GrapeContext.curGrapeContext().getChannelHis().getCurPlayChannel().getChannelID());
                        if (DUtils.iEquals(channel.getKeyID(), id)) {
                            items.get(i).getItemStatus().setPlay(true); //此处设置正在播放
                            selectItem = i;
                        } else {
                            items.get(i).getItemStatus().setPlay(false);
                        }
                    }

                    break;

                // When no item has this text, row 0 stays selected.
                case "billTimeData":
                    // 将节目单的日期列表的 “今日” 选中
                    AppLog.etag("updata", "billTimeData", items.size());
                    int l = items.size();
                    for (int i = 0; i < l; i++) {

                        if (DUtils._equals(items.get(i).getText(), "今日")) {
                            selectItem = i;
                            break;
                        }

                    }
                    break;


            }

            // selectItem is reassigned above, so an effectively final copy is needed for the
            // lambda to capture.
            int select = selectItem;
            AppLog.etag("updata", "selectItem:", selectItem);
            //异步执行完成后，在UI线程刷新
            Ui.run(() -> {
                setAdapter(items, select, type);
                iLiveMenu.back(items.get(select), this);
            });

        });

    }


    /**
     * The click handler reads adapter at click time, so a click after clear finds no list and
     * clears again instead of acting on stale rows.
     */
    private void setAdapter(List<IListViewShowItem> items, int selectItem, String type) {
        adapter = new LiveAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setSelectItem(selectItem);
        this.type = type;
        adapter.setOnItemClickListener((BaseLiveAdapter.OnItemClickListener<IListViewShowItem>) (view, id, item) -> {
            List<IListViewShowItem> itemList = (adapter == null ? null : adapter.getItems());
            if (itemList == null || itemList.size() <= id) {
                clear();
                return;
            }

            // The item's own action runs first, then the factory listener refreshes the playing
            // marks in all columns.
            item.itemClick(itemList, id, this);//点击事件

            //点击时，刷新播放
            if (this.clickListener != null)
                this.clickListener.onClick();
        });
    }

    /**
     * 刷新列表中正在播放的选中状态
     */
    public void clickPlay() {

        // Only rows whose playing flag changes are redrawn; an empty or missing list clears the
        // column.
        List<IListViewShowItem> items = (adapter == null ? null : adapter.getItems());

        if (items == null || items.size() < 1) {
            clear();
            return;
        }

        // The type is read from the first item rather than from the type field; only "bill" and
        // "channel" lists have playing marks to update.
        String type = items.get(0).getListViewStyle().getDataType();

        String id = GrapeContext.curGrapeContext().getChannelHis().getCurPlayChannel().getChannelID();

        int size = items.size();

        switch (type) {
            // A bill counts as playing only when it is the "now" bill of the channel now playing.
            case "bill":
                for (int i = 0; i < size; i++) {
                    ChannelBill bill = (ChannelBill) items.get(i);

                    boolean bool = bill.getItemStatus().isPlay();

                    /**
                     * 此节目单，是指当前时间，是正在播放的。前端直接点击时候进行取消选中
                     * 就是判断当前 列表的节目单是不是当前时间的节目单。是否是当前播放的节目单，如果是则选中。不是则取消选中
                     */
                    if (DUtils.iEquals(bill.getBillType(), "now") &&
                            DUtils.iEquals(id, bill.getChannelID())) {
                        if (!bool) { //更新选中样式
                            items.get(i).getItemStatus().setPlay(true);
                            adapter.notifyItemChanged(i);
                        }
                    } else {
                        if (bool) {
                            items.get(i).getItemStatus().setPlay(false);
                            adapter.notifyItemChanged(i);
                        }

                    }

                }
                break;

            case "channel":
                for (int i = 0; i < size; i++) {

                    Channel channel = (Channel) items.get(i);

                    boolean playStatr = channel.getItemStatus().isPlay();

                    if (DUtils.iEquals(channel.getKeyID(), id)) {
                        if (!playStatr) {//更新选中样式
                            items.get(i).getItemStatus().setPlay(true);
                            adapter.notifyItemChanged(i);
                        }
                    } else {
                        if (playStatr) {
                            items.get(i).getItemStatus().setPlay(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void notifyDataSetChanged() {
        AppLog.etag("notify", "更新列表");
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * 列表item recyclerview 的点击、滚动回调
     */
    private BaseLiveView.OnMoveListener onItemListener = new BaseLiveView.OnMoveListener() {
        // itemIndex is the list row and position is the key code that LiveFactory switches on.
        @Override
        public void onMove(int itemIndex, int position) {
            listener.onMove(LiveView.this, position, index, itemIndex);
        }
    };

    /**
     * Same as clickPlay; LiveFactory.request calls it for each visible column.
     */
    public void refrush() {
        clickPlay();
    }
}
