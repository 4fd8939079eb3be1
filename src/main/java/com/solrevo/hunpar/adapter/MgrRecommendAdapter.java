/*
 * Shows merchant types as rows labelled with their trade type, marks one selected row, and flags
 * types whose loaded data is smaller than their total. The selected index starts at 0 and is
 * changed through setSelectPosition, which rebinds every row so that only that index shows the
 * Selected view. Row taps are passed with the row position to the listener set through
 * setOnItemClickLitener.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.GMerchantType;

import java.util.List;

public class MgrRecommendAdapter extends RecyclerView.Adapter<MgrRecommendAdapter.ViewHolder> {

	private List<GMerchantType> datas;
	private Context context;
	private int selectPosition = 0;
	
	/**
	 * Redraws every row because the old selected row must hide its marker while the new one shows
	 * it.
	 */
	public void setSelectPosition(int position) {  
        this.selectPosition = position;  
        notifyDataSetChanged();  
    }  
	
	public MgrRecommendAdapter (Context context,List<GMerchantType> datas) {
		this.context=context;
		this.datas=datas;
	}
	
	@Override
	public int getItemCount() {
		// datas must not be null, since its size is read without a check.
		return datas.size();
	}
	
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.mTxt.setText(datas.get(position).getTradeType());
		if (position == selectPosition) {
			holder.Selected.setVisibility(View.VISIBLE);
		} else {
			holder.Selected.setVisibility(View.GONE);
		}
		// has_new is shown while fewer items are loaded than the total: 10 loaded of a total of 25
		// shows it, and 25 of 25 hides it.
		if (datas.get(position).getData().size() < datas.get(position).getTotal()) {
			holder.mImg.setVisibility(View.VISIBLE);
		} else {
			holder.mImg.setVisibility(View.GONE);
		}
		// The click handler is attached only if a listener is already set when the row is bound,
		// so the listener must be set before the rows are first bound.
		if (mOnItemClickLitener != null){
			holder.itemView.setOnClickListener(
					new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnItemClickLitener.onItemClick(holder.itemView, position);
				}

			});
		}
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder (View itemView) {
			super(itemView);
		}
		ImageView mImg;
		TextView mTxt;
		TextView Selected;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.mgr_recommend_item, parent,false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mImg = (ImageView) view.findViewById(R.id.has_new);
		viewHolder.mTxt = (TextView) view.findViewById(R.id.mgr_recommend_name);
		viewHolder.Selected = (TextView) view.findViewById(R.id.mgr_recommend_select_img);
		return viewHolder;
	}
	
	/**
	 * 点击事件接口
	 */
	public interface OnItemClickLitener
	{
	    void onItemClick(View view, int position);
	}
	/**
	 * 点击事件
	 */
	private OnItemClickLitener mOnItemClickLitener;
	
	/**
	 * 点击事件
	 * @param mOnItemClickLitener
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
	    this.mOnItemClickLitener = mOnItemClickLitener;
	}
	
}
