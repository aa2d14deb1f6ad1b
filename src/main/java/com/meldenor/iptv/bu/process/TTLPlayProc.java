/*
 * Runs a heartbeat that keeps local data in step with the server. init cancels any previous timer
 * and schedules a task first after 12 s, then every heartbeat interval with a 60 s minimum. Each
 * tick sets a shared procTTL flag in GrapeContext only if it is clear, then hands the work to a
 * background thread. That thread fetches the server's version strings and compares six of them
 * with those held in AppConfig. For each one that differs, it refreshes that data and, on success,
 * stores and serializes the new version. The flag is cleared when the background work ends.
 */
package com.meldenor.iptv.bu.process;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.msg.EpgVerReSetMsg;
import com.meldenor.iptv.net.Entity.TTLDataResult;
import com.meldenor.iptv.net.Entity.TTLResult;
import com.meldenor.iptv.net.Net;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.view.web.X5Help;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.android.isprtv.library.framework.handler.Ui;

public class TTLPlayProc {
    /**
     * Created together in init and dropped together in clear.
     */
    private TimerTask task;
    private Timer timer;

    private void runHelp() {
        try {
            // procHelp returns as soon as the work is queued, so this flag is what stops a new
            // tick overlapping a heartbeat still in progress.
            boolean flag = GrapeContext.curGrapeContext().isProcTTL();
            if (!flag) {
                // The flag is set here and cleared when the work started by procHelp ends; the
                // catch resets it too, so one failure does not block later ticks.
                GrapeContext.curGrapeContext().setProcTTL(true);
                procHelp();
            }
        } catch (Exception e) {
            GrapeContext.curGrapeContext().setProcTTL(false);
            e.printStackTrace();
            AppLog.out(e.getMessage());
        }
    }

    public void init() {
        try {
            // A cancelled java.util.Timer cannot schedule again, so any old timer is cancelled
            // here and a fresh one is built; this also stops a re-init from leaving two timers
            // firing.
            clear();
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    runHelp();
                }
            };
            if (timer != null) {
                int t = AppConfig.getAppConfig().getHeartBeatTime();
                // Interval floor in seconds: a configured 30 becomes 60, giving a 60000 ms period;
                // 120 stays and gives 120000 ms.
                if (t < 60) t = 60;
                timer.schedule(task, 12 * 1000, t * 1000);
            }
        } catch (Exception e) {
            AppLog.out("重新设置定时器错误");
            AppLog.out(e.getMessage());
            // If setup throws, init is retried after 2000 ms through Ui.delayed under the tag
            // "TLL".
            Ui.delayed("TLL", this::init, 2000);
        }
    }

    public void clear() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void procHelp() {
        // The work runs off the timer thread; the flag set in runHelp stays set until the finally
        // block below, after all six checks.
        ThreadUtils.excute(() -> {
            AppLog.out("执行心跳包处理--开始", CommUtil.formatDate(new Date(), "HH:mm:ss"));
            try {
                TTLDataResult rto = HairUtils.obj(null, () -> {
                    TTLResult ttlResult = Net.sendTTLAsync();
                    return ttlResult.getData();
                });
                // A null result skips every check, so nothing changes until the next tick. Checks
                // run in this order, and a failed refresh does not stop the later ones.
                if (rto != null && AppConfig.getAppConfig() != null) {
                    _ttl("频道分类列表", AppConfig.getAppConfig().getChannelTypeVer(), rto.getChannelTypeVer(), new Ittl() {
                        @Override
                        public boolean success() {
                            return GrapeContext.curGrapeContext().initCahnnelTypeList(true);
                        }

                        @Override
                        public void syncVer(String ver) {
                            AppConfig.getAppConfig().setChannelTypeVer(ver).serializeToFile();
                        }
                    });
                    _ttl("EPG版本", AppConfig.getAppConfig().getEpgVer(), rto.getEpgVer(), new Ittl() {
                        @Override
                        public boolean success() {
                            return Net.getH5Navigation();
                        }

                        @Override
                        public void syncVer(String ver) {
                            AppConfig.getAppConfig().setEpgVer(ver).serializeToFile();
                            //通知，epg更新
                            X5Help.newInstance().sentKeyMessageToWebView(new EpgVerReSetMsg(),
                                    GrapeContext.curGrapeContext().getCurActivity().getBridgeWebView());
                        }
                    });
                    _ttl("频道列表导航", AppConfig.getAppConfig().getChannelTopMenu(), rto.getChannelTopMenu(), new Ittl() {//更新频道顶部菜单列表
                        @Override
                        public boolean success() {
                            return Net.getTopMenuListAsync();
                        }

                        @Override
                        public void syncVer(String ver) {
                            AppConfig.getAppConfig().setChannelTopMenu(ver).serializeToFile();
                        }
                    });
                    _ttl("频道版本信息相等", AppConfig.getAppConfig().getChannelVer(), rto.getChannelVer(), new Ittl() {
                        @Override
                        public boolean success() {
                            return GrapeContext.curGrapeContext().getChannelDLinkList().syncData();
                        }

                        @Override
                        public void syncVer(String ver) {
                            AppConfig.getAppConfig().setChannelVer(ver).serializeToFile();
                        }
                    });
                    _ttl("广告暂停背景图信息相等", AppConfig.getAppConfig().getAdImageVar(), rto.getAdImageVar(), new Ittl() {
                        @Override
                        public boolean success() {
                            return Net.getAppAdImag();
                        }

                        @Override
                        public void syncVer(String ver) {
                            AppConfig.getAppConfig().setAdImageVar(ver).serializeToFile();
                        }
                    });
                    _ttl("AppConfig版本信息相等", AppConfig.getAppConfig().getConfigVar(), rto.getConfigVer(), new Ittl() {
                        @Override
                        public boolean success() {
                            return AppConfig.getAppConfig().syncData();
                        }

                        @Override
                        public void syncVer(String ver) {
                            AppConfig.getAppConfig().setConfigVar(ver).serializeToFile();
                            // The synced config may carry a new heartbeat time, so init is called
                            // to rebuild the timer and re-read the interval.
                            init();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.out(e.getMessage());
            } finally {
                // The flag is cleared on success and on failure, so the next tick can start a new
                // heartbeat.
                GrapeContext.curGrapeContext().setProcTTL(false);
            }
            AppLog.out("执行心跳包处理--完毕", CommUtil.formatDate(new Date(), "HH:mm:ss"));
        });
    }

    private void _ttl(String tag, String localVar,String serverVar, Ittl ittl) {
        // Acts only when DUtils._equals reports a difference. For example, with local "3" and
        // server "4", a successful refresh calls syncVer("4") and the local version becomes "4". A
        // failed refresh only logs, so the local "3" stays and the next heartbeat tries again.
        if (!DUtils._equals(localVar, serverVar)) {
            if (ittl.success()) {
                AppLog.etag("TLL_S", tag, "：", serverVar);
                ittl.syncVer(serverVar);
            } else {
                AppLog.tag("TLL", tag, "：", serverVar);
            }
        }
    }

    /**
     * success performs the refresh and reports whether it worked; syncVer is called only after a
     * true result and receives the server version to persist.
     */
    public interface Ittl {
        boolean success();

        void syncVer(String ver);
    }

}
