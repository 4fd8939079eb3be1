/*
 * Shows the About screen with the custom title bar, a back arrow that calls onBackPressed, and the
 * version name read through VersionUtil. Umeng page and session timing start in onResume and end
 * in onPause.
 */
package com.solrevo.hunpar.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.VersionUtil;

public class ActivitySettingAbout extends BaseActivity {

	private TextView tv_about_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_setting_about);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);
		ImageView back=(ImageView)findViewById(R.id.back);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		tv_about_version = (TextView) findViewById(R.id.tv_about_version);
		tv_title.setText("关于");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("关于界面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于界面");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Called only from onCreate, so the version text is not refreshed when the screen resumes.
	 */
	private void setData() {
		tv_about_version.setText("版本:" + VersionUtil.getVersionName(this));
	}
}
