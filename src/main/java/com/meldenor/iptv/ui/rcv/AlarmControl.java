/*
 * Schedules a repeating 30-minute broadcast that carries the extra type "3A", and can cancel that
 * broadcast again. h3A first cancels any earlier alarm and seeds the stored 3a_endtime if it is
 * missing. Then, through Ui.delayed_s, it stores the interval and arms the alarm. _alarmTimer and
 * _cancelAlarmTimer build their PendingIntent from the same action and request code, and that is
 * what lets a cancel match an alarm set earlier.
 */
package com.meldenor.iptv.ui.rcv;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.sp.SpCfg;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.android.isprtv.library.framework.handler.Ui;

public class AlarmControl {

    /**
     * 每30分钟发送一次3A定时广播
     */
    public static void h3A(int i) {
        // Passes the same action and request code 0 that _alarmTimer uses, so this targets the
        // alarm that an earlier call set.
        _cancelAlarmTimer("intent_alarm_3a", 0);
        if (EmptyUtils.obj(SpCfg.getString("3a_endtime")))
            SpCfg.put("3a_endtime", AlarmReceiver.curtTime());
        Ui.delayed_s("alarm_3A", () -> {
            Map<String, String> map = new HashMap<>();
            map.put("type", "3A");
            // i is saved here as interval_3A, and AlarmReceiver compares it with the whole hours
            // that have passed since 3a_endtime.
            SpCfg.put("interval_3A", i);
            _alarmTimer(0, 1000 * 60 * 30, "intent_alarm_3a", map);
        }, 5);
    }

    /**
     * @param tag    标志
     * @param period 多长时间发送一次
     */
    private static void _alarmTimer(int tag, long period, String action, Map<String, String> m) {
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(System.currentTimeMillis());
        startTime.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        startTime.add(Calendar.SECOND, 1);
        Intent intent = new Intent(action);
        if (m != null) {
            for (Map.Entry<String, String> me : m.entrySet()) {
                intent.putExtra(me.getKey(), me.getValue());
            }
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppUtils.getApp(), tag, intent, 0);
        AlarmManager alarmManager = (AlarmManager) AppUtils.getApp()
                .getSystemService(Context.ALARM_SERVICE);
        // The first broadcast fires at once at the current time, then again every period ms, and
        // RTC_WAKEUP wakes the device for it. Extras are not part of PendingIntent matching, so
        // they do not stop a later cancel from matching.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), period, pendingIntent);
    }


    public static void _cancelAlarmTimer(String action, int what) {
        Intent intent = new Intent();
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppUtils.getApp(), what, intent, 0);
        AlarmManager alarmManager = (AlarmManager) AppUtils.getApp().getSystemService
                (Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

}
