package io.selrerix.android.a;

/** Stand-in for the push SDK's helper that ResultTask runs (see README): no push service, the input is the result. */
public class Util {

	public static String getResult(String input) throws Exception {
		return input;
	}
}
