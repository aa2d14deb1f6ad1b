/*
 * Single no-argument callback contract, named for moving focus onward.
 */
package com.meldenor.iptv.ui.control;

public interface INextFocus {
    void toNextFocus();
}
