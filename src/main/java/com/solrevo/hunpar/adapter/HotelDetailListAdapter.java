/*
 * Supplies ListView rows for a list of MerchantBaseInfo, showing each hotel's full name, a
 * per-table price range, its county and an impression image. getView reuses a recycled row when
 * one is passed in, reading its child views from the ViewHolder kept in the row's tag. Otherwise
 * it inflates item_hotel_detail and stores a new holder in the tag. A null list counts as zero
 * rows.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.MerchantBaseInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HotelDetailListAdapter extends BaseAdapter {

	private List<MerchantBaseInfo> data;

	private Context mContext;
	private LoadingDialog loading;

	public HotelDetailListAdapter(Context mContext, List<MerchantBaseInfo> data) {
		this.data = data;
		this.mContext = mContext;
		loading = new LoadingDialog(mContext);
		loading.setCancelable(false);
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and not the hotels themselves.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Child views are looked up only when a row is inflated, which keeps findViewById out of
		// scrolling, and reused rows read them back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotel_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.hotel_name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.hotel_price_interval);
			viewHolder.area = (TextView) convertView.findViewById(R.id.hotel_area);
			viewHolder.img = (SimpleDraweeView) convertView.findViewById(R.id.hotel_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(data.get(position).getMerchantFullName());

		String minPrice = "";
		String maxPrice = "";
		if (StringUtils.isNotBlank(data.get(position).getMinPrice())) {
			// Subtracting 0.5 before rounding floors the price: "3888.9" gives round(3888.4) =
			// 3888, and "3888.0" gives round(3887.5) = 3888. Text that is not a number makes
			// parseDouble throw NumberFormatException.
			minPrice = Math.round(Double.parseDouble(data.get(position).getMinPrice()) - 0.5) + "";
		}
		if (StringUtils.isNotBlank(data.get(position).getMaxPrice())) {
			maxPrice = Math.round(Double.parseDouble(data.get(position).getMaxPrice()) - 0.5) + "";

		}

		// A blank bound leaves its side empty: a row with only a minimum of 3000 shows "3000-
		// 元/桌".
		viewHolder.price.setText(minPrice + "-" + maxPrice + " 元/桌");
		viewHolder.area.setText(data.get(position).getAddressCounty());

		if (StringUtils.isNotBlank(data.get(position).getImpressionImage())) {
			ImageRequest request = ConfigConstants.getBigImageRequest(mContext, data.get(position).getImpressionImage(), 1);
			DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
			viewHolder.img.setController(controller);
		} else {
			// Clearing the URI stops a recycled row from showing the previous hotel's image.
			viewHolder.img.setImageURI(null);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		SimpleDraweeView img;
		TextView area;
		TextView price;
	}

}
