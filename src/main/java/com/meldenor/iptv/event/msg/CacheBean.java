package com.meldenor.iptv.event.msg;

/**
 * 页面缓存文件 h5Cache_<key>_<weight>
 */
public class CacheBean {

    private String name;
    private int weight;

    /**
     * A weight that is not a number counts as 0, so that file is evicted first.
     */
    public CacheBean(String name, String weight) {
        this.name = name;
        try {
            this.weight = Integer.parseInt(weight);
        } catch (NumberFormatException e) {
            this.weight = 0;
        }
    }

    public String getName() {
        return name;
    }

    public int getWeight() {
        return weight;
    }
}
