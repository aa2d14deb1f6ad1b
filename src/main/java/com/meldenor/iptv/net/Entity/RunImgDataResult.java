/*
 * Public fields of an image entry, filled by Gson through RunImgResult, so each field name must
 * match its JSON key.
 */
package com.meldenor.iptv.net.Entity;

import java.util.List;

public class RunImgDataResult {
    public String siteCode;
    public String actionSwitch;
    public String img;
    public String resUrl;
    public String resVal;
    public String resArgs;
    public String desc;
    public String code;
    public String linkType;
    public String jsonString;
    public String keyID;
    public int itemCount;
    public String ver;
    public String gid;
    public int totalTime;
    public int singTime;
    public String approvalstatus;
    public String type;
    public List<LUrl> imgUrlList;

    /**
     * One image of the entry's imgUrlList, with its own url, description, link and action fields
     * that mirror the outer ones.
     */
    public static class LUrl{
        public String url;
        public String desc;
        public String linkType;
        public String actionSwitch;
        public String resArgs;
        public String resVal;
        public String jsonString;
        public String keyID;
    }
}
