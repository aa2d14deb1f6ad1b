/*
 * Runtime-retained type annotation that declares a UI and playback state. It holds the current
 * live and play type, show and ignore-show flags for menus and panels, focus, full-screen, playing
 * and channel-change flags, a key-code list and a keep flag. Because it is retained at runtime,
 * these values can be read by reflection from an annotated class.
 */
package com.meldenor.iptv.bu;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppState {
    String curLiveType() default "Live";
    String curPlayType() default "Live";

    boolean isShowLiveMenu() default false;
    boolean isIgnoreShowLiveMenu() default false;

    boolean isShowVodMenu() default false;
    boolean isIgnoreShowVodMenu() default false;

    boolean isShowChannelBillUI() default false;
    boolean isIgnoreShowChannelBillUI() default false;

    boolean isShowRecommendUI() default false;
    boolean isIgnoreShowRecommendUI() default false;

    boolean isTimeLiveUI() default false;
    boolean isIgnoreTimeLiveUI() default false;

    boolean isFocus() default true;
    boolean isFullScreen() default true;
    boolean isPlaying() default true;
    boolean isChangingLive() default false;
    int[] keyVals() default {};
    boolean isKeep() default false;
}
