package com.velvevel.lovemath.activity.settingcenter;

import android.view.View;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.R;

/**
 * 
 * 版权声明和服务协议
 * 
 * 
 */
public class AgreementReleaseNotesActivity extends BaseActivity {

	@Override
	protected void findViews() {
		setContentView(R.layout.agreement_copyright_statement);
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "版权声明");
		setRight(0, null);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onClick(View v) {

	}

}
