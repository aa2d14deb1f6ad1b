/*
 * Holds one shared instance that passes progress values to whichever InitPro and ProCall listeners
 * were registered last. Callers register a listener with an add method and then push values
 * through the matching set method. Until a listener is registered, the set calls do nothing.
 */
package com.meldenor.iptv.html5.impls;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class  ImplFactory {

    private InitPro initPro;
    private ProCall proCall;
    private Map<String, Object> maps = new ConcurrentHashMap<>();
    public static ImplFactory implFactory;

    /**
     * 获取句柄
     */
    public static ImplFactory istc() {
        // The instance is created lazily. The second null check inside the class lock means that
        // threads which all pass the first check still create only one instance between them.
        if (null == implFactory) {
            synchronized (ImplFactory.class) {
                if (null == implFactory) {
                    implFactory = new ImplFactory();
                }
            }
        }
        return implFactory;

    }

    /***********初始化进度条*************/

    /**
     * 初始化
     * @param initPro
     */
    public void addInitPro(InitPro initPro){
        // This replaces any earlier listener, so only the newest one receives setInitPro calls.
        this.initPro = initPro;
        maps.put("initPro",initPro);
    }
    public void setInitPro(int progress ,int max) {
        if (initPro != null) {
            initPro.initPro(progress,max);
        }
    }



    /***********缓存进度*************/
    /**
     * 设置缓存接口
     *
     * @param proCall
     */
    public void addProCall(ProCall proCall) {
        this.proCall = proCall;
        maps.put("proCall", proCall);
    }

    public void setProCall(int pro) {
        if (null != proCall) {
            proCall.setPro(pro);
        }
    }

    public void setProCallStart() {
        if (null != proCall) {
            proCall.setSartPro();
        }
    }
}
