/*
 * Shows a list of AdvertInfo as pages of a ViewPager that fills this frame, one SimpleDraweeView
 * per advert, and turns the page on a timer. setImageResources replaces the list and installs a
 * fresh adapter; the caller's ImageCycleViewListener loads each image and receives the clicks.
 * startImageCycle posts a repeating task on mHandler and pushImageCycle removes it; because the
 * task reposts itself, it keeps running until it is removed.
 */
package com.solrevo.hunpar.utils.pagecycle;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrevo.hunpar.bean.model.AdvertInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告: 每条广告一页图片, startImageCycle 开始自动翻页, pushImageCycle 暂停
 */
public class ImageCycleView extends FrameLayout {

	/**
	 * Milliseconds between automatic page turns, and also the first wait after startImageCycle.
	 */
	private static final long CYCLE_DELAY = 3000;

	private ViewPager mPager;
	private List<AdvertInfo> mInfos = new ArrayList<AdvertInfo>();
	private ImageCycleViewListener mListener;
	/**
	 * Bound to the looper of the thread that builds the view, so page turns run there.
	 */
	private Handler mHandler = new Handler();

	private Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			if (mInfos.size() > 1) {
				// Wraps from the last page to the first: with 3 adverts, page 2 goes to (2+1)%3 =
				// 0. With one advert or none the page stays, but the task still reposts below.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mInfos.size());
			}
			mHandler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置广告; 空列表或 null 时不显示图片
	 */
	public void setImageResources(List<AdvertInfo> infos, ImageCycleViewListener listener) {
		// A null list becomes an empty one, so getCount and the cycle task never read null.
		mInfos = infos != null ? infos : new ArrayList<AdvertInfo>();
		mListener = listener;
		// A new adapter makes the pager build its pages again from the new list.
		mPager.setAdapter(new CyclePagerAdapter());
	}

	public void startImageCycle() {
		// Removing any pending task first keeps repeated starts from stacking several cycles,
		// which would turn pages faster than CYCLE_DELAY.
		pushImageCycle();
		mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
	}

	public void pushImageCycle() {
		mHandler.removeCallbacks(mCycleTask);
	}

	private class CyclePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity test matches
			// a view to its page.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final SimpleDraweeView image = new SimpleDraweeView(getContext());
			// The advert and position are captured here, so each click reports the page that was
			// built.
			final AdvertInfo info = mInfos.get(position);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onImageClick(info, position, image);
				}
			});
			container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// The listener does the loading, so the caller decides how the URL becomes an image.
			mListener.displayImage(info.getImgUrl(), image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key is the view added in instantiateItem, so removing it frees that page.
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void onImageClick(AdvertInfo info, int postion, View imageView);

		void displayImage(String url, SimpleDraweeView imageView);
	}
}
