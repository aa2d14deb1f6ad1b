/*
 * Holds the link type, content value and extra arguments of a splash item, built from a string map
 * by toEntity.
 */
package com.meldenor.iptv.model.entity;

import java.util.Map;

public class SplashEntity {


    /**
     * 跳转类型
     */

    private String linkType;
    /**
     * 跳转内容
     */
    private String resVal;


    /**
     * 扩展参数
     */
    private String resArgs;


    /**
     * A null map yields an entity whose three fields are all null, and a key missing from the map
     * leaves only that field null.
     */
    public static SplashEntity toEntity(Map<String,String> map) {
        SplashEntity entity = new SplashEntity();
        if (map != null) {
            entity.setLinkType(map.get("linkType"));
            entity.setResVal(map.get("resVal"));
            entity.setResArgs(map.get("resArgs"));
        }
        return entity;

    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getResVal() {
        return resVal;
    }

    public void setResVal(String resVal) {
        this.resVal = resVal;
    }

    public String getResArgs() {
        return resArgs;
    }

    public void setResArgs(String resArgs) {
        this.resArgs = resArgs;
    }
}
