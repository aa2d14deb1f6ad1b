/*
 * Sets up and feeds the DACQAPI client. init points the client at a server URL built by
 * NetConstant, passes in device, user and system details, and then applies the interval from
 * AppConfig. The static helpers post favourites and user-group events through Ui.run. An instance
 * registers itself on EventBus to receive EventArgs on a background thread.
 */
package com.meldenor.iptv.event.data;

import android.content.Context;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.domain.UserInfo;
import com.meldenor.iptv.event.EventArgs;
import com.meldenor.iptv.net.model.EUrl;
import com.meldenor.iptv.ui.frgmt.my.impls.SystemInfo;
import com.meldenor.iptv.ui.frgmt.my.impls.SystemMgr;
import com.tellator.dacqapi.DACQAPI;

import org.android.isprtv.library.framework.handler.Ui;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataProc {

    public DataProc() {
        EventBus.getDefault().register(this);
    }


    /**
     * Needs the current UserInfo and SystemMgr data in place first, because their values are
     * passed straight into Init.
     */
    public static void init(Context context) {
        SystemInfo systemInfo = SystemMgr.build();

        DACQAPI.getInstance().SetSrvAddress(NetConstant.url(EUrl.sDacq, "/dacq"));
        DACQAPI.getInstance().Init(
                "01",
                UserInfo.curUserInfo().getMac(),
                UserInfo.curUserInfo().getUserName(),
                systemInfo.get0perator(),
                systemInfo.getCdn(),
                systemInfo.getLicence(),
                UserInfo.curUserInfo().getBrand(),
                UserInfo.curUserInfo().getModel(),
                UserInfo.curUserInfo().getAppKey(),
                systemInfo.getApkVersionName(),
                "",
                "1",
                context,
                "",
                ""
        );

        // Called at the end of init; it can also be called on its own to reapply the interval from
        // AppConfig.
        timeInterval();

    }

    public static void timeInterval() {
        Ui.run(() -> DACQAPI.getInstance().setTimeInterval(AppConfig.getAppConfig().getDacqApiInterval()));
    }

    /**
     * The third argument "0" marks entering favourites; quitFavoritesData sends "1" with the same
     * code and name.
     */
    public static void intoFavoritesData(String code, String name) {
        Ui.run(() -> DACQAPI.getInstance().FavoritesDataAcq(code, name, "0", "", ""));
    }

    public static void quitFavoritesData(String code, String name) {
        Ui.run(() -> DACQAPI.getInstance().FavoritesDataAcq(code, name, "1", "", ""));
    }



    public static void userGropAcq(String flag) {
        try {
            Ui.run(() -> DACQAPI.getInstance().UserGroupAcq(flag, "", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMoonEvent(EventArgs args) {
    }


}
