/*
 * Logs every broadcast that has an action, and for ACTION_CLOSE_SYSTEM_DIALOGS also logs the
 * reason extra under the hwVideo tag; broadcasts without an action are ignored.
 */
package com.meldenor.iptv.ui.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldenor.iptv.util.AppLog;

public class ListenerReceiver extends BroadcastReceiver {
    public ListenerReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        AppLog.tag("receiver", "Linstener : ", action);
        switch (action) {
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                AppLog.etag("hwVideo", "》》》》", intent.getStringExtra("reason"));
                break;
        }
    }
}
