/*
 * Converts between JSON text and Java objects with Gson, including nested generic types described
 * by a chain of classes. fromJsons and toJsons build one Type from their class list, and the List
 * helpers are shortcuts that put List.class first. Each call creates a fresh Gson, so no state is
 * shared. Failures come back as null rather than as exceptions.
 */
package com.meldenor.iptv.util.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Json {

    /**
     * 多层泛型解析
     */
    public static <T> T fromJsons(String json, Class... classes) {
        // Classes run from outermost to innermost. With {List.class, Item.class}, end is 1 and
        // Gson gets JsonType(List, [Item]). With {List.class, Page.class, Item.class}, end is 2:
        // the last pair becomes JsonType(Page, [Item]), and the loop wraps that once in List. A
        // null json, an empty class list or any Gson exception yields null.
        if (json == null) return null;
        try {
            Type type;
            int end = classes.length - 1;
            if (end < 0) {
                return null;
            } else if (end == 0) {
                return (T) new Gson().fromJson(json, classes[end]);
            } else if (end == 1) {
                type = new JsonType(classes[end - 1], new Class[]{classes[end]});
                return new Gson().fromJson(json, type);
            } else {
                type = new JsonType(classes[end - 1], new Class[]{classes[end]});
                // The innermost JsonType already used the last two classes, so the loop starts two
                // positions before the end and walks back to index 0.
                end -= 2;
                for (; end > -1; --end) {
                    type = new JsonType(classes[end], new Type[]{type});
                }
                return new Gson().fromJson(json, type);
            }

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 对象转换为json 只支持对象转换为多层包含关系
     *
     * @param data    对象
     * @param classes 对象的集合
     * @return 返回json
     */
    public static String toJsons(Object data, Class... classes) {
        // Uses the same class chain as fromJsons to tell Gson the shape of data. Null data, no
        // classes or a serialization error give null.
        if (data == null) {
            return null;
        }
        try {
            Type type;
            int end = classes.length - 1;
            if (end < 0) {
                return null;
            } else if (end == 0) {
                return new Gson().toJson(data, classes[end]);
            } else if (end == 1) {
                type = new JsonType(classes[end - 1], new Class[]{classes[end]});
                return new Gson().toJson(data, type);
            } else {
                type = new JsonType(classes[end - 1], new Class[]{classes[end]});
                end -= 2;
                for (; end > -1; --end) {
                    type = new JsonType(classes[end], new Type[]{type});
                }
                return new Gson().toJson(data, type);
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 对象转换为json 只支持List对象转换为json
     *
     * @param data 对象集合
     * @param cls  对象
     * @return 返回json
     */
    public static String toListJson(Object data, Class cls) {
        return toJsons(data, List.class, cls);
    }


    /**
     * 集合解析
     */
    public static <T> List<T> fromList(String json, Class<T> cls) {
        // Same as fromJsons(json, List.class, cls), so Gson is given cls as the element class and
        // not left with a raw List.
        return fromJsons(json, List.class, cls);
    }


    /**
     * 对象转换为json 只支持List对象转换为json
     *
     * @param data 对象集合
     * @param cls  对象
     * @return 返回json
     */
    public static String toList(Object data, Class cls) {
        // Identical to toListJson; both delegate to toJsons with List.class in front.
        return toJsons(data, List.class, cls);
    }


    /**
     * 对象序列化
     *
     * @param obj 要序列化的对象
     * @return json
     */
    public static String toJson(Object obj) {
        if (obj == null) return null;
        String json = null;
        try {
            // Unlike fromJsons, this helper and fromJson print the stack trace before returning
            // null.
            json = new Gson().toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 单个解析
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) return null;
        T t = null;

        try {
            t = new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }




    private <T> List<T> getJson(String json) {
        Type listType = new TypeToken<List<T>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }
}
