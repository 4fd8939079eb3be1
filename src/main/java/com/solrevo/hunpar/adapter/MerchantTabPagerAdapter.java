/*
 * Feeds a ViewPager from a list of already built FragmentMerchantOfMgrRec instances: getItem
 * returns the list entry at the page position and getCount returns the list size.
 */
package com.solrevo.hunpar.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrevo.hunpar.ui.mgr.fragment.FragmentMerchantOfMgrRec;

import java.util.List;

public class MerchantTabPagerAdapter extends FragmentPagerAdapter {

	private List<FragmentMerchantOfMgrRec> mgrRecList;	//商家分类二级

	public MerchantTabPagerAdapter(FragmentManager fm, List<FragmentMerchantOfMgrRec> merchants) {
		super(fm);
		mgrRecList = merchants;
	}

	@Override
	public FragmentMerchantOfMgrRec getItem(int position) {
		//表示抽取List中的内容
		return mgrRecList.get(position);
	}

	@Override
	public int getCount() {
		// The list is read live, so a change in its size reaches the pager only after
		// notifyDataSetChanged is called.
		return mgrRecList.size();
	}

}
