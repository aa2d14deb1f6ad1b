/*
 * Provides a SystemInfo in which every getter returns null, so each device, app and account field
 * it reports is absent. SystemMgr.build() returns it only when its current type is "cst", and
 * callers reading from it must handle null for all eighteen values.
 */
package com.meldenor.iptv.ui.frgmt.my.impls;

/**
 * Has the same eighteen getters as SystemDef but reads nothing from SysUtils, BConfig or the app
 * context.
 */
public class SystemCst implements SystemInfo {
    @Override
    public String get0perator() {
        return null;
    }

    @Override
    public String getAccountInfo() {
        return null;
    }

    @Override
    public String getAndroidVersion() {
        return null;
    }

    @Override
    public String getApkVersion() {
        return null;
    }

    @Override
    public String getApkVersionName() {
        return null;
    }

    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public String getCdn() {
        return null;
    }

    @Override
    public String getDevelopmentVersion() {
        return null;
    }

    @Override
    public String getDeviceType() {
        return null;
    }

    @Override
    public String getFirmware() {
        return null;
    }

    @Override
    public String getGroupingId() {
        return null;
    }

    @Override
    public String getIP() {
        return null;
    }

    @Override
    public String getLicence() {
        return null;
    }

    @Override
    public String getMac() {
        return null;
    }

    @Override
    public String getManufacturer() {
        return null;
    }

    @Override
    public String getModel() {
        return null;
    }

    @Override
    public String getSiteCode() {
        return null;
    }

    @Override
    public String getTokenCode() {
        return null;
    }
}
