/*
 * Event message assembled through its nested Builder, which copies name, data and time into it at
 * build; toJson writes the message with Gson.
 */
package com.meldenor.iptv.event.msg;

import com.google.gson.Gson;

/**
 * @Description X剧情（X5内核、系统内核）
 */

public class MsgX5 {
    private String eventName;
    private Object data;
    private long sendTime;

    public MsgX5(Builder builder) {
        eventName = builder.eventName;
        data = builder.data;
        sendTime = builder.sendTime;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public String getEventName() {
        return eventName;
    }

    public Object getData() {
        return data;
    }

    public long getSendTime() {
        return sendTime;
    }

    public static class Builder {
        private String eventName;
        /**
         * Defaults to an empty Object, which Gson writes as an empty JSON object when data is not
         * replaced.
         */
        private Object data = new Object();
        /**
         * Captured when the Builder is created, not when build runs, unless time overrides it.
         */
        private long sendTime = System.currentTimeMillis();

        public Builder name(String name) {
            this.eventName = name;
            return this;
        }

        public Builder data(Object data) {
            this.data = data;
            return this;
        }

        public Builder time(long time) {
            this.sendTime = time;
            return this;
        }

        public MsgX5 build() {
            return new MsgX5(this);
        }
    }
}
