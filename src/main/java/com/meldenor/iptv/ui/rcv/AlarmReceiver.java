/*
 * Handles the repeating type "3A" broadcast by measuring the whole hours since the stored
 * 3a_endtime. Once that reaches the stored interval_3A, it starts 3A, stamps the new end time and
 * counts the run in count_3A. Times are stored as minute-precision strings, which curtTime and
 * _hTime format and parse with the same pattern so that they stay comparable.
 */
package com.meldenor.iptv.ui.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.sp.SpCfg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        // A broadcast without a type extra is logged and dropped.
        if (EmptyUtils.obj(type)) {
            AppLog.tag("receiver", "定时广播：type未找到");
            return;
        }

        AppLog.tag("receiver", "定时广播：", type);

        if (DUtils.iEquals("3A", type)) {
            AlarmReceiver._hTime(SpCfg.getString("3a_endtime"), (nowtime, t) -> {
                int hours = SpCfg.getInt("interval_3A");
                int count = SpCfg.getInt("count_3A");
                // Example: with interval 2, end time 08:10 and now 11:05 on the same day, t is 2,
                // so 3A starts and the end time becomes 11:05.
                if (hours <= t) {
                    SpCfg.put("3a_endtime", nowtime);
                    GrapeContext.curGrapeContext().start3A();
                    ++count;
                    SpCfg.put("count_3A", count);
                }
                // t is -1 only when parsing failed, so a stored end time that cannot be parsed is
                // replaced with the current minute.
                if (t < 0 || SpCfg.getString("3a_endtime") == null)
                    SpCfg.put("3a_endtime", nowtime);
            });
        }
    }

    /**
     * Callback for _hTime that receives the current minute as text and the whole hours between it
     * and the old time, or -1 when parsing failed.
     */
    public interface ITime {

        void back(String nowtime, int t);

    }

    public static void _hTime(String oldTime, ITime time) {
        String format = "yyyy-MM-dd HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String newTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // A null old time falls back to now, which gives a gap of 0 hours.
        String newString = oldTime == null ? newTime : oldTime;
        Date newDate, oldDate;
        try {
            newDate = simpleDateFormat.parse(newTime);
            oldDate = simpleDateFormat.parse(newString);
            long millisBetween = oldDate.getTime() - newDate.getTime();
            // The absolute value makes an old time in the future count the same as one in the
            // past, and the division truncates, so 119 minutes gives 1 hour.
            long msMillis = Math.abs(millisBetween);
            long hours = msMillis / (1000 * 3600);
            time.back(newTime, (int) hours);
        } catch (ParseException e) {
            e.printStackTrace();
            time.back(newTime, -1);
        }
    }

    public static String curtTime() {
        String format = "yyyy-MM-dd HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

}
