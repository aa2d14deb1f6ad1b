package com.meldenor.iptv.net.Entity;

/**
 * 一项启动配置 {key,val}
 */
public class ConfigData {

    private String key;
    private String val;

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }
}
