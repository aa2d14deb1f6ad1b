/*
 * Opens a settings or tool screen chosen by the page. init parses the request JSON into MyPanel
 * and keeps its data.type. procMessage maps that type to the system network settings, one of
 * several activities, or a WebActivity billing page. The billing URL gets a parameter built from
 * an account stored in a text file on external storage, the eth0 MAC address read from sysfs and a
 * fixed model string. Unknown types start nothing, and procMessage returns null in every case.
 */
package com.meldenor.iptv.event.imp;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.Gson;
import com.meldenor.iptv.MyActivity;
import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.event.JSRequest;
import com.meldenor.iptv.event.msg.MyPanel;
import com.meldenor.iptv.event.proc.IWebViewMessageProc;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.system.SysUtils;
import com.meldenor.iptv.video.XMediaPlayer;
import com.meldenor.orther.OlympicFreeCacheActivity;
import com.meldenor.orther.OlympicLocalPlayActivity;
import com.meldenor.orther.OlympicNetSpeedActivity;
import com.meldenor.orther.OlympicTurboActivity;
import com.meldenor.orther.WebActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ShowControlPanel implements IWebViewMessageProc {

	/**
	 * Set only by init; procMessage switches on it, so init must run first.
	 */
	private String type;
	
	@Override
	public void init(JSRequest jsRequest) {
		
		Gson gson = new Gson();
		String json = jsRequest.getJson();
		MyPanel myPanel = gson.fromJson(json, MyPanel.class);
		type = myPanel.data.type;
	}

	@Override
	public String procMessage(CommonActivity context, XMediaPlayer xMediaPlayer) {

		Intent intent = new Intent();
		// Cases match exact, case-sensitive strings; an unmatched type falls through and starts
		// nothing.
		switch (type){
			case "NetworkSettings":{
				SysUtils.startNetSet(context);
				break;
			}
			case "PlayLocally":{
				intent.setClass(context, OlympicLocalPlayActivity.class);
				context.startActivity(intent);
				break;
			}
			case "SpeedUp":{
				intent.setClass(context.getApplicationContext(), OlympicTurboActivity.class);
				context.startActivity(intent);
				break;
			}
			case "WasteCleaning":{
				intent.setClass(context.getApplicationContext(), OlympicFreeCacheActivity.class);
				context.startActivity(intent);
				break;
			}
			case "NetworkTesting":{
				intent.setClass(context.getApplicationContext(), OlympicNetSpeedActivity.class);
				context.startActivity(intent);
				break;
			}
			// These three types share MyActivity, which receives the type string in the TYPE
			// extra.
			case "Account":
			case "SystemInfo":
			case "AppManagement":{
				intent.setClass(context, MyActivity.class);
				intent.putExtra("TYPE", type);
				context.startActivity(intent);
				break;
			}
			case "Bill":{
				intent.setClass(context, WebActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The URL is NetConstant.bill with the epg_info parameter appended; isNeedKeyCode
				// is passed as true.
				intent.putExtra("url", NetConstant.bill + getHNDXPersonalParam());
				intent.putExtra("isNeedKeyCode", true);
				context.startActivity(intent);
				break;
			}
		}
		

		return null;
	}

	/**
	 * Builds epg_info= followed by account, back_url, mac and model tags with the values appended
	 * as read, e.g. account a1 and MAC m1 give
	 * epg_info=<account>a1</account><back_url>…</back_url><mac>m1</mac><model>…</model>.
	 */
	private String getHNDXPersonalParam() {

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("epg_info=");
		stringBuffer.append("<account>");
		stringBuffer.append(getIptvAccountByFile(AppUtils.getApp().getApplicationContext()));
		stringBuffer.append("</account>");
		stringBuffer.append("<back_url>");
		stringBuffer.append(NetConstant.billParam);
		stringBuffer.append("</back_url>");
		stringBuffer.append("<mac>");
		// A null MAC is appended as the text "null", as StringBuffer.append writes null values
		// that way.
		stringBuffer.append(getLocalMacAddress());
		stringBuffer.append("</mac>");
		stringBuffer.append("<model>");
		stringBuffer.append(getEquipment(AppUtils.getApp().getApplicationContext()));
		stringBuffer.append("</model>");

		return stringBuffer.toString();
	}

	public static String getIptvAccountByFile(Context context) {
		// Reads the whole file as UTF-8 with line breaks dropped, e.g. lines a and b give ab; a
		// missing file or a read error returns the fixed default account string.
		String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HNDXLauncher/";
		File file = new File(savePath+"HNDXIptvAccount.txt");
		if(file.exists()) {
			try {
				InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				try {
					String line;
					String result = "";
					while ((line = bufferedReader.readLine()) != null)
						result += line;
					return result;
				} finally {
					// Closing the BufferedReader in finally also closes the wrapped reader and
					// stream, whether reading succeeded or threw.
					bufferedReader.close();
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
		return "dxrmcs";
	}

	public static String getLocalMacAddress() {
		String Mac = null;
		try {
			String path = "sys/class/net/eth0/address";
			FileInputStream fis_name = new FileInputStream(path);
			// Only one read call is made, of at most 8192 bytes.
			byte[] buffer_name = new byte[8192];
			int byteCount_name = fis_name.read(buffer_name);
			// End of file (-1) or zero bytes leaves Mac null and the method returns null; any
			// exception also returns null.
			if (byteCount_name > 0) {
				Mac = new String(buffer_name, 0, byteCount_name, "utf-8");
			}
			fis_name.close();

			if (Mac == null) {
				return null;
			}
		} catch (Exception io) {
			return null;
		}
		// trim removes the trailing newline that sysfs ends the address with.
		return Mac.trim();
	}

	public static String getEquipment(Context context) {
		// The context is ignored; the same model string is returned on every call.
		return "HG680-J";
	}
}
