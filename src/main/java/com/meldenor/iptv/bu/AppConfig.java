/*
 * Holds the app's tunable settings in one shared instance, loads it from config.json at startup
 * and refreshes it from the server. init must run first: it deserializes the saved JSON into the
 * static instance and backfills the two image version tags, and until then getAppConfig and
 * getM_AppConfig return null. syncData pulls a key/value list over the network and writes each
 * recognised key into its field through syncDataHelp. It then saves the whole object back to
 * config.json, so the next init loads the updated values. Other code reads settings through the
 * getters on the shared instance.
 */
package com.meldenor.iptv.bu;

import android.content.Context;

import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.event.data.DataProc;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.model.InitCfg;
import com.meldenor.iptv.net.Entity.ConfigData;
import com.meldenor.iptv.net.Net;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.view.web.X5Help;

import java.util.List;

 /**
 * 本地软件配置文件
 */

public class AppConfig {
    private int liveTryTime=60;//试看键时长
    private int liveTryTotalTime=600;//普通用户试看总时长
    private int heartBeatTime = 600;//心跳间隔
    private int vodTryTime = 600;//点播试看时长
    private int accreditationSuccess = 24;//升级成功有效时长
    private int authenticationFailure = 1;//鉴权失败提示间隔
    private boolean canTimeLive = true;
    private boolean canBackLive = true;
    private boolean canShowLiveRecommend = true;
    private int timeLiveMaxVal = 7200;
    private int timeLiveStepVal = 60;
    /**
     * Version tags start at "v1"; the setters for channelVer, channelTypeVer, playBillVer,
     * configVar, adImageVar, epgVer and channelTopMenu return this so several can be chained,
     * while setImgVersion returns nothing.
     */
    private String channelVer = "v1";
    private String channelTypeVer = "v1";
    private String playBillVer = "v1";
    private String configVar = "v1";
    private String adImageVar = "v1";
    private String imgVersion = "v1";
    private int dacqApiInterval = 25;//上报数据间隔
    private String channelTopMenu = "v1";
    private String epgVer = "v1";
    private int autoCloseMenuTime = 10;//自动关闭web面板时间
    private int runImageShowTime = 6;//启动图停留时间
    private String webViewUrl = NetConstant.appConfigEPGWebView;//EPG页面地址
    private String epgDetailUrl = NetConstant.appConfigEPGDetailWebView;//EPG详细页面地址
    private boolean isShowLogo1 = true;//是否显示EPG页左下角图片
    private boolean isShowLogo2 = true;//是否显示EPG页右下角图片
    private int oneColumn = 0;//是否显示EPG页一级菜单
    private int delayedTimeVal = 100;//延迟时间
    private int channelBillDlgWidth = 800;//频道节目单每日节目单宽度
    private int backLiveModeKeyProgressIncrement = 20;//前进后退间隔
    private int vodModeKeyProgressIncrement = 20;//前进后退间隔
    private int defaultChannelNo = 31;//默认频道号
    private boolean isShowDefaultChannel = true;

    public String getChannelTopMenu() {
        return channelTopMenu;
    }

    public AppConfig setChannelTopMenu(String channelTopMenu) {
        this.channelTopMenu = channelTopMenu;
        return this;
    }

    public boolean isShowLogo1() {
        return isShowLogo1;
    }

    public void setShowLogo1(boolean showLogo1) {
        isShowLogo1 = showLogo1;
    }

    public boolean isShowLogo2() {
        return isShowLogo2;
    }

    public void setShowLogo2(boolean showLogo2) {
        isShowLogo2 = showLogo2;
    }

    public int getOneColumn() {
        return oneColumn;
    }

    public void setOneColumn(int oneColumn) {
        this.oneColumn = oneColumn;
    }

    /**
     * syncData stores the server value here exactly as sent and also forwards it to the current
     * activity's bridge web view as a "noColor" message.
     */
    private String grayedOut = "close";

    public String getGrayedOut() {
        return grayedOut;
    }

    public void setGrayedOut(String grayedOut) {
        this.grayedOut = grayedOut;
    }

    /**
     * Taken from InitCfg when the instance is built; a server entry may later overwrite it with
     * any upper-cased string, which isAppNative then screens.
     */
    private String epgShowMode = InitCfg.get().appType;

    /**
     * True only for "CS". Any value other than "CS" or "BS", including null, is first reset to
     * InitCfg's appType. For example, a server value "bs" is stored as "BS" and gives false, while
     * "xyz" is stored as "XYZ" and is replaced by the build default.
     */
    public boolean isAppNative(){
        if (!DUtils._equals("CS",epgShowMode) && !DUtils._equals("BS",epgShowMode)){
            epgShowMode = InitCfg.get().appType;
        }
        return DUtils._equals("CS",epgShowMode);
    }

    public int getLiveTryTime() {
        return liveTryTime;
    }

