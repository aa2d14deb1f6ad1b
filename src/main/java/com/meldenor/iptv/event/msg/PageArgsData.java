package com.meldenor.iptv.event.msg;

/**
 * 打开页面消息（整条消息解析）
 */
public class PageArgsData {

    private PageArgsBean data;

    public PageArgsBean getData() {
        return data;
    }

    public static class PageArgsBean {
        private String url;
        private String name;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
