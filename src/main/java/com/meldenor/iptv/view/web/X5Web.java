/*
 * Web view that applies the shared X5Help settings in every constructor, right after the bridge
 * base class is built.
 */
package com.meldenor.iptv.view.web;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class X5Web extends BridgeWebView {

    public X5Web(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        X5Help.newInstance().initSetting(context, this);
    }

    public X5Web(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        X5Help.newInstance().initSetting(context, this);
    }

    public X5Web(Context context) {
        super(context);
        X5Help.newInstance().initSetting(context, this);
    }



}
