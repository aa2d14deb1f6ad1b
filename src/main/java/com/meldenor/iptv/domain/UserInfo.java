/*
 * Holds the user and device identity in the static _curUserInfo. curUserInfo builds it on first
 * use, and again whenever the MAC is empty. On a TV set-top box it uses fixed values; otherwise it
 * uses SystemMgr's SystemInfo. Every build writes the object to "user.json". setLoginInfo copies
 * the login response onto that object and writes it again. toMap turns the fields into request
 * parameters. defUserInfo and unSerializeToFile return separate instances that do not replace the
 * shared one.
 */
package com.meldenor.iptv.domain;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.BuildRes;
import com.meldenor.iptv.constant.AppConstant;
import com.meldenor.iptv.event.data.DataProc;
import com.meldenor.iptv.model.BConfig;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.net.Entity.LoginData;
import com.meldenor.iptv.ui.frgmt.my.impls.SystemInfo;
import com.meldenor.iptv.ui.frgmt.my.impls.SystemMgr;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.util.system.SysUtils;

import java.util.HashMap;

public class UserInfo {

    private String tokenCode = null;
    private String userName;
    private String mac;
    private String deviceType = "STB";
    private String brand;
    private String model;
    private String siteCode;
    private String appKey;
    private String groupingID;
    /**
     * Read from BConfig when the object is constructed. setLoginInfo reads it again on a
     * successful login.
     */
    private String boxType = BConfig.get().boxType();
    private String terminalNo;
    private String inList;
    private String status;
    private String cdn;
    private String packageName;
    private String version;
    private String versionName;
    /**
     * The shared instance is assigned only in serUserInfo, and curUserInfo returns it. Gson skips
     * static fields, so it is not part of toJson or the file.
     */
    private static UserInfo _curUserInfo;
    private String licence;
    /**
     * "25" is also the default that setDacqApiInterval passes to HairUtils.text.
     */
    private String dacqApiInterval = "25";
    private String cityKey;
    private String groupingCode;
    private String groupingName;


    public String getGroupingName() {
        return groupingName;
    }

    public void setGroupingName(String groupingName) {
        this.groupingName = groupingName;
    }


    public String getGroupingCode() {
        return groupingCode;
    }

    public void setGroupingCode(String groupingCode) {
        this.groupingCode = groupingCode;
    }


    public String getCityKey() {
        return cityKey;
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }


    public String getDacqApiInterval() {
        return dacqApiInterval;
    }

    public void setDacqApiInterval() {
        String dft = "25";
        // Reads the interval from AppConfig as text, giving "25" to HairUtils.text as the default.
        this.dacqApiInterval = HairUtils.text(dft, () -> "" + AppConfig.getAppConfig().getDacqApiInterval());
    }

    public String getLicence() {
        return licence;
    }

    public String getVersion() {
        return version;
    }

