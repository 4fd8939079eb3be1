/*
 * Shows the drawables in PAGES as stretched full-screen pages in a ViewPager, with the start
 * button visible only while the last page is selected; a missing comeFrom extra counts as false.
 */
package com.solrevo.hunpar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.ui.base.BaseActivity;

/**
 * 欢迎引导页; comeFrom 为 true (首次启动) 时最后一页进入登录, 为 false (个人中心) 时关闭
 */
public class ActivityGuide extends BaseActivity {

	private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		final boolean comeFrom = getIntent().getBooleanExtra("comeFrom", false);
		final Button start = (Button) findViewById(R.id.btn_guide_start);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(ActivityGuide.this);
				// FIT_XY stretches each image to the page, ignoring its aspect ratio.
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// onPageSelected does not fire for the first page, so the button's state there
				// comes from the layout; leaving the last page hides it again.
				start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comeFrom) {
					startActivity(new Intent(ActivityGuide.this, ActivityLogin.class));
				}
				// finish runs in both cases, so the guide never stays on the back stack.
				finish();
			}
		});
	}
}
