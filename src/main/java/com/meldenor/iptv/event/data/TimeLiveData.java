package com.meldenor.iptv.event.data;

import com.meldenor.iptv.util.ThreadUtils;
import com.tellator.dacqapi.DACQAPI;

/**
 * @Description 时移数据
 */

public class TimeLiveData {

    // 频道ID（频道号）
    private String channelID = "";
    // 频道名称
    private String channelName = "";
    /* 时移操作类型
        0：进入/播放
        1：快进
        2：快退
    */
    private int programOperateType = 0;
    // 时移起点，相对直播的偏移（秒）
    private int startTime = 0;
    /* 数据状态
        0：进入
        1：退出
    */
    private String state = "1";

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

    public void setProgramOperateType(int programOperateType) {
        this.programOperateType = programOperateType;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Fields are read inside the background task, like the other records. Exceptions are printed
     * only.
     */
    public void _exe() {
        ThreadUtils.excute(() -> {
            try {
                // Positional: the state goes in the slot DACQAPI reads to switch the heart beat on
                // ("0") or off ("1"), as LiveData and VodData do.
                DACQAPI.getInstance().TimeShiftDataAcq(channelID, channelName, programOperateType,
                        "" + startTime, "", state, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
