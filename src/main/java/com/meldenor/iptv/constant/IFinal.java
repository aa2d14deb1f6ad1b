/*
 * Groups the app's string and int constants into nested interfaces, so each is reached by a
 * qualified name such as IFinal.fJson.ASSETS_HIS. FileDir builds every storage directory from the
 * one IPTV root. fJson holds JSON file names and TagH holds string tags. _3A and lFee hold int
 * codes, Sp holds key strings and FName holds image file names.
 */
package com.meldenor.iptv.constant;

public interface IFinal {
    /**
     * Each directory path is IPTV plus a slash and a subfolder, so changing IPTV moves all five
     * folders together; JSON, for example, is IPTV + "/jsons".
     */
    interface FileDir {

        String IPTV = "hndx";

        String JSON = IPTV + "/jsons";

        String FILE = IPTV + "/files";

        String IMG = IPTV + "/imgs";

        String ERRO = IPTV + "/erros";

        String APK = IPTV + "/apks";
    }

    /**
     * These are bare file names with no directory. ASSETS_HIS is the file AssetPlayDataList reads
     * and writes its playback history through.
     */
    interface fJson {
        String INIT = "init.json";

        String CONFIG = "config.json";

        String USER = "user.json";

        String NET = "net.json";

        String TNET="devnet.json";

        String NETS = "nets.json";

        String TNETS="devnets.json";

        String RUN_DATA = "runData.json";

        String CHANNEL_DATA = "channelData.json";

        String TOP_MENU="topMenu.json";

        String BILL_APPOINTMENTS="bllAppointments.json";//预约节目记录

        String BOOK_MARK="bookmark.json";

        String CHANNEL_HIS="channelHis.json";

        String ASSETS_HIS="assetsHis.json";

        String DNET="dbgnet.json";

        String DNETS="dbgnets.json";

//        md5计费
        String MD5_BILL="md5Bill.json";

        String KEEP="keep.json";
        //        鉴权
        String LOGIN_3A="login.json";

        String H5_EPG_PAGE="h5EpgPage.json";


        String SEACH_ASSET="seachAsset.json";

        String BUY_LIVE="buyLive.json";

        String  CHANNEL_TYPE="channelType.json";//频道type

    }

    interface TagH {
        String loadingView = "loadingView";

        String updateMenu = "updateMenu";// 更新菜单目录

        String channelRefrush = "channelRefrush";// 刷新该页面频道数据

        String initDetail = "initDetail"; //从直播详情页面刷新

        String netDlg = "netDlg";// 网络链接提示子  刷新后关闭弹框

        String initH5 = "initH5";// 刷新 h5

        String channelUp = "channelUp";// 首页直播上下切换命令后，快速出现，五秒钟后消失 快速消失

        String findChannel = "findChannel";// 查询频道

        String liveRecomm = "liveRecomm"; // 首页直播 频道 虚焦恢复

        String homeFrgmtHide = "homeFrgmtHide"; // 首页直播 频道

        String liveFocus = "liveFocus";// 首页直播 频道

        String liveTimeFocus = "liveTimeFocus";// 首页直播 预约 获得焦点

        String liveTimePro = "liveTimePro";// 直播预约时间进度条 五秒钟消失

        String liveBack = "liveBack";// 首页直播

        String initWebView = "initWebView";
    }

    /**
     * The values are spread out rather than consecutive (0, 1, 3, 5, 7, 9, 11, 99, 200), so code
     * comparing them must use these names and not assume a range.
     */
    public interface _3A{
        int LOCAL =0;

        int F_LOCAL=1;

        int F_UNKNOWN=99;

        int F_DOWNTIM=3;

        int F_LOGOUT=5;

        int F_STATU=7;

        int F_BLACK=9;

        int F_NORMAL=11;

        int NET=200;
    }



    interface Sp {

        String DEF = "oange";

        String apkPackageName = "APK_PACKAGE_NAME";

        String isDetails = "IS_DETAILS";

        String cityCode = "CITY_CODE";

        String b_isPauseImg = "IS_PAUSE_IMG";
    }

    interface FName {
        String ADIMG = "adimg.png";

        String RUNIMG = "runimg.jpg";
    }

    //    回放观看条件
    interface lFee{
//        00：无需付费
        int no=0;
//        01：可订购试看
        int buy=1;
//        02：可订购全看
        int buyNo=2;
    }


}
