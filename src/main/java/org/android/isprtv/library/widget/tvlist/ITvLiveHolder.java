/*
 * A plain RecyclerView holder around one row view, adding no fields or behavior of its own.
 */
package org.android.isprtv.library.widget.tvlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <pre>
 *     desc   : TvLive Holder
 * </pre>
 */
public class ITvLiveHolder extends RecyclerView.ViewHolder {
    public ITvLiveHolder(View itemView) {
        super(itemView);
    }
}
