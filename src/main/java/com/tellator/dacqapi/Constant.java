/*
 * Holds string names: dataFile is the preferences file SharePreferenceUtil opens.
 */
package com.tellator.dacqapi;

public class Constant {
    public static String dataFile = "data";

    public static String HEART_BEAT_CONTROL = "heart_beat_control";

    public static String heartBeatTime = "heartBeatTime";
}
