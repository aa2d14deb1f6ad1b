package com.meldenor.iptv.domain;

/**
 * 收藏，页面传入后原样保存、原样返回；json反序列化时，不要继承任何类
 */
public class Bookmark {

    // 类别id，到频道级为频道id，点播为资产Id
    private String assetID;
    // 资源Id，收藏夹的键
    private String resourcesID;
    // 子资产id
    private String subAssetID;
    private String code;
    private String name;
    private String type;
    private String resourcesType;
    private String poster;

    public String getResourcesID() {
        return resourcesID;
    }
}
