/*
 * Adapts a list of ToolsMarriageRegistration to one-line rows showing each getmCounty value; the
 * list is held by reference, not copied.
 */
package com.solrevo.hunpar.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrevo.hunpar.registration.ToolsMarriageRegistration;

import java.util.List;

/**
 * The county list of the area popup: one row per county name.
 */
public class CityAdapter extends BaseAdapter {

	private Context mContext;
	private List<ToolsMarriageRegistration> mCountyList;

	public CityAdapter(Context context, List<ToolsMarriageRegistration> list) {
		this.mContext = context;
		this.mCountyList = list;
	}

	/**
	 * Swaps the list without notifying; call notifyDataSetChanged afterward or the view keeps
	 * showing the old rows.
	 */
	public void setCountyList(List<ToolsMarriageRegistration> list) {
		this.mCountyList = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getItem or getView while it
		// is null.
		return mCountyList != null ? mCountyList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCountyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no row is recycled; simple_list_item_1's root is a TextView,
			// which the cast below relies on.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mCountyList.get(position).getmCounty());
		return convertView;
	}
}
