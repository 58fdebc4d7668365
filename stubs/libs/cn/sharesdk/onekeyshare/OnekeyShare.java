package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (third-party sign-in and sharing); the service is not rebuilt here.
 * Only the title, text, platform and callback are kept; show() shares nothing, logs the text and
 * reports completion through the callback on the main thread.
 */
public class OnekeyShare {

	private String title, text, platform;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
	}

	public void setViewToShare(View viewToShare) {
	}

	public void addHiddenPlatform(String name) {
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Log.d("OnekeyShare", "share (stand-in, nothing sent): " + title + " " + text);
		final PlatformActionListener l = callback;
		if (l == null) {
			return;
		}
		final String name = platform != null ? platform : "OnekeyShare";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// action 2: share (the app does not read it)
				l.onComplete(ShareSDK.getPlatform(name), 2, new HashMap<String, Object>());
			}
		});
	}
}
