// Replacement for the unserved xUtils fork (DbUtils), written from the app's calls.
package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/** An opened SQLite database, upgraded through DbUpgradeListener when its version rises. */
public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context, String dir, String name, int version, DbUpgradeListener listener) {
		File file = dir != null ? new File(dir, name) : context.getDatabasePath(name);
		file.getParentFile().mkdirs();
		DbUtils db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
		int old = db.database.getVersion();
		if (old != version) {
			if (old != 0 && listener != null) {
				listener.onUpgrade(db, old, version);
			}
			db.database.setVersion(version);
		}
		return db;
	}
}
