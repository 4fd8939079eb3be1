/*
 * Lets the user create a new wedding task or edit an existing one, then posts it to the save
 * endpoint and goes back to the main task screen. The intent flag "isdialog" picks the mode:
 * create mode shows the category wheel with a default category, and edit mode fills the fields
 * from intent extras. Two popup wheels, a category picker and a completion-date picker, share one
 * PopupWindow field and write into the label views and completeTime, which the save click sends.
 * isScroll is set by scrolling any wheel and decides whether the picked category or date is used
 * or a default. The date picker keeps its last confirmed date in the "setTime" preferences so the
 * next popup can open on it.
 */
package com.solrevo.hunpar.weedingtask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.giftbook.utils.SPUtils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.weedingtask.bean.FinishBean;
import com.solrevo.hunpar.weedingtask.config.Connector;
import com.solrevo.hunpar.weedingtask.utils.NetworkUtils;
import com.solrevo.hunpar.where.ArrayWheelAdapter;
import com.solrevo.hunpar.where.NumericWheelAdapter;
import com.solrevo.hunpar.where.OnWheelScrollListener;
import com.solrevo.hunpar.where.WheelView;
import com.solrevo.hunpar.where.WheelView2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;

/**
 * 自定义任务
 */
public class CustomeTaskActivity extends Activity implements OnClickListener {
	private ImageView iv_title_back, iv_custome_select, iv_title_right,
			iv_custome_finish;
	private TextView tv_title_right, tv_title_middle, tv_time_finish,
			tv_custome_finish, tv_custome_select, tv_select_name, tv_edit_name;
	private EditText et_custome_title, et_custome_describe;
	private Intent intent;
	private SPUtils sp;

