package org.android.isprtv.library.frame.ok;

/**
 * Result of OkCall.call(): status OkTool.AYNSC_SUCCESS (200) with the body text, or
 * OkTool.AYNSC_ERROR (0) with the error message.
 */
public class OkInfo {
    private final int status;
    private final String value;

    public OkInfo(int status, String value) {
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
