package org.android.isprtv.library.frame.gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * raw&lt;args...&gt; built at run time, e.g. new JsonType&lt;&gt;(List.class, new Class[]{Item.class}) is
 * List&lt;Item&gt; for Gson.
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

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) return false;
        ParameterizedType p = (ParameterizedType) o;
        return raw.equals(p.getRawType()) && p.getOwnerType() == null
                && Arrays.equals(args, p.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(args) ^ raw.hashCode();
    }
}
