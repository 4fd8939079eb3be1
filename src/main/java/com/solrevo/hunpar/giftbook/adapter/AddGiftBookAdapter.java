/*
 * Feeds an expandable list in which each group is an AccountInfotwo and its children are that
 * group's AccountInfothere entries. Group rows show the name, a money-formatted total and a fenshu
 * count. Child rows show a name and amount, plus a delete button and a front view bound to
 * FrontViewToMove with the list view. Tapping the front view opens UpdataGiftBookActivity with the
 * child's id as the intent type. The delete button loads the matching AccountInfo from the
 * database and hands it to the registered DeleteListener.
 */
package com.solrevo.hunpar.giftbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.giftbook.FrontViewToMove;
import com.solrevo.hunpar.giftbook.UpdataGiftBookActivity;
import com.solrevo.hunpar.giftbook.bean.AccountInfo;
import com.solrevo.hunpar.giftbook.bean.AccountInfothere;
import com.solrevo.hunpar.giftbook.bean.AccountInfotwo;
import com.solrevo.hunpar.giftbook.utils.MoneyFormatUtils;

import java.util.List;

public class AddGiftBookAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<AccountInfotwo> list;
	/**
	 * Reset and reassigned on every getGroupView call, so only its use within one call matters.
	 */
	private GroupHolder groupHolder;
	private DbUtils db;

	public AddGiftBookAdapter(List<AccountInfotwo> list, Context context,
			ListView listView,DbUtils db) {
		this.list = list;
		this.context = context;
		this.listView = listView;
		this.db = db;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child counts and getChild both read the group's own AccountInfothere list, so they stay
		// in step with it.
		return list.get(groupPosition).getAccountInfotheres().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition).getmGroup();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getAccountInfotheres().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as ids; with hasStableIds false, the list does not rely on them
		// surviving data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		groupHolder = null;
		// Recycled rows keep their GroupHolder in the view tag, so view lookups run only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.add_giftbook_group,
					null);
			groupHolder = new GroupHolder();
			groupHolder.txt = (TextView) convertView
					.findViewById(R.id.tv_group_task);
			groupHolder.imgExpand = (ImageView) convertView
					.findViewById(R.id.iv_task_expand);
			groupHolder.txtfenshu = (TextView) convertView
					.findViewById(R.id.group_fenshu_tv);
			groupHolder.txtCount = (TextView) convertView
					.findViewById(R.id.group_sum_tv);
			groupHolder.ll_group_task = (LinearLayout) convertView
					.findViewById(R.id.group_name_ll);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		// The arrow is set on every bind because a recycled row may come from a group in the other
		// expanded state.
		if (!isExpanded) {
			groupHolder.imgExpand.setImageResource(R.drawable.next2);
		} else {
			groupHolder.imgExpand.setImageResource(R.drawable.shang);
		}

		groupHolder.txt.setText(list.get(groupPosition).getmGroup());
		// The count becomes a string with ".00" appended before formatting, so it is treated as
		// whole units; e.g. 1200 is passed in as "1200.00".
		groupHolder.txtCount.setText("￥ "
				+ MoneyFormatUtils.getMoneyFormat(list.get(groupPosition)
						.getCount()+".00"));
		groupHolder.txtfenshu.setText("("
				+ list.get(groupPosition).getFenshu() + "份)");

		return convertView;
	}

	/**
	 * 触点至上方的listview
	 */
	private ListView listView;
	private DeleteListener mDeleteListener;

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.add_giftbook_group_child, null);
			childHolder = new ChildHolder();
			childHolder.img = (ImageView) convertView
					.findViewById(R.id.iv_child_select);
			childHolder.txt = (TextView) convertView
					.findViewById(R.id.tv_child_task);
			childHolder.button = (TextView) convertView
					.findViewById(R.id.btn_delete);
			childHolder.txt2 = (TextView) convertView
					.findViewById(R.id.tv_child_task2);
			childHolder.ll_child_task = (LinearLayout) convertView
					.findViewById(R.id.ll_child_task);
			childHolder.frontView = convertView.findViewById(R.id.id_front);
			convertView.setTag(childHolder);
			// Created only when a row is first inflated, so each child view gets one
			// FrontViewToMove tied to the list view and reused across positions.
			new FrontViewToMove(childHolder.frontView, listView);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}

		childHolder.txt.setText(list.get(groupPosition).getAccountInfotheres().get(childPosition).getName());

		childHolder.txt2.setText("￥ "
				+ MoneyFormatUtils.getMoneyFormat(list.get(groupPosition).getAccountInfotheres().get(childPosition).getAmount()+".00"));

		// Listeners are set on every bind, not only at inflate, so a recycled row acts on the
		// position it now shows rather than the one it was built for.
		childHolder.button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDeleteListener != null) {
					AccountInfo mAccountInfo;
					try {
						// Children carry only display data, so the full AccountInfo is fetched by
						// id before the listener gets it; on DbException the error is logged and
						// the listener is not called.
						mAccountInfo = db.findFirst(Selector.from(AccountInfo.class).where("id", "=", list.get(groupPosition).getAccountInfotheres().get(childPosition).getId()));
						mDeleteListener.DeleteListenerItemClicked(mAccountInfo);
					} catch (DbException e) {
						e.printStackTrace();
					}
				} else {
					Log.i("giftbook", "Listener is null,please set listener first");
				}
				
			}
		});
		childHolder.frontView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, UpdataGiftBookActivity.class);
               // UpdataGiftBookActivity reads this id back with getType and uses it to load and
               // later replace the row.
               intent.setType(list.get(groupPosition).getAccountInfotheres().get(childPosition).getId());
               context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {
		public ImageView imgSelect, imgExpand;
		public TextView txt, txtCount,txtfenshu;
		public LinearLayout ll_group_task;
	}

	class ChildHolder {
		public ImageView img;
		public TextView txt, txt2,button;
		public LinearLayout ll_child_task;
		public View frontView;
	}

	
	/**
	 * 创建抽象接口
	 */
	public interface DeleteListener {		 
	    /**
	     * Receives the AccountInfo whose id matches the tapped child; what deletion does is left
	     * to the implementer.
	     */
	    public void DeleteListenerItemClicked(AccountInfo accountInfo);
	}

    /**
     * Must be set before a delete tap; until then, taps only write a log line.
     */
    public void setDeleteListenerItemClickedListener(DeleteListener listener) {
        mDeleteListener = listener; 
    }

}
