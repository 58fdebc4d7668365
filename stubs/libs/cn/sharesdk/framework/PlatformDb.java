package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Stand-in for ShareSDK (third-party sign-in and sharing); the service is not rebuilt here.
 * The account store of a stand-in Platform: user id and token made from the platform's name and a number drawn
 * once per app install (kept in the app's preferences), so that each install signs in as its own user.
 */
public class PlatformDb {

	private final String name;

	PlatformDb(String name) {
		this.name = name;
	}

	public String getUserId() {
		return name + "-user-" + install();
	}

	public String getToken() {
		return name + "-token-" + install();
	}

	private static String install() {
		SharedPreferences prefs = ShareSDK.context.getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
		if (!prefs.contains("install")) {
			prefs.edit().putString("install", Long.toHexString(new Random().nextLong())).commit();
		}
		return prefs.getString("install", "");
	}
}
