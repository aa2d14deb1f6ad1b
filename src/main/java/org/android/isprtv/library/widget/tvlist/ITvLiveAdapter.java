package org.android.isprtv.library.widget.tvlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 列表适配器
 * </pre>
 */
public abstract class ITvLiveAdapter<T, VH extends ITvLiveHolder> extends RecyclerView.Adapter<VH> implements ViewAdapter<T> {

    /**
     * 绘制Item的布局ID
     */
    protected int layoutId = -1;

    /**
     * item clickable
     */
    private boolean itemClickEnable;

    /**
     * item long clickable
     */
    private boolean itemLongClickEnable;

    /**
     * data list
     */
    protected List<T> items = null;

    private OnItemClickListener<T> onViewClickListener = null;
    private OnItemClickListener<T> onItemClickListener = null;
    private OnItemLongClickListener<T> onItemLongClickListener = null;

    private View.OnClickListener listener = null;
    private View.OnClickListener onClickListener = null;
    private View.OnLongClickListener onLongClickListener = null;

    /**
     * Items always start as an empty list. The no-arg constructor leaves layoutId at -1, so
     * createView(parent, viewType) needs a layout set first, either through the three-argument
     * createView or through the field.
     */
    public ITvLiveAdapter(int layoutId, boolean itemClickEnable, boolean itemLongClickEnable) {
        this.layoutId = layoutId;
        this.itemClickEnable = itemClickEnable;
        this.itemLongClickEnable = itemLongClickEnable;
        this.items = new ArrayList<>();
    }

    public ITvLiveAdapter() {
        this(-1, true, true);
    }

    public ITvLiveAdapter(int layoutId) {
        this(layoutId, true, true);
    }


    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public T getItemAt(int position) {
        // Positions at or past the item count give null. A negative position is passed to
        // List.get, which throws.
        return position < getItemCount() ? items.get(position) : null;
    }

    /**
     * setItem
     * @param dataSet
     */
    @Override
    public void setItems(List<T> dataSet) {
        // A null or empty list clears the current items rather than being adopted. A non-empty
        // list is stored itself, not copied, so later changes the caller makes to it change the
        // adapter's contents without any notification.
        if (listEmpty(dataSet)){
            clear();
        } else {
            items = dataSet;
            ensureListNotNull();
            notifyDataSetChanged();
        }
    }

