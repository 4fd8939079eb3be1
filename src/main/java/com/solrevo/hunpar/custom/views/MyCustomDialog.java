/*
 * Shows a titleless confirmation dialog built from the confirm_dialog layout, with an optional
 * text field and optional confirm and cancel buttons. Constructors only store the title, button
 * labels, mode flags and callback; onCreate later inflates the layout and applies them. One shared
 * click listener routes both buttons to the OnCustomDialogListener. In text-input mode the confirm
 * button hands the typed text to doHasEdit, otherwise it calls doPositive; the cancel button
 * always calls doNegative and then dismisses.
 */
package com.solrevo.hunpar.custom.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevo.hunpar.R;

public class MyCustomDialog extends Dialog {

	private Button btnOK;
	private Button btnNo;
	private TextView tv_title;
	private CharSequence title;
	private String s = null;
	private boolean hasEdittext = false;
	private boolean hasPositive = true;
	private boolean hasNegative = true;
	private String confirm;
	private String refuse;
	private EditText et_dialog_num;
	private OnCustomDialogListener customDialogListener;

	/**
	 * Both buttons share this listener and are told apart by view id; the callback is called
	 * without a null check, so it must be set before a button can be clicked.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		private String s = null;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnConfirm:
				// In edit mode the dialog stays open after doHasEdit, so closing it is left to the
				// callback.
				if (hasEdittext) {
					s = et_dialog_num.getText().toString();
					customDialogListener.doHasEdit(s);
				} else {
					customDialogListener.doPositive();
					// Without a cancel button, a confirm click only calls doPositive and the
					// dialog keeps showing; with one, it also dismisses.
					if (hasNegative) {
						dismiss();
					}
				}
				break;
			case R.id.btnNo:
				customDialogListener.doNegative();
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	public MyCustomDialog(Context context) {
		super(context);
	}

	public MyCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public MyCustomDialog(Context context, int theme, CharSequence title,
			String confirm, String refuse,
			OnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.title = title;
		this.confirm = confirm;
		this.refuse = refuse;
		this.customDialogListener = customDialogListener;
	}

	/**
	 * Fullest constructor: hasEditText turns on the input field, and passing false for hasPositive
	 * or hasNegative hides the matching button in onCreate.
	 */
	public MyCustomDialog(Context context, int theme, String title,
			String confirm, String refuse, boolean hasEditText,
			boolean hasPositive, boolean hasNegative,
			OnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.title = title;
		this.confirm = confirm;
		this.hasEdittext = hasEditText;
		this.hasPositive = hasPositive;
		this.hasNegative = hasNegative;
		this.refuse = refuse;
		this.customDialogListener = customDialogListener;
	}

	public MyCustomDialog(Context context, String title, String confirm,
			String refuse, OnCustomDialogListener customDialogListener) {
		super(context);
		this.title = title;
		this.confirm = confirm;
		this.refuse = refuse;
		this.customDialogListener = customDialogListener;
	}

	/**
	 * Sets no cancel label, so it fits single-button use with hasNegative false.
	 */
	public MyCustomDialog(Context context, String title, String confirm,
			boolean hasNegative, OnCustomDialogListener customDialogListener) {
		super(context);
		this.title = title;
		this.confirm = confirm;
		this.hasNegative = hasNegative;
		this.customDialogListener = customDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_dialog);

		tv_title = (TextView) findViewById(R.id.tv_promptMsg);
		tv_title.setText(title);
		tv_title.setGravity(Gravity.CENTER);
		et_dialog_num = (EditText) findViewById(R.id.et_dialog_num);
		btnOK = (Button) findViewById(R.id.btnConfirm);
		btnOK.setText(confirm);
		btnOK.setOnClickListener(this.clickListener);
		btnNo = (Button) findViewById(R.id.btnNo);
		// The field is made visible only in edit mode; otherwise it keeps the visibility the
		// layout declares.
		if (hasEdittext) {
			et_dialog_num.setVisibility(View.VISIBLE);
		}
		if (!hasPositive) {
			btnOK.setVisibility(View.GONE);
		}
		// With the cancel button gone, the confirm button's parent, which must be a LinearLayout
		// for this cast, is centred so the lone button sits in the middle. The cancel listener is
		// attached only when that button exists.
		if (!hasNegative) {
			btnNo.setVisibility(View.GONE);
			LinearLayout ll = ((LinearLayout) btnOK.getParent());
			ll.setGravity(Gravity.CENTER);
		} else {
			btnNo.setText(refuse);
			btnNo.setOnClickListener(this.clickListener);
		}
	}

	public interface OnCustomDialogListener {
		void doPositive();

		void doNegative();

		void doHasEdit(String s);
	}
}
