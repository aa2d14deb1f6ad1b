package com.meldenor.iptv.event.data;

import com.meldenor.iptv.util.ThreadUtils;
import com.tellator.dacqapi.DACQAPI;

/**
 * @Description 订购数据
 */

public class OrderData {

    // 产品类型
    private String productType = "";
    // 运营商
    private String operatorID = "";
    // 操作：1 订购
    private String action = "";
    // 二次确认
    private String confirmation = "";
    // 产品编码
    private String productID = "";
    // 产品名称
    private String productName = "";
    // 失效时间
    private String endTime = "";
    // 订购页面（频道keyID）
    private String urlName = "";
    /* 订购结果
        0：成功
        1：失败
    */
    private String orderStatus = "";

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setOperatorID(String operatorID) {
        this.operatorID = operatorID;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setConfirmation(String confirmation) {
        this.confirmation = confirmation;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Fields are read inside the background task, like the other records. Exceptions are printed
     * only.
     */
    public void _exe() {
        ThreadUtils.excute(() -> {
            try {
                DACQAPI.getInstance().OrderDataAcq(productType, operatorID, action, confirmation, productID,
                        productName, endTime, urlName, orderStatus, "", "", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
