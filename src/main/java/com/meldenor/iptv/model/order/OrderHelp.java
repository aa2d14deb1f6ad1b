/*
 * Keeps live product data as a singleton: the package list fetched from the network, and a map of
 * purchased products keyed by product code and cached in buyLive.json. The purchased map is read
 * lazily from that file and replaced by getBuyProductPkgList after a server query.
 * putBuyProductPkgList adds to it one entry at a time and writes the whole map back. isNotBuy
 * checks a channel's products against that map.
 */
package com.meldenor.iptv.model.order;

import android.text.TextUtils;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.Product;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.net.Entity.BuyLiveProduct;
import com.meldenor.iptv.net.Entity.LivePackageEntity;
import com.meldenor.iptv.net.Net;
import com.meldenor.iptv.net.OkBack;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.json.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.android.isprtv.library.framework.handler.Ui;

public class OrderHelp {
    private Map<String, LivePackageEntity> entityMap = null;
    private List<LivePackageEntity> entityList = null;
    private Map<String, BuyLiveProduct> flpMap;
    private String channelId;

    private interface Instance {
        OrderHelp instance = new OrderHelp();
    }

    public static OrderHelp get() {
        return Instance.instance;
    }

    /**
     * 产品列表规则
     *
     * @param channelId
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


    public String getJsonProductList() {
        // Without a channel set by setChannelId there is nothing to serialize, so null is
        // returned.
        if (EmptyUtils.obj(channelId)) return null;
        return HairUtils.text("[]", () -> Json.toList(GrapeContext.curGrapeContext().getChannelDLinkList().findChannelByID(channelId).getProductList(), Product.class));
    }

    //获取产品包
    public void getProductPkgList() {
        // On failure entityMap and entityList keep their previous values.
        Net.getLivePackge(new OkBack<String, LivePackageEntity>() {
            @Override
            public void success(String rawData, List<LivePackageEntity> list, Map<String, LivePackageEntity> map) {
                entityMap = map;
                entityList = list;
            }

            @Override
            public void fail(int state, String desc) {

            }
        });

    }


    public Map<String, BuyLiveProduct> _flpMap() {
        if (flpMap == null) {
            // Built once from the cached file, keyed by each entry's product code, and reused by
            // later calls.
            flpMap = HairUtils.map(Comm.fToList("buyLive.json", BuyLiveProduct.class), BuyLiveProduct::getProductCode);
        }
        return flpMap;
    }

    public void putBuyProductPkgList(BuyLiveProduct entity) {
        if (entity == null || TextUtils.isEmpty(entity.getProductCode())) return;
        if (flpMap == null) {
            flpMap = HairUtils.map(Comm.fToList("buyLive.json", BuyLiveProduct.class), BuyLiveProduct::getProductCode);
        }

        // If the file gave no map, an empty one is started so the new entry can still be stored.
        if (flpMap == null) flpMap = new HashMap<>();
        flpMap.put(entity.getProductCode(), entity);


        // The full map is written back so the file and memory hold the same products.
        List<BuyLiveProduct> infos = new ArrayList<>();
        for (Map.Entry<String, BuyLiveProduct> e : flpMap.entrySet()) {
            infos.add(e.getValue());
        }
        Comm.wJson("buyLive.json", infos);
    }

    /**
     * 获取已购产品
     */
    public void getBuyProductPkgList(INetBuy iNetBuy) {


        Net.getAuthenticationAsync(new OkBack<String, BuyLiveProduct>() {
            @Override
            public void success(String s_, List<BuyLiveProduct> l, Map<String, BuyLiveProduct> map) {

                // The server's list overwrites the file and its map replaces the cache, so later
                // isNotBuy checks see the fresh purchases.
                Comm.wJson("buyLive.json", l);
                OrderHelp.this.flpMap = map;
                if (iNetBuy != null) {
                    Channel channel = GrapeContext.curGrapeContext().getChannelDLinkList().getCurChannel();

                    // When the current channel is not purchased, the default channel number is
                    // tried instead; if that lookup gives nothing, the current channel stays as
                    // history.
                    if (isNotBuy(channel)) {

                        Channel tmp = HairUtils.obj(null, () -> GrapeContext.curGrapeContext().getChannelDLinkList().findChannelByNo(AppConfig.getAppConfig().getDefaultChannelNo()));

                        if (tmp != null) {
                            channel = tmp;
                        }
                    }
                    GrapeContext.curGrapeContext().getChannelDLinkList().setChannelHis(channel);
                    Ui.run(() -> iNetBuy.back(true));
                }
            }

            @Override
            public void fail(int state, String desc) {
                if (iNetBuy != null) {
                    Ui.run(() -> iNetBuy.back(false));

                }


            }
        });

    }

    /**
     * 是否未购买该直播产品
     */
    public boolean isNotBuy(Channel channel) {
        List<Product> pl = channel.getProductList();
        boolean isB = true;
        Map<String, BuyLiveProduct> flpMap = _flpMap();
        // An empty purchase map means nothing is bought, so every channel counts as not bought.
        if (EmptyUtils.map(flpMap)) return true;
        // Returns false as soon as any product matches by group code or by its own code. For
        // example, products A and B with only B's code bought gives false, and an empty product
        // list gives true.
        for (Product p : pl) {
            BuyLiveProduct pb = flpMap.get(p.getpCode());//产品组
            BuyLiveProduct pb1 = flpMap.get(p.getCode());//产品

            if (pb != null || pb1 != null) {
                isB = false;
                break;
            }

            isB = true;
        }

        return isB;
    }


}
