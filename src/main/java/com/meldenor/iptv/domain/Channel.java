/*
 * Models one live TV channel and drives its playback. Each play method sets the channel into the
 * context's channel history, stops the current player and starts it on an address chosen by the
 * multicast setting; most of them also record a liveChannel request. Fee status and the catch-up
 * (back) and time-shift permissions combine per-channel values with app-wide AppConfig values.
 * Catch-up and time-shift URLs are built by appending bill arguments or an offset to a base
 * address for the current mode. As a menu list item, a channel supplies its program bills as child
 * items, chosen by the static curType that every channel shares.
 */
package com.meldenor.iptv.domain;

import android.text.TextUtils;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.constant.AppConstant;
import com.meldenor.iptv.domain.live_menu.IChList;
import com.meldenor.iptv.domain.live_menu.ListHelp;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.model.BConfig;
import com.meldenor.iptv.model.order.OrderHelp;
import com.meldenor.iptv.net.Entity.ChannelData;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.video.VideoSize;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.panel.PlayPanelHelp;

import java.util.ArrayList;
import java.util.List;

public class Channel implements Comparable<Channel>, IListViewShowItem {

    /**
     * Shared by all Channel instances; getChList shows cached bills only when this equals "live",
     * and otherwise shows time data from CommUtil.
     */
    private static String curType = "live";

    public static String getCurType() {
        return curType;
    }

    public static void setCurType(String curType) {
        Channel.curType = curType;
    }

    public Channel() {
    }

    private String keyID;
    private int channelNo;
    private String name;
    private String sName;
    private String alName;
    private String logo;
    private String uAddress;
    private String mAddress;
    private String ruAddress;
    private String rmAddress;
    private String tuAddress;
    private String tmAddress;
    private int sort;
    private String siteCode;
    /**
     * Starts with the one category code given to the constructor; addCategoryCode appends more,
     * duplicates included, and isExistsCategoryCode scans the list.
     */
    private ArrayList<String> categoryCodeList = new ArrayList<>();

    /**
     * Negative means no per-channel value, so isCanTimeLive and getTimeLiveMaxVal fall back to
     * AppConfig; zero disables time-shift; a positive value is both the switch and the limit.
     */
    private int timeMaxVal;
    /**
     * canBackLive and canRecommend are tri-state strings: null or "no" defers to AppConfig, and
     * any other value enables the feature only when it matches "true".
     */
    private String canBackLive;
    private String canRecommend;

    private String feeIdentification;

    public int getTimeMaxVal() {
        return timeMaxVal;
    }

    public String getCanBackLive() {
        return canBackLive;
    }

    public String getCanRecommend() {
        return canRecommend;
    }

    private List<Product> productList;

    /**
     * Integer.parseInt throws NumberFormatException when channelNo is null or not a decimal
     * integer, so a bad number fails construction. The single categoryCode is added to the list as
     * given, even when null.
     */
    public Channel(String keyID, String channelNo, String name, String sName, String alName, String logo, String uAddress, String mAddress, String ruAddress, String rmAddress, String tuAddress, String tmAddress, int sort, String siteCode, String categoryCode, int timeMaxVal, String canBackLive, String canRecommend, String feeIdentification, List<Product> productList) {
        this.keyID = keyID;
        this.channelNo = Integer.parseInt(channelNo);
        this.name = name;
        this.sName = sName;
        this.alName = alName;
        this.logo = logo;
        this.uAddress = uAddress;
        this.mAddress = mAddress;
        this.ruAddress = ruAddress;
        this.rmAddress = rmAddress;
        this.tuAddress = tuAddress;
        this.tmAddress = tmAddress;
        this.sort = sort;
        this.siteCode = siteCode;
        this.timeMaxVal = timeMaxVal;
        this.canBackLive = canBackLive;
        this.canRecommend = canRecommend;
        this.categoryCodeList.add(categoryCode);
        this.feeIdentification = feeIdentification;

        this.productList = productList;
    }

    private String idNext;
    private String idPrevious;

    public void setIdNext(String idNext) {
        this.idNext = idNext;
    }

    public void setIdPrevious(String idPrevious) {
        this.idPrevious = idPrevious;
    }

    public String getIdPrevious() {
        return idPrevious;
    }

    public String getIdNext() {
        return idNext;
    }

