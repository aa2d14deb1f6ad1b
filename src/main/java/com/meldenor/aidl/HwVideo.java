/*
 * Opens set-top-box player pages by broadcasting a START_IPTV intent whose jumpURL extra holds a
 * page URL. Each URL is built on the host and port taken from HwAidl's EPG URL. full and small
 * open the full-screen and small-window players for a content ID, and startEpgDetails opens an
 * arbitrary EPG path. The launch methods set isHwVideo, and onResume uses the flag to leave
 * full-screen mode in the web view. Otherwise onResume forwards a key event to the home page.
 */
package com.meldenor.aidl;

import android.content.Context;
import android.content.Intent;

import com.meldenor.aidl.home.MainHome;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.event.KeyEventArgs;
import com.meldenor.iptv.event.msg.BackVodFullScreenMsg;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.ToastUtils;
import com.meldenor.iptv.view.web.X5Help;

import java.util.HashMap;
import java.util.Map;

public class HwVideo {
    
    /**
     * 是否已跳转到华为播放页，onResume 时据此恢复状态
     */
    private static boolean isHwVideo = false;
    
    
    /**
     * 通过广播打开华为EPG全屏播放页
     *
     * @param context   app-context
     * @param ProgramID ContentID
     */
    public static boolean full(Context context, String ProgramID) {
        // Reads the EPG URL fresh from the bound service. Returns false without broadcasting when
        // it is empty, for example before HwAidl has a binder.
        String epgUrl = HwAidl.get().getEpgUrl();
        AppLog.etag("HwVideo", ">>>> 进入：", epgUrl == null ? " epgUrl is null" : epgUrl);
        if (EmptyUtils.obj(epgUrl)) return false;
        // http://{epg-host}/EPG/jsp/indexHWCTC.jsp
        String ReturnURL = getUrl(epgUrl, "/EPG/jsp/indexHWCTC.jsp", null);
        // http://{epg-host}/EPG/jsp/defaultnew/daxiangrongcode/MediaService/FullScreen.jsp?ContentID=XXX&ReturnURL=XXX
        Map<String, Object> fullParams = new HashMap<>();
        fullParams.put("ContentID", ProgramID);
        fullParams.put("ReturnURL", ReturnURL);
        String fullUrl = getUrl(epgUrl, "/EPG/jsp/defaultnew/daxiangrongcode/MediaService/FullScreen.jsp", fullParams);
        AppLog.etag("HwVideo", ">>>>", fullUrl);
        // The player is reached by broadcast rather than by starting an activity; its receiver
        // reads the target from jumpURL.
        Intent intent = new Intent("com.android.action.START_IPTV");
        intent.putExtra("jumpURL", fullUrl);
        context.sendBroadcast(intent);
        // Lets the next onResume know the app left for the player, so it restores the
        // non-full-screen state.
        isHwVideo = true;
        return true;
    }
    
    /**
     * 小窗口播放
     *
     * @param context   app-context
     * @param ProgramID ContentID
     * @param x         开启点x
     * @param y         开启点y
     * @param width     宽度
     * @param height    高度
     */
    public static boolean small(Context context, String ProgramID, int x, int y, int width, int height) {
        String epgUrl = HwAidl.get().getEpgUrl();
        // Same precondition as full: no EPG URL means false and no broadcast.
        if (EmptyUtils.obj(epgUrl)) return false;
        // http://{epg-host}/EPG/jsp/indexHWCTC.jsp
        String ReturnURL = getUrl(epgUrl, "/EPG/jsp/indexHWCTC.jsp", null);
        // http://{epg-host}/EPG/MediaService/SmallScreen.jsp?ContentID=XXX&Left=0&Top=0&Width=900&Height=600&CycleFlag=0&GetCntFlag=0&ifameFlag=0&ReturnURL=XXX
        HashMap<String, Object> smallScreenParams = new HashMap<>();
        smallScreenParams.put("ContentID", ProgramID);// 播放的资源号
        smallScreenParams.put("Left", x);// 窗口x位于屏幕左边的距离
        smallScreenParams.put("Top", y);// 窗口y位于屏幕顶边的距离
        smallScreenParams.put("Width", width);// 窗口宽度
        smallScreenParams.put("Height", height);// 窗口高度
        smallScreenParams.put("CycleFlag", 0);// 循环播放标记，0为否，1位是
        smallScreenParams.put("GetCntFlag", 0);// 是否获取ContentID,0为否，1位是
        smallScreenParams.put("ifameFlag", 0);// 播放窗口是否为iframe窗口 0为否，1位是
        smallScreenParams.put("ReturnURL", ReturnURL);// 全屏播放和点击右键，返回的栏目地址
        String smallUrl = getUrl(epgUrl, "/EPG/MediaService/SmallScreen.jsp", smallScreenParams);
        AppLog.etag("HwVideo", ">>>>", smallUrl);
        Intent intent = new Intent("com.android.action.START_IPTV");
        intent.putExtra("jumpURL", smallUrl);
        context.sendBroadcast(intent);
        // Unlike full, this also tells MainHome that a set-top video window is active.
        MainHome.get().setHwVideo(true);
        isHwVideo = true;
        return true;
    }
    
