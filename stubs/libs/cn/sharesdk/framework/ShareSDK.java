package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK (third-party sign-in and sharing); the service is not rebuilt here.
 * initSDK / stopSDK are only logged (initSDK keeps the app's context for PlatformDb); getPlatform hands out a
 * stand-in Platform of that name.
 */
public class ShareSDK {

	static Context context;

	public static void initSDK(Context context) {
		Log.d("ShareSDK", "initSDK (stand-in)");
		ShareSDK.context = context.getApplicationContext();
	}

	public static void stopSDK(Context context) {
		Log.d("ShareSDK", "stopSDK (stand-in)");
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}

	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
