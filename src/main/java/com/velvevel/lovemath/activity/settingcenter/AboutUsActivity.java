/*
 * Shows the static about-us layout under a header with a back label and the page title, and adds
 * no click handling of its own.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.view.View;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.R;

/**
 * 
 * 关于我们
 * 
 * 
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void findViews() {
		setContentView(R.layout.about_us);
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "关于我们");
		setRight(0, null);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onClick(View v) {

	}

}
