/*
 * Lists apps from Apk.getAppInfo in a grid and lets the user open or uninstall one. onResume
 * registers upApk with ObsvFactory and reloads, so a change it reports rebuilds the grid.
 * udapteAdpt loads the list off the UI thread, then rebuilds the adapter on it and restores the
 * selection from onSize and onSlct. The right title shows the selected position and the count.
 */
package com.meldenor.iptv.ui.frgmt.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.meldenor.iptv.domain.ApkBean;
import com.meldenor.iptv.helpers.Apk;
import com.meldenor.iptv.helpers.observer.ObsvFactory;
import com.meldenor.iptv.helpers.observer.UpApk;
import com.meldenor.iptv.ui.adpt.AppManagementAdpt;
import com.meldenor.iptv.ui.common.CommonFragment;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.apk.ApkUtils;
import com.meldenor.iptv.view.ZoneGridView;
import com.brivetor.oange.R;

import java.util.ArrayList;
import java.util.List;

public class AppManagementFrgmt extends CommonFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private static IMy iMy;
    /**
     * Item count recorded by earlier loads; it is 0 until a non-empty load and is reset to 0 by an
     * empty one.
     */
    private int onSize = 0;
    /**
     * Grid index to select after a reload; set to the clicked position before an uninstall.
     */
    private int onSlct = -1;
    private ZoneGridView mGridView;
    private List<ApkBean> beans;
    private AppManagementAdpt adpt;

    private UpApk upApk = () -> udapteAdpt();

    public AppManagementFrgmt() {
    }

    private AppManagementFrgmt(IMy iMy) {
        AppManagementFrgmt.iMy = iMy;
    }

    public static AppManagementFrgmt newInstance(IMy iMy) {
        return new AppManagementFrgmt(iMy);
    }

    @Override
    public int bindLayout() {
        return R.layout.frgmt_app_management;
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {

        iMy.title("我的应用");
        iMy.titleCenter("选择应用点击OK/确认键管理应用");
        iMy.titleRight("正在检索应用...");
        mGridView = root.findViewById(R.id.gvApkList);
        mGridView.setMySelector(R.drawable.img_back_fucs);
        mGridView.setMyScaleValues(1.15f, 1.1f);
        mGridView.setFocusable(true);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemSelectedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        ObsvFactory.getInstance().register(upApk);

        udapteAdpt();
    }

    @Override
    public void onPause() {
        super.onPause();

        ObsvFactory.getInstance().unregister();
    }

    public void udapteAdpt() {

        // The app query runs off the UI thread; adapter and selection changes are posted back to
        // it.
        ThreadUtils.notUiThread(() ->  {
            beans = Apk.newInstance().getAppInfo();

            if (beans == null) {
                beans = new ArrayList<>();
            }

            mActivity.runOnUiThread(() -> {
                // An empty list shows the none-detected message and an empty grid, and returns
                // before any selection is set.
                if (beans.size() < 1) {


                    iMy.titleRight("未检测到应用");

                    onSize = beans.size();

                    adpt = new AppManagementAdpt(mActivity, beans);
                    mGridView.setAdapter(adpt);

                    return;
                }

                // The first non-empty load records the size and selects the first item.
                if (onSize < 1) {
                    onSize = beans.size();
                    onSlct = 0;
                }


                // An app was removed: move the selection back one slot
                if (beans != null && beans.size() < onSize) {
                    // Uninstalling at position 5 of 8 leaves 7 apps, so the selection becomes 4
                    // and onSize 7; at position 0 it stays 0. A larger list leaves both unchanged.
                    if (onSlct > 0) {
                        onSlct -= 1;
                    } else {
                        onSlct = 0;
                    }

                    onSize = beans.size();
                }

                adpt = new AppManagementAdpt(mActivity, beans);
                mGridView.setAdapter(adpt);

                mGridView.setSelection(onSlct);
            });

        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Without apps, the right title shows the none-detected message instead of a count.
        if (beans == null || beans.size() < 1) {

            iMy.titleRight("未检测到应用");
            return;
        }

        int total = beans.size();

        // Position is 1-based for display, so the third of ten apps gives "第3个/安装10个".
        iMy.titleRight("第" + (position + 1) +  "个/安装" + total + "个");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApkBean item = (ApkBean) parent.getItemAtPosition(position);
        if (item == null) return;

        // Clicks on entries that ApkUtils does not report as installed do nothing.
        boolean install = ApkUtils.isInstallApp(mActivity, item.packageName);
        if (!install) return;

        DlgMgr.apkTreatDlg(mActivity, item.icon, btn -> {

            // The item is the one taken when the dialog opened.
            ApkBean app = item;
            // The cancel button opens the app; the confirm button remembers this position for the
            // next reload, then starts the uninstall.
            switch (btn.getId()) {

                case R.id.cancelBtn:

                    ApkUtils.openApk(mActivity, app.packageName);
                    break;

                case R.id.confirmBtn:
                    this.onSlct = position;
                    ApkUtils.uninstall(mActivity, app.packageName);

                    break;
            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Reloads the grid on package added, replaced or removed broadcasts; a null action is ignored.
     */
    private class AppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action == null)  return;

            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                case Intent.ACTION_PACKAGE_REPLACED:
                case Intent.ACTION_PACKAGE_REMOVED:
                    udapteAdpt();
                default:

            }
        }
    }
}
