/*
 * Callback that receives cache progress values and a start notification; ImplFactory drives it.
 */
package com.meldenor.iptv.html5.impls;

public interface ProCall {
    public abstract void setPro(int pro);

    public abstract void setSartPro();
}
