package com.meldenor.iptv.constant;

import com.meldenor.iptv.util.DUtils;

public class AppConstant {

    public final static String CurAppMode = "STB";//main 总的  STB 广东 TV 运营商

    public final static String Time="time";//时间
    public final static String Vod="vod";//点播
    public final static String Back="back";//返回
    public static final int UPDATE_APK = 24;
    public static final boolean IsUseRealPlayUrl=true;//是否使用真实的播放地址，否：可从抓包工具设定的播放地址、是：EPG分配的播放地址

    public static final String Requst="request";//公用数据string
    public static final String DataLive="dataLive";//直播数据string

    public final static String Reservation="reservation";//预约
    public static final String DataAcquisition="dataAcquisition";//数据采集统计

    public static final int FirstTTLTimeVal=12000;//从进入主页面起12s后开始心跳检测

    public static final int TopTitleDelayedTimeVal=4000;//顶部标题出现消失时间


    /**
     * Not final, unlike its neighbours, so it can be switched off at run time.
     */
    public static boolean IsAutoCloseOpen=true;//是否开启闲置自动销毁播放 true 开启  测试专用 不开启

    /**
     * CurAppMode is the constant "STB", so this returns false unless that constant is changed to
     * "TV".
     */
    public static boolean isTvStb() {
        return DUtils.iEquals(CurAppMode, "TV");
    }


}
