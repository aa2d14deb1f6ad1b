/*
 * Stores strings, booleans and serialized objects in Android SharedPreferences. The instance
 * methods work on one preferences file named by Constant.dataFile, which a lazily created
 * singleton opens once. The static saveObject and readObject take the file name as an argument.
 * They turn an object into bytes with Java serialization and store those bytes as an uppercase hex
 * string, which bytesToHexString and StringToBytes convert in both directions.
 */
package com.tellator.dacqapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharePreferenceUtil {
    private static SharePreferenceUtil instance;

    private Context m_obj_context;

    private SharedPreferences mSharePreference;

    /**
     * The first Context passed in creates the instance; contexts given on later calls are ignored.
     */
    public static SharePreferenceUtil getInstance(Context c) {
        if (instance == null) {
            instance = new SharePreferenceUtil(c);
        }
        return instance;
    }

    private SharePreferenceUtil(Context pContext) {
        m_obj_context = pContext;
        // Mode 0 is Context.MODE_PRIVATE.
        mSharePreference = m_obj_context.getSharedPreferences(Constant.dataFile, 0);
    }

    public String get(String pKey) {
        if (mSharePreference != null) {
            // A missing key gives "", so null is returned only when the preferences could not be
            // opened.
            String res = mSharePreference.getString(pKey, "");
            return res;
        }
        return null;
    }

    public void save(String pKey, String pValue) {
        if (mSharePreference != null) {
            Editor editor = mSharePreference.edit();
            editor.putString(pKey, pValue);
            // commit writes synchronously and blocks the calling thread until the value is stored.
            editor.commit();
        }
    }

    public boolean get4Boolean(String pKey, boolean defAutoConnect) {
        if (mSharePreference != null) {


            return mSharePreference.getBoolean(pKey, defAutoConnect);
        }

        return false;
    }

    public void save2Boolean(String pKey, boolean pValue) {
        if (mSharePreference != null) {
            Editor editor = mSharePreference.edit();
            editor.putBoolean(pKey, pValue);
            editor.commit();
        }
    }

    public void clear(String pKey) {
        if (mSharePreference != null) {
            Editor editor = mSharePreference.edit();
            editor.remove(pKey);
            editor.commit();
        }
    }

    /**
     * 保存对象
     *
     * @param context
     * @param key
     * @param Object
     */
    public static void saveObject(Context context, String key,
                                  Object Object, String SPTABLE) {
        try {
            Editor sp = context.getSharedPreferences(SPTABLE, 0).edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // The object must implement Serializable. Otherwise writeObject throws an IOException,
            // which is logged, and nothing is stored.
            oos.writeObject(Object); // 将对象放到OutputStream中
            byte[] bytes = baos.toByteArray(); // 将对象转换成byte数组，并将其转成16进制字符串
            String objStr = bytesToHexString(bytes);
            sp.putString(key, objStr);
            sp.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    /**
     * 读取对象
     *
     * @param context
     * @param key
     * @return
     */
    public static Object readObject(Context context, String key, String SPTABLE) {
        try {
            SharedPreferences sp = context.getSharedPreferences(SPTABLE, 0);
            // A missing key, an empty value, or any read or class-lookup error gives null.
            if (sp.contains(key)) {
                String objectVal = sp.getString(key, "");
                if (TextUtils.isEmpty(objectVal)) return null;
                byte[] buffer = StringToBytes(objectVal);
                ByteArrayInputStream baos = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(baos);
                return ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将byte[]转成16进制字符串
     *
     * @param src
     * @return
     */
    private static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a negative byte into a value from 0 to 255, so -1 becomes
            // "ff" rather than "ffffffff".
            String hexString = Integer.toHexString(0xFF & src[i]);
            if (hexString.length() < 2) {
                // Pads single-digit values, so byte 10 gives "0A" and every byte takes exactly two
                // characters.
                stringBuffer.append(0);
            }
            stringBuffer.append(hexString.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * 16进制字符串转成byte
     *
     * @param hexstr
     * @return
     */
    private static byte[] StringToBytes(String hexstr) {
        hexstr = hexstr.toUpperCase().trim();
        // An odd length cannot hold whole bytes, so null is returned; any non-hex character below
        // also returns null.
        if (hexstr.length() % 2 != 0) return null;
        byte[] byteDate = new byte[hexstr.length() / 2];
        for (int i = 0; i < hexstr.length(); i++) {
            int b0 = (int) hexstr.charAt(i);
            if (b0 >= (int) '0' && b0 <= (int) '9') b0 -= (int) '0';
            else if (b0 >= (int) 'A' && b0 <= (int) 'F')
                b0 = b0 - (int) 'A' + 10;
            else return null;
            // The first character of each pair is the high nibble.
            b0 *= 16;
            i++;
            int b1 = (int) hexstr.charAt(i);
            if (b1 >= (int) '0' && b1 <= (int) '9') b1 -= (int) '0';
            else if (b1 >= (int) 'A' && b1 <= (int) 'F')
                b1 = b1 - (int) 'A' + 10;
            else return null;
            b0 += b1;
            // i now points at the second character of the pair, so i / 2 is the pair's index. For
            // example, "7FC8" gives 7*16+15 = 127 at index 0, and 12*16+8 = 200, stored as -56, at
            // index 1.
            byteDate[i / 2] = (byte) b0;
        }
        return byteDate;
    }
}
