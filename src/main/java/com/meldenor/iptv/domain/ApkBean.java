package com.meldenor.iptv.domain;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ApkBean implements Serializable {

    public String name;    //APk 应用名字
    public Drawable icon;  //APK 应用图标
    public int version;   //APK 应用版本号
    public String versionName;  //APK 应用的版本名称
    public String packageName;  //APK 应用包名
    public String size;          //APK 应用大小
    public long lastUpdateTime;    //APK 应用的最后一次更新时间

    public ApkBean(){

    }
    /**
     * This constructor leaves size as null and lastUpdateTime as 0; set them separately if needed.
     */
    public ApkBean(String name, Drawable icon, int version, String versionName,
                   String packageName){
        this.name=name;
        this.icon=icon;
        this.version=version;
        this.versionName=versionName;
        this.packageName=packageName;
    }
}
