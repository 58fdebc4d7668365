/*
 * Shows a password dialog from dialog_setpassword with a title, a message, an input field and up
 * to two buttons whose texts come from the constructor used. initViews fills the views after
 * setContentView. A button whose text is null is hidden and gets no listener, so the constructor
 * taking only a listener shows no buttons. Clicks on the visible buttons go to the
 * ValidatePasswordListener, which receives only the clicked View.
 */
package com.velvevel.lovemath.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvevel.lovemath.R;

import org.apache.commons.lang3.StringUtils;

public class ValidatePasswordDialog extends Dialog implements View.OnClickListener {
	Context context;

	private TextView tv_dialog_title;
	private TextView tv_dialog_one;
	private EditText et_input_password;
	private Button quitBtn;
	private Button cancelBtn;

	private String title = null;
	private String textone = null;
	
	private String btnLeft = null;
	private String btnRight = null;
	
	public ValidatePasswordListener listener;

	public ValidatePasswordDialog(Context context, int theme,
			ValidatePasswordListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	public ValidatePasswordDialog(Context context, int theme, String textone,
			String btnLeft, String btnRight, ValidatePasswordListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.textone = textone;
		this.btnLeft = btnLeft;
		this.btnRight = btnRight;
	}
	
	public ValidatePasswordDialog(Context context, int theme, String title, String textone,
			String btnLeft, String btnRight, ValidatePasswordListener listener) {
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
		this.setContentView(R.layout.dialog_setpassword);
		this.setCanceledOnTouchOutside(false);
		initViews();
	}

	@Override
	public void onClick(View v) {
		// The caller tells confirm from cancel by the view id.
		listener.onClick(v);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	private void initViews() {
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_dialog_one = (TextView) findViewById(R.id.tv_dialog_one);
		et_input_password = (EditText) findViewById(R.id.et_input_password);
		quitBtn = (Button) findViewById(R.id.btn_confirm_dialog);
		cancelBtn = (Button) findViewById(R.id.btn_cancel_dialog);

		// isNotEmpty rejects both null and an empty string, so the layout's own title stays unless
		// a non-empty title was given.
		if (StringUtils.isNotEmpty(title)) {
			tv_dialog_title.setText(title);
		}
		tv_dialog_one.setText(textone);
		// btnLeft labels the cancel button and btnRight the confirm button. An empty string is not
		// null, so it still shows a button, with no text.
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

	public interface ValidatePasswordListener {
		void onClick(View v);
	}
}
