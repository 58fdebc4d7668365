/*
 * Shows a dialog from the dialog_right_wrong layout; the only content set here is one image,
 * chosen by the drawable resource id passed to the constructor. Touches outside the dialog do not
 * close it. onCreate applies the layout and then calls initViews, which looks up iv_dialog_rw and
 * sets the stored image on it.
 */
package com.velvevel.lovemath.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.PointBean;

public class ShowRightDialog extends Dialog implements View.OnClickListener {
	Context context;

	private Button bt_phase_chuzhong;
	private Button bt_phase_gaozhong;
	private Button bt_phase_xiaoxue;
	private Button btn_test_cancle;
	private ImageView get_star_one;
	private ImageView get_star_three;
	private ImageView get_star_two;
	private ImageView iv_dialog_rw;
	private ImageView iv_test_getstar;
	private LinearLayout ll_begin_test;
	private LinearLayout ll_wrong_topic_record;
	private TextView tv_begin_test;
	private TextView tv_test_content_title;
	private TextView tv_wrong_topic_record;

	private String title = null;
	private String textone = null;
	private String textsecond = null;
	private String textthird = null;

	private String btnLeft = null;
	private String btnRight = null;
	private PointBean pointBean = null;
	private int imageId;

	private SpannableString secondcolor = null;

	/**
	 * imageId is stored and applied only in onCreate, so it takes effect when the dialog is first
	 * created.
	 */
	public ShowRightDialog(Context context, int theme, int imageId) {
		super(context, theme);
		this.context = context;
		this.imageId = imageId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_right_wrong);
		// 点击外部区域不关闭
		this.setCanceledOnTouchOutside(false);
		initViews();
		initData();
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	private void initViews() {
		// Runs after setContentView so the id resolves within the dialog's layout. If the view is
		// absent, the next call fails on null.
		iv_dialog_rw = (ImageView) findViewById(R.id.iv_dialog_rw);

		iv_dialog_rw.setImageResource(imageId);

	}
}
