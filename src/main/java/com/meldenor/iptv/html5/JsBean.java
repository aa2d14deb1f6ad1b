/*
 * Plain data holder with a tag and a nested set of public parameter fields; it holds no logic.
 */
package com.meldenor.iptv.html5;

public class JsBean {

    public String tag;
    public ParamBean param;

    /**
     * Not static, so creating a ParamBean needs an enclosing JsBean instance.
     */
    public class ParamBean {

        public String url;
        public String contentID;
        public int nextPage;
        public String openType;
        public String packName;
        public String downUrl;
        public String appName;
        public boolean isNeedKeyCode;
        public String fileMd5;
    }
}
