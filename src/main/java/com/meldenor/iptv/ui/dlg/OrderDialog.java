/*
 * Shows a dialog with a three-column grid of live packages built locally in initData and passes
 * the package the user picks to the listener given at construction. initView fills the list before
 * it builds the grid. It attaches a snap helper that pages the grid, then posts the list to the
 * adapter so it is bound after the view is laid out. A click closes the dialog first and then
 * reports the item at that position, so the listener runs with the dialog already closed.
 */
package com.meldenor.iptv.ui.dlg;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.meldenor.iptv.net.Entity.LivePackageEntity;
import com.meldenor.iptv.view.TvRecyclerView;
import com.brivetor.oange.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDialog extends DlgHlp.CstmDlg {
    private OrderAdapter adapter;
    /**
     * Packages shown in the grid. initData fills it and the posted adapter update reads it, so it
     * stays null until initView runs.
     */
    List<LivePackageEntity> list;

    /**
     * Receives the chosen package. It may be null, in which case a click only closes the dialog.
     */
    private DlgListener<LivePackageEntity> listener;

    public OrderDialog(DlgListener<LivePackageEntity> listener) {
        this.listener = listener;
    }

    @Override
    public int layout() {
        return R.layout.dialog_order;
    }

    @Override
    public void initView(View view) {
        // Must run first, because the Runnable posted below reads list.
        initData();
        TvRecyclerView mTvrv = view.findViewById(R.id.tvrvDO);
        mTvrv.setLayoutManager(new GridLayoutManager(view.getContext(), 3, GridLayoutManager.VERTICAL, false));
        adapter = new OrderAdapter();
        mTvrv.setAdapter(adapter);
        mTvrv.post(new Runnable() {
            @Override
            public void run() {
                adapter.notify(list);
            }
        });
        int pageRow = 3;
        // Snaps scrolling to whole pages of three columns by three rows, matching the grid's span
        // count of three.
        new GridPagerSnapHelper(3, pageRow).attachToRecyclerView(mTvrv);
        adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guarded so a click that arrives when the dialog is not set or not showing does
                // not try to dismiss it.
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                LivePackageEntity entity = adapter.getItem(position);
                if (null != listener) {
                    listener.onClick(entity);
                }
            }
        });
    }

    /**
     * Builds three package entries that share every field except code, name, price and original
     * price. They are added in code order 20070002, 20070001, 20070003, and that is the order they
     * appear in the grid.
     */
    private void initData() {
        list = new ArrayList<>();
        LivePackageEntity entity = new LivePackageEntity();
        entity.setCode("20070002");
        entity.setKeyID("f273156a-26e3-45b8-ae7a-5c3222d0b0aa");
        entity.setName("直播单频道包季");
        entity.setOpID("dd6b737b-a1d1-494d-bea8-047443271d99");
        entity.setType("1");
        entity.setSiteCode("telecomS");
        entity.setPrice("0.13");
        entity.setOrPrice("0.2");
        entity.setDesc("");
        entity.setState("Online");
        entity.setImgUrl("/public/product_package/20201208/12081459292044343299.jpg");
        entity.setpCode("92007001");
        entity.setParam("");
        list.add(entity);
        LivePackageEntity entity1 = new LivePackageEntity();
        entity1.setCode("20070001");
        entity1.setKeyID("f273156a-26e3-45b8-ae7a-5c3222d0b0aa");
        entity1.setName("直播单频道包月");
        entity1.setOpID("dd6b737b-a1d1-494d-bea8-047443271d99");
        entity1.setType("1");
        entity1.setSiteCode("telecomS");
        entity1.setPrice("0.8");
        entity1.setOrPrice("0.1");
        entity1.setDesc("");
        entity1.setState("Online");
        entity1.setImgUrl("/public/product_package/20201208/12081459292044343299.jpg");
        entity1.setpCode("92007001");
        entity1.setParam("");
        list.add(entity1);
        LivePackageEntity entity2 = new LivePackageEntity();
        entity2.setCode("20070003");
        entity2.setKeyID("f273156a-26e3-45b8-ae7a-5c3222d0b0aa");
        entity2.setName("直播单频道包年");
        entity2.setOpID("dd6b737b-a1d1-494d-bea8-047443271d99");
        entity2.setType("1");
        entity2.setSiteCode("telecomS");
        entity2.setPrice("0.32");
        entity2.setOrPrice("0.5");
        entity2.setDesc("");
        entity2.setState("Online");
        entity2.setImgUrl("/public/product_package/20201208/12081459292044343299.jpg");
        entity2.setpCode("92007001");
        entity2.setParam("");
        list.add(entity2);
    }

}
