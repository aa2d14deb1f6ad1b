// Stand-in for the app's modified copy of com.github.lzyzsd.jsbridge (not served by any registry here).
package com.github.lzyzsd.jsbridge;

public interface WebListener {
    void loadStart();

    void loadStop();
}
