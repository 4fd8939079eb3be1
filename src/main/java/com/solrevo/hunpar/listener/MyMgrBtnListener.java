/*
 * Click handler that routes by a stored flag: when the saved hasMgr value is true it opens
 * ActivityMain, otherwise it shows a one-button notice dialog.
 */
package com.solrevo.hunpar.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog.OnCustomDialogListener;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.utils.MySPUtils;

public class MyMgrBtnListener implements OnClickListener {

	private Context context;

	public MyMgrBtnListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// False is passed as the fallback, and the result is cast to Boolean and unboxed, so the
		// stored value must be a boolean.
		boolean hasMgr = (Boolean) MySPUtils.get(context, "hasMgr", false);
		if (hasMgr) {
			Intent toMyMgr = new Intent(context, ActivityMain.class);
			context.startActivity(toMyMgr);
		} else {
			// All callbacks are empty, so closing the dialog has no further effect.
			OnCustomDialogListener listener = new OnCustomDialogListener() {
				@Override
				public void doPositive() {
				}

				@Override
				public void doNegative() {
				}

				@Override
				public void doHasEdit(String text) {
				}

			};
			MyCustomDialog myCustomDialog = new MyCustomDialog(context,
					"You have no Manager yet!", "OK", false, listener);
			myCustomDialog.show();
		}
	}
}
