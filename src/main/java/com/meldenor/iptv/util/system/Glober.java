/*
 * Holds vendor identifiers that SysUtils compares against curHard to pick vendor-specific
 * behaviour, and computes curHard once when the class loads.
 */
package com.meldenor.iptv.util.system;

import android.os.Build;

//通用信息_配置区
public class Glober {

	public static final String HARD_HUAWEI = "HUAWEI";// 华为
	public static final String HARD_Inspur = "Inspur";// 浪潮
	public static final String HARD_Fiberhome = "Fiberhome";// 烽火
	public static final String HARD_ZTE = "ZTE";// 中兴
	public static final String HARD_Skyworth = "Skyworth";// 创维
	public static final String HARD_XiangShang = "UP2016";// 乡上
	public static final String HARD_Hisense = "Hisense";// 海信
	public static final String HARD_JiuZhou = "jiuzhou";// 九州
	public static final String HARD_BeiEr = "NSB";// 贝尔
	public static final String HARD_BesTV = "BesTV";
	public static final String HARD_TianYi = "SCTY";// 天翼
	public static final String HARD_RuiSiKangDa = "HT660";// 瑞思康达

	/**
	 * Set by the static block from the hardware system-property reading, which is cached in the
	 * cfg store, with Build.MANUFACTURER used when that reading is null.
	 */
	public static String curHard;

	static {
		curHard = SysUtils.getHard();
		if (curHard == null)
			curHard = Build.MANUFACTURER;
	}
}
