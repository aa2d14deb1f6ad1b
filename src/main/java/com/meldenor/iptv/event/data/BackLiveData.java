package com.meldenor.iptv.event.data;

import com.meldenor.iptv.util.ThreadUtils;
import com.tellator.dacqapi.DACQAPI;

/**
 * @Description 回看数据
 */

public class BackLiveData {

    // 频道ID（频道号）
    private String channelID = "";
    // 频道名称
    private String programChannelName = "";
    // 节目编码
    private String asssetID = "";
    // 节目名称
    private String programName = "";
    // 节目时长（秒）
    private int programDuration = 0;
    /* 回看操作类型
        0：播放
        1：快进
        2：快退
        3：暂停
    */
    private int programOperateType = 0;
    /* 进入方式
        2：节目单进入
        3：回看界面进入
        5：默认
    */
    private String enterChannelType = "5";
    // 回看起点 HH:mm:ss
    private String startTime = "";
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

    public void setProgramChannelName(String programChannelName) {
        this.programChannelName = programChannelName;
    }

    public void setAsssetID(String asssetID) {
        this.asssetID = asssetID;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgramDuration(int programDuration) {
        this.programDuration = programDuration;
    }

    public void setProgramOperateType(int programOperateType) {
        this.programOperateType = programOperateType;
    }

    public void setEnterChannelType(String enterChannelType) {
        this.enterChannelType = enterChannelType;
    }

    public void setStartTime(String startTime) {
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
                DACQAPI.getInstance().ReplayDataAcq(channelID, programChannelName, asssetID, programName,
                        programDuration, programOperateType, enterChannelType, startTime, "", state, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
