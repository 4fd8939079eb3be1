package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.SysNew;
import com.solrevo.hunpar.utils.DataUtils;

import java.util.List;

/**
 * Binds a list of SysNew items into RecyclerView rows built from discovery_title_item. Each row
 * shows a bold title, a time string made by DataUtils.getData from the update time, and a Fresco
 * image from the item's found-image URL. onCreateViewHolder looks the three views up once and
 * stores them in the holder, and onBindViewHolder only fills them, skipping any field whose value
 * is null. Row taps go to the OnItemClickLitener together with the bound position.
 */
public class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * May be null; getItemCount then reports zero, so no row is ever bound.
	 */
	private List<SysNew> mDiscoveryList;
	public DiscoveryAdapter(Context context, List<SysNew> dynamicList) {
		this.mDiscoveryList = dynamicList;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public int getItemCount() {
		return (mDiscoveryList != null) ? mDiscoveryList.size() : 0;
	}

	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
			final int position) {
		ItemViewHolder holder = (ItemViewHolder) viewHolder;
		// Set on every bind because holders are recycled across positions.
		holder.titleText.getPaint().setFakeBoldText(true); // 设置字体为加粗
		if (mDiscoveryList.get(position).getTitle() != null) {
			holder.titleText.setText(mDiscoveryList.get(position).getTitle() + "");
		}
		if (mDiscoveryList.get(position).getUpdateTime() != null) {
			// The update time is turned into a string before it is passed to DataUtils.getData.
			String time = DataUtils.getData(mDiscoveryList.get(position).getUpdateTime()+"");
			holder.titleTime.setText(time+"");
		}
		if (mDiscoveryList.get(position).getFoundImage() != null) {
			holder.titleImg.setImageURI(Uri.parse(mDiscoveryList.get(position).getFoundImage() + ""));
		}

		// The listener is checked at bind time, so it must be set before rows are bound, or the
		// list refreshed afterwards; rows bound while it was null get no click handler.
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The position comes from the final parameter captured at bind time, so it is
					// the position this holder was last bound to.
					mOnItemClickLitener.onItemClick(viewHolder.itemView,
							position);
				}
			});
		}
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(
				R.layout.discovery_title_item, viewGroup, false);
		ItemViewHolder viewHolder = new ItemViewHolder(view);
		viewHolder.titleText = (TextView) view
				.findViewById(R.id.discovery_title);
		viewHolder.titleImg = (SimpleDraweeView) view
				.findViewById(R.id.discovery_title_img);
		viewHolder.titleTime = (TextView) view
				.findViewById(R.id.discovery_title_time);
		return viewHolder;
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {

		private TextView titleText;
		private SimpleDraweeView titleImg;
		private TextView titleTime;

		public ItemViewHolder(View itemView) {
			super(itemView);

		}
	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

	}

	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

}
