/*
 * A dialog offering camera, album and cancel buttons that passes every button tap to the
 * CommenDialogListener given at construction, where the caller tells them apart by view id.
 */
package com.velvevel.lovemath.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;

public class PhotoDialog extends Dialog implements
		android.view.View.OnClickListener {

	private BaseActivity mActivity;
	Button btn_camera, btn_album, btn_cancle;
	ImageView iv_divider;
	private CommenDialogListener listener;

	public interface CommenDialogListener {
		void onClick(View v);
	}

	public PhotoDialog(BaseActivity context, CommenDialogListener listener) {
		// Uses the Transparent style unless the other constructor is given a theme.
		super(context, R.style.Transparent);
		this.listener = listener;
	}

	public PhotoDialog(BaseActivity context, int theme,
			CommenDialogListener listener) {
		super(context, theme);
		this.listener = listener;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.photo_dialog);
		// A touch outside does not close it; the buttons exist only after setContentView, so
		// initViews must come after it.
		setCanceledOnTouchOutside(false);
		initViews();
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	private void initViews() {

		iv_divider = (ImageView) findViewById(R.id.iv_divider_dialog);

		btn_camera = (Button) findViewById(R.id.btn_camera_dialog);
		// Sizes are raw pixels scaled by GloableParams.RATIO: 128 px tall with 54 px text at ratio
		// 1, and 64 px with 27 px at 0.5.
		btn_camera.setHeight((int) (128 * GloableParams.RATIO));
		btn_camera.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
		btn_camera.setOnClickListener(this);
		btn_album = (Button) findViewById(R.id.btn_album_dialog);
		btn_album.setHeight((int) (128 * GloableParams.RATIO));
		btn_album.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
		btn_album.setOnClickListener(this);
		btn_cancle = (Button) findViewById(R.id.btn_cancle_photo_dialog);
		btn_cancle.setHeight((int) (128 * GloableParams.RATIO));
		btn_cancle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
		btn_cancle.setOnClickListener(this);

	}

}
