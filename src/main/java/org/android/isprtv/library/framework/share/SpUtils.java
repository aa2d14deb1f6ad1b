/*
 * Static shortcuts for the default store: each method fetches the ISp named by dftName from
 * SpHolder and forwards the call unchanged. SpHolder.init must have run first, because the first
 * call here creates that store from the saved context.
 */
package org.android.isprtv.library.framework.share;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SpUtils
{
    /**
     * SpHolder uses this as the cache key and SpImpl as the preferences file name, so getISp() and
     * getISp("dftSp") return the same store.
     */
    static final String dftName = "dftSp";

    private SpUtils(){}

    public static <T> void put( String name, T t)
    {
        SpHolder.getISp().put(name, t);
    }

    public static <T> void putAll( Map<String, T> srcMap )
    {
        SpHolder.getISp().putAll( srcMap );
    }

    public static void putAll( String name, List<String> src )
    {
        SpHolder.getISp().putAll( name, src );
    }

    public static void putAll( String name, List<String> src,
            Comparator<String> comparator )
    {
        SpHolder.getISp().putAll( name, src, comparator );
    }

    /**
     * T is chosen by the caller and must match dataType; INTEGER gives an Integer and STRING_SET
     * gives a Set<String>.
     */
    public static <T> T get( String name, ISp.DataType dataType)
    {
        return (T) SpHolder.getISp().get(name, dataType);
    }

    public static Map<String, ?> getAll()
    {
        return SpHolder.getISp().getAll();
    }

    public static List<String> getAll( String name )
    {
        return SpHolder.getISp().getAll( name );
    }

    public static void remove( String name )
    {
        SpHolder.getISp().remove( name );
    }

    public static void removeAll( List<String> names )
    {
        SpHolder.getISp().removeAll( names );
    }

    public static void removeAll( String[] names )
    {
        SpHolder.getISp().removeAll( names );
    }

    public static boolean contains( String name )
    {
        return SpHolder.getISp().contains( name );
    }

    public static void clear()
    {
        SpHolder.getISp().clear();
    }

    /**
     * A missing key gives -1 here, as in getFloat and getLong; getBoolean gives false, and
     * getString and getSet give null.
     */
    public static int getInt( String name )
    {
        return SpHolder.getISp().getInt( name );
    }

    public static float getFloat( String name )
    {
        return SpHolder.getISp().getFloat( name );
    }

    public static long getLong( String name )
    {
        return SpHolder.getISp().getLong( name );
    }

    public static boolean getBoolean( String name )
    {
        return SpHolder.getISp().getBoolean( name );
    }

    public static String getString( String name )
    {
        return SpHolder.getISp().getString( name );
    }

    public static Set<String> getSet( String name )
    {
        return SpHolder.getISp().getSet( name );
    }
}
