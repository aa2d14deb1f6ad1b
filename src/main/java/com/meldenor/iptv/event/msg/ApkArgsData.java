package com.meldenor.iptv.event.msg;

import java.io.Serializable;

/**
 * 第三方应用参数（openApk 的 data）
 */
public class ApkArgsData implements Serializable {

    private String appName;
    private String packageName;
    // 启动的Activity，空时用默认启动页
    private String className;
    // 启动参数 k=v&k2=v2
    private String args;
    // 下载地址
    private String url;
    private long size;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
