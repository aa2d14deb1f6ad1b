/*
 * A process-wide hub that holds at most one listener for each of five callback kinds and forwards
 * calls to it. Callers register a listener. Other code then reaches that listener through
 * getInstance and the underscore-prefixed methods. Each forwarding method does nothing while its
 * listener is null, and registering again replaces the earlier listener of that kind.
 */
package com.meldenor.iptv.helpers.observer;

public final class ObsvFactory {

    private ObsvFactory() {

    }

    /**
     * The constant in this nested interface is created when Instance is first used, and that gives
     * the one shared ObsvFactory.
     */
    public interface Instance {
        ObsvFactory obsvFactory = new ObsvFactory();
    }

    public static ObsvFactory getInstance() {
        return Instance.obsvFactory;
    }

    private Obsv3A authObserver;

    public void register(Obsv3A authObserver) {
        this.authObserver = authObserver;
    }

    public void _3Afail(int authType, String msg, boolean showBtn) {
        if (authObserver != null)
            authObserver.o_3Afail(authType, msg, showBtn);
    }

    public void _3ASuccess(int authType) {
        if (authObserver != null)
            authObserver.o_3ASuccess(authType);
    }


    private ObsvApk apkObserver;

    public void register(ObsvApk apkObserver) {
        this.apkObserver = apkObserver;
    }

    /**
     * The apk listener is held as a raw type, so the value of any T is passed on without a type
     * check.
     */
    public <T> void _down(T t) {
        if (apkObserver != null)
            apkObserver.o_down(t);
    }

    private UpApk apkUpdater;

    public void register(UpApk apkUpdater) {
        this.apkUpdater = apkUpdater;
    }

    public void refrushApk() {
        if (apkUpdater != null)
            apkUpdater.o_refrushApk();
    }

    /**
     * Clears only the UpApk listener; the other four stay registered.
     */
    public void unregister() {
        this.apkUpdater = null;
    }

    private ObsvLiveOrder liveOrderObserver;

    public void register(ObsvLiveOrder liveOrderObserver) {
        this.liveOrderObserver = liveOrderObserver;
    }

    public void _noLiveTry(boolean needHide) {
        if (liveOrderObserver != null)
            liveOrderObserver.o_noLiveTry(needHide);
    }

    public void _liveTry(int time) {
        if (liveOrderObserver != null)
            liveOrderObserver.o_liveTry(time);
    }

    public void _liveOrder() {
        if (liveOrderObserver != null)
            liveOrderObserver.o_liveOrder();
    }


    /**
     * Sets three listeners in one call; a null argument empties that slot, so later calls to its
     * forwarding methods do nothing.
     */
    public void registers(Obsv3A authObserver, ObsvApk apkObserver,
                          ObsvLiveOrder liveOrderObserver) {
        this.authObserver = authObserver;
        this.apkObserver = apkObserver;
        this.liveOrderObserver = liveOrderObserver;
    }

    private ObsvHtttp httpObserver;

    public void register(ObsvHtttp httpObserver) {
        this.httpObserver = httpObserver;
    }

    public void _httpRefrush() {
        if (httpObserver != null)
            httpObserver.o_httpRefrush();
    }

    /**
     * Clears the HTTP listener without comparing it to the argument passed in.
     */
    public void unregister(ObsvHtttp httpObserver) {
        this.httpObserver = null;
    }
}
