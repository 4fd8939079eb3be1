/*
 * Shows the wedding task list with counts of finished and pending tasks and the number of days
 * until the stored wedding date. onCreate finds the views and saves today's date under "curDate"
 * in the "setTime" preferences. Each onResume posts the user id, rebuilds the list adapter from
 * the reply, recomputes the countdown and sets the title listeners. The title's right icon opens a
 * popup menu whose two entries open CustomeTaskActivity with the saved date or
 * SetWeedingTimeActivity, set to start from the stored wedding date. A position passed through
 * onNewIntent scrolls the list near that row after the next load.
 */
package com.solrevo.hunpar.weedingtask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.giftbook.utils.SPUtils;
import com.solrevo.hunpar.kalendar.utils.DateUtils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.weedingtask.adapter.TaskAdapter;
import com.solrevo.hunpar.weedingtask.bean.WeedingTaskBean;
import com.solrevo.hunpar.weedingtask.config.Connector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class Weeding_MainActivity extends Activity implements View.OnClickListener {
	private ImageView iv_title_back;

	private TextView tv_title_middle;
	private TextView tv_title_right;
	private ImageView iv_title_right;

	private TextView tv_set_time;
	private TextView tv_have_finish;
	private TextView tv_no_finish;

	private ListView lv_list_task;

	private TextView tv_more_task;
	private TextView tv_more_time;

	private LoadingDialog loading;

	private List<WeedingTaskBean.WeedingBean> lvItemBeanList;
	/**
	 * Every item of every task group, flattened into one list while a reply is parsed and rebuilt
	 * on each successful load.
	 */
	private List<WeedingTaskBean.WeedingBeanInfo> weedingBeanInfoList;

	private int notFinished; // 结婚未完成数目
	private int completeTask; // 结婚完成数目
	private Intent intent;
	private TaskAdapter adapter1;

	/**
	 * Created by showPopMore each time the menu opens and set to null when it closes.
	 */
	private PopupWindow menuWindow;

	private int mPosition;
	/**
	 * Row position from the last onNewIntent; 0 means no scroll after loading.
	 */
	private int intExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("TAG", "-------onCreate()===");
		mPosition = 0;
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main_weeding);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.weeding_task_title);
		initView();
		// Runs once per creation, so "curDate" keeps the day the screen was made until it is
		// created again.
		saveDate();

	}

	private void saveDate() {
		// 构造一个时间给date，获取当前时间
		long currentTimeMillis = System.currentTimeMillis();
		Date d = new Date(currentTimeMillis);
		// 设置格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 格式化当前时间
		String format = sdf.format(d);
		// 存储到文件中
		SPUtils.getInstance(this, "setTime").saveData("curDate", format);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onNewIntent runs before onResume, so the request started there already sees this
		// position.
		intExtra = intent.getIntExtra("position", 0);
		Log.e("TAG", "-------onNewIntent()===");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("TAG", "-------onResume()===");
		// Reloading on every resume shows changes made in screens opened from here, such as a new
		// wedding date.
		getData();
		initData();
		setListener();

	}

	@SuppressLint("InflateParams")
	private void initView() {

		iv_title_back = (ImageView) this.findViewById(R.id.iv_title_back);
		iv_title_right = (ImageView) this.findViewById(R.id.iv_title_right);
		tv_title_right = (TextView) this.findViewById(R.id.tv_title_right);
		tv_title_middle = (TextView) this.findViewById(R.id.tv_title_middle);

		tv_set_time = (TextView) this.findViewById(R.id.tv_set_time);
		tv_have_finish = (TextView) this.findViewById(R.id.tv_have_finish);
		tv_no_finish = (TextView) this.findViewById(R.id.tv_no_finish);

		lv_list_task = (ListView) this.findViewById(R.id.lv_list_task);

		tv_more_task = (TextView) this.findViewById(R.id.tv_more_task);
		tv_more_time = (TextView) this.findViewById(R.id.tv_more_time);

		loading = new LoadingDialog(this);

	}

	private void initData() {
		tv_title_middle.setText("结婚任务");

		tv_title_right.setVisibility(View.GONE);
		iv_title_right.setVisibility(View.VISIBLE);

		String str = (String) MySPUtils.get(Weeding_MainActivity.this, "marry",
				"");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		String curData = sdf.format(c.getTime());
		// Days between the stored "marry" date and today; a negative count is shown as 0.
		int day2 = DateUtils.daysBetween2(str, curData);
		if (day2 < 0) {
			tv_set_time.setText("0");
		} else {
			tv_set_time.setText(day2 + "");
		}

	}

	private void getData() {
		RequestParams params = new RequestParams();
		// The user id is saved as a string with "1" as the default; a non-numeric value makes
		// parseInt throw outside the handler.
		params.put("userId",
				Integer.parseInt((String) MySPUtils.get(this, "userId", "1")));

		AsyncHttpClientUtil.getInstance().post(
				Connector.WEEDINGTASK, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						loading.show();
						super.onStart();
					}

					@Override
					public void onFinish() {
						loading.dismiss();
						super.onFinish();
					}

					@Override
					public void onCancel() {
						loading.dismiss();
						super.onCancel();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MyToastUtils.showNetWorkAnomaly(Weeding_MainActivity.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String response) {
						loading.dismiss();
						Log.e("TAG", "请求成功");
						Gson gson = new Gson();
						Log.e("TAG", response);
						try {
							WeedingTaskBean weedingTaskBean = gson.fromJson(
									response, WeedingTaskBean.class);
							int result = Integer.parseInt(weedingTaskBean.getResult());
							if (result == 0) {
								// Fresh lists and a fresh adapter on each load, so rows from an
								// earlier resume are dropped.
								lvItemBeanList = new ArrayList<>();
								weedingBeanInfoList = new ArrayList<>();
								adapter1 = new TaskAdapter();
								completeTask = weedingTaskBean.getCompleteTask();
								notFinished = weedingTaskBean.getNotFinished();
								lvItemBeanList = weedingTaskBean.getData();
								for (int i = 0; i < lvItemBeanList.size(); i++) {
									Log.e("TAG",
											lvItemBeanList.size() + "-----"	
									);
									// Groups without items are skipped; the items of the others
									// are appended in order to weedingBeanInfoList.
									if (null != lvItemBeanList
											.get(i)
											.getItme()) {
										for (int j = 0; j < lvItemBeanList.get(
												i).getItme().size(); j++) {
											Log.e("TAG", lvItemBeanList
													.get(i).getItme().size()
													+ "---");
											weedingBeanInfoList
													.add(lvItemBeanList.get(i)
															.getItme().get(j));
										}
										Log.e("TAG", lvItemBeanList + "=====");
										Log.e("TAG",	lvItemBeanList.get(i).getTaskName()+ "---"+ lvItemBeanList.get(i).getTaskCode());
									}
								}
								
								tv_have_finish.setText(weedingTaskBean
										.getCompleteTask() + "");
								tv_no_finish.setText(weedingTaskBean
										.getNotFinished() + "");

								adapter1.setData(Weeding_MainActivity.this,
										lvItemBeanList);
								lv_list_task.setAdapter(adapter1);
								// When a task is marked done through the adapter, the local counts
								// move one from pending to done without a new request, e.g. 3 done
								// and 5 pending become 4 and 4.
								adapter1.setOnSettingEnd(new TaskAdapter.OnSettingEnd() {

									@Override
									public void settingEnd(int position) {
										completeTask = completeTask + 1;
										notFinished = notFinished - 1;
										tv_have_finish.setText(completeTask
												+ "");
										tv_no_finish.setText(notFinished + "");
									}
								});
								if (0 != intExtra) {
									// Puts row intExtra-3 at the top so the wanted row shows about
									// three rows down, e.g. position 10 puts row 7 first.
									lv_list_task.setSelection(intExtra - 3);
									adapter1.notifyDataSetChanged();
								}

							} else {
								Toast.makeText(getApplicationContext(),
										"获取数据失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					}

				});

	}

	private void setListener() {
		iv_title_back.setOnClickListener(this);
		iv_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			this.finish();
			break;

		case R.id.iv_title_right:
			// showPopMore builds the menu and its window before showPopwindow sizes and shows it.
			showPopwindow(showPopMore());
			break;

		// This case and the next fire only from the popup's views, whose click listener is this
		// activity, so menuWindow is set by then.
		case R.id.tv_more_task:
			menuWindow.dismiss();
			intent = new Intent(getApplicationContext(),
					CustomeTaskActivity.class);
			intent.putExtra("isdialog", true);
			// Passes the date saved by saveDate, not the wedding date, as completeTime.
			String marry = SPUtils.getInstance(getApplicationContext(),
					"setTime").getString("curDate", "1970-01-01");
			intent.putExtra("completeTime", marry);
			startActivity(intent);
			break;
		case R.id.tv_more_time:
			menuWindow.dismiss();
			intent = new Intent(getApplicationContext(),
					SetWeedingTimeActivity.class);
			intent.putExtra("isdialog", true);
			// isLogin makes SetWeedingTimeActivity start its wheels at the stored "marry" date.
			intent.putExtra("isLogin", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showPopwindow(View v) {
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// A screen-relative size replaces the 400 by 200 pixels set in showPopMore, e.g. a 1080 by
		// 1920 screen gives 504 by 274.
		menuWindow.setWidth(width * 7 / 15);
		menuWindow.setHeight(height / 7);
		backgroundAlpha(0.7f);
		menuWindow.setFocusable(true);

		// Setting a background drawable lets the focusable popup close on an outside touch or a
		// back press.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.showAtLocation(iv_title_right, Gravity.RIGHT
				| Gravity.TOP, 10, 210);
		// Closing clears menuWindow and undoes the 0.7 dimming.
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				menuWindow = null;
				backgroundAlpha(1f);
			}
		});

	}

	/**
	 * Changes the alpha of the whole activity window: 0.7 dims it behind the popup and 1 restores
	 * it.
	 */
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);

	}

	@SuppressLint("InflateParams")
	private View showPopMore() {
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.title_right_more, null); // 加载子布局
		menuWindow = new PopupWindow(inflate, 400, 200);
		tv_more_task = (TextView) inflate.findViewById(R.id.tv_more_task);
		tv_more_time = (TextView) inflate.findViewById(R.id.tv_more_time);
		tv_more_task.setOnClickListener(this);
		tv_more_time.setOnClickListener(this);
		return inflate;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the task rows on exit; the list is null when no load has succeeded.
		if (lvItemBeanList != null) {
			lvItemBeanList.clear();
		}
	}
}