    public List<Product> getProductList() {
        return productList;
    }


    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public String getFeeIdentification() {
        return feeIdentification;
    }

    /**
     * When true, the synchronous getChList returns null and the asynchronous one delivers an empty
     * list, so the channel shows no bill children.
     */
    private boolean isNotChList = false;


    public boolean isNotChList() {
        return isNotChList;
    }

    public void setNotChList(boolean notChList) {
        isNotChList = notChList;
    }


    public boolean isCharge() {
        return feeStatus() == 2;
    }

    /**
     * Returns true for any Toll channel seen by a user for whom isUserWhite is false, whether
     * bought (status 1) or not (status 2); only free channels or white users give false.
     */
    public boolean isNoFee() {
        return feeStatus() != 0;
    }

    /**
     * Returns 0 when UserInfo reports isUserWhite, whatever the channel, or when feeIdentification
     * is not "Toll". For a Toll channel it returns 2 if OrderHelp reports it not bought, and 1
     * otherwise. isCharge tests for 2, which blocks catch-up and time-shift.
     */
    public int feeStatus() {

        if (UserInfo.curUserInfo().isUserWhite()) {
            return 0;
        }

        if (feeIdentification != null && DUtils._equals("Toll", feeIdentification)) {

            //收费
            if (OrderHelp.get().isNotBuy(this)) {
                return 2;
            }
            return 1;
        }
        //免费
        return 0;
    }


    public void setFeeIdentification(String feeIdentification) {
        this.feeIdentification = feeIdentification;
    }

    private int posPrevious;
    private int posNext;

    public int getPosPrevious() {
        return posPrevious;
    }

    public void setPosPrevious(int posPrevious) {
        this.posPrevious = posPrevious;
    }

    public int getPosNext() {
        return posNext;
    }

    public void setPosNext(int posNext) {
        this.posNext = posNext;
    }

