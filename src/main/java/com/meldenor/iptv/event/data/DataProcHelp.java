/*
 * Tracks viewing sessions (live, time-shift, catch-up, VOD), reservations, orders and request
 * events as records held by one shared singleton. Each record is submitted through its _exe()
 * method when it is entered or quit. State "0" marks a record as entered and "1" as quit. The into
 * method for live, time-shift, catch-up or VOD first quits the other three. Records are created
 * with defaults by their _init methods. Callers fill a record through its setter or getter before
 * calling the matching into method, which returns without submitting when the record's key field
 * is empty.
 */
package com.meldenor.iptv.event.data;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.event.msg.EsObj;
import com.meldenor.iptv.event.msg.RandomDataArgs;
import com.meldenor.iptv.event.msg.VodWindowDataArgs;
import com.meldenor.iptv.ui.frgmt.my.impls.SystemMgr;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.json.Json;

import java.util.HashMap;
import java.util.Map;

public class DataProcHelp {


    public DataProcHelp() {


    }


    /**
     * Double-checked locking: volatile ensures that any thread seeing a non-null instance sees it
     * fully constructed.
     */
    private static volatile DataProcHelp instance;


    public static DataProcHelp get() {
        if (instance == null) {
            synchronized (DataProcHelp.class) {
                if (instance == null)
                    instance = new DataProcHelp();
            }
        }
        return instance;
    }


    /**
     * Live record; _initLive creates it with state "1", so a quit before any entry sends nothing.
     */
    private LiveData liveData;

    public LiveData live() {
        _initLive();
        return liveData;
    }

    /**
     * Applies the defaults once; the channel fields stay unset until intoLive fills them.
     */
    private void _initLive() {
        if (liveData == null) {
            liveData = new LiveData();
            liveData.setState("1");
            liveData.setChannelStatus("23");
            liveData.setEnterChannelType("10");
        }
    }

    /**
     * 直播
     * 进入
     */
    public void intoLive(Channel _curtChannel) {
        // Closes any open time-shift, catch-up or VOD record first; each of them submits only if
        // it was in state "0".
        quitTime();
        quitBack();
        quitVod("1");
        this._initLive();
        LiveData _liveData = this.live();

        // Skips resubmission when live is already entered on the same channel number. For example,
        // entering channel 5 twice sends once. Switching to 6 while still in "0" sends a new entry
        // for 6 without a quit for 5.
        if (DUtils._equals("0", _liveData.getState())&&
                DUtils._equals(""+_curtChannel.getChannelNo(),_liveData.getChannelID()))
            return;


        _liveData.setChannelID("" + _curtChannel.getChannelNo());
        _liveData.setChannelName(_curtChannel.getName());
        _liveData.setState("0");

        AppLog.etag("DACQ_postData","直播",Json.toJson(_liveData));

        _liveData._exe();

        liveData = _liveData;
    }

    /**
     * 直播
     * 退出
     */
    public void quitLive() {
        // Submits only when the live record is in state "0"; a second quit, or a quit before any
        // entry, returns early.
        LiveData _liveData = this.live();
        if (DUtils._equals("1", _liveData.getState()))
            return;
        _liveData.setState("1");
        AppLog.tag("DACQ_postData","直播退出",Json.toJson(_liveData));

        _liveData._exe();
        liveData = _liveData;
    }


    /**
     * 时移
     */
    private TimeLiveData timeLiveData;


    /**
     * Each call refreshes the record's channel ID and name from GrapeContext's current channel,
     * creating the record on first use.
     */
    public TimeLiveData getTime() {
        _initTime(false);
        return timeLiveData;
    }


    /**
     * With isNull true, the record is left untouched while its channel ID (read through
     * HairUtils.text with null as fallback) is non-empty. Otherwise the channel is taken from
     * GrapeContext.
     */
    private void _initTime(boolean isNull) {

        if (isNull &&
                !EmptyUtils.obj(HairUtils.text(null, () -> this.timeLiveData.getChannelID())))
            return;


        Channel _curtChannel = GrapeContext.curGrapeContext().getCurtChannel();

        // A temporary record carries the channel values; it becomes the stored record only on
        // first creation, with operate type 0 and state "1".
        TimeLiveData _timeLiveData = new TimeLiveData();

        if (_curtChannel != null) {
            _timeLiveData.setChannelID("" + _curtChannel.getChannelNo());
            _timeLiveData.setChannelName(_curtChannel.getName());
        }

        if (timeLiveData == null) {
            _timeLiveData.setProgramOperateType(0);
            _timeLiveData.setState("1");
            timeLiveData = _timeLiveData;
        } else {
            // Later calls copy only the channel ID and name onto the existing record, so its state
            // is kept.
            this.timeLiveData.setChannelID(_timeLiveData.getChannelID());
            this.timeLiveData.setChannelName(_timeLiveData.getChannelName());
        }

    }


