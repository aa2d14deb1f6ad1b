/*
 * Caches values read from a set-top-box data service behind one shared instance. HwBind's
 * connection callback passes the bound binder to putAll, which stores it and reads the user token,
 * IPTV account and EPG URL through getSTBData. Each getter then reads its key again from the
 * stored binder. After clear drops the binder, every getter returns null. HwBind.curHard decides
 * which of the two IDataAccess stubs wraps the binder.
 */
package com.meldenor.aidl;

import android.os.IBinder;

import com.meldenor.iptv.util.DUtils;
import com.talletia.thirdparty.dataaccess.IDataAccess;

public class HwAidl {
    
    /**
     * Creates the instance lazily; the second null check inside the class lock keeps two threads
     * that race the first call from each creating one.
     */
    public static HwAidl get() {
        if (hwAidl == null) {
            synchronized (HwAidl.class) {
                if (hwAidl == null) {
                    hwAidl = new HwAidl();
                }
            }
        }
        return hwAidl;
    }
    
    private static HwAidl hwAidl;
    
    private IBinder curAIDL;
    
    /**
     * 机顶盒颁发的 UserToken信息
     */
    private String userToken;
    /**
     * iptv的账号
     */
    private String iptvAccount;
    
    /**
     * EPG地址
     */
    private String epgUrl;
    
    
    private HwAidl() {
    }
    
    public String getUserToken() {
        userToken();
        return userToken;
    }
    
    public String getIptvAccount() {
        iptvAccount();
        return iptvAccount;
    }
    
    public String getEpgUrl() {
        epgUrl();
        return epgUrl;
    }
    
    /**
     * 清空绑定的服务
     */
    public void clear() {
        curAIDL = null;
        
    }
    
    /**
     * 从绑定的服务读取所有信息
     */
    public void putAll(IBinder aidl) {
        curAIDL = aidl;
        userToken = _stbData(aidl, "UserToken", null);
        iptvAccount = _stbData(aidl, "IPTVAccount", null);
        epgUrl = _stbData(aidl, "EPGURL", null);
    }
    
    /**
     * Returns null for a null binder or when the remote call throws; def is passed to the service
     * as its default value.
     */
    private String _stbData(IBinder iBinder, String key, String def) {
        if (iBinder == null) return null;
        try {
            if (DUtils.iEquals(HwBind.curHard, HwBind.HARD_ZTE)) {
                return IDataAccess.Stub.asInterface(iBinder).getSTBData(key, def);
            } else {
                return com.huawei.thirdparty.dataaccess.IDataAccess.Stub
                      .asInterface(iBinder).getSTBData(key, def);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private void userToken() {
        // 每次获取时重新从服务读取
        if (userToken != null || curAIDL != null) {
            userToken = _stbData(curAIDL, "UserToken", null);
        }
    }
    
    private void iptvAccount() {
        if (iptvAccount != null || curAIDL != null) {
            iptvAccount = _stbData(curAIDL, "IPTVAccount", null);
        }
    }
    
    private void epgUrl() {
        if (epgUrl != null || curAIDL != null) {
            epgUrl = _stbData(curAIDL, "EPGURL", null);
        }
    }
}
