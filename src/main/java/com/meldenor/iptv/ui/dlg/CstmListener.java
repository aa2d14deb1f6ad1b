/*
 * Callbacks for CstmDlg: initView wires the inflated layout, dismiss follows each close, and click
 * may be overridden.
 */
package com.meldenor.iptv.ui.dlg;

import android.content.Context;
import android.view.View;

public abstract class CstmListener {
	
	/**初始化布局*/
	public abstract void initView(Context ctx, View view, View.OnClickListener l);
	/**dialog模块卸载*/
	public abstract void dismiss();
	/**点击事件实现*/
	public void click(View v) {
		
	}

}
