/*
 * Holds the fields of one live-channel viewing record and uploads them through the DACQAPI
 * singleton. Callers fill the fields with the setters, or with the underscore shortcuts that each
 * write one fixed entry code, and then call _exe. Any field left untouched is sent with its
 * default: empty text for most fields, "10" for the entry type and "1" for the state.
 */
package com.meldenor.iptv.event.data;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.ThreadUtils;
import com.tellator.dacqapi.DACQAPI;

/**
 * @Description 直播数据
 */

public class LiveData {

    // 频道ID
    private String channelID = "";
    // 频道名称
    private String channelName = "";
    /* 进入频道的方式
        0：上翻页
        1：下翻页
        2：频道列表进入
        3：我的电视节目单
        4：推荐页进入
        5：时移播放进入
        6：回看播放进入
        7：历史频道进入
        8：预约进入
        9：相关推荐页进入
        10：其他
        11：语音点播
        12：开机进入
    */
    private String enterChannelType = "10";
    // 频道状态 ，比如是网络查到的 电视节目单状态：播放、预告，如果没有填空
    private String channelStatus = "";
    /*数据状态
        1（默认）：用户行为
        2：初始启动发送的数据
    */
    private String state = "1";
    // 预留字段1
    private String reserve1 = "";
    // 预留字段2
    private String reserve2 = "";

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getEnterChannelType() {
        return enterChannelType;
    }

    public void setEnterChannelType(String enterChannelType) {
        this.enterChannelType = enterChannelType;
    }

    /**
     * Each underscore method below writes one constant code into enterChannelType and changes
     * nothing else. The last one called before the upload reads the field wins: _keyUp0 followed
     * by _voice11 sends "11".
     */
    public void _keyUp0() {
        this.enterChannelType = "0";
    }

    public void _keyDown1() {
        this.enterChannelType = "1";
    }

    public void _keyNumber2() {
        this.enterChannelType = "2";
    }

    public void _list3() {
        this.enterChannelType = "3";
    }

    public void _recommend4() {
        this.enterChannelType = "4";
    }

    public void _time5() {
        this.enterChannelType = "5";
    }

    public void _back6() {
        this.enterChannelType = "6";
    }

    public void _history7() {
        this.enterChannelType = "7";
    }

    public void _appointment8() {
        this.enterChannelType = "8";
    }

    public void _relatedRecommendation9() {
        this.enterChannelType = "9";
    }

    public void _other10() {
        this.enterChannelType = "10";
    }

    public void _voice11() {
        this.enterChannelType = "11";
    }

    public void _powerOn12() {
        this.enterChannelType = "12";
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Submits the upload to ThreadUtils.excute. The getters are called inside the lambda, so they
     * report the fields as they are when the task runs, not when _exe is called. A setter called
     * in between can change what is sent.
     */
    public void _exe(){
       ThreadUtils.excute(() -> {
           try {
               // Any exception from the collection call is caught and printed, so a failed upload
               // never reaches the caller. The log line below is written only when the call
               // returns normally.
               DACQAPI.getInstance().LiveDataAcq(getChannelID(), getChannelName(), getEnterChannelType(), getChannelStatus(),
                       getState(), getReserve1(), getReserve2());
               AppLog.out("直播数据上报");
           } catch (Exception e) {
               e.printStackTrace();
           }
       });
    }
}
