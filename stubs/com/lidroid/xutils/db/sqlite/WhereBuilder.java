package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2.x (see README): a WHERE clause of "column op ?" terms joined by AND, its
 * values kept apart as parameters.
 */
public class WhereBuilder {

	final StringBuilder sql = new StringBuilder();
	final List<String> args = new ArrayList<String>();

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().and(column, op, value);
	}

	WhereBuilder and(String column, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(" AND ");
		}
		sql.append('"').append(column).append("\" ").append(op).append(" ?");
		// A null value becomes the text "null" here. xUtils writes IS NULL for = with null.
		args.add(String.valueOf(value));
		return this;
	}

	WhereBuilder and(WhereBuilder where) {
		if (sql.length() > 0) {
			sql.append(" AND ");
		}
		sql.append('(').append(where.sql).append(')');
		args.addAll(where.args);
		return this;
	}
}
