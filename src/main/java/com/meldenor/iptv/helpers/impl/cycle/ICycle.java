/*
 * Callback that ECycle calls with itself and an IIFinal status code.
 */
package com.meldenor.iptv.helpers.impl.cycle;

public interface ICycle {
	
	/**
	 * 周期实现
	 */
	void onCycleImp(ECycle eCycle, int type);
}
