/*
 * Callbacks for item focus changes, clicks, selection changes and moves, each receiving the
 * IRecyclerView that raised them.
 */
package org.android.isprtv.library.widget.tvrecycler;

public interface OnItemListener {

    /**
     * item聚焦回调
     *
     * @param pos        =-1 取消聚焦
     */
    void onFocus(IRecyclerView rv, boolean hasFocus, int pos, int currStatus);

    void onClick(IRecyclerView rv, int pos);

    /**
     * item选中回调
     *
     * @param pos        =-1 取消选中
     */
    void onItemSlct(IRecyclerView rv, int pos, int currStatus);

    void onMove(IRecyclerView rv, int direct);
}
