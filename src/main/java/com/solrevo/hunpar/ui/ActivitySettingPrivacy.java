/*
 * Static privacy statement page: loads its layout, sets the custom title text, and wires the title
 * bar's back button.
 */
package com.solrevo.hunpar.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.ui.base.BaseActivity;

/**
 * 隐私声明
 */
public class ActivitySettingPrivacy extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView and filled in after it, as the window requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_setting_privacy);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		((TextView) findViewById(R.id.tv_title)).setText("隐私声明");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed, so it behaves the same as the system back key.
				onBackPressed();
			}
		});
	}
}
