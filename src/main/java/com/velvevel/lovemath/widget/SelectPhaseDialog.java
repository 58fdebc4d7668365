/*
 * Shows a dialog from dialog_choice_phase with three phase buttons; touching outside it does not
 * close it. Every click on those buttons is handed to the CommenDialogListener given to the
 * constructor. The dialog registers itself as each button's click listener, so the caller's
 * listener receives the clicked View and must tell the buttons apart by id.
 */
package com.velvevel.lovemath.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;

import com.velvevel.lovemath.R;

public class SelectPhaseDialog extends Dialog implements View.OnClickListener {
	Context context;

	private Button bt_phase_xiaoxue;
	private Button bt_phase_chuzhong;
	private Button bt_phase_gaozhong;
	
	public CommenDialogListener listener;
	

	private SpannableString secondcolor = null;

	public SelectPhaseDialog(Context context, int theme,
			CommenDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_choice_phase);
		// 点击外部区域不关闭
		this.setCanceledOnTouchOutside(false);

		initViews();
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	private void initViews() {
		// Must run after setContentView in onCreate, since findViewById looks up these ids in that
		// layout.
		bt_phase_xiaoxue = (Button) findViewById(R.id.bt_phase_xiaoxue);
		bt_phase_chuzhong = (Button) findViewById(R.id.bt_phase_chuzhong);
		bt_phase_gaozhong = (Button) findViewById(R.id.bt_phase_gaozhong);
		bt_phase_xiaoxue.setOnClickListener(this);
		bt_phase_chuzhong.setOnClickListener(this);
		bt_phase_gaozhong.setOnClickListener(this);

	}

	public interface CommenDialogListener {
		void onClick(View v);
	}
}
