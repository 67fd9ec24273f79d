/*
 * Builds a dialog whose only content is a padded TextView holding the message, but doesn't show
 * it; callers decide when to show and dismiss it.
 */
package com.ralsaro.tools;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class DialogingStart {
	public static Dialog createLoadingDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context);
		TextView text = new TextView(context);
		text.setText(msg);
		// The padding is in pixels, not dp.
		text.setPadding(40, 40, 40, 40);
		dialog.setContentView(text);
		return dialog;
	}
}
