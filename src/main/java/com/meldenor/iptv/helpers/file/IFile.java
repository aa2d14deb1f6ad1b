/*
 * Directory names that CacheFile passes to RWFile, one per stored data category.
 */
package com.meldenor.iptv.helpers.file;

/**
 * 接口
 */
public interface IFile {

    String PATH_IMG     = "";
    String PATH_JSON    = "";
    String PATH_TEXT    = "";
    String PATH_LOG     = "";

}
