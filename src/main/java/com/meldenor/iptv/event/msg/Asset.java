package com.meldenor.iptv.event.msg;

/**
 * 点播资产（点播窗口消息的 data）
 */
public class Asset {

    private String assetID;
    private String code;
    private String name;
    private String type;
    // 总集数
    private int itemNum;
    private String poster;
    private String score;
    private String playUrl;
    private String subAssetID;
    // 数据采集用
    private String columnID;
    private String columnName;
    private String enterType;
    private String filmType;
    private String productId;
    private String spName;

    public String getAssetID() {
        return assetID;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getItemNum() {
        return itemNum;
    }

    public String getPoster() {
        return poster;
    }

    public String getScore() {
        return score;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getSubAssetID() {
        return subAssetID;
    }

    public String getColumnID() {
        return columnID;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getEnterType() {
        return enterType;
    }

    public String getFilmType() {
        return filmType;
    }

    public String getProductId() {
        return productId;
    }

    public String getSpName() {
        return spName;
    }
}
