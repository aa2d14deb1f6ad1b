/*
 * Hides the live menu, recommendation, channel bill and time-shift live views through the current
 * GrapeContext for one bound activity, using a shared lazily built instance. Each single-view
 * method returns the instance, so calls can be chained after get(activity). all() hides the four
 * views and then shows the play panel, while hideFragment() hides the same four without touching
 * the panel.
 */
package com.meldenor.iptv.model;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.view.panel.PlayPanelHelp;

/**
 * 关闭视图
 */
public class CloseView {
    private CommonActivity activity;

    private CloseView() {
    }

    private interface Instance {
        /**
         * The holder interface's constant is created on first use of Instance, giving one shared
         * CloseView.
         */
        CloseView instance = new CloseView();
    }

    public void setActivity(CommonActivity activity) {
        this.activity = activity;
    }

    /**
     * Every call rebinds the shared instance, so a later get with another activity changes which
     * activity earlier-held references act on.
     */
    public static CloseView get(CommonActivity activity) {
        Instance.instance.setActivity(activity);
        return Instance.instance;
    }

    //隐藏直播菜单
    public CloseView liveMenu() {
        GrapeContext.curGrapeContext().hiddLiveMenu(activity);

        return this;
    }

    //推荐节目
    public CloseView loadRecommend() {
        GrapeContext.curGrapeContext().hideRecommendFragment(activity);

        return this;
    }

    //隐藏频道账单
    public CloseView channelBill() {
        GrapeContext.curGrapeContext().hiddChannelBillUI(activity);

        return this;
    }

    public CloseView timeLive(){
        GrapeContext.curGrapeContext().hideTimeLiveFragment(activity);

        return this;
    }

    /**
     * 全部隐藏
     */
    public void all() {
        // Hides run in the same order as hideFragment, and the play panel is made visible only
        // after all four.
        GrapeContext.curGrapeContext().hiddLiveMenu(activity);
        //推荐节目
        GrapeContext.curGrapeContext().hideRecommendFragment(activity);
        //频道账单
        GrapeContext.curGrapeContext().hiddChannelBillUI(activity);
        //时移直播
        GrapeContext.curGrapeContext().hideTimeLiveFragment(activity);
        //显示播放面板
        PlayPanelHelp.newInstance().visibles();
    }

    public void hideFragment() {
        GrapeContext.curGrapeContext().hiddLiveMenu(activity);
        //推荐节目
        GrapeContext.curGrapeContext().hideRecommendFragment(activity);
        //频道账单
        GrapeContext.curGrapeContext().hiddChannelBillUI(activity);
        //时移直播
        GrapeContext.curGrapeContext().hideTimeLiveFragment(activity);
    }
}
