/*
 * Pages a fixed list of fragments. getItem hands back the list's own instances. removeAll must run
 * before another adapter takes over the same pager, or the old fragments are reused.
 */
package com.solrevo.hunpar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * One page per fragment of the list.
 */
public class MyFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

	/**
	 * Kept here so that removeAll can open its own transaction on the same manager the pager uses.
	 */
	private FragmentManager fm;
	private List<T> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, List<T> fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager base class calls this only for a position that has no fragment attached yet,
		// so the list holds the one instance per page.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * Takes the pages already added out of the FragmentManager, so that a new adapter on the same
	 * pager builds its pages anew instead of finding the old ones by tag.
	 */
	public void removeAll() {
		FragmentTransaction ft = fm.beginTransaction();
		for (T f : fragments) {
			ft.remove(f);
		}
		// The removal runs at once rather than queued, and it does not throw if the activity has
		// already saved its state.
		ft.commitNowAllowingStateLoss();
	}
}
