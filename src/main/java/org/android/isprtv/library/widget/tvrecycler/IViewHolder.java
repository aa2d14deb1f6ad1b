/*
 * Abstract RecyclerView view holder; subclasses implement selectItem to show an item state such as
 * default, selected or focused.
 */
package org.android.isprtv.library.widget.tvrecycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class IViewHolder extends RecyclerView.ViewHolder {
    public IViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 选中当前item
     */
    public abstract void selectItem(int status);

}
