package com.meldenor.iptv.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldenor.iptv.event.msg.ApkArgsData;
import com.meldenor.iptv.helpers.Apk;
import com.meldenor.iptv.helpers.file.FileMgr;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.NetUtils;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.ToastUtils;
import com.meldenor.iptv.util.anim.AnimUtil;
import com.meldenor.iptv.util.ok.download.DownLoadCall;
import com.meldenor.iptv.util.ok.download.DownLoadLinstener;
import com.meldenor.iptv.util.sp.SpCfg;
import com.brivetor.oange.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import org.android.isprtv.library.framework.handler.Ui;

public class DownlLoadDlg extends Dialog implements View.OnClickListener, DownLoadLinstener {
    private String packageName;
    private String md5;
    private TextView tvDLLoadTitle, tvDLLoad;
    private long fSize;
    private ProgressBar pbDLLoad;
    private ApkArgsData apkArgsData;

    public DownlLoadDlg( Context context, ApkArgsData apkArgsData) {
        super(context, R.style.MeDlg);
        this.apkArgsData = apkArgsData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSet();
        setContentView(R.layout.dlg_loadapk);
        tvDLLoadTitle = findViewById(R.id.tvDLLoadTitle);
        tvDLLoad = findViewById(R.id.tvDLLoad);
        pbDLLoad = findViewById(R.id.pbDLLoad);
        pbDLLoad.setMax(100);
        pbDLLoad.setProgress(0);
        View btnDLLoad = findViewById(R.id.btnDLLoad);
        btnDLLoad.setOnClickListener(this);
        packageName = apkArgsData.getPackageName();
        tvDLLoadTitle.setText(String.format("%s软件正在下载，请耐心等待!", apkArgsData.getAppName()));
        _url(apkArgsData.getUrl(), new Iurl() {
            @Override
            public void cancel() {
                ToastUtils.show("下载地址获取失败");
                dismiss();
            }

            @Override
            public void url(String strUrl) {
                ThreadUtils.thread(() -> {
                    fSize = getFSize(strUrl);
                    Apk.newInstance().downLoadApk(strUrl, fSize, DownlLoadDlg.this);
                });
            }

            @Override
            public void md5(String strMd5) {
                md5 = strMd5;
            }

            @Override
            public void packageName(String strPkName) {
                DownlLoadDlg.this.packageName = strPkName;
            }

            @Override
            public void apkName(String strAppName) {
                tvDLLoadTitle.setText(String.format("%s软件正在下载，请耐心等待!", strAppName));
            }
        });
    }

    private long getFSize(String url) {
        return (long) NetUtils.httpURL(0L,url, httpURLConnection -> {
            long fLenth = 0;
            try {
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();
                fLenth = httpURLConnection.getContentLength();
                httpURLConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fLenth;
        });
    }

    private void initSet() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    @Override
    public void onClick(View v) {
        DownLoadCall.cancel(apkArgsData.getAppName());
        FileMgr.clearApk();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AnimUtil.stopObjct();
    }

    @Override
    public void start(long nowLoadPos) {
        if (tvDLLoad != null) tvDLLoad.post(() -> tvDLLoad.setText("开始下载"));
    }

    @Override
    public void progress(long progress) {
        if (pbDLLoad != null) pbDLLoad.post(() -> {
            int progress2 = (int) HairUtils.obj(100, () -> (int) (progress * 100 / fSize));
            progress2 = progress2 > 100 ? 100 : progress2;
            pbDLLoad.setProgress(progress2);
            tvDLLoad.setText(String.format("已下载%d%%", progress2));
        });
    }

    @Override
    public void complete(String strApkPath) {
        Ui.run(() -> {
            try {
                dismiss();
                if (!EmptyUtils.obj(md5) && !isMd5Verified(strApkPath, md5)) {
                    ToastUtils.show("应用不匹配，安装失败");
                    FileMgr.clearApk();
                    return;
                }
                ToastUtils.show(String.format("%s应用正在安装中，请稍后", apkArgsData.getAppName()));
                if (!DUtils._equals(SpCfg.getString("APK_PACKAGE_NAME"), AppUtils.getApp().getPackageName())) {
                    SpCfg.put("APK_PACKAGE_NAME", packageName);
                }
                if (!Apk.newInstance().slientApk(strApkPath, packageName)) {
                    ToastUtils.show("应用安装失败");
                }
            } catch (Exception e) {
                ToastUtils.show(e.getMessage());
                FileMgr.clearApk();
            }
        });
    }

    @Override
    public void fail(int e, String error) {
        Ui.run(() -> {
            ToastUtils.show(error);
            DlgMgr.cancel("downLoad");
        });
    }
    private interface Iurl {
        void cancel();

        void url(String url);

        void md5(String md5);

        void packageName(String packageName);

        void apkName(String apkName);
    }

    private void _url(String sUrl, Iurl iurl) {
        if (EmptyUtils.obj(sUrl)) {
            iurl.cancel();
            return;
        }
        String[] urls = sUrl.split("\\$");
        if (urls.length > 4 && urls[0].startsWith("apk://")) {
            iurl.packageName(urls[1]);
            iurl.url(urls[2]);
            iurl.md5(urls[3]);
            iurl.apkName(urls[4]);
        } else if (urls[0].startsWith("http://") || urls[0].startsWith("https://")) {
            iurl.url(urls[0]);
        } else {
            iurl.cancel();
        }
    }

    private boolean isMd5Verified(String strApkPath, String md5) {
        return DUtils.iEquals(_fileMD5(strApkPath), md5);
    }

    private String _fileMD5(String file) {
        File apk = new File(file);
        if (!apk.isFile()) return null;
        StringBuffer re = null;
        try {
            char[] intToHex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            MappedByteBuffer byteBuffer = new FileInputStream(apk).getChannel().map(FileChannel.MapMode.READ_ONLY, 0, apk.length());
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(byteBuffer);
            byte[] byteArray = md.digest();
            int l = byteArray.length;
            re = new StringBuffer(l * 2);
            for (int i = 0; i < l; i++) {
                char c0 = intToHex[(byteArray[i] & 0xf0) >> 4];
                char c1 = intToHex[byteArray[i] & 0x0f];
                re.append(c0);
                re.append(c1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re.toString();
    }
}
