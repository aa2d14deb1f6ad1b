/*
 * Holds one watched video's details and per-episode playback progress, and derives from them the
 * charge type, a play limit and the resume point for the current episode. curIndex picks the
 * current entry in subList, whose source supplies the charge flag. subAssetID keys the
 * PlayProgress entry that the progress getters and setters find or create in playProgressList.
 * toAssetPlayData builds an instance from an Asset, and toMsg turns it into an AssetPlayDataMsg
 * with its times divided by 1000. A VOD check on GrapeContext's current context gates both the
 * play limit and the resume reset.
 */
package com.meldenor.iptv.domain;

import com.google.gson.annotations.Expose;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.msg.Asset;
import com.meldenor.iptv.event.msg.AssetPlayDataMsg;
import com.meldenor.iptv.event.msg.EsObj;
import com.meldenor.iptv.event.msg.SubAsset;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssetPlayData {

    /**
     * 视频id
     */
    private String assetID;

    /**
     * 视频code
     */
    private String code;

    /**
     * 视频名称
     */
    private String name;

    /**
     * 影片类型
     */
    private String type;

    /**
     * 分集个数
     */
    private int itemNum;

    /**
     * 海报路径
     */
    private String poster;

    /**
     * 视频得分
     */
    private String score;

    /**
     * 当前默认播放的playUrl
     */
    private String playUrl;

    /**
     * 当前默认播放的subAsset.id
     */
    private String subAssetID;

    /**
     * 最近一次播放时间
     */
    private Date lastPlayDate;

    private String feeIdentification;

    /**
     * One-based position of the current episode. It stays in step with curIndex only when
     * setCurIndex is used; setCurPlay alone leaves curIndex unchanged.
     */
    private int curPlay;

    private List<Product> productList;

    public String getFeeIdentification() {
        return feeIdentification;
    }

    public void setFeeIdentification(String feeIdentification) {
        this.feeIdentification = feeIdentification;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public int getCurPlay() {
        return curPlay;
    }

    public void setCurPlay(int curPlay) {
        this.curPlay = curPlay;
    }

    /**
     * Returns NONE in test mode or when the current episode is free, and otherwise the video type
     * in upper case; for example, type TheFilm with an isCharge other than NoCharge gives THEFILM.
     * subList must be non-null and curIndex must be inside it, because the lookup is not guarded
     * and would throw. chargeType serves only as the NONE fallback when EmptyUtils.obj returns
     * true for type.
     */
    public String tryPay(boolean isTest) {
        String chargeType = "NONE";
        if (isTest) {
            return "NONE";
        }
        SubAsset source = subList.get(curIndex).getSource();
        if (source != null && type != null && source.getIsCharge() != null
                && !"NoCharge".equalsIgnoreCase(source.getIsCharge())) {
            return (!EmptyUtils.obj(type) ? type : chargeType).toUpperCase();
        }

        return "NONE";
    }

    /**
     * Applies only in a VOD context to a charged episode. The case-sensitive switch maps TheFilm
     * to 300000 and TVseries to 1800000. Every other outcome gives -1, including Cartoon, Variety,
     * an unknown or differently cased type, a free episode and a non-VOD context. For example,
     * type TVseries with isCharge Toll gives 1800000, while tvseries gives -1.
     */
    public int playCondition() {
        if (GrapeContext.curGrapeContext().isVod()) {
            // Unlike tryPay, this reads the charge flag through HairUtils.text with a null first
            // argument instead of indexing subList directly.
            String isCharge = HairUtils.text(null, () -> subList.get(curIndex).getSource().getIsCharge());
            if (this.type != null && isCharge != null && !DUtils.iEquals("NoCharge", isCharge)) {
                String varType = this.type;
                int scopeType;
                switch (varType) {
                    case "Cartoon":
                        scopeType = 2;
                        break;
                    case "TVseries":
                        scopeType = 1;
                        break;
                    case "TheFilm":
                        scopeType = 0;
                        break;
                    case "Variety":
                        scopeType = 3;
                        break;
                    default:
                        scopeType = -1;
                        break;
                }

                if ( scopeType == 0) {
                    return 300000;
                }

                if ( scopeType  == 1) {
                    return 1800000;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the resume point for subAssetID. If no entry exists, it first creates and stores one
     * set to zero, so even a read can add to playProgressList.
     */
    public int getCurLastPlayTime() {
        int lastPlayTime = 0;
        // Any exception inside the block, such as one from a null list, is swallowed, and the
        // method then returns 0.
        try {
            PlayProgress playProgress = PlayProgress.find(this.playProgressList, this.subAssetID);
            if (playProgress == null) {
                playProgress = new PlayProgress();
                playProgress.setPlayUrl(this.playUrl);
                playProgress.setAssetID(this.assetID);
                playProgress.setSubAssetID(this.subAssetID);
                playProgress.setLastPlayTime(0);
                this.playProgressList.add(playProgress);
            }
            // In VOD, a null type or a Toll episode overwrites the stored value with 0, so that
            // episode's saved progress is lost, not just ignored for this call.
            if (GrapeContext.curGrapeContext().isVod() && (this.type == null || DUtils._equals(HairUtils.text(null,
                    () -> subList.get(curIndex).getSource().getIsCharge()), "Toll"))) {
                playProgress.setLastPlayTime(0);
            }

            lastPlayTime = playProgress.getLastPlayTime();
        } catch (Exception ignored) {
        }

        return lastPlayTime;
    }

    /**
     * Finds or creates the entry for subAssetID and always rewrites its playUrl, assetID and
     * subAssetID from this object before storing the time. Unlike the getter it has no try block,
     * so a null playProgressList throws.
     */
    public void setCurLastPlayTime(int curLastPlayTime) {
        //判断是否存在该条数据，没有，就新建一个对象，并放入list里
        List<PlayProgress> list = this.playProgressList;
        PlayProgress playProgress = PlayProgress.find(list, this.subAssetID);
        if (playProgress == null) {
            playProgress = new PlayProgress();
            list.add(playProgress);
        }
        playProgress.setPlayUrl(this.playUrl);
        playProgress.setAssetID(this.assetID);
        playProgress.setSubAssetID(this.subAssetID);
        //更新播放进度数据
        playProgress.setLastPlayTime(curLastPlayTime);
    }

    /**
     * Uses the same find-or-create step as setCurLastPlayTime, but stores the total time instead
     * of the resume point.
     */
    public void setTotalPlayTime(int totalPlayTime) {
        //判断是否存在该条数据，没有，就新建一个对象，并放入list里
        List<PlayProgress> list = this.playProgressList;
        PlayProgress playProgress = PlayProgress.find(list, this.subAssetID);
        if (playProgress == null) {
            playProgress = new PlayProgress();
            list.add(playProgress);
        }
        playProgress.setPlayUrl(this.playUrl);
        playProgress.setAssetID(this.assetID);
        playProgress.setSubAssetID(this.subAssetID);
        //更新播放进度数据
        playProgress.setTotalPlayTime(totalPlayTime);
    }

    /**
     * 每一分集的起播时间，与subAssetID相同，即为每一次playUrl
     */
    private List<PlayProgress> playProgressList = new ArrayList<>();

    @Expose(deserialize = false, serialize = false)
    private List<EsObj> subList; //每一季的订购信息

    private int curIndex;

    public List<PlayProgress> getPlayProgressList() {
        return playProgressList;
    }

    public void setPlayProgressList(List<PlayProgress> playProgressList) {
        this.playProgressList = playProgressList;
    }

    public List<EsObj> getSubList() {
        return subList;
    }

    public void setSubList(List<EsObj> subList) {
        this.subList = subList;
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * Takes a zero-based index and also sets curPlay one higher; for example, setCurIndex(2)
     * leaves curIndex at 2 and curPlay at 3.
     */
    public void setCurIndex(int curPlay) {
        setCurPlay(curPlay + 1);//下标从零开始
        this.curIndex = curPlay;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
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

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getSubAssetID() {
        return subAssetID;
    }

    public void setSubAssetID(String subAssetID) {
        this.subAssetID = subAssetID;
    }

    public Date getLastPlayDate() {
        return lastPlayDate;
    }

    public void setLastPlayDate(Date lastPlayDate) {
        this.lastPlayDate = lastPlayDate;
    }

    /**
     * Copies the Asset's descriptive fields and stamps lastPlayDate with the current time.
     * subList, productList, feeIdentification and progress stay at their defaults, so curIndex
     * starts at 0 and playProgressList starts empty.
     */
    public static AssetPlayData toAssetPlayData(Asset asset) {
        AssetPlayData data = new AssetPlayData();
        data.setAssetID(asset.getAssetID());
        data.setCode(asset.getCode());
        data.setName(asset.getName());
        data.setType(asset.getType());
        data.setItemNum(asset.getItemNum());
        data.setPoster(asset.getPoster());
        data.setScore(asset.getScore());
        data.setPlayUrl(asset.getPlayUrl());
        data.setSubAssetID(asset.getSubAssetID());
        data.setLastPlayDate(new Date());
        return data;
    }

    /**
     * Needs lastPlayDate to be set, because its millisecond time is divided by 1000 to give
     * startTime. assetID and type are each sent twice, once under their own names and once as the
     * resources fields.
     */
    public AssetPlayDataMsg toMsg() {
        AssetPlayDataMsg data = new AssetPlayDataMsg();
        data.setAssetID(getAssetID());
        data.setCode(getCode());
        data.setName(getName());
        data.setPoster(getPoster());
        data.setResourcesID(getAssetID());
        data.setType(getType());
        data.setResourcesType(getType());
        data.setSubAssetID(getSubAssetID());
        data.setStartTime(getLastPlayDate().getTime() / 1000L);
        data.setCurPlay(getCurPlay());
        // Unlike getCurLastPlayTime, this lookup creates nothing. With no entry both times are 0;
        // otherwise each is divided by 1000 using integer division, so 65432 becomes 65.
        PlayProgress pp = PlayProgress.find(this.playProgressList, this.subAssetID);
        if (pp == null) {
            data.setSpeedTime(0L);
            data.setTotalPlayTime(0);
        } else {
            data.setSpeedTime(pp.getLastPlayTime() / 1000);
            data.setTotalPlayTime(pp.getTotalPlayTime() / 1000);
        }

        return data;
    }
}
