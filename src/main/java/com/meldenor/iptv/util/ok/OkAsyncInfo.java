package com.meldenor.iptv.util.ok;

/**
 * Result of a blocking request: status 200 with the body text, or 0 with the error message.
 */
public class OkAsyncInfo {
    private final int status;
    private final String value;

    public OkAsyncInfo(int status, String value) {
        this.status = status;
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }
}
