package com.meldenor.iptv.view.recyclerview;

import java.util.List;

/**
 * List operations for an adapter. Positions are 0-based, and each change is expected to be
 * reflected in the adapter's notifications.
 */
public interface ViewAdapter<T> {

    /**
     * 获取当前列表数据
     *
     * @return
     */
    List<T> getItems();

    /**
     * 获取对应下标的数据
     *
     * @param position
     * @return
     */
    T getItemAt(int position);

    /**
     * 设置数据
     *
     * @param items
     */
    void setItems(List<T> items);

    /**
     * 添加数据集合（末尾）
     *
     * @param items
     */
    void addItems(List<T> items);

    /**
     * 添加数据集合（指定下标）
     *
     * @param position
     * @param items
     */
    void addItems(int position, List<T> items);

    /**
     * 添加单个数据（末尾）
     *
     * @param item
     */
    void addItem(T item);

    /**
     * 添加单个数据（指定下标）
     *
     * @param position
     * @param item
     */
    void addItem(int position, T item);

    /**
     * 移除数据
     *
     * @param item
     */
    void removeItem(T item);

    /**
     * 移除数据
     *
     * @param position
     */
    void removeItem(int position);
}
