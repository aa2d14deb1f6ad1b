/*
 * Stores bookmarks in a map keyed by each bookmark's resources ID, so adding the same resource
 * again replaces the old entry, and writes the whole object to bookmark.json after each add or
 * delete. unSerializeToFile always returns an instance with a non-null map, falling back to a new
 * empty list when the file yields nothing.
 */
package com.meldenor.iptv.domain;

import com.google.gson.Gson;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道Bookmark列表,json反序列化时，不要继承任何类
 */

public class BookmarkList {

    private HashMap<String, Bookmark> bookmarkHashMap;


    public HashMap<String, Bookmark> getBookmarkHashMap() {
        return bookmarkHashMap;
    }


    public void setBookmarkHashMap(HashMap<String, Bookmark> bookmarkHashMap) {
        this.bookmarkHashMap = bookmarkHashMap;
    }

    public void initBookMarks() {
        if (bookmarkHashMap == null) {
            bookmarkHashMap = new HashMap<>();
        }
    }

    public String toJson() {
        Gson gson = new Gson();
        // Serializes the map's values as a list rather than the map itself; with a null map,
        // toList passes null here.
        String float_ = gson.toJson(toList());
        AppLog.out(float_);
        return float_;
    }

    /**
     * 序列化影片bookmark到文件
     */
    public void serializeToFile() {
        Comm.wJson("bookmark.json", this);
        AppLog.out("序列化收藏历史到文件");
    }

    public static BookmarkList unSerializeToFile() {
        BookmarkList bookList = Comm.fToBean("bookmark.json", BookmarkList.class);
        if (bookList == null) {
            bookList = new BookmarkList();
        }
        if (bookList != null) {
            bookList.initBookMarks();

        }
        return bookList;
    }

    public void del(Bookmark bookmark) {
        // Without a map nothing is saved; otherwise the file is rewritten even if the ID was
        // absent.
        if (bookmarkHashMap == null) {
            return;
        }
        if (bookmarkHashMap.containsKey(bookmark.getResourcesID())) {
            bookmarkHashMap.remove(bookmark.getResourcesID());
        }
        serializeToFile();
    }

    public void add(Bookmark bookmark) {
        initBookMarks();
        bookmarkHashMap.put(bookmark.getResourcesID(), bookmark);
        serializeToFile();
    }

    public boolean isResourcesInBookmark(Bookmark bookmark) {
        if (bookmarkHashMap == null) {
            return false;
        }
        return bookmarkHashMap.containsKey(bookmark.getResourcesID());
    }

    /**
     * Returns null, not an empty list, when the map is unset; otherwise the values come in HashMap
     * iteration order, which is not fixed.
     */
    public List<Bookmark> toList() {

        if (bookmarkHashMap == null) {
            return null;
        }
        List<Bookmark> bookmarks = new ArrayList<>();
        for (Map.Entry entry : bookmarkHashMap.entrySet()) {
            bookmarks.add((Bookmark) entry.getValue());

        }
        return bookmarks;
    }
}
