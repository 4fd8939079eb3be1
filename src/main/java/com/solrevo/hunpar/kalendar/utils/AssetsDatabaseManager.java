/*
 * initManager must run before getManager, which returns null until then; it keeps the application
 * context so the cache outlives single activities. getDatabase serves cached open handles, copies
 * the asset on first use and opens it read-only, while closeAllDatabase closes and forgets every
 * cached handle.
 */
package com.solrevo.hunpar.kalendar.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * assets 里的数据库: 第一次用时复制到应用的数据库目录, 再打开; 打开的库按名字缓存.
 */
public class AssetsDatabaseManager {

	private static AssetsDatabaseManager instance;
	private final Context context;
	private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static void initManager(Context context) {
		// Rebinding only when the application context differs keeps existing cached handles across
		// repeated init calls.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AssetsDatabaseManager(context.getApplicationContext());
		}
	}

	public static AssetsDatabaseManager getManager() {
		return instance;
	}

	public SQLiteDatabase getDatabase(String name) {
		SQLiteDatabase db = databases.get(name);
		// A handle closed elsewhere is treated as a miss and reopened, replacing the stale map
		// entry.
		if (db != null && db.isOpen()) {
			return db;
		}
		File file = context.getDatabasePath(name);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				InputStream in = context.getAssets().open(name);
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				// Deleting the partial copy makes the next call retry the copy instead of opening
				// a truncated file.
				file.delete();
				throw new IllegalStateException("无法复制数据库 " + name, e);
			}
		}
		// Opened read-only, so any write through the returned handle throws.
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		databases.put(name, db);
		return db;
	}

	public static void closeAllDatabase() {
		if (instance != null) {
			for (SQLiteDatabase db : instance.databases.values()) {
				db.close();
			}
			instance.databases.clear();
		}
	}
}
