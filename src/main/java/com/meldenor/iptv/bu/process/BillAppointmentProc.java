/*
 * Every minute, while the app UI is shown, scans the booked programme appointments and shows a
 * reminder for each one whose start date CommUtil.equalsBillDate accepts and whose channel is not
 * the one playing. A reminded appointment is then marked cancelled, so it fires only once. The
 * Runnable reschedules itself on the Handler, and init starts or restarts that loop.
 */
package com.meldenor.iptv.bu.process;

import android.os.Handler;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.BillAppointment;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.view.panel.PlayPanelHelp;

import java.util.Date;
import java.util.List;

public class BillAppointmentProc {

    /**
     * Period between appointment scans, in milliseconds (60 seconds).
     */
    private final static int HandlerTimerVal = 60 * 1000;//定时器时间
    private Handler taskHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                boolean isRunning = GrapeContext.curGrapeContext().isShowAppUI();
                if (isRunning) {
                    runTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.out(e.getMessage());
                AppLog.out("========BillAppointmentProc:36");
            }
            // Removing any pending copy before reposting keeps a single chain alive; reposting
            // after the catch keeps the loop running even when a scan throws.
            taskHandler.removeCallbacks(this);
            taskHandler.postDelayed(this, HandlerTimerVal);
        }
    };

    public void init() {
        // Clearing first means repeated init calls restart the one loop rather than stacking a
        // second chain of callbacks.
        taskHandler.removeCallbacks(runnable);
        taskHandler.postDelayed(runnable, HandlerTimerVal);
    }

    ////////////预约处理//////////////

    private void runTask() {
        List<BillAppointment> bas = GrapeContext.curGrapeContext().getBillAppointmentContainer().getBillAppointmentList();
        for (BillAppointment ea : bas) {
            if (ea == null) continue;
            if (ea.isCancel() || ea.isEmpty()) continue;
            Date dt = ea.getChannelBill().getBillStartDate();
            // Appointments whose start date equalsBillDate rejects are left untouched and checked
            // again on the next tick.
            if (!CommUtil.equalsBillDate(dt)) continue;

            if (__isOpenPlay(ea)) {
                AppLog.etag("appoint", "进入预约");
                PlayPanelHelp.newInstance().showAppointmentReminder(ea.getChannel(), ea.getChannelBill());
                // Setting cancel makes the isCancel check skip this appointment on later ticks.
                ea.setCancel(true);
            }
        }
    }

    //预约的频道不是当前播放的频道时才提醒
    private boolean __isOpenPlay(BillAppointment ba) {
        final String currentKeyId = HairUtils.text(null,() -> GrapeContext.curGrapeContext().getCurtChannel().getKeyID());
        final String appointmentKeyId = HairUtils.text(null,ba::getChannelKeyID);
        // Returns true only when the appointment has a key id that DUtils.iEquals finds different
        // from the current channel's; a null appointment key always gives false.
        if(appointmentKeyId != null && !DUtils.iEquals(currentKeyId, appointmentKeyId)) return true;
        return false;
    }

}
