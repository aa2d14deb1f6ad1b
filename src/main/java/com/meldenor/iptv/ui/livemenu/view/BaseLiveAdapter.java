/*
 * Holds a mutable item list for a RecyclerView and follows each change to it with the matching
 * RecyclerView notification. When BaseLiveView.setAdapter runs, it registers itself here through
 * setRecyclerView. It then calls setOnClick, setOnMove, setOnFocus and setOnSelect with its own
 * selected position. Click and move pass the item at that position to the registered listeners,
 * while focus and select are empty hooks for subclasses. onBindViewHolder is final: it tags each
 * item view with its position and leaves the binding to bindViewHolder.
 */
package com.meldenor.iptv.ui.livemenu.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.android.isprtv.library.utils.EmptyUtils;
import org.android.isprtv.library.widget.tvlist.ViewAdapter;

public abstract class BaseLiveAdapter<T, VH extends BaseLiveHolder> extends RecyclerView.Adapter<VH>
        implements ViewAdapter<T> {

    /**
     * Starts as an empty ArrayList from the constructor; setItems may swap in the caller's own
     * list, which later add and remove calls then change in place.
     */
    protected List<T> items = null;
    /**
     * -1 means no layout was given; createView(parent, viewType) inflates whatever id is stored
     * here as is.
     */
    protected int layoutId = -1;
    protected BaseLiveView baseLiveView;

    private BaseLiveAdapter.OnItemClickListener<T> onItemClickListener = null;
    private BaseLiveAdapter.OnItemMoveListener<T> moveListener = null;

    public void setRecyclerView(BaseLiveView baseLiveView){
        this.baseLiveView = baseLiveView;
    }
    public void setOnClick(View v, int position){
        if(onItemClickListener!=null){
            // getItemAt returns null for a position at or past the item count, so the listener may
            // get a null entity.
            onItemClickListener.onItemClick(v, position, getItemAt(position));
        }
    }
    public void setOnMove(int position, int type){
        if(moveListener!=null){
             // The listener receives the type (a key code from BaseLiveView) first and the
             // position second, the reverse of this method's parameters.
             moveListener.onMove(type, position, getItemAt(position));
        }
    }
    protected void setOnFocus(int position, boolean isFocus){

    }
    protected void setOnSelect(int position, boolean isSelect){

    }

    public void setOnItemClickListener(BaseLiveAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemMoveListener(BaseLiveAdapter.OnItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public BaseLiveAdapter(int layoutId) {
        this.layoutId = layoutId;
        this.items = new ArrayList<>();
    }

    public BaseLiveAdapter() {
        this(-1);
    }


    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public T getItemAt(int index) {
        // Only the upper bound is checked: with 5 items, index 5 gives null instead of throwing.
        return index < getItemCount() ? items.get(index) : null;
    }

    @Override
    public void setItems(List<T> items) {
        // When EmptyUtils.isList reports the list as empty, the current list is cleared in place
        // rather than replaced.
        if (EmptyUtils.isList(items)) {
            clear();
        } else {
            // Keeps the caller's list reference, so later changes to it from outside show up here.
            this.items = items;
            ensureListNotNull();
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (!(EmptyUtils.isList(items))) {
            items.clear();
        }
        // Notifies even when nothing was removed.
        notifyDataSetChanged();
    }


    @Override
    public void addItems(List<T> items) {
        addItems(getItemCount(), items);
    }

    @Override
    public void addItems(int position, List<T> items) {
        // Null or empty input is ignored and sends no notification.
        if (null == items || items.isEmpty()) return;
        ensureListNotNull();
        // position must lie in 0..getItemCount(); List.addAll throws otherwise.
        this.items.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }


    @Override
    public void addItem(T t) {
        addItem(getItemCount(), t);
    }

    @Override
    public void addItem(int position, T t) {
        // Null items are rejected, so addItem never puts null into the list.
        if (t == null) return;
        ensureListNotNull();
        this.items.add(position, t);
        notifyItemInserted(position);
    }

    @Override
    public void removeItem(T t) {
        if (t == null) return;
        int position = -1;
        for (int i = 0; i < getItemCount(); i++) {
            // Matches by identity (==), not equals; an equal but distinct object is not found,
            // position stays -1, and removeItem(-1) does nothing.
            if (t == getItemAt(i)) {
                position = i;
                break;
            }

        }
        removeItem(position);
    }


    @Override
    public void removeItem(int position) {
        // Negative positions, such as -1 from the search above, are ignored; a position past the
        // end reaches List.remove.
        if (position < 0) return;
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    private void ensureListNotNull() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public View createView(ViewGroup parent,int layoutId, int viewType) {
        // Overwrites the stored id, so later calls to createView(parent, viewType) inflate this
        // layout too.
        this.layoutId = layoutId;
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // The tag lets code holding only the item view read back its adapter position at bind
        // time.
        holder.itemView.setTag(position);
        bindViewHolder(holder, position, getItemAt(position), getItemViewType(position));
    }

    public abstract void bindViewHolder(VH holder, int position, T t, int viewType);

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so recycled holders are never shared between
        // positions, and subclasses receive the position again as viewType.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, int position, T entity);
    }

    public interface OnItemMoveListener<T> {
        void onMove(int keyCode, int position,  T entity);
    }
}
