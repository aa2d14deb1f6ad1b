/*
 * Measures download speed on a gauge screen. A button click first probes NetWorkSpeed.DOWNLOAD_URL
 * on a worker thread, and only an HTTP 200 makes the main-thread handler start the test. startTest
 * launches a fresh NetWorkSpeed sampler on another thread and posts changeBgRunnable once per
 * second. Each tick swaps the clock image and sends the latest per-second sample back through the
 * handler, which swings the needle and prints the speed. After sixteen image ticks, the next tick
 * calls finishTest, which stops the sampler, takes the peak sample and shows a rating; isTest,
 * nowSecond, isClicked and restartTest are shared between these steps and the lifecycle callbacks.
 */
package com.meldenor.orther;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.NetUtils;
import com.meldenor.orther.other.NetWorkSpeed;
import com.brivetor.oange.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class OlympicNetSpeedActivity extends CommonActivity {

    /**
     * 是否正在测试
     */
    private boolean isTest = false;

    /**
     * 当前测试秒数记录
     */
    private int nowSecond = 0;

    /**
     * 当前指针角度
     */
    private float nowAngle = 0f;

    /**
     * 最大速度
     */
    private double maxSpeed = 0d;

    /**
     * Message codes dispatched by handler: START and NET_ERROR come from the probe thread in
     * beginTestNetSpeed, and UPDATE_SPEED comes from each changeBgRunnable tick.
     */
    private static final int MSG_WHAT_UPDATE_SPEED = 2;
    private static final int MSG_WHAT_START = 3;
    private static final int MSG_WHAT_NET_ERROR = 4;

    private Button btnCommit = null;
    private TextView tv = null;
    private ImageView needleIV = null;
    private ImageView timeIV = null;
    private TextView secondSpeedTV = null;

    /**
     * Replaced with a new instance by reqNet at each test start, so stopTest and finishTest act on
     * the current run's sampler.
     */
    private NetWorkSpeed nws = new NetWorkSpeed();

    /**
     * 时钟图片背景数组
     */
    private int[] timeBg = {
            R.drawable.mine_net_test01,
            R.drawable.mine_net_test02,
            R.drawable.mine_net_test03,
            R.drawable.mine_net_test04,
            R.drawable.mine_net_test05,
            R.drawable.mine_net_test06,
            R.drawable.mine_net_test07,
            R.drawable.mine_net_test08,
            R.drawable.mine_net_test09,
            R.drawable.mine_net_test10,
            R.drawable.mine_net_test11,
            R.drawable.mine_net_test12,
            R.drawable.mine_net_test13,
            R.drawable.mine_net_test14,
            R.drawable.mine_net_test15,
            R.drawable.mine_net_test16
    };

    private long exitTime = 0;

    /**
     * Prefix of every result sentence built in finishTest; the formatted peak and the rating text
     * are appended after it.
     */
    private String speed = "当前下载速度达到";
    /**
     * Guards the start button: it is set after the first click and cleared only by finishTest or
     * showError, so further clicks while probing or testing are ignored.
     */
    private boolean isClicked = false;
    /**
     * Set by onStop when it interrupts a running test, so that onRestart starts a new one from the
     * probe step.
     */
    private boolean restartTest = false;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCommit:
                    if (!isClicked) {
                        beginTestNetSpeed();
                        isClicked = true;
                    }
                    break;
            }
        }
    };

    /**
     * Created on the main thread with the default constructor, so it uses that thread's Looper and
     * every case below runs on the UI thread, whichever thread sent the message.
     */
    private Handler handler = new Handler() {

        @Override
        public synchronized void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_START:
                    startTest();
                    break;

                case MSG_WHAT_UPDATE_SPEED:
                    updateTestSpeed(msg);
                    break;

                case MSG_WHAT_NET_ERROR:
                    showError();
                    break;
            }
        }

    };

    @Override
    public int bindLayout() {
        return R.layout.olympic_tvapp_netspeed_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        tv = findViewById(R.id.showSpeedTV);
        btnCommit = findViewById(R.id.btnCommit);
        needleIV = findViewById(R.id.needleIV);
        timeIV = findViewById(R.id.timeIV);
        secondSpeedTV = findViewById(R.id.secondSpeedTV);

        tv.setText(Html.fromHtml("<font color='#ffffff'>请点击</font><font color='#FFFF00'>“开始测试”</font><font color='#ffffff'>按钮进行网络测试...</font>"));
        btnCommit.setOnClickListener(onClickListener);
    }

    /**
     * 开始按钮的点击事件
     */
    private void beginTestNetSpeed() {
        new Thread(new Runnable() {
            public void run() {
                // Probes the download URL with one-second connect and read timeouts; only HTTP 200
                // leads to startTest, while any other code or an IOException shows the error toast
                // instead.
                NetUtils.httpURL(null, NetWorkSpeed.DOWNLOAD_URL, httpURLConnection -> {
                    try {
                        httpURLConnection.setConnectTimeout(1000);
                        httpURLConnection.setReadTimeout(1000);
                        httpURLConnection.connect();
                        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            handler.sendEmptyMessage(MSG_WHAT_START);
                            httpURLConnection.disconnect();
                        } else {
                            handler.sendEmptyMessage(MSG_WHAT_NET_ERROR);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_WHAT_NET_ERROR);
                    }
                    return null;
                });
            }
        }).start();

    }

    /**
     * 更新网速
     *
     * @param msg
     */
    private void updateTestSpeed(Message msg) {
        final DecimalFormat df = new DecimalFormat("#.#");
        // msg.obj must hold a Double, since it is cast and unboxed here; changeBgRunnable fills it
        // from recordSecond.
        final double speed = (Double) msg.obj;
        // A zero sample returns the needle to 0 in 300 ms and prints the raw value, which reads
        // "0.0 KB/秒" without going through the formatter.
        if (speed == 0) {
            rotateAction(0, 300);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondSpeedTV.setText(speed + " KB/秒");
                }
            }, 300);

            return;
        }

        // Maps KB/s to a needle angle from 0 to 270 degrees on a piecewise linear scale with
        // breakpoints 7, 64, 128, 512, 1024, 2048, 5120 and 10240. Each band gets 27 degrees
        // except 128–512, which gets 81. For example, 300 KB/s gives (300 − 128) × 81 / 384 + 81 ≈
        // 117.3 degrees.
        if (speed < 7d) {
            rotateAction((float) (27 * speed / 7d), 800);
        } else if (speed < 64d) {
            rotateAction((float) ((speed - 7d) * 27 / (64d - 7d) + 27), 800);
        } else if (speed < 128d) {
            rotateAction((float) ((speed - 64d) * 27 / (128d - 64d) + 54), 800);
        } else if (speed < 512d) {
            rotateAction((float) ((speed - 128d) * 81 / (512d - 128d) + 81), 800);
        } else if (speed < 1024d) {
            rotateAction((float) ((speed - 512d) * 27 / (1024d - 512d) + 162), 800);
        } else if (speed < 2048d) {
            rotateAction((float) ((speed - 1024d) * 27 / (2048d - 1024d) + 189), 800);
        } else if (speed < 5120d) {
            rotateAction((float) ((speed - 2048d) * 27 / (5120d - 2048d) + 216), 800);
        } else if (speed < 10240d) {
            rotateAction((float) ((speed - 5120d) * 27 / (10240d - 5120d) + 243), 800);
        } else {
            // 10240 KB/s and above pin the needle at the 270-degree end of the scale.
            rotateAction(270f, 800);
        }

        // The label changes 600 ms later, while the 800 ms needle swing is still running; above
        // 1024 KB/s it switches to MB with one decimal, so 1536 becomes "1.5MB/秒".
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (speed > 1024) {
                    secondSpeedTV.setText(df.format(speed / 1024) + "MB/秒");
                } else {
                    secondSpeedTV.setText(df.format(speed) + " KB/秒");
                }
            }
        }, 600);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a test in progress has its tick cancelled and a restart flagged; stopTest runs in
        // every case and passes false to the sampler's setGoOn.
        if (isTest) {
            handler.removeCallbacks(changeBgRunnable);
            nowSecond = 0;
            restartTest = true;
        }
        stopTest();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The resumed run starts again from the reachability probe, not from startTest. isClicked
        // stays set meanwhile, so the button cannot start a second run.
        if (restartTest) {
            restartTest = false;
            beginTestNetSpeed();
        }
    }

    /**
     * 执行停止测试方法
     */
    private synchronized void stopTest() {
        // Clearing isTest and passing the same false to setGoOn is how both onStop and finishTest
        // end sampling.
        isTest = false;
        if (nws != null) {
            nws.setGoOn(isTest);
        }
    }

    /**
     * 结束测试速度
     */
    private synchronized void finishTest() {
        // Cancels any tick still queued, so changeBgRunnable does not run again after the result
        // is shown.
        handler.removeCallbacks(changeBgRunnable);
        btnCommit.setText("重新测试");
        stopTest();
        ArrayList<Double> al = nws.getTestResult();
        // Scans from index 1, so the first recorded sample never counts toward the peak; an empty
        // or single-entry list leaves maxSpeed at the 0 set by startTest.
        for (int i = 1; i < al.size(); i++) {
            if (al.get(i) > maxSpeed) {
                maxSpeed = al.get(i);
            }
        }

        DecimalFormat df = new DecimalFormat("#.#");
        // Rating bands on the peak in KB/s are below 400, 400–600, 600–800, 800–2048, and 2048 or
        // more. In the last band the value is shown in MB, so 2560 KB/s prints "2.5".
        if (maxSpeed < 400d) {
            tv.setText(Html.fromHtml(
                    speed + "<font color='#ffde00'>" + df.format(maxSpeed)
                            + "</font>KB/秒，建议优化网络！"));
        } else if (maxSpeed < 600d) {
            tv.setText(Html.fromHtml(
                    speed + "<font color='#ffde00'>" + df.format(maxSpeed)
                            + "</font>KB/秒，看标清节目会有点卡哦！"));
        } else if (maxSpeed < 800d) {
            tv.setText(Html.fromHtml(
                    speed + "<font color='#ffde00'>" + df.format(maxSpeed)
                            + "</font>KB/秒，可以收看<font color='#ffde00'>标清</font>电视节目"));
        } else if (maxSpeed < 2048) {
            tv.setText(Html.fromHtml(
                    speed + "<font color='#ffde00'>" + df.format(maxSpeed)
                            + "</font>KB/秒，可以收看<font color='#ffde00'>高清</font>电视节目"));
        } else {
            tv.setText(Html.fromHtml(
                    speed + "<font color='#ffde00'>" + df.format(maxSpeed / 1024d)
                            + "</font>MB/秒，可以收看<font color='#ffde00'>超清</font>电视节目"));
        }
        // Re-enables the start button only once the result is on screen.
        isClicked = false;
    }

    /**
     * 开始测试
     */
    private void startTest() {
        // Resets the label, peak, clock image and needle. isTest is set before reqNet so that the
        // sampler thread reads true when it calls setGoOn.
        secondSpeedTV.setText("0.0 KB/秒");
        maxSpeed = 0d;
        timeIV.setImageResource(R.drawable.mine_net_test01);
        isTest = true;
        btnCommit.setText("测试中");
        tv.setText(Html.fromHtml("<font color='#ffffff'>正在测试当前网络下载速度，预计需要15秒钟，请稍候...</font>"));
        rotateAction(0, 300);
        reqNet();
        // The first tick fires one second after start, and each tick then reschedules itself.
        handler.postDelayed(changeBgRunnable, 1000);
    }

    /**
     * 改变当前秒速背景，并获取当前秒速数据
     */
    Runnable changeBgRunnable = new Runnable() {
        public void run() {
            // nowSecond indexes the 16 entries of timeBg (0–15). The tick that shows index 15
            // leaves nowSecond at 16, so the following tick, 17 seconds after startTest, finishes
            // the test.
            if (nowSecond > 15) {
                nowSecond = 0;
                finishTest();
            } else {
                timeIV.setImageResource(timeBg[nowSecond]);
                handler.postDelayed(changeBgRunnable, 1000);
                nowSecond += 1;
            }
            // A sample is read and sent on every tick, including the finishing one, so the last
            // needle move comes after finishTest has stopped the sampler.
            Message msg = new Message();
            msg.obj = nws.recordSecond();
            msg.what = MSG_WHAT_UPDATE_SPEED;
            handler.sendMessage(msg);
        }
    };

    /**
     * 开线程异步获取当前网络下载速度
     */
    private void reqNet() {
        // A fresh sampler per run keeps earlier runs' samples out of getTestResult, and
        // getSpeedPerSecond runs off the main thread.
        nws = new NetWorkSpeed();
        new Thread(new Runnable() {
            public void run() {
                nws.setGoOn(isTest);
                nws.getSpeedPerSecond();
            }
        }).start();
    }

    /**
     * 显示网络不通的问题
     */
    private void showError() {
        Toast.makeText(getApplicationContext(), "网络访问失败了!", Toast.LENGTH_SHORT).show();
        // Clearing the guard lets the user retry after a failed probe.
        isClicked = false;
    }

    /**
     * 指针旋转效果
     *
     * @param degrees 目标角度
     * @param time    ms/秒 duration 持续时间
     */
    private void rotateAction(float degrees, int time) {
        //int pivotXType, float pivotXValue:控制选择中心的基准类型，位置0/1/2分别为ABSOLUTE绝对/RELATIVE_TO_SELF自己/RELATIVE_TO_PARENT相对父容器
        Animation mRotateAnim = new RotateAnimation(nowAngle, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the needle at the end angle after the animation; nowAngle then records that angle
        // so the next swing starts there instead of jumping back to 0.
        mRotateAnim.setFillAfter(true);
        mRotateAnim.setDuration(time);
        needleIV.startAnimation(mRotateAnim);
        nowAngle = degrees;
    }
}
