/*
 * Holds the full channel list together with the current channel and the play history. update reads
 * the channel data file, merges duplicate IDs, sorts the channels and links them in a ring by next
 * and previous positions, then loads ChannelHis and chooses the channel to play. syncData and
 * readFileInit refresh the file from Net and pass this list to UpdateFactroy.channelTypeList.
 * getNextChannel and getPreviousChannel depend on the positions that update sets, and
 * setChannelHis needs the history that update loads.
 */
package com.meldenor.iptv.domain;

import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.model.UpdateFactroy;
import com.meldenor.iptv.net.Entity.ChannelData;
import com.meldenor.iptv.net.Net;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Channel 列表
 */
public class ChannelDLinkList {
    private List<Channel> channels = new ArrayList<>();
    private Channel curChannel;
    private ChannelHis channelHis;

    public ChannelHis getChannelHis() {
        return channelHis;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public int size() {
        return channels.size();
    }

    public Channel getCurChannel() {
        return curChannel;
    }

    /**
     * With no current channel the lookup throws, and the catch returns the first channel.
     */
    public Channel getNextChannel() {
        return getNextChannel(curChannel);
    }

    public Channel getNextChannel(Channel channel) {
        if (channels == null || channels.size() < 1) {
            return null;
        }
        try {
            // posNext is an index into channels set by update; an out-of-range index or a null
            // channel falls back to index 0.
            return channels.get(channel.getPosNext());
        } catch (Exception e) {
            return channels.get(0);
        }
    }

    public Channel getPreviousChannel() {
        return getPreviousChannel(curChannel);
    }

    public Channel getPreviousChannel(Channel channel) {
        if (channels == null || channels.size() < 1) {
            return null;
        }
        try {
            return channels.get(channel.getPosPrevious());
        } catch (Exception e) {
            return channels.get(0);
        }
    }

    /**
     * Needs update to have run first, because channelHis is null until then.
     */
    public void setChannelHis(Channel channel) {
        this.curChannel = channel;
        getChannelHis().setChannelHis(channel.toChannelRecords());
    }

    public void readFileInit(boolean defInit){
        // Runs on a ThreadUtils worker. A fetch is made only when defInit is true, and a null
        // result leaves the file unchanged before the list is rebuilt from it.
        ThreadUtils.excute(new Runnable() {
            @Override
            public void run() {
                if(defInit==true){

                   List<ChannelData>  channelDataList =  Net.getChannelListAsync();
                   if(channelDataList!=null) {
                       ChannelData.serializeToFile(channelDataList);
                   }
                }

                UpdateFactroy.channelTypeList(ChannelDLinkList.this, true);
            }
        });
    }

    /**
     * Returns false on an empty fetch or on any exception. On success it writes the file, rebuilds
     * through UpdateFactroy and refreshes the hot channel list.
     */
    public boolean syncData() {
        try{
            List<ChannelData> channelDataList = Net.getChannelListAsync();
            if(channelDataList==null || channelDataList.size()==0){
                return false;
            }

            ChannelData.serializeToFile(channelDataList);
            UpdateFactroy.channelTypeList(this, true);
            GrapeContext.curGrapeContext().syncHotChannelList();
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public void update(boolean updateCurChannel) {
        List<ChannelData> channelDataList = ChannelData.unSerializeToFile();
        List<Channel> channelList = new ArrayList<>();
        Map<String, Channel> mapData = new HashMap<>();
        // The same channel ID in several records becomes one Channel that gathers every record's
        // category code.
        for (ChannelData channelData : channelDataList) {
            Channel channel = mapData.get(channelData.getKeyID());
            if (channel == null) {
                channel = new Channel(channelData);
                mapData.put(channel.getKeyID(), channel);
            }else{
                channel.addCategoryCode(channelData.getCategoryCode());
            }
        }

        Iterator iterator = mapData.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Channel bd = (Channel) entry.getValue();
            channelList.add(bd);
        }

        Collections.sort(channelList);

        int total = channelList.size();

        for (int i = 0; i < total; i++) {
            Channel channel = channelList.get(i);
            // Wraps around at both ends. Example with 3 channels: i=0 gives n=1 and p=2, and i=2
            // gives n=0 and p=1.
            int n = (i + 1) % total;
            int p = (i - 1);

            if (p < 0) {
                p = total - 1;
            }
            channel.setIdNext(channelList.get(n).getKeyID());
            channel.setIdPrevious(channelList.get(p).getKeyID());
            channel.setPosNext(n);
            channel.setPosPrevious(p);
        }
        this.channels = channelList;
        channelHis = ChannelHis.unSerializeToFile();
        List<Channel> chs = channelList;
        // With no saved history, the first channel becomes the one played, and UpdateFactroy is
        // told only when updateCurChannel is true.
        if (channelHis.isEmpty() == true && chs.size()>0) {
            AppLog.out("空的历史"); // 没有缓存历史记录， 构建
            channelHis.init(chs.get(0));
            if (updateCurChannel == true) {
                Channel ch = chs.get(0);
                String keyID = null;
                if (this.curChannel != null) {
                    keyID = this.curChannel.getKeyID();
                }
                UpdateFactroy.upCurtChannel(getChannels(), ch, keyID);
            }
        }else if (chs.size() > 0) {
            AppLog.out("非空的历史"); // 有缓存历史记录
            // With saved history, the last played channel is looked up again and falls back to the
            // first channel if it was removed. UpdateFactroy is always told, and it gets the
            // previous current channel's ID.
            Channel ch = this.findChannelByID(channelHis.getCurPlayChannel().getChannelID());// 查询到原来 的频道，更新源列表
            if (ch == null) { // 找不到缓存频道 从新指定 第一个频道为默认
                ch = chs.get(0);
                channelHis.reSetLastPlayChannel(ch);
            }
            String keyID = null;
            if (this.curChannel != null) {
                keyID = this.curChannel.getKeyID();
            }
            UpdateFactroy.upCurtChannel(getChannels(), ch, keyID);
        }
        // Drops history entries for channels that no longer exist. With no channels, the lookup
        // inside syncData fails, and that failure is caught and logged.
        channelHis.syncData(chs);
    }

    public Channel findChannelByID(String channelID) {
        for (Channel channel : channels) {
            if (channel != null && DUtils._equals(channel.getKeyID(), channelID)) {
                return channel;
            }
        }
        return null;
    }

    public Channel findChannelByNo(int channelNo) {
        for (Channel channel : channels) {
            if (channel.getChannelNo() == channelNo) {
                return channel;
            }
        }
        return null;
    }

    public Channel findChannel(ChannelData channelData) {
        for (Channel channel : channels) {
            // Compares with DUtils.iEquals, where findChannelByID uses DUtils._equals.
            if (channel != null && channelData != null && DUtils.iEquals(channel.getKeyID(), channelData.getKeyID())) {
                return channel;
            }
        }
        return null;
    }


    /**
     * Same search as findChannel, but over the list the caller passes in.
     */
    public Channel finadChannel(List<Channel> channels, ChannelData channelData) {
        for (Channel channel : channels) {
            if (channel != null && channelData != null && DUtils.iEquals(channel.getKeyID(), channelData.getKeyID())) {
                return channel;
            }
        }
        return null;
    }

    public List<Channel> seachByCategoryCode(String categoryCode) {
        // Sets the static type on Channel before filtering; the history variant below sets "back".
        Channel.setCurType("live");
        if (DUtils.iEquals(categoryCode, "ALL")) {
            // Returns the shared channels list itself, not a copy.
            return channels;
        }
        List<Channel> categoryChannels = new ArrayList<>();
        for (Channel ch : channels) {
            if (ch.getCategoryCodeList().contains(categoryCode)) {
                categoryChannels.add(ch);
            }
        }
        return categoryChannels;
    }

    public List<Channel> seachByCategoryCodeAndHis(String categoryCode) {
        Channel.setCurType("back");
        if (DUtils.iEquals(categoryCode, "ALL")) {
            return channels;
        }
        List<Channel> categoryChannels = new ArrayList<>();
        for (Channel ch : channels) {
            if (ch.getCategoryCodeList().contains(categoryCode)) {
                categoryChannels.add(ch);
            }
        }
        return categoryChannels;
    }
}
