/*
 * Accepts broadcasts and does nothing with them, since onReceive is empty.
 */
package com.meldenor.iptv.ui.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OrderPayReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context cx, Intent data) {
    }
}
