/*
 * Pages through the image URIs in the "path" extra with a ViewPager, one fit-centered drawee view
 * per page, and keeps a "current/total" counter in step through onPageSelected; the start page
 * comes from the "position" extra.
 */
package com.solrevo.hunpar.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.ui.base.BaseActivity;

/**
 * 合同照片: 从 position 开始左右翻看 path 里的图片
 */
public class ActivityContractViewPager extends BaseActivity {

	private String[] paths;
	private TextView pageNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and filled in after it, or the
		// window rejects the feature.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_contract_view_pager);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		((TextView) findViewById(R.id.tv_title)).setText("合同照片");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		paths = (String[]) getIntent().getSerializableExtra("path");
		if (paths == null) {
			// A missing extra becomes an empty array, so getCount returns 0 and no page is built.
			paths = new String[0];
		}
		pageNum = (TextView) findViewById(R.id.contract_page_num);
		ViewPager pager = (ViewPager) findViewById(R.id.contract_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is keyed by its own view, the object returned from instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page builds its own hierarchy so the image scales to fit inside the page
				// without cropping.
				SimpleDraweeView image = new SimpleDraweeView(ActivityContractViewPager.this,
						new GenericDraweeHierarchyBuilder(getResources())
								.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
				image.setImageURI(Uri.parse(paths[position]));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view lets the pager drop pages that scroll out of its offscreen
				// window.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		// Called directly because setCurrentItem does not report onPageSelected when the pager
		// already sits at position 0.
		showPage(position);
	}

	private void showPage(int position) {
		// position is 0-based, so the first of three images reads 1/3.
		pageNum.setText((position + 1) + "/" + paths.length);
	}
}