    @Override
    public String getKeyID() {
        return keyID;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getName() {
        return name;
    }

    public String getsName() {
        return sName;
    }

    public String getAlName() {
        return alName;
    }

    public String getLogo() {
        return logo;
    }

    public String getuAddress() {
        return uAddress;
    }

    public String getmAddress() {
        return mAddress;
    }

    public String getRuAddress() {
        return ruAddress;
    }

    public String getRmAddress() {
        return rmAddress;
    }

    public String getTuAddress() {
        return tuAddress;
    }

    public String getTmAddress() {
        return tmAddress;
    }

    @Override
    public String getCode() {
        return channelNo + "";
    }

    @Override
    public int getSort() {
        return sort;
    }

    @Override
    public String getText() {
        return name;
    }

    private ItemStatus itemStatus = null;

    @Override
    public ItemStatus getItemStatus() {
        if (this.itemStatus == null) {
            this.itemStatus = new ItemStatus();
        }

        return itemStatus;
    }

    /**
     * Any exception along the context chain, such as nothing playing yet, yields null, so
     * itemClick goes on to play.
     */
    private String getCurId() {

        try {
            return GrapeContext.curGrapeContext().getChannelHis().getCurPlayChannel().getChannelID();
        } catch (Exception ex) {
            return null;
        }

    }

    @Override
    public void itemClick(List<IListViewShowItem> list, int pos, IMenuView menuView) {

        // Clicking the channel that is already playing does nothing, so the stream is not
        // restarted; the _list3 call is made only when playback actually changes.
        String curId = getCurId();

        if (!TextUtils.isEmpty(curId) && DUtils._equals(curId, getKeyID())) {
            return;
        }
        DataProcHelp.get().live()._list3();
        playChannel();
    }

    /**
     * Unlike the other play methods, the liveChannel request is set up before the player check, so
     * it runs even when there is no player. The history is updated before the player is stopped
     * and restarted, and the title panel comes last with the current and next bill; either bill
     * may be null.
     */
    public void playChannel() {

        GrapeContext context = GrapeContext.curGrapeContext();
        DataProcHelp.get().getRequst("liveChannel")
                .setReqType("2").setChannel(channelNo + "").setStartTime();
        XMediaPlayer player = context.getCurMediaPlayer();
        if (player != null) {
            context.getChannelDLinkList().setChannelHis(this);
            player.stop();
            context.setPlaying(true);
            context.setCurPlayType("Live");
            context.setCurLiveType("Live");
            player.play(context.getCurActivity(), getPlayUrl());

            List<ChannelBill> list = getCurChannelBillList();

            DataProcHelp.get().intoLive(this);

            AppLog.out(">>>播放直播频道");

            PlayPanelHelp.newInstance().showTopTitleDelayedClose(getName(), getChannelNo() + "", list.get(0), list.get(1));

        }
    }

    /**
     * Plays in full-screen mode: shows the surface background, stops the old stream, sets the
     * context's full-screen flag and calls fullScreenPlay. No title panel is shown, and nothing
     * happens without a current player.
     */
    public void playFullChannel() {

        GrapeContext context = GrapeContext.curGrapeContext();

        XMediaPlayer player = context.getCurMediaPlayer();

        if (player != null) {
            DataProcHelp.get().getRequst("liveChannel")
                    .setReqType("2").setChannel(channelNo + "").setStartTime();
            context.getChannelDLinkList().setChannelHis(this);
            player.visibleSurfaceBg();
            player.stop();

            context.setCurPlayType("Live");
            context.setCurLiveType("Live");
            context.setFullScreen(true);
            context.setPlaying(true);

            player.fullScreenPlay(context.getCurActivity(), getPlayUrl());

            DataProcHelp.get().intoLive(this);

            AppLog.out(">>>播放直播频道");

        }
    }

    /**
     * Plays in a window of the given size and clears the full-screen flag; unlike playChannel, it
     * calls _recommend4 and intoLive before playback starts.
     */
    public void playChannel(VideoSize videoSize) {
        GrapeContext context = GrapeContext.curGrapeContext();
        XMediaPlayer player = context.getCurMediaPlayer();
        if (player != null) {

            DataProcHelp.get().getRequst("liveChannel")
                    .setReqType("2").setChannel(channelNo + "").setStartTime();
            DataProcHelp.get().live()._recommend4();
            DataProcHelp.get().intoLive(this);

            context.getChannelDLinkList().setChannelHis(this);
            player.visibleSurfaceBg();
            player.stop();

            context.setCurPlayType("Live");
            context.setCurLiveType("Live");
            context.setFullScreen(false);
            context.setPlaying(true);

            player.play(context.getCurActivity(), getPlayUrl(), videoSize);

            AppLog.out(">>>播放直播频道");

        }
    }

    /**
     * Restarts this channel with fullScreenPlay but, unlike playFullChannel, leaves the context's
     * full-screen flag as it was.
     */
    public void rePlayChannel() {

        GrapeContext context = GrapeContext.curGrapeContext();

        XMediaPlayer player = context.getCurMediaPlayer();

        if (player != null) {

            DataProcHelp.get().getRequst("liveChannel")
                    .setReqType("2").setChannel(channelNo + "").setStartTime();

            context.getChannelDLinkList().setChannelHis(this);

            DataProcHelp.get().live()._recommend4();
            DataProcHelp.get().intoLive(this);

            player.visibleSurfaceBg();
            player.stop();

            context.setCurPlayType("Live");
            context.setCurLiveType("Live");
            context.setPlaying(true);

            player.fullScreenPlay(context.getCurActivity(), getPlayUrl());

            AppLog.out(">>>重新播放直播频道");

        }
    }

    /**
     * Returns a two-element list holding the bill now on air and the one after it, found by the
     * current bill's end date. When no current bill exists, both entries are null, because the
     * next bill is looked up only from the current one's end.
     */
    public List<ChannelBill> getCurChannelBillList() {

        ChannelBill bill1 = null;
        ChannelBill bill2 = null;
        bill1 = GrapeContext.curGrapeContext().getBillList().getCurtChannelBill(keyID);
        if (bill1 != null) {
            bill2 = GrapeContext.curGrapeContext().getBillList().getNextChannelBill(keyID, bill1.getEndDate());
        }

        List<ChannelBill> list = new ArrayList<>();
        list.add(bill1);
        list.add(bill2);

        return list;
    }

    public ChannelBill getCurChannelBill() {
        return GrapeContext.curGrapeContext().getBillList().getCurtChannelBill(keyID);
    }

    /**
     * A null or "no" value defers to AppConfig; any other value enables recommendations only if it
     * matches "true", so "false", for example, disables them whatever the config says.
     */
    public boolean isCanShowLiveRecommend() {
        if (canRecommend != null && !DUtils._equals("no", canRecommend)) {
            return DUtils._equals("true", canRecommend);
        }
        return AppConfig.getAppConfig().isCanShowLiveRecommend();
    }

    /**
     * Charged channels (feeStatus 2) never allow catch-up. Otherwise the per-channel canBackLive
     * string decides, with AppConfig as the fallback, as in isCanShowLiveRecommend.
     */
    public boolean isCanBackLive() {

        if (isCharge()) {
            return false;
        }

        if (canBackLive != null && !DUtils._equals("no", canBackLive)) {
            return DUtils._equals("true", canBackLive);
        }
        return AppConfig.getAppConfig().isCanBackLive();
    }

    /**
     * Example: timeMaxVal -1 uses the app-wide back-live flag, 0 gives false and 30 gives true;
     * charged channels always give false.
     */
    public boolean isCanTimeLive() {

        if (isCharge()) return false;
        if (timeMaxVal < 0) {
            return AppConfig.getAppConfig().isCanBackLive();
        } else {
            return timeMaxVal > 0;
        }
    }

    /**
     * Returns the per-channel limit when it is zero or more and the AppConfig limit when it is
     * negative, so 0 is returned as is.
     */
    public int getTimeLiveMaxVal() {
        if (timeMaxVal < 0) {
            return AppConfig.getAppConfig().getTimeLiveMaxVal();
        } else {
            return timeMaxVal;
        }
    }

    /**
     * Catch-up playback: the URL is the catch-up base address with the bill's args appended, and
     * the live type becomes LiveBack. Does nothing if catch-up is not allowed or there is no
     * player.
     */
    public void playChannelBill(ChannelBill channelBill) {

        if (isCanBackLive()) {

            XMediaPlayer player = GrapeContext.curGrapeContext().getCurMediaPlayer();

            if (player != null) {
                String playUrl = getRPlayUrl() + channelBill.getArgs();

                GrapeContext.curGrapeContext().getChannelDLinkList().setChannelHis(this);

                player.stop();
                GrapeContext.curGrapeContext().setCurPlayType("Live");
                GrapeContext.curGrapeContext().setCurLiveType("LiveBack");
                player.dPlay(GrapeContext.curGrapeContext().getCurActivity(), playUrl);
            }

        }
    }

    /**
     * Time-shift playback: the offset is appended as decimal text to the time-shift base address,
     * so 120 adds "120", and the live type becomes LiveTime. Unlike the other play methods, this
     * one does not update the channel history.
     */
    public void playTimeMove(int time) {
        if (isCanTimeLive()) {
            XMediaPlayer player = GrapeContext.curGrapeContext().getCurMediaPlayer();
            if (player != null) {
                String tPlayUrl = getTPlayUrl() + time;
                AppLog.out("时移播放地址:", tPlayUrl);
                player.stop();
                GrapeContext.curGrapeContext().setCurPlayType("Live");
                GrapeContext.curGrapeContext().setCurLiveType("LiveTime");
                player.dPlay(GrapeContext.curGrapeContext().getCurActivity(), tPlayUrl);
            }
        }
    }

    /**
     * Returns null, not an empty list, when isNotChList is set, so callers of this synchronous
     * form must allow for null.
     */
    @Override
    public List<IListViewShowItem> getChList() {

        if (isNotChList()) return null;

        List<IListViewShowItem> list = new ArrayList<>();

        if (DUtils.iEquals(curType, "live")) {
            List<ChannelBill> billListCache = GrapeContext.curGrapeContext().getBillList().getChannelBillList(keyID);
            if (!EmptyUtils.list(billListCache)) {
                list.addAll(billListCache);
            }
        } else {
            list.addAll(CommUtil.getChannelBillTimeDataList(this));
        }

        return list;
    }

    @Override
    public void getChList(IChList updateView) {
        // Builds the same children as the synchronous getChList, but inside the task given to
        // ListHelp.asyncChList. It clears the bill list's cache first and returns an empty list
        // instead of null when isNotChList is set.
        ListHelp.asyncChList(updateView, () -> {
            GrapeContext.curGrapeContext().getBillList().clearCache();

            List<IListViewShowItem> list = new ArrayList<>();

            if (isNotChList()) {
                AppLog.tag("updata_channel", "isNotChList");
                return list;
            }

            if (DUtils.iEquals(curType, "live")) {
                List<ChannelBill> billListCache = GrapeContext.curGrapeContext().getBillList().getChannelBillList(keyID);
                if (!EmptyUtils.list(billListCache)) {
                    list.addAll(billListCache);

                    AppLog.tag("updata_channel", "size = ", billListCache.size());
                }
            } else {
                list.addAll(CommUtil.getChannelBillTimeDataList(this));
            }

            return list;
        });

    }


    public List<ChannelBill> getChannelBillList(String billCurDate) {
        return GrapeContext.curGrapeContext().getBillList().getChannelBillList(keyID, billCurDate);
    }

    /**
     * Set-top boxes get a style with smaller counts than other devices; the other values are the
     * same.
     */
    @Override
    public ListViewStyle getListViewStyle() {
        if (AppConstant.isTvStb()) {
            return new ListViewStyle(140, "channelLayout", "channel", 9, 4, 3, 55, null);
        }
        return new ListViewStyle(140, "channelLayout", "channel", 11, 5, 3, 55, null);

    }

    public List<String> getCategoryCodeList() {
        return categoryCodeList;
    }

    public String getSiteCode() {
        return siteCode;
    }

    /**
     * The live address follows the global multicast setting: mAddress in multicast mode, uAddress
     * otherwise.
     */
    public String getPlayUrl() {
        if (BConfig.get().isTypeMulticast()) {
            return mAddress;
        } else {
            return uAddress;
        }
    }

    /**
     * In multicast mode a fixed query suffix is added to rmAddress, so playChannelBill can append
     * bill args directly; in unicast mode ruAddress is returned unchanged.
     */
    public String getRPlayUrl() {
        if (BConfig.get().isTypeMulticast()) {
            return rmAddress + "3&playseek=";
        } else {
            return ruAddress;
        }
    }

    /**
     * Works like getRPlayUrl: in multicast mode a fixed suffix is added to tmAddress ahead of the
     * offset that playTimeMove appends; unicast returns tuAddress unchanged.
     */
    public String getTPlayUrl() {
        if (BConfig.get().isTypeMulticast()) {
            return tmAddress + "2&NPT=";
        } else {
            return tuAddress;
        }
    }

    /**
     * Copies every field from the network entity through the main constructor, so the same
     * channelNo parsing rule applies.
     */
    public Channel(ChannelData channelData) {
        this(channelData.getKeyID(), channelData.getChannelNo(), channelData.getName(),
                channelData.getsName(), channelData.getAlName(), channelData.getLogo(),

                channelData.getuAddress(), channelData.getmAddress(),
                channelData.getRuAddress(), channelData.getRmAddress(),
                channelData.getTuAddress(), channelData.getTmAddress(), channelData.getSort(),
                channelData.getSiteCode(), channelData.getCategoryCode(), channelData.getTimeMaxValToInt(), channelData.getCanBackLive(),
                channelData.getCanRecommend(), channelData.getFeeIdentification(), channelData.getProductList());
    }

    /**
     * Linear scan using DUtils._equals; returns false for an empty list.
     */
    public boolean isExistsCategoryCode(String categoryCode) {

        for (int i = 0; i < categoryCodeList.size(); i++) {
            if (DUtils._equals(categoryCodeList.get(i), categoryCode)) {
                return true;
            }
        }

        return false;
    }

    public void addCategoryCode(String categoryCode) {
        this.categoryCodeList.add(categoryCode);
    }

    /**
     * Orders channels by ascending channel number; for example, 5 against 12 gives -7.
     */
    @Override
    public int compareTo(Channel another) {
        return this.channelNo - another.channelNo;
    }

    /**
     * Snapshot for history records; the play URL comes from the multicast setting in force when
     * this is called.
     */
    public ChannelRecords toChannelRecords() {
        ChannelRecords channelRecords = new ChannelRecords();
        channelRecords.setChannelID(getKeyID());
        channelRecords.setChannelNo(getChannelNo());
        channelRecords.setName(getName());
        channelRecords.setLogo(getLogo());
        channelRecords.setPlayUrl(getPlayUrl());
        return channelRecords;
    }


}
