/*
 * Declares a key-value store with typed entries: single values are put and read by name, whole
 * maps are put at once, and string lists are stored as one set under a name. DataType tells the
 * generic get which stored type to read, because the key alone does not say.
 */
package org.android.isprtv.library.framework.share;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ISp {
    enum DataType {
        INTEGER,LONG,BOOLEAN,FLOAT,STRING,STRING_SET
    }
    <T> void put(String name,T t);
    <T> void putAll(Map<String,T> srcMap);
    void putAll(String name,List<String> src);
    void putAll(String name,List<String> src,Comparator<String> comparator);
    <T> T get(String name, DataType dataType);
    Map<String,?> getAll();
    List<String> getAll(String name);
    void remove(String name);
    void removeAll(List<String> names);
    void removeAll(String[] names);
    boolean contains(String name);
    void clear();
    int getInt(String name);
    float getFloat(String name);
    long getLong(String name);
    boolean getBoolean(String name);
    String getString(String name);
    Set<String> getSet(String name);
}
