package com.meldenor.iptv.net.Entity;

/**
 * 3A 登录结果
 */
public class LoginData {

    // 是否受理成功
    private boolean hasData;
    // 名单：Black / White
    private String inList;
    // 用户状态：normal ...
    private String status;
    private String groupingID;
    private String tokenCode;
    private String groupingCode;
    private String terminalNo;
    private String groupingName;
    private String cityKey;

    public boolean isHasData() {
        return hasData;
    }

    public String getInList() {
        return inList;
    }

    public String getStatus() {
        return status;
    }

    public String getGroupingID() {
        return groupingID;
    }

    public String getTokenCode() {
        return tokenCode;
    }

    public String getGroupingCode() {
        return groupingCode;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getGroupingName() {
        return groupingName;
    }

    public String getCityKey() {
        return cityKey;
    }
}
