/*
 * Owns the SQLite file used by the three DAOs in this package. getInstance hands out one shared
 * helper, and onCreate builds the BrokerInfo, ChatMessage and AddressBook tables the first time
 * the database is opened. Each table is keyed on a text Id, which the DAOs' update-then-insert
 * saves match against, and the bigint time columns hold Date.getTime() milliseconds.
 */
package com.dalbevex.broker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库连接辅助类
 *
 */
public class BrokerDbHelper extends SQLiteOpenHelper {

	// 单实例
	private static BrokerDbHelper instance;

	// 数据库名称
	private static final String DB_NAME = "SyBroker.db";

	// 数据库版本
	private static final int VERSION = 1;

	public BrokerDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * 数据库创建
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 经纪人信息表
		db.execSQL("CREATE TABLE BrokerInfo (" +
				"Id text NOT NULL," +
				"Account text," +
				"Name text," +
				"Sex integer," +
				"Icon text," +
				"Tel1 text," +
				"Tel2 text," +
				"Tel3 text," +
				"Email text," +
				"Department text," +
				"Role text," +
				"Deleted integer," +
				"Online integer," +
				"CareerTime bigint," +
				"LastLoginTime bigint," +
				"FangYuanNum integer," +
				"KeYuanNum integer," +
				"PRIMARY KEY(\"Id\")" +
				")");
		// 聊天消息表
		db.execSQL("CREATE TABLE ChatMessage (" +
				"Id text NOT NULL," +
				"Send text," +
				"Receive text," +
				"Content text," +
				"SendTime bigint," +
				"Readed integer," +
				"Status integer," +
				"PRIMARY KEY(\"Id\")" +
				")");
		// 通讯录表
		db.execSQL("CREATE TABLE AddressBook (" +
				"Id text NOT NULL," +
				"Name text," +
				"PinYinInitial text," +
				"PinYin text," +
				"Icon text," +
				"Department text," +
				"Role text," +
				"PRIMARY KEY(\"Id\")" +
				")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * 获取单实例
	 */
	public synchronized static BrokerDbHelper getInstance(Context context) {
		// The first Context passed in is the one kept; later calls return the same helper whatever
		// context they pass, and the synchronized modifier stops two threads from each building a
		// helper.
		if (instance == null) {
			instance = new BrokerDbHelper(context);
		}
		return instance;
	}

}
