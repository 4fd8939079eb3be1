/*
 * Fills six tool cells, each an icon and a label, by position. getView inflates
 * R.layout.tools_item once per row, keeps its two child views in a Holder stored as the tag, then
 * a switch sets both views for the position.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevo.hunpar.R;

/**
 * 说明：婚庆工具箱适配器
 */

public class ToolsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	public ToolsAdapter (Context context){
		mContext=context;
		mInflater= LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		// Fixed at six, matching the switch cases 0 to 5 in getView.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Without a recycled row, inflate one and tag it with a new Holder; otherwise reuse the
		// Holder already tagged on it.
		if (convertView==null) {
			holder=new Holder();
			convertView=mInflater.inflate(R.layout.tools_item, null);
			holder.toolsImg=(ImageView) convertView.findViewById(R.id.tools_img);
			holder.toolsName=(TextView)convertView.findViewById(R.id.tools_name);
			convertView.setTag(holder);
		}else {
			holder=(Holder)convertView.getTag();
		}
		// Each case sets both views, since a recycled row keeps what its previous position showed;
		// case 5 blanks them with a transparent background and empty text.
		switch (position) {
		case 0:
		  holder.toolsImg.setBackgroundResource(R.drawable.tools_lucky_img);
		  holder.toolsName.setText("结婚吉日");
			break;
		case 1:
			 holder.toolsImg.setBackgroundResource(R.drawable.tools_invitation_img);
			 holder.toolsName.setText("电子请帖");
			break;
		case 2:
	      holder.toolsImg.setBackgroundResource(R.drawable.tools_registry_img);
			 holder.toolsName.setText("结婚登记处");
			break;
		case 3:
		  holder.toolsImg.setBackgroundResource(R.drawable.tools_active_img);
			 holder.toolsName.setText("结婚任务");
			break;
		case 4:
		 holder.toolsImg.setBackgroundResource(R.drawable.tools_account_img);
	    holder.toolsName.setText("礼金记账本");
			break;
		case 5:
			holder.toolsImg.setBackgroundResource(R.color.transparent);
			holder.toolsName.setText("");
			break;
		}
		return convertView;
	}

	class Holder {
		/**婚庆工具图片*/
		private ImageView toolsImg;
		/**婚庆工具名称*/
		private TextView toolsName;
	}
}
