/*
 * Shows and hides a loading hint in a CommonActivity. open finds the hint views, starts the icon
 * animation and the text's jumping effect, and makes the container visible. close hides the
 * container, stops both effects and removes the "loadingView" entry from Ui. close(delay) passes
 * close to Ui.delayed under that key. open must run before either close, since close uses the
 * views and beans it stored.
 */
package com.meldenor.iptv.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.anim.AnimUtil;
import com.meldenor.iptv.util.anim.JumpingBeans;
import com.brivetor.oange.R;

import org.android.isprtv.library.framework.handler.Ui;

public class LoadingLayout {

    private LinearLayout loadHintLL;
    private ImageView loadIV;
    private TextView loadTV;

    private JumpingBeans jumpingBeans;

    public void open(CommonActivity activity) {
        loadHintLL = activity.findViewById(R.id.loadHintLL);
        loadIV = activity.findViewById(R.id.loadIV);
        loadTV = activity.findViewById(R.id.loadTV);//动画效果
        jumpingBeans = AnimUtil.tv(loadTV);

        loadHintLL.setVisibility(View.VISIBLE);
        AnimUtil.startObjct(loadIV, true);
    }

    public void close(int delay) {
        Ui.delayed("loadingView", () -> close(), delay);
    }

    public void close() {
        AnimUtil.stopObjct();
        loadHintLL.setVisibility(View.INVISIBLE);

        AnimUtil.stopJumping(jumpingBeans);
        Ui.remove("loadingView");
    }
}
