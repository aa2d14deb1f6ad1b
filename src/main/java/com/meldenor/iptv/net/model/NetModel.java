/*
 * Loads a table of service addresses from an assets JSON file into a process-wide singleton and
 * turns an EUrl into a full address. The constructor runs init on first use of get(). initMap
 * parses the chosen file, rebuilds the type-keyed map and replaces the scheme, so url() reads
 * whichever file was loaded last. initSwitch reloads from the second family of file names and only
 * then calls NetConstant.init.
 */
package com.meldenor.iptv.net.model;

import android.text.TextUtils;

import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.model.BConfig;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.util.HairUtils;

import java.util.List;
import java.util.Map;

public class NetModel {

    /**
     * Parsed contents of the last loaded file; initMap replaces it wholesale.
     */
    private NetInfo netModel;
    private String scheme = "http";

    /**
     * Holder idiom: the interface field is implicitly static final and is created when get() first
     * touches Instance, which runs init().
     */
    private interface Instance {
        NetModel instance = new NetModel();
    }

    public static NetModel get() {
        return NetModel.Instance.instance;
    }

    private NetModel() {
        init();
    }

    /**
     * Picks the asset name: nets.json outside debug. In debug, dType 2 gives dbgnets.json and any
     * other value gives devnets.json.
     */
    public void init() {
        String fileName = "nets.json";
        if (BConfig.get().isDebug()) {
            int type =  BConfig.get().dType();
            if (type == 2) {
                fileName = "dbgnets.json";
            } else {
                fileName = "devnets.json";
            }
        }
        initMap(fileName);
    }

    private void initMap(String fileName) {
        this.netModel = Comm.assetsToBean(fileName, NetInfo.class);
        // mMap is not read from the file; it is rebuilt from urls, with each entry's type as the
        // key function, to match EUrl.getType().
        this.netModel.mMap = HairUtils.map(this.netModel.urls, x -> x.type);
        this.scheme = this.netModel.scheme;
    }

    /**
     * Same selection rule as init, but over the net.json family, followed by NetConstant.init once
     * the new table is in place.
     */
    public void initSwitch(){
        String fileName = "net.json";
        if (BConfig.get().isDebug()) {
            int type =  BConfig.get().dType();
            if (type == 2) {
                fileName = "dbgnet.json";
            } else {
                fileName = "devnet.json";
            }
        }
        initMap(fileName);
        NetConstant.init();
    }

    /**
     * An unknown type, or an entry with an empty host or port, throws NullPointerException instead
     * of returning null.
     */
    public String url(EUrl type) {
        NetInfo.Url url = netModel.mMap.get(type.getType());
        if (url != null && !TextUtils.isEmpty(url.host) && !(TextUtils.isEmpty(url.port))) {
            return _url(scheme, url.host, url.port, type.getPath());
        }
        throw new NullPointerException("获取地址失败");

    }

    private String _url(String scheme, String host, String port,String path) {
        String let = path == null ? "" :path;
        if(!let.startsWith("http://") && !let.startsWith("https://") ) {
            StringBuilder builder = new StringBuilder(scheme);
            builder.append("://");
            builder.append(host);
            builder.append(":");
            builder.append(port);
            if (!let.startsWith("/")) {
                builder.append("/");
            }
            builder.append(let);
            return builder.toString();
        }
        return let;

    }

    public class NetInfo {
        public String createTime;
        public String scheme;
        public List<Url> urls;
        public Map<String, Url> mMap;

        public class Url {
            public String host;
            public String port;
            public String type;
            public String text;
            public String ip;
        }
    }
}
