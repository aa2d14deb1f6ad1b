/*
 * Collects set-top-box identity and network details (firmware, IPTV account, MAC, IP, build
 * properties) and opens a vendor's network settings screen. Most getters pass a lambda to
 * spString, which writes any non-empty reading to the SpCfg store under a fixed key and falls back
 * to the stored value when the reading is empty. A value seen once therefore survives later failed
 * reads. Vendor branches switch on Glober.curHard, which is itself filled from getHard when Glober
 * loads. MAC lookup tries the wired interface before the Wi-Fi sources chosen by API level.
 */
package com.meldenor.iptv.util.system;

import android.app.Activity;
import android.app.DevInfoManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.sp.SpCfg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

//系统相关 工具类
public class SysUtils {
	/**
	 * Runs back and keeps its result in SpCfg under k: a non-empty reading is written and
	 * returned, and an empty or null one is replaced by the last stored value. Any exception from
	 * either step yields "". Example: if MAC was stored as "AABBCCDDEEFF" and a later read returns
	 * "", the stored string is returned. The result is never null.
	 */
	private static String spString(String k, Back<String> back) {
		String result;
		try {
			result = back.back();
			if (TextUtils.isEmpty(result))
			{
				result = SpCfg.getString(k);
			}else {
				SpCfg.put(k,result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return result == null ? "" : result;
	}

	public static String getFirmware() {
		// ZTE reads its own property. Huawei and every vendor not listed return "", which makes
		// spString fall back to the stored value. The listed vendors with empty branches fall
		// through to ro.build.version.incremental.
		return spString("FIRMWARE", () -> {//固件版本
			if (DUtils._equals(Glober.curHard, Glober.HARD_ZTE)) {//中兴固件版本
				return sysGet("ro.product.version.software");
			} else if (DUtils._equals(Glober.curHard, Glober.HARD_HUAWEI)) {//华为固件版本
				return "";
			} else if (DUtils._equals(Glober.curHard, Glober.HARD_Fiberhome)) {//烽火固件版本
			} else if (DUtils._equals(Glober.curHard, Glober.HARD_Skyworth)) {//创维固件版本
			} else if (DUtils._equals(Glober.curHard, Glober.HARD_Hisense)) {//海信固件版本
			} else if (DUtils._equals(Glober.curHard, Glober.HARD_Inspur)) {//浪潮固件版本
			} else if (DUtils._equals(Glober.curHard, Glober.HARD_BesTV)) {
			} else if (DUtils._equals(Glober.curHard, Glober.HARD_BeiEr)) {//贝尔固件版本
			} else if (DUtils._equals(Glober.curHard, Glober.HARD_TianYi)) {//天翼
			} else {
				return "";
			}
			return sysGet("ro.build.version.incremental");
		});
	}

	/**
	 * Calls the hidden static SystemProperties.get(String) by reflection, hence the null receiver;
	 * a missing property, an empty value or any reflection failure all give "".
	 */
	public static String sysGet(String propName) {
		try {
			Class<?> spClz = Class.forName("android.os.SystemProperties");
			Method method = spClz.getDeclaredMethod("get", String.class);

			String value = (String) method.invoke(null, propName);
			if (!TextUtils.isEmpty(value))
				return value;
		} catch (Exception e) {
			AppLog.out("Unable to read system properties");
		}
		return "";
	}

	//获取IPTV认证账号
	public static String getIptvAccount() {
		return spString("ACCOUNT", () -> {
			String account = "";
			if (DUtils._equals(Glober.curHard, Glober.HARD_ZTE)) {//中兴的IPTV认证账号
				// ZTE exposes the account through a system service named "data" cast to
				// DevInfoManager; a failing cast or a null service throws, which spString turns
				// into "".
				account = ((DevInfoManager) AppUtils.getApp().getSystemService("data")).getValue("Account");
			} else if (DUtils._equals(Glober.curHard, Glober.HARD_Fiberhome) || DUtils._equals(Glober.curHard, Glober.HARD_HUAWEI)
					|| DUtils._equals(Glober.curHard, Glober.HARD_Hisense) || DUtils._equals(Glober.curHard, Glober.HARD_RuiSiKangDa)
					|| DUtils._equals(Glober.curHard, Glober.HARD_Skyworth) || DUtils._equals(Glober.curHard, Glober.HARD_TianYi)) {//烽火、华为、海信等
				// The other listed vendors keep the account in a content provider of name/value
				// rows; the loop takes the value of the first row whose name is "username".
				Uri persistenceUri = Uri.parse("content://stbconfig/authentication");
				Cursor cursor = AppUtils.getApp().getContentResolver().query(persistenceUri, null, null, null, null);
				if (cursor == null) return account;//未找到
				while (cursor.moveToNext()) {
					if (DUtils._equals(cursor.getString(cursor.getColumnIndex("name")), "username")) {
						account = cursor.getString(cursor.getColumnIndex("value"));
						break;
					}
				}
				cursor.close();
			}
			// Vendors outside both branches keep "", as does a provider without a username row, so
			// spString returns the stored account for them.
			return account == null ? "" : account.trim();
		});
	}

	/**
	 * 获取Mac
	 */
	public static String getMac() {
		// Tries the wired address first, then a Wi-Fi source picked by API level: WifiInfo below
		// 23, the sysfs file at exactly 23, the interface list from 24 up. Colons are stripped and
		// letters uppercased, so "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". A null from every
		// source becomes the stored value in spString.
		return spString("MAC", () -> {
			String mac = "";
			mac = getMacAddress2();
			if (TextUtils.isEmpty(mac)) {
				if (Build.VERSION.SDK_INT < 23) {
					mac = getMacDefault();
				} else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
					mac = getMacFromFile();
				} else if (Build.VERSION.SDK_INT >= 24) {
					mac = getMacFromHardware();
				}
			}
			return mac = mac != null ? mac.replace(":", "").toUpperCase() : mac;
		});
	}


	/**
	 * Android  6.0 之前（不包括6.0）
	 */
	private static String getMacDefault() {
		String mac = "";
		// Returns null, not "", when the app, the Wi-Fi service or the connection info is
		// unavailable; getMac treats both as empty.
		if (null == AppUtils.getApp()) {
			return null;
		}

		WifiManager wifi = (WifiManager) AppUtils.getApp().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if (null == wifi) {
			return null;
		}
		WifiInfo info = null;
		try {
			info = wifi.getConnectionInfo();
		} catch (Exception e) {
		}
		if (null == info) {
			return null;
		}
		mac = info.getMacAddress();
		return mac = TextUtils.isEmpty(mac) ? mac : mac.toUpperCase(Locale.ENGLISH);


	}

	/**
	 * Android 6.0 系统获取Mac地址
	 */
	private static String getMacFromFile() {
		BufferedReader bufferedReader = null;
		String mac = null;
		try {
			// Only the first line of the wlan0 sysfs file is read; the result is null after an
			// IOException or when the file is empty.
			bufferedReader = new BufferedReader(new FileReader(
					new File("/sys/class/net/wlan0/address")));
			mac = bufferedReader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
		}
		return mac;
	}


	/**
	 * Supplier passed to spString; it declares no checked exceptions, and any runtime ones are
	 * caught there.
	 */
	public interface Back<T> {
		T back();
	}

	/**
	 * Android 7.0 及之后：通过 NetWorkInterface 获取
	 */
	private static String getMacFromHardware() {
		String assingMacaddress = "wlan0";
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				// Only wlan0 is considered, matched case-insensitively; if no such interface
				// exists the method returns null.
				if (!nif.getName().equalsIgnoreCase(assingMacaddress)) {
					continue;
				}
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}
				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// %02X on a byte formats its unsigned value, so -86 prints as AA; the trailing
					// colon is removed below, turning {0x0A, 0xFF} into "0A:FF".
					res1.append(String.format("%02X:", b));
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取IP
	 */
	public static String getIp() {
		return spString("IP", () -> {
					try {
						WifiManager wifiManager = (WifiManager) AppUtils.getApp().getApplicationContext()
								.getSystemService(Context.WIFI_SERVICE);
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();
						int ipAddress = wifiInfo.getIpAddress();
						AppLog.etag("System", "ip" + ipAddress);
						// Zero is treated as no Wi-Fi address, so the first usable interface
						// address is used instead; the catch below applies the same fallback to
						// failures such as a missing Wi-Fi service.
						if (ipAddress == 0) {
							return getLocalIp();
						} else {
							return int2ip(ipAddress);
						}
					} catch (Exception e) {
						AppLog.etag("System", " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage());
						return getLocalIp();
					}
				}
		);
	}

	/**
	 * 获取本地IP地址
	 */
	public static String getLocalIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first address, in enumeration order, that is neither loopback
					// nor link-local; this may be an IPv6 address.
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
		}
		return int2ip(0);
	}

	/**
	 * 将得到的int类型的IP转换为String类型
	 */
	private static String int2ip(int ip) {
		// Reads the int low byte first, so 0x0101A8C0 gives 192.168.1.1. Masking with 0xFF after
		// each shift drops sign extension for negative values.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
	}

	/**
	 * 网络设置
	 */
	public static void startNetSet(Activity activity) {
		ComponentName componetName;
		Intent intent = new Intent();
		if (DUtils._equals(Glober.curHard, Glober.HARD_ZTE)) {
			componetName = new ComponentName("com.android.settings", "com.android.settings.Settings");
			// Each branch sets an action twice; only the second, VIEW, is kept, and the explicit
			// component decides which settings activity opens.
			intent.setAction("android.settings.SETTINGS");
			intent.setAction("android.intent.action.VIEW");
			intent.setComponent(componetName);
		} else if (DUtils._equals(Glober.curHard, Glober.HARD_HUAWEI)) {
			componetName = new ComponentName("com.android.settings", "com.android.settings.c10.NetWorkActivity2");
			intent.setAction("android.settings.NETWORK_SETTINGS");
			intent.setAction("android.intent.action.VIEW");
			intent.setComponent(componetName);
		} else if (DUtils._equals(Glober.curHard, Glober.HARD_Fiberhome)) {
			componetName = new ComponentName("com.android.settings", "com.android.settings.fh.NetWorkActivity");
			intent.setAction("com.android.settings");
			intent.setAction("android.intent.action.VIEW");
			intent.setComponent(componetName);
		} else if (DUtils._equals(Glober.curHard, Glober.HARD_Skyworth)) {
			componetName = new ComponentName("com.skyworth.sksettingsbootguide", "com.skyworth.sksettingsbootguide.MainActivity");
			intent.setAction("com.skyworth.sksettingsbootguide");
			intent.setAction("android.intent.action.VIEW");
			intent.setComponent(componetName);
		} else if (DUtils._equals(Glober.curHard, Glober.HARD_Hisense)) {
			componetName = new ComponentName("com.android.settings", "com.android.settings.SettingsActivity");
			intent.setAction("com.android.settings");
			intent.setAction("android.intent.action.VIEW");
			intent.setComponent(componetName);
		} else if (DUtils._equals(Glober.curHard, Glober.HARD_BesTV)) {
			componetName = new ComponentName("com.android.smart.terminal.settings",
					"com.android.smart.terminal.settings.LaunchActivity");
			intent.setAction("com.android.smart.terminal.settings");
			intent.setAction("android.intent.action.VIEW");
			intent.setComponent(componetName);
		} else if (DUtils._equals(Glober.curHard, Glober.HARD_BeiEr)) {
			componetName = new ComponentName("com.android.smart.terminal.settings",
					"com.android.smart.terminal.settings.LaunchActivity");
			intent.setAction("com.android.smart.terminal.settings");
			intent.setAction("android.intent.action.VIEW");
			intent.setComponent(componetName);
		} else if (DUtils._equals(Glober.curHard, Glober.HARD_TianYi)) {
			componetName = new ComponentName("com.android.smart.terminal.settings",
					"com.android.smart.terminal.settings.LaunchActivity");
			intent.setAction("com.android.smart.terminal.settings");
			intent.setAction("android.intent.action.VIEW");
			intent.setComponent(componetName);
		} else {
			// Unknown vendors get no settings screen; for known ones startActivity is not guarded,
			// so a component absent from the device throws ActivityNotFoundException to the
			// caller.
			return;
		}
		activity.startActivity(intent);
	}

	//获取运营商
	public static String getOperator() {
		// Each of these property getters caches under its own key, so an unreadable property still
		// returns the last value seen.
		return spString("OPERATOR", () -> sysGet("ro.build.operator"));
	}

	//获取硬件信息
	public static String getHard() {
		return spString("HARD", () -> sysGet("ro.build.hard"));
	}

	//获取机顶盒型号
	public static String getEquipment() {
		return spString("EQUIPMENT", () -> sysGet("ro.build.equipment"));
	}

	//获取安卓版本号
	public static String getAndroid() {
		return spString("ANDROID", () -> sysGet("ro.build.android"));
	}

	//获取授权码
	public static String getLicence() {
		return spString("LICENCE", () -> sysGet("ro.build.licence"));
	}

	//获取CDN地址
	public static String getCdn() {
		return spString("CDN", () -> sysGet("ro.build.cdn"));
	}

	public static String getMacAddress2() {
		String mac = getLocalMacAddress();
		// The eth0 sysfs text is used directly when it has at least 12 characters, enough for six
		// hex pairs; otherwise the interface list is searched.
		if (!TextUtils.isEmpty(mac) && mac.length() >= 12) {
			return mac.replace(":", "");
		}
		try {
			Enumeration<NetworkInterface> nienum = NetworkInterface.getNetworkInterfaces();
			while (nienum.hasMoreElements()) {
				NetworkInterface ni = nienum.nextElement();
				String macName = ni.getDisplayName();
				// Only the interface whose display name is eth0 is used, and the loop stops after
				// it whether or not an address was found.
				if (macName == null || !DUtils._equals(macName, "eth0")) {
					continue;
				}
				mac = convertToMac(ni.getHardwareAddress());
				if (mac != null) {
					if (mac.startsWith("0:")) {
						mac = "0" + mac;
					}
					mac = mac.replace(":", "");
					// After colons are stripped, only the last 12 digits are kept, so a longer
					// hardware address loses its leading bytes.
					if (mac.length() >= 12) {
						int len = mac.length();
						mac = mac.substring(len - 12);
					}
				}
				break;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// If eth0 is not in the list, the short or null text from the sysfs file is returned
		// unchanged.
		return mac;
	}

	public static String getLocalMacAddress() {
		try {
			FileInputStream in = new FileInputStream("sys/class/net/eth0/address");
			byte[] address;
			String mac = null;
			address = new byte[8192];
			// A single read of up to 8192 bytes takes in the small sysfs file, and trim removes
			// its trailing newline; any failure, including a missing file, gives null.
			int len = in.read(address);
			if (len > 0) {
				mac = new String(address, 0, len, "utf-8");
			}
			in.close();
			return mac == null ? null : mac.trim();
		} catch (Exception e) {
			return null;
		}
	}

	private static String convertToMac(byte[] hardwareAddress) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hardwareAddress.length; i++) {
			// Bytes are signed: 0..15 are zero-padded, 16..127 are printed as is, and negatives
			// are shifted by 256, so -86 becomes "aa". Output is lowercase and colon-separated,
			// e.g. {0, -86} gives "00:aa".
			if (hardwareAddress[i] >= 0 && hardwareAddress[i] <= 15) {
				sb.append("0" + Integer.toHexString(hardwareAddress[i]));
			} else if (hardwareAddress[i] > 15) {
				sb.append(Integer.toHexString(hardwareAddress[i]));
			} else {
				sb.append(Integer.toHexString(256 + hardwareAddress[i]));
			}
			if (i != hardwareAddress.length - 1) {
				sb.append(":");
			}
		}
		return sb.toString();
	}

	//获取版本号
	public static int getVersionCode() {
		PackageManager packageManager = AppUtils.getApp().getPackageManager();
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(AppUtils.getApp().getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	// 获取版本号信息
	public static String getVersionName() {
		PackageManager packageManager = AppUtils.getApp().getPackageManager();
		// Stays null when the package lookup fails.
		String versionName = null;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(AppUtils.getApp().getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
