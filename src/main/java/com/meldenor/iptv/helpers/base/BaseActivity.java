/*
 * Base activity that runs a fixed startup sequence in onCreate: it decides on the activity cache
 * by class name, turns on hardware acceleration and registers the activity. It then calls the
 * subclass hooks initData, setContentView and initView in that order. While resumed, it listens
 * for connectivity broadcasts; when the network is down it schedules a network dialog on the top
 * activity and cancels it once the network is back. Click handling is routed through bindClick,
 * optionally with global debouncing and a press scale effect.
 */
package com.meldenor.iptv.helpers.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.ActivityUtils;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.ClickUtils;
import com.meldenor.iptv.util.NetUtils;

import org.android.isprtv.library.framework.handler.Ui;

/**
 * Base
 */
public abstract class BaseActivity extends AppCompatActivity implements IBindView {
    public FragmentActivity mActivity;
    // 全局View
    public View mContentView;
    protected String thisName = getClass().getSimpleName();

    //网络监听
    private NetReceiver rcv = new NetReceiver();
    /**
     * Static and shared by every instance; the static block fills it once with the connectivity
     * and close-system-dialogs actions.
     */
    private static IntentFilter mFilter = new IntentFilter();

    static {
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * 启动硬件加速
     */
    public void initHardwareAccelerate(Activity activity) {
        try {
            // Build.VERSION.SDK is a string, so it is parsed here, and a parse failure lands in
            // the catch and is only logged.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                // 硬件加速
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                // 隐藏软键盘并调整布局大小
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } catch (Exception e) {
            AppLog.etag("iptv_error", "BaseActivity>>>硬件加速异常");
        }
    }

    /**
     * 是否循环打印焦点View
     */
    volatile boolean isLog = true;

    public void logFocusableView() {
        isLog = true;
        // The thread polls every 5 seconds until isLog goes false, which onDestroy does. Each call
        // starts another thread.
        new Thread(() -> {
            while (isLog) {
                try {
                    Thread.sleep(5 * 1000);//5s间隔
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                final View view = mActivity.getWindow().getDecorView().findFocus();
                AppLog.tag("facusable", view == null ? "not View" : view.toString());
            }
        }).start();
    }


    /**
     * 点击事件统一交给bindClick(View)处理
     */
    private View.OnClickListener mClickListener = view -> bindClick(view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Activities other than MainActivity and EmbedH5Activity (names compared ignoring case)
        // are put into the cache, and those two close it instead.
        if (!"MainActivity".equalsIgnoreCase(getClass().getSimpleName())
                && !"EmbedH5Activity".equalsIgnoreCase(getClass().getSimpleName())
        ) {//Fill ActivityCache
            ActivityUtils.putCache(this);
        } else {//User Activity
            ActivityUtils.closeCache();
        }

        AppLog.etag("activitys", thisName, " is onCreate");
        AppLog.time("activity");
        //硬件加速
        initHardwareAccelerate(this);
        // mActivity is set before the subclass hooks run, so they can use it.
        mActivity = this;
        //activity栈
        ActivityUtils.addActivity(mActivity);
        // Hardware acceleration and window flags are applied before super.onCreate, and the hooks
        // run after it.
        super.onCreate(savedInstanceState);
        initData(getIntent());
        setContentView();
        // initView receives mContentView as it stands; this class never assigns it, so it is null
        // unless a subclass sets it.
        initView(savedInstanceState, mContentView);
        AppLog.interval("activity");
    }

    @Override
    public void setContentView() {
        // A layout id of zero or below skips setContentView, leaving the subclass to set its own
        // content.
        if (bindLayout() <= 0) return;
        setContentView(bindLayout());
    }

    /**
     * 设置globalDebouncing和按下缩放效果
     *
     * @param views 要设置的View，可变数量
     */
    protected void applyClickListeners(View... views) {
        ClickUtils.applyGlobalDebouncing(views, mClickListener);
        ClickUtils.applyPressedViewScale(views);
    }

    protected void applyTagClickListeners(View... views) {
        ClickUtils.applyGlobalDebouncing(views, mClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("MainActivity".equalsIgnoreCase(getClass().getSimpleName())) {//if is mainActivity close cache
            ActivityUtils.closeCache();
        }

        AppLog.tag("activitys", thisName, " is onResume");
        //网络监听
        net();
        // This registration is paired with unregisterReceiver in onPause, so the receiver is
        // active only while the activity is resumed.
        registerReceiver(rcv, mFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.tag("activitys", thisName, " is onPause");
        //取消注册广播
        unregisterReceiver(rcv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.tag("activitys", thisName, " is onDestroy");
        // Drops the pending network dialog task and cancels dialogs so they do not outlive this
        // activity; clearing isLog ends the focus logging thread.
        Ui.remove("netDlg");
        DlgMgr.cancel();
        isLog = false;
        ActivityUtils.removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.tag("activitys", thisName, " is onStop");

    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.tag("activitys", thisName, " is onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLog.tag("activitys", thisName, " is onRestart");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.tag("activitys", thisName, " is onActivityResult");
    }


    /**
     * net发现有网络返回true,否之false并显示网络对话框
     */
    private boolean net() {
        if (!NetUtils.isNetConnected(this)) {
            // Scheduled under the netDlg key with a delay of 2, and checked again when it fires so
            // a second network dialog is not shown.
            Ui.delayed_s("netDlg", () -> {
                if (!DlgMgr.isShow("net")) {
                    DlgMgr.netDlg(ActivityUtils.getTopActivity(), "网络异常请检查网络");
                }
            }, 2);
            return false;
        } else {
            // Once connected, the same key is removed and the net dialog is cancelled.
            Ui.remove("netDlg");
            DlgMgr.cancel("net");
        }
        return true;
    }


    ///////////////////////////////////////////////////////////////////////////
// receiver
    ///////////////////////////////////////////////////////////////////////////
    private class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            AppLog.tag("receiver", "NetReceiver : ", action);
            // Close-system-dialogs broadcasts are accepted but do nothing.
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    net();
                    break;
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:

                    break;

            }
        }
    }


    @Override
    public void initData(Intent intent) {

    }

    @Override
    public void bindClick(View view) {

    }

}
