/*
 * Holds the app-wide playback and menu state in one lazily created singleton. This state covers
 * the play type, the live sub-type, the full-screen and focus flags, pending channel-number input,
 * and which menu fragments are showing. Startup runs on a worker thread. _init loads the database,
 * cached login, config, menus, channel types, bills, appointments, asset history and bookmarks.
 * init3A and start3A then run the 3A login, persist its outcome in SpCfg and notify observers
 * before syncing data. Each menu show call arms one shared "closeFragment" timer, whose runnable
 * hides whatever is still visible. registerActivity must supply the host activity and player
 * before the fragment methods run.
 */
package com.meldenor.iptv.bu;

import android.content.Context;
import android.os.Handler;

import com.meldenor.iptv.bu.process.BillAppointmentProc;
import com.meldenor.iptv.bu.process.TTLPlayProc;
import com.meldenor.iptv.constant.AppConstant;
import com.meldenor.iptv.domain.AssetPlayData;
import com.meldenor.iptv.domain.AssetPlayDataList;
import com.meldenor.iptv.domain.BillAppointment;
import com.meldenor.iptv.domain.BillAppointmentContainer;
import com.meldenor.iptv.domain.BookmarkList;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.domain.ChannelBillList;
import com.meldenor.iptv.domain.ChannelDLinkList;
import com.meldenor.iptv.domain.ChannelHis;
import com.meldenor.iptv.domain.ChannelRecords;
import com.meldenor.iptv.domain.ChannelType;
import com.meldenor.iptv.domain.IListViewShowItem;
import com.meldenor.iptv.domain.TopMenu;
import com.meldenor.iptv.domain.UserInfo;
import com.meldenor.iptv.event.EventArgs;
import com.meldenor.iptv.event.data.DataProc;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.event.imp.HotChannelData;
import com.meldenor.iptv.event.msg.InitHotChannelListData;
import com.meldenor.iptv.helpers.observer.ObsvFactory;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.model.SplashModel;
import com.meldenor.iptv.model.UpdateFactroy;
import com.meldenor.iptv.model.order.OrderHelp;
import com.meldenor.iptv.net.Download;
import com.meldenor.iptv.net.Entity.LoginResult;
import com.meldenor.iptv.net.Net;
import com.meldenor.iptv.play.BackFragment;
import com.meldenor.iptv.play.TimeFragment;
import com.meldenor.iptv.play.menu.IMenuView;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.frgmt.RecommendFragment;
import com.meldenor.iptv.ui.frgmt.VodFragment;
import com.meldenor.iptv.ui.livemenu.LiveFragment;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.FrgmtUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.ToastUtils;
import com.meldenor.iptv.util.json.Json;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.iptv.view.panel.PlayPanelHelp;
import com.brivetor.oange.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.android.isprtv.library.framework.handler.Ui;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;

public class GrapeContext {
    /**
     * Host activity for every fragment transaction started from inside this class, such as the
     * auto-close runnable and number-key channel switching; set by registerActivity and nulled by
     * clear().
     */
    private CommonActivity curActivity;
    /**
     * Singleton instance created by curGrapeContext(); being public, other code can read or
     * overwrite it directly.
     */
    public static GrapeContext _curGrapeContext;

    //播放类型："Live" 或 "Vod"
    private String curPlayType = "Live";

    //直播类型："Live"、"LiveBack" 或 "LiveTime"
    private String curLiveType = "Live";
    //数字键输入的频道号
    private String curInputNum;

    /**
     * Also set to true as a side effect of setCurPlayType and setCurLiveType, not only by
     * setPlaying; compared in isEqualAppState.
     */
    private boolean isPlaying = false;
    /**
     * Kept in step with isFullScreen by setFullScreen.
     */
    private boolean isFocus = false;
    private boolean isFullScreen = false;//是否是全屏

    /**
     * Only stored and read here; init and clear reset it to false.
     */
    private boolean quitFullScreenStopPlay = false;

    private XMediaPlayer curMediaPlayer;

    /**
     * -1 means no preview; any other value counts as previewing for isPreView.
     */
    private int previewStatus = -1;


    public int getPreviewStatus() {
        return previewStatus;
    }

    public void setPreviewStatus(int status) {
        this.previewStatus = status;
    }

    public boolean isPreView() {
        return previewStatus != -1;
    }

    public void unPreView() {
        previewStatus = -1;
    }

    /**
     * Double-checked lazy creation. The constructor registers the instance with the default
     * EventBus, and its Handler field binds to the creating thread's Looper, so the first call
     * must come from a thread that has a Looper.
     */
    public static GrapeContext curGrapeContext() {
        if (_curGrapeContext == null) {
            synchronized (GrapeContext.class) {
                if (_curGrapeContext == null) {
                    _curGrapeContext = new GrapeContext();
                }
            }
        }
        return _curGrapeContext;
    }

