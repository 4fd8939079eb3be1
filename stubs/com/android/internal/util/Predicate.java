package com.android.internal.util;

/**
 * Stand-in for the hidden Android interface that Fresco 0.8.1 references and SDK 35 no longer has.
 */
public interface Predicate<T> {
	boolean apply(T t);
}
