/*
 * Caches each channel's programme bills in memory and keeps a per-date copy in the LitePal
 * database. syncCurtData and upCurtBillList fetch from Net and rebuild the whole in-memory map or
 * one channel's entry; the lookup methods read that map through _billList.
 * getChannelBillList(channelId, keyDate) reads the database instead and, when the channel changes,
 * starts saveBills to refetch that channel's rows in the background. Writes to the in-memory map
 * build a new map and swap it into the volatile field under the instance lock, so readers always
 * see one whole map.
 */
package com.meldenor.iptv.domain;

import com.meldenor.iptv.net.Entity.ChannelBillData;
import com.meldenor.iptv.net.Net;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.android.isprtv.library.framework.handler.Ui;
import org.litepal.LitePal;

public class ChannelBillList {
    // channelId --> (bill keyID --> bill)
    private volatile Map<String, Map<String, ChannelBill>> billMap = null;

    /**
     * Channel ID whose database rows were last refreshed through getChannelBillList; clearCache
     * empties it so the next call refreshes again.
     */
    private String cacheID = "";

    /**
     * Static, so it is shared by every ChannelBillList; maps a channel ID to the md5 string stored
     * for it.
     */
    private static Map<String, String> md5Map = new HashMap<>();

    public static void putMd5(String channelID, String md5){
        if(md5Map == null){
            md5Map = new HashMap<>();
        }
        md5Map.put(channelID, md5);
    }

    public static String getMd5(String channelID){
        return md5Map == null ? null : md5Map.get(channelID);
    }

    /**
     * Replaces the whole cache; syncCurtData passes null to clear it.
     */
    private synchronized void setBills(Map<String, Map<String, ChannelBill>> billMap) {
        this.billMap = billMap;
    }

    private Map<String, Map<String, ChannelBill>> getBills() {
        return billMap;
    }

    /**
     * Starts a new map when _toMap has not built one yet.
     */
    private synchronized void putBills(String channelId, Map<String, ChannelBill> detailListMap) {
        // The outer map is copied, changed and then swapped in, so a reader that already holds the
        // old map from getBills never sees it change while it iterates.
        Map<String, Map<String, ChannelBill>> m = billMap == null ? new HashMap<>() : new HashMap<>(billMap);
        m.put(channelId, detailListMap);
        billMap = m;
    }

    private synchronized void delBills(String channelId) {
        if (billMap == null) {
            return;
        }
        Map<String, Map<String, ChannelBill>> m = new HashMap<>(billMap);
        m.remove(channelId);
        billMap = m;
    }

    private void _toMap(List<ChannelBillData> billList) {
        // Groups the records by channel and then by bill key, and the last record wins on a
        // repeated key. Example: records (A,k1), (A,k2), (B,k3) give {A:{k1,k2}, B:{k3}}, which
        // replaces every channel at once.
        Map<String, Map<String, ChannelBill>> map = new HashMap<>();
        for (ChannelBillData channelBillData : billList) {
            String channelID = channelBillData.getChannelID();
            Map<String, ChannelBill> channelBillDataMap = map.get(channelID);
            if (channelBillDataMap == null) {
                channelBillDataMap = new HashMap<>();
                map.put(channelID, channelBillDataMap);
            }
            ChannelBill b = new ChannelBill(channelBillData);
            channelBillDataMap.put(b.getKeyID(), b);
        }
        setBills(map);
    }

    private void _putMap(String channelID, List<ChannelBillData> billList) {
        Map<String, ChannelBill> billMap = new HashMap<>();
        // An empty or null list removes the channel's entry. Records for other channels are
        // skipped, so a list with none for channelID stores an empty map rather than removing it.
        if (EmptyUtils.list(billList)) {
            delBills(channelID);
            return;
        }
        for (ChannelBillData channelBillData : billList) {
            if (channelID.equals(channelBillData.getChannelID())) {
                ChannelBill b = new ChannelBill(channelBillData);
                billMap.put(b.getKeyID(), b);
            }
        }
        putBills(channelID, billMap);
    }

