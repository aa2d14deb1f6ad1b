/*
 * Contract for adapters backed by a typed item list: replace, append, positional insert, removal
 * by item or index, and lookup.
 */
package org.android.isprtv.library.widget.tvlist;

import java.util.List;

public interface ViewAdapter<T>  {

    List<T> getItems();

    void setItems(List<T> items);

    void addItems(List<T> items);

    void addItems(int index, List<T> items);

    void addItem(T item);

    void addItem(int index, T item);

    void removeItem(T item);

    void removeItem(int index);

    T getItemAt(int index);
}
