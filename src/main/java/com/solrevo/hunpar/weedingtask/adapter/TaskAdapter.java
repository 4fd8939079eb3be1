/*
 * Flattens a list of task groups into one row per task and shows them as a list where a group
 * header appears only on the first row of each group. At most one row at a time shows its expanded
 * action area. Tapping the task text or the arrow icon moves that expansion. The edit action opens
 * CustomeTaskActivity with the row's fields as extras. The finish action posts the task to
 * Connector.FINISH and, on a zero result, marks the row done locally and notifies the OnSettingEnd
 * listener.
 */
package com.solrevo.hunpar.weedingtask.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.giftbook.utils.SPUtils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.weedingtask.CustomeTaskActivity;
import com.solrevo.hunpar.weedingtask.bean.FinishBean;
import com.solrevo.hunpar.weedingtask.bean.WeedingTaskBean.WeedingBean;
import com.solrevo.hunpar.weedingtask.bean.WeedingTaskBean.WeedingBeanInfo;
import com.solrevo.hunpar.weedingtask.config.Connector;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TaskAdapter extends BaseAdapter {

	/**
	 * The caller's group list as last passed to setData; rows are read from the flattened list
	 * below, not from this field.
	 */
	private List<WeedingBean> data;
	/**
	 * One entry per task across all groups, in group order then item order; getView, the click
	 * handlers and the intents all index into it by row position.
	 */
	private List<WeedingBeanInfo> list = new ArrayList<WeedingBeanInfo>();
	/**
	 * Row whose action area is expanded, or -1 when none is, so at most one row is ever expanded.
	 */
	private int expandPosition = -1;
	private OnSettingEnd onSettingEnd;
	private Activity context;

	/**
	 * Scratch values overwritten on every getView call; they only hold the row currently being
	 * bound.
	 */
	private WeedingBeanInfo weedingBeanInfo;
	private String taskParent;

	private OnEditListener editListener;
	private ViewHolder holder;

	/**
	 * Rebuilds the flat row list from scratch. Groups that are null or empty add no rows. For
	 * example, groups A with two tasks and B with one give three rows titled A, A, B.
	 */
	public void setData(Activity context, List<WeedingBean> data) {
		this.context = context;
		this.data = data;
		list.clear();
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				WeedingBean weedingBean = data.get(i);
				List<WeedingBeanInfo> itme = weedingBean.getItme();
				String taskName = weedingBean.getTaskName();
				if (itme != null && itme.size() > 0) {
					for (int j = 0; j < itme.size(); j++) {
						WeedingBeanInfo weedingBeanInfo = itme.get(j);
						// Copies the group name onto each task so getView can compare neighbouring
						// rows' titles to decide where headers go. This changes the caller's task
						// objects in place.
						weedingBeanInfo.title = taskName;
						list.add(weedingBeanInfo);

					}
				}
			}
		}
		// Redraws the list with the new rows; expandPosition is not reset here.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		Log.e("TAG", list.size() + "个数");
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.main_list_item, null);
			holder.tv_classify_name = (TextView) convertView
					.findViewById(R.id.tv_classify_name);
			holder.tv_group_item_task = (TextView) convertView
					.findViewById(R.id.tv_group_item_task);
			holder.ll_edit = (LinearLayout) convertView
					.findViewById(R.id.ll_edit);
			holder.ll_title = (LinearLayout) convertView
					.findViewById(R.id.ll_title);
			holder.ll_finish = (LinearLayout) convertView
					.findViewById(R.id.ll_finish);
			holder.ll_item_up = (LinearLayout) convertView
					.findViewById(R.id.ll_item_up);
			holder.ll_item_down = (LinearLayout) convertView
					.findViewById(R.id.ll_item_down);
			holder.iv_group_item_icon = (ImageView) convertView
					.findViewById(R.id.iv_group_item_icon);
			holder.iv_red_finish = (ImageView) convertView
					.findViewById(R.id.iv_red_finish);
			holder.height_line = convertView.findViewById(R.id.height_line);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		if (list != null && list.size() > 0) {
			weedingBeanInfo = list.get(position);
			taskParent = weedingBeanInfo.title;
			// With rows titled A, A, B, row 1 hides its header because it matches row 0, and row 2
			// shows its header because B differs from A.
			if (position > 0 && taskParent != null) {
				if (taskParent.equals(list.get(position - 1).title)) {
					holder.ll_title.setVisibility(View.GONE);
				} else {
					holder.ll_title.setVisibility(View.VISIBLE);
				}
			}
			// The first row has no row above to compare with, so its header is always shown.
			if (position == 0) {
				holder.ll_title.setVisibility(View.VISIBLE);
			}
			holder.tv_classify_name.setText(weedingBeanInfo.title);
			holder.tv_group_item_task.setText(list.get(position).getTaskName());
			// setOnClickListener makes a view clickable again, so the listeners are set before the
			// finished-state check below. A recycled view that was disabled for a finished task
			// becomes clickable again when an open task is bound to it.
			holder.tv_group_item_task.setOnClickListener(new OnLvItemClickListener(position, weedingBeanInfo, true));
			holder.iv_group_item_icon.setOnClickListener(new OnLvItemClickListener(position, weedingBeanInfo, true));
			holder.ll_item_up.setOnClickListener(new OnLvItemClickListener(position, weedingBeanInfo, true));
			holder.ll_edit.setOnClickListener(new OnLvItemClickListener(position, weedingBeanInfo, true));
			holder.ll_finish.setOnClickListener(new OnLvItemClickListener(position, weedingBeanInfo, true));
			// State "0" means finished: the row is disabled, marked with the red finish icon and
			// the divider, and drawn struck through in light grey.
			if ("0".equals(weedingBeanInfo.getStates())) {
				holder.tv_group_item_task.setClickable(false);
				holder.iv_group_item_icon.setClickable(false);
				holder.ll_item_up.setClickable(false);
				holder.iv_group_item_icon.setVisibility(View.GONE);
				holder.height_line.setVisibility(View.VISIBLE);
				holder.iv_red_finish.setVisibility(View.VISIBLE);
				// Adds the strike-through bit with OR and removes it with AND-NOT in the other
				// branch, leaving the paint's other flags as they were.
				holder.tv_group_item_task.getPaint().setFlags(holder.tv_group_item_task.getPaint().getFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
				holder.tv_group_item_task.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.iv_group_item_icon.setVisibility(View.VISIBLE);
				holder.height_line.setVisibility(View.GONE);
				holder.iv_red_finish.setVisibility(View.GONE);
				holder.tv_group_item_task.getPaint().setFlags(holder.tv_group_item_task.getPaint().getFlags()
						& ~Paint.STRIKE_THRU_TEXT_FLAG); // 取消删除线
				holder.tv_group_item_task.setTextColor(Color.parseColor("#272727"));
			}
			// The expanded row shows its action area and the up arrow; every other row shows the
			// collapsed area and the down arrow.
			if (expandPosition == position) {
				holder.ll_item_down.setVisibility(View.VISIBLE);
				holder.iv_group_item_icon.setBackgroundResource(R.drawable.right_up);
			} else {
				holder.ll_item_down.setVisibility(View.GONE);
				holder.iv_group_item_icon.setBackgroundResource(R.drawable.right_down);
			}
		}

		return convertView;

	}

	/**
	 * Captures the row position and task at bind time and dispatches on the id of the tapped view.
	 */
	class OnLvItemClickListener implements View.OnClickListener {

		private WeedingBeanInfo wbi;
		private int position;
		private Intent intent;
		private Boolean isClick;

		public OnLvItemClickListener(int position, WeedingBeanInfo wbi,
				Boolean isClick) {
			this.position = position;
			this.wbi = wbi;
			this.isClick = true;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_group_item_task:
				// Toggles expansion. Tapping the expanded row 3 sets -1 and collapses it. Tapping
				// row 3 while row 5 is expanded moves the expansion to row 3.
				if (expandPosition == position) {
					expandPosition = -1;
				} else {
					expandPosition = position;
				}
				notifyDataSetChanged();
				break;
			case R.id.iv_group_item_icon:
				if (expandPosition == position) {
					expandPosition = -1;
				} else {
					expandPosition = position;
				}
				notifyDataSetChanged();
				break;
			case R.id.ll_edit:
				// 收起当前展开的item
				expandPosition = -1;
				notifyDataSetChanged();
				// The edit listener is notified before the edit screen is started.
				if (editListener != null) {
					editListener.cunsEdit(position);
				}
				intent = new Intent(context, CustomeTaskActivity.class);
				intent.putExtra("title", list.get(position).getTaskName());
				intent.putExtra("taskCode", list.get(position).getTaskCode());
				intent.putExtra("position", position);
				intent.putExtra("classfiy", list.get(position).title);
				intent.putExtra("parentCode", list.get(position)
						.getTaskParent());// 任务父级
				intent.putExtra("taskName", list.get(position).getTaskName());
				// When the task has no completion time, the activity receives the stored "curDate"
				// value from the "setTime" preferences, or the fixed default if none is stored.
				intent.putExtra(
						"completeTime",
						list.get(position).getCompleteTime() != null ? list
								.get(position).getCompleteTime() : SPUtils
								.getInstance(context, "setTime").getString(
										"curDate", "1970-01-01"));
				intent.putExtra("describes", list.get(position).getDescribes());
				// A missing relId is sent as the literal text "null" rather than as a missing
				// extra. The finish request below does the same.
				if (list.get(position).getRelId() == null) {
					intent.putExtra("relId", "null");
				} else {
					intent.putExtra("relId", list.get(position).getRelId());
				}
				// Needed because the task starts from a view click handler rather than from inside
				// the activity's own methods.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case R.id.ll_finish:
				RequestParams params = new RequestParams();
				// The stored user id is kept as text and defaults to "1". Integer.parseInt throws
				// if the stored value is not numeric.
				String userId = (String) MySPUtils.get(context, "userId", "1");
				params.put("userId", Integer.parseInt(userId));
				Log.i("TAG", Integer.parseInt(userId) + "");
				params.put("states", 0);
				params.put("taskCode", list.get(position).getTaskCode());
				params.put("parentCode", list.get(position).getTaskParent());// 任务父级
				params.put("taskName", list.get(position).getTaskName());
				if (list.get(position).getRelId() == null) {
					params.put("relId", "null");
				} else {
					params.put("relId", list.get(position).getRelId());
				}
				// The request always sends states 0, which asks the server to mark the task
				// finished.
				AsyncHttpClientUtil.getInstance().post(Connector.FINISH,
						params, new TextHttpResponseHandler() {
							@Override
							public void onSuccess(int arg0, Header[] arg1,
									String arg2) {
								Gson gson = new Gson();
								Log.e("TAG", arg2 + "请求成功----完成");
								FinishBean bean = gson.fromJson(arg2,
										FinishBean.class);
								// The server returns the result code as a string, so it is parsed
								// to an int before it is compared.
								int result = Integer.parseInt(bean.getResult());
								Log.e("TAG", result + "result");
								// Result 0 means the server accepted the finish. The task is then
								// marked "0" locally so the next redraw shows it as finished
								// without reloading the data.
								if (0 == result) {
									Log.e("TAG", "成功finish----");
									// wbi is the same object that is stored in the row list, so
									// this change is what getView reads on the next redraw.
									wbi.setStates("0");
									expandPosition = -1;
									// 刷新界面更新list
									notifyDataSetChanged();
									if (onSettingEnd != null) {
										onSettingEnd.settingEnd(position);
									}
								} else if (1 == result) {
									// Result 1 shows a retry message. Any other result code
									// changes nothing and shows no message.
									context.runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(context, "请求失败,请重试",
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							}

							@Override
							public void onFailure(int arg0, Header[] arg1,
									String arg2, Throwable arg3) {
								// A network or HTTP failure only logs the details and shows a
								// short failure message; the row stays open and unchanged.
								arg3.printStackTrace();
								Log.e("TAG", arg2 + "===arg2===");
								Log.e("TAG", arg0 + "===arg0===");
								Log.e("TAG", arg1 + "===arg1===");
								Runnable r = new Runnable() {
									@Override
									public void run() {
										Toast.makeText(context, "请求失败",
												Toast.LENGTH_SHORT).show();
									}
								};
								context.runOnUiThread(r);
							}
						});
				break;
			}
		}
	}

	public void setOnSettingEnd(OnSettingEnd onSettingEnd) {
		this.onSettingEnd = onSettingEnd;
	}

	/**
	 * Holds the row's child views so a recycled row does not need findViewById again.
	 */
	class ViewHolder {
		private TextView tv_classify_name;
		private TextView tv_group_item_task;
		private LinearLayout ll_edit, ll_title, ll_finish, ll_item_up,
				ll_item_down;
		private ImageView iv_group_item_icon, iv_red_finish;
		private View height_line;

	}

	/**
	 * Called with the row position after the server confirms a finish and the list has been
	 * redrawn.
	 */
	public interface OnSettingEnd {
		void settingEnd(int position);
	}

	public void setOnEditListener(OnEditListener editListener) {
		this.editListener = editListener;
	}

	/**
	 * Called with the row position when the edit action is tapped, before the edit activity
	 * starts.
	 */
	public interface OnEditListener {
		void cunsEdit(int position);
	}

}
