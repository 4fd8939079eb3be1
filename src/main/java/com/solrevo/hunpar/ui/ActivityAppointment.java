/*
 * Shows the "my appointments" screen under a custom title bar, with a back icon that finishes the
 * activity. onResume and onPause report the start and end of the page to the analytics agent under
 * the same page name, so each visit is timed between those two calls.
 */
package com.solrevo.hunpar.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.AppointmentBaseAdapter;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;

/**
 *	我的预约界面
 */
public class ActivityAppointment extends BaseActivity {

	private TextView titleText;
	private ImageView back;
	private ListView appointmentBaseList;
	private AppointmentBaseAdapter abAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_appointment);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i("uuuu", "-----");
		// The page start is reported before the session resume, and onPause reports the page end
		// before the session pause.
		MobclickAgent.onPageStart("预约界面");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.i("uuuu", "-----");
		MobclickAgent.onPageEnd("预约界面");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("我的预约");
		back = (ImageView) findViewById(R.id.back);
		appointmentBaseList = (ListView) findViewById(R.id.appointment_base_list);
		
		// The back icon calls finish directly and does not go through onBackPressed.
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
