/*
 * Plain data holder: a status envelope (rtCode, reason, message, timeStamp) wrapping a Bean of
 * application package details such as version, download url, md5, size and upgrade type. All
 * fields are public and mutable, and every one is a String except lastDateVal, a long.
 */
package com.meldenor.iptv.net.Entity;

public class UpdateBean {

    public String rtCode;
    public String reason;
    public String message;
    public String timeStamp;
    public Bean data;

    public static class Bean {

        public String appCode;
        public String keyID;
        public String mainKeyID;
        public String appName;
        public String versionNo;
        public String versionNmae;
        public String model;
        public String type;
        public String packageName;
        public String vendor;
        public String lastDate;
        public String size;
        public String desc;
        public String url;
        public String md5;
        public String isEnable;
        public String upgradeType;
        public long lastDateVal;
    }
}
