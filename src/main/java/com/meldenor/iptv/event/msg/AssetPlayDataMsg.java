/*
 * Plain data record for one asset shown on the large-screen interface, such as a cached favourite
 * or history entry, holding its ids, name, types, poster and play progress. Callers fill it
 * through setters, and compareTo orders records by startTime with the newest first, so a sorted
 * list puts the most recently shown item at index 0.
 */
package com.meldenor.iptv.event.msg;

/**
 * @Description 用于出现在大屏界面的收藏、历史记录等缓存到内存当中
 */

public class AssetPlayDataMsg implements Comparable<AssetPlayDataMsg> {
    // 总时长
    private int totalPlayTime;
    // 当前播放到
    private long curPlay;
    // 用于记录上次进度的时间
    private long speedTime;
    // 类别id(必选)，到频道级为频道id，点播为资产Id
    private String assetID;

    // 资源Id，直播时为播放地址，点播时为资源ID
    private String resourcesID;

    // 0或者1或者其他(必选)，代表子资产，比如剧集和栏目。点播没有这个参数，直播是选中子剧名称
    private String subAssetID;

    // 代码(必选)：用于区分不同的标识(页面、模块、节目)等
    private String code;

    // 大屏内容名称(必选)，节目名称
    private String name;

    // 大屏类型（必选）：直播(LIVE),点播(VOD),单个节目（AC），主要用来组件调用大屏的时候传参，如果没有直接传区域管理中定义的类型即可
    private String type;

    // 资源类型(必选):LIVE、VOD、AC（单个节目）、源内容(OTT)，APK(未知)，应用分类入口类型	URL:用于快捷方式,主要用来组件调用大屏的时候传参，如果没有直接传区域管理中定义的链接即可
    private String resourcesType;

    // 视频海报
    private String poster;


    // 播放器显示时间存放，用于排序
    private long startTime;


    public String getResourcesType() {
        return resourcesType;
    }

    public void setResourcesType(String resourcesType) {
        this.resourcesType = resourcesType;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getTotalPlayTime() {
        return totalPlayTime;
    }

    public void setTotalPlayTime(int totalPlayTime) {
        this.totalPlayTime = totalPlayTime;
    }

    public long getCurPlay() {
        return curPlay;
    }

    /**
     * Accepts an int, which is widened into the long field; getCurPlay returns it as a long.
     */
    public void setCurPlay(int curPlay) {
        this.curPlay = curPlay;
    }

    public long getSpeedTime() {
        return speedTime;
    }

    public void setSpeedTime(long speedTime) {
        this.speedTime = speedTime;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getResourcesID() {
        return resourcesID;
    }

    public void setResourcesID(String resourcesID) {
        this.resourcesID = resourcesID;
    }

    public String getSubAssetID() {
        return subAssetID;
    }

    public void setSubAssetID(String subAssetID) {
        this.subAssetID = subAssetID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // 按startTime倒序排列
    @Override
    public int compareTo(AssetPlayDataMsg assetPlayData) {
        // Equal start times compare as 0, so a stable sort such as Collections.sort keeps their
        // existing relative order.
        if (this.startTime == assetPlayData.startTime) {
            return 0;
        }
        // The larger startTime comes first: comparing 200 with 100 returns -1, so 200 sorts ahead.
        // Comparing directly rather than subtracting keeps a long difference from being cut down
        // to an int result.
        return (this.startTime > assetPlayData.startTime) ? -1 : 1;
    }
}
