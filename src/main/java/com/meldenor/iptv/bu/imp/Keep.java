/*
 * Toggles the current live channel in a favourites list stored in "keep.json". A matching key
 * press reads the stored ids, picks one of two dialog labels from whether the channel's key id is
 * already present, hides the live menu and opens a DlgMgr keep dialog. The dialog callback
 * rebuilds the list, reports the change through DataProc, shows a toast and writes the list back
 * to the file.
 */
package com.meldenor.iptv.bu.imp;

import android.view.KeyEvent;

import com.meldenor.iptv.bu.AppState;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.bu.IKeyEventPorc;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.event.data.DataProc;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.dlg.DlgMgr;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.ToastUtils;
import com.meldenor.iptv.video.XMediaPlayer;

import java.util.LinkedList;
import java.util.List;

/**   
 * 收藏/取消收藏
 */
@AppState(curPlayType = "Live", curLiveType = "Live", 
		isIgnoreShowLiveMenu = true, isIgnoreShowRecommendUI = true
, keyVals = {134, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SEARCH})
public class Keep implements IKeyEventPorc {
	// Reloaded on each key press and read later by the dialog callback, so the callback works from
	// the list as it was when the dialog opened.
	private List<String> list = null;

	@Override
	public void onKeyDownEvent(CommonActivity activity, XMediaPlayer mediaPlayer, GrapeContext grapeContext,
			KeyEvent event) {
		Channel channel = GrapeContext.curGrapeContext().getCurtChannel();
		// A null result leaves noRepeat true, so the dialog offers the first (add) label.
		list = Comm.fToList("keep.json", String.class);
		boolean noRepeat = true;
		if (list != null) {
			for (String tmp : list)  {
				// An id that matches through DUtils.iEquals marks the channel as already stored.
				if (DUtils.iEquals(tmp, channel.getKeyID())) {
					noRepeat = false;
					break;
				}
			}
		}
		grapeContext.hiddLiveMenu(activity);
		// The callback compares s with the first label to choose between adding and removing, so
		// the label passed here and the string tested below must stay the same.
		DlgMgr.keepDlg(activity, (noRepeat ? "\u6536\u85cf" : 
			"\u53d6\u6d88\u6536\u85cf"), ( v,  s) -> {
				List<String> lst = new LinkedList<>();
				if (DUtils.iEquals(s, "\u6536\u85cf")) {
					// Adding puts the current channel first and copies at most nine older entries,
					// so the file holds at most ten ids. Example: with 12 stored, the result is 1
					// + 9 = 10 ids, and the last three old entries are dropped.
					lst.add(channel.getKeyID());
					if (list != null) {
						int size = list.size();
						if (size> 9) size = 9;
						else size = list.size();
						for (int i = 0; i < size; i++) {
							lst.add(list.get(i));
						}
					}
					DataProc.intoFavoritesData("" + channel.getChannelNo(), channel.getName());
					ToastUtils.show("\u9891\u9053\u5df2\u6536\u85cf");
				} else {
					// Removing copies at most the first ten stored entries and skips each one
					// equal to the channel's key id.
					int size = list.size();
					if (size> 10) size = 10;
					else size = list.size();
					for (int i = 0; i < size; i++) {
						if (!(DUtils.iEquals(list.get(i), channel.getKeyID())))
							lst.add(list.get(i));
					}
					DataProc.quitFavoritesData("" + channel.getChannelNo(), channel.getName());
					ToastUtils.show("\u9891\u9053\u53d6\u6d88\u6536\u85cf");
				}
				Comm.wJson("keep.json", lst);
			});
	}

}
