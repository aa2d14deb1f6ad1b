/*
 * Shows four category tiles (video, picture, music, all) from one layout, and this view acts as
 * each tile's focus and click listener. A focused tile gets a highlight background. A click is
 * turned into a type number and passed to the ITypeClickChange set by the owner. Without that
 * listener, a click shows a toast instead.
 */
package com.meldenor.orther.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.meldenor.iptv.util.ToastUtils;
import com.brivetor.oange.R;

/**
 * 奥运本地播放功能显示主要面板
 * ① 视频界面
 * ② 图片界面
 * ③ 音乐界面
 * ④ 全部分类界面
 * ⑤ 焦点改变事件 =》 切换焦点背景
 */

public class OlympicLocalPlayView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {

    public OlympicLocalPlayView(Context context) {
        super(context);
        initView(context);
    }

    public OlympicLocalPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Each of the four ids must exist in the layout, because setListener uses the findViewById
     * result without a null check.
     */
    protected void initView(Context context) {
        View view = View.inflate(context, R.layout.olympic_localplay_mainview_dxlapp, null);
        addView(view);
        //设置监听
        setListener(view,R.id.rl_olympic_localplay_video);
        setListener(view, R.id.rl_olympic_localplay_picture);
        setListener(view, R.id.rl_olympic_localplay_music);
        setListener(view, R.id.rl_olympic_localplay_all);
    }

    private void setListener(View view, int subID) {
        View vp = view.findViewById(subID);
        vp.setOnFocusChangeListener(this);
        vp.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A tile that gains focus gets the highlight drawable, and one that loses focus has its
        // background cleared with 0. Both branches animate the scale to 1.0, so tile size does not
        // change.
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.focus_localplay);
            ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).start();
        } else {
            v.setBackgroundResource(0);
           ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).start();
        }
    }

    public  ITypeClickChange iTypeClickChange = null;

    public void setITypeClickChange(ITypeClickChange iTypeClickChange) {
        this.iTypeClickChange = iTypeClickChange;
    }

    @Override
    public void onClick(View v) {

        // A click with no listener only shows the toast, and no type is worked out.
        if(iTypeClickChange == null){
            ToastUtils.show("未找到文件");
            return ;
        }

        // The type order differs from the order the tiles are set up in: the all tile is set up
        // last but maps to 0. Any other view id returns without calling the listener.
        int mSelectedTabIndex = 0;
        switch (v.getId()) {
            case R.id.rl_olympic_localplay_all:
                mSelectedTabIndex = 0;
                break;
            case R.id.rl_olympic_localplay_video:
                mSelectedTabIndex = 1;
                break;
            case R.id.rl_olympic_localplay_picture:
                mSelectedTabIndex = 2;
                break;
            case R.id.rl_olympic_localplay_music:
                mSelectedTabIndex = 3;
                break;
            default:
                return;
        }
        iTypeClickChange.onClickEnterFileTypeList(mSelectedTabIndex);

    }
    //点击当前选择的播放类型的接口传递,
    public interface ITypeClickChange{//传递点击的类型参数,0=全部，1=视频，2=图片，3=音乐
        public void onClickEnterFileTypeList(int type);
    }

}
