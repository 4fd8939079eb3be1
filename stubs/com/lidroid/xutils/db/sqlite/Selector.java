package com.lidroid.xutils.db.sqlite;

/**
 * Stand-in for xUtils 2.x (see README): which entity class to read and the WHERE clause.
 */
public class Selector {

	public final Class<?> type;
	public final WhereBuilder where = new WhereBuilder();

	private Selector(Class<?> type) {
		this.type = type;
	}

	public static Selector from(Class<?> type) {
		return new Selector(type);
	}

	/**
	 * ANDs a term the same way and() does. xUtils' where() starts a new clause instead.
	 */
	public Selector where(String column, String op, Object value) {
		where.and(column, op, value);
		return this;
	}

	public Selector and(String column, String op, Object value) {
		where.and(column, op, value);
		return this;
	}

	public Selector and(WhereBuilder builder) {
		where.and(builder);
		return this;
	}

	public String whereSql() {
		return where.sql.toString();
	}

	public String[] whereArgs() {
		return where.args.toArray(new String[0]);
	}
}