    /**
     * 进入
     */
    public void intoTime() {
        // Closes live, catch-up and VOD first, then refreshes the channel from GrapeContext.
        quitLive();
        quitBack();
        quitVod("1");
        _initTime(false);
        // An empty channel ID means nothing is submitted. Unlike intoLive, there is no check for
        // an already entered state, so a repeat call submits again.
        if (EmptyUtils.obj(timeLiveData.getChannelID()))
            return;

        timeLiveData.setState("0");

        AppLog.etag("DACQ_postData","时移",Json.toJson(timeLiveData));

        timeLiveData._exe();
    }

    /**
     * 退出
     */
    public void quitTime() {
        // Passing true keeps the channel of an open record, so the quit reports the channel that
        // was entered rather than the one now current.
        this._initTime(true);
        // Only an entered record (state "0") is closed and submitted.
        if (DUtils._equals("0", this.timeLiveData.getState())) {
            this.timeLiveData.setState("1");
            AppLog.tag("DACQ_postData", "退出时移", Json.toJson(this.timeLiveData));

            this.timeLiveData._exe();
        }
    }

    /**
     * 回看
     */
    private BackLiveData backLiveData;

    /**
     * Creates the catch-up record on first use; its channel and programme fields come only from
     * setBack.
     */
    public BackLiveData getBack() {
        _initBack();
        return backLiveData;
    }

    /**
     * Fills the catch-up record from a channel and a programme; the bill's duration is multiplied
     * by 60, so 45 becomes 2700. This must run before intoBack, which returns early while the
     * channel ID is empty.
     */
    public void setBack(Channel channel, ChannelBill channelBill) {
        _initBack();
        this.backLiveData.setChannelID("" + channel.getChannelNo());
        this.backLiveData.setProgramChannelName(channel.getName());
        this.backLiveData.setAsssetID(channelBill.getCode());
        this.backLiveData.setProgramName(channelBill.getName());
        this.backLiveData.setProgramDuration(channelBill.getDuration() * 60);
    }


    /**
     * Created once with its defaults; later calls keep the existing record and all its fields.
     */
    private void _initBack() {
        if (backLiveData == null) {
            BackLiveData _backLiveData = new BackLiveData();
            _backLiveData.setProgramOperateType(0);
            _backLiveData.setEnterChannelType("5");
            _backLiveData.setState("1");
            backLiveData = _backLiveData;
        }
    }


    /**
     * 进入
     */
    public void intoBack() {
        // Closes live, time-shift and VOD before entering catch-up.
        quitLive();
        quitTime();
        quitVod("1");
        _initBack();

        // Requires setBack to have stored a channel ID.
        if (EmptyUtils.obj(backLiveData.getChannelID()))
            return;

        backLiveData.setState("0");

        AppLog.etag("DACQ_postData","回看",Json.toJson(backLiveData));

        backLiveData._exe();
    }

    /**
     * 退出
     */
    public void quitBack() {
        _initBack();
        // Submits only when catch-up was entered; the programme fields stay for a later intoBack.
        if (DUtils._equals("0", backLiveData.getState())) {
            backLiveData.setState("1");
            AppLog.tag("DACQ_postData","退出回看",Json.toJson(backLiveData));
            backLiveData._exe();
        }
    }


    /**
     * 预定
     */
    private ReservationData reservationData;


    public ReservationData getReservation() {
        _initReservation();
        return reservationData;
    }

    /**
     * Fills the reservation record; this must come before intoReservation, which needs the channel
     * ID.
     */
    public void setReservation(Channel channel, ChannelBill channelBill) {
        _initReservation();
        this.reservationData.setChannelID("" + channel.getChannelNo());
        this.reservationData.setChannelName(channel.getName());
        this.reservationData.setAsssetID(channelBill.getCode());
        this.reservationData.setAsssetName(channelBill.getName());
    }


