/*
 * Byte constants for the cycle code: the status codes ECycle passes to ICycle callbacks and the
 * boundary modes it checks.
 */
package com.meldenor.iptv.helpers.impl;

public interface IIFinal {
	
	/**
	 * 周期状态
	 */
	byte cyleStatu = 0;
	byte cyleStatuFirst = 1;
	byte cyleStatuExact = 2;


    /**
     * 周期类型 - 默认
     */
    byte cyleExact = 0;

    /**
     * 按分钟执行
     */
    byte cyleExact_m = 1;

    /**
     * 按小时执行
     */
    byte cyleExact_H = 2;

    /**
     * 按天执行
     */
    byte cyleExact_d = 3;
}
