package com.meldenor.iptv.net.Entity;

/**
 * 服务器应答的公共部分 {"rtCode","reason","message","data"}，rtCode 为 "S" 表示成功
 */
public class NetBaseResult {

    private String rtCode;
    private String reason;
    private String message;

    public String getRtCode() {
        return rtCode;
    }

    public String getReason() {
        return reason;
    }
}
