package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK (see README): an update check always answers "no update"
 * (status 1) to the listener; there is nothing to download or show.
 */
public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setDialogListener(UmengDialogButtonListener dialogListener) {
	}

	public static void update(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(1, null);
		}
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void silentUpdate(Context context) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
