/*
 * Decides whether charged content may be watched as a trial and stops playback when it may not.
 * The asset's tryPay string selects the case: "TVSERIES" allows no trial, "THEFILM" allows the
 * configured VOD trial time times 1000, and any other value is free. play and playOther check once
 * at start through _play. pro and proOther check on each progress tick through checkTryLimit.
 * vodTry packages the same decision as an ITry.
 */
package com.meldenor.iptv.video;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.AssetPlayData;
import com.meldenor.iptv.event.data.other.OAsset;
import com.meldenor.iptv.util.ActivityUtils;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.view.web.X5Help;

import java.util.Objects;

import org.android.isprtv.library.framework.handler.Ui;

/**
 * Singleton that keeps the last checked asset and the pay flag. pro checks the VOD now current, or
 * through proOther the asset and flag kept by playOther.
 */
public class TryConstrol {

    private static TryConstrol instance = null;

    private TryConstrol(){}

    /**
     * The second null check inside the lock lets a thread that waited on the lock reuse the
     * instance created by the first thread.
     */
    public static TryConstrol get(){
        if(instance==null){
           synchronized (TryConstrol.class){
               if (instance==null){
                   instance = new TryConstrol();
               }
           }
        }
        return instance;
    }

    private AssetPlayData assetPlayData;
    /**
     * This flag is passed to tryPay by vodTry, play, playOther and proOther. The non-preview path
     * of pro passes false instead.
     */
    private boolean mIsPay = false;

    /**
     * Stores the flag in the field, so it also applies to later calls that read mIsPay.
     */
    public ITry vodTry(boolean mIsPay,AssetPlayData assetPlayData){
        this.mIsPay = mIsPay;
        return vodTry(assetPlayData);
    }

    public ITry vodTry(AssetPlayData assetPlayData){
        String tryPay = assetPlayData.tryPay(mIsPay);
        boolean notTryImp = false;
        boolean noChargeImp = true;
        int tryTimeImp = 0;

        // Example: with a configured trial time of 30, "THEFILM" gives 30000 and stays charged.
        // "TVSERIES" gives notTryImp true with time 0.
        switch (tryPay){
            case "TVSERIES":
                notTryImp = true;
                noChargeImp = false;
                break;
            case "THEFILM":
                AppConfig config = AppConfig.getAppConfig();
                tryTimeImp = config.getVodTryTime()*1000;
                noChargeImp = false;
                break;
            default:
                break;
        }

        boolean finalNotTryImp = notTryImp;
        int finalTryTimeImp = tryTimeImp;
        boolean finalNoChargeImp = noChargeImp;
        // The returned object keeps copies of the three results taken now, so a later config or
        // flag change does not alter it.
        return new ITry() {
            @Override
            public boolean noChargeImp() {
                return finalNoChargeImp;
            }

            @Override
            public void stopImp(XMediaPlayer xMediaPlayer) {
                // Tears down on the UI thread of the top activity. The player is stopped only if
                // it is playing in full screen; otherwise its view is just hidden.
                ActivityUtils.getTopActivity().runOnUiThread(()->{
                    GrapeContext.curGrapeContext().hideRecommendFragment(GrapeContext.curGrapeContext().getCurActivity());
                    GrapeContext.curGrapeContext().hideVodFragment(GrapeContext.curGrapeContext().getCurActivity());
                    if(Objects.nonNull(xMediaPlayer)){
                        if(GrapeContext.curGrapeContext().isFullScreen()){
                            if(xMediaPlayer.isPlaying()){
                                xMediaPlayer.stop();
                            }
                            xMediaPlayer.quitFullScreen();
                            GrapeContext.curGrapeContext().setFullScreen(false);
                        }
                        xMediaPlayer.hiddView();
                    }
                    GrapeContext.curGrapeContext().setPlaying(false);
                    X5Help.newInstance().sendMsg("try");
                    AppLog.etag("h5","TryConstrol>>>86");
                });

            }

            @Override
            public boolean notTryImp() {
                // Besides answering, this posts the same teardown as stopImp when no trial is
                // allowed, so calling it has side effects.
                if(finalNotTryImp){
                    ActivityUtils.getTopActivity().runOnUiThread(()->{
                        XMediaPlayer xMediaPlayer = GrapeContext.curGrapeContext().getCurMediaPlayer();
                        GrapeContext.curGrapeContext().hideRecommendFragment(GrapeContext.curGrapeContext().getCurActivity());
                        GrapeContext.curGrapeContext().hideVodFragment(GrapeContext.curGrapeContext().getCurActivity());
                        if(Objects.nonNull(xMediaPlayer)){
                            if(GrapeContext.curGrapeContext().isFullScreen()){
                                if(xMediaPlayer.isPlaying()){
                                    xMediaPlayer.stop();
                                }
                                xMediaPlayer.quitFullScreen();
                                GrapeContext.curGrapeContext().setFullScreen(false);
                            }
                            xMediaPlayer.hiddView();
                        }
                        GrapeContext.curGrapeContext().setPlaying(false);
                        X5Help.newInstance().sendMsg("try");

                        AppLog.etag("h5","TryConstrol>>>107");
                    });

                }
                return finalNotTryImp;
            }

            @Override
            public int tryTimeImp() {
                return finalTryTimeImp;
            }
        };
    }



