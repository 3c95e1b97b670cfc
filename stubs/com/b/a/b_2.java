// Replacement for the unserved xUtils fork (DbUtils), written from the app's calls.
package com.b.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/** An opened SQLite database, upgraded through b_3 when its version rises. */
public class b_2 {

	public interface b_3 {
		void a(b_2 db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase database;

	private b_2(SQLiteDatabase database) {
		this.database = database;
	}

	public static b_2 a(Context context, String dir, String name, int version, b_3 listener) {
		File file = dir != null ? new File(dir, name) : context.getDatabasePath(name);
		file.getParentFile().mkdirs();
		b_2 db = new b_2(SQLiteDatabase.openOrCreateDatabase(file, null));
		int old = db.database.getVersion();
		if (old != version) {
			if (old != 0 && listener != null) {
				listener.a(db, old, version);
			}
			db.database.setVersion(version);
		}
		return db;
	}
}
