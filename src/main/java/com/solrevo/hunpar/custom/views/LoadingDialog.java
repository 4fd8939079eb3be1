/*
 * A progress dialog that holds the current request. When the user cancels it, for example with
 * back, the request is cancelled with interruption allowed.
 */
package com.solrevo.hunpar.custom.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import android.widget.ProgressBar;

import com.loopj.android.http.RequestHandle;
import com.solrevo.hunpar.R;

/**
 * 网络请求时的加载框; 取消时一并取消它持有的请求
 */
public class LoadingDialog extends Dialog {

	private RequestHandle handle;

	public LoadingDialog(Context context) {
		super(context, R.style.processDialog);
		setContentView(new ProgressBar(context));
		// Touching outside does not close it, so the only way to cancel is back, which also stops
		// the request.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Only a cancel reaches this listener. A plain dismiss leaves the request running.
				if (handle != null) {
					handle.cancel(true);
				}
			}
		});
	}

	/**
	 * Overwrites any earlier handle, so only the latest request is cancelled.
	 */
	public void setHandle(RequestHandle handle) {
		this.handle = handle;
	}
}
