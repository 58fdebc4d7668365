/*
 * Dialog with an optional title, one message line and up to two buttons, all supplied through the
 * constructor. onCreate inflates the layout, and initViews copies those strings into the views. A
 * button whose label is null is hidden and gets no click listener. Clicks on the shown buttons go
 * unchanged to the ComDialogListener, which tells them apart by view id and handles dismissal.
 */
package com.velvevel.lovemath.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvevel.lovemath.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 通用对话框，带可选标题、内容文本和左右两个按钮。
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

	private TextView tv_dialog_title;
	private TextView tv_dialog_one;
	private String title = null;
	private String textone = null;
	private String btnLeft = null;
	private String btnRight = null;
	private Button quitBtn;
	private Button cancelBtn;
	Context context;
	public ComDialogListener listener;

	/**
	 * Leaves every text null, so both buttons are hidden and the message is empty.
	 */
	public CommonDialog(Context context, int theme, ComDialogListener listener) {
		super(context, theme);

		this.context = context;
		this.listener = listener;
	}

    public CommonDialog(Context context, int theme, String textone, String btnLeft,
                        String btnRight, ComDialogListener listener) {
        super(context, theme);

        this.context = context;
        this.listener = listener;
        this.textone = textone;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
    }

	public CommonDialog(Context context, int theme, String title, String textone, String btnLeft,
			String btnRight, ComDialogListener listener) {
		super(context, theme);

		this.context = context;
		this.listener = listener;
        this.title = title;
		this.textone = textone;
		this.btnLeft = btnLeft;
		this.btnRight = btnRight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);

		// Touches outside are ignored; closing is left to the listener or the back key.
		setCanceledOnTouchOutside(false);
		initViews();

	}

	@Override
	public void onClick(View v) {
		// The listener must be non-null once any button is shown.
		listener.onClick(v);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	private void initViews() {
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_dialog_one = (TextView) findViewById(R.id.tv_dialog_one);
		quitBtn = (Button) findViewById(R.id.btn_confirm_dialog);
		cancelBtn = (Button) findViewById(R.id.btn_cancel_dialog);
        // An empty or null title leaves whatever title text the layout defines.
        if (StringUtils.isNotEmpty(title)) {
            tv_dialog_title.setText(title);
        }
		tv_dialog_one.setText(textone);

		// btnLeft labels the cancel button and btnRight the confirm button.
		if (btnLeft == null) {
			cancelBtn.setVisibility(View.GONE);
		} else {
			cancelBtn.setText(btnLeft);
			cancelBtn.setOnClickListener(this);
		}

		if (btnRight == null) {
			quitBtn.setVisibility(View.GONE);
		} else {
			quitBtn.setText(btnRight);
			quitBtn.setOnClickListener(this);
		}

	}

	public interface ComDialogListener {
		void onClick(final View view);
	}
}
