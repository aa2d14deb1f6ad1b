package com.meldenor.iptv.net.Entity;

/**
 * 已购直播产品（userRole[] 的元素，buyLive.json）
 */
public class BuyLiveProduct {

    private String productCode;
    private String productName;
    // 失效时间
    private String failureTime;

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getFailureTime() {
        return failureTime;
    }
}
