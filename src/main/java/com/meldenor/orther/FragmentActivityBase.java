/*
 * Base activity that hides the title bar and listens for a home-key broadcast only while the
 * activity is in the foreground. It registers the receiver in onResume and unregisters it in
 * onPause, so each resume and pause pair keeps registration balanced, and the receiver only prints
 * a line when the broadcast arrives.
 */
package com.meldenor.orther;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

/**
 * Fragment Activity 父类 注册监听 Home键广播
 */
public class FragmentActivityBase extends FragmentActivity {

    private static final String ZTE_HOME_ACTION = "android.intent.action.PRESS_HOME_KEY";

    /**
     * 中兴AUO Home广播监听
     */
    private BroadcastReceiver mZTEHomeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("###########Received ZTE Home Key Broadcast##########");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass calls setContentView, which is where a window feature request
        // still takes effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册HOME广播
        regReciver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mZTEHomeBroadcastReceiver != null) {
            unregisterReceiver(mZTEHomeBroadcastReceiver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void regReciver() {
        // 中兴AUO Home键监听
        IntentFilter ztHomeFilter = new IntentFilter(ZTE_HOME_ACTION);
        registerReceiver(mZTEHomeBroadcastReceiver, ztHomeFilter);
    }

}
