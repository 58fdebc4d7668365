/*
 * Creates the local SQLite database with three tables (help, category and topic) and exposes their
 * table and column names as constants for other code to build queries with. The constructor
 * registers the schema version with SQLiteOpenHelper. The framework calls onCreate the first time
 * the database file is opened and onUpgrade when the stored version is lower. Every column,
 * including _id, is declared as text.
 */
package com.velvevel.lovemath.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 建立数据库
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * DB name
	 */
	private static final String NAME = "hm.db";
	/**
	 * start db version
	 */
	private static final int START_VERSION = 1;
	/**
	 * history db version
	 */
	private static final int HISTORY_VERSION = 2;
	/**
	 * current db version
	 */
	private static final int CURRENT_VERSION = 3;

	public static final String TABLE_HELP = "help";
	public static final String TABLE_CATEGORY = "category";
	public static final String TABLE_TOPIC = "topic";

	public static final String TABLE_ID = "_id";

	public static final String TABLE_HELP_TITLE = "title";
	public static final String TABLE_HELP_VERSION = "version";

	public static final String TABLE_TOPIC_TITLE = "title";
	public static final String TABLE_TOPIC_PIC = "pic";
	public static final String TABLE_TOPIC_VERSION = "version";

	public static final String TABLE_CATEGORY_NAME = "name";
	public static final String TABLE_CATEGORY_PIC = "pic";
	public static final String TABLE_CATEGORY_PARENTID = "parentid";
	public static final String TABLE_CATEGORY_ISLEAFNODE = "isleafnode";
	public static final String TABLE_CATEGORY_TAG = "tag";

	public DBHelper(Context context) {
		// CURRENT_VERSION (3) is the value the framework compares with the stored version; raising
		// it makes existing installs go through onUpgrade instead of onCreate.
		super(context, NAME, null, CURRENT_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		System.out.println("onCreate table-----------------------------------------");

		final String createSQL_HELP = "CREATE TABLE " + TABLE_HELP + " (" + TABLE_ID + " varchar(50), "
				+ TABLE_HELP_TITLE + " varchar(50), " + TABLE_HELP_VERSION + " VARCHAR(5))";
		db.execSQL(createSQL_HELP);

		// The last column name is written as the literal "version", the same string as the help
		// and topic version constants.
		final String createSQL_CATEGORY = "CREATE TABLE " + TABLE_CATEGORY + " (" + TABLE_ID + " varchar(50), "
				+ TABLE_CATEGORY_ISLEAFNODE + " varchar(50), " + TABLE_CATEGORY_NAME + " VARCHAR(20),"
				+ TABLE_CATEGORY_PARENTID + " VARCHAR(20)," + TABLE_CATEGORY_PIC + " VARCHAR(200)," + TABLE_CATEGORY_TAG
				+ " VARCHAR(200)," + "version" + " VARCHAR(5))";
		db.execSQL(createSQL_CATEGORY);

		final String createSQL_TOPIC = "CREATE TABLE " + TABLE_TOPIC + " (" + TABLE_ID + " varchar(50), "
				+ TABLE_TOPIC_PIC + " varchar(50), " + TABLE_TOPIC_TITLE + " varchar(50), " + TABLE_TOPIC_VERSION
				+ " VARCHAR(5))";
		db.execSQL(createSQL_TOPIC);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only logs, so tables created under an older version keep their old schema after the
		// version number is raised.
		System.out.println("onUpgrade table-------------------------vv");
	}
}
