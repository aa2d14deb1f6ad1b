package com.meldenor.iptv.net.Entity;

import java.util.List;

/**
 * 启动配置应答的 data
 */
public class ConfigDataResult {

    private List<ConfigData> configList;

    public List<ConfigData> getConfigList() {
        return configList;
    }
}
