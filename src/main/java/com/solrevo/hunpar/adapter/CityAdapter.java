/*
 * Shows each city as a plain text row and tints the row whose id equals checkedCityId. The owner
 * passes the list and the current id in the constructor, and setCheckedCityId repaints the list
 * when the choice changes.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.CityInfo;

import java.util.List;

/**
 * 城市选择列表, 选中的城市用绿色显示
 */
public class CityAdapter extends BaseAdapter {

	private Context mContext;
	private List<CityInfo> cityList;
	private int checkedCityId;

	public CityAdapter(Context context, List<CityInfo> cityList, int checkedCityId) {
		this.mContext = context;
		this.cityList = cityList;
		this.checkedCityId = checkedCityId;
	}

	public int getCheckedCityId() {
		return checkedCityId;
	}

	/**
	 * Repaints at once because the colour of every row depends on this id.
	 */
	public void setCheckedCityId(int checkedCityId) {
		this.checkedCityId = checkedCityId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so no getView call is made.
		return cityList != null ? cityList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, not the city id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are cast back to TextView, so this adapter only works in a list whose rows
		// all come from it.
		TextView cityName = (TextView) convertView;
		if (cityName == null) {
			cityName = new TextView(mContext);
			// Converts 12dp to pixels: at density 2.0 this gives 24px on every side.
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			cityName.setPadding(pad, pad, pad, pad);
		}
		CityInfo city = cityList.get(position);
		cityName.setText(city.getCityName());
		cityName.setTextColor(mContext.getResources().getColor(
				city.getCityId() == checkedCityId ? R.color.green_title : R.color.tab_text));
		return cityName;
	}
}
