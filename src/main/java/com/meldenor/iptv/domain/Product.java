package com.meldenor.iptv.domain;

/**
 * 频道所属产品（channelList[].productList[]），原样回传给页面
 */
public class Product {

    // 产品编码
    private String code;
    // 产品组编码
    private String pCode;
    // 其余字段按产品包（LivePackageEntity）的结构保留，回传页面时不丢失
    private String keyID;
    private String name;
    private String opID;
    private String type;
    private String siteCode;
    private String price;
    private String orPrice;
    private String desc;
    private String state;
    private String imgUrl;
    private String param;

    public String getCode() {
        return code;
    }

    public String getpCode() {
        return pCode;
    }
}