    /**
     * Stops only a player that reports it is playing; any exception from the player is printed and
     * swallowed, so screen-off handling never throws.
     */
    public void screenOff() {
        try {

            if (curMediaPlayer != null && curMediaPlayer.isPlaying()) {
                curMediaPlayer.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isQuitFullScreenStopPlay() {
        return quitFullScreenStopPlay;
    }

    public void setQuitFullScreenStopPlay(boolean quitFullScreenStopPlay) {
        this.quitFullScreenStopPlay = quitFullScreenStopPlay;
    }


    public CommonActivity getCurActivity() {
        return curActivity;
    }

    public XMediaPlayer getCurMediaPlayer() {
        return curMediaPlayer;
    }

    /**
     * Only ever assigned "U" in this class, by its initializer, init and clear.
     */
    private String curEnvironment = "U";

    public String curEnvironment() {
        return curEnvironment;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }


    public String curPlayType() {
        return curPlayType;
    }

    /**
     * Changing the play type also marks playback as started, which matters for isEqualAppState.
     */
    public void setCurPlayType(String curType) {
        isPlaying = true;
        this.curPlayType = curType;

    }

    public String getCurPlayType() {
        return curPlayType;
    }


    public String curLiveType() {
        return curLiveType;
    }

    public void setCurLiveType(String curType) {
        isPlaying = true;
        this.curLiveType = curType;
    }

    public boolean isLive() {
        return DUtils.iEquals(curPlayType, "Live");
    }

    public boolean isVod() {
        return DUtils.iEquals(curPlayType, "Vod");
    }

    /**
     * The three live sub-type checks apply only in Live play type; in Vod mode all of them return
     * false whatever curLiveType holds.
     */
    public boolean isLiveLive() {
        if (DUtils.iEquals(curPlayType, "Live"))
            return DUtils.iEquals(curLiveType, "Live");
        return false;
    }

    public boolean isLiveBack() {
        if (DUtils.iEquals(curPlayType, "Live"))
            return DUtils.iEquals(curLiveType, "LiveBack");
        return false;
    }

    public boolean isLiveTime() {
        if (DUtils.iEquals(curPlayType, "Live"))
            return DUtils.iEquals(curLiveType, "LiveTime");
        return false;
    }

    //频道切换
    private boolean isChangingLive = false;//正在切换频道标识

    public boolean isChangingLive() {
        return isChangingLive;
    }

    public void setChangingLive(boolean changingLive) {
        isChangingLive = changingLive;
    }


    //isPlus为true且已输入不足4位时追加，否则重新开始
    public void setInputNum(String num, boolean isPlus) {
        // Example: with "12" stored, setInputNum("3", true) gives "123"; once "1234" is stored,
        // the next digit "5" restarts input as "5". The panel is refreshed with the current digits
        // each time.
        int len = this.curInputNum == null ? 0 : this.curInputNum.length();
        if (isPlus && len < 4) {
            this.curInputNum += num;
        } else {
            this.curInputNum = num;
        }
        PlayPanelHelp.newInstance().setChangingLiveNo(this.curInputNum);
    }

    public String getCurInputNum() {
        return curInputNum;
    }

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * the singleton.
     */
    private Handler changingLiveHandle = new Handler();
    private Runnable changingLiveRunnable = new Runnable() {
        @Override
        public void run() {
            final GrapeContext grapeCtx = GrapeContext.curGrapeContext();
            // Unparsable input becomes -1 before the lookup by channel number.
            int num = DUtils.toInt(grapeCtx.getCurInputNum(), -1);
            Channel c = findChannelByNo(num);
            //输入的频道就是当前播放的频道
            ChannelRecords curC = getChannelHis().getCurPlayChannel();
            String cid = curC.getChannelID();
            // The entered number is the channel already playing: close the input UI and keep
            // playback as is.
            if (c != null && DUtils._equals(cid, c.getKeyID())) {
                ToastUtils.show("当前频道正在播放中");
                PlayPanelHelp.newInstance().hideChangingLiveUI();
                grapeCtx.setChangingLive(false);
                return;
            } else {
                if (c != null) {  //表示找到了该频道
                    // Before switching, the look-back bill menu or the time-shift bar is torn down
                    // so it does not stay on screen over the new channel.
                    if (DUtils._equals(grapeCtx.curLiveType(), "LiveBack")) {
                        removeChannelBillUI(GrapeContext.curGrapeContext().getCurActivity());
                    }
                    if (DUtils._equals(grapeCtx.curLiveType(), "LiveTime")) {
                        removeTimeLiveFragment(GrapeContext.curGrapeContext().getCurActivity());
                    }
                    DataProcHelp.get().live()._keyNumber2();
                    PlayPanelHelp.newInstance().hideChangingLiveUI();
                    c.playChannel();
                } else {
                    // No channel with that number: the panel shows the not-found state instead.
                    PlayPanelHelp.newInstance().NoFindNo();
                }
                // Cleared on both the found and not-found paths.
                grapeCtx.setChangingLive(false);
                return;
            }
        }
    };

    public void startChangingLiveHandle() {
        // Removing the pending run first makes this a debounce. Example: digits pressed at 0 s, 1
        // s and 2 s switch the channel at 5 s, 3 s after the last key.
        changingLiveHandle.removeCallbacks(changingLiveRunnable);
        changingLiveHandle.postDelayed(changingLiveRunnable, 3000);
    }

    public void removeChangingLiveHandle() {
        changingLiveHandle.removeCallbacks(changingLiveRunnable);
    }


    //比较当前状态与给定状态是否一致
    public boolean isEqualAppState(AppState me, String caller) {

        // A single mismatch returns false. A field whose ignore flag is set in AppState skips that
        // UI check, and a curLiveType of "ALL" matches any live type. A state marked keep never
        // matches.
        return (isShowLiveMenu() == me.isShowLiveMenu() || me.isIgnoreShowLiveMenu() )
                && isFullScreen == me.isFullScreen()
                && isFocus == me.isFocus()
                && (DUtils.iEquals("ALL", me.curLiveType()) || DUtils.iEquals(curLiveType, me.curLiveType()))
                && isPlaying == me.isPlaying()
                && ( me.isIgnoreShowChannelBillUI()|| isShowChannelBillUI() == me.isShowChannelBillUI())
                && ( me.isIgnoreShowVodMenu()||isShowVodMenu() == me.isShowVodMenu())
                && ( me.isIgnoreShowRecommendUI()||isShowRecommendUI() == me.isShowRecommendUI())
                && ( me.isIgnoreTimeLiveUI()||isTimeLiveUI() == me.isTimeLiveUI())
                && isChangingLive == me.isChangingLive()
                && DUtils.iEquals(curPlayType, me.curPlayType())
                &&  !me.isKeep();
    }

    /**
     * volatile so a write from one thread is seen by reads on another, such as the worker threads
     * started below.
     */
    private volatile boolean isProcTTL = false;

    public boolean isProcTTL() {
        return isProcTTL;
    }

    public void setProcTTL(boolean isProcTTL) {
        this.isProcTTL = isProcTTL;
    }


    public boolean isShowAppUI() {
        return DUtils._equals(curPlayType, "Live");
    }



    private TTLPlayProc ttlPlayProc;

    /**
     * Reuses the existing TTLPlayProc, such as the one init() creates, and runs its init on every
     * call.
     */
    private void initTTL() {
        if (ttlPlayProc == null) {
            ttlPlayProc = new TTLPlayProc();
        }
        ttlPlayProc.init();
    }

    /**
     * Clears and then drops the processor, so the next initTTL builds a new one.
     */
    private void cleanTTL() {
        if (ttlPlayProc != null) {
            ttlPlayProc.clear();
        }
        ttlPlayProc = null;
    }


    //收藏夹
    private BookmarkList bookmarkList;

    public BookmarkList getBookmarkList() {
        return bookmarkList;
    }

    /**
     * Supplied from outside; initHotChannelList reads it.
     */
    private InitHotChannelListData hotChannelListDataargs;

    public void setHotChannelListDataArgs(InitHotChannelListData args) {
        hotChannelListDataargs = args;
    }

    private List<Channel> hotChannelList = new ArrayList<>();

    /**
     * Rebuilds the hot list only when the args hold at least one entry; otherwise the previous
     * list stays. Each entry is cast to HotChannelData. IDs not found in the channel list are
     * skipped, so the result keeps the args order minus missing channels.
     */
    private void initHotChannelList() {
        if (hotChannelListDataargs != null)
            if (hotChannelListDataargs.getData() != null)
                if (hotChannelListDataargs.getData().size() > 0) {
                    hotChannelList.clear();
                    for (int i = 0; i < hotChannelListDataargs.getData().size(); i++) {
                        String channelID = ((HotChannelData) hotChannelListDataargs.getData().get(i)).getChannelID();
                        Channel channel = findChannelByID(channelID);
                        if (channel != null)
                            hotChannelList.add(channel);
                    }
                }
    }

    /**
     * Call after the channel list is loaded, or the ID lookups find nothing and the list ends up
     * empty.
     */
    public void syncHotChannelList() {

        initHotChannelList();
    }

    private AssetPlayDataList assetPlayDataList;

    public AssetPlayDataList getAssetPlayDataList() {
        return assetPlayDataList;
    }

    private AssetPlayData curPlayVod;

    public void setCurPlayVod(AssetPlayData curPlayVod) {
        this.curPlayVod = curPlayVod;
    }

    public AssetPlayData getCurPlayVod() {
        return curPlayVod;
    }

    /**
     * Resets the state flags, play types and fragment references to their defaults and creates a
     * fresh TTLPlayProc and DataProc. It leaves the registered activity and player untouched.
     */
    public void init() {
        ttlPlayProc = new TTLPlayProc();
        isProcTTL = false;
        dataProc = new DataProc();
        isFullScreen = false;
        isFocus = false;
        isPlaying = false;
        isChangingLive = false;
        curLiveType = "Live";
        curPlayType = "Live";
        quitFullScreenStopPlay = false;
        curEnvironment = "U";
        initFrgmt();
    }

    public void _init(final Context context) {

        // The whole startup runs in sequence on a worker thread. Only the database initialization
        // has its own catch, so an exception in a later step ends the remaining steps.
        ThreadUtils.excute(() -> {
            try {
                //初始化数据库
                LitePal.initialize(context);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Cached login from "login.json"; when the file yields nothing, the login info is set
            // to null.
            LoginResult rst = Comm.fToBean("login.json", LoginResult.class);
            if (rst == null) {
                UserInfo.setLoginInfo(null);
            } else {
                UserInfo.setLoginInfo(rst.getData());
            }

            //初始化数据
            Net.first();
            init();
            SplashModel.get().init();
            AppConfig.init(context);
            AppLog.out("初始化配置");
            UpdateFactroy.topMenuList();
            AppLog.out("直播菜单第一列表");
            UpdateFactroy.channelTypeList();
            AppLog.out("初始化频道分类列表成功");
            UpdateFactroy.channelTypeList(getChannelDLinkList(), true);
            AppLog.out("初始化频道列表成功");
            getBillList().initBills();
            AppLog.out("初始化节目单列表成功");
            initBillAppointmentData();
            AppLog.out("初始化预约列表成功");
            // Asset play history and bookmarks are read back from their files last.
            assetPlayDataList = AssetPlayDataList.unSerializeToFile();
            AppLog.out("资产播放历史集合");
            bookmarkList = BookmarkList.unSerializeToFile();
            AppLog.out("初始化收藏夹成功");
        });
    }

    //三A认证操作---Account Authentication Authorization
    private boolean _3A() {
        // Returns true only when the login succeeded, or when local fallback was allowed, and the
        // user is neither blacklisted nor in an abnormal state. Every failure path records the
        // result through _3AFail and notifies observers.
        AppLog.out("初始化3A认证");

        // This flag decides whether a failed data fetch may still pass by local authentication in
        // _3AFail(boolean).
        boolean isErro = (boolean) UserInfo.buildUserInfo().getArgs();

        // A null network result falls back to the cached login.json. A non-null result is written
        // to the cache before its code is checked, so failure responses are cached too.
        LoginResult rst = Net.loginAsync();

        int code = 0;
        //网络失败时读取本地缓存，成功时写入缓存
        if (rst == null)
            rst = Comm.fToBean("login.json", LoginResult.class);
        else
            Comm.wJson("login.json", rst);
        // No response and no cache: _3AFail(boolean) returns -2 to abort, or 0 to continue to the
        // user checks with local data.
        if (rst == null) {
            code = _3AFail(isErro);
            if (code == -2)
                return false;
        } else {
            final LoginResult successResult = rst;
            // Success stores the login data and reports code 200.
            if (Net.isSuccess(() -> successResult.getRtCode())) {
                UserInfo.setLoginInfo(rst.getData());
                code = 200;
                AppLog.out("3A 认证通过");
            } else {
                final LoginResult failResult = rst;
                // An explicit failure maps its reason to a code (for example "UserDowntime" gives
                // 3) and records it with isDo false. The returned login data is still stored
                // before returning false.
                if (Net.isFail(() -> failResult.getRtCode())) {
                    int failCode = 99;
                    switch (rst.getReason()) {
                        case "UserAccountCancellation":
                            failCode = 5;
                            _3AFail(failCode, false, "3A失败，账号信息。");
                            break;
                        case "UserDowntime":
                            failCode = 3;
                            _3AFail(failCode, false, "3A失败，账户停机。");
                            break;
                        case "UserStatusError":
                            failCode = 7;
                            _3AFail(failCode, false, "3A失败，用户状态异常。");
                            break;
                        default:
                            _3AFail(99, false, "3A失败，未知异常。");
                            break;

                    }
                    UserInfo.setLoginInfo(rst.getData());
                    return false;
                } else {
                    // A response that is neither success nor failure is handled like missing data.
                    code = _3AFail(isErro);
                    if (code == -2)
                        return false;
                }
            }
        }
        //如果是黑名单用户
        if (UserInfo.curUserInfo().isUserBlack()) {
            // Codes 9 and 11 are recorded with isDo true, so later offline fetch failures replay
            // them through _3AFail(boolean).
            _3AFail(9, true, "3A失败，用户是黑名单,用户。");
            return false;
        }
        //是否是非正常状态
        if (!UserInfo.curUserInfo().isNormal()) {
            _3AFail(11, true, "3A失败，用户是非正常状态,用户。");
            return false;
        }
        // Success clears AAALast, so a stale failure is not replayed on a later offline start.
        _3ASuccess(code);
        return true;
    }

    public void start3A() {

        // Logs in, then syncs purchased product packages and channels. The result of _3A is
        // ignored, so the syncs run even after a failed login.
        ThreadUtils.excute(() -> {
            _3A();
            HairUtils.ex(() -> OrderHelp.get().getBuyProductPkgList(null));
            HairUtils.ex(() -> getChannelDLinkList().syncData());
            AppLog.out("3A_初始化频道列表成功");
        });
    }

    public void init3A(){
        // Does what start3A does, and also checks for an APK update, syncs today's bills, starts
        // the TTL processor and later calls SplashModel net through Ui.delayed_m. Each step runs
        // on the same worker thread in this order.
        ThreadUtils.excute(()->{
            _3A();
            //检测更新
            Download.updateApk();
            HairUtils.ex(() -> OrderHelp.get().getBuyProductPkgList(null));
            HairUtils.ex(() -> getChannelDLinkList().syncData());
            AppLog.out("3A_初始化频道列表成功");
            getBillList().syncCurtData();
            AppLog.out("3A_初始化当天节目单列表成功");

            HairUtils.ex(() -> initTTL());
            AppLog.out("心跳");

            Ui.delayed_m("initBill6", () -> {
                SplashModel.get().net();
            }, 2);
        });

    }








    public void clear() {
        // Stops the player and drops the activity, player and TTL processor, then resets the
        // flags. Play types, fragment references, menu flags and loaded data stay as they were;
        // init() resets the play types and fragment state.
        if (curMediaPlayer != null) curMediaPlayer.stop();
        curActivity = null;
        curMediaPlayer = null;
        cleanTTL();
        isProcTTL = false;
        dataProc = null;
        isFullScreen = false;
        isFocus = false;
        isPlaying = false;
        isChangingLive = false;
        quitFullScreenStopPlay = false;
        curEnvironment = "U";
    }


    //返回-2表示认证失败，0表示本地认证通过
    private int _3AFail(boolean isErro) {
        // A failure recorded with AAALast true is replayed with its stored code and message, and
        // authentication fails whatever isErro says. Otherwise isErro allows local authentication.
        // Without it, code 1 is recorded with isDo true, so the next offline start replays it.
        boolean last = SpCfg.getBoolean("AAALast");
        int lastCode = SpCfg.getInt("AAALastCode");
        String lastErro = SpCfg.getString("AAALastErro");
        if (last) {
            _3AFail(lastCode, false, lastErro);
            return -2;
        }
        if (isErro) {
            AppLog.out("3A通过，数据获取失败，本地认证。");
            return 0;
        }
        _3AFail(1, true, "3A失败，数据获取失败，本地认证。");
        return -2;

    }

    /**
     * The code is 200 after an online success, or 0 after local fallback; the observers receive it
     * unchanged.
     */
    private void _3ASuccess(int code) {
        SpCfg.put("AAALast", false);
        ObsvFactory.getInstance()._3ASuccess(code);
    }

    /**
     * AAALast takes isDo, which decides whether _3AFail(boolean) replays this failure later.
     * Observers get the code and a formatted message; for example, code 3 gives "鉴权失败-3".
     */
    private void _3AFail(int code, boolean isDo, String info) {
        SpCfg.put("AAALast", isDo);
        SpCfg.put("AAALastCode", code);
        SpCfg.put("AAALastErro", info);
        AppLog.eout(info);
        ObsvFactory.getInstance()._3Afail(code, String.format("鉴权失败-%d", code), isDo);
    }


    /**
     * Must be called before screenOff, number-key switching or any fragment method, since all of
     * them use these two references.
     */
    public void registerActivity(CommonActivity curActivity, XMediaPlayer mediaPlayer) {
        this.curActivity = curActivity;
        this.curMediaPlayer = mediaPlayer;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * Full screen implies focus, and leaving it drops focus too; the play panel is told of the
     * change.
     */
    public void setFullScreen(boolean isFull) {
        this.isFullScreen = isFull;
        this.isFocus = isFull;
        PlayPanelHelp.newInstance().fullListener(isFull);
    }


    /**
     * Play URL of the channel that the history marks as currently playing.
     */
    public String getLastPlayChannel() {
        return getChannelHis().getCurPlayChannel().getPlayUrl();
    }

    private ChannelDLinkList channelDLinkList;
    private List<TopMenu> topMenuList;
    private List<ChannelType> channelTypeList;
    private ChannelBillList billList;

    public List<TopMenu> getTopMenuList() {
        // Loaded once from topMenu.json and cached. A null result is retried on the next call. The
        // cached list is sorted in place on every call, so all holders see the sorted order.
        if (topMenuList == null) {
            topMenuList = Comm.toList("topMenu.json", TopMenu.class);
        }
        if (topMenuList != null) {
            Collections.sort(topMenuList);
        }
        return topMenuList;
    }

    public void setTopMenuList(List<TopMenu> menuList) {
        topMenuList = menuList;//第一列表的菜单
    }

    public List<IListViewShowItem> getTopListViewShowItem() {
        // Returns a new list, so callers may add or remove items without changing the cached menu
        // list.
        List<IListViewShowItem> list = new ArrayList<>();
        List<TopMenu> topMenuList = getTopMenuList();
        if (topMenuList != null) {
            list.addAll(topMenuList);
        }
        return list;
    }

    public List<ChannelType> getChannelTypeList() {
        // Same caching pattern as getTopMenuList, using channelType.json.
        if (channelTypeList == null) {
            channelTypeList = Comm.toList("channelType.json", ChannelType.class);
        }
        if (channelTypeList != null) {
            Collections.sort(channelTypeList);
        }
        return channelTypeList;
    }

    //频道品类列表
    public void setChannelTypeList(List<ChannelType> channelTypes) {
        // The old list is emptied in place before replacement, so anyone still holding it sees an
        // empty list.
        if (channelTypeList != null) channelTypeList.clear();
        channelTypeList = channelTypes;
    }






    public boolean initCahnnelTypeList(boolean isWriten) {
        // Runs asynchronously and returns isWriten at once, not whether the fetch worked. A
        // non-null network result is written to channelType.json, and
        // UpdateFactroy.channelTypeList() runs in both cases.
        ThreadUtils.excute(() -> {
            //isWriten表示是否从网络读取并写入本地
            if (isWriten) {
                List<ChannelType> result = Net.getChannelTypeListAsync();
                if (result != null) {
                    Comm.wJson("channelType.json", result);
                }
            }
            UpdateFactroy.channelTypeList();
        });

        return isWriten;
    }

    private DataProc dataProc;

    public List<Channel> getFavoriteList() {

        List<Channel> channels = new ArrayList<>();

        return channels;
    }

    //收藏频道的json，没有数据时为[]
    public String getFavoriteJson() {
        // Keep IDs that match no channel are dropped. Example: keep.json holding IDs "a" and "b",
        // with only "a" found, gives a one-channel array.
        List<Channel> channelList = new ArrayList<>();
        List<String> keepList = Comm.fToList("keep.json", String.class);
        if (!EmptyUtils.list(keepList)) {
            Channel channel;
            for (String item : keepList) {
                channel = findChannelByID(item);
                if (channel != null) {
                    channelList.add(channel);
                }
            }
        }
        String json = channelList.size() < 1 ? "[]" : Json.toJson(channelList);
        return json;

    }


    //获取预约节目信息的数据
    public List<BillAppointment> getBookashow() {
        return getBillAppointmentContainer().initData();
    }

    public String getBookashowJson() {
        List<BillAppointment> list = getBillAppointmentContainer().initData();
        // "[]" when there are no appointments, otherwise the JSON of the list.
        String json = list.size() < 1 ? "[]" : Json.toJson(list);
        return json;
    }




    //按菜单类型（收藏、历史、直播、预约、回看）返回对应的列表项
    public List<IListViewShowItem> getChannelTypeListViewShowItem(String channelType) {
        List<Channel> channels;
        List<IListViewShowItem> list = new ArrayList<>();
        List<ChannelType> typeList;
        // The flag lives on the shared channels: only the favourites column shows them without bills.
        for (Channel c : getChannelDLinkList().getChannels()) c.setNotChList(false);
        // The menu type is lower-cased, so "FavoriteChannel" matches too; an unknown type returns
        // an empty list.
        switch (channelType.toLowerCase()) {
            case "favoritechannel":
                List<String> keepList = Comm.fToList("keep.json", String.class);
                if (!EmptyUtils.list(keepList)) {
                    channels = new ArrayList<>();
                    Channel channel;
                    for (String item : keepList) {
                        channel = findChannelByID(item);
                        if (channel != null) {
                            channel.setNotChList(true);
                            channels.add(channel);
                        }
                    }
                    // Favourites are sorted by the channels' natural order, and only when there is
                    // more than one.
                    if (channels.size() > 1) Collections.sort(channels);
                    list.addAll(channels);
                }
                break;
            case "historychannel":
                // Sets the static channel type to "live", then sorts the history records in
                // natural order and reverses them. Records whose channel is no longer in the list
                // are skipped.
                Channel.setCurType("live");
                List<ChannelRecords> rst = getChannelHis().getList();
                Collections.sort(rst);
                Collections.reverse(rst);
                for (int i = 0; i < rst.size(); i++) {
                    Channel channelItem = findChannelByID(rst.get(i).getChannelID());
                    if (channelItem != null) {
                        list.add(channelItem);
                    }
                }
                break;
            case "livechannel":
                typeList = getLiveChannelTypeList();
                if (typeList != null) {
                    list.addAll(typeList);
                }
                break;
            case "bookashow":
                // Appointments are added as they come from the container.
                list.addAll(getBillAppointmentContainer().initData());
                break;
            case "watchchannel":
                typeList = getHisChannelTypeList();
                if (typeList != null) {
                    list.addAll(typeList);
                }
                break;
        }
        return list;
    }

    public List<ChannelType> getLiveChannelTypeList() {
        // Both this method and getHisChannelTypeList return the same cached list; only the static
        // type set beforehand ("live" or "back") differs.
        ChannelType.setCurType("live");
        return getChannelTypeList();
    }

    public List<ChannelType> getHisChannelTypeList() {
        ChannelType.setCurType("back");
        return getChannelTypeList();
    }

    private BillAppointmentContainer billAppointmentContainer;
    /**
     * Created once; its init runs again on each container load.
     */
    private BillAppointmentProc billAppointmentProc = new BillAppointmentProc();

    public BillAppointmentContainer getBillAppointmentContainer() {
        // Loaded lazily from file on first use; initBillAppointmentData forces a reload.
        if (billAppointmentContainer == null) {
            billAppointmentContainer = BillAppointmentContainer.unSerializeToFile();
            billAppointmentProc.init();
        }
        return billAppointmentContainer;
    }

    public void initBillAppointmentData() {
        // If deserialization throws, the exception is printed and the previous container stays in
        // place.
        try {
            billAppointmentContainer = BillAppointmentContainer.unSerializeToFile();
            billAppointmentProc.init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ChannelDLinkList getChannelDLinkList() {
        // Created lazily and never replaced here; channel lookups, history and the current channel
        // all go through this one instance.
        if (channelDLinkList == null) {
            channelDLinkList = new ChannelDLinkList();
        }
        return channelDLinkList;
    }

    public Channel findChannelByID(String channelID) {
        return getChannelDLinkList().findChannelByID(channelID);
    }

    public Channel findChannelByNo(int channelNo) {
        return getChannelDLinkList().findChannelByNo(channelNo);
    }

    public ChannelHis getChannelHis() {
        return getChannelDLinkList().getChannelHis();
    }

    //当前频道
    public Channel getCurtChannel() {
        return getChannelDLinkList().getCurChannel();
    }

    public ChannelBillList getBillList() {
        if (billList == null) {
            billList = new ChannelBillList();
        }
        return billList;
    }

    /**
     * These five flags drive isEqualAppState and decide whether the auto-close timer is armed.
     */
    private boolean isShowVodMenu = false;//标识是否显示点播
    private boolean isShowLiveMenu = false;//标识是否显示直播
    private boolean isTimeLiveUI = false;//时移菜单界面
    private boolean isShowRecommendUI = false;//底部推荐菜单界面
    private boolean isShowChannelBillUI = false;//底部显示节目列表

    public boolean isShowVodMenu() {
        return isShowVodMenu;
    }

    public boolean isShowLiveMenu() {
        return isShowLiveMenu;
    }

    public boolean isTimeLiveUI() {
        return isTimeLiveUI;
    }

    public boolean isShowRecommendUI() {
        return isShowRecommendUI;
    }

    public void setShowRecommendUI(boolean isShowRecommendUI) {
        this.isShowRecommendUI = isShowRecommendUI;
    }

    public boolean isShowChannelBillUI() {
        return isShowChannelBillUI;
    }

    private LiveFragment liveMenuFragment = null;//直播栏目的频道菜单
    private BackFragment channelBillFragment = null;//回看Bill菜单
    private VodFragment vodFragment = null;//点播菜单
    private RecommendFragment recommendFragment = null;//底部推荐栏目信息
    private TimeFragment timeLiveFragment = null;//时移菜单

    /**
     * Drops the fragment references and flags without removing anything from an activity; called
     * from init.
     */
    private void initFrgmt() {
        isShowLiveMenu = false;
        isShowChannelBillUI = false;
        isShowVodMenu = false;
        isShowRecommendUI = false;
        isTimeLiveUI = false;

        liveMenuFragment = null;//频道菜单信息
        channelBillFragment = null;//节目菜单消息
        vodFragment = null;//点播菜单
        recommendFragment = null;//底部推荐
        timeLiveFragment = null;
    }

    public void showTimeLiveFragment(CommonActivity act) {
        // The time-shift bar, recommend, VOD and bill menus all share the flFragmentLiveBottom
        // container. Showing one sets its flag and re-arms the auto-close timer.
        if (timeLiveFragment == null) {
            timeLiveFragment = TimeFragment.newInstance();
        }
        FrgmtUtils.add(act, R.id.flFragmentLiveBottom, timeLiveFragment);
        isTimeLiveUI = true;
        reSetTimeByAutoClose();
    }

    public void hideTimeLiveFragment(CommonActivity act) {
        // Acts only when the bar is visible. The hidden fragment is kept for reuse. closeHandle
        // cancels the one shared timer, which also covers any other menu still open.
        if (timeLiveFragment != null && isTimeLiveUI) {
            FrgmtUtils.hide(act, timeLiveFragment);
            isTimeLiveUI = false;
            AppLog.out("隐藏时移进度条");
            closeHandle();
        }
    }

    public void removeTimeLiveFragment(CommonActivity act) {
        // Dropping the reference makes the next show build a new fragment.
        if (timeLiveFragment != null) {
            FrgmtUtils.remove(act, timeLiveFragment);
            isTimeLiveUI = false;
            closeHandle();
            timeLiveFragment = null;
            AppLog.out("移除时移界面Fragment");
        }
    }

    //加载底部推荐菜单Fragment
    public void loadRecommendFragment(CommonActivity act, boolean isRecomm, boolean isMenu) {
        // The two flags are passed to the fragment after it is added to the container.
        if (recommendFragment == null) {
            recommendFragment = RecommendFragment.newInstance();
        }
        FrgmtUtils.add(act, R.id.flFragmentLiveBottom, recommendFragment);
        recommendFragment.isRecomm(isRecomm);
        recommendFragment.isMenu(isMenu);
        isShowRecommendUI = true;
        reSetTimeByAutoClose();

        AppLog.out("加载直播底部推荐", "isRecomm = ", isRecomm, ">>> isMenu = ", isMenu);
    }

    public void hideRecommendFragment(CommonActivity act) {
        if (recommendFragment != null && isShowRecommendUI) {
            FrgmtUtils.hide(act, recommendFragment);
            isShowRecommendUI = false;
            closeHandle();
        }
    }

    public void removeRecommendFragment(CommonActivity act) {
        // Unlike the VOD and time-shift removals, this one also requires the visible flag, so a
        // hidden recommend fragment is left in place.
        if (recommendFragment != null && isShowRecommendUI) {
            FrgmtUtils.remove(act, recommendFragment);
            isShowRecommendUI = false;
            closeHandle();
            recommendFragment = null;
        }
    }



    //加载点播菜单显示
    public void loadVodFragment(CommonActivity act) {
        if (vodFragment == null) {
            vodFragment = VodFragment.newInstance();
        }
        FrgmtUtils.add(act, R.id.flFragmentLiveBottom, vodFragment);
        isShowVodMenu = true;
        reSetTimeByAutoClose(); // 点播自动关闭
        AppLog.out("显示点播的频道菜单");
    }

    //隐藏
    public void hideVodFragment(CommonActivity act) {
        if (vodFragment != null && isShowVodMenu) {
            FrgmtUtils.hide(act, vodFragment);
            isShowVodMenu = false;
            closeHandle();
        }
    }

    //移除点播菜单
    public void removeVodFragment(CommonActivity act) {
        if (vodFragment != null) {
            FrgmtUtils.remove(act, vodFragment);
            isShowVodMenu = false;
            closeHandle();
            vodFragment = null;
        }
    }


    public void liveMenuType(int type) {
        // Affects only a live menu that already exists; the fragment applies the index because the
        // need flag is set.
        if (liveMenuFragment != null) {
            AppLog.etag("MenuType", type);
            liveMenuFragment.setSelectIndex(type);
            liveMenuFragment.setNeedSetSelectIndex(true);
        }
    }


    public void loadLiveMenu(CommonActivity act, boolean isTvbutton) {
        loadLiveMenu(act, -1, isTvbutton);
    }

    public void loadLiveMenu(CommonActivity act, int pos) {
        loadLiveMenu(act, pos, false);
    }


    //加载直播的频道显示菜单，pos小于0时不指定选中项
    public void loadLiveMenu(CommonActivity act, int pos, boolean isTvbutton) {
        // Example: loadLiveMenu(act, 3) preselects item 3, while loadLiveMenu(act, true) passes -1
        // and clears the need flag. The live menu uses its own flFragmentLiveMenu container, and
        // the number-entry UI is hidden first.
        PlayPanelHelp.newInstance().hideChangingLiveUI();
        if (liveMenuFragment == null) {
            liveMenuFragment = LiveFragment.newInstance();
        }
        if (pos >= 0) {
            liveMenuFragment.setSelectIndex(pos);
            liveMenuFragment.setNeedSetSelectIndex(true);
        } else {
            liveMenuFragment.setSelectIndex(-1);
            liveMenuFragment.setNeedSetSelectIndex(false);
        }
        liveMenuFragment.setIntData(isTvbutton);

        FrgmtUtils.show(act, R.id.flFragmentLiveMenu, liveMenuFragment);
        isShowLiveMenu = true;
        reSetTimeByAutoClose();
        AppLog.out("显示直播的频道菜单");
    }

    public void hiddLiveMenu(CommonActivity act) {
        if (liveMenuFragment != null && isShowLiveMenu) {
            FrgmtUtils.hide(act, liveMenuFragment);
            isShowLiveMenu = false;
            closeHandle();
        }
    }



    public void loadChannelBillUI(CommonActivity act, String curChannelid, ChannelBill curBill, int selectBillIndex, List<IListViewShowItem> listShowItem, IMenuView curMenuView) {
        // The arguments are used only when the fragment is created; an existing fragment is shown
        // again with its earlier bills and selection.
        if (channelBillFragment == null) {
            channelBillFragment = BackFragment.newInstance(curChannelid);
            channelBillFragment.setSelectBill(curBill);
            channelBillFragment.setSelectIndex(selectBillIndex);
            channelBillFragment.setIMenuView(curMenuView);

            List<ChannelBill> list = new ArrayList<>();
            if (listShowItem != null && listShowItem.size() > 0) {
                //按KeyID去重后作为节目单列表
                Map<String, IListViewShowItem> map = new HashMap<String, IListViewShowItem>();
                for (IListViewShowItem item : listShowItem) {
                    // Later items overwrite earlier ones with the same KeyID, and HashMap
                    // iteration does not keep input order. Example: keys A, B, A give two bills.
                    // Each value is cast to ChannelBill.
                    map.put(item.getKeyID(), item);
                }
                Set<Map.Entry<String, IListViewShowItem>> entrySet = map.entrySet();
                for (Map.Entry<String, IListViewShowItem> entry : entrySet) {
                    list.add((ChannelBill) entry.getValue());
                }
            }
            channelBillFragment.setChannelBills(list, curBill);
        }
        FrgmtUtils.add(act, R.id.flFragmentLiveBottom, channelBillFragment);
        isShowChannelBillUI = true;
        reSetTimeByAutoClose();
    }

    public void hiddChannelBillUI(CommonActivity act) {
        // Unlike the other hide methods, this one does not check the visible flag first.
        if (channelBillFragment != null) {
            FrgmtUtils.hide(act, channelBillFragment);
            isShowChannelBillUI = false;
            closeHandle();
        }
    }

    public void showChannelBillUI(CommonActivity act) {
        // Relies on loadChannelBillUI having created channelBillFragment earlier.
        FrgmtUtils.show(act, R.id.flFragmentLiveBottom, channelBillFragment);
        isShowChannelBillUI = true;
        reSetTimeByAutoClose();
    }

    public void removeChannelBillUI(CommonActivity act) {
        AppLog.etag("channelBill","remove");
        if (channelBillFragment != null) {
            FrgmtUtils.remove(act, channelBillFragment);
            isShowChannelBillUI = false;
            closeHandle();
            channelBillFragment = null;
        }
    }

    public void closeHandle() {

        // Cancels the pending auto-close run registered under the key "closeFragment".
        Ui.remove("closeFragment");
    }

    public void reSetTimeByAutoClose(){
        //设置自动关闭
        if(AppConstant.IsAutoCloseOpen && (isShowLiveMenu || isShowVodMenu || isShowRecommendUI || isTimeLiveUI || isShowChannelBillUI)){
            Ui.delayed("closeFragment", autoHandleRunnable, AppConfig.getAppConfig().getAutoCloseMenuTime() * 1000);
        }

    }

    private Runnable autoHandleRunnable = () ->{
        // Reads the current activity when the timer fires and hides each menu that is still
        // visible; each hide also cancels the timer.
        CommonActivity act = curGrapeContext().getCurActivity();
        if(isShowLiveMenu) hiddLiveMenu(act);
        if(isShowVodMenu) hideVodFragment(act);
        if(isShowRecommendUI) hideRecommendFragment(act);
        if(isTimeLiveUI) hideTimeLiveFragment(act);
        if(isShowChannelBillUI) {
            AppLog.etag("channelBill","hide1");
            hiddChannelBillUI(act);
        }
    };








    private GrapeContext() {
        //注册事件
        EventBus.getDefault().register(this);
    }

    /**
     * Receives EventArgs posted on the default bus and does nothing with them.
     */
    @Subscribe
    public void onMoonEvent(EventArgs c) {
    }

}
