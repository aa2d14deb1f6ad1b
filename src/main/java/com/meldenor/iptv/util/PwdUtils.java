/*
 * Turns strings into a lowercase hex MD5 digest and converts them to and from Base64 text over
 * UTF-8 bytes.
 */
package com.meldenor.iptv.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描述：加密 解密 工具 类
 */
public class PwdUtils {

    /**
     * md5加密
     */
    public static String encodeMd5(String josnString) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            // Hashes the bytes in the platform default charset; a null argument throws
            // NullPointerException.
            byte[] digest = md.digest(josnString.getBytes());
            StringBuilder sb = new StringBuilder();
            int len;
            for (byte b : digest) {
                //获取低八位有效值
                len = b & 0xff;
                // 转化为16进制
                String hexString = Integer.toHexString(len);
                // Pads single-digit values so each byte gives two hex characters and the result is
                // 32 long, e.g. byte 0x0A gives "0a", and byte -1 gives "ff" after masking to 255.
                if (hexString.length() < 2) {
                    sb.append("0");
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String encodeBase64(String str) {
        String result = "";
        try {
            if (null == str)
                return result;
            byte[] bt = str.getBytes("utf-8");
            // NO_WRAP keeps the output on one line, e.g. "hi" encodes to "aGk="; null input
            // returns "".
            result = new String(Base64.encode(bt, Base64.NO_WRAP), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decodeBase64(String str) {
        String result = "";
        try {
            if (null == str)
                return result;
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which this
            // catch does not handle.
            result = new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
