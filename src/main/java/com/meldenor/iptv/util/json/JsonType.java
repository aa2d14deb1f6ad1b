package com.meldenor.iptv.util.json;

import java.lang.reflect.Type;

/**
 * raw&lt;args&gt; for Gson, e.g. new JsonType(List.class, new Type[]{Channel.class}) = List&lt;Channel&gt;;
 * the library's JsonType does the work.
 */
public class JsonType extends org.android.isprtv.library.frame.gson.JsonType<Object> {

    public JsonType(Class<?> raw, Type[] args) {
        super(raw, args);
    }
}
