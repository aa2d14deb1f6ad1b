package com.meldenor.iptv.net;

import com.meldenor.iptv.event.msg.ApkArgsData;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.apk.ApkUtils;
import com.brivetor.oange.R;

/**
 * @Description: 下载Apk
 */
public class DownApk
{
    public static void installAndDown(CommonActivity activity,String packageName,String appname,String url,String arg)
    {
        if (ApkUtils.isInstallApp(activity,packageName))
        {
            ApkUtils.openApk(activity,packageName,null,null);
        }else {
            DlgMgr.cfmDlg(activity,String.format("确认下载%s软件？",appname), R.string.cancel_load, R.string.cload, v->{
                // Only the OK button starts the download; any other button closes the dialog with
                // nothing queued.
                if (v.getId()==R.id.btnOk){
                    ApkArgsData data=new ApkArgsData();
                    data.setAppName(appname);
                    data.setUrl(args(packageName,appname,url,arg));
                    data.setSize(0L);
                    data.setPackageName(packageName);
                    data.setArgs(args(packageName,appname,url,arg));
                    DlgMgr.downLoadDlg(activity,data);
                }
            });
        }
    }

    private static String args(String packageName,String appname,String url,String arg){
        return "apk://$"+packageName+"$"+url+"$"+arg+"$"+appname;
    }
}
