package com.tellator.dacqapi;

import android.util.LruCache;

import java.util.Collection;

/**
 * Thread-safe LRU map where every entry counts 1. Trimming past maxSize calls entryRemoved with
 * evicted true.
 */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }

    /**
     * A copy taken under the cache lock, so it can be iterated while other threads add or remove.
     */
    public Collection<V> allVaues() {
        return snapshot().values();
    }
}
