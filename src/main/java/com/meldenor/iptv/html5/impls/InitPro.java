/*
 * Callback that receives initialization progress as a current value measured against a max.
 */
package com.meldenor.iptv.html5.impls;

public interface InitPro {
    public abstract void initPro(int current, int max);
}
