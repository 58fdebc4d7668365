/*
 * Serves SQLite databases shipped in assets. The first request for a file copies it into the app's
 * databases folder, later requests reuse that copy, and each opened database is cached by file
 * name. initManager() must run before getManager(), which otherwise returns null.
 */
package com.velvevel.lovemath.dao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvevel.lovemath.util.Debug;

/**
 * 第一次使用时把assets里的数据库文件拷到应用的databases目录，再以读写方式打开
 */
public class AssetsDatabaseManager {

	private static AssetsDatabaseManager mInstance = null;

	private Context context;
	// 已打开的数据库
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		// Keeps the application context, so the long-lived singleton does not hold on to the
		// component that was passed in.
		this.context = context.getApplicationContext();
	}

	// 初始化，只需调用一次
	public static void initManager(Context context) {
		// Later calls are ignored, so the first context passed in is the one kept.
		if (mInstance == null) {
			mInstance = new AssetsDatabaseManager(context);
		}
	}

	// 获取管理对象
	public static AssetsDatabaseManager getManager() {
		return mInstance;
	}

	/**
	 * 获取数据库
	 * 
	 * @param fileName
	 *            assets根目录下的数据库文件名
	 * @return 可读写的数据库，拷贝失败时返回null
	 */
	public SQLiteDatabase getDatabase(String fileName) {
		SQLiteDatabase db = databases.get(fileName);
		if (db != null) {
			return db;
		}
		File file = context.getDatabasePath(fileName);
		// An existing file is never copied again, so a changed asset does not replace an earlier
		// copy.
		if (!file.exists()) {
			try {
				copyAssetsFile(fileName, file);
			} catch (IOException e) {
				Debug.print(e);
				// Removes a partial copy so the next call retries instead of opening a truncated
				// file.
				file.delete();
				return null;
			}
		}
		db = SQLiteDatabase.openDatabase(file.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		databases.put(fileName, db);
		return db;
	}

	// 从assets拷贝文件
	private void copyAssetsFile(String fileName, File file) throws IOException {
		// Creates the databases folder in case it does not exist yet.
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(fileName);
		FileOutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
	}
}