    public void setLiveTryTime(int liveTryTime) {
        this.liveTryTime = liveTryTime;
    }

    public int getLiveTryTotalTime() {
        return liveTryTotalTime;
    }

    public void setLiveTryTotalTime(int liveTryTotalTime) {
        this.liveTryTotalTime = liveTryTotalTime;
    }

    public boolean isCanShowLiveRecommend() {
        return canShowLiveRecommend;
    }

    public void setCanShowLiveRecommend(boolean canShowLiveRecommend) {
        this.canShowLiveRecommend = canShowLiveRecommend;
    }

    public int getVodModeKeyProgressIncrement() {
        return vodModeKeyProgressIncrement;
    }

    public void setVodModeKeyProgressIncrement(int vodModeKeyProgressIncrement) {
        this.vodModeKeyProgressIncrement = vodModeKeyProgressIncrement;
    }

    public int getBackLiveModeKeyProgressIncrement() {
        return backLiveModeKeyProgressIncrement;
    }

    public void setBackLiveModeKeyProgressIncrement(int backLiveModeKeyProgressIncrement) {
        this.backLiveModeKeyProgressIncrement = backLiveModeKeyProgressIncrement;
    }

    /**
     * Runs right after deserializing: saved JSON without these two version tags would leave them
     * null, so they are restored to "v1". No other field is checked here.
     */
    private void initCheck(){
        if(adImageVar==null){
            adImageVar="v1";
        }
        if(imgVersion==null){
            imgVersion="v1";
        }
    }

    public boolean isShowDefaultChannel() {
        return isShowDefaultChannel;
    }

    public int getDefaultChannelNo() {
        return defaultChannelNo;
    }

    public void setDefaultChannelNo(int defaultChannelNo) {
        this.defaultChannelNo = defaultChannelNo;
    }

    public String getEpgVer() {
        return epgVer;
    }

    public AppConfig setEpgVer(String epgVer) {
        this.epgVer = epgVer;
        return this;
    }

    public String getAdImageVar() {
        return adImageVar;
    }

    public AppConfig setAdImageVar(String adImageVar) {
        this.adImageVar = adImageVar;
        return this;
    }

    public int getDelayedTimeVal() {
        return delayedTimeVal;
    }

