/*
 * Builds and shows a configurable dialog: the nested Builder collects theme, layout, size,
 * gravity, background, cancel-on-touch-outside, an auto-close flag and a CstmListener, and build()
 * passes them to the constructor, which copies them into fields. onCreate inflates the layout,
 * lets the listener wire up its views with this dialog as their click handler, then sizes and
 * styles the window. When auto-close is on, a delayed dismiss is scheduled on create and again on
 * every key press, and each dismiss also notifies the listener.
 */
package com.meldenor.iptv.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.constant.Constant;
import com.brivetor.oange.R;

import org.android.isprtv.library.framework.handler.Ui;

public class CstmDlg extends Dialog implements View.OnClickListener {

	public static class Builder {
		private Context ctx;
		/**
		 * Defaults used when a setter is not called: the MeDlg theme, the dlg_cstm layout,
		 * content-wrapping width and height, and centred gravity.
		 */
		private int style = R.style.MeDlg, layout = R.layout.dlg_cstm, width = WindowManager.LayoutParams.WRAP_CONTENT,
				height = WindowManager.LayoutParams.WRAP_CONTENT, gravity = Gravity.CENTER;
		private boolean outside = false;
		/**
		 * Set only by isOutside(); it turns on the auto-close timer in onCreate and
		 * dispatchKeyEvent.
		 */
		private boolean isOutside = false;
		private int dlgBg = R.drawable._dlg;
		private CstmListener listener;

		public Builder(Context ctx) {
			this.ctx = ctx;
		}

		/**
		 * 设置主题
		 * 
		 * @param style
		 *            R.style
		 */
		public Builder style(int style) {
			this.style = style;
			return this;
		}

		/**
		 * 设置布局
		 */
		public Builder layout(int layout) {
			this.layout = layout;
			return this;
		}

		/**
		 * 设置宽度
		 * 
		 * @param width
		 *            px
		 */
		public Builder width(int width) {
			this.width = width;
			return this;
		}

		/**
		 * 设置高度
		 * 
		 * @param height
		 *            px
		 */
		public Builder height(int height) {
			this.height = height;
			return this;
		}

		/**
		 * 设置重力
		 * 
		 * @param gravity
		 *            默认为Gravity.CENTER
		 */
		public Builder gravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/**
		 * 设置无操作时自动关闭
		 */
		public Builder isOutside() {
			this.isOutside = true;
			return this;
		}

		/**
		 * 设置外层是否可消失
		 * 
		 * @param outside
		 *            默认不可消失
		 */
		public Builder outside(boolean outside) {
			this.outside = outside;
			return this;
		}

		public Builder dlgBg(int dlgBg) {
			this.dlgBg = dlgBg;
			return this;
		}

		/**
		 * 设置布局实现的监听
		 */
		public Builder listener(CstmListener listener) {
			this.listener = listener;
			return this;
		}

		public CstmDlg build() {
			return new CstmDlg(this);
		}

	}

	private Context context;
	private int style, layout, width, height, gravity;
	private boolean outside;
	private CstmListener listener;
	private int dlgBg;
	private boolean isOutside;

	@SuppressWarnings("deprecation")
	public CstmDlg(Builder builder) {
		// The style id is passed as the dialog theme here and is reused as the window animation
		// style in onCreate.
		super(builder.ctx, builder.style);
		this.context = builder.ctx;
		this.style = builder.style;
		this.layout = builder.layout;
		this.width = builder.width;
		this.height = builder.height;
		this.gravity = builder.gravity;
		this.outside = builder.outside;
		this.listener = builder.listener;
		this.dlgBg = builder.dlgBg;
		this.isOutside = builder.isOutside;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(context, layout, null);
		setContentView(v);
		if (listener != null) {
			// Passing this dialog as the click handler means any view the listener registers
			// routes its clicks to onClick and so to listener.click.
			listener.initView(context, v, this);
		}
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = height;
		params.gravity = gravity;
		window.setAttributes(params);
		window.setLayout(width, height);
		/* 设置背景 */
		window.setBackgroundDrawable(ContextCompat.getDrawable(context, dlgBg));
		/* 设置动画显示 */
		window.setWindowAnimations(style);
		/* 设置外层是否可消失 */
		setCanceledOnTouchOutside(outside);
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		if (isOutside) {
			// The delay is the configured auto-close time times 1000, so a configured value of 5
			// gives a delay of 5000.
			Ui.delayed("dimssissDlg", () -> {
				dismiss();
			}, AppConfig.getAppConfig().getAutoCloseMenuTime() * 1000);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Each key-down schedules the dismiss again under the same key, and this happens before
		// the volume check, so even intercepted volume keys count as activity.
		if (isOutside && event.getAction() == KeyEvent.ACTION_DOWN) {
			Ui.delayed("dimssissDlg", () -> {
				dismiss();
			}, AppConfig.getAppConfig().getAutoCloseMenuTime() * 1000);
		}
		if (Constant.isInterceptVolume(event.getKeyCode())) {
			// Returning true consumes the key, so neither the dialog's views nor the default
			// handling see it.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		listener.click(v);
	}

	@Override
	public void dismiss() {
		// The listener is told after the window is dismissed, both for the timer's dismiss and for
		// any other call.
		super.dismiss();
		if (listener != null)
			listener.dismiss();
	}

}
