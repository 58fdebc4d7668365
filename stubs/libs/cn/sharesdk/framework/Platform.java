package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (third-party sign-in and sharing); the service is not rebuilt here.
 * authorize() signs in at once: the listener's onComplete runs on the main thread and getDb()
 * then holds a user id and token made from the platform's name.
 */
public class Platform {

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
		this.db = new PlatformDb(name);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean sso) {
	}

	public void authorize() {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// action 1: authorize (the app does not read it)
				l.onComplete(Platform.this, 1, new HashMap<String, Object>());
			}
		});
	}

	public PlatformDb getDb() {
		return db;
	}

	public String getName() {
		return name;
	}
}
