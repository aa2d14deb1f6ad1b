/*
 * Lists the eighteen string getters that describe the device, installed app, network and account.
 * SystemMgr.build() picks the implementation, SystemDef or SystemCst.
 */
package com.meldenor.iptv.ui.frgmt.my.impls;

public interface SystemInfo {
    String get0perator();

    String getAccountInfo();

    String getAndroidVersion();

    String getApkVersion();

    String getApkVersionName();

    String getAppId();

    String getCdn();

    String getDevelopmentVersion();

    String getDeviceType();

    String getFirmware();

    String getGroupingId();

    String getIP();

    String getLicence();

    String getMac();

    String getManufacturer();

    String getModel();

    String getSiteCode();

    String getTokenCode();
}
