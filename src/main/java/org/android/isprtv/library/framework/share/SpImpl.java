/*
 * Implements ISp on one SharedPreferences file chosen at construction. Each write opens an editor,
 * stages its changes and commits with apply, which returns before the data reaches disk; reads
 * through the same preferences see the change at once. Reads go through getValue, which picks the
 * typed getter from DataType and supplies a fallback for missing keys.
 */
package org.android.isprtv.library.framework.share;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SpImpl implements ISp
{
    private SharedPreferences preferences = null;

    public SpImpl( Context context )
    {
        preferences = context.getSharedPreferences( SpUtils.dftName,
                Context.MODE_PRIVATE );
    }

    public SpImpl( Context context, String name )
    {
        preferences = context.getSharedPreferences( name, Context.MODE_PRIVATE );
    }

    public SpImpl( Context context, String name, int mode )
    {
        preferences = context.getSharedPreferences( name, mode );
    }

    /**
     * The editor method is chosen from the value's runtime type. A null name, a null value or any
     * other type, such as a Double or a List, is dropped without error.
     */
    private void put(SharedPreferences.Editor editor,String name,Object value){
        if(name == null) return;
        if(value instanceof Integer){
            editor.putInt(name, (Integer) value);
        } else if(value instanceof Long){
            editor.putLong(name, (Long) value);
        } else if(value instanceof Boolean){
            editor.putBoolean(name, (Boolean) value);
        } else if(value instanceof Float){
            editor.putFloat(name, (Float) value);
        } else if(value instanceof Set){
            Set<String> set = (Set<String>) value;
            editor.putStringSet(name,set);
        } else if( value instanceof String ){
            editor.putString(name,String.valueOf( value));
        }
    }

    /**
     * Missing keys give -1 for int, float and long, false for boolean and null for string and set,
     * so a stored -1 can only be told from an absent key with contains. Reading a key stored under
     * another type throws ClassCastException from SharedPreferences.
     */
    private Object getValue(String name,DataType dataType){
        switch (dataType){
            case INTEGER:
                return preferences.getInt(name,-1);
            case FLOAT:
                return preferences.getFloat(name,-1f);
            case BOOLEAN:
                return preferences.getBoolean(name,false);
            case LONG:
                return preferences.getLong(name,-1L);
            case STRING:
                return preferences.getString(name,null);
            case STRING_SET:
                return preferences.getStringSet(name,null);
        }
        return null;
    }

    @Override
    public <T> void put( String name, T t )
    {
        SharedPreferences.Editor editor = preferences.edit();
        put(editor,name,t);
        editor.apply();
    }

    @Override
    public <T> void putAll( Map<String, T> srcMap )
    {
        // One editor is used for the whole map, so all entries are committed by a single apply.
        SharedPreferences.Editor editor = preferences.edit();
        Iterator<Map.Entry<String, T>> iterator = srcMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, T> stringTEntry = iterator.next();
            String key = stringTEntry.getKey();
            Object value = stringTEntry.getValue();
            put(editor,key,value);
        }
        editor.apply();
    }

    @Override
    public void putAll( String name, List<String> src )
    {
        putAll(name,src,new ComparatorImpl());
    }

    @Override
    public void putAll( String name, List<String> src,
            Comparator<String> comparator )
    {
        // The TreeSet drops duplicates and any entries the comparator rates equal, so [b, a, b] is
        // stored as {a, b}. The result replaces any set already stored under name. With the
        // default comparator, a null element throws NullPointerException.
        Set<String> set = new TreeSet<>(comparator);
        for(String str : src){
            set.add(str);
        }
        preferences.edit().putStringSet(name, set).apply();
    }

    /**
     * Natural String order, where "B" sorts before "a" because the uppercase code unit is lower.
     */
    class ComparatorImpl implements Comparator<String>{

        @Override
        public int compare( String lhs, String rhs )
        {
            return lhs.compareTo(rhs);
        }
    }

    @Override
    public <T> T get( String name,DataType dataType )
    {
        // This cast is unchecked, so the caller's T must match dataType or a ClassCastException
        // appears where the result is used.
        return (T) getValue(name,dataType);
    }

    @Override
    public Map<String, ?> getAll()
    {
        return preferences.getAll();
    }

    @Override
    public List<String> getAll( String name )
    {
        List<String> list = new ArrayList<>();

        // A missing set gives an empty list rather than null, and the list order follows the
        // iteration of the returned set.
        Set<String> set = get(name, DataType.STRING_SET);
        if(set == null) return list;
        for(String s : set){
            list.add(s);
        }

        return list;
    }

    @Override
    public void remove( String name )
    {
        preferences.edit().remove(name).apply();
    }

    @Override
    public void removeAll( List<String> names )
    {
        SharedPreferences.Editor editor = preferences.edit();
        for ( String s : names)
        {
            editor.remove(s);
        }
        editor.apply();
    }

    @Override
    public void removeAll( String... names )
    {
        // The varargs form of the String[] method delegates to the list version, so both share one
        // editor and one apply.
        removeAll(Arrays.asList(names));
    }

    @Override
    public boolean contains( String name )
    {
        return preferences.contains(name);
    }

    @Override
    public void clear()
    {
        preferences.edit().clear().apply();
    }

    @Override
    public int getInt( String name )
    {
        // getValue returns a boxed -1 for a missing key, so the unboxing here does not fail on a
        // missing int; the same holds for float, long and boolean.
        return get(name, DataType.INTEGER);
    }

    @Override
    public float getFloat( String name )
    {
        return get(name, DataType.FLOAT);
    }

    @Override
    public long getLong( String name )
    {
        return get(name, DataType.LONG);
    }

    @Override
    public boolean getBoolean( String name )
    {
        return get(name, DataType.BOOLEAN);
    }

    @Override
    public String getString( String name )
    {
        return get(name, DataType.STRING);
    }

    @Override
    public Set<String> getSet( String name )
    {
        return get(name, DataType.STRING_SET);
    }
}
