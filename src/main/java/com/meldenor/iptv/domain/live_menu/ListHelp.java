/*
 * Runs a list loader and hands its result to an IChList through Ui.run. asyncChList runs the
 * loader as a ThreadUtils task, and chList runs it on the caller's thread.
 */
package com.meldenor.iptv.domain.live_menu;

import com.meldenor.iptv.domain.IListViewShowItem;
import com.meldenor.iptv.util.ThreadUtils;

import java.util.List;

import org.android.isprtv.library.framework.handler.Ui;

public class ListHelp {

    public static void asyncChList(IChList chList, IChExecut<List<IListViewShowItem>> chExecut) {
        ThreadUtils.excute(() -> {
            try {
                // A null list sends no callback, while an exception sends getList(null), so the
                // listener hears only about lists and failures.
                List<IListViewShowItem> list = chExecut.run();
                if (list != null) {
                    Ui.run(() -> chList.getList(list));
                }
            } catch (Exception e) {
                Ui.run(() -> chList.getList(null));
            }
        });
    }

    /**
     * Same rules as asyncChList, but run() finishes before this method returns.
     */
    public static void chList(IChList chList, IChExecut<List<IListViewShowItem>> chExecut) {
        try {
            List<IListViewShowItem> list = chExecut.run();
            if (list != null) {
                Ui.run(() -> chList.getList(list));
            }
        } catch (Exception e) {
            Ui.run(() -> chList.getList(null));
        }
    }

}
