/*
 * Logs screen on, screen off and Home-key presses. registerScreenBroadcastReceiver registers this
 * instance at runtime for those three actions, and unRegisterScreenBroadcastReceiver removes it.
 * The isRegisterReceiver flag turns a second call to either method into a no-op.
 */
package com.meldenor.iptv.ui.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * Per-instance flag that keeps register and unregister paired; unregisterReceiver throws for a
     * receiver that is not registered.
     */
    private boolean isRegisterReceiver = false;

    //监听屏幕开关及主页键
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        AppLog.tag("receiver", "BootBroadcastReceiver is action : ", action);
        if (DUtils._equals(action, Intent.ACTION_SCREEN_ON)) {
            AppLog.out("屏幕打开触发");
        }
        if (DUtils._equals(action, Intent.ACTION_SCREEN_OFF)) {
            AppLog.out("屏幕关闭触发");
        }
        if (DUtils._equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            final String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // The system puts homekey in the reason extra of ACTION_CLOSE_SYSTEM_DIALOGS when Home
            // is pressed, and other reasons are ignored here.
            if (DUtils._equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                AppLog.out("home键触发");
            }
        }
    }

    //注册
    public void registerScreenBroadcastReceiver(Context context) {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            IntentFilter screenStatusIF = new IntentFilter();
            screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
            screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
            screenStatusIF.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Screen on and off broadcasts reach only receivers registered at runtime like this
            // one, not receivers declared in the manifest.
            context.registerReceiver(this, screenStatusIF);
        }
    }

    //注销
    public void unRegisterScreenBroadcastReceiver(Context context) {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            context.unregisterReceiver(this);
        }
    }
}
