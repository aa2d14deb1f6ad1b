/*
 * Keeps one shared BillHelp that opens at most one BillDlg at a time, either the reservation form
 * or the upcoming-program prompt. Each show method does nothing while the previous dialog is still
 * showing or when there is no current activity. Otherwise it builds a new dialog on that activity,
 * shows it, then calls CloseView.get(activity).all().
 */
package com.meldenor.iptv.play.dlg;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.model.CloseView;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.ui.common.CommonActivity;

@SuppressWarnings("all")
public class BillHelp {
    private BillDlg dlg = null;

    /**
     * The instance is created when Instance is first used, that is on the first get() call, since
     * interface fields are implicitly static and final.
     */
    private interface Instance {
        BillHelp instance = new BillHelp();
    }

    public static BillHelp get() {
        return Instance.instance;
    }

    /*
    显示预约操作
     */
    public void show(Channel channel, ChannelBill channelBill, boolean showReservation, IMenuView iMenuView) {
        if (dlg != null && dlg.isShowing()) {
            return;
        }

        CommonActivity activity = GrapeContext.curGrapeContext().getCurActivity();
        if (activity == null) {
            return;
        }
        dlg = new BillDlg(activity, channel, channelBill, showReservation, iMenuView);
        dlg.show();
        CloseView.get(activity).all();
    }

    /*
    显示节目即将播出提示
     */
    public void show(Channel channel, ChannelBill channelBill) {
        if (dlg != null && dlg.isShowing()) {
            return;
        }

        CommonActivity activity = GrapeContext.curGrapeContext().getCurActivity();
        if (activity == null) {
            return;
        }
        dlg = new BillDlg(activity, channel, channelBill);
        dlg.show();
        CloseView.get(activity).all();
    }

}
