/*
 * Builds the JSON key-event messages for remote keys. A static map holds one prebuilt instance per
 * supported key code. Gson serialises that instance with its eventName, sendTime and data fields.
 */
package com.meldenor.iptv.event;

import com.google.gson.Gson;

import java.util.HashMap;

public class KeyEventArgs {

    public KeyEventArgs(String dirName, int keyCode) {
        this.data = new KeyEventData(dirName, keyCode);
    }

    private String eventName = "KeyEvent";
    /**
     * Taken once for each instance, so each cached entry keeps the time the static block created
     * it.
     */
    private Long sendTime = System.currentTimeMillis();
    private KeyEventData data;

    /**
     * Only codes 4 and 200 are registered. getKeyEventArgs dereferences the map entry directly, so
     * call it only for codes where containsKey returns true.
     */
    private static HashMap<String, KeyEventArgs> keyList = new HashMap<String, KeyEventArgs>();

    static {
        keyList.put("4", new KeyEventArgs("KEYCODE_BACK_4", 4));
        keyList.put("200", new KeyEventArgs("KEYCODE_HOME_200", 200));
    }

    /**
     * Changes the shared cached entry, so the direction stays set for later calls that pass no
     * dir.
     */
    private KeyEventArgs setDir(String dir) {
        this.data.setDir(dir);
        return this;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static String getSecondTimes() {
        long diff = getSecondTimesLong();
        // Zero-pads the seconds to at least ten digits, e.g. 42 becomes "0000000042".
        return String.format("%010d", diff);
    }

    public static long getSecondTimesLong() {
        long diff = System.currentTimeMillis() / 1000;
        return diff;
    }

    public static boolean containsKey(int keyCode) {
        return keyList.containsKey("" + keyCode);
    }

    public static String getKeyEventArgs(int keyCode) {
        return keyList.get("" + keyCode).toJson();
    }

    public static String getKeyEventArgs(int keyCode, String dir) {
        return keyList.get("" + keyCode).setDir(dir).toJson();
    }

}
