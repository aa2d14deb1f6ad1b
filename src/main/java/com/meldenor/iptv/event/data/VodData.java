/*
 * Holds one on-demand playback event and uploads it through the DACQAPI singleton. The event
 * covers the column, the film and its episodes, the operation performed and how playback was
 * entered. Callers set the fields they know and then call _exe; the rest go out with their
 * defaults, which are empty text for most, 0 for the running time and "0" for the start point.
 * _exe leaves every field unchanged, so the same object can send a series of events by changing
 * vodOperateType and pace between uploads.
 */
package com.meldenor.iptv.event.data;

import com.meldenor.iptv.util.ThreadUtils;
import com.tellator.dacqapi.DACQAPI;

/**
 * @Description 点播数据
 */

public class VodData {

    // 栏目ID
    private String columnID = "";
    // 栏目名称
    private String columnName = "";
    // 影片ID
    private String assetID = "";
    // 影片名称
    @SuppressWarnings("ALL")
    private String filmName = "";
    // 影片所选集数
    @SuppressWarnings("ALL")
    private String episodes = "";
    // 影片总集数
    @SuppressWarnings("ALL")
    private String vodEpisodes = "";
    // 影片时长
    @SuppressWarnings("ALL")
    private int VodTime = 0;

    /* 点播操作类型
        1：点播
        2：快进
        3：快退
        4：暂停
        5：恢复播放
        6：结束
        7：预览(试看)
        8：查看座位信息
        9：选择座位
        10：点击立即支付
        11：更多推荐
    */
    private String vodOperateType = "";

    /*
        需要结束点播埋点之前调用setPace(currentTime)传入当前播放时间
        结束的播放进度
        格式：秒
    */
    @SuppressWarnings("ALL")
    private String pace = "";

    /*
            点播方式
            1：海报进入
            2：片源进入
            3：猜你喜欢进入
            4：搜索进入
            5：播放记录进入
            6：最新节目单进入
            7：剧集进入
            8：推荐页进入
            9：快进快退进入
            10：相关推荐页进入
            11：其他
            12：预览
     */
    @SuppressWarnings("ALL")
    private String enterType = "";
    // 影片播放状态
    @SuppressWarnings("ALL")
    private String filmType = "";
    // 数据状态
    @SuppressWarnings("ALL")
    private String state = "";
    // 产品ID
    @SuppressWarnings("ALL")
    private String productID = "";
    // SPID
    @SuppressWarnings("ALL")
    private String spID = "";
    // 预留1
    @SuppressWarnings("ALL")
    private String reserve1 = "";
    // 预留2
    @SuppressWarnings("ALL")
    private String reserve2 = "";
    // 起始点
    private String startTime = "0";


    public String getPace() {
        return pace;
    }

    /**
     * Stored as given with no check. Per the field note it holds whole seconds, so 30 minutes 30
     * seconds would be "1830".
     */
    public void setPace(String pace) {
        this.pace = pace;
    }

    public String getColumnID() {
        return columnID;
    }

    public void setColumnID(String columnID) {
        this.columnID = columnID;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getFilmName() {
        return filmName;
    }

    public void setFilmName(String filmName) {
        this.filmName = filmName;
    }

    public String getEpisodes() {
        return episodes;
    }

    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }

    public String getVodEpisodes() {
        return vodEpisodes;
    }

    public void setVodEpisodes(String vodEpisodes) {
        this.vodEpisodes = vodEpisodes;
    }

    /**
     * The running time is the only numeric field and is passed to the upload as an int, while
     * every other value is text.
     */
    public int getVodTime() {
        return VodTime;
    }

    public void setVodTime(int vodTime) {
        VodTime = vodTime;
    }

    public String getVodOperateType() {
        return vodOperateType;
    }

    /**
     * The operation code is not validated; a code from the list above, such as "6" for end, is
     * passed through exactly as given.
     */
    public void setVodOperateType(String vodOperateType) {
        this.vodOperateType = vodOperateType;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public String getFilmType() {
        return filmType;
    }

    public void setFilmType(String filmType) {
        this.filmType = filmType;
    }

    /**
     * The start point is taken as an int and stored as its decimal text, so setStartTime(95) makes
     * getStartTime return "95". No setter accepts text for this field.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime+"";
    }

    public String getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getSpID() {
        return spID;
    }

    public void setSpID(String spID) {
        this.spID = spID;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    /**
     * The seventeen values are passed positionally and read inside the submitted task. Adding a
     * field therefore means adding its getter at the position that matches VodDataAcq's
     * parameters. Exceptions are caught and printed and never reach the caller.
     */
    public void _exe(){
        ThreadUtils.excute(() -> {
            try {
                DACQAPI.getInstance().VodDataAcq(getColumnID(),getColumnName(),
                        getAssetID(),getFilmName(), getEpisodes(),getVodEpisodes(),getVodTime(),getVodOperateType(),
                        getPace(),getEnterType(),getFilmType(),getStartTime(),getState(),getProductID(),getSpID(),getReserve1(),getReserve2());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