    private static String getUrl(String epgUrl, String path, Map<String, Object> params) {
        StringBuilder url = new StringBuilder("http://")
              .append(getServerIP(epgUrl))
              .append(path);
        if (params == null) return url.toString();
        String u = url.toString();
        // Callers' paths contain no ?, so this branch is the one they take.
        if (!u.contains("?")) {
            url.append("?");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // Removes the trailing &; with an empty params map it removes the ? itself, leaving no
            // query string.
            url.deleteCharAt(url.length() - 1);
        } else {
            if (u.endsWith("?")) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
                url.deleteCharAt(url.length() - 1);
            } else if (u.endsWith("&")) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
                url.deleteCharAt(url.length() - 1);
            } else {
                // The URL already ends in a value, so each pair is prefixed with & instead of
                // being followed by one.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    url.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                }
            }
        }
        return url.toString();
    }
    
    
    private static String getServerIP(String epgUrl) {
        if (EmptyUtils.obj(epgUrl)) return "";
        String[] split = epgUrl.split("/");
        if (split.length > 2) return split[2];// host:port
        return "";
    }
    
    
    /**
     * @param jumpUrl EPG页面路径
     */
    public static void startEpgDetails(Context context, String jumpUrl) {
        String epgUrl = HwAidl.get().getEpgUrl();
        AppLog.etag("BST", "epgUrl = ", epgUrl);
        if (EmptyUtils.obj(epgUrl)) {
            ToastUtils.show("请求华为端口失败");
            return;
        }
        // Indexes the split directly, so epgUrl must contain at least two slashes.
        String epgIp = epgUrl.split("/")[2];
        String url = "http://" + epgIp + jumpUrl;
        AppLog.etag("BST", "bst = ", url);
        Intent intent = new Intent("com.android.action.START_IPTV");
        intent.putExtra("jumpURL", url);
        // Does not set isHwVideo, so the next onResume takes the home-page branch.
        context.sendBroadcast(intent);
    }
    
    
    /**
     * Logs the caller's message with the current GrapeContext focus, full-screen state and play
     * type.
     */
    public static void log(String log, int line, String name, String tag) {
        GrapeContext context = GrapeContext.curGrapeContext();
        AppLog.etag("hvVideo", log, "=====name:", name, "====line:", line, "===tag:", tag);
        AppLog.tag("hvVideo", "，\"focus\"：" + context.isFocus() +
              "，\"full\"：" + context.isFullScreen() +
              "，\"playType\"：" + context.getCurPlayType() +
              "，\"playType\"：" + context.getCurPlayType()
        );
    }
    
    public static void onResume() {
        // Set by full or small when the player was launched before the app went to the background.
        if (isHwVideo) {
            GrapeContext.curGrapeContext().setFullScreen(false);
            // Tells the current activity's bridge web view to leave full-screen VOD. Clearing the
            // flag afterwards means later resumes take the home branch.
            X5Help.newInstance().sentKeyMessageToWebView(new BackVodFullScreenMsg(), GrapeContext.curGrapeContext().getCurActivity().getBridgeWebView());
            isHwVideo = false;
        } else {
            // The home check answers through a callback; the key-event JSON for code 200 is sent
            // only when the home page is showing.
            MainHome.get().isHome(b -> {
                if (b) {
                    String json = KeyEventArgs.getKeyEventArgs(200);
                    X5Help.newInstance().sendJson(json);
                }
            });
        }
    }
}
