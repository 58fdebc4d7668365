/*
 * Process-wide registry of activities. Activities are registered with addActivity(), and exit()
 * finishes them in the order added, then empties the list; nothing removes a single entry.
 */
package com.velvevel.lovemath.util;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * 记录启动过的activity，退出时全部finish（不杀进程）
 */
public class ExitApplicationUtils {

	private static ExitApplicationUtils instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	private ExitApplicationUtils() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ExitApplicationUtils getInstance() {
		if (instance == null) {
			instance = new ExitApplicationUtils();
		}
		return instance;
	}

	// 添加activity到list
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 遍历所有activity并finish
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
