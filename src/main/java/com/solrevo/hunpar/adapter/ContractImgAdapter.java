/*
 * Shows one image per contract path in a grid. A null array gives an empty grid, and each cell's
 * address comes from the string at its own position.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrevo.hunpar.R;

/**
 * 订单详情里的合同照片网格; 没有照片时为空
 */
public class ContractImgAdapter extends BaseAdapter {
	private Context context;
	private String[] paths;

	public ContractImgAdapter(Context context, String[] paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.length;
	}

	@Override
	public Object getItem(int position) {
		return paths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The inflated root of item_contract_img must itself be a SimpleDraweeView, because
			// the next line casts to that type.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contract_img, parent, false);
		}
		((SimpleDraweeView) convertView).setImageURI(Uri.parse(paths[position]));
		return convertView;
	}
}
