/*
 * Lazily created String-to-String map: sPut creates it when needed, sGet and sDeal allow for it
 * being absent, and sClear drops it so the next sPut starts a new map.
 */
package com.meldenor.iptv.helpers.me;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存
 */
public class MeCache implements IMe {

	private Map<String, String> sMap;

	public void sPut(String key, String value) {
		if(null == sMap){
			sMap = new HashMap<>();
		}
		sMap.put(key, value);
	}
	
	public void sDeal(String key){
		if(null != sMap){
			sMap.remove(key);
		}
	}
	
	public String sGet(String key){
		if(null == sMap){
			return null;
		}
		return sMap.get(key);
	}
	
	public void sClear(){
		if(null == sMap){
			return;
		}
		sMap.clear();
		sMap = null;
	}
	
	public void clear() {
		sClear();
	}
}
