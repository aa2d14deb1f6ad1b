/*
 * Meters the daily free trial of charged live channels, keeping the used count and its day in
 * SpCfg. play starts a trial for the current channel. pro adds one per call and calls order at the
 * limit. order raises the purchase notice once, and the next play clears the isLiveTry flag again.
 * The SMALL_WINDOW flag holds ordering back in small-window mode until small2Full.
 */
package com.meldenor.iptv.model.order;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.helpers.observer.ObsvFactory;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.sp.SpCfg;

public final class LiveTryHelp {
    private static final String SP_LIVE_TRY_DATE = "LIVE_TRY_DATE";
    private static final String SP_LIVE_TRY_TIME = "LIVE_TRY_TIME";
    private int tryTime = 0;
    private String channelId = null;

    private LiveTryHelp() {
    }


    /**
     * The holder's field is created when get first reads it, and every caller then shares that one
     * instance.
     */
    private interface Instance {
        LiveTryHelp instance = new LiveTryHelp();
    }

    public static LiveTryHelp get() {
        return Instance.instance;
    }

    public String getChannelId() {
        return channelId;
    }

    public void play() {
       if(GrapeContext.curGrapeContext().isLiveLive()){
           Channel c = HairUtils.obj(null, () -> GrapeContext.curGrapeContext().getChannelDLinkList().getCurChannel());
           if(c == null || !c.isCharge()){
               ObsvFactory.getInstance()._noLiveTry(true);
               channelId = null;
               return;
           }
           reSp();
           tryTime = SpCfg.getInt(SP_LIVE_TRY_TIME);
           channelId = c.getKeyID();
           SpCfg.put("isLiveTry",false);
           // Near the limit no trial is offered: with a total of 60, a stored count of 57 or more
           // goes straight to order.
           if(tryTime >= AppConfig.getAppConfig().getLiveTryTotalTime() - 3){
               order();
           }else{
               ObsvFactory.getInstance()._liveTry(AppConfig.getAppConfig().getLiveTryTotalTime()- tryTime);
           }

       }else{
           ObsvFactory.getInstance()._noLiveTry(true);
       }
    }

    /**
     * 计时
     */
    public void pro() {
        if(GrapeContext.curGrapeContext().isLiveLive()){
            reSp();
            // Nothing is counted unless play recorded a charged channel.
            if (EmptyUtils.obj(channelId)) return;
            // At the total the counter stops growing and every later call goes to order, where the
            // isLiveTry flag lets the notice through only once.
            if (tryTime == AppConfig.getAppConfig().getLiveTryTotalTime()) {
                order();
            } else {
                ++tryTime;
                SpCfg.put(SP_LIVE_TRY_TIME, tryTime);
            }

        }
    }
    public void stop(){
        ObsvFactory.getInstance()._noLiveTry(true);
    }

    public void small2Full() {
        if(GrapeContext.curGrapeContext().isLiveLive()){
            if(SpCfg.getBoolean("SMALL_WINDOW")){
                SpCfg.put("SMALL_WINDOW",false);
                order();
            }
        }

    }

    /**
     * 小窗口不订购
     */
    public void noSmall(){
        SpCfg.put("SMALL_WINDOW",false);
    }

    public void small(){
        // With no trial channel the flag is cleared, so a later small2Full will not order.
        if(EmptyUtils.obj(channelId)){
            SpCfg.put("SMALL_WINDOW",false);
            return;
        }
        if(GrapeContext.curGrapeContext().isLiveLive()){
            SpCfg.put("SMALL_WINDOW",true);
        }
    }

    public void reSp() {

        String date = SpCfg.getString(SP_LIVE_TRY_DATE);
        String curdata = CommUtil.curtData("yyyyMMdd");
        // When the stored day is not today, the count restarts at zero and both keys are rewritten
        // for the new day.
        if (!DUtils._equals(date, curdata)) {
            tryTime = 0;
            SpCfg.put(SP_LIVE_TRY_DATE, curdata);
            SpCfg.put(SP_LIVE_TRY_TIME, tryTime);
        }

    }

    public int surplusTime() {
        // Reads the stored count rather than the field: a total of 60 with 45 stored gives 15, and
        // a negative result becomes 0.
        int over = AppConfig.getAppConfig().getLiveTryTotalTime() - SpCfg.getInt(SP_LIVE_TRY_TIME);
        if (over <= 0) {
            over = 0;
        }
        return over;
    }

    /**
     * 订购
     */
    public void order() {
       // Orders only once per trial, only with a trial channel, and never while in small-window
       // mode.
       if( !SpCfg.getBoolean("isLiveTry") &&  !EmptyUtils.obj(channelId) && !SpCfg.getBoolean("SMALL_WINDOW")){
           SpCfg.put("isLiveTry",true);
           ObsvFactory.getInstance()._liveOrder();
       }


    }
}
