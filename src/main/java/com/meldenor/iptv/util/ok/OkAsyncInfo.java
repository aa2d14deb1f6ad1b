package com.meldenor.iptv.util.ok;

import org.android.isprtv.library.frame.ok.OkInfo;

/**
 * Result of a blocking request: status 200 with the body text, or 0 with the error message.
 */
public class OkAsyncInfo extends OkInfo {

    public OkAsyncInfo(int status, String value) {
        super(status, value);
    }
}
