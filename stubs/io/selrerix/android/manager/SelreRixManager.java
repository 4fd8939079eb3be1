package io.selrerix.android.manager;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;

/**
 * Stand-in for the push SDK (see README): there is no push service here. setAlias keeps the alias
 * and answers success; stop ends nothing.
 */
public class SelreRixManager {

	private static String alias;

	public static void setAlias(Context context, String newAlias, IMqttActionListener listener) {
		alias = newAlias;
		listener.onSuccess(null);
	}

	public static void stop(Context context) {
	}

	/** The alias last set, for tests. */
	public static String getAlias() {
		return alias;
	}
}
