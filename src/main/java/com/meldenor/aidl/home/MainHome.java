/*
 * Process-wide singleton that holds a hardware-video flag and a home flag. onPause sets the home
 * flag and the other lifecycle hooks clear it. isHome passes the current value to the callback and
 * then clears it, so each pause is reported at most once.
 */
package com.meldenor.aidl.home;

public class MainHome {

    private boolean isHwVideo = false;
    private static MainHome mainHome;
    private MainHome() {
    }

    public boolean isHwVideo() {
        return isHwVideo;
    }

    public void setHwVideo(boolean isHwVideo) {
        this.isHwVideo = isHwVideo;
    }

    /**
     * Creates the single instance lazily and takes the lock only while it is still null.
     */
    public static MainHome get() {
        if (mainHome == null) {
            synchronized (MainHome.class) {
                if (mainHome == null) {
                    mainHome = new MainHome();
                }
            }
        }
        return mainHome;
    }

    boolean isHome = false;
    public void isHome(Ihome home) {
        home.isHome(isHome);
        isHome = false;
    }

    public void onStop() {
        isHome = false;
    }
    public void onStart() {
        isHome = false;
    }

    public void onRestart() {
        isHome = false;
    }
    public void onDestroy() {
        isHome = false;
    }
    public void onPause() {
        isHome = true;
    }

    public interface Ihome {
        void isHome(boolean home);
    }
}
