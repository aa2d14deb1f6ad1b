/*
 * Describes one channel as the server sends it: identity, names, logo, several stream addresses,
 * catch-up and billing flags, a sort value and a product list. Instances order by numeric channel
 * number. A list of them can be saved to and read back from the file channelData.json through
 * Comm.
 */
package com.meldenor.iptv.net.Entity;

import com.meldenor.iptv.domain.Product;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.util.AppLog;

import java.util.List;

// 频道
public class ChannelData implements Comparable<ChannelData> {
    private String keyID;
    private String channelNo;
    private String name;
    private String sName;
    private String alName;// 别名
    private String logo;
    private String uAddress;// 正常播流地址
    private String mAddress;// mgtv拼接地址
    private String rmAddress;//不带时移的cdn组包地址
    private String ruAddress;//不带时移的通用地址
    private String tmAddress;//带时移cdn组包地址
    private String tuAddress;//带时移通用地址
    /**
     * Flags such as canBackLive, feeIdentification and canRecommend stay as raw strings exactly as
     * parsed; no method here converts them.
     */
    private String canBackLive;// 是否支持回看
    private String categoryCode;// 类别
    private String timeMaxVal;//最大回看时间
    private String siteCode;// 站点编码
    private String feeIdentification;//是否计费标识
    private String canRecommend;//是否支持推荐
    /**
     * Only stored here; compareTo orders by channelNo, not by this value.
     */
    private int sort;// 排序
    private List<Product> productList;

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }
    public String getFeeIdentification() {
        return feeIdentification;
    }

    public void setFeeIdentification(String feeIdentification) {
        this.feeIdentification = feeIdentification;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getAlName() {
        return alName;
    }

    public void setAlName(String alName) {
        this.alName = alName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getuAddress() {
        return uAddress;
    }

    public void setuAddress(String uAddress) {
        this.uAddress = uAddress;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getRuAddress() {
        return ruAddress;
    }

    public void setRuAddress(String ruAddress) {
        this.ruAddress = ruAddress;
    }

    public String getRmAddress() {
        return rmAddress;
    }

    public void setRmAddress(String rmAddress) {
        this.rmAddress = rmAddress;
    }

    public String getTuAddress() {
        return tuAddress;
    }

    public void setTuAddress(String tuAddress) {
        this.tuAddress = tuAddress;
    }

    public String getTmAddress() {
        return tmAddress;
    }

    public void setTmAddress(String tmAddress) {
        this.tmAddress = tmAddress;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getTimeMaxVal() {
        return timeMaxVal;
    }
    /**
     * Converts timeMaxVal to an int, returning -1 when it is null or not a valid integer: "72"
     * gives 72, while "7.5" or "abc" give -1.
     */
    public int getTimeMaxValToInt(){
        if(timeMaxVal == null)
            return -1;

        try {
            return Integer.parseInt(timeMaxVal);
        }catch (Exception ex){
            return -1;
        }
    }

    public void setTimeMaxVal(String timeMaxVal) {
        this.timeMaxVal = timeMaxVal;
    }

    public String getCanBackLive() {
        return canBackLive;
    }

    public void setCanBackLive(String canBackLive) {
        this.canBackLive = canBackLive;
    }

    public String getCanRecommend() {
        return canRecommend;
    }

    public void setCanRecommend(String canRecommend) {
        this.canRecommend = canRecommend;
    }

    /**
     * Writes under the same file name that unSerializeToFile reads, so the two names must be
     * changed together.
     */
    public static void serializeToFile(List<ChannelData> channels){
        Comm.wJsonAsync("channelData.json", channels);
        AppLog.out("保存频道列表到文件");

    }

    /**
     * Reads channelData.json back as a list through Comm.toList; any exception is printed and null
     * is returned, so callers must handle null.
     */
    public static List<ChannelData> unSerializeToFile(){
        List<ChannelData> channels = null;
        try
        {
            channels = Comm.toList("channelData.json", ChannelData.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return channels;
    }

    /**
     * Orders ascending by channelNo as an integer, so 5 sorts before 12 (5 - 12 = -7), unlike
     * string order where "12" comes first. Both channel numbers must be non-null decimal strings,
     * or parseInt throws and the sort fails.
     */
    @Override
    public int compareTo(ChannelData o) {
        return Integer.parseInt(channelNo) - Integer.parseInt(o.channelNo);
    }
}
