/*
 * Single no-argument callback contract, named for handling an Enter key press.
 */
package com.meldenor.iptv.ui.control;

public interface IEnterKey {
    void toEnterKeyDown();
}
