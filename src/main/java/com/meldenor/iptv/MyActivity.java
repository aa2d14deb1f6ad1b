/*
 * Hosts one of several fragments, chosen by the intent's TYPE extra, and passes itself to each
 * fragment's newInstance. As an IMy, it exposes title methods that write into three TextViews.
 * initView picks the fragment, and replace installs it into the actMyFrgmtFL container, tagged
 * with its class name.
 */
package com.meldenor.iptv;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.common.CommonFragment;
import com.meldenor.iptv.ui.frgmt.my.AccountFrgmt;
import com.meldenor.iptv.ui.frgmt.my.AppManagementFrgmt;
import com.meldenor.iptv.ui.frgmt.my.IMy;
import com.meldenor.iptv.ui.frgmt.my.SystemInfoFrgmt;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;
import com.brivetor.oange.R;

/**
 * “我的”页面，按传入的类型显示对应的子页面
 */
public class MyActivity extends CommonActivity implements IMy {

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // The type comes from HairUtils.text, given "def" as its first argument and a supplier
        // that reads the TYPE extra.
        String type = HairUtils.text("def", () -> getIntent()
                .getStringExtra("TYPE"));
        CommonFragment fragment = null;
        // Only Account, AppManagement and SystemInfo create a fragment; the other listed cases and
        // any unmatched value leave fragment null, so the container stays empty. For example, TYPE
        // "SystemInfo" installs SystemInfoFrgmt.
        switch (type) {
            case "Account":
                fragment = AccountFrgmt.newInstance(this);
                break;
            case "AppManagement":
                fragment = AppManagementFrgmt.newInstance(this);
                break;
            case "SystemInfo":
                fragment = SystemInfoFrgmt.newInstance(this);
                break;
            case "PlayLocally":
                break;
            case "Bill":
                break;
            case "NetworkSettings":
                break;
            case "SpeedUp":
                break;
            case "NetworkTesting":
                break;
            case "WasteCleaning":
                break;
        }
        if (fragment != null)
            replace(fragment);
    }

    /**
     * Tags each fragment with its simple class name. If the fragment already registered under that
     * tag is this very instance, it is only shown; otherwise it replaces the container's content.
     */
    private void replace(Fragment fragment) {
        String simpleName = fragment.getClass().getSimpleName();
        FragmentManager fm = getSupportFragmentManager();
        Fragment mBeforeFragment = fm.findFragmentByTag(simpleName);
        if (mBeforeFragment != null && mBeforeFragment == fragment) {
            fm.beginTransaction().show(fragment).commit();
        } else {
            fm.beginTransaction().replace(R.id.actMyFrgmtFL, fragment, simpleName).commit();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my;
    }

    private void setText(int viewId, String value) {
        // When EmptyUtils.obj returns true for the value, the method returns early and the
        // TextView keeps its current text.
        if (EmptyUtils.obj(value))
            return;
        TextView titleTV = findViewById(viewId);
        titleTV.setText(value);
    }

    /**
     * title, titleCenter and titleRight implement IMy by writing to actMytitleTV, actMyCenterTV
     * and actMyRightTV respectively.
     */
    @Override
    public void title(String title) {
        setText(R.id.actMytitleTV, title);
    }

    @Override
    public void titleCenter(String center) {
        setText(R.id.actMyCenterTV, center);
    }

    @Override
    public void titleRight(String right) {
        setText(R.id.actMyRightTV, right);
    }
}
