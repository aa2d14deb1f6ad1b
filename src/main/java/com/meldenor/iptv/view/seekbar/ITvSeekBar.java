/*
 * Control surface of the seek bar layout, through which its owner sets the range, progress, key
 * step and step multiple, attaches the callback, requests focus, and refreshes the value bubble
 * and labels.
 */
package com.meldenor.iptv.view.seekbar;

public interface ITvSeekBar {

    void setIncrementMultiples(int num);

    void setMax(int max);

    /**
     * 初始化
     *
     * @param proIncrement 每次滑动长度变化
     */
    void init(int max, int pro, int proIncrement, int backNum);

    void init(int max, int pro, int proIncrement);

    void setPro(int pro);

    void setProIncrement(int proIncrement);

    void setBack(ITvSBBack iTvSBBack);

    boolean initFocus();

    int getMax();

    void update();

    void setLeftValue(String value);

    void setRightValue(String value);

    void setTitleValue(String value);

}
