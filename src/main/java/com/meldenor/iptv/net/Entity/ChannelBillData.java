package com.meldenor.iptv.net.Entity;

import android.text.TextUtils;

import org.litepal.crud.LitePalSupport;

/**
 * 节目单（服务器 billList[] 的元素），同时按频道和日期存入数据库
 */
public class ChannelBillData extends LitePalSupport {

    private String keyID;
    private String code;
    private String name;
    // yyyy-MM-dd HH:mm:ss
    private String startDate;
    private String endDate;
    // 时长（分钟）
    private int duration;
    private String posters;
    private String desc;
    // 回看地址参数
    private String args;
    private String channelID;
    // 节目日期 yyyy-MM-dd，查询用
    private String keyDate;

    public String getKeyID() {
        return keyID;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getDuration() {
        return duration;
    }

    public String getPosters() {
        return posters;
    }

    public String getDesc() {
        return desc;
    }

    public String getArgs() {
        return args;
    }

    public String getChannelID() {
        return channelID;
    }

    /**
     * Fills keyDate from the first ten characters of startDate when the server sent none, then
     * saves the row.
     */
    public boolean saveV() {
        if (TextUtils.isEmpty(keyDate) && startDate != null && startDate.length() >= 10) {
            keyDate = startDate.substring(0, 10);
        }
        return save();
    }
}
