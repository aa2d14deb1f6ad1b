// Stand-in for the app's modified copy of com.github.lzyzsd.jsbridge (not served by any registry here).
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /**
     * data is the text the page sent (an object is passed as its JSON text); function answers it.
     */
    void handler(String data, CallBackFunction function);
}
