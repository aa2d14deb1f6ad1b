/*
 * Keeps at most one helper dialog open at a time through two static fields, the current
 * AlertDialog and its config. Each show call first closes the previous dialog, creates an
 * AlertDialog with a full-screen theme, shows it, then replaces its content with the config's
 * layout, dims and places the window, and hands the inflated view and the dialog to the config.
 * Closing the dialog calls the config's dismissDialog, which the abstract CstmDlg implements by
 * dropping its dialog reference.
 */
package com.meldenor.iptv.ui.dlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.brivetor.oange.R;

/**
 * Dialog
 */
public class DlgHlp {

	/**
	 * Dialog用于显示
	 */
	private static AlertDialog dialog;

	/**
	 * Config of the dialog held in dialog
	 */
	private static DlgCfg dialogCfg;

	/**
	 * 显示底部Dialog，触摸外面可撤销
	 */
	public static void showBottom(final Context context, final DlgCfg dlgCfg) {
		if (dlgCfg == null) {
			throw new IllegalArgumentException("dialogConfig can not be null");
		}
		// 先关闭之前显示的Dialog
		cancel();
		dialog = new AlertDialog.Builder(context, android.R.style.Theme_NoTitleBar_Fullscreen).create();
		dialogCfg = dlgCfg;
		dialog.setCanceledOnTouchOutside(true); // 触摸外面可撤销
		// The dialog is shown before its window content is set, so the config's layout replaces
		// the content the AlertDialog installs when it is shown.
		dialog.show();
		Window window = dialog.getWindow();
		if (window != null) {
			// 设置布局
			View dialogView = View.inflate(context, dlgCfg.layout(), null);
			window.setContentView(dialogView);
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.dimAmount = 0.8f; // 背景半黑
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// 设置底部弹出
			window.setGravity(Gravity.BOTTOM);
			// Dialog宽度全满
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			// 动画
			window.setWindowAnimations(R.style.MeDlg);
			// 初始化View
			dlgCfg.initView(dialogView);
			// Dialog关系绑定
			dlgCfg.bindView(dialog);
		}
		// 取消监听
		final AlertDialog shown = dialog;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Also fires when cancel() dismisses this dialog, so the config learns of every
				// close, unless the config is already bound to a newer dialog.
				if (DlgHlp.dialog != null && DlgHlp.dialog != shown && dialogCfg == dlgCfg) {
					return;
				}
				dlgCfg.dismissDialog();
			}
		});
	}

	/**
	 * 显示不可撤销的居中Dialog
	 */
	public static Dialog showCenter(final Context context, final DlgCfg dlgCfg) {
		if (dlgCfg == null) {
			throw new IllegalArgumentException("dialogConfig can not be null");
		}
		// 先关闭之前显示的Dialog
		cancel();
		dialog = new AlertDialog.Builder(context, android.R.style.Theme_NoTitleBar_Fullscreen).create();
		dialogCfg = dlgCfg;
		dialog.setCanceledOnTouchOutside(false); // 触摸外面不可撤销
		// With cancelable false as well as no outside-touch cancel, neither the back key nor a
		// touch closes it; closing is left to cancel(), the config or the returned dialog.
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		if (window != null) {
			// 设置布局
			View dialogView = View.inflate(context, dlgCfg.layout(), null);
			window.setContentView(dialogView);
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.dimAmount = 0.8f; // 背景几乎全黑
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setGravity(Gravity.CENTER);
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			// 动画
			window.setWindowAnimations(R.style.MeDlg);
			// 设置背景
			window.setBackgroundDrawableResource(R.drawable.dlg_apktreat_bg);
			// 初始化View
			dlgCfg.initView(dialogView);
			// Dialog关系绑定
			dlgCfg.bindView(dialog);
		}
		// 取消监听
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Calls dismissDialog on every close of this dialog, including one started by a
				// later cancel().
				dlgCfg.dismissDialog();
			}
		});
		return dialog;
	}

	/**
	 * 关闭Dialog
	 */
	public static void cancel() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so the next show starts with
		// no current dialog.
		dialog = null;
	}

	/**
	 * 对话框配置
	 */
	public interface DlgCfg {

		/**
		 * Dialog布局
		 */
		@LayoutRes
		int layout();

		/**
		 * 填充Dialog
		 */
		void bindView(Dialog dialog);

		/**
		 * 初始化View
		 */
		void initView(View dialogView);

		/**
		 * 关闭Dialog
		 */
		void dismissDialog();

	}

	/**
	 * 可定制的Dialog
	 */
	public static abstract class CstmDlg implements DlgCfg {

		/**
		 * Dialog占位
		 */
		protected Dialog mDialog;

		/**
		 * 填充Dialog
		 */
		@Override
		public void bindView(Dialog dialog) {
			mDialog = dialog;
		}

		/**
		 * 关闭Dialog
		 */
		@Override
		public void dismissDialog() {
			// When called from a dismiss listener the dialog is no longer showing, so this only
			// clears the reference.
			if (this.mDialog != null && this.mDialog.isShowing()) {
				this.mDialog.dismiss();
			}
			mDialog = null;
		}

	}

}
