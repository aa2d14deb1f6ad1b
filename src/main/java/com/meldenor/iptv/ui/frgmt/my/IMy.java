/*
 * Lets a hosted fragment set the host's three title texts.
 */
package com.meldenor.iptv.ui.frgmt.my;

public interface IMy {

    void title(String info);
    void titleCenter(String infoCenter);
    void titleRight(String infoRight);
}
