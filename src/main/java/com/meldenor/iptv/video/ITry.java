package com.meldenor.iptv.video;

/**
 * 试看
 */
public interface ITry {

    /**
     * 无需计费
     */
    boolean noChargeImp();

    /**
     * 试看结束后停止播放
     */
    void stopImp(XMediaPlayer xMediaPlayer);

    /**
     * 是否不能试看，不能试看时停止播放
     */
    boolean notTryImp();

    /**
     * 试看时长（毫秒）
     */
    int tryTimeImp();



}
