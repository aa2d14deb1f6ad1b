/*
 * Callback that receives playback progress values and a completion signal.
 */
package com.meldenor.iptv.html5.impls;

public interface PlayPro {
    public abstract void pro(int pro);

    public abstract void completion();
}
