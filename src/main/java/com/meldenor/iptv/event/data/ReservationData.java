/*
 * Holds one reservation event and uploads it through the DACQAPI singleton. The event covers a
 * channel, the asset on it, its play status, and whether the asset was booked or cancelled. Every
 * field starts as empty text, including reserveType, so an event sent without setReserveType
 * carries no operation code.
 */
package com.meldenor.iptv.event.data;

import com.meldenor.iptv.util.ThreadUtils;
import com.tellator.dacqapi.DACQAPI;

/**
 * @Description 预约数据
 */

public class ReservationData {

    // 频道ID
    private String channelID = "";
    // 频道名称
    private String channelName = "";
    // 影片或频道ID
    private String asssetID = "";
    // 影片或频道名称
    @SuppressWarnings("ALL")
    private String asssetName = "";
    // 频道播放状态
    @SuppressWarnings("ALL")
    private String channelStatus = "";
    /* 预约操作类型
        1：预约
        2：取消预约
    */
    private String reserveType = "";
    // 预留字段
    private String Reserve1 = "";
    // 预留字段
    @SuppressWarnings("ALL")
    private String Reserve2 = "";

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

    public String getAsssetID() {
        return asssetID;
    }

    public void setAsssetID(String asssetID) {
        this.asssetID = asssetID;
    }

    public String getAsssetName() {
        return asssetName;
    }

    public void setAsssetName(String asssetName) {
        this.asssetName = asssetName;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    public String getReserveType() {
        return reserveType;
    }

    /**
     * The value is stored without any check, so any text, not only "1" or "2", reaches the upload.
     */
    public void setReserveType(String reserveType) {
        this.reserveType = reserveType;
    }

    public String getReserve1() {
        return Reserve1;
    }

    public void setReserve1(String reserve1) {
        Reserve1 = reserve1;
    }

    public String getReserve2() {
        return Reserve2;
    }

    public void setReserve2(String reserve2) {
        Reserve2 = reserve2;
    }

    /**
     * The fields are read inside the submitted task, so values set after _exe but before the task
     * runs are the ones sent. Any exception from the collection call is caught and printed and
     * never reaches the caller.
     */
    public void _exe(){
        ThreadUtils.excute(() -> {
            try {
                DACQAPI.getInstance().ReserveDataAcq(getChannelID(),getChannelName(),
                        getAsssetID(),getAsssetName(), getChannelStatus(),getReserveType(),getReserve1(),getReserve2());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
