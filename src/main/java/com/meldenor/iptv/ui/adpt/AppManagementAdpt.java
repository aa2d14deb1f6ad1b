/*
 * Feeds a list of ApkBean entries to an Android list widget, showing each entry's icon and name in
 * an item_app_mgr row. Rows are recycled through a small holder kept as the row view's tag, so
 * lookups by view id happen only when a row is first inflated. Each position lookup clamps
 * positions past the end of the list to the last index.
 */
package com.meldenor.iptv.ui.adpt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenor.iptv.domain.ApkBean;
import com.brivetor.oange.R;

import java.util.List;

public class AppManagementAdpt extends BaseAdapter {
    private List<ApkBean> datas;
    private Context ctx;

    public AppManagementAdpt(Context ctx, List<ApkBean> datas) {
        this.ctx = ctx;
        this.datas = datas;
    }

    public int getCount() {
        // A null list is shown as zero rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    public Object getItem(int position) {
        // Positions past the end are pulled back to the last entry, for example position 5 in a
        // list of 3 returns the item at index 2.
        if (datas.size() <= position) {
            position = datas.size() - 1;
        }
        return datas.get(position);
    }

    public long getItemId(int position) {
        if (datas.size() <= position) {
            position = datas.size() - 1;
        }
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        // A null convertView means no recycled row is available, so one is inflated and its two
        // child views are cached in a new Holder; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            mHolder = new Holder();
            convertView = View.inflate(this.ctx, R.layout.item_app_mgr, null);
            mHolder.ivIcon = convertView.findViewById(R.id.ivApkIcon);
            mHolder.tvName = convertView.findViewById(R.id.tvApkName);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        // The same clamping as getItem applies here, so an out-of-range position shows the last
        // entry.
        if (datas.size() <= position) {
            position = datas.size() - 1;
        }
        ApkBean apk = (ApkBean) this.datas.get(position);
        mHolder.ivIcon.setImageDrawable(apk.icon);
        mHolder.tvName.setText(apk.name);

        return convertView;
    }

    private class Holder {
        private ImageView ivIcon;
        private TextView tvName;

        private Holder() {
        }
    }
}
