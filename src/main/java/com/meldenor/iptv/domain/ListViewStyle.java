/*
 * Layout settings for one menu list. The constructor takes width and image height in dp and stores
 * them as pixels for the current activity's density; all other values are stored as given.
 */
package com.meldenor.iptv.domain;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.util.CommUtil;

public class ListViewStyle {
    private int width;//dp
    private String layoutFileName;
    private String dataType;
    private int maxItemsInOneScreen;//显示Item个数
    private int initFocus;//初始焦点
    private int selection;//初始选中位置
    /**
     * Passed to the constructor in dp, but holds pixels after the conversion.
     */
    private int imageHeigth;//dp
    private String backgroundColor;//ItemBack

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public int getMaxItemsInOneScreen() {
        return maxItemsInOneScreen;
    }

    public void setMaxItemsInOneScreen(int maxItemsInOneScreen) {
        this.maxItemsInOneScreen = maxItemsInOneScreen;
    }

    public int getInitFocus() {
        return initFocus;
    }

    public void setInitFocus(int initFocus) {
        this.initFocus = initFocus;
    }

    public int getImageHeigth() {
        return imageHeigth;
    }


    /**
     * The background colour may be null; both callers shown pass null.
     */
    public ListViewStyle(int w, String layout, String type, int m, int init, int selection,final int imgH, String bac) {
        // The conversion uses the current activity from GrapeContext, so the pixel values depend
        // on the activity that is current when the style is built.
        this.width = CommUtil.dip2px(GrapeContext.curGrapeContext().getCurActivity(), w);
        this.layoutFileName = layout;
        this.dataType = type;
        this.maxItemsInOneScreen = m;
        this.initFocus = init;
        this.selection = selection;
        this.imageHeigth = CommUtil.dip2px(GrapeContext.curGrapeContext().getCurActivity(),imgH);
        this.backgroundColor = bac;
    }


    public int getWidth() {
        return width;
    }

    /**
     * Stores the argument unchanged, without the dp conversion the constructor applies, so the
     * value is taken as pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public String getLayoutFileName() {
        return layoutFileName;
    }

    public void setLayoutFileName(String layoutFileName) {
        this.layoutFileName = layoutFileName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
