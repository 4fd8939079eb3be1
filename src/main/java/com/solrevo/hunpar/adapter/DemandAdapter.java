/*
 * Shows the entries of a Demand as photo items, one item_demand view per entry, loading each
 * entry's category image URL into a Fresco view. The item count and the images both read
 * demand.getDemand(), so the Demand passed in, or swapped in through setPhotoDetailList, must hold
 * a non-null list. A tap on a photo is forwarded with its adapter position to the OnItemClick
 * registered through setOnclickListner.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.Demand;

public class DemandAdapter extends RecyclerView.Adapter<DemandAdapter.MyViewHolder>{

	private Context context;
	private Demand demand;
	/**
	 * Per-position flags supplied by the caller and indexed by adapter position; the array must be
	 * at least as long as the demand list, since onBindViewHolder reads check[position].
	 */
	private boolean[] check;

	/**
	 * Replaces the data without notifying the RecyclerView; the caller must call
	 * notifyDataSetChanged for the new list to be drawn.
	 */
	public void setPhotoDetailList(Demand photoDetatilList) {
		this.demand = photoDetatilList;
	}

	public DemandAdapter(Context context, Demand demand, boolean[] check) {
		this.context = context;
		this.demand = demand;
		this.check = check;
	}

	@Override
	public int getItemCount() {
		
		return demand.getDemand().size();
	}


	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// 目的是加载ItemView的布局,并返回一个自定义的ViewHolder,可以通过参数int i, 根据i的不同来来加载不同的布局,
		// 从而创建出不同的ViewHolder,int i 在onBindViewHolder函数中也能够获取到
		MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context)
				.inflate(R.layout.item_demand, viewGroup, false));
		return myViewHolder;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView iv_demand_photos;
		ImageView iv_demand_select_photos;

		public MyViewHolder(View v) {
			super(v);
			iv_demand_photos = (SimpleDraweeView) v.findViewById(R.id.iv_demand_photos);
			iv_demand_select_photos = (ImageView) v.findViewById(R.id.iv_demand_select_photos);
		}
	}
	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		// 目的是为了把数据显示到ItemView上
		holder.iv_demand_photos.setImageURI(Uri.parse(demand.getDemand().get(position).getCategoryImage() + ""));
		boolean select = check[position];
		// The listener field is read when the tap happens, so setOnclickListner must have been
		// called before the first tap, as onClick calls it without a null check.
		holder.iv_demand_photos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnItemclick.onItemclick(v, position);
			}
		});
	}
	/**
	 * 设置回调监听
	 *
	 * @param onItemClick
	 */
	public void setOnclickListner(OnItemClick onItemClick) {
		this.mOnItemclick = onItemClick;
	}

	public interface OnItemClick {
		void onItemclick(View view, int position);
	}

	private OnItemClick mOnItemclick;

}