	private String stringTaskCode;// taskCode
	private String stringExtra;
	private LoadingDialog loading;
	private LinearLayout ll_customer_task;
	private String decribeString;
	private LayoutInflater inflater = null;
	private WheelView2 task_classify;
	private WheelView2 year;
	private WheelView2 month;
	private WheelView2 day;
	private Calendar c;
	private String[] names = { "确认结婚", "婚宴场地", "婚纱摄影", "婚庆事项", "服装", "婚事用品",
			"蜜月旅行", "其他" };
	PopupWindow menuWindow;
	private Boolean isdialog = false;// 由启动方传入的标志
	private int n_day, n_month, n_year;
	/**
	 * Completion date as year-month-day text. It starts from the intent extra, is replaced when a
	 * date is confirmed, and is sent on save. getDataPick splits it on "-" once a date has been
	 * set.
	 */
	private String completeTime;
	private String customerString;
	private String relId;
	private String taskName;// 类型名称
	private String taskTitle;// 任务标题
	private String selectDate;
	private int curYear;
	private int firstYear;// 年份滚轮的第一年
	private int curMonth;
	/**
	 * Becomes true when the category wheel or any date wheel starts scrolling. Nothing in this
	 * class sets it back to false, so one scroll of any wheel changes how later saves and date
	 * confirms behave.
	 */
	private Boolean isScroll = false;
	/**
	 * Today's date as yyyy-MM-dd, rebuilt each time the date popup is made. The confirm button
	 * compares the picked date against it.
	 */
	private String curData;
	private int curDate;
	private String describes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and filled in with
		// setFeatureInt after it, or the window will not take the title layout.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_custome_task);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.weeding_task_title);
		inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		// This runs once, not on every resume, so the fields are filled from the launching intent
		// only when the screen is made, and what the user changed stays when the screen comes back.
		initView();// 初始化控件（自定义标题）
		initData(); // 获取的数据
		// initData reads the views found by initView, and setListener reads the isdialog value
		// that initData sets, so these three calls have to run in this order.
		setListener();// 设置监听事件（自定义标题）
	}

	// 初始化控件（自定义标题）
	private void initView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
		et_custome_title = (EditText) findViewById(R.id.et_custome_title);
		tv_time_finish = (TextView) findViewById(R.id.tv_time_finish);
		tv_custome_finish = (TextView) findViewById(R.id.tv_custome_finish);
		iv_custome_finish = (ImageView) findViewById(R.id.iv_custome_finish);
		tv_custome_select = (TextView) findViewById(R.id.tv_custome_select);
		tv_select_name = (TextView) findViewById(R.id.tv_select_name);
		iv_custome_select = (ImageView) findViewById(R.id.iv_custome_select);
		et_custome_describe = (EditText) findViewById(R.id.et_custome_describe);
		tv_edit_name = (TextView) findViewById(R.id.tv_edit_name);
		ll_customer_task = (LinearLayout) findViewById(R.id.ll_customer_task);
		loading = new LoadingDialog(this);

	}

	// 获取的数据
	private void initData() {
		iv_title_right.setVisibility(View.GONE);
		tv_title_right.setVisibility(View.VISIBLE);
		isdialog = this.getIntent().getBooleanExtra("isdialog", false);
		relId = getIntent().getStringExtra("relId");
		completeTime = getIntent().getStringExtra("completeTime");
		// isdialog true means a new task: the category label starts at the first category and
		// completeTime comes straight from the extra.
		if (isdialog) {
			tv_title_middle.setText("自定义任务");
			tv_title_right.setText("确定");
			ll_customer_task.setVisibility(View.VISIBLE);
			iv_custome_select.setVisibility(View.VISIBLE);
			tv_select_name.setVisibility(View.VISIBLE);
			tv_select_name.setText("确认结婚");
			tv_custome_finish.setText(completeTime);
		} else {
			tv_title_middle.setText("编辑任务");
			tv_title_right.setText("保存");
			ll_customer_task.setVisibility(View.VISIBLE);
			iv_custome_select.setVisibility(View.GONE);
			tv_edit_name.setVisibility(View.VISIBLE);
			// Fields are filled only when a non-empty title extra is present. Without one, edit
			// mode opens with empty inputs.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
				stringExtra = getIntent().getStringExtra("title");
				// When the extra is missing, the value falls back to the position field, which is
				// 0 here.
				intExtra = getIntent().getIntExtra("position", position);
				String classfiy = getIntent().getStringExtra("classfiy");
				describes = getIntent().getStringExtra("describes");

				Log.e("describes", describes + "describes");
				Log.e("classfiy", classfiy + "classfiy");
				tv_select_name.setText(classfiy);
				tv_custome_finish.setText(completeTime);
				et_custome_describe.setText(describes);

				et_custome_title.setText(stringExtra);

				// relId is compared with the literal text "null", not with a null reference.
				// Removing the key listener locks the title. Any other relId leaves the title
				// editable, and the save then takes the typed title.
				if ("null".equals(relId)) {
					et_custome_title.setKeyListener(null);// 不可编辑
				} else {
					et_custome_title.setEnabled(true);// 自定义可点击编辑
				}

			}
		}

	}

	// 设置监听事件（自定义标题）
	private void setListener() {
		iv_title_back.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
		tv_time_finish.setOnClickListener(this);
		tv_custome_finish.setOnClickListener(this);
		iv_custome_finish.setOnClickListener(this);
		if (isdialog) {
			iv_custome_select.setVisibility(View.VISIBLE);
			tv_custome_select.setOnClickListener(this);
			tv_select_name.setOnClickListener(this);
			iv_custome_select.setOnClickListener(this);
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			intent = new Intent(getApplicationContext(),
					Weeding_MainActivity.class);
			// Goes back to the main screen with the list position it was opened from, then closes
			// this screen.
			intent.putExtra("position", intExtra);
			startActivity(intent);
			finish();
			break;// 返回键
		case R.id.tv_custome_finish:
		case R.id.tv_time_finish:
		case R.id.iv_custome_finish:
			// Hides the soft keyboard before the popup covers the inputs.
			onTouchEvent(event);
			showPopwindow(getDataPick());
			
			break;// 完成日期
		case R.id.iv_custome_select:
		case R.id.tv_select_name:
		case R.id.tv_custome_select:// 选择任务
			onTouchEvent(event);
			showPopwindow(getSelectPick());
			break;

		case R.id.tv_title_right:
			RequestParams params = new RequestParams();
			// The three stored date parts are deleted before any check, so a save that is later
			// rejected for an empty title still drops them. The "custome_Time" flag is kept.
			SPUtils.getInstance(this, "setTime").deleteData("custome_Year");// 删除选中时间的状态_年

			SPUtils.getInstance(this, "setTime").deleteData("custome_Month");// 删除选中时间的状态_月

			SPUtils.getInstance(this, "setTime").deleteData("custome_Day");// 删除选中时间的状态_日

			if (isdialog) {
				customerString = et_custome_title.getText().toString();
				String taskClassfiy = tv_select_name.getText().toString();

				// An empty title stops here: a toast is shown and no request is sent.
				if (customerString.isEmpty()) {
					Toast.makeText(getApplicationContext(), "信息不全",
							Toast.LENGTH_SHORT).show();
					break;

				} else {
					params.put("taskCode", "");
					// Because the date wheels also set isScroll, the label text is used whenever
					// any wheel has moved. The label starts as "确认结婚" in create mode, so both
					// paths give code "001" until another category is confirmed. For example, the
					// label "服装" maps to "005".
					if (isScroll) {
						taskTitle = tv_select_name.getText().toString();
					} else {
						taskTitle = "确认结婚";
					}
					params.put("taskParent", getTitle(taskTitle));// taskTitle
					params.put("relId", "");// relId
					params.put("taskName", et_custome_title.getText().toString());// 任务名称
					params.put("completeTime", completeTime);// 完成时间

					Log.e("TAG",
							"taskParent"
									+ getTitle(tv_select_name.getText()
											.toString()));
					Log.e("TAG", "taskName="
							+ et_custome_title.getText().toString());
					Log.e("TAG", "completeTime" + selectDate);

				}
			} else {
				// In edit mode, the task code, parent code and original name come from the
				// launching intent, not from the screen. Only the title, when editable, and the
				// description come from the inputs.
				stringTaskCode = getIntent().getStringExtra("taskCode");
				String parentString = getIntent().getStringExtra("parentCode");
				String taskName = getIntent().getStringExtra("taskName");
				if ("null".equals(relId)) {
					params.put("taskName", taskName);// 任务名称
				} else {
					params.put("taskName", et_custome_title.getText().toString());// 任务名称
				}
				Log.e(
						"TAG",
						"relIdString"
								+ getIntent().getStringExtra("relId"));
				params.put("taskCode", stringTaskCode);// taskCode
				params.put("taskParent", parentString);// taskTitle
				params.put("completeTime", completeTime);// 完成时间
				params.put("relId", relId);
			}

			// The user id is stored as text with the default "1" and is parsed to an int here. A
			// non-numeric stored value makes Integer.parseInt throw a NumberFormatException before
			// the request is sent.
			params.put("userId",
					Integer.parseInt((String) MySPUtils.get(this, "userId", "1")));// 获取用户ID
			params.put("describes", et_custome_describe.getText().toString());
			Log.e("describes", et_custome_describe.getText() + "");

			// One POST carries every field built above. The handler shows the loading dialog while
			// the request runs, and only a result of 0 leaves this screen.
			AsyncHttpClientUtil
					.getInstance()
					.post(Connector.SAVE_EDIT,
							params,
							new TextHttpResponseHandler() {
								// 请求时的方法
								@Override
								public void onStart() {
									// The loading dialog is shown when the request starts.
									// onFinish and onCancel both hide it, so it does not stay on
									// screen after the request ends.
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

								// 请求错误的方法
								@Override
								public void onFailure(int statusCode,
										Header[] headers,
										String responseString, Throwable throwable) {
									// A failed request only logs and shows the network-anomaly
									// toast. The screen stays open with everything the user
									// entered.
									Log.e("TAG", "请求失败保存");
									throwable.printStackTrace();
									MyToastUtils
											.showNetWorkAnomaly(CustomeTaskActivity.this);
								}

								// 请求成功的方法
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, String response) {
									loading.dismiss();
									// Network availability is checked again after a response
									// arrives. If it reports no network, the response is ignored
									// and only a toast is shown.
									if (NetworkUtils
											.checkNetworkAvailable(getApplicationContext())) {
										Gson gson = new Gson();
										FinishBean finishBean = gson.fromJson(
												response, FinishBean.class);
										// The server result is parsed to an int, so a non-numeric
										// result throws a NumberFormatException. A result of 0
										// counts as success, and any other number shows the
										// failure toast.
										int result = Integer
												.parseInt(finishBean.getResult());
										Log.e("TAG", result + "result");
										if (result == 0) {
											Log.e("TAG", "保存数据成功");
											tv_custome_finish
													.setText(completeTime);
											et_custome_describe
													.setText(describes);
											Toast.makeText(
													getApplicationContext(),
													"保存数据成功", Toast.LENGTH_SHORT)
													.show();
											// On success it returns to the main screen with the
											// original position and closes this screen, the same
											// as the back icon.
											intent = new Intent(
													getApplicationContext(),
													Weeding_MainActivity.class);
											intent.putExtra("position",
													intExtra);
											startActivity(intent);
											finish();
										} else {
											Toast.makeText(
													getApplicationContext(),
													"保存数据失败", Toast.LENGTH_SHORT)
													.show();

										}
									} else {
										Toast.makeText(
												getApplicationContext(),
												"当前网络不可用,请检查网络设置",
												Toast.LENGTH_SHORT).show();
									}
								}
							});
			break;
		}
	}

	// 选择pop
	private void showPopwindow(View view) {
		// A new popup is built on every open. The field keeps it so the popup's own buttons can
		// dismiss it, and onDismiss clears the field again.
		menuWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);

		// Dims the whole activity window to 70% while the popup is shown. The dismiss listener
		// sets it back to fully opaque.
		backgroundAlpha(0.7f);
		menuWindow.setFocusable(true);
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		menuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		menuWindow.setOnDismissListener(new OnDismissListener() { // 关闭时恢复背景透明度
					@Override
					public void onDismiss() {
						backgroundAlpha(1f);
						menuWindow = null;
					}
				});

	}

	// 背景透明
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);

	}

	// 填充View返回值
	private View getSelectPick() {
		View view = inflater.inflate(R.layout.task_classfiy, null);
		task_classify = (WheelView2) view.findViewById(R.id.task_classify);
		tv_classify_close = (TextView) view.findViewById(R.id.tv_classify_close);
		tv_classify_confrim = (TextView) view.findViewById(R.id.tv_classify_confrim);
		// The wheel lists the names array in order. The confirm button indexes that same array
		// with the wheel position.
		task_classify.setAdapter(new ArrayWheelAdapter<String>(names,
				names.length));
		task_classify.setCyclic(true);
		// The wheel opens on the first category every time, not on the one the label currently
		// shows.
		task_classify.setCurrentItem(0);
		task_classify.addScrollingListener(scrollListener1);
		tv_classify_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		tv_classify_confrim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
				// Wheel index 4, for example, gives names[4], which is "服装". The label then holds
				// the text that getTitle maps to a code on save.
				taskName = names[task_classify.getCurrentItem()];
				tv_select_name.setText(taskName);

			}
		});
		return view;

	}

	// 获取日期的数据
	private View getDataPick() {
		// 获取系统时间的年
		
		Boolean custome_Time = SPUtils.getInstance(this, "setTime").getBoolean("custome_Time", false);
		// When no date has been confirmed, the wheels open on today. Otherwise completeTime is
		// split on "-", and it needs three integer parts: fewer parts throw an
		// ArrayIndexOutOfBoundsException, and non-numeric parts throw a NumberFormatException.
		if (!custome_Time) {
			c = Calendar.getInstance();
			curYear = c.get(Calendar.YEAR);
			
			 curMonth = c.get(Calendar.MONTH)+1;
			 curDate = c.get(Calendar.DATE);
		} else {
			String[] split = completeTime.split("-");
			curYear =  Integer.parseInt(split[0]);
			Log.e("curYear", curYear+"=====curYear===");
			curMonth = Integer.parseInt(split[1]);
			curDate = Integer.parseInt(split[2]);
		}

		View view1 = inflater.inflate(R.layout.finish_time, null);
		
		 //年
		 year = (WheelView2) view1.findViewById(R.id.year);
		 // The year wheel begins at the current calendar year and spans ten more.
		 firstYear = Calendar.getInstance().get(Calendar.YEAR);
		 year.setAdapter(new NumericWheelAdapter( firstYear, firstYear + 10));
		 year.addScrollingListener(scrollListener);
		 //月
		 month = (WheelView2) view1.findViewById(R.id.month);
		 month.setAdapter(new NumericWheelAdapter(1, 12));
		 month.setCyclic(true);
		 month.addScrollingListener(scrollListener);
		 //日
		 day = ( WheelView2) view1.findViewById(R.id.day);
		 // The day wheel is sized for the opening year and month before its current item is set,
		 // so the day index stays inside the month.
		 initDay(curYear,curMonth);
		 day.setCyclic(true);
		 day.addScrollingListener(scrollListener);
		 
		 // A wheel index is the value minus the wheel's first value. For example, month 3 is index
		 // 2, day 5 is index 4, and the current year is index 0.
		 year.setCurrentItem(curYear - firstYear);
		 month.setCurrentItem(curMonth  - 1);
		 day.setCurrentItem(curDate - 1);
		 
		 //得到当前系统时间
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 curData = sdf.format(Calendar.getInstance().getTime());
			
		TextView tv_pop_close = (TextView) view1.findViewById(R.id.tv_pop_close);
		tv_pop_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing without confirming clears the flag, so the next popup opens on today
				// instead of on completeTime.
				SPUtils.getInstance(getApplicationContext(), "setTime").saveData("custome_Time", false);//是否设置过
				menuWindow.dismiss();
			}
		});
		TextView tv_pop_confrim = (TextView) view1.findViewById(R.id.tv_pop_confrim);
		tv_pop_confrim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This reverses the index mapping: index plus first value. The parts are not
				// zero-padded, so year index 0, month index 2 and day index 4 give firstYear +
				// "-3-5".
				selectDate = (year.getCurrentItem() + firstYear) + "-"
						+ (month.getCurrentItem() + 1) + "-"
						+ (day.getCurrentItem() + 1) + "";
				
				Log.e("TAG", selectDate + "selectDate");
				Log.e("TAG", curData + "curData");
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				
				try {
					
					// Both strings are parsed to midnight of their day, so picking today gives a
					// difference of 0 and is accepted. Only earlier days are rejected.
					Date parse = sdf.parse(selectDate);
					Date parse2 = sdf.parse(curData);
					
					long selectTime = parse.getTime();
					long curTime = parse2.getTime();
					Log.e("TAG", selectTime+"selectTime");
					Log.e("TAG", curTime+"curTime");
					
					if (isScroll) {
						// 得到系统时间,并且比当前时间长
						if ((selectTime - curTime) >= 0) {
							if(NetworkUtils
									.checkNetworkAvailable(getApplicationContext())){
								Log.e("TAG", "时间设置成功");
								// Setting the flag makes the next popup open on this date, read
								// back from completeTime.
								SPUtils.getInstance(getApplicationContext(), "setTime").saveData("custome_Time", true);//是否设置过
								// 得到存进去的时间
								int myYear = firstYear + year.getCurrentItem();
								int myMonth = 1 + month.getCurrentItem();
								int myDay = 1 + day.getCurrentItem();
								SPUtils.getInstance(getApplicationContext(), "setTime").saveData("custome_Year", myYear);
								SPUtils.getInstance(getApplicationContext(), "setTime").saveData("custome_Month", myMonth);
								SPUtils.getInstance(getApplicationContext(), "setTime").saveData("custome_Day", myDay);
								
								
								tv_custome_finish.setText(selectDate);
								completeTime = selectDate;
								menuWindow.dismiss();
							}else{
								Toast.makeText(getApplicationContext(), "当前网络不可用,请检查网络设置", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(getApplicationContext(), "当前时间不可选", Toast.LENGTH_SHORT).show();
						}
					}else{
						// With no scroll, confirming takes today's text as the completion date. It
						// still stores curYear/curMonth/curDate, which come from completeTime when
						// the flag was set.
						if(NetworkUtils
								.checkNetworkAvailable(getApplicationContext())){
							tv_custome_finish.setText(curData);
							completeTime = curData;
							SPUtils.getInstance(getApplicationContext(), "setTime").saveData("custome_Year", curYear);
							SPUtils.getInstance(getApplicationContext(), "setTime").saveData("custome_Month", curMonth);
							SPUtils.getInstance(getApplicationContext(), "setTime").saveData("custome_Day", curDate);
							menuWindow.dismiss();
						}else{
							Toast.makeText(getApplicationContext(), "当前网络不可用,请检查网络设置", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (ParseException e) {
					// An unparseable date only prints the trace. The popup stays open.
					e.printStackTrace();
				}

			}
		});
		
		return view1;
		
	}

	private void initDay(int arg1, int arg2) {
		// The day wheel runs from 1 to the month's length, and its labels are zero-padded to two
		// digits by "%02d".
		day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
	}

	private int getDay(int year, int month) {
		
		// Months 1, 3, 5, 7, 8, 10 and 12 get 31 days, and the other months get 30 through the
		// default branch. February gets 29 when the year divides by 4 and 28 otherwise; for
		// example, a year with year % 4 == 2 gives 28.
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
		}
		return day;

	}

	private TextView tv_classify_close, tv_classify_confrim;

	private int intExtra;

	private int position;

	private MotionEvent event;

	// 分类滚轮的监听
	OnWheelScrollListener scrollListener1 = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView2 wheel) {
			isScroll = true;
		}

		@Override
		public void onScrollingFinished(WheelView2 wheel) {
			task_classify.getCurrentItem();
			Log.i("TAG", taskName + "============");
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
		}

	};

	// 日期的监听
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView2 wheel) {
			isScroll = true;

		}

		@Override
		public void onScrollingFinished(WheelView2 wheel) {
			// After the year or month wheel stops, the day wheel is rebuilt so its length fits the
			// new month. For example, moving to month 2 in a year not divisible by 4 leaves 28
			// entries.
			n_year = year.getCurrentItem() + firstYear;
			n_month = month.getCurrentItem() + 1;
			initDay(n_year, n_month);
			n_day = day.getCurrentItem() + 1;

		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
		}

	};

	

	/**
	 * Maps a category label to the parent code the server expects. The codes follow the names
	 * array order plus one, from "001" to "008". Any other label gives an empty string.
	 */
	private String getTitle(String names) {
		String title = "";
		switch (names) {
		case "确认结婚":
			title = "001";
			break;
		case "婚宴场地":
			title = "002";
			break;
		case "婚纱摄影":
			title = "003";
			break;
		case "婚庆事项":
			title = "004";
			break;
		case "服装":
			title = "005";
			break;
		case "婚事用品":
			title = "006";
			break;
		case "蜜月旅行":
			title = "007";
			break;
		case "其他":
			title = "008";
			break;

		}
		return title;
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a view holds focus, this hides the soft keyboard and returns the hide result in
		// place of the default handling. The clicks call it without an event.
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					0);
		}
		return event != null && super.onTouchEvent(event);
	}
	
	// 拦截返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key reopens the main screen with the stored position and returns false without
		// passing the key to the superclass. It does not call finish here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(getApplicationContext(),
					Weeding_MainActivity.class);
			intent.putExtra("position", intExtra);
			startActivity(intent);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
