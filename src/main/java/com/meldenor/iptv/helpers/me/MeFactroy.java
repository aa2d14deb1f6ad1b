/*
 * Keeps one MeCache and one MeIntent in a static map under the keys "cache" and "intent", creating
 * each on first request, so every caller of cache() shares the same stored values.
 */
package com.meldenor.iptv.helpers.me;

import java.util.HashMap;
import java.util.Map;

/**
 * 自己定义的的
 */
public class MeFactroy {
	
	private static Map<String, IMe> myMap;
	
	private static void init() {
		if(null == myMap){
			myMap = new HashMap<>();
		}
	}
	
	/**
	 * 缓存
	 */
	public static MeCache cache() {
		init();
		// The cast holds because only cache() stores anything under the "cache" key.
		MeCache cache = (MeCache)myMap.get("cache");
		if(null == cache){
			cache = new MeCache();
			myMap.put("cache", cache);
		}
		return cache;
	}

	/**
	 * intent意图
	 */
	public static MeIntent intent() {
		init();
		MeIntent intent = (MeIntent)myMap.get("intent");
		if(null == intent){
			intent = new MeIntent();
			myMap.put("intent", intent);
		}
		return intent;
	}
}
