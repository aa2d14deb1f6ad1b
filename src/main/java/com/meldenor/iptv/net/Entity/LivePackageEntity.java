package com.meldenor.iptv.net.Entity;

/**
 * 直播产品包（itemList[] 的元素）
 */
public class LivePackageEntity {

    protected String code;
    private String keyID;
    private String name;
    private String opID;
    private String type;
    private String siteCode;
    // 现价 / 原价
    private String price;
    private String orPrice;
    private String desc;
    private String state;
    private String imgUrl;
    // 产品组编码
    protected String pCode;
    private String param;

    public void setCode(String code) {
        this.code = code;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpID(String opID) {
        this.opID = opID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrPrice() {
        return orPrice;
    }

    public void setOrPrice(String orPrice) {
        this.orPrice = orPrice;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
