/*
 * Holds fixed box settings behind a lazily created singleton. The box type, site code and zoom are
 * constants, so the predicates and getZoom built on them always give the same answers.
 */
package com.meldenor.iptv.model;

import com.meldenor.iptv.util.DUtils;

/**
 * 配置信息
 */
public class BConfig {
    public static final int DTYPE_DEV = 1;
    public static final int DTYPE_DBG = 2;// 调试类型
    private int dType = DTYPE_DBG;
    /**
     * volatile lets the double-checked locking in get publish a fully built instance to other
     * threads.
     */
    private static volatile BConfig bConfig;

    public static BConfig get() {
        if (bConfig == null) {
            synchronized (BConfig.class) {
                if (bConfig == null) {
                    bConfig = new BConfig();
                }
            }
        }
        return bConfig;
    }

    //调试类型
    public int dType() {
        return dType;
    }

    //单播
    public boolean isTypeUnicast() {
        // boxType() returns "unicast", so this is true and isTypeMulticast is false.
        return DUtils._equals("unicast", boxType());
    }

    //组播
    public boolean isTypeMulticast() {
        return DUtils._equals("multicast", boxType());
    }

    //站点是否为telecomN
    public boolean isSiteN() {
        // siteCode() is "telecomS", so this is false.
        return DUtils._equals("telecomN", siteCode());
    }

    //是否调试类型
    public boolean isDebug() {
        return false;
    }

    public float getZoom() {
        // zoom() returns 1, which exceeds 0.7, so this yields 1920; only a zoom at or below 0.7
        // gives 1280.
        if (zoom() > 0.7) {
            return 1920f;
        } else {
            return 1280f;
        }
    }

    public String siteCode() {
        return "telecomS";
    }

    public String boxType() {
        return "unicast";
    }

    public double zoom() {
        return 1;
    }
}
