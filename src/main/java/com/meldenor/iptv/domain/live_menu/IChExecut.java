/*
 * Supplies a value from run(); ListHelp calls it to load channel lists.
 */
package com.meldenor.iptv.domain.live_menu;

public interface IChExecut<T> {

    T run();
}
