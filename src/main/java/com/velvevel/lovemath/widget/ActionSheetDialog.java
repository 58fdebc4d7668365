/*
 * Bottom action sheet built through a call chain. The constructor only keeps the context; builder
 * inflates the layout and creates the Dialog, and setCancelable, setCanceledOnTouchOutside,
 * addSheetItem and show all use what builder created, so builder must run first. Each added item
 * is a TextView appended to ll_content, numbered from that container's child count. The cancel
 * view and every item both dismiss the dialog.
 */
package com.velvevel.lovemath.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevel.lovemath.R;

/**
 * 底部弹出的选项菜单，选项从1开始编号，最下面是“取消”
 */
public class ActionSheetDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout ll_content;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.action_sheet_dialog, null);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_action_sheet_content);
		// Cancel only dismisses the dialog; no item listener is called.
		view.findViewById(R.id.tv_action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		// 显示在底部，宽度铺满
		Window window = dialog.getWindow();
		// Left-bottom gravity with match_parent width pins the sheet to the bottom edge across the
		// full screen width; the animation style is used when the window shows and hides.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.bottomDialog);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 添加选项
	 * 
	 * @param strItem
	 *            选项文字
	 * @param color
	 *            文字颜色
	 * @param listener
	 *            点击监听，which 为选项序号（从1开始）
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// The number is taken before this item is added and is captured for the click listener:
		// with two children already in ll_content, the new item gets 3.
		final int which = ll_content.getChildCount() + 1;
		TextView textView = new TextView(context);
		textView.setText(strItem);
		textView.setTextColor(color.getColor());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setGravity(Gravity.CENTER);
		// 48 dp is converted to pixels for this screen's density, so rows have the same physical
		// height on every device.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				context.getResources().getDisplayMetrics());
		textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is allowed; the item then only closes the sheet.
				if (listener != null) {
					listener.onClick(which);
				}
				dialog.dismiss();
			}
		});
		ll_content.addView(textView);
		return this;
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Each constant carries a fixed ARGB value that addSheetItem passes to setTextColor.
	 */
	public enum SheetItemColor {
		Blue(0xFF037BFF), Red(0xFFFD4A2E), Gray(0xFF8C939D);

		private int color;

		SheetItemColor(int color) {
			this.color = color;
		}

		public int getColor() {
			return color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}
}
