/*
 * Opens the app's xUtils DbUtils database, named by DB_NAME at version DB_VERSION, on the first
 * getInstance call, and then returns that same instance to every later caller.
 */
package com.ralnolor.zc.download;

import com.lidroid.xutils.DbUtils;
import com.ralnolor.zc.app.App;

/**
 * 连接数据库的工具类
 * 
 */
public class DbHolder {
	// 数据库的名字
	private static final String DB_NAME = "Fanwe.db";
	private static final int DB_VERSION = 1;

	private static final String dbPath = null;

	private static DbUtils instance = null;

	/**
	 * 获取数据库框架类的实例
	 */
	public static DbUtils getInstance() {
		if (instance == null) {
			instance = DbUtils.create(App.getInstance(), dbPath, DB_NAME,
					DB_VERSION, new DbUpgradeListener());
		}
		return instance;
	}

	/**
	 * 数据库升级的监听接口
	 */
	static class DbUpgradeListener implements DbUtils.DbUpgradeListener {
		@Override
		public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
		}
	}
}
