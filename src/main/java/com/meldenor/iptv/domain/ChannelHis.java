/*
 * Keeps the channel play history: the current and last played records and one ChannelRecords entry
 * per channel watched, with a play count. It is saved as channelHis.json through Comm and read
 * back by unSerializeToFile, which returns an empty instance when there is no file. setChannelHis
 * records each switch and writes the file. syncData matches the history against a new channel list
 * after ChannelDLinkList.update.
 */
package com.meldenor.iptv.domain;

import com.google.gson.Gson;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.DUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelHis {
    private ChannelRecords lastPlayChannel;
    private ChannelRecords curPlayChannel;
    private List<ChannelRecords> list;


    public ChannelRecords getCurPlayChannel() {
        return curPlayChannel;
    }

    /**
     * Rebuilds both the current and last records from the new list, using the first channel when
     * one is gone. It keeps only the history entries whose channel still exists. Any failure, such
     * as an empty list or null records, is logged and the history stays as it was.
     */
    public void syncData( List<Channel> channels) {

        try {

            Channel defChannel = findChannelDefFirst(channels, curPlayChannel.getChannelID());

            Channel defChannel2 = findChannelDefFirst(channels, lastPlayChannel.getChannelID());

            curPlayChannel = defChannel.toChannelRecords();

            lastPlayChannel = defChannel2.toChannelRecords();

            List<ChannelRecords> channelHisList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                ChannelRecords records = list.get(i);

                if (isExists(channels, records.getChannelID()) == true) {
                    channelHisList.add(records);
                }
            }

            this.list = channelHisList;
        } catch (Exception e) {
            AppLog.out(e.getMessage());
        }
    }

    private boolean isExists(List<Channel> channels, String channelID) {
        for (Channel c : channels) {
            if (DUtils._equals(c.getKeyID(), channelID)) {
                return true;
            }
        }
        return false;
    }

    private Channel findChannelDefFirst(List<Channel> channels, String channelData) {

        for (Channel c : channels) {
            if (DUtils._equals(c.getKeyID(), channelData)) {
                return c;
            }
        }
        // Falls back to the first channel, which throws when the list is empty.
        return channels.get(0);
    }

    public void setCurPlayChannel(ChannelRecords curPlayChannel) {
        this.curPlayChannel = curPlayChannel;
    }

    public ChannelRecords getLastPlayChannel() {
        return lastPlayChannel;
    }

    /**
     * Sets both fields, so the current channel becomes the last one too.
     */
    public void setLastPlayChannel(ChannelRecords lastPlayChannel) {
        this.lastPlayChannel = lastPlayChannel;
        this.curPlayChannel = lastPlayChannel;
    }

    public List<ChannelRecords> getList() {
        return list;
    }

    public void setList(List<ChannelRecords> list) {
        this.list = list;
    }

    public boolean isEmpty() {
        // History counts as empty only while no last played channel is set, whatever the list
        // holds.
        return lastPlayChannel == null;
    }

    public void init(Channel channel) {
        lastPlayChannel = channel.toChannelRecords();
        curPlayChannel = channel.toChannelRecords();
        list = new ArrayList<>();
    }

    public void reSetLastPlayChannel(Channel channel) {
        lastPlayChannel = channel.toChannelRecords();
        curPlayChannel = channel.toChannelRecords();
    }

    public ChannelRecords findChannelRecords(String channelId) {
        // A file that holds no list leaves it null, so an empty list is created here;
        // setChannelHis depends on this before it adds.
        if (this.list == null) { // 容错
            this.list = new ArrayList<>();
        }
        try {
            for (ChannelRecords channelRecords : this.list) {
                if (channelRecords != null && DUtils._equals(channelRecords.getChannelID(), channelId) == true) {
                    return channelRecords;
                }
            }
        } catch (Exception e) {
            AppLog.out(e.getMessage());
        }
        return null;
    }

    public void setChannelHis(ChannelRecords channelRecords) {
        ChannelRecords channelRecords1 = findChannelRecords(channelRecords.getChannelID());
        if (channelRecords1 == null) {
            this.list.add(channelRecords);
        } else {
            // An existing entry takes the new display fields and a higher count, and that same
            // object becomes current, so the list keeps one entry per channel.
            channelRecords1.setChannelNo(channelRecords.getChannelNo());
            channelRecords1.setLogo(channelRecords.getLogo());
            channelRecords1.setName(channelRecords.getName());
            channelRecords1.setPlayUrl(channelRecords.getPlayUrl());
            channelRecords1.addCount();
            channelRecords = channelRecords1;
        }

        // The previous current channel becomes the last one before the switch, and every switch is
        // written to the file right away.
        this.lastPlayChannel = this.curPlayChannel;
        this.curPlayChannel = channelRecords;
        serializeToFile();
    }

    public String toJson() {
        // Sorts the list in place by ChannelRecords' own order and then reverses it, so the JSON
        // lists entries in descending order.
        Collections.sort(this.list);
        Collections.reverse(this.list);
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void serializeToFile() {
        Comm.wJson("channelHis.json", this);
    }

    public static ChannelHis unSerializeToFile() {
        ChannelHis channelHis = Comm.toBean("channelHis.json", ChannelHis.class);
        if (channelHis == null) {
            channelHis = new ChannelHis();
        }
        return channelHis;
    }
}
