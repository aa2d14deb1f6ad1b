/*
 * Supplies the device, app and account details behind SystemInfo by reading them fresh on each
 * call. Most come from SysUtils, the package name comes from the application context and the site
 * code from BConfig. Nothing is cached, so every getter reflects the current state of those
 * sources, and a few values are fixed literals.
 */
package com.meldenor.iptv.ui.frgmt.my.impls;

import com.meldenor.iptv.model.BConfig;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.system.SysUtils;

public class SystemDef implements SystemInfo {
    @Override
    public String get0perator() {
        return SysUtils.getOperator();
    }

    @Override
    public String getAccountInfo() {
        return SysUtils.getIptvAccount();
    }

    @Override
    public String getAndroidVersion() {
        return SysUtils.getAndroid();
    }

    @Override
    public String getApkVersion() {
        // String concatenation turns the version code into text, so a code of 105 becomes "105".
        return SysUtils.getVersionCode() + "";
    }

    @Override
    public String getApkVersionName() {
        return SysUtils.getVersionName();
    }

    @Override
    public String getAppId() {
        return AppUtils.getApp().getApplicationInfo().packageName;
    }

    @Override
    public String getCdn() {
        return SysUtils.getCdn();
    }

    @Override
    public String getDevelopmentVersion() {
        // Returns the same version name as getApkVersionName().
        return SysUtils.getVersionName();
    }

    @Override
    public String getDeviceType() {
        return "STB";
    }

    @Override
    public String getFirmware() {
        return SysUtils.getFirmware();
    }

    @Override
    public String getGroupingId() {
        return "";
    }

    @Override
    public String getIP() {
        return SysUtils.getIp();
    }

    @Override
    public String getLicence() {
        return SysUtils.getLicence();
    }

    @Override
    public String getMac() {
        // Uppercases the MAC and strips the colons, so "aa:bb:cc:01:02:03" becomes "AABBCC010203".
        // A null from SysUtils.getMac() would throw NullPointerException here.
        return SysUtils.getMac().toUpperCase().replaceAll(":", "");
    }

    @Override
    public String getManufacturer() {
        return SysUtils.getHard();
    }

    @Override
    public String getModel() {
        return SysUtils.getEquipment();
    }

    @Override
    public String getSiteCode() {
        return BConfig.get().siteCode();
    }

    @Override
    public String getTokenCode() {
        return "YOUR_TOKEN_CODE";
    }
}
