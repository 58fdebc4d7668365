/*
 * Shows the setting_center layout and nothing else; it has no logic or listeners.
 */
package com.velvevel.lovemath.activity.main;

import android.app.Activity;
import android.os.Bundle;

import com.velvevel.lovemath.R;

public class SettingCenterActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_center);
		
	}

}
