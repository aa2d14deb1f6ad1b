/*
 * Drives a splash screen that shows one image, a video, or a rotating set of images, depending on
 * the data SplashModel returns. It ends the splash when a countdown finishes or a SplashHelp
 * callback arrives. initView binds the views and registers the ismain callbacks with SplashHelp.
 * initType then picks the mode, fills map with the link fields of the item on screen, and starts
 * the countdown. Countdown ticks rotate images in "L" mode, and finish tells SplashHelp that time
 * is up. The ismain callbacks set isOver and tear down through onDestroy, while onKeyEvent reads
 * map and isOver to react to a key press before the splash ends.
 */
package com.meldenor.iptv.view.panel;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.model.SplashModel;
import com.meldenor.iptv.net.Entity.RunImgDataResult;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.Countdown;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.view.play.surface.CMediaPlay;
import com.meldenor.iptv.view.play.surface.CPlayView;
import com.brivetor.oange.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashPanel {
    /**
     * Holder idiom: the nested interface's constant is created when get() first touches it, giving
     * one panel per process.
     */
    private interface Instance {
        SplashPanel instance = new SplashPanel();
    }

    public static SplashPanel get() {
        return Instance.instance;
    }

    private SplashPanel() {}

    //------------------------------------------------------------------

    private CommonActivity activity;
    //显示图片View
    private ImageView ivLSd;
    //轮播图片View
    private ImageView ivLSl;
    //视频View
    private CPlayView cvLSp;
    //动作提示
    private FrameLayout flLSPrompt;
    //计时任务
    private Countdown countdown;
    //记数图片
    private List<RunImgDataResult.LUrl> fNameList;
    //图跳表
    private Map<String, String> map = new HashMap<>();

    //初始化控件,开启视频服务,构建定时器
    public void initView(CommonActivity activity) {
        // Reset so onKeyEvent reacts to keys again; the ismain callbacks set it back to true when
        // the splash ends.
        isOver = false;
        this.activity = activity;
        ivLSd = activity.findViewById(R.id.ivLSd);
        ivLSl = activity.findViewById(R.id.ivLSl);
        cvLSp = activity.findViewById(R.id.cvLSp);
        flLSPrompt = activity.findViewById(R.id.flLSPrompt);

        ivLSd.setVisibility(View.VISIBLE);
        ivLSl.setVisibility(View.GONE);
        cvLSp.setVisibility(View.GONE);
        flLSPrompt.setVisibility(View.GONE);
        // ismain is a field initializer, so it already exists when it is handed to SplashHelp
        // here.
        SplashHelp.get().set(ismain);
        initType();
    }

    //返回主线程运行
    private void runOnUi(final Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    //动作提示
    public void vsbPrompt(String actionSwitch) {
        // Any value other than "open" hides the prompt, so the prompt follows whichever item is
        // currently on screen.
        if (DUtils.iEquals(actionSwitch,"open"))
            flLSPrompt.setVisibility(View.VISIBLE);
        else
            flLSPrompt.setVisibility(View.GONE);
    }

    //初始化根据类型
    private void initType() {
        map.clear();
        RunImgDataResult data = SplashModel.get().getRunData();
        // With no run data the defaults give type "D", one item and a 5-second total, so the
        // splash still lasts 5 s with nothing loaded into ivLSd.
        final String type = data == null ? "D" : data.type;
        final int totalTime = data == null ? 5 : data.totalTime;
        final int singTime = data == null ? 0 : data.singTime;
        final int itemCount = data == null ? 1 : data.itemCount;
        // The "P" and "L" cases use data without a null check; they are reached only when data is
        // non-null, because null forces "D". Unknown types fall into default and behave as "D".
        switch (type) {
            default:
            case "D":
                if (data != null) {
                    map.put("linkType", data.linkType);
                    map.put("resVal", data.resVal);
                    map.put("resArgs", data.resArgs);
                    map.put("jsonString", data.jsonString);
                    map.put("actionSwitch", data.actionSwitch);
                    vsbPrompt(data.actionSwitch);

                    SplashModel.get().showImg(data.keyID, ivLSd);
                }
                break;
            case "P":
                map.put("linkType", data.linkType);
                map.put("resVal", data.resVal);
                map.put("resArgs", data.resArgs);
                map.put("jsonString", data.jsonString);
                map.put("actionSwitch", data.actionSwitch);
                vsbPrompt(data.actionSwitch);

                cvLSp.setVisibility(View.VISIBLE);
                ivLSd.setVisibility(View.GONE);
                _play(Comm.getPath(SplashModel.get().getMp4(data.keyID)));
                break;
            case "L":
                fNameList = data.imgUrlList;
                showLoopImage(1);
                ivLSl.setVisibility(View.VISIBLE);
                ivLSd.setVisibility(View.GONE);
                break;
        }

        countdown(type, totalTime, singTime, itemCount);
    }

    //显示更换轮播图
    private void showLoopImage(int itemCount) {
        // One-based index wrapped over the list: with 3 images, 5 gives (5-1)%3 = 1, the second
        // image, while 0 gives -1, which the next line clamps to 0. The list must be non-empty.
        itemCount = (itemCount - 1) % fNameList.size();
        itemCount = itemCount <0 ? 0 : itemCount;
        RunImgDataResult.LUrl iMlDatum = fNameList.get(itemCount);

        map.put("linkType", iMlDatum.linkType);
        map.put("resVal", iMlDatum.resVal);
        map.put("resArgs", iMlDatum.resArgs);
        map.put("jsonString", iMlDatum.jsonString);
        map.put("actionSwitch", iMlDatum.actionSwitch);
        vsbPrompt(iMlDatum.actionSwitch);

        String str = iMlDatum.keyID;
        // A null or blank key falls back to "def", so showImg always receives a key.
        str = str == null || str.trim().length() < 1 ? "def" : str;
        SplashModel.get().showImg(str, ivLSl);
    }

    //计时器运行,更换图片/视频倒计时
    private void countdown(final String type, final int totalTime, final int singTime, final int itemCount) {
        _cancel();
        countdown = new Countdown();
        // A zero item count is raised to 1 so the countdown runs at least one step.
        final int t = itemCount == 0 ? 1 : itemCount;
        //单张时长优先,否则用总时长(秒)
        final int t1 = singTime >= 1 ? singTime : totalTime;
        // For example, singTime 0 with totalTime 5 gives 5000 ms steps, and singTime 3 gives 3000
        // ms per step.
        countdown.execut(t, t1 * 1000, new Countdown.Listener() {
            @Override
            public void onTick(int millisUntilFinished) {
                runOnUi(() -> {
                    // The tick value becomes the one-based index for showLoopImage; other types
                    // ignore ticks and wait for finish.
                    if (DUtils.iEquals("L",type))
                        showLoopImage(millisUntilFinished);
                });
            }

            @Override
            public void finish() {
                _cancel();
                SplashHelp.get().isOver();
            }
        });
    }

    //开始播放视频
    private void _play(String uri) {
        // https is rewritten to http first, so only network addresses then pass through
        // NetConstant.imgUrl; local paths stay unchanged.
        String url = uri.replace("https://", "http://");
        if (url.contains("http://")) {
            url = NetConstant.imgUrl(url);
        }

        try {
            cvLSp.setPlayProxy(new CMediaPlay());
            cvLSp.setVideoPath(url,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isOver = true;

    //视频播放结束
    private SplashHelp.Ismain ismain = new SplashHelp.Ismain() {
        @Override
        public void over() {
            isOver = true;
            runOnUi(() -> onDestroy());
        }

        @Override
        public void play() {
            // onDestroy runs first in the same UI-thread task, then map is sent onward only when
            // the item's actionSwitch is "open", otherwise sendJson gets null.
            isOver = true;
            runOnUi(() -> {
                onDestroy();
                if (DUtils.iEquals("open", map.get("actionSwitch"))) {
                    SplashHelp.get().sendJson(map);
                } else {
                    SplashHelp.get().sendJson(null);
                }
            });
        }

    };

    //h5加载完成
    public void h5CLoad() {
        AppLog.etag("splash", "h5加载完成");
        SplashHelp.get().isH5CLoad();
    }

    //——————————————————————————————————————处理生命周期——————————————————————————————
    //停止计时器
    private void _cancel() {
        // Nulling countdown makes repeated cancels harmless, since finish, a key press and
        // onDestroy can each reach this.
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    //onResume
    public void onResume() {
        cvLSp.onResume();
    }

    //onPause
    public void onPause() {
        cvLSp.pause();
    }

    //onDestroy
    public void onDestroy() {
        _cancel();
        cvLSp.onDestroy();
        ivLSd.setVisibility(View.GONE);
        ivLSl.setVisibility(View.GONE);
        cvLSp.setVisibility(View.GONE);
        flLSPrompt.setVisibility(View.GONE);
        SplashModel.get().clear();
    }

    //键盘事件
    public boolean onKeyEvent(KeyEvent event) {
        // Before the splash ends, a centre key press while actionSwitch is "open" stops the timer
        // and reports a click; the event is never consumed.
        if (isOver) return false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && HairUtils._equals(() -> map.get("actionSwitch"), "open")) {
            _cancel();
            SplashHelp.get().isClick();
        }
        return false;
    }
}
