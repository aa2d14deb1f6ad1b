/*
 * Callbacks for refreshing the top menu, the channel types, a channel list and the current
 * channel; UpdateFactroy holds the implementation.
 */
package com.meldenor.iptv.model;

import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelDLinkList;

import java.util.List;

public interface UpDataListener {
	void topMenuList();

	void channelTypeList();

	void channelList(ChannelDLinkList channelList, boolean isCur);

	void upCurtChannel(List<Channel> channels, Channel curtChannel, String channelNo);
}