    /**
     * Clear collection
     */
    public void clear() {
        // The list is emptied in place. If it came from setItems, the caller's list is emptied
        // too. The notification fires even when nothing was removed.
        if (!listEmpty(this.items)) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Null counts as empty. Both setItems and clear rely on this.
     */
    protected boolean listEmpty(List list) {
        return list == null || list.size() < 1;
    }

    /**
     * addItems
     * @param dataSet List<ModelItem>
     */
    @Override
    public void addItems(List<T> dataSet) {
        // The insert index is the count before adding, so the range notification starts right
        // after the old last row.
        addItems(getItemCount(), dataSet);
    }

    /**
     * addItems on position
     * @param index
     * @param dataSet List<ModelItem>
     */
    @Override
    public void addItems(int index, List<T> dataSet) {
        // A null or empty dataSet is ignored and produces no notification.
        if (dataSet != null && !dataSet.isEmpty()){
            ensureListNotNull();
            items.addAll(index, dataSet);
            notifyItemRangeInserted(index, dataSet.size());
        }
    }

    /**
     * add ModelItem
     * @param item ModelItem
     */
    @Override
    public void addItem(T item) {
        addItem(getItemCount(), item);
    }

    /**
     * add Item on position
     *
     * @param position
     * @param item
     */
    @Override
    public void addItem(int position, T item) {
        // Null items are never stored. The position must be within 0..getItemCount(), otherwise
        // List.add throws.
        if (item == null) return;
        ensureListNotNull();
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Obtain the corresponding position through Item, and then delete
     *
     * @param item
     */
    @Override
    public void removeItem(T item) {
        if (item == null) return;
        int index = -1;
        // Matching is by reference (==), not equals(), and only the first match is removed. If
        // nothing matches, index stays -1 and removeItem(int) does nothing.
        for (int i = 0; i < getItemCount(); i++) {
            if (item == getItemAt(i)) {
                index = i;
                break;
            }
        }
        removeItem(index);
    }

    @Override
    public void removeItem(final int position) {
        // Negative positions are ignored. A position at or past the count throws from List.remove.
        if (position < 0) return;
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Ensure that the set does not fail Will cause crash
     */
    private void ensureListNotNull() {
        if (items == null) {
            items = new ArrayList<T>();
        }
    }

    /**
     * 设置Item点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 设置Item长按事件
     * @param listener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Set ViewClick
     * @param listener
     */
    public void setOnViewClickListener(OnItemClickListener<T> listener) {
        this.onViewClickListener = listener;
    }

    /**
     * create view
     *
     * @param parent
     * @param viewType
     * @return
     */
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * create view
     *
     * @param parent
     * @param layoutId
     * @param viewType
     * @return
     */
    public View createView(ViewGroup parent, int layoutId, int viewType) {
        // This overwrites the field, so later calls to createView(parent, viewType) inflate this
        // same layout.
        this.layoutId = layoutId;
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Final so that the tag and listeners are always set before subclasses bind. Subclasses
     * implement bindViewHolder instead.
     */
    public final void onBindViewHolder(final VH holder, int position) {
        // The shared click listeners hold no holder reference and ask the parent RecyclerView for
        // the position, using this tag only when the view has no RecyclerView parent. The tag is
        // only refreshed when the row is rebound.
        holder.itemView.setTag(position);
        addOnItemClickListener(holder);
        addOnItemLongClickListener(holder);
        bindViewHolder(holder, position, getItemAt(position), getItemViewType(position));
    }


    /**
     * item is whatever getItemAt returns for this position, so it is null when position is not
     * below getItemCount().
     */
    public abstract void bindViewHolder(VH holder, int position, T item, int viewType);

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item, int viewType);
    }

    public interface OnItemLongClickListener<T> {
        /**
         * Returning true consumes the long press. Returning false lets the normal click fire as
         * well.
         */
        boolean onItemLongClick(View view, int position, T item, int viewType);
    }

    /**
     * 使子view支持Item点击事件支持局部控件复用
     * @param vh
     */
    private void addOnItemClickListener(final VH vh) {
        if (!itemClickEnable) return;
        // One listener is created lazily and shared by every holder, which is why it takes the
        // position from the view itself.
        if (onClickListener == null) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = positionOf(view);
                    if (position == RecyclerView.NO_POSITION) return;
                    // The subclass hook runs before the external listener, and both receive the
                    // same position.
                    itemClick(view, position, getItemAt(position), getItemViewType(position));
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position, getItemAt(position), getItemViewType(position));
                    }
                }
            };
        }

        vh.itemView.setOnClickListener(onClickListener);
    }

    private void addOnItemLongClickListener(final VH vh) {
        if (!itemLongClickEnable) return;
        if (onLongClickListener == null) {
            onLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = positionOf(view);
                    if (position == RecyclerView.NO_POSITION) return false;
                    itemLongClick(view, position, getItemAt(position), getItemViewType(position));
                    if (onItemLongClickListener != null) {
                        // The long press is consumed only if the external listener says so. With
                        // no listener this returns false, so a click also follows.
                        return onItemLongClickListener.onItemLongClick(view, position, getItemAt(position), getItemViewType(position));
                    }
                    return false;
                }
            };
        }
        vh.itemView.setOnLongClickListener(onLongClickListener);
    }

    private int positionOf(View view) {
        if (view.getParent() instanceof RecyclerView) {
            return ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
        }
        // Unboxes the Integer stored as the tag in onBindViewHolder.
        return (int) view.getTag();
    }

    /**
     * childView click
     * @param vh
     * @param viewId
     */
    public final void addOnViewClickListener(final VH vh, int viewId) {
        // the listener reads the position of this holder, so each holder gets its own
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the tag, this is the holder's current adapter position. It is
                // RecyclerView.NO_POSITION (-1) while the holder is not bound to an adapter item.
                int position = vh.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                itemViewClick(v, position, getItemAt(position), getItemViewType(position));
                if (onViewClickListener != null) {
                    onViewClickListener.onItemClick(v, position, getItemAt(position), getItemViewType(position));
                }
            }
        };

        // If viewId is not found in this item, no listener is attached and no error is raised.
        View childView = vh.itemView.findViewById(viewId);
        if (childView != null) {
            childView.setOnClickListener(listener);
        }

    }


    /**
     * You can operate the control events on this construction method item
     * @param view View
     * @param position int
     * @param item T
     * @param viewType int
     */
    protected void itemViewClick(View view, int position, T item, int viewType) {

    }


    /**
     * You can click items in this construction method
     * @param view View
     * @param position int
     * @param item T
     * @param viewType int
     */
    protected void itemClick(View view, int position, T item, int viewType) {

    }

    protected void itemLongClick(View view, int position, T item, int viewType) {
    }

}
