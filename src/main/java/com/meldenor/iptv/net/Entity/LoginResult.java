package com.meldenor.iptv.net.Entity;

import com.google.gson.Gson;

/**
 * 3A 登录应答（/aaa/login），整体保存为 login.json
 */
public class LoginResult extends NetBaseResult {

    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public static LoginResult CreateForJson(String resBody) {
        try {
            return new Gson().fromJson(resBody, LoginResult.class);
        } catch (Exception ex) {
            return null;
        }
    }
}
