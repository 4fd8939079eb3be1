/*
 * A ViewPager whose adapter reports 2·N·ROUNDS pages and maps each page to a URL by modulo.
 * Starting in the middle lets the user swipe about N·ROUNDS pages either way before reaching an
 * end.
 */
package com.solrevo.hunpar.custom.widgets;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 可循环滑动的图片浏览: page p shows image (start + p) mod N, and swiping wraps round both ways.
 */
public class ImageCycleView extends FrameLayout {

	/** Pages on each side of the first one; a multiple of N is added so page 0 still shows start. */
	private static final int ROUNDS = 100;

	private final ViewPager pager;
	/**
	 * Read by the adapter on every call, so the list must not change size while the adapter is
	 * set. An empty list gives no pages.
	 */
	private ArrayList<String> urls;
	private ImageCycleViewListener listener;
	/**
	 * Shifts which image page 0 maps to. It should be non-negative so that the modulo stays within
	 * the list.
	 */
	private int start;

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImageResources(ArrayList<String> imageUrls, ImageCycleViewListener imageCycleViewListener, int startPosition) {
		urls = imageUrls;
		listener = imageCycleViewListener;
		start = startPosition;
		// A fresh adapter on each call discards the previous pages and their mapping.
		pager.setAdapter(new CycleAdapter());
		// Page N·ROUNDS maps to start itself. With N=3 and start=1, page 300 gives (1+300)%3 = 1.
		pager.setCurrentItem(urls.size() * ROUNDS, false);
	}

	public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		pager.addOnPageChangeListener(pageChangeListener);
	}

	private class CycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size() * ROUNDS * 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Page 301 in the same example gives (1+301)%3 = 2, and page 299 gives 0, so
			// neighbours wrap round the list.
			final int index = (start + position) % urls.size();
			SimpleDraweeView image = new SimpleDraweeView(getContext());
			image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
			image.setImageURI(Uri.parse(urls.get(index)));
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener receives the index into the URL list, not the pager position.
					listener.onImageClick(index, v);
				}
			});
			// The view itself is the page key, which is why isViewFromObject compares by identity.
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}
}
