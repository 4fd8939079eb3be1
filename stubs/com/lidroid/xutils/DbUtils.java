package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2.x DbUtils (see README), over Android's SQLite: one database "xUtils.db";
 * an entity's table is named after its class and made on the first save, one column per field,
 * the field "id" its primary key. save is a plain INSERT; finds answer null while the table
 * doesn't exist yet. Values always travel as parameters.
 */
public class DbUtils {

	private static DbUtils instance;
	private final Context app;
	private final SQLiteDatabase db;

	private DbUtils(Context app) {
		this.app = app;
		db = app.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
	}

	/** One shared instance per application. */
	public static synchronized DbUtils create(Context context) {
		if (instance == null || instance.app != context.getApplicationContext()) {
			instance = new DbUtils(context.getApplicationContext());
		}
		return instance;
	}

	public void save(Object entity) throws DbException {
		try {
			createTable(entity.getClass());
			ContentValues values = new ContentValues();
			for (Field f : fields(entity.getClass())) {
				Object v = f.get(entity);
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Number) {
					values.put(f.getName(), ((Number) v).longValue());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else {
					values.put(f.getName(), v.toString());
				}
			}
			// The id field's own value is inserted too, so a second entity with the same id, such
			// as 0, makes insertOrThrow fail. xUtils leaves an int or long id out and lets SQLite
			// number it.
			db.insertOrThrow(table(entity.getClass()), null, values);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			if (exists(entity.getClass())) {
				Field id = entity.getClass().getDeclaredField("id");
				id.setAccessible(true);
				db.delete(table(entity.getClass()), "id = ?", new String[] { String.valueOf(id.get(entity)) });
			}
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		if (!exists(selector.type)) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		String where = selector.whereSql();
		Cursor c = db.rawQuery("SELECT * FROM " + table(selector.type)
				+ (where.isEmpty() ? "" : " WHERE " + where), selector.whereArgs());
		try {
			while (c.moveToNext()) {
				Object entity = selector.type.newInstance();
				for (Field f : fields(selector.type)) {
					int i = c.getColumnIndex(f.getName());
					Class<?> t = f.getType();
					if (i < 0 || c.isNull(i)) {
						continue;
					} else if (t == int.class || t == Integer.class) {
						f.set(entity, c.getInt(i));
					} else if (t == long.class || t == Long.class) {
						f.set(entity, c.getLong(i));
					} else if (t == boolean.class || t == Boolean.class) {
						f.set(entity, c.getInt(i) != 0);
					} else {
						// Columns are read back only as int, long, boolean or text. xUtils also
						// converts types such as float, double and Date.
						f.set(entity, c.getString(i));
					}
				}
				list.add((T) entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			c.close();
		}
		return list;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private boolean exists(Class<?> type) {
		Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table(type) });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private void createTable(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (");
		for (Field f : fields(type)) {
			Class<?> t = f.getType();
			boolean number = t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class;
			sql.append('"').append(f.getName()).append("\" ").append(number ? "INTEGER" : "TEXT")
					.append(f.getName().equals("id") ? " PRIMARY KEY" : "").append(',');
		}
		sql.setCharAt(sql.length() - 1, ')');
		db.execSQL(sql.toString());
	}
}
