/*
 * Converts between JSON text and Java objects with Gson: single beans, typed lists, string-keyed
 * maps, nested generic types, and objects back into text. A shared Gson, set by init or created on
 * first use by gson(), backs toString, toBean, tolist, toListMap, toMap and bean. Every other
 * method builds a new Gson per call, so settings passed to init do not reach them. The p-prefixed
 * methods parse with JsonParser first to check the shape (object or array). When given a key, they
 * take that member out as JSON text before converting it.
 */
package org.android.isprtv.library.frame.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Json {

    private static Gson mGson;
    private static Class mClazz;

    /**
     * Call this before parsing that should use custom settings, because gson() only creates a
     * default instance while the field is null. Passing null makes the next gson() call fall back
     * to a plain Gson.
     */
    public static void init(Gson gson , Class clazz) {
        mGson = gson;
        mClazz = clazz;
    }

    private static Gson gson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    public static String toString(Object bean) {
        return gson().toJson(bean);
    }

    /**
     * 解析字符串
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T toBean(String json , Class<T> clazz) {
        return gson().fromJson(json , clazz);
    }

    /**
     * 获取自定义的数据类型对象
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> List<T> tolist(String json , Class<T> clazz) {
        List<T> mList = null;
        try {
            // The target type pairs List with clazz as its single type argument, which gives Gson
            // the element class at run time. A TypeToken written with T would lose clazz to
            // erasure.
            Type tList = new JsonType<>(List.class , new Class[]{clazz});
            mList = gson().fromJson(json, tList);
        }catch (Exception e) {
            // If the typed list parse throws, the same text is read again element by element as
            // clazz. A failure in that second pass propagates to the caller.
            mList = list(json , clazz);
        }
        return mList;
    }

    /**
     * 获取数据的json字符串解析
     * @param json
     * @param <T>
     * @return
     */
    public static <T> List<Map<String, T>> toListMap(String json) {
        // T is only a type variable here, so the token carries no concrete value class, and Gson
        // fills the values with its default representations for objects, arrays, numbers and
        // strings.
        Type typeMap = new TypeToken<List<Map<String, T>>>() {}.getType();
        return gson().fromJson(json, typeMap);
    }
    /**
     * 解析json字符串
     * @param json
     * @param <T>
     * @return
     */
    public static <T> Map<String, T> toMap(String json) {
        Type typeMap = new TypeToken<Map<String, T>>() {}.getType();
        return gson().fromJson(json, typeMap);
    }
    /**
     * 获取自定义泛型数据类
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> List<T> list(String json , Class<T> clazz) {
        Gson gson = new Gson();
        List<T> mTList = new ArrayList<T>();

        final JsonParser parser = new JsonParser();
        // getAsJsonArray throws when the text is not a JSON array, so non-array input reaches the
        // caller as an exception, including through tolist's fallback.
        JsonArray Jarray = parser.parse(json).getAsJsonArray();
        for(JsonElement obj : Jarray ){
            T cse = gson.fromJson( obj , clazz);
            mTList.add(cse);
        }

        return mTList;
    }

    /**
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T bean(String json ,Class<T> clazz){
        return gson().fromJson(json,clazz);
    }


    /**
     * 变成字符串
     * @param object
     * @return
     */
    public static String string(Object object) {
        // Null is rejected with an exception instead of being written as the text "null".
        if (object == null) {
            throw new RuntimeException("对象不能为空");
        }

        return new Gson().toJson(object);
    }

    /**************************************** json字符串数据处理**************************************/
    class ListType<T> implements ParameterizedType {

        private Class<T> wrapped;

        public ListType(Class<T> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[] { wrapped };
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

    }

    /**
     * This is an instance method because ListType is an inner class created through a Json object.
     * Gson fills a List whose elements are read as clazz.
     */
    public  <T> List<T> list1(String json , Class<T> clazz) {

        return new Gson().fromJson(json, new ListType(clazz));

    }

    /**
     * 根据key获取对应的json字符串
     * @param json
     * @param note
     * @return
     */
    public static String pString(String json , String note) {

        if (TextUtils.isEmpty(json)) {
            throw new RuntimeException("json字符串");
        }

        if (TextUtils.isEmpty(note)) {
            throw new RuntimeException("note标签不能为空");
        }

        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(json);

        // A literal JSON null is rejected here. An array or a primitive passes this check but
        // makes getAsJsonObject throw.
        if (jsonElement.isJsonNull()) {
            throw new RuntimeException("得到的jsonElement对象为空");
        }
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        // toString re-serializes the member as JSON, so {"data":[1,2]} with key "data" gives
        // "[1,2]" and a string member keeps its quotes. A missing key makes get return null, and
        // this line then throws NullPointerException.
        return jsonObject.get(note).toString();
    }
    /**
     * 获取列表数据
     * @param json
     * @param note
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> List<T> pList(String json , String note , Class<T> clazz) {
        // This works in two steps: pString extracts the member's text, then the array overload
        // checks it and converts each element. For {"list":[{...}]} with key "list", the result
        // holds one clazz instance.
        return pList(pString(json , note), clazz);
    }

    /**
     * 获取列表数据json
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> List<T> pList(String json , Class<T> clazz) {

        if (TextUtils.isEmpty(json)) {
            throw new RuntimeException("json字符串为空");
        }

        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(json);

        if (jsonElement.isJsonNull()) {
            throw new RuntimeException("得到的jsonElement对象为空");
        }

        if (!jsonElement.isJsonArray()) {
            throw new RuntimeException("json字符不是一个数组对象集合");
        }

        JsonArray jsonArray = jsonElement.getAsJsonArray();
        List<T> commentList = new ArrayList<>();

        for (JsonElement element : jsonArray) {
            T comment = new Gson().fromJson(element, clazz);
            commentList.add(comment);
        }

        return commentList;
    }
    /**
     * 获取object数据
     * @param json
     * @param note
     * @param <T>
     * @return
     */
    public static <T> T pBean(String json , String note ,  Class<T> clazz) {
        return pBean(pString(json , note) , clazz);
    }
    /**
     * 根据json得到对应的bean数据
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T pBean(String json , Class<T> clazz) {

        if (TextUtils.isEmpty(json)) {
            throw new RuntimeException("json字符串为空");
        }

        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(json);

        if (jsonElement.isJsonNull()) {
            throw new RuntimeException("json字符串为空");
        }

        // Only a JSON object passes; arrays and primitives such as "5" are rejected even if clazz
        // could read them.
        if (! jsonElement.isJsonObject()) {
            throw new RuntimeException("json不是一个对象");
        }
        T bean = new Gson().fromJson(jsonElement , clazz);

        return bean;
    }



    /**************************************** open多个泛型集合 **************************************/

    /**
     * 多个泛型对象集合
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T beans(String json , Class ...clazz) {

        try {
            // len is the index of the last class. No classes gives -1 and a null result; one class
            // gives 0 and a plain read of that class.
            int len = clazz.length - 1;
            if (len < 0) {
                return null;
            }

            else if (len == 0) {
                return (T) new Gson().fromJson(json , clazz[len]);
            }

            else if (len == 1){

                JsonType jsonType = new JsonType<>(clazz[len - 1] , new Class[]{clazz[len]});

                return new Gson().fromJson(json , jsonType);

            }

            else {

                // Longer chains nest from the end: the last two classes form the innermost type,
                // and each earlier class wraps it. For (Result, List, User), len is 2, the start
                // pairs List with User, and the pass at i = 0 wraps that in Result.
                JsonType jsonType = new JsonType<>(clazz[len - 1] , new Class[]{clazz[len]});

                for (int i = len - 2; i > -1; i -- ) {

                    jsonType = new JsonType<>(clazz[i] , new Type[]{jsonType});

                }

                return new Gson().fromJson(json , jsonType);
            }

        }catch (Exception e) {
            // Any failure, such as malformed text or a shape that doesn't match the type, comes
            // back as null instead of an exception.
            return null;
        }
    }

    /**
     * 多个泛型解析成字符串
     * @param object
     * @param clazz
     * @return
     */
    public static String strings(Object object , Class ...clazz) {
        try {
            int len = clazz.length - 1;
            if (len < 0) {
                return null;
            }

            else if (len == 0) {
                return new Gson().toJson(object , clazz[len]);
            }

            else if (len == 1){

                JsonType jsonType = new JsonType<>(clazz[len - 1] , new Class[]{clazz[len]});

                return new Gson().toJson(object , jsonType);

            }

            else {

                JsonType jsonType = new JsonType<>(clazz[len - 1] , new Class[]{clazz[len]});

                for (int i = len - 2; i > -1; i -- ) {

                    jsonType = new JsonType<>(clazz[i] , new Type[]{jsonType});

                }

                return new Gson().toJson(object , jsonType);
            }

        }catch (Exception e) {
            return null;
        }
    }


}