    public String getBoxType() {
        return boxType;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getInList() {
        return inList;
    }

    public boolean isUserBlack() {
        return DUtils.iEquals("Black", inList);
    }

    public boolean isUserWhite() {
        return DUtils.iEquals("White", inList);
    }

    public boolean isNormal() {
        return DUtils.iEquals("normal", status);
    }

    public String getStatus() {
        return status;
    }

    public String getGroupingID() {
        return groupingID;
    }

    public String getCdn() {
        return cdn;
    }

    public String getPackageName() {
        return packageName;
    }

    public static void setLoginInfo(LoginData rd) {
        // Fetched before the null check, so even a null rd can trigger initUserInfo and its file
        // write.
        UserInfo user = UserInfo.curUserInfo();
        if (rd == null) return;
        // If there is no data, only inList and status are overwritten. The token, grouping and
        // other fields keep their earlier values, and nothing is written to the file.
        if (!rd.isHasData()) {
            // 受理失败或受理用户在黑名单中或非正常态
            user.inList = rd.getInList();
            user.status = rd.getStatus();
            return;
        }
        //受理成功且在白名单或正常态
        user.groupingID = rd.getGroupingID();
        user.tokenCode = rd.getTokenCode();
        // The grouping code goes to DataProc and is saved under "CITY_CODE" before the remaining
        // fields are copied.
        DataProc.userGropAcq(rd.getGroupingCode());
        SpCfg.put("CITY_CODE", rd.getGroupingCode());
        user.status = rd.getStatus();
        user.setDacqApiInterval();
        user.terminalNo = rd.getTerminalNo();
        user.boxType = BConfig.get().boxType();
        user.inList = rd.getInList();
        user.setGroupingName(rd.getGroupingName());
        user.setGroupingCode(rd.getGroupingCode());
        user.setCityKey(rd.getCityKey());
        // Written last, so the file holds every field set above.
        user.serializeToFile();
        AppLog.out("保存登录结果到文件成功");
    }


    public static BuildRes buildUserInfo() {
        try {
            UserInfo.initUserInfo();
            // Counts as success only when the shared instance exists and has a non-empty MAC. Any
            // exception from initialisation is returned inside BuildRes rather than thrown.
            boolean res = _curUserInfo != null && !EmptyUtils.obj(_curUserInfo.getMac());
            return new BuildRes(_curUserInfo, res);
        } catch (Exception e) {
            e.printStackTrace();
            return new BuildRes(e);
        }
    }

    public static UserInfo curUserInfo() {
        // An empty MAC triggers a rebuild on every call, and each rebuild rewrites "user.json".
        if (_curUserInfo == null || EmptyUtils.obj(_curUserInfo.getMac())) {
            UserInfo.initUserInfo();
        }
        return _curUserInfo;
    }

    private static void initUserInfo() {
        if (AppConstant.isTvStb()) {
            // Set-top boxes use fixed literal values. Only the package name, version code and
            // version name come from the running app.
            serUserInfo("000000000000@EXAMPLE", "000000000000", "STB",
                    "Androidhuawei", "3.0", "telecomS",
                    "000000000000@EXAMPLE_000000000000", "appKey", "", "1",
                    AppUtils.getApp().getApplicationInfo().packageName,
                    SysUtils.getVersionCode() + "", SysUtils.getVersionName(), "3");
        } else {
            SystemInfo info = SystemMgr.build();
            // The SystemInfo app id is passed both as appKey and as packageName.
            serUserInfo(info.getAccountInfo(), info.getMac(), info.getDeviceType(), info.getManufacturer(),
                    info.getModel(), info.getSiteCode(), info.getTokenCode(), info.getAppId(), info.getGroupingId(),
                    info.getCdn(), info.getAppId(), info.getApkVersion(),
                    info.getApkVersionName(), info.getLicence());

        }
        // Every initialisation writes the file, even when nothing changed.
        _curUserInfo.serializeToFile();

    }

    private static void serUserInfo(String userName, String mac, String deviceType, String brand, String model,
                                    String siteCode, String tokenCode, String appKey,
                                    String groupingID, String cdn, String packageName, String version,
                                    String versionName, String licence) {
        if (_curUserInfo == null) {
            // The first call constructs the object. Later calls overwrite it in place, so
            // references held elsewhere see the new values. inList, status, terminalNo and the
            // grouping name, code and city key keep their login values.
            _curUserInfo = new UserInfo(userName, mac, deviceType, brand, model, siteCode,
                    tokenCode, appKey, groupingID, cdn, packageName, version, versionName, licence);
        } else {
            // An empty user name falls back to the MAC here, but not in the constructor path.
            _curUserInfo.userName = EmptyUtils.obj(userName) ? mac : userName;
            _curUserInfo.mac = mac;
            _curUserInfo.deviceType = deviceType;
            _curUserInfo.brand = brand;
            _curUserInfo.model = model;
            _curUserInfo.siteCode = siteCode;
            _curUserInfo.tokenCode = tokenCode;
            _curUserInfo.appKey = appKey;
            _curUserInfo.groupingID = groupingID;
            _curUserInfo.cdn = cdn;
            _curUserInfo.packageName = packageName;
            _curUserInfo.version = version;
            _curUserInfo.versionName = versionName;
            _curUserInfo.licence = licence;
        }
        // The interval is re-read from AppConfig on every initialisation.
        _curUserInfo.setDacqApiInterval();
    }

    /**
     * Builds a fresh instance that is neither stored nor written to file. Its interval stays at
     * "25" because setDacqApiInterval is never called.
     */
    public static UserInfo defUserInfo() {
        SystemInfo info = SystemMgr.build();
        return new UserInfo(info.getAccountInfo(), info.getMac(), info.getDeviceType(), info.getManufacturer(),
                info.getModel(), info.getSiteCode(), info.getTokenCode(), info.getAppId(), info.getGroupingId(),
                info.getCdn(), info.getAppId(), info.getApkVersion(), info.getApkVersionName(), info.getLicence());
    }


    /**
     * Private; instances come from serUserInfo, defUserInfo or Gson reading "user.json".
     */
    private UserInfo(String userName, String mac, String deviceType, String brand, String model, String siteCode,
                     String tokenCode, String appKey, String groupingID, String cdn, String packageName, String version,
                     String versionName, String licence) {
        this.userName = userName;
        this.mac = mac;
        this.deviceType = deviceType;
        this.brand = brand;
        this.model = model;
        this.siteCode = siteCode;
        this.tokenCode = tokenCode;
        this.appKey = appKey;
        this.groupingID = groupingID;
        this.cdn = cdn;
        this.packageName = packageName;
        this.version = version;
        this.versionName = versionName;
        this.licence = licence;
    }

    public String getUserName() {
        return userName;
    }


    public String getMac() {
        return mac;
    }


    public String getDeviceType() {
        return deviceType;
    }


    public String getBrand() {
        return brand;
    }


    public String getModel() {
        return model;
    }


    public String getSiteCode() {
        return siteCode;
    }

    public String getTokenCode() {
        return tokenCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public void serializeToFile() {
        // Saved under "user.json". unSerializeToFile reads the same name back into a new object,
        // which does not replace _curUserInfo.
        Comm.wJson("user.json", this);
    }

    public static UserInfo unSerializeToFile() {

        return Comm.toBean("user.json", UserInfo.class);
    }

    @Override
    public String toString() {
        // Leaves out licence, the interval, the city key and the grouping code and name.
        return "UserInfo{" +
                "userName='" + userName + '\'' +
                ", mac='" + mac + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", siteCode='" + siteCode + '\'' +
                ", groupingID='" + groupingID + '\'' +
                ", boxType='" + boxType + '\'' +
                ", terminalNo='" + terminalNo + '\'' +
                ", inList='" + inList + '\'' +
                ", status='" + status + '\'' +
                ", cdn='" + cdn + '\'' +
                ", packageName='" + packageName + '\'' +
                ", version='" + version + '\'' +
                ", versionName='" + versionName + '\'' +
                ", tokenCode='" + tokenCode + '\'' +
                ", appKey='" + appKey + '\'' +
                '}';
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> res = new HashMap<>();
        // Writes the MAC fallback back into the field itself, so after this call an empty userName
        // stays replaced by the MAC.
        userName = EmptyUtils.obj(userName) ? mac : userName;
        // The map carries no licence, interval, city key or grouping code and name; null fields
        // become null values.
        res.put("tokenCode", tokenCode);
        res.put("appKey", appKey);
        res.put("userName", userName);
        res.put("mac", mac);
        res.put("deviceType", deviceType);
        res.put("brand", brand);
        res.put("model", model);
        res.put("siteCode", siteCode);
        res.put("groupingID", groupingID);
        res.put("boxType", boxType);
        res.put("terminalNo", terminalNo);
        res.put("inList", inList);
        res.put("status", status);
        res.put("cdn", cdn);
        res.put("packageName", packageName);
        res.put("version", version);
        res.put("versionName", versionName);
        return res;
    }
}
