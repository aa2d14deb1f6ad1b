/*
 * A one-method callback that receives a value of type T on a click.
 */
package com.meldenor.iptv.ui.dlg;

/**
 * Dialog按键监听
 */
public interface DlgListener<T> {
	void onClick(T t);
}
