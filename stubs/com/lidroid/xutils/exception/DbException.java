package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2.x (see README): the checked exception of the database calls.
 */
public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