    /**
     * Reservation uses channelStatus rather than state as its flag: "1" on creation, "0" after
     * intoReservation.
     */
    private void _initReservation() {
        if (reservationData == null) {
            ReservationData _reservationData = new ReservationData();
            _reservationData.setChannelStatus("1");
            _reservationData.setReserveType("1");
            reservationData = _reservationData;
        }
    }


    /**
     * 进入
     */
    public void intoReservation() {
        // Unlike the playback records, entering a reservation quits no other record.
        _initReservation();

        if (EmptyUtils.obj(reservationData.getChannelID()))
            return;

        reservationData.setChannelStatus("0");

        AppLog.etag("DACQ_postData","预定",Json.toJson(reservationData));

        reservationData._exe();
    }

    /**
     * 退出
     */
    public void quitReservation() {
        _initReservation();
        // Submits only after intoReservation has set channelStatus to "0".
        if (DUtils._equals("0", reservationData.getChannelStatus())) {
            reservationData.setChannelStatus("1");
            AppLog.tag("DACQ_postData","退出预定",Json.toJson(reservationData));
            reservationData._exe();
        }
    }


    /**
     * 点播
     */
    private VodData vodData;


    /**
     * Creates the VOD record on first use; its asset fields come from one of the setVod overloads.
     */
    public VodData getVod() {
        _initVod();
        return vodData;
    }

    /**
     * Copies VOD details from the player info. Each value is read through HairUtils.text, with the
     * fallback given as its first argument.
     */
    public void setVod(VodWindowDataArgs playerInfo) {
        _initVod();
        this.vodData.setColumnID(
                HairUtils.text("", () -> playerInfo.getData().getColumnID())
        );

        this.vodData.setColumnName(
                HairUtils.text("", () -> playerInfo.getData().getColumnName())
        );

        this.vodData.setAssetID(
                HairUtils.text("", () -> playerInfo.getData().getCode())
        );

        this.vodData.setFilmName(
                HairUtils.text("", () -> playerInfo.getData().getName())
        );

        // The episode number comes from the sub-asset at the current index, cast to EsObj. The ""
        // + turns the result into a string, with "1" as the fallback.
        this.vodData.setEpisodes(
                "" + HairUtils.text("1", () -> ((EsObj) playerInfo.getSubAssetList().get(playerInfo.getCurIndex())).getSource().getNum())
        );

        // The episode count is the size of the sub-asset list as text, so 24 entries give "24";
        // the fallback is "0".
        this.vodData.setVodEpisodes(
                HairUtils.text("0", () -> playerInfo.getSubAssetList().size() + "")
        );

        // The play time is reset to 0 each time the VOD details are set.
        this.vodData.setVodTime(0);

        this.vodData.setEnterType(
                HairUtils.text("7", () -> playerInfo.getData().getEnterType())
        );

        this.vodData.setFilmType(
                HairUtils.text("12", () -> playerInfo.getData().getFilmType())
        );

        this.vodData.setProductID(
                HairUtils.text("", () -> playerInfo.getData().getProductId())
        );
        // The SP ID field is filled from the SP name.
        this.vodData.setSpID(
                HairUtils.text("", () -> playerInfo.getData().getSpName())
        );

    }

    /**
     * Sets the same fields as the player-info overload, read from RandomDataArgs getters with the
     * same fallbacks.
     */
    public void setVod(RandomDataArgs randomDataArgs) {
        _initVod();
        this.vodData.setColumnID(
                HairUtils.text("", () -> randomDataArgs.getColumID())
        );

        this.vodData.setColumnName(
                HairUtils.text("", () -> randomDataArgs.getColumName())
        );

        this.vodData.setAssetID(
                HairUtils.text("", () -> randomDataArgs.getAssetID())
        );

        this.vodData.setFilmName(
                HairUtils.text("", () -> randomDataArgs.getFilmName())
        );

        this.vodData.setEpisodes(
                HairUtils.text("1", () -> randomDataArgs.getEpisodes())
        );

        this.vodData.setVodEpisodes(
                HairUtils.text("0", () -> randomDataArgs.getVodEpisodes())
        );

        this.vodData.setVodTime(0);

        this.vodData.setEnterType(
                HairUtils.text("7", () -> randomDataArgs.getEnterType())
        );

        this.vodData.setFilmType(
                HairUtils.text("12", () -> randomDataArgs.getFilmType())
        );

        this.vodData.setProductID(
                HairUtils.text("", () -> randomDataArgs.getProductID())
        );
        this.vodData.setSpID(
                HairUtils.text("", () -> randomDataArgs.getSpName())
        );

    }


