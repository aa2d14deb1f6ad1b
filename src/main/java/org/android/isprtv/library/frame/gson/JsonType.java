package org.android.isprtv.library.frame.gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A parameterized type built at run time for Gson: new JsonType<>(List.class, new Class[]{Item.class})
 * stands for List<Item>.
 */
public class JsonType<T> implements ParameterizedType {
    private final Class<?> raw;
    private final Type[] args;

    public JsonType(Class<?> raw, Type[] args) {
        this.raw = raw;
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
