/*
 * Static entry points that forward to one private UpDataListener. The listener reloads the top
 * menu and channel types from saved JSON into GrapeContext off the UI thread, updates a channel
 * list and records the current channel. If the earlier current channel is no longer in the list
 * during full-screen live play, it stops playback, tells the user the channel is offline and
 * switches to the configured default channel.
 */
package com.meldenor.iptv.model;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelDLinkList;
import com.meldenor.iptv.domain.ChannelType;
import com.meldenor.iptv.domain.TopMenu;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.ToastUtils;
import com.meldenor.iptv.video.XMediaPlayer;

import java.util.Collections;
import java.util.List;

public class UpdateFactroy {
	private static UpDataListener listener = new UpDataListener() {
		@Override
		public void topMenuList() {
			ThreadUtils.notUiThread(() -> {
				List<TopMenu> topMenuList = Comm.toList("topMenu.json", TopMenu.class);
				// The list is sorted by the elements' natural ordering before it is handed to
				// GrapeContext.
				Collections.sort(topMenuList);
				GrapeContext.curGrapeContext().setTopMenuList(topMenuList);
			});
		}

		@Override
		public void channelTypeList() {
			ThreadUtils.excute(() -> {
				List<ChannelType> channelTypeList = Comm.toList("channelType.json", ChannelType.class);
				// A null list is stored as null without sorting.
				if (channelTypeList != null) Collections.sort(channelTypeList);
				GrapeContext.curGrapeContext().setChannelTypeList(channelTypeList);
			});
		}

		@Override
		public void channelList(ChannelDLinkList channelList, boolean isCur) {
			channelList.update(isCur);
		}

		@Override
		public void upCurtChannel(List<Channel> channels, Channel curtChannel, String channelNo) {
			// Returns without touching the channel history when there is no list. With no earlier
			// current channel (channelNo null, the first load) the given channel becomes current.
			if (channels == null) {
				return;
			}

			boolean isCurt = false;
			// Matches by key id against channelNo; e.g. channelNo 5 with no channel whose key id
			// is 5 leaves isCurt false.
			for (Channel oldChannel : channels) {
				if (DUtils._equals(oldChannel.getKeyID(), channelNo)) {
					isCurt = true;
					break;
				}
			}

			if (!isCurt) {
				ThreadUtils.uiThread(() -> {
					GrapeContext curContext = GrapeContext.curGrapeContext();
					// Offline handling applies only in full-screen live mode; otherwise only the
					// history update below changes anything.
					if (curContext.isFullScreen() && curContext.isLiveLive()) {
						curContext.hiddLiveMenu(curContext.getCurActivity());
						XMediaPlayer mMediaPlayer = curContext.getCurMediaPlayer();
						if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
							mMediaPlayer.stop();
						}
						ToastUtils.show("该频道已下线，请观看其他节目");
						// Looks up the configured default channel number, with null as
						// HairUtils.obj's default.
						Channel channel = HairUtils.obj(null, () -> GrapeContext.curGrapeContext().getChannelDLinkList().findChannelByNo(AppConfig.getAppConfig().getDefaultChannelNo()));
                        GrapeContext.curGrapeContext().getChannelDLinkList().setChannelHis(channel);
                        if (channel != null) {
                            channel.playChannel();
                        }
					}
				});
			}

			// Runs on the calling thread whatever the match result; the offline branch also writes
			// the history, so which value remains depends on when the UI block runs.
			GrapeContext.curGrapeContext().getChannelDLinkList().setChannelHis(curtChannel);
		}
	};

	public static void topMenuList() {
		listener.topMenuList();
	}

	public static void channelTypeList() {
		listener.channelTypeList();
	}

	/**
	 * Despite its name, this forwards to channelList, which updates the given list.
	 */
	public static void channelTypeList(ChannelDLinkList channelList, boolean isCur) {
		listener.channelList(channelList, isCur);
	}

	public static void upCurtChannel(List<Channel> channels, Channel curtChannel, String channelNo) {
		listener.upCurtChannel(channels, curtChannel, channelNo);
	}
}
