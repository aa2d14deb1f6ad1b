/*
 * Opens another app at the page's request. init parses the JSON into LoadApkBean and keeps its
 * ApkArgsData. procMessage turns the args string into launch parameters, then starts the app if
 * its package is installed or otherwise asks the user to confirm a download.
 */
package com.meldenor.iptv.event.imp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meldenor.iptv.domain.LoadApkBean;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.ApkArgsData;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.apk.ApkUtils;
import com.meldenor.iptv.video.XMediaPlayer;
import com.brivetor.oange.R;

import java.util.HashMap;
import java.util.Map;

public class GotoApk implements IWebViewMessageProc {

    /**
     * Null when parsing failed, in which case procMessage does nothing.
     */
    ApkArgsData argsData;

    @Override
    public void init(JSRequest jsRequest) {
        AppLog.out("第三方应用：", jsRequest.getJson());
        try {
            LoadApkBean loadApkBean = new Gson().fromJson(jsRequest.getJson(), LoadApkBean.class);
            argsData = loadApkBean.data;
            // A missing app name falls back to the request id, which then appears in the download
            // prompt.
            if (TextUtils.isEmpty(argsData.getAppName())) argsData.setAppName(loadApkBean.id);
        } catch (Exception e) {
            // Any parse failure, including a null data field making getAppName throw, leaves
            // argsData null.
            argsData = null;
        }

    }

    @Override
    public String procMessage(CommonActivity activity, XMediaPlayer mediaPlayer) {
        if (argsData != null) {
            start(activity, argsData);
        }
        return "";
    }

    /**
     * 启动第三方应用，未安装时提示下载
     *
     * @param activity  当前界面
     * @param argsData 应用参数
     */
    private void start(CommonActivity activity, ApkArgsData argsData) {
        String pkg = argsData.getPackageName();
        // Built before the install check, though only the launch uses it. Null args give a null
        // map.
        Map<String, String> map = toMap(argsData.getArgs());
        if (ApkUtils.isInstallApp(activity, pkg)) {
            ApkUtils.openApk(
                    activity,
                    pkg,
                    argsData.getClassName(),
                    map);
            return;
        }

        // The prompt shows the app name, and the download dialog opens only when the clicked view
        // is the OK button.
        DlgMgr.cfmDlg(activity, String.format("确认下载%s软件？", argsData.getAppName()),
                R.string.cancel_load, R.string.cload, v -> {
                    if (v.getId() == R.id.btnOk) {
                        DlgMgr.downLoadDlg(activity, argsData);
                    }
                });
    }

    //将文本转换成Map参数集合。
    private Map<String, String> toMap(String msg) {
        if (msg == null) return null;
        // For "a=1&b= 2&=x&c" the map gets a="1", b="2" and c="". "=x" is skipped because its key
        // is empty.
        String[] datas = msg.split("&");
        Map<String, String> objectMap = new HashMap<>();
        for (String data : datas) {
            // Limit 2 splits only at the first "=", so "k=u=v" gives k="u=v".
            String[] keyValue = data.split("=", 2);
            if (keyValue[0] == null || keyValue[0].trim().length() < 1) continue;
            // A repeated key keeps its last value because put overwrites.
            objectMap.put(keyValue[0].trim(),
                    keyValue.length < 2 || keyValue[1] == null ? "" : keyValue[1].trim());
        }
        return objectMap;
    }
}
