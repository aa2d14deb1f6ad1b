/*
 * Maps the id carried by a request from the web page to the handler object that will process it.
 * Build switches on request.getId() using exact, case-sensitive string matching and creates a new
 * handler on every call. It returns that handler through the IWebViewMessageProc interface, so no
 * handler instance is shared between two messages. Ids come in two styles, short numeric strings
 * and descriptive names. Any id without a case falls to DefWebViewProc, so every non-null id gets
 * a handler.
 */
package com.meldenor.iptv.event.factory;

import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.imp.AddResourcesInBookmark;
import com.meldenor.iptv.event.imp.BesTVPlay;
import com.meldenor.iptv.event.imp.ChangeModel;
import com.meldenor.iptv.event.imp.CloseLiveToVodEpg;
import com.meldenor.iptv.event.imp.CloseLiveWindow;
import com.meldenor.iptv.event.imp.CloseOrderDown;
import com.meldenor.iptv.event.imp.ClosePreviewWindow;
import com.meldenor.iptv.event.imp.DefWebViewProc;
import com.meldenor.iptv.event.imp.DelAllplayRecords;
import com.meldenor.iptv.event.imp.DelResourcesInBookmark;
import com.meldenor.iptv.event.imp.EpgGetScale;
import com.meldenor.iptv.event.imp.EpgReady;
import com.meldenor.iptv.event.imp.GetAppConfig;
import com.meldenor.iptv.event.imp.GetAppointmentList;
import com.meldenor.iptv.event.imp.GetBookmarkList;
import com.meldenor.iptv.event.imp.GetCacheDate;
import com.meldenor.iptv.event.imp.GetChannelRecords;
import com.meldenor.iptv.event.imp.GetFavoriteChannelList;
import com.meldenor.iptv.event.imp.GetPlayRecords;
import com.meldenor.iptv.event.imp.GetVodParam;
import com.meldenor.iptv.event.imp.GotoApk;
import com.meldenor.iptv.event.imp.InitHotChannelList;
import com.meldenor.iptv.event.imp.IntoChannel;
import com.meldenor.iptv.event.imp.IntoFullScreenProc;
import com.meldenor.iptv.event.imp.KillWindowProc;
import com.meldenor.iptv.event.imp.LauncherVersionCode;
import com.meldenor.iptv.event.imp.LiveWindow;
import com.meldenor.iptv.event.imp.MyBill;
import com.meldenor.iptv.event.imp.OpenBstPage;
import com.meldenor.iptv.event.imp.OpenPage;
import com.meldenor.iptv.event.imp.OtherCloseWindow;
import com.meldenor.iptv.event.imp.OtherFull;
import com.meldenor.iptv.event.imp.OtherPlay;
import com.meldenor.iptv.event.imp.OtherWindow;
import com.meldenor.iptv.event.imp.PlayRecordByIDProc;
import com.meldenor.iptv.event.imp.PlaySreenVod;
import com.meldenor.iptv.event.imp.PreviewWindow;
import com.meldenor.iptv.event.imp.PutCacheDate;
import com.meldenor.iptv.event.imp.RandomVodWindow;
import com.meldenor.iptv.event.imp.RandomVodWindowClose;
import com.meldenor.iptv.event.imp.SeachRecordsAdd;
import com.meldenor.iptv.event.imp.SeachRecordsClean;
import com.meldenor.iptv.event.imp.SeachRecordsGet;
import com.meldenor.iptv.event.imp.SendH5Navigation;
import com.meldenor.iptv.event.imp.SendUserInfo;
import com.meldenor.iptv.event.imp.SetEpgVerProc;
import com.meldenor.iptv.event.imp.SetVodParamAndGoTo;
import com.meldenor.iptv.event.imp.ShowControlPanel;
import com.meldenor.iptv.event.imp.ShowProductList;
import com.meldenor.iptv.event.imp.SpeedTest;
import com.meldenor.iptv.event.imp.VodWindow;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;

public class BuildEventProc {

