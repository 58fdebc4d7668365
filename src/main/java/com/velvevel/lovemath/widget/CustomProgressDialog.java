/*
 * Loading dialog that can be made only through createDialog, because the constructor is private.
 * createDialog sets the content layout, and setMessage looks up the message TextView inside that
 * layout, so it works only on dialogs made this way.
 */
package com.velvevel.lovemath.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.velvevel.lovemath.R;

/**
 * 加载中对话框：转圈加提示文字
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.dialog);
		dialog.setContentView(R.layout.custom_progress_dialog);
		// Gravity is written straight into the window attributes, so the dialog is centered.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	// 设置提示文字
	public void setMessage(String message) {
		TextView tv_msg = (TextView) findViewById(R.id.tv_custom_progress_msg);
		tv_msg.setText(message);
	}
}
