/*
 * Maps a remote-control key press to a handler object by scanning a fixed list of handler classes
 * that carry an AppState annotation. createProc walks the list in registration order. For each
 * class it checks the annotation against the current GrapeContext state and the pressed key code,
 * then creates and returns an instance of the first class that matches. The order set in the
 * static block therefore decides which handler wins when several annotations fit the same state
 * and key. A back key also makes DlgMgr cancel "keep" before matching starts.
 */
package com.meldenor.iptv.bu.factory;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.bu.imp.ChangeLiveGoDown;
import com.meldenor.iptv.bu.imp.ChangeLiveGoUp;
import com.meldenor.iptv.bu.imp.HiddBillList;
import com.meldenor.iptv.bu.imp.HiddLiveMenu;
import com.meldenor.iptv.bu.imp.HiddRecommand;
import com.meldenor.iptv.bu.imp.HiddVodMenu;
import com.meldenor.iptv.bu.imp.Keep;
import com.meldenor.iptv.bu.imp.PausePlay;
import com.meldenor.iptv.bu.imp.PopBackMenu;
import com.meldenor.iptv.bu.imp.QuitBackMode;
import com.meldenor.iptv.bu.imp.QuitFullScreen;
import com.meldenor.iptv.bu.imp.QuitTimeLiveMode;
import com.meldenor.iptv.bu.imp.QuitTimeLiveMode2;
import com.meldenor.iptv.bu.imp.QuitVodFullScreen;
import com.meldenor.iptv.bu.imp.ShowLiveMenu;
import com.meldenor.iptv.bu.imp.ShowRecommand;
import com.meldenor.iptv.bu.imp.ShowTimeLiveUI;
import com.meldenor.iptv.bu.imp.ShowTimeLiveUI2;
import com.meldenor.iptv.bu.imp.ShowVodMenu;
import com.meldenor.iptv.bu.imp.StartChangingLive;
import com.meldenor.iptv.bu.imp.StartChangingLive2;
import com.meldenor.iptv.bu.imp.StartChangingLiveNow;
import com.meldenor.iptv.bu.imp.VodPausePlay;
import com.meldenor.iptv.bu.imp.VodPausePlay2;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.AppLog;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

/**   
 * 业务逻辑构建类：“遥控按键”业务逻辑构建
 */   
public class BusinessLogicBuilder {
	
	/**
	 * Handler classes in priority order; the static block fills this once and it is only read
	 * afterwards.
	 */
	private static List<Class<?>> classList = new ArrayList<Class<?>>();
	
	/**
	 * Returns a new handler instance for each event, or null when no class matches or creating one
	 * throws, so callers must handle null. Example: if a BACK press fits both QuitVodFullScreen
	 * (fourth entry) and HiddVodMenu (eleventh), QuitVodFullScreen is returned because the scan
	 * stops at the first match.
	 */
	public static IKeyEventPorc createProc(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			DlgMgr.cancel("keep");
		for (int i = 0; i < classList.size(); i++) {
			Class<?> object = classList.get(i);
			// Annotation objects at runtime are proxy instances, so the AppState test uses
			// isAssignableFrom on their class rather than comparing classes for equality.
			Annotation[] annotations = object.getAnnotations();
			for(int k = 0, len = annotations.length; k < len; k++) {
				if(AppState.class.isAssignableFrom(annotations[k].getClass())
						&& isEqualAppState((AppState) annotations[k], event, object.getSimpleName()))  {
					// 执行模块业务
					try {
						AppLog.tag("event_bu", object.newInstance().getClass().getSimpleName());
						// Each registered class needs an accessible no-argument constructor and
						// must implement IKeyEventPorc. Any failure prints the stack trace and
						// ends the search with null; later classes are not tried.
						return (IKeyEventPorc) object.newInstance();
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
			}
		}
		return null;
	}
	/**
	 * 比较“遥控按键”所有父类设置状态值和App当前状态值
	 * @param appState
	 * @param event
	 * @param simpleName
	 */
	private static boolean isEqualAppState(AppState appState, KeyEvent event, String simpleName) {
		// 比较“遥控按键”所有父类设置状态和应用当前状态值
		if (GrapeContext.curGrapeContext().isEqualAppState(appState, simpleName)) {
			// The state check comes first, and GrapeContext receives the handler's simple name for
			// it. Only after it passes is the key code compared with each value in keyVals, so a
			// match needs both.
			for (int keyval : appState.keyVals()) {
				if (keyval == event.getKeyCode())
					return true;
			}
		}
		// A failed state check, or a key that is in none of the keyVals, gives false.
		return false;
	}
	static {
		// Insertion order is match priority: earlier classes are tried first. A handler that must
		// win over another for the same key and state has to come before it. Keep is tried last.
		classList.add(QuitFullScreen.class);
		classList.add(ShowLiveMenu.class);
		classList.add(HiddLiveMenu.class);
		classList.add(QuitVodFullScreen.class);
		classList.add(QuitBackMode.class);
		classList.add(HiddBillList.class);
		classList.add(PopBackMenu.class);
		classList.add(PausePlay.class);
		classList.add(VodPausePlay.class);
		classList.add(ShowVodMenu.class);
		classList.add(HiddVodMenu.class);
		classList.add(VodPausePlay2.class);
		classList.add(ShowRecommand.class);
		classList.add(HiddRecommand.class);
		classList.add(ShowTimeLiveUI.class);
		classList.add(QuitTimeLiveMode.class);
		classList.add(QuitTimeLiveMode2.class);		
		classList.add(ShowTimeLiveUI2.class);
		classList.add(ChangeLiveGoUp.class);
		classList.add(ChangeLiveGoDown.class);		
		classList.add(StartChangingLive.class);		
		classList.add(StartChangingLive2.class);		
		classList.add(StartChangingLiveNow.class);
		classList.add(Keep.class);
		
	}
}