    /**
     * Defaults are operate type "0", enter type "7" and state "1"; setVod later overwrites the
     * enter type.
     */
    private void _initVod() {
        if (vodData == null) {
            VodData _vodData = new VodData();
            _vodData.setVodOperateType("0");
            _vodData.setEnterType("7");
            _vodData.setState("1");

            vodData = _vodData;
        }
    }


    /**
     * 进入
     */
    public void intoVod() {
        // Closes live, time-shift and catch-up first. VOD itself is not checked, so a repeat call
        // submits a second entry.
        quitLive();
        quitTime();
        quitBack();
        _initVod();

        // An asset ID is required; the setVod overloads provide it.
        if (EmptyUtils.obj(vodData.getAssetID()))
            return;

        vodData.setState("0");

        AppLog.etag("DACQ_postData","点播",Json.toJson(vodData));

        vodData._exe();
    }

    /**
     * 退出
     */
    public void quitVod(String state) {
        // The new state comes from the caller; every call in this class passes "1".
        _initVod();
        if (DUtils._equals("0", vodData.getState())) {
            vodData.setState(state);

            AppLog.tag("DACQ_postData","退出点播",Json.toJson(vodData));

            vodData._exe();
        }
    }


    /**
     * Order record; it is set to null after each order() call, so the next getOrder() starts from
     * fresh defaults.
     */
    private OrderData orderData;

    /**
     * The operator ID is read from SystemMgr when the record is created.
     */
    private void _initOrder() {
        if (orderData == null) {
            orderData = new OrderData();
            orderData.setProductType("0");
            orderData.setOperatorID(SystemMgr.build().get0perator());
            orderData.setAction("1");
            orderData.setConfirmation("0");
        }
    }

    /**
     * Callers set the product and other fields on the returned record before calling order().
     */
    public OrderData getOrder() {
        _initOrder();
        return orderData;
    }


    public void order(boolean isSuccess) {
        _initOrder();
        // Without a product ID nothing is sent, and the record is kept.
        if(EmptyUtils.obj(orderData.getProductID()))
            return;

        // The order status is "0" for success and "1" for failure.
        orderData.setOrderStatus(isSuccess ? "0" : "1");
        AppLog.tag("DACQ_postData", ">>>>>>>>>>", "订购", Json.toJson(orderData));
        orderData._exe();
        orderData = null;
    }


    /**
     * Request builders keyed by event flag; _init creates the map on first use.
     */
    private Map<String, RequestData.Builder> requestDataMap;


    /**
     * Returns the builder stored under the flag, creating and storing a new one on first use, so
     * later calls for the same flag edit the same builder.
     */
    public RequestData.Builder getRequst(String eventFlag) {
        _init();

        RequestData.Builder builder = requestDataMap.get(eventFlag);

        if (builder == null)
            builder = new RequestData.Builder();

        requestDataMap.put(eventFlag, builder);

        return builder;
    }


    public void _init() {
        if (requestDataMap == null) {
            requestDataMap = new HashMap<>();
        }
    }


    public void intoRequest(String eventFlag) {
        // Returns without sending when no getRequst call has yet created the map, or a builder for
        // this flag.
        if (requestDataMap == null)
            return;

        RequestData.Builder requestDataBuilder = requestDataMap.get(eventFlag);
        if (requestDataBuilder == null)
            return;

        // The builder stays in the map after building, so the same flag can be submitted again
        // with its current values.
        RequestData requestData = requestDataBuilder.build();

        AppLog.tag("DACQ_postData", ">>>>>>>>>>", eventFlag);

        requestData._exe();

    }


    /**
     * Closes time-shift, catch-up, VOD and reservation, but leaves live open. An exception stops
     * the remaining quits and is swallowed.
     */
    public void quit() {
        try {
            quitTime();
            quitBack();
            quitVod("1");
            quitReservation();
        } catch (Exception ex) {

        }
    }

    /**
     * Same as quit(), except that live is closed first.
     */
    public void quitAll() {
        try {
            quitLive();
            quitTime();
            quitBack();
            quitVod("1");
            quitReservation();
        } catch (Exception ex) {

        }
    }

}
