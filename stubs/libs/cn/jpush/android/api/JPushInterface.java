package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for JPush (push messages); the service is not rebuilt here.
 * The calls are accepted and logged; nothing is sent or received.
 */
public class JPushInterface {

	public static void init(Context context) {
		Log.d("JPushInterface", "init (stand-in)");
	}

	public static void onResume(Context context) {
		Log.d("JPushInterface", "onResume (stand-in)");
	}

	public static void onPause(Context context) {
		Log.d("JPushInterface", "onPause (stand-in)");
	}
}