    private String tryText(int tryTimeImp){
        String f = "试看 %d 秒";
        int d = 60;
        // The input is treated as seconds. Example: 90 gives "试看 1 分钟" because integer division
        // drops the remainder, while 45 gives "试看 45 秒".
        int f1 = tryTimeImp/d;
        if(f1>0){
            f = "试看 %d 分钟";
            return String.format(f,f1);
        }
        return String.format(f,tryTimeImp);
    }

    /**
     * Returns this so calls can be chained. The flag persists for all later checks that read it.
     */
    public TryConstrol setIsPay(boolean isPay){
        mIsPay = isPay;
        return this;
    }

    /**
     * Set by playOther and read by proOther, so proOther fails if playOther has not run first.
     */
    public OAsset oAsset = null;
    public boolean playOther(OAsset oAsset,XMediaPlayer xMediaPlayer){
        this.oAsset = oAsset;
        return _play(
                oAsset.tryPay(mIsPay),xMediaPlayer);
    }
    public void proOther(XMediaPlayer xMediaPlayer,int currtTime){
        checkTryLimit(oAsset.tryPay(mIsPay),currtTime,xMediaPlayer);
    }

    public boolean play(AssetPlayData assetPlayData,XMediaPlayer xMediaPlayer){
        this.assetPlayData = assetPlayData;
        return _play(
                assetPlayData.tryPay(mIsPay),xMediaPlayer);
    }

    public void pro(XMediaPlayer xMediaPlayer,int currtTime){
        // What playOther started (preview status 2) is checked by proOther; the pay flag is that item's.
        if (GrapeContext.curGrapeContext().getPreviewStatus() == 2) {
            proOther(xMediaPlayer, currtTime);
            return;
        }
        // The current VOD is re-checked on every tick, so a change of asset takes effect on the
        // next progress call.
        checkTryLimit(GrapeContext.curGrapeContext().getCurPlayVod().tryPay(false),currtTime,xMediaPlayer);
    }

    /**
     * Only "TVSERIES" stops playback and returns false. "THEFILM" and every other value return
     * true, leaving the time limit to checkTryLimit.
     */
    private boolean _play(String tryPay,XMediaPlayer xMediaPlayer){
        boolean can = true;
        if(DUtils.iEquals("TVSERIES",tryPay)){
            _stop(xMediaPlayer);
            can = false;
        }else if(DUtils.iEquals("THEFILM",tryPay)){
        }

        return can;
    }

    //检查试看限制
    private void checkTryLimit(String tryPay,int currtTime,XMediaPlayer xMediaPlayer){
        boolean noCharge = true; //不计费
        boolean notTry = false; //不能试看
        int tryTimeImp = 0; //试看时长

        switch (tryPay){
            case "TVSERIES": //试看0s
                notTry = true;
                noCharge = false;
                break;
            case "THEFILM": //试看时长
                noCharge = false;
                AppConfig config = AppConfig.getAppConfig();
                tryTimeImp = config.getVodTryTime()*1000;
                break;
            default:
                break;
        }
        // Example: with a 30000 limit, a tick at 29999 continues and a tick at 30000 stops. Free
        // assets never stop.
        boolean stop = false;
        if(notTry) stop = true;
        if(!noCharge&&currtTime>=tryTimeImp) stop = true;
        if(stop) _stop(xMediaPlayer);

    }


    private void _stop(XMediaPlayer xMediaPlayer){
        if(Objects.nonNull(xMediaPlayer)){
            Ui.run(()-> {
                GrapeContext grapeContext = GrapeContext.curGrapeContext();
                grapeContext.hideRecommendFragment(GrapeContext.curGrapeContext().getCurActivity());
                grapeContext.hideVodFragment(GrapeContext.curGrapeContext().getCurActivity());
                // Preview mode is cleared before the player is stopped, so the following
                // completion and stop callbacks do not take the preview path.
                grapeContext.unPreView();
                grapeContext.hideRecommendFragment(grapeContext.getCurActivity());
                grapeContext.hideVodFragment(grapeContext.getCurActivity());
                if(grapeContext.isFullScreen()){
                    xMediaPlayer.quitFullScreen();
                }
                xMediaPlayer.stop();
                xMediaPlayer.hiddView();
                grapeContext.setFullScreen(false);
                grapeContext.setPlaying(false);
            });
        }
        // The "try" message is sent even when the player is null and no teardown runs.
        X5Help.newInstance().sendMsg("try");
    }

}
