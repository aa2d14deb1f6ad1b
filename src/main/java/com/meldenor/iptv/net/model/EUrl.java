/*
 * Names each addressable service. Every constant's type string equals its own name and is the key
 * NetModel.url uses to find a host and port.
 */
package com.meldenor.iptv.net.model;

/**
 * 枚举
 */
public enum EUrl {
    sStartup0rSession("sStartup0rSession"),
    sTTL("sTTL"),
    sAAA("sAAA"),
    epgUrl("epgUrl"),
    sUpgrade("sUpgrade"),
    sLive("sLive"),
    sVod("sVod"),
    sPic("sPic"),
    sSpeed("sSpeed"),
    sDacq("sDacq");

    private String path;
    private String type;

    EUrl(String type){
        this.type = type;
    }

    /**
     * Sets the path on the shared constant and returns it for chaining, so the value stays for
     * every later caller until it is set again.
     */
    public EUrl path(String path){
        this.path = path;
        return this;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

}
