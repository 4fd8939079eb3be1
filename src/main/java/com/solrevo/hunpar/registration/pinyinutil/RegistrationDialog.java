/*
 * Untitled dialog that shows two or three phone numbers and, when one is tapped, calls the
 * matching OnPhoneDialogListener method and then dismisses itself. The numbers and the listener
 * are stored by the five-argument constructor and applied in onCreate once the layout is inflated.
 * The other two constructors set neither numbers nor a listener.
 */
package com.solrevo.hunpar.registration.pinyinutil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevo.hunpar.R;

public class RegistrationDialog extends Dialog{
	
	private String phone1;
	private String phone2;
	private String phone3;
	private TextView tv_phone_one;
	private TextView tv_phone_two;
	private TextView tv_phone_three;
	private LinearLayout ll_phone;
	public RegistrationDialog(Context context) {
		super(context);
	}

	public RegistrationDialog(Context context, int theme) {
		super(context, theme);
	}
	public RegistrationDialog(Context context, String phone1,String phone2,String phone3,OnPhoneDialogListener listener) {
		super(context, R.style.Dialog_unblack);
		this.phone1 = phone1;
		this.phone2 =phone2;
		this.phone3=phone3;
		this.customDialogListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.registration_phone_dialog);
		
		tv_phone_one= (TextView) findViewById(R.id.tv_phone_one);
		tv_phone_two= (TextView) findViewById(R.id.tv_phone_two);
		tv_phone_three= (TextView) findViewById(R.id.tv_phone_three);
		ll_phone=(LinearLayout) findViewById(R.id.ll_phone);
		tv_phone_one.setText(phone1);
		tv_phone_two.setText(phone2);
		tv_phone_one.setOnClickListener(clickListener);
		tv_phone_two.setOnClickListener(clickListener);
		tv_phone_three.setOnClickListener(clickListener);
		// A null or empty third number hides the whole ll_phone row, so the dialog offers only the
		// first two numbers.
		if(phone3==null||phone3.length()==0){
			ll_phone.setVisibility(View.GONE);
		}else{
			tv_phone_three.setText(phone3);	
			tv_phone_three.setOnClickListener(clickListener);
		}
		
		
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each branch notifies the listener before dismissing, so the callback runs while the
			// dialog is still open.
			switch (v.getId()) {
			case R.id.tv_phone_one:
				customDialogListener.callPhone1();
				RegistrationDialog.this.dismiss();
				break;
			case R.id.tv_phone_two:
				customDialogListener.callPhone2();
				RegistrationDialog.this.dismiss();
				break;
			case R.id.tv_phone_three:
				customDialogListener.callPhone3();
				RegistrationDialog.this.dismiss();
				break;
			}

		}
	};

	private OnPhoneDialogListener customDialogListener;

	/**
	 * Callbacks for the three rows: the dialog does no dialing itself and only reports which row
	 * was tapped.
	 */
	public interface OnPhoneDialogListener {
		void callPhone1();
		void callPhone2();
		void callPhone3();
		
	}
}
