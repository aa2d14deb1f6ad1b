/*
 * Base holder for BaseLiveView rows; the view calls setOnFocus and setOnSelect to show the
 * selected row's state.
 */
package com.meldenor.iptv.ui.livemenu.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseLiveHolder extends RecyclerView.ViewHolder {

    public BaseLiveHolder(View itemView) {
        super(itemView);
    }

    public  abstract void setOnFocus(boolean isFocus);
    public  abstract void setOnSelect(int position, boolean isSelect);
}
