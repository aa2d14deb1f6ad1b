/*
 * Live-TV fragment that registers five LiveView panes with the LiveFactory singleton and asks it
 * to load channel data when the fragment becomes visible. initView adds panes indexed 0 to 4, then
 * calls init with the selected index and the left and right layouts. onResume, and onHiddenChanged
 * when the fragment is shown, both call _visible. _visible loads data at most once per visible
 * period, guarded by isLoad. onPause, and onHiddenChanged when the fragment is hidden, clear
 * isLoad and remove the "liveFocus" and "liveListMenu" entries from Ui, so the next time the
 * fragment is shown it loads again.
 */
package com.meldenor.iptv.ui.livemenu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.meldenor.iptv.ui.common.CommonFragment;
import com.meldenor.iptv.ui.livemenu.live.LiveFactory;
import com.meldenor.iptv.ui.livemenu.live.LiveView;
import com.meldenor.iptv.ui.livemenu.view.BaseLiveView;
import com.brivetor.oange.R;

import org.android.isprtv.library.framework.handler.Ui;

/**
 * 直播
 */
public class LiveFragment extends CommonFragment {
    /**
     * Guards _visible against loading twice while the fragment stays visible; it is reset on pause
     * or when the fragment is hidden.
     */
    boolean isLoad = false;
    /**
     * Passed to both LiveFactory.init and initData as the index to select.
     */
    private int selectIndex = 2;                            //默认选中哪个频道.
    /**
     * 是否需要重新定位聚焦第几个
     */
    private boolean needSetSelectIndex = false;
    private boolean isInitData = false;                 //true,加载前先切换到全部频道类型

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        // A value of -1 is ignored, so the previous selection, initially 2, is kept.
        if (selectIndex != -1) {
            this.selectIndex = selectIndex;
        }
    }

    /**
     * The flag stays set until it is set to false again, so every later load also switches to
     * "ALL".
     */
    public void setIntData(boolean initData) {
        isInitData = initData;
    }

    public boolean isNeedSetSelectIndex() {
        return needSetSelectIndex;
    }

    @Override
    public void onResume() {
        super.onResume();
        _visible();
    }

    private void _visible() {
        if (isLoad) {
            return;
        }
        isLoad = true;
        // runOnUiThread runs the block at once when already on the UI thread, otherwise it posts
        // the block to that thread.
        getActivity().runOnUiThread(() -> {
            if (isInitData) {
                // Switches the channel type to "ALL" before initData, so the load uses the full
                // channel list.
                LiveFactory.getInstance().setChnlTypeCode("ALL");
            }
            LiveFactory.getInstance().initData(selectIndex);
        });
    }

    public void setNeedSetSelectIndex(boolean needSetSelectIndex) {
        this.needSetSelectIndex = needSetSelectIndex;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        LiveFactory.getInstance().addView(new LiveView(
                mActivity,
                (BaseLiveView) view.findViewById(R.id.blvFL1),
                (LinearLayout) view.findViewById(R.id.flFL1), 0));
        LiveFactory.getInstance().addView(new LiveView(
                mActivity,
                (BaseLiveView) view.findViewById(R.id.blvFL2),
                (LinearLayout) view.findViewById(R.id.flFL2), 1));
        LiveFactory.getInstance().addView(new LiveView(
                mActivity,
                (BaseLiveView) view.findViewById(R.id.blvFL3),
                (LinearLayout) view.findViewById(R.id.flFL3), 2));
        LiveFactory.getInstance().addView(new LiveView(
                mActivity,
                (BaseLiveView) view.findViewById(R.id.blvFL4),
                (LinearLayout) view.findViewById(R.id.flFL4), 3));
        LiveFactory.getInstance().addView(new LiveView(
                mActivity,
                (BaseLiveView) view.findViewById(R.id.blvFL5),
                (LinearLayout) view.findViewById(R.id.flFL5), 4));
        // Must follow the five addView calls, so that init sees all the panes.
        LiveFactory.getInstance().init(selectIndex, (LinearLayout) view.findViewById(R.id.flFLLeft), (LinearLayout) view.findViewById(R.id.flFLRight));
        // Marks the fragment as loaded, so a _visible call after this returns early until onPause
        // or hiding clears the flag.
        isLoad = true;
    }

    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        // Sets an empty Bundle, so getArguments() returns a Bundle rather than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        isLoad = false;
        // Drops the Ui entries stored under these keys while the fragment is not shown; the same
        // two removals happen on hide.
        Ui.remove("liveFocus");
        Ui.remove("liveListMenu");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isLoad = false;
            Ui.remove("liveFocus");
            Ui.remove("liveListMenu");
        } else {
            // Showing the fragment again triggers a reload, because hiding it cleared isLoad.
            _visible();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_live_2;
    }
}
