package com.meldenor.iptv.domain;

import com.meldenor.iptv.net.Entity.LivePackageEntity;

/**
 * 频道所属产品（channelList[].productList[]），结构同产品包（LivePackageEntity），原样回传给页面
 */
public class Product extends LivePackageEntity {

    public String getCode() {
        return code;
    }

    public String getpCode() {
        return pCode;
    }
}
