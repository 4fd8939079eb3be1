/*
 * Pages full-screen through the image URLs passed in "mImageUrl", starting at "imagePosition",
 * with a "current/total" counter. Tapping an image or the surrounding layout closes the screen. If
 * the list extra is missing, only the back tap is set up.
 */
package com.solrevo.hunpar.ui.merchant;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.custom.widgets.ImageCycleView;
import com.solrevo.hunpar.ui.base.BaseActivity;

import java.util.ArrayList;

/** 
 * @Description 用于相册展示,带有分页卡
 */
public class ActivityProductPhoto extends BaseActivity {
	private ImageCycleView mAdView;
	private TextView nums;
	private ArrayList<String> mImageUrl = new ArrayList<String>();
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// Tapping the shown image closes the viewer.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_merchant_product_photo);
		mImageUrl = getIntent().getStringArrayListExtra("mImageUrl");
		// Defaults to the first image when the extra is absent.
		final int imagePosition = getIntent().getIntExtra("imagePosition", 0);
		RelativeLayout rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
		nums = (TextView) findViewById(R.id.photo_nums);
		rl_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (mImageUrl != null) {
			mAdView = (ImageCycleView) findViewById(R.id.ad_view);
			mAdView.setImageResources(mImageUrl, mAdCycleViewListener, imagePosition);
			// The counter is 1-based: starting position 2 of 5 URLs shows "3/5".
			nums.setText(imagePosition + 1 + "/" + mImageUrl.size());
			mAdView.setPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// The pager position is treated as an offset from the starting image and
					// wrapped by the list size: with imagePosition 3, 5 URLs and position 4,
					// (3+4)%5 = 2, shown as "3/5".
					nums.setText((imagePosition + position) % mImageUrl.size() + 1 + "/" + mImageUrl.size());
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("相册展示");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("相册展示");
		MobclickAgent.onPause(this);
	}
}