    /**
     * A switch on a String throws NullPointerException when the value is null, so request.getId()
     * must not return null; an empty or unknown id reaches the default branch instead. Matching
     * uses String.equals, so "01" or " 1" will not select the handler for "1".
     */
    public static IWebViewMessageProc Build(JSRequest request) {
        IWebViewMessageProc proc;
        // The order of the cases does not affect which handler is picked, because each id can
        // appear only once and a duplicate label would not compile. Every branch ends with break.
        // Leaving one out would fall into the next case and overwrite proc with that case's
        // handler.
        switch (request.getId()) {
            // The numeric ids are matched as strings, not numbers. Only "0", "1", "3", "8" and "9"
            // have cases here, so ids such as "2" or "10" get the default handler.
            case "1":
                proc = new IntoFullScreenProc();
                break;
            case "3":
                proc = new CloseLiveWindow();
                break;
            case "0":
                proc = new LiveWindow();
                break;
            case "8":
                proc= new SendUserInfo();
                break;
            case "9":
                proc = new VodWindow();
                break;
                // 根据ID获取播放记录
            case "getPlayRecordByID":
                proc = new PlayRecordByIDProc();
                break;
                // 获取频道播放记录
            case "getChannelRecords":
                proc = new GetChannelRecords();
                break;
                // 根据频道号进入直播
            case "intoChannel":
                proc = new IntoChannel();
                break;
                // 初始化直播频道列表
            case "setHotChannelList":
                proc = new InitHotChannelList();
                break;
                // 获取播放记录
            case "playRecords":
                proc = new GetPlayRecords();
                break;
                // 添加收藏
            case "addResourcesInBookmark":
                proc = new AddResourcesInBookmark();
                break;
                // 获取收藏
            case "getBookmarkList":
                proc = new GetBookmarkList();
                break;
                // 删除收藏
            case "delResourcesInBookmark":
                proc = new DelResourcesInBookmark();
                break;
                // 删除所有播放记录
            case "delAllplayRecords":
                proc = new DelAllplayRecords();
                break;
                // 关闭
            case "killWindow":
                proc = new KillWindowProc();
                break;
                // 设置系统版本号
            case "setEpgVer":
                proc = new SetEpgVerProc();
                break;
                // 跳转
            case "openApk":
                proc = new GotoApk();
                break;
            // openPage sits directly under the openApk case but has its own label and break, so
            // each of the two ids reaches only its own handler.
            case "openPage":
                proc = new OpenPage();
                break;
                // 进入直播退出时
            case "showControlPanel":
                proc = new ShowControlPanel();
                break;
                // 通过分屏进入点播页面
            case "playSreenVod":
            	proc = new PlaySreenVod();
                break;
                // 预览窗
            case "previewWindow":
                proc = new PreviewWindow();
                break;
                // 关闭预览窗
            case "closePreviewWindow":
                proc = new ClosePreviewWindow();
                break;
                // 发送导航点击监听事件
            case "sendH5Navigation":
                proc = new SendH5Navigation();
                break;
                // 添加搜索记录
            case "addSeachRecord":
                proc = new SeachRecordsAdd();
                break;
                // 清除搜索记录
            case "cleanSeachRecords":
                proc = new SeachRecordsClean();
                break;
                // 获取播放记录，根据关键字搜索
            case "getPlayRecordsBySeach":
                proc = new SeachRecordsGet();
                break;
                // 获取系统版本号
            case "getVersion":
                proc = new LauncherVersionCode();
                break;
                // From here on the labels are indented one level deeper than the earlier ones.
                // This is layout only; they are still cases of the same switch.
                case "getFavoriteChannelList":
                    proc = new GetFavoriteChannelList();
                    break;
                case "getAppointmentList":
                    proc = new GetAppointmentList();
                    break;
                 // 打开随心看
                case "randomVodWindow":
                    proc = new RandomVodWindow();
                    break;
                    // 关闭随心看
                case "closeRandomVodWindow":
                    proc = new RandomVodWindowClose();
                    break;
                    // 商品购买列表
                case "showProductList":
                    proc = new ShowProductList();
                    break;
                    // 我的账单
                case "myBill":
                    proc = new MyBill();
                    break;
                    // 给静点传参数
                case "setVodParam":
                    proc = new SetVodParamAndGoTo();
                    break;
                    // 获取传递的点播参数
                case "getVodParam":
                    proc = new GetVodParam();
                    break;
                    // 首页加载完成
                case "epgReady":
                    proc = new EpgReady();
                    break;
                    // 关闭加载弹窗
                case "closeOrderDown":
                    proc = new CloseOrderDown();
                    break;
                    // 首页关闭直播触发
                case "closeLive":
                    proc = new CloseLiveToVodEpg();
                    break;
                    // 打开云视通页面
                case "openBstPage":
                    proc = new OpenBstPage();
                    break;
                    // 切换模式
                case "changeModel":
                    proc = new ChangeModel();
                    break;
                    // 获取App配置信息
                case "getAppConfig":
                    proc = new GetAppConfig();
                    break;
                    // 网络测速
                case "speedTest":
                    proc = new SpeedTest();
                    break;
                // 百事通播放
                case "besTVPlay":
                    proc = new BesTVPlay();
                    break;
                // 其他小窗
                case "otherWindow":
                    proc = new OtherWindow();
                    break;
                // 关闭小窗
                case "otherCloseWindow":
                    proc = new OtherCloseWindow();
                    break;
                // 全屏其他页面
                case "otherFull":
                    proc = new OtherFull();
                    break;
                // 其他点播
                case "otherPlay":
                    proc = new OtherPlay();
                    break;
                // 获取hash缓存
                case "getCacheData":
                    proc = new GetCacheDate();
                    break;
                // 设置hash缓存
                case "putCacheData":
                    proc = new PutCacheDate();
                    break;
                // getScale's break is written at a different indentation from its label, but it
                // still ends the case before default, so nothing falls through.
                case "getScale":
                    proc = new EpgGetScale();
                break;
            // Any id with no matching label, including an empty string, is handled by
            // DefWebViewProc. Callers therefore receive a handler object, never null, for every
            // non-null id.
            default:
                proc = new DefWebViewProc();
                break;
        }
        // proc is assigned on every path, including the default, so it is always initialised when
        // returned.
        return proc;
    }
}
