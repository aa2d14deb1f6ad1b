/*
 * Runs a speed-up on a button press. The click starts the frame animation behind the splash image
 * and a worker thread that sleeps two seconds and then messages the main-thread handler. The
 * handler stops the animation, asks BrlfSystemInstallPackets.turboApplication2 for the amount of
 * memory released, and shows it through setText. The button's own label doubles as the busy flag:
 * it reads "正在加速" during a run, and setText puts back "开始加速" afterwards.
 */
package com.meldenor.orther;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.orther.other.BrlfSystemInstallPackets;
import com.brivetor.oange.R;

/**
 * 加速优化界面
 */
public class OlympicTurboActivity extends CommonActivity {


    private Context context = null;

    /**
     * 开始加速
     */
    private Button btn = null;

    /**
     * 加速动画视图
     */
    private ImageView iv_splash = null;

    /**
     * 加速完毕后，释放的内存
     */
    private TextView tv_avaliableCache = null;

    /**
     * 提示文字
     */
    private LinearLayout ll_text = null;

    private LinearLayout ll_turbo_root = null;

    /**
     * 动画
     */
    private Animation anim = null;

    private MyThread myThread = null;

    private AnimationDrawable mLoadingView = null;

    private TextView tv_01;
    private TextView tv_03;

    private LinearLayout ll_hint = null;

    /**
     * Only a delay: the handler message is sent after two seconds even if the sleep is
     * interrupted.
     */
    private class MyThread extends Thread{
        @Override
        public void run() {
            try {
                sleep(2*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    }

    private View.OnClickListener myButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Clicks are ignored while a run is active, because the label only leaves "正在加速"
            // inside setText.
            if(!DUtils._equals(btn.getText().toString(),"正在加速")){

                btn.setText("正在加速");

                ll_hint.setVisibility(View.GONE);
                //开始动画
                changeAnimation(true);

                tv_01.setText("正在加速，请稍后....");
                tv_01.setVisibility(View.VISIBLE);
                tv_03.setVisibility(View.GONE);
                tv_avaliableCache.setVisibility(View.GONE);
                ll_text.setVisibility(View.VISIBLE);

                // A new thread is made for each run; the handler clears this reference once the
                // result is shown.
                myThread = new MyThread();
                myThread.start();
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            changeAnimation(false);
            // turboApplication2 runs here on the main thread, after the animation has stopped; its
            // long result is displayed as the released amount.
            setText(BrlfSystemInstallPackets.getInstance().turboApplication2(context,getPackageName()), null);
            ll_text.setVisibility(View.VISIBLE);
            if(myThread!=null){
                myThread = null;
            }
        }
    };

    /**
     * 加速完毕后，更新提示文字
     * @param cacheSize
     * @param text
     */
    private void setText(long cacheSize, String text){

        // A non-null text replaces only the cache label and leaves the button label as it is, so
        // the click guard would stay active; the handler always passes null.
        if(text != null){
            tv_avaliableCache.setText(text);
            return;
        }

        tv_01.setText("优化完成，释放内存 ");
        tv_01.setVisibility(View.VISIBLE);
        tv_03.setVisibility(View.VISIBLE);
        tv_avaliableCache.setText(cacheSize + "");
        tv_avaliableCache.setVisibility(View.VISIBLE);
        btn.setText("开始加速");
    }

    /**
     * @param show 是否播放动画【true：播放；false:关闭】
     */
    private void changeAnimation(final boolean show){
        if(show){
            mLoadingView.start();
        }else {
            mLoadingView.stop();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.olympic_tvapp_turbo_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        context = getApplicationContext();

        ll_turbo_root = findViewById(R.id.ll_turbo_root);
        btn = findViewById(R.id.tvapp_turbo_btn);
        iv_splash = findViewById(R.id.tvapp_turbo_iv_splash);
        tv_avaliableCache = findViewById(R.id.tvapp_turbo_tv_avaliablecache);
        ll_text = findViewById(R.id.tvapp_turbo_ll_text);

        btn.setOnClickListener(myButtonListener);
        tv_01 = findViewById(R.id.tv_001);
        tv_03 = findViewById(R.id.tv_003);
        ll_hint = findViewById(R.id.tvapp_turbo_ll_hint);
        // The splash view's background must be an AnimationDrawable or this cast fails;
        // changeAnimation starts and stops it.
        mLoadingView = (AnimationDrawable) iv_splash.getBackground();
        // The result text block stays hidden until the first click.
        ll_text.setVisibility(View.GONE);
    }
}