    public String getEpgDetailUrl() {
        return epgDetailUrl;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public int getRunImageShowTime() {
        return runImageShowTime;
    }

    public int getChannelBillDlgWidth() {
        return channelBillDlgWidth;
    }

    public int getAutoCloseMenuTime() {
        return autoCloseMenuTime;
    }

    public String getChannelVer() {
        return channelVer;
    }

    public AppConfig setChannelVer(String channelVer) {
        this.channelVer = channelVer;
        return this;
    }

    public String getChannelTypeVer() {
        return channelTypeVer;
    }

    public String getPlayBillVer() {
        return playBillVer;
    }

    public AppConfig setPlayBillVer(String playBillVer) {
        this.playBillVer = playBillVer;
        return this;
    }

    public String getConfigVar() {
        return configVar;
    }

    public AppConfig setChannelTypeVer(String channelTypeVer) {
        this.channelTypeVer = channelTypeVer;
        return this;
    }

    public AppConfig setConfigVar(String configVar) {
        this.configVar = configVar;
        return this;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }
    public int getHeartBeatTime() {
        return heartBeatTime;
    }

    public int getVodTryTime() {
        return vodTryTime;
    }

    public int getAccreditationSuccess() {
        return accreditationSuccess;
    }

    public int getAuthenticationFailure() {
        return authenticationFailure;
    }

    public boolean isCanTimeLive() {
        return canTimeLive;
    }
    public boolean isCanBackLive() {
        return canBackLive;
    }

    public int getTimeLiveMaxVal() {
        return timeLiveMaxVal;
    }

    public int getTimeLiveStepVal() {
        return timeLiveStepVal;
    }

    /**
     * Shared instance, assigned only by init; both static getters return this same reference.
     */
    private static AppConfig m_AppConfig;

    public static AppConfig getM_AppConfig() {
        return m_AppConfig;
    }

    public static AppConfig getAppConfig() {
        return m_AppConfig;
    }

    public int getDacqApiInterval() {
        return dacqApiInterval;
    }

    /**
     * Must run before any code uses getAppConfig or getM_AppConfig, otherwise those callers
     * receive null.
     */
    public static void init(Context context){
        m_AppConfig = unSerializeToFile(context);
    }

    /**
     * Returns true only when a non-empty list was fetched, applied and saved. A null or empty list
     * returns false and leaves both the fields and the file unchanged. An exception from the fetch
     * or the save is printed and returns false; fields applied before a failed save stay changed
     * in memory.
     */
    public boolean syncData() {
        try {
            List<ConfigData> vals = Net.getConfigListAsync();
            if (vals == null || vals.size() == 0) {
                return false;
            }
            // Entries are applied in list order, so a key that appears twice ends with its later
            // value.
            for (ConfigData cData : vals) {
                syncDataHelp(cData);
            }
            // Saved once after the whole list, so fields that no entry named keep their current
            // values and are written out with them.
            serializeToFile();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Maps one server entry onto its field by key; unknown keys match no case and change nothing.
     * Any exception is swallowed, such as the one a null key raises in a string switch, or the one
     * a null value raises in epgShowMode, so syncData's loop still applies the remaining entries.
     * Numeric and boolean values go through DUtils with a second argument. Some keys pass a fixed
     * number, such as 60 for liveTryTime and 10 for heartBeatTime. Others pass the field's current
     * value.
     */
    private void syncDataHelp(ConfigData cData) {
        try {
            switch (cData.getKey()) {
                case "liveTryTime":
                    liveTryTime = DUtils.toInt(cData.getVal(), 60);
                    break;
                case "liveTryTotalTime":
                    liveTryTotalTime = DUtils.toInt(cData.getVal(), 600);
                    break;
                case "heartBeatTime":
                    heartBeatTime = DUtils.toInt(cData.getVal(), 10);
                    break;
                case "canTimeLive":
                    canTimeLive = DUtils.toBoolean(cData.getVal(), true);
                    break;
                case "canBackLive":
                    canBackLive = DUtils.toBoolean(cData.getVal(), true);
                    break;
                case "timeLiveMaxVal":
                    timeLiveMaxVal = DUtils.toInt(cData.getVal(), timeLiveMaxVal);
                    break;
                case "timeLiveStepVal":
                    timeLiveStepVal = DUtils.toInt(cData.getVal(), timeLiveStepVal);
                    break;
                case "autoCloseMenuTime":
                    autoCloseMenuTime = DUtils.toInt(cData.getVal(), autoCloseMenuTime);
                    break;
                case "vodTryTime":
                    vodTryTime = DUtils.toInt(cData.getVal(), vodTryTime);
                    break;
                case "dacqApiInterval":
                    // The field is assigned before DataProc.timeInterval() is invoked, so the new
                    // interval is already in place when that call runs.
                    dacqApiInterval = DUtils.toInt(cData.getVal(), 25);
                    DataProc.timeInterval();
                    break;
                case "accreditationSuccess":
                    accreditationSuccess = DUtils.toInt(cData.getVal(), accreditationSuccess);
                    break;
                case "authenticationFailur":
                    authenticationFailure = DUtils.toInt(cData.getVal(), authenticationFailure);
                    break;
                case "runImageShowTime":
                    runImageShowTime = DUtils.toInt(cData.getVal(), runImageShowTime);
                    break;
                case "grayedOut":
                    // The value is stored before the message is sent, so it is kept even if there
                    // is no current activity or web view and the send throws.
                    grayedOut = cData.getVal();
                    X5Help.newInstance().sendMsg("noColor",grayedOut,GrapeContext.curGrapeContext().getCurActivity().getBridgeWebView());
                    break;
                case "oneColumn":
                    oneColumn = DUtils.toInt(cData.getVal(),1);
                    break;
                case "isShowLogo1":
                    isShowLogo1 = DUtils.toBoolean(cData.getVal(),true);
                    break;
                case "isShowLogo2":
                    isShowLogo2 = DUtils.toBoolean(cData.getVal(),true);
                    break;
                case "epgShowMode":
                    // Upper-cased so server values such as "cs" or "bs" match the exact checks in
                    // isAppNative.
                    epgShowMode = cData.getVal().toUpperCase();
                    break;
                case "webViewUrl":
                    webViewUrl = cData.getVal();
                    break;
                case "epgDetailUrl":
                    epgDetailUrl = cData.getVal();
                    break;
                case "canShowLiveRecommend":
                    canShowLiveRecommend = DUtils.toBoolean(cData.getVal(),true);
                    break;
                case "vodModeKeyProgressIncrement":
                    vodModeKeyProgressIncrement = DUtils.toInt(cData.getVal(),vodModeKeyProgressIncrement);
                    break;
                case "backLiveModeKeyProgressIncrement":
                    backLiveModeKeyProgressIncrement = DUtils.toInt(cData.getVal(),backLiveModeKeyProgressIncrement);
                    break;
            }
        }catch (Exception e){

        }
    }

    private static AppConfig unSerializeToFile(Context context) {
        AppConfig m_AppConfig = Comm.toBean("config.json",AppConfig.class);
        // Applied on every load, so after a successful init the two image version tags are never
        // null.
        m_AppConfig.initCheck();
        return m_AppConfig;
    }

    /**
     * Writes the whole instance to config.json, the same file init reads back; syncData calls it
     * after applying the server values.
     */
    public void serializeToFile() {
        Comm.wJson("config.json",this);
    }
}
