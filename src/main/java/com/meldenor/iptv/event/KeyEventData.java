package com.meldenor.iptv.event;

/**
 * 按键事件内容，随 KeyEventArgs 发给页面
 */
public class KeyEventData {

    // 键名，如 KEYCODE_BACK_4
    private String keyName;
    private int keyCode;
    // 方向："down" / "up"
    private String dir;

    public KeyEventData(String keyName, int keyCode) {
        this.keyName = keyName;
        this.keyCode = keyCode;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
