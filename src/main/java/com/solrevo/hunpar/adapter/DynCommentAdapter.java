/*
 * Fills a ListView with comments, one dynamic_comment_item row each, showing the commenter's
 * masked mobile number, the creation time formatted by DataUtils.getData, and the comment text.
 * Row views are reused through convertView, and their TextViews are cached in a Holder stored as
 * the view's tag, so the views are looked up only when a row is first inflated.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.KeeperConmentInfo;
import com.solrevo.hunpar.utils.DataUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 热点评论列表
 */
public class DynCommentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Must be non-null, because getCount calls size on it directly.
	 */
	private List<KeeperConmentInfo> commentList;
	public DynCommentAdapter(Context context,List<KeeperConmentInfo> list) {
		super();
		this.commentList = list;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return commentList.size();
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

		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.dynamic_comment_item, null);
			holder.commentName = (TextView) convertView.findViewById(R.id.comment_name);
			holder.commentTime = (TextView) convertView.findViewById(R.id.comment_time);
			holder.commentInfo = (TextView) convertView.findViewById(R.id.comment_info);

			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}

		String time = DataUtils.getData(commentList.get(position).getCreateTime());
		String moblie = commentList.get(position).getUserMobile();
		// 优化电话
		if (StringUtils.isNotBlank(moblie)) {
			// Keeps the first three characters and everything from index 7 on, so 12345678901 is
			// shown as 123****8901; the number needs at least seven characters.
			String not4 = moblie.substring(0, 3);
			String back4 = moblie.substring(7);
			moblie = not4 + "****" +back4;
		}
		// A blank or null number skips the masking and is passed to setText as it is.
		holder.commentName.setText(moblie);
		holder.commentTime.setText(time);
		holder.commentInfo.setText(commentList.get(position).getConmentInfo());

		return convertView;
	}

	class Holder {
		private TextView commentName;
		private TextView commentTime;
		private TextView commentInfo;
	}
}
