/*
 * Checks the server for a newer app build and downloads it, either at once or after the user
 * confirms. It also fetches images as bitmaps and saves remote files to disk. updateApk validates
 * the server reply, builds a GetApkParam from the current user and passes its JSON to download,
 * which runs the Apk helper behind a loading dialog. img and toFile each build an OkHttp client
 * with 30-second timeouts and enqueue the request, so their callbacks run on an OkHttp worker
 * thread.
 */
package com.meldenor.iptv.net;

import android.graphics.BitmapFactory;

import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.domain.UserInfo;
import com.meldenor.iptv.helpers.Apk;
import com.meldenor.iptv.net.Entity.GetApkParam;
import com.meldenor.iptv.net.Entity.UpdateBean;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.NetUtils;
import com.meldenor.iptv.util.json.Json;
import com.meldenor.iptv.util.ok.download.DownLoadLinstener;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.util.system.SysUtils;
import com.brivetor.oange.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.android.isprtv.library.framework.file.IoCloseUtils;

public class Download {
    public static void updateApk() {
        Net.updateApk(new Net.ICall()
        {
            @Override
            public void success(String data, String action) {
                // Replies for any other action are ignored.
                if(!DUtils.iEquals(action, "UPDATE_APK"))
                    return;

                UpdateBean updateBean = Json.fromJson(data, UpdateBean.class);
                // Stops on an unparsable reply or an rtCode that Net.isSuccess rejects.
                if(updateBean == null || !Net.isSuccess(() -> updateBean.rtCode))
                    return;

                AppLog.inet("updateApk", "更新应用");
                GetApkParam p = new GetApkParam();
                p.init(UserInfo.curUserInfo());
                String upgradeStatus = updateBean.data.type;
                p.upgradeType = updateBean.data.upgradeType;
                p.upgradeKeyID = updateBean.data.keyID;
                // Only a strictly newer server build continues: versionNo 13 against installed 12
                // proceeds, while 12 against 12 returns.
                int verCode = DUtils.toInt(updateBean.data.versionNo);
                if(verCode <= SysUtils.getVersionCode())
                    return;
                String reqArgs = Json.toJson(p);
                // A type of exactly Force downloads without asking; any other type shows the
                // update dialog first.
                if(DUtils._equals("Force", upgradeStatus)){
                    download(reqArgs, DUtils.toLng(updateBean.data.size));
                }else{
                    DlgMgr.updateDlg(v->{
                        // The dialog is closed on any click, and only the confirm button goes on
                        // to download.
                        DlgMgr.cancel("update");
                        if(v.getId() != R.id.confirmBtn){
                            return;
                        }
                        download(reqArgs, DUtils.toLng(updateBean.data.size));
                    });
                }
            }

            @Override
            public void error(int code, String msg, String action) {
            }
        });
    }

    private static void download(String reqArgs, long size){
        DlgMgr.loadingDlg(R.string.upgrading_hint);
        // The request JSON and the size reported by the server go to the Apk helper, which reports
        // back through the listener below.
        Apk.newInstance().updateApk(NetConstant.APK_LOAD, reqArgs, size, new DownLoadLinstener()
        {
            @Override
            public void start(long dataSize) {
            }

            @Override
            public void progress(long pro) {

            }

            @Override
            public void complete(String apkPath) {
                // The current package name is stored under the key APK_PACKAGE_NAME before the
                // install is attempted.
                SpCfg.put("APK_PACKAGE_NAME", AppUtils.getApp().getPackageName());
                // When silentUpdateApk returns true the loading dialog stays up; only a false
                // result closes it.
                if (!Apk.newInstance().silentUpdateApk()) {
                    DlgMgr.cancel("loadingPro");
                }

            }

            @Override
            public void fail(int code, String msg) {
                // A failed download closes the loading dialog and does nothing else.
                DlgMgr.cancel("loadingPro");
            }
        });
    }

    /**
     * Calls onFail with code 0 on a network error or an empty body. Otherwise it passes the
     * decoded bitmap to onSuccess, which is null if BitmapFactory cannot decode the bytes.
     */
    public static void img(String url,IDownload iDownload){
        NetUtils.okHttp((builder)->{
            return builder.readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();
        }).newCall(new Request.Builder()
                .url(url)
                .build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        iDownload.onFail(0,e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        byte[] b=response.body().bytes();
                        if (b==null||b.length<1){
                            iDownload.onFail(0,"未找到图片");
                            return;
                        }
                        iDownload.onSuccess(BitmapFactory.decodeByteArray(b, 0, b.length));
                    }
                });
    }

    /**
     * 保存文件
     * @param url
     * @param file
     */
    public static void toFile(String url, File file){
        // Without a target file nothing is requested.
        if(file == null){
            AppLog.etag("download", "文件获取失败");
            return;
        }

        String name = file.getName();
        // The given url first goes through NetConstant.imgUrl to get the address actually
        // requested.
        String uploadUrl = NetConstant.imgUrl(url);
        AppLog.etag("download", uploadUrl);
        NetUtils.okHttp((builder)->{
            return builder.readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();
        }).newCall(new Request.Builder()
                .url(uploadUrl)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.etag("download", "文件下载异常：", name);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // The body stream is taken before the status check, so the finally block still
                    // closes it on this early return. A non-success status leaves the file
                    // untouched.
                    if (!response.isSuccessful()) {
                        AppLog.etag("download", "文件下载异常：", name);
                        return;
                    }
                    fos = new FileOutputStream(file);
                    // Copies the body in chunks of up to 2048 bytes until read returns -1.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    AppLog.etag("download", "下载成功：", name);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.etag("download", "文件下载异常：", name);
                    // On any error the partly written file is deleted so no truncated copy
                    // remains.
                    file.delete();
                } finally {
                    IoCloseUtils.close(is, fos);
                }
            }
        });
    }

    /**
     * Result callback for img, which uses it raw: onSuccess gets a Bitmap, and onFail gets code 0
     * with a message.
     */
    public static interface IDownload<T>{
        void onSuccess(T t);
        void onFail(int code,String t);
    }
}
