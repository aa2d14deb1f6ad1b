/*
 * Holds the display flags of one menu item and loads the bitmaps for its default, focus and
 * selected states. Each image name is tag, state word and name joined by underscores and
 * lowercased. It is looked up first as a PNG file through FileMgr, then as a resource through
 * RUtils.
 */
package com.meldenor.iptv.domain;

import android.graphics.Bitmap;

import com.meldenor.iptv.helpers.file.FileMgr;
import com.meldenor.iptv.util.RUtils;

public class ItemStatus {
    /**
     * 选中：表示菜单在子菜单中选中
     * 焦点：表示菜单选中下一级菜单中的焦点
     * 正在播放：表示菜单点击后正在播放中
     * 自定义图片：表示菜单选中焦点是用户自定义的
     * 文本或图片：被选中获得焦点和播放状态，显示类型（文本和图片）
     */
    private boolean isSlct = false;
    private boolean isFocus = false;
    private boolean isPlay = false;
    private boolean isImg = false;//false表示文本
    private String tag;
    private String name;

    public ItemStatus() {
        clear();
    }

    public ItemStatus(boolean isTm, String n, String tag) {
        clear();
        // Assigned after clear(), because clear() resets isImg to false.
        isImg = isTm;
        this.name = n;
        this.tag = tag;
    }

    public Bitmap getDef() {
        // For example, tag "topmenu" and name "Movie" give "topmenu_def_movie", which is read as
        // "topmenu_def_movie.png".
        String imgname = String.format("%s_%s_%s", tag, "def", name);
        Bitmap bmp = _bmpLiveState(imgname.toLowerCase());


        return bmp;
    }

    public Bitmap getFocus() {
        String imgname = String.format("%s_%s_%s", tag, "focus", name);
        Bitmap bmp = _bmpLiveState(imgname.toLowerCase());
        return bmp;
    }

    public Bitmap getSelect() {
        String imgname = String.format("%s_%s_%s", tag, "slct", name);
        Bitmap bmp = _bmpLiveState(imgname.toLowerCase());
        return bmp;
    }

    private Bitmap _bmpLiveState(String nm) {
        String path = String.format("%s.png", nm);
        Bitmap res = FileMgr.readImg(path);
        // If no file was read, the bare name without ".png" is tried through RUtils. The result
        // may still be null.
        if (res == null) {
            res = RUtils.getBmp(nm);
        }
        return res;
    }

    public boolean isImg() {
        return isImg;
    }

    public void setImg(boolean img) {
        isImg = img;
    }

    public boolean isSlct() {
        return isSlct;
    }

    public void setSlct(boolean slct) {
        isSlct = slct;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * Also resets isImg, so after clear() the item is in text mode until setImg is called again.
     */
    public void clear() {
        isSlct = false;
        isFocus = false;
        isPlay = false;
        isImg = false;
    }
}
