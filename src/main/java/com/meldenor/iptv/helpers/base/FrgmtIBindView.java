/*
 * Hooks that BaseFragment calls through its lifecycle: layout id, arguments, inflation, view
 * setup, deferred business work and click handling.
 */
package com.meldenor.iptv.helpers.base;

import android.os.Bundle;
import android.view.View;

/**
 * interface
 */
public interface FrgmtIBindView {
    int bindLayout();

    /**
     * 初始化参数
     */
    void initData(Bundle bundle);

    /**
     * 加载视图
     */
    void setContentView();

    /**
     * 初始化视图
     */
    void initView(View view, Bundle savedInstanceState);

    /**
     * 开始业务
     */
    void doBusiness();

    /**
     * 绑定点击事件
     */
    void bindClick(View v);
}
