/*
 * Sets the host title through IMy, then fills three labels with the account info, MAC and
 * development version from SystemMgr.build().
 */
package com.meldenor.iptv.ui.frgmt.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldenor.iptv.ui.common.CommonFragment;
import com.meldenor.iptv.ui.frgmt.my.impls.SystemInfo;
import com.meldenor.iptv.ui.frgmt.my.impls.SystemMgr;
import com.brivetor.oange.R;

public class AccountFrgmt extends CommonFragment {

    /**
     * Static, so the callback given to newInstance is shared by all instances; the public no-arg
     * constructor leaves it as it was.
     */
    private static IMy iMy;

    public AccountFrgmt() {
    }

    private AccountFrgmt(IMy iMy) {
        AccountFrgmt.iMy = iMy;
    }

    public static AccountFrgmt newInstance(IMy iMy) {
        return new AccountFrgmt(iMy);
    }

    @Override
    public int bindLayout() {
        return R.layout.frgmt_account_info;
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        iMy.title("账号信息");

        SystemInfo systemInfo = SystemMgr.build();

        ((TextView) (root.findViewById(R.id.tvValue1))).setText(systemInfo.getAccountInfo());
        ((TextView) (root.findViewById(R.id.tvValue2))).setText(systemInfo.getMac());
        ((TextView) (root.findViewById(R.id.tvValue3))).setText(systemInfo.getDevelopmentVersion());
    }
}
