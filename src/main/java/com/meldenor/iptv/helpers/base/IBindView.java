/*
 * Hooks that BaseActivity calls from onCreate in the order initData, setContentView, initView,
 * plus the layout id and the click callback.
 */
package com.meldenor.iptv.helpers.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * interface
 */
public interface IBindView {
    /**
     * 初始化参数
     */
    void initData(Intent intent);

    /**
     * 加载视图
     */
    void setContentView();

    int bindLayout();

    /**
     * 初始化视图
     */
    void initView(Bundle savedInstanceState, View view);

    /**
     * 绑定点击事件
     */
    void bindClick(View v);
}
