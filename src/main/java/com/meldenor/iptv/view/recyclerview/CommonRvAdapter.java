/*
 * Base RecyclerView adapter that keeps a list of items, tells RecyclerView about each insert,
 * removal or reset, and leaves binding to subclasses through bindViewHolder. On every bind it
 * stores the position in the item view's tag and attaches one shared click listener and one shared
 * long-click listener. These look up the clicked position and call the protected hook first, then
 * the registered listener. Child views get their own click listener through
 * addOnViewClickListener, which reports through itemViewClick and onViewClickListener. Views are
 * inflated from layoutId by createView.
 */
package com.meldenor.iptv.view.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenor.iptv.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRvAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements ViewAdapter<T> {

    /**
     * Holds the list given to setItems itself, not a copy, so later add and remove calls change
     * the caller's list.
     */
    protected List<T> items = null;
    /**
     * Item布局文件
     */
    protected int layoutId = -1;
    /**
     * When false, bind attaches no click listener and leaves any existing one on the item view.
     */
    private boolean itemClickEnable;
    private boolean itemLongClickEnable;

    /**
     * 点击事件回调
     */
    private OnItemClickListener<T> onViewClickListener = null;
    private OnItemClickListener<T> onItemClickListener = null;
    private OnItemLongClickListener<T> onItemLongClickListener = null;
    /**
     * Holds only the listener built by the latest addOnViewClickListener call.
     */
    private View.OnClickListener listener = null;
    private View.OnClickListener onClickListener = null;
    private View.OnLongClickListener onLongClickListener = null;

    public CommonRvAdapter(int layoutId, boolean itemClickEnable, boolean itemLongClickEnable) {
        this.layoutId = layoutId;
        this.itemClickEnable = itemClickEnable;
        this.itemLongClickEnable = itemLongClickEnable;
        this.items = new ArrayList<>();
    }

    /**
     * Both click kinds are enabled, and layoutId stays -1 until createView(parent, layoutId,
     * viewType) sets it.
     */
    public CommonRvAdapter() {
        this(-1);
    }

    public CommonRvAdapter(int layoutId) {
        this(layoutId, true, true);
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public T getItemAt(int position) {
        // A position at or past the end yields null instead of throwing.
        return position < getItemCount() ? items.get(position) : null;
    }

    @Override
    public void setItems(List<T> items) {
        // Null or empty input clears the current list in place; otherwise the given list replaces
        // it and the whole view is refreshed.
        if (EmptyUtils.list(items)) {
            clear();
        } else {
            this.items = items;
            ensureListNotNull();
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (!EmptyUtils.list(items))
            items.clear();
        // Notifies even when the list was already empty or null.
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List<T> items) {
        addItems(getItemCount(), items);
    }

    @Override
    public void addItems(int position, List<T> items) {
        // Null or empty input is ignored, with no notification.
        if (items == null || items.isEmpty()) {
            return;
        }
        ensureListNotNull();
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public void addItem(T item) {
        addItem(getItemCount(), item);
    }

    @Override
    public void addItem(int position, T item) {
        // Null items are ignored; a position outside 0 to size makes List.add throw.
        if (item == null) {
            return;
        }
        ensureListNotNull();
        items.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public void removeItem(T item) {
        if (item == null) {
            return;
        }
        int position = -1;
        // Matches by reference, not equals, and stops at the first hit. For example, a distinct
        // but equal object finds nothing, position stays -1, and nothing is removed.
        for (int i = 0; i < getItemCount(); i++) {
            if (item == getItemAt(i)) {
                position = i;
                break;
            }
        }
        removeItem(position);
    }

    @Override
    public void removeItem(int position) {
        // A negative position does nothing; one at or past the end makes List.remove throw.
        if (position < 0) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    private void ensureListNotNull() {
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnViewClickListener(OnItemClickListener<T> onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public View createView(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself, while the parent still
        // supplies layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public View createView(ViewGroup parent, int layoutId, int viewType) {
        // Stores the layout, so later createView(parent, viewType) calls inflate it too.
        this.layoutId = layoutId;
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // The tag holds the bound position. It is only updated on bind.
        holder.itemView.setTag(position);
        // Listeners are attached before bindViewHolder, so a subclass can replace them there.
        addOnItemClickListener(holder);
        addOnItemLongClickListener(holder);
        bindViewHolder(holder, position, getItemAt(position), getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private void addOnItemClickListener(final VH holder) {
        if (!itemClickEnable) {
            return;
        }
        // One listener instance is shared by all holders. It reads the current position of the
        // clicked view at click time.
        if (onClickListener == null) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = positionOf(view);
                    // NO_POSITION, as for an item already removed, drops the click.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The subclass hook runs before the external listener, and both receive the
                    // same position, item and view type.
                    itemClick(view, position, getItemAt(position), getItemViewType(position));
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position, getItemAt(position), getItemViewType(position));
                    }
                }
            };
        }
        holder.itemView.setOnClickListener(onClickListener);
    }

    private void addOnItemLongClickListener(final VH holder) {
        if (!itemLongClickEnable) {
            return;
        }
        if (onLongClickListener == null) {
            onLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final int position = positionOf(view);
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    itemLongClick(view, position, getItemAt(position), getItemViewType(position));
                    if (onItemLongClickListener != null) {
                        // The long press counts as handled only if the external listener says so;
                        // without a listener false is returned and the event is not consumed.
                        return onItemLongClickListener.onItemLongClick(view, position, getItemAt(position), getItemViewType(position));
                    }
                    return false;
                }
            };
        }
        holder.itemView.setOnLongClickListener(onLongClickListener);
    }

    private int positionOf(View view) {
        // An item view attached directly to the list gets its live adapter position from
        // RecyclerView; otherwise the tag from its last bind is used, which can be stale after
        // inserts or removals.
        if (view.getParent() instanceof RecyclerView) {
            return ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
        }
        return (int) view.getTag();
    }

    /**
     * holder中的子View设置viewId事件
     *
     * @param holder viewHolder
     * @param viewId 需要添加事件的viewId
     */
    public final void addOnViewClickListener(final VH holder, int viewId) {
        // 每个holder使用自己的监听，以便取到正确的位置
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, so it follows moves made after
                // binding.
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                itemViewClick(view, position, getItemAt(position), getItemViewType(position));
                if (onViewClickListener != null) {
                    onViewClickListener.onItemClick(view, position, getItemAt(position), getItemViewType(position));
                }
            }
        };
        // If the item layout has no view with this id, no listener is attached.
        View view = holder.itemView.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * 设置数据
     *
     * @param holder   VH
     * @param position 位置
     * @param item     T
     * @param type     类型
     */
    public abstract void bindViewHolder(VH holder, int position, T item, int type);

    /**
     * Item点击事件
     *
     * @param view 点击View
     * @param position 位置
     * @param item 数据
     * @param type 类型
     */
    protected void itemClick(View view, int position, T item, int type) {
    }

    /**
     * Item长按点击事件
     *
     * @param view 点击View
     * @param position 位置
     * @param item 数据
     * @param type 类型
     */
    protected void itemLongClick(View view, int position, T item, int type) {
    }

    /**
     * Item子View点击事件
     *
     * @param view     点击View
     * @param position 位置
     * @param item     数据
     * @param type 类型
     */
    protected void itemViewClick(View view, int position, T item, int type) {
    }

    /**
     * Used both for whole-item clicks and for child-view clicks set through
     * addOnViewClickListener.
     */
    public interface OnItemClickListener<T> {
        /**
         * 点击事件
         *
         * @param view     ItemView
         * @param position 位置
         * @param item     数据
         * @param type 类型
         */
        void onItemClick(View view, int position, T item, int type);
    }

    public interface OnItemLongClickListener<T> {
        /**
         * 长按点击事件
         *
         * @param view     ItemView
         * @param position 位置
         * @param item     数据
         * @param type 类型
         * @return 是否处理完成此次长按事件
         */
        boolean onItemLongClick(View view, int position, T item, int type);
    }
}
