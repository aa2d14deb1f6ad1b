/*
 * Request parameters for fetching an app package, mostly copied from a UserInfo by init.
 */
package com.meldenor.iptv.net.Entity;

import com.meldenor.iptv.domain.UserInfo;

public class GetApkParam {
    public String userName;
    public String mac;
    public String deviceType;
    public String brand;
    public String model;
    public String siteCode;
    public String tokenCode;
    public String appKey;
    public String groupingID;
    public String cdn;
    public String packageName;
    public String verson;

    /**
     * Not set by init; Download.updateApk fills these from the update reply after calling init.
     */
    public String upgradeType;
    public String upgradeKeyID;

    /**
     * Overwrites all twelve user fields from userInfo, which must not be null, and leaves
     * upgradeType and upgradeKeyID as they were.
     */
    public void init(UserInfo userInfo)
    {
        userName = userInfo.getUserName();
        mac = userInfo.getMac();
        deviceType = userInfo.getDeviceType();
        brand = userInfo.getBrand();
        model = userInfo.getModel();
        siteCode = userInfo.getSiteCode();
        tokenCode = userInfo.getTokenCode();
        appKey = userInfo.getAppKey();
        groupingID = userInfo.getGroupingID();
        cdn = userInfo.getCdn();
        packageName=userInfo.getPackageName();
        verson = userInfo.getVersion();
    }
}
