package com.tellator.dacqapi;

/**
 * One cached report: its id (also the key in CacheManager and the row id in tb_cache) and the
 * report text.
 */
public class CacheItem {
    private final String id;
    private final String data;

    public CacheItem(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }
}