    /**
     * Copies the channel's bills into a new list in HashMap order, with no set order. It returns
     * an empty list, not null, when the cache or the channel is missing.
     */
    private List<ChannelBill> _billList(String channelId) {
        Map<String, Map<String, ChannelBill>> billMap = getBills();
        List<ChannelBill> bl = new ArrayList<>();
        if (EmptyUtils.map(billMap)) {
            return bl;
        }
        Map channelBillMap = billMap.get(channelId);
        if (EmptyUtils.map(channelBillMap)) {
            return bl;
        }
        Iterator iterator = channelBillMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ChannelBill bd = (ChannelBill) entry.getValue();
            bl.add(bd);
        }
        return bl;
    }

    public boolean syncCurtData() {
        List<ChannelBillData> channelBillData = null;
        try {
            // A failed fetch is treated the same as an empty result: the whole cache is cleared
            // and the method returns false.
            channelBillData = Net.getChannelBillByDate();
        } catch(Exception e) {}
        if (EmptyUtils.list(channelBillData) == true) {
            setBills(null);
        } else {
            _toMap(channelBillData);
        }
        return EmptyUtils.list(channelBillData) == false;
    }

    public void initBills() {
        try {
            // Removes every stored bill row for all channels and dates, and ignores any failure.
            LitePal.deleteAll(ChannelBillData.class);
        }catch (Exception e){

        }
    }

    private String curtDate() {
        return CommUtil.formatDate(new Date(), "yyyy-MM-dd");
    }

    public void upCurtBillList(String channelID) {
        // Runs on a background thread. A null result leaves the cache unchanged, an empty list
        // removes the channel, and exceptions are dropped.
        ThreadUtils.thread(()->{

            try{
                List<ChannelBillData> channelBillData = Net.getChannelBillByMD5(channelID);

                if(channelBillData==null){
                    return;
                }
                _putMap(channelID,channelBillData);
            }catch (Exception e){

            }

        });
    }

    public List<ChannelBill> getChannelBillList(String channelID) {
        // Sorts by ChannelBill's own ordering because _billList returns entries in hash order.
        List<ChannelBill> bl = _billList(channelID);
        if (bl != null) {
            Collections.sort(bl);
        }
        if (bl == null) {
            bl = new ArrayList<>();
        }
        return bl;
    }

    public List<ChannelBill> getChannelBillList(String channelId, String keyDate) {
        List<ChannelBillData> channelBillData = null;
        try {
            // Returns the rows already stored for that date. The refresh that saveBills starts for
            // a new channel only shows up in later calls, and any failure gives an empty list.
            channelBillData = LitePal.where("channelID = ? and keyDate = ?", channelId, keyDate).find(ChannelBillData.class);
            if(DUtils._equals(channelId,cacheID)==false){
                cacheID = channelId;
                saveBills(cacheID);
            }
            return billData2Bill(channelBillData);
        } catch (Exception e) {
            return new ArrayList<ChannelBill>();
        }
    }

    public void clearCache(){
        // Makes the next getChannelBillList call refresh its channel even if it is the same one.
        cacheID = "";
    }

    public void saveBills(String channelId) {

       // Hands the fetch to Ui.delayed_s with the key billListRefrush and 3, and the network and
       // database work then runs on a ThreadUtils thread.
       Ui.delayed_s("billListRefrush",()->{
           ThreadUtils.thread(()->{
               List<ChannelBillData> channelBillData = Net.getChannelListDetailsByDateMd5(channelId);
               AppLog.etag("data",channelId,">>>",channelBillData!=null ? channelBillData.size(): 0);
               // An empty fetch keeps the rows already stored; only a non-empty one deletes the
               // channel's rows and saves the new ones.
               if(EmptyUtils.list(channelBillData)==true){
                   return;
               }

               try {
                   LitePal.deleteAll(ChannelBillData.class, "channelID = ?", channelId);
               } catch (Exception e) {

               }

               for (ChannelBillData bd : channelBillData) {
                   try {
                       // A row that fails to save is printed and skipped, and the other rows are
                       // still saved.
                       bd.saveV();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           });
       }, 3);

    }

    private List<ChannelBill> billData2Bill(List<ChannelBillData> channelBillDataList) {
        // Removes duplicates by bill key, with the last row winning; the returned order is hash
        // order.
        Map<String, ChannelBill> mapData = new HashMap<>();
        if (EmptyUtils.list(channelBillDataList) == false) {
            for (ChannelBillData cbd : channelBillDataList) {
                ChannelBill b = new ChannelBill(cbd);
                mapData.put(b.getKeyID(), b);
            }
        }
        List<ChannelBill> bl = new ArrayList<>();
        if (EmptyUtils.map(mapData) == false) {
            Iterator iterator = mapData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ChannelBill bd = (ChannelBill) entry.getValue();
                bl.add(bd);
            }
        }
        return bl;
    }

    public ChannelBill getChannelBillID(String channelID, String id) {
        List<ChannelBill> channelBillList = _billList(channelID);
        if (EmptyUtils.list(channelBillList) == false) {
            for (ChannelBill channelBill : channelBillList) {
                if (DUtils._equals(channelBill.getKeyID(), id) == true) {
                    return channelBill;
                }
            }
        }
        return null;
    }

    public ChannelBill getCurtChannelBill(String channelID) {
        List<ChannelBill> channelBillList = _billList(channelID);
        if (EmptyUtils.list(channelBillList) == false) {
            for (ChannelBill channelBill : channelBillList) {
                // Picks the first bill whose type is the string "now".
                if (DUtils._equals(channelBill.getBillType(), "now") == true) {
                    return channelBill;
                }
            }
        }
        return null;
    }

    public ChannelBill getNextChannelBill(String channelID, String date) {
        List<ChannelBill> channelBillList = _billList(channelID);
        if (EmptyUtils.list(channelBillList) == false) {
            for (ChannelBill channelBill : channelBillList) {
                // Matches only a start date string that equals date exactly.
                if (DUtils._equals(channelBill.getStartDate(), date) == true) {
                    return channelBill;
                }
            }
        }
        return null;
    }

    public boolean isCurtData() {
        ChannelBillData channelBillData = null;
        try {
            // True when at least one stored row carries today's yyyy-MM-dd date; a query failure
            // counts as false.
            channelBillData = LitePal.where("keyDate = ?", CommUtil.formatDate(new Date(), "yyyy-MM-dd")).findFirst(ChannelBillData.class);
        } catch (Exception e) {

        }
        if (channelBillData == null) {
            return false;
        }
        return true;
    }

    private List<ChannelBillData> dataList(String date) {
        List<ChannelBillData> result = null;
        try {
            // Gives null, not an empty list, when the query throws.
            return LitePal.where("keyDate = ?", date).find(ChannelBillData.class);
        } catch (Exception e) {
        }
        return result;
    }

}
