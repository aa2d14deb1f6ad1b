/*
 * Declares a list view contract that tracks a focused item and a selected item separately, exposes
 * item views and IViewHolder objects by position, and takes one OnItemListener.
 */
package org.android.isprtv.library.widget.tvrecycler;

import android.view.View;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IRecyclerView {

    //默认
    int DEF = 0;
    //选中
    int SELECT = 2;
    //聚焦
    int FOCUS = 4;

    /**
     * Source-only check limiting annotated ints to DEF, SELECT or FOCUS.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DEF,
            SELECT,
            FOCUS})
    @interface ItemStatus {
    }

    IViewHolder getFocusViewHolder();

    IViewHolder getSelectViewHolder();

    int getSelectItem();

    boolean isFocus();

    void selectItem(int pos);

    int getFocusItem();

    View getView(int position);

    IViewHolder getViewHolder(int position);

    void setOnItemListener(OnItemListener onItemListener);
}
