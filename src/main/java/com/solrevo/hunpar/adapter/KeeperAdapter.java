/*
 * Supplies ListView rows that each show one image for a KeeperInfo entry, loaded through Fresco
 * from its ability image address. Rows are recycled through a ViewHolder kept in the view's tag,
 * and a null list yields no rows.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.KeeperInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class KeeperAdapter extends BaseAdapter {

	private List<KeeperInfo> data;

	private Context mContext;
	private LoadingDialog loading;

	public KeeperAdapter(Context mContext, List<KeeperInfo> data) {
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
		// The position is returned as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_keeper, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (SimpleDraweeView) convertView.findViewById(R.id.keeper_img);
			// A Fresco aspect ratio is width over height, so the view's height follows its width.
			// It is set once when the row is inflated and carries over to every reuse of that row.
			viewHolder.img.setAspectRatio(1.974f);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// With a blank address no request is made, and the image view is left unchanged.
		if (StringUtils.isNotBlank(data.get(position).getKeeperAbilityImg())) {
			ImageRequest request = ConfigConstants.getBigImageRequest(mContext, data.get(position).getKeeperAbilityImg(), 1);
			DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
			viewHolder.img.setController(controller);
		}
		return convertView;
	}

	private class ViewHolder {
		SimpleDraweeView img;
	}
}
