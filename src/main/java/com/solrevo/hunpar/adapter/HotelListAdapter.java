/*
 * Builds ListView rows from a list of MerchantBaseInfo, each showing a hotel's full name, its
 * price range per table, its county and an impression image loaded through Fresco. getView
 * inflates item_hotel only when no recycled row is given and keeps the looked-up child views in a
 * ViewHolder set as the row's tag. Reused rows take their views back from that tag. A null list
 * gives a count of zero.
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

public class HotelListAdapter extends BaseAdapter {

	private List<MerchantBaseInfo> data;

	private Context mContext;
	private LoadingDialog loading;

	public HotelListAdapter(Context mContext, List<MerchantBaseInfo> list) {
		this.data = list;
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
		// The row position is used as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Inflating and looking up the children only for new rows avoids repeating findViewById
		// each time a row is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotel, null);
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
			// Math.round(x - 0.5) yields the floor of x: "4999.99" becomes round(4999.49) = 4999,
			// and "5000" becomes round(4999.5) = 5000. A value parseDouble cannot read throws
			// NumberFormatException.
			minPrice = Math.round(Double.parseDouble(data.get(position).getMinPrice()) - 0.5) + "";
		}
		if (StringUtils.isNotBlank(data.get(position).getMaxPrice())) {
			maxPrice = Math.round(Double.parseDouble(data.get(position).getMaxPrice()) - 0.5) + "";

		}

		// Each blank bound stays an empty string, so a missing maximum shows as "4999- 元/桌".
		viewHolder.price.setText(minPrice + "-" + maxPrice + " 元/桌");
		viewHolder.area.setText(data.get(position).getAddressCounty());

		if (StringUtils.isNotBlank(data.get(position).getImpressionImage())) {
			ImageRequest request = ConfigConstants.getBigImageRequest(mContext, data.get(position).getImpressionImage(), 1);
			DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
			viewHolder.img.setController(controller);
		} else {
			// A null URI resets the image so a reused row does not keep the previous hotel's
			// picture.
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
