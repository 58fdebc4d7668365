/*
 * Splash screen: it initialises the push library, shows the splash layout locked to portrait, then
 * opens MainActivity after one second and finishes itself, so Back does not return here.
 */
package com.velvevel.lovemath.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.main.MainActivity;

public class WelcomeActivity extends Activity {
	private SharedPreferences sp;  
    private Boolean isFirst;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JPushInterface.init(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.splash_screen);
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)  
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The anonymous Handler sends itself an empty message delayed by 1000 ms, and
		// handleMessage does the navigation on the main thread.
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
				WelcomeActivity.this.finish();
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}
	
    @Override
	protected void onResume() {
    	super.onResume();
		// Pause and resume are forwarded to JPushInterface so that it follows this activity's
		// lifecycle.
		JPushInterface.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
