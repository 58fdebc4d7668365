package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for TalkingData analytics (TCAgent); the service is not rebuilt here.
 * The calls are accepted and logged (when LOG_ON); nothing is sent.
 */
public class TCAgent {

	public static boolean LOG_ON = false;

	private static void log(String text) {
		if (LOG_ON) {
			Log.d("TCAgent", text + " (stand-in, nothing sent)");
		}
	}

	public static void init(Context context) {
		log("init");
	}

	public static void setReportUncaughtExceptions(boolean report) {
		log("setReportUncaughtExceptions " + report);
	}

	public static void onPause(Activity activity) {
		log("onPause " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		log("onResume " + activity.getClass().getSimpleName());
	}

	public static void onError(Context context, Throwable t) {
		log("onError " + t);
	}
}
