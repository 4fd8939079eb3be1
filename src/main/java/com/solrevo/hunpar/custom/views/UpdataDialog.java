/*
 * Shows a titleless two-button prompt from the updata_dialog layout. The constructor only stores
 * the message, labels and callback; onCreate inflates the layout, sets the texts and attaches one
 * listener to both buttons. Either button calls its callback, doPositive or doNegative, and then
 * dismisses the dialog, so each callback runs before the dialog closes.
 */
package com.solrevo.hunpar.custom.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solrevo.hunpar.R;

public class UpdataDialog extends Dialog {

	private Button btnOK;
	private Button btnNo;
	private TextView tv_title;
	private CharSequence title;
	private String confirm;
	private String refuse;
	private UpdataOnCustomDialogListener customDialogListener;

	/**
	 * Routes clicks by view id; the listener given to the constructor is called without a null
	 * check, so it must be non-null.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnConfirm_updata:
				customDialogListener.doPositive();
				dismiss();
				break;
			case R.id.btnNo_updata:
				customDialogListener.doNegative();
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	public UpdataDialog(Context context, int theme, CharSequence title,
			String confirm, String refuse,
			UpdataOnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.title = title;
		this.confirm = confirm;
		this.refuse = refuse;
		this.customDialogListener = customDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, because a window feature cannot be added once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updata_dialog);
		tv_title = (TextView) findViewById(R.id.tv_promptMsg_updata);
		tv_title.setText(title);
		btnOK = (Button) findViewById(R.id.btnConfirm_updata);
		btnNo = (Button) findViewById(R.id.btnNo_updata);
		btnOK.setText(confirm);
		btnOK.setOnClickListener(this.clickListener);
		btnNo.setText(refuse);
		btnNo.setOnClickListener(this.clickListener);
	}

	public interface UpdataOnCustomDialogListener {
		

		void doPositive();

		void doNegative();

	}
}
