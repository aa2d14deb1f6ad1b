/*
 * Wraps a named key-value store (SpImpl from the isprtv share library) in an enum, so each
 * constant owns one store. The store is created in the constant's constructor when the enum class
 * loads, and every public method forwards to it through get(). Because construction runs at class
 * load, AppUtils.getApp() must already return the application context before ESp is first used.
 */
package com.meldenor.iptv.util.sp;

import com.meldenor.iptv.util.AppUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.android.isprtv.library.framework.share.ISp;
import org.android.isprtv.library.framework.share.SpImpl;

//sp相关枚举类型
public enum ESp {
	/**
	 * Only constant; its store is named "user" and is opened with the mode that the one-argument
	 * constructor passes.
	 */
	User("user");//用户

	/**
	 * This is an instance field, so each constant has its own map, which ends up holding just this
	 * constant's key mapped to its store.
	 */
	private Map<String, ISp> iSpMap = new HashMap<>();
	private ISp iSp;

	private ISp get() {
		return iSp;
	}

	ESp(String key, int mode) {
		iSpMap.remove(key);
		iSp = new SpImpl(AppUtils.getApp(), key, mode);
		iSpMap.put(key, iSp);
	}

	ESp(String key) {
		this(key, 1);
	}

	public <T> void put(String key, T v) {
		get().put(key, v);
	}

	public <T> void putAll(Map<String, T> m) {
		get().putAll(m);
	}

	public void putAll(String key, List<String> v) {
		get().putAll(key, v);
	}

	public void putAll(String key, List<String> v, Comparator<String> comparator) {
		get().putAll(key, v, comparator);
	}

	public <T> T get(String key, ISp.DataType dataType) {
		return get().get(key, dataType);
	}

	public Map<String, ?> getAll() {
		return get().getAll();
	}

	public List<String> getAll(String key) {
		return get().getAll(key);
	}

	public void remove(String key) {
		get().remove(key);
	}

	public void removeAll(List<String> key) {
		get().removeAll(key);
	}

	public void removeAll(String[] key) {
		get().removeAll(key);
	}

	public boolean contains(String k) {
		return get().contains(k);
	}

	public void clear() {
		get().clear();
	}

	public int getInt(String k) {
		return get().getInt(k);
	}

	public float getFloat(String k) {
		return get().getFloat(k);
	}

	public long getLong(String k) {
		return get().getLong(k);
	}

	public boolean getBoolean(String k) {
		return get().getBoolean(k);
	}

	public String getString(String k) {
		return get().getString(k);
	}

	public Set<String> getSet(String k) {
		return get().getSet(k);
	}
}
