/*
 * openDatabase is the only entry point: on first call it builds city.db by executing the asset's
 * statements into a temporary file and renaming it into place, and it always returns a fresh
 * writable handle that the caller must close.
 */
package com.solrevo.hunpar.registration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The city database that CityList reads (table city: name, pinyin). It is built once, from the
 * readable asset city.sql, into the app's databases folder, and then opened from there.
 */
public class SQLdm {

	private static final String DB_NAME = "city.db";

	public static SQLiteDatabase openDatabase(Context context) {
		File file = context.getDatabasePath(DB_NAME);
		if (!file.exists()) {
			File tmp = new File(file.getPath() + ".tmp");
			tmp.getParentFile().mkdirs();
			// Clearing a leftover temp file from an interrupted build makes every rebuild start
			// from an empty database.
			tmp.delete();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmp, null);
			try {
				// Each statement must end with a semicolon followed by a line break; the blank
				// chunk after the last one is skipped below.
				for (String sql : readAsset(context).split(";\\s*\n")) {
					if (sql.trim().length() != 0) {
						db.execSQL(sql);
					}
				}
			} finally {
				// Closing in finally releases the temp file even when a statement fails; the
				// exception then skips the rename, so the next call rebuilds.
				db.close();
			}
			tmp.renameTo(file);
		}
		return SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	private static String readAsset(Context context) {
		try {
			InputStream in = context.getAssets().open("city.sql");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			// Decoded as UTF-8 so the Chinese city names survive.
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
