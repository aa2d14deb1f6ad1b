/*
 * Date, time, screen-size and network helpers used across the UI. Durations in milliseconds are
 * formatted as an instant in GMT, so the clock fields read directly as hours, minutes and seconds.
 * Calendar dates are worked out from the current time with Calendar and printed through
 * SimpleDateFormat patterns, falling back to "yyyy-MM-dd HH:mm:ss" when a pattern is null. Video
 * window sizes are scaled from layout coordinates by the screen width against BConfig's zoom
 * width. GetPlayUrl keeps a static round-robin index shared by all callers.
 */
package com.meldenor.iptv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBillTimeData;
import com.meldenor.iptv.event.IWindowPos;
import com.meldenor.iptv.model.BConfig;
import com.meldenor.iptv.video.VideoSize;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CommUtil {

	/*获取时间，HH，时间，mm分钟，ss秒*/
	public static String getShowTimeStringByEnd(int time) {
		// time is in milliseconds; GMT keeps the device time zone from shifting the hour, e.g.
		// 3723000 prints 01:02:03.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return sdf.format(time);
	}
	/*获取时间，HH，时间，mm分钟，ss秒*/
	public static String getShowTime(int time) {
		SimpleDateFormat sdf;
		// Under one hour gives mm:ss (125000 prints 02:05); one to ten hours drops the leading
		// hour zero (3723000 prints 1:02:03); ten hours or more uses HH:mm:ss.
		if (time >= 3600000 && time < 36000000)
			sdf = new SimpleDateFormat("H:mm:ss");
		else if (time < 3600000)
			sdf = new SimpleDateFormat("mm:ss");
		else
			sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return sdf.format(time);
	}

	/*px转dip*/
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest value instead of truncating, e.g. 31 px at density 2.0
		// gives 15.5 + 0.5 = 16.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction, e.g. 10 dip at density 1.5 gives 15.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int getWindowWidth() {
		WindowManager wm = (WindowManager) AppUtils.getApp().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// Reads the size of the default display through the Application context, so no Activity is
		// needed.
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	private static float getZoom(Context context) {
		// Ratio of the real screen width to the configured layout width, capped at 1 so video is
		// only shrunk, never enlarged; a 1280 px screen against 1920 gives about 0.667.
		float zoom = context.getResources().getDisplayMetrics().widthPixels / (float) BConfig.get().getZoom();
		if (zoom > 1)
			zoom = 1;
		return zoom;
	}
	private static float topZoom(Context context) {
		// Same capping, but against a fixed 1920 width; only the top offset uses it.
		float zoom = context.getResources().getDisplayMetrics().widthPixels /1920f;
		if (zoom > 1)
			zoom = 1;
		return zoom;
	}
	public static VideoSize getVideoSize(Context context, IWindowPos info) {
		float zoom = getZoom(context);
		// Takes 2 px off each side before scaling, e.g. width 404 at zoom 0.5 becomes 200, and
		// left 10 becomes (10 + 2) * 0.5 = 6.
		int width = Math.round((info.getWidth() - 4) * zoom);
		int height = Math.round((info.getHeight() - 4) * zoom);
		int left = Math.round((info.getLeft() + 2) * zoom);
		int top = Math.round((info.getTop() + 2)* topZoom(context));
		return new VideoSize(width, height, left, top);
	}

	/*将String转换成data日期格式*/
	public static Date toDate(String strDate) {
		Date date = null;
		try {
			java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// An unparseable string only prints the stack trace, and the method returns null.
			date = sdf.parse(strDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date toDate(String strDate, String s) {
		Date date = null;
		try {
			// A null pattern falls back to the full date-time pattern.
			java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(s != null ? s : "yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(strDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String printDate(Date weeksEndData, int second, String strFormat) {
		Calendar c = Calendar.getInstance();
		c.setTime(weeksEndData);
		// Sets the seconds field instead of adding to it; lenient Calendar rolls the excess into
		// minutes, so -360 gives six minutes before the start of that minute, e.g. 13:29:00 prints
		// 13:23.
		c.set(Calendar.SECOND, second);
		String sFormat = strFormat;
		if (strFormat == null)
			sFormat = "yyyy-MM-dd HH:mm:ss";
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(sFormat);
		return sdf.format(c.getTime());
	}

	public static String printDate(int second, String strFormat) {
		Calendar c = Calendar.getInstance();
		// Same field rule, applied to the current time.
		c.set(Calendar.SECOND, second);
		String sFormat = strFormat;
		if (strFormat == null)
			sFormat = "yyyy-MM-dd HH:mm:ss";
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(sFormat);
		return sdf.format(c.getTime());
	}

	public static String changeTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String time = format.format(date);

		return time;
	}

	public static Date addData(int second) {
		java.util.Date date = new java.util.Date();
		// A true offset from now in seconds; 1000L keeps the product in long.
		date.setTime(date.getTime() + second * 1000L);
		return date;
	}

	public static Date addDate(int second) {
		Calendar c = Calendar.getInstance();
		// Unlike addData, this sets the seconds field of now, so 90 gives the next minute at 30
		// seconds past, not now plus 90 seconds.
		c.set(Calendar.SECOND, second);
		return c.getTime();
	}

	/*获取格式化日期时间字符串*/
	public static String getDataTimeByDataAcr() {
		// Compact timestamp of the current moment with no separators.
		return formatDate(new Date(), "yyyyMMddHHmmss");
	}

	/*截取时间*/
	public static String curtData(String date) {
		// The argument is used as a format pattern, not a date; the output is always the current
		// time.
		String strFormat = date;
		if (date == null)
			strFormat = "yyyy-MM-dd HH:mm:ss";
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(strFormat);
		return sdf.format(new java.util.Date()).toString();
	}

	/*移除指定字符串*/
	public static String saveText(String text, String... a) {
		String result = text;
		for (String s : a) {
			// Each entry is treated as a regular expression, so characters such as '.' or '(' act
			// as regex syntax.
			result = result.replaceAll(s, "");
		}
		return result;
	}

	/*校验日期*/
	public static boolean equalsBillDate(Date day) {
		if (day != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(day);
			// Shifts the given time back one minute and compares at minute precision, so the
			// result is true only during the minute before day, e.g. day at 13:29 matches while
			// the clock reads 13:28.
			c.add(Calendar.MINUTE, (0 - 1));
			Date time = c.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String now = sdf.format(new Date());
			String date = sdf.format(time);
			return DUtils._equals(now, date);
		}
		return false;
	}

	public static void main(String[] args) {
		// Sample entry point that prints the results of equalsBillDate and printDate to standard
		// output.
		Date date = CommUtil.toDate("2019-11-1 13:29:00");
		System.out.println(CommUtil.equalsBillDate(date));
		System.out.println(printDate(date, (0 - 6 * 60), "HH:mm"));
		System.out.println(printDate(date, (6 * 60), "HH:mm"));
	}

	/**
	 * 格式化时间
	 */
	public static String formatDate(Date date, String strFormat) {
		String sFormat = strFormat;
		if (strFormat == null)
			sFormat = "yyyy-MM-dd HH:mm:ss";
		// A null date gives an empty string, not null.
		String dataStr = "";
		if (date != null) {
			java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(sFormat);
			dataStr = sdf.format(date).toString();
		}
		return dataStr;
	}

	public static String getFileNameStringDate(String path) {
		// Returns the ten characters ending five before the end, e.g. a 20-character path yields
		// characters 5 to 14; paths shorter than 15 come back unchanged.
		if (path != null && path.length() >= 15)
			return path.substring(path.length() - 15, path.length() - 5);
		return path;
	}

	public static boolean containsListItem(List<String> dateStr, String code) {
		// A null or blank code returns false before the list is looked at.
		if (dateStr != null && code != null && code.trim().length() >= 1) {
			for (String key : dateStr) {
				// Substring match, so an empty list entry matches any code; findDateStringHelp
				// instead requires an exact trimmed match.
				if (code.contains(key)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean findDateStringHelp(List<String> dateStr, String code) {
		if (dateStr != null && code != null && code.trim().length() >= 1) {
			for (String key : dateStr) {
				if (DUtils._equals(code, key)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取 当前日期及前六天的日期
	 */
	public static List<String> getDateString() {
		List<String> ret = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < 7; i++) {
			// The Calendar is reset to now on every pass, so each offset counts from today rather
			// than piling up; the list starts with today followed by the six days before it.
			c.setTime(new Date());
			c.add(Calendar.DAY_OF_YEAR, -i);
			Date date = c.getTime();
			ret.add(sdf.format(date));
		}
		return ret;

	}

	/**
	 * 获取 当前日期及 及days 天前
	 */
	public static List<String> dataList(int days, boolean has) {
		List<String> ret = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// has=false skips today, e.g. days=3 gives four dates with has=true and three with
		// has=false.
		int i = has ? 0 : 1;
		for (; i < days + 1; i++) {
			c.setTime(new Date());
			c.add(Calendar.DAY_OF_YEAR, -i);
			Date date = c.getTime();
			ret.add(sdf.format(date));
		}
		return ret;
	}

	/**
	 * 获取 days 天前的日期
	 */
	public static String data(int days) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		c.setTime(new Date());
		// Counts back by calendar day, so month and year boundaries are handled by Calendar.
		c.add(Calendar.DAY_OF_YEAR, -days);
		Date date = c.getTime();
		return sdf.format(date);
	}

	// 获取当前周的星期一到星期天日期
	public static List<String> getThisWeekDate() {
		List<String> ret = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so i is the number of days since Monday;
		// Sunday gives -1, which is mapped to 6 so the week runs Monday to Sunday.
		int i = cal.get(Calendar.DAY_OF_WEEK) - 2;
		if (i < 0)
			i = 6;
		System.out.println(i);
		for (int index = 0; index < 7; index++) {
			Date date = null;
			cal.setTime(new Date());
			// e.g. on a Wednesday i is 2, so the offsets run from -2 (Monday) to +4 (Sunday).
			cal.add(Calendar.DAY_OF_MONTH, (index - i));

			date = cal.getTime();

			ret.add(sdf.format(date));
		}
		return ret;
	}

	/**
	 * 获取频道最近七天的 ChannelBillTimeData
	 */
	public static List<ChannelBillTimeData> getChannelBillTimeDataList(Channel channel) {
		String[] tips = new String[]{"今天", "昨天", "前天"};
		List<String> tipsList = new ArrayList<String>();
		Collections.addAll(tipsList, tips);
		List<ChannelBillTimeData> ret = new ArrayList<ChannelBillTimeData>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			c.setTime(new Date());
			c.add(Calendar.DAY_OF_YEAR, -i);
			Date date = c.getTime();
			ChannelBillTimeData temp = new ChannelBillTimeData(channel, sdf1.format(date), sdf.format(date));
			// Only today and the two days before get a label from tips; later days are left
			// without one here.
			if (i < tipsList.size())
				temp.setText(tipsList.get(i));
			ret.add(temp);
		}
		return ret;
	}

	/* 播放地址轮询下标 */
	static int index = -1;

	/* 轮流取播放地址 */
	public static String GetPlayUrl(String id) {
		String ret = null;
		List<String> list = new ArrayList<String>();

		list.add("http://play.g3proxy.lecloud.com/vod/v2/MjQ5LzM3LzIwL2xldHYtdXRzLzE0L3Zlcl8wMF8yMi0xMTA3"
				+ "NjQxMzkwLWF2Yy00MTk4MTAtYWFjLTQ4MDAwLTUyNjExMC0zMTU1NTY1Mi00ZmJjYzFkNzA1NWMyNDc4MDc5OTY"
				+ "xODg1N2RjNzEwMi0xNDk4NTU3OTYxNzQ4Lm1wNA==?b=479&mmsid=65565355&tm=1499247143&key=98c7e781f114"
				+ "5aba07cb0d6ec06f6c12&platid=3&splatid=345&playid=0&tss=no&vtype=13&cvid=2026135183914&payff=0&"
				+ "pip=08cc52f8b09acd3eff8bf31688ddeced&format=0&sign=mb&dname=mobile&expect=1&tag=mobile&"
				+ "xformat=super");

		index++;
		// Wraps to the first entry once past the end, so with a single address every call returns
		// that address.
		if (index >= list.size())
			index = 0;
		ret = list.get(index);

		return ret;
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context c) {
		try {
			ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo info = manager.getActiveNetworkInfo();
				// Requires both isConnected() and the CONNECTED state; any exception is treated as
				// no network.
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
