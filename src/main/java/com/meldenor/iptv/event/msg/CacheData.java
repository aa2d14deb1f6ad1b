package com.meldenor.iptv.event.msg;

/**
 * 页面缓存消息（整条消息解析）
 */
public class CacheData {

    private String key;
    // 缓存的文本
    private String data;
    // 权重，缓存满时先删权重低的
    private int weight;

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }

    public int getWeight() {
        return weight;
    }
}
