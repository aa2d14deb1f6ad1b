/*
 * A Serializable record pairing an id with its ApkArgsData; both fields are public.
 */
package com.meldenor.iptv.domain;

import com.meldenor.iptv.event.msg.ApkArgsData;

import java.io.Serializable;

public class LoadApkBean implements Serializable {
    public String id;
    public ApkArgsData data;

}
