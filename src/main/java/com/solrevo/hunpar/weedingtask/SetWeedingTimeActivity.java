/*
 * Lets the user pick a wedding date on three wheel pickers and send it to the server. setDataPick
 * fills the year, month and day wheels from today or, when the screen is opened with isLogin, from
 * the date stored under "marry". Each finished scroll and each tap on the title's right button
 * runs scrollFinish, which reads the wheels into n_year, n_month, n_day and selectDate. The right
 * button checks that date against today, saves year, month and day in the "setTime" preferences,
 * then posts selectDate through requestToMain. A zero result stores the date under "marry", closes
 * this screen and opens Weeding_MainActivity.
 */
package com.solrevo.hunpar.weedingtask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.giftbook.utils.SPUtils;
import com.solrevo.hunpar.kalendar.utils.DateUtils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.weedingtask.bean.SetWeedingTimeBean;
import com.solrevo.hunpar.weedingtask.config.Connector;
import com.solrevo.hunpar.weedingtask.utils.NetworkUtils;
import com.solrevo.hunpar.where.NumericWheelAdapter;
import com.solrevo.hunpar.where.OnWheelScrollListener;
import com.solrevo.hunpar.where.WheelView;
import com.solrevo.hunpar.where.WheelView2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.Header;

public class SetWeedingTimeActivity extends Activity implements View.OnClickListener {
	private ImageView iv_title_back;
	private TextView tv_title_middle;
	private TextView tv_title_right;
	private Intent intent;
	private LoadingDialog loading;
	private String selectDate;

	/**
	 * Read from the "isdialog" extra in initData; it only chooses the label of the right title
	 * button.
	 */
	private Boolean isdialog = false;

	/**
	 * Becomes true once any wheel starts scrolling; the right button then saves the wheel values
	 * instead of curYear, curMonth and curDate.
	 */
	private boolean isScroll = false;

	private WheelView2 year;
	private WheelView2 month;
	private WheelView2 day;
	/**
	 * Wheel values in calendar terms, set by scrollFinish: the year counts from 2015, the month
	 * runs 1 to 12 and the day counts from 1.
	 */
	private int n_year;
	private int n_month;
	private int n_day;
	/**
	 * From the "isLogin" extra; when true, setDataPick starts the wheels at the stored "marry"
	 * date rather than today.
	 */
	private boolean isLogin = false;

	private int curDate; // 当前天
	private int curMonth; // 当前月
	private int curYear; // 当前年
	private Calendar c;// 当前系统时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView; setFeatureInt then
		// puts weeding_task_title into that title bar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_set_weeding_time);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.weeding_task_title);
		// initView must run first, because the listeners and initData use the views it finds and
		// setDataPick reads the Calendar c it creates.
		initView();
		setListener();
		// Once, when the screen is made: on each resume it would turn the wheels back from the
		// date the user picked.
		initData();
		setDataPick();
	}

	private void initView() {
		iv_title_back = (ImageView) this.findViewById(R.id.iv_title_back);
		tv_title_right = (TextView) this.findViewById(R.id.tv_title_right);
		tv_title_middle = (TextView) this.findViewById(R.id.tv_title_middle);
		c = Calendar.getInstance();

	}

	private void initData() {
		tv_title_middle.setText("设置婚期");
		loading = new LoadingDialog(this);

		isdialog = this.getIntent().getBooleanExtra("isdialog", false);
		isLogin = this.getIntent().getBooleanExtra("isLogin", false);

		if (isdialog) {
			tv_title_right.setText("保存");
		} else {
			tv_title_right.setText("完成");
		}

	}

	private void setListener() {
		iv_title_back.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			this.finish();
			break;
		case R.id.tv_title_right:
			// The wheels are read here so that selectDate is set even if the user never scrolled.
			scrollFinish();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String curData = sdf.format(c.getTime());
			// selectDate is not zero-padded (e.g. 2016-3-5) while curData is (e.g. 2016-03-01);
			// only a count of zero or more lets the date through.
			int day2 = DateUtils.daysBetween2(selectDate, curData);
			Log.e("TAG", curData + "===========day2==");
			if (0 <= day2) {
				// With no scroll the wheels still show curYear, curMonth and curDate, so those
				// values are saved.
				if (isScroll) {
					SPUtils.getInstance(getApplicationContext(), "setTime")
							.saveData("myYear", n_year);
					SPUtils.getInstance(getApplicationContext(), "setTime")
							.saveData("myMonth", n_month);
					SPUtils.getInstance(getApplicationContext(), "setTime")
							.saveData("myDay", n_day);
				} else {
					SPUtils.getInstance(getApplicationContext(), "setTime")
							.saveData("myYear", curYear);
					SPUtils.getInstance(getApplicationContext(), "setTime")
							.saveData("myMonth", curMonth);
					SPUtils.getInstance(getApplicationContext(), "setTime")
							.saveData("myDay", curDate);
				}
				// Built before the request because onSuccess starts it, and only when the server
				// answers with result 0.
				intent = new Intent(this, Weeding_MainActivity.class);
				if (NetworkUtils.checkNetworkAvailable(getApplicationContext())) {
					requestToMain(selectDate);
				} else {
					Toast.makeText(getApplicationContext(),
							"当前网络不可用,请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "当前时间不可选", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by all three wheels: any start sets isScroll and any stop recomputes the selection;
	 * the WheelView overloads do nothing.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingStarted(WheelView2 wheel2) {
			isScroll = true;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView2 wheel) {
			scrollFinish();
		}

	};

	private void scrollFinish() {
		// Wheel indexes start at 0, so year index 0 is 2015 (matching the adapter in setDataPick)
		// and month index 0 is January.
		n_year = year.getCurrentItem() + 2015;
		n_month = month.getCurrentItem() + 1;
		// The day wheel is rebuilt for the new month before its index is read, so its length
		// matches, e.g. 29 rows for February 2016.
		initDay(n_year, n_month);
		n_day = day.getCurrentItem() + 1;
		// Plain concatenation with no padding: 2016, 3 and 5 give 2016-3-5, the form sent to the
		// server and later stored under "marry".
		selectDate = n_year + "-" + n_month + "-" + n_day;

	}

	private void requestToMain(final String date) {
		RequestParams params = new RequestParams();
		// userId is stored as a string and "1" is used when none is saved; a non-numeric value
		// makes parseInt throw.
		params.put("userId",
				Integer.parseInt((String) MySPUtils.get(this, "userId", "1")));
		params.put("marry", date);
		AsyncHttpClientUtil.getInstance().post(
				Connector.SEETINGWEEDINGTIME,
				params, new TextHttpResponseHandler() {

					@Override
					public void onCancel() {
						loading.dismiss();
						super.onCancel();
					}

					@Override
					public void onFinish() {
						loading.dismiss();
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String response) {
						loading.dismiss();
						Gson gson = new Gson();
						SetWeedingTimeBean setWeedingTimeBean = gson.fromJson(
								response, SetWeedingTimeBean.class);
						// result holds a code: 0 means saved, each other known code shows a toast,
						// and any other number does nothing.
						int result = Integer.parseInt(setWeedingTimeBean
								.getResult());
						Log.e("TAG", result + "------");

						if (0 == result) {
							// The date is saved under "marry" so that Weeding_MainActivity, and a
							// later visit here, can read it.
							SetWeedingTimeActivity.this.finish();
							MySPUtils.put(getApplicationContext(), "marry",
									selectDate);
							startActivity(intent);

						} else if (1 == result) {
							Toast.makeText(getApplicationContext(), "userId为空",
									Toast.LENGTH_SHORT).show();
						} else if (2 == result) {
							Toast.makeText(getApplicationContext(), "婚期不能为空",
									Toast.LENGTH_SHORT).show();
						} else if (3 == result) {
							Toast.makeText(getApplicationContext(), "婚期格式不正确",
									Toast.LENGTH_SHORT).show();
						} else if (4 == result) {
							Toast.makeText(getApplicationContext(), "数据库未修改成功",
									Toast.LENGTH_SHORT).show();
						} else if (999 == result) {
							Toast.makeText(getApplicationContext(), "数据库未修改成功",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {
						// The loading dialog appears when the request starts; onFinish and
						// onCancel dismiss it on every outcome.
						loading.show();
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MyToastUtils.showNetWorkAnomaly(
								SetWeedingTimeActivity.this);
					}
				});
	}

	/**
	 * 初始化日期
	 */
	private void setDataPick() {

		if (!isLogin) {
			curYear = c.get(Calendar.YEAR);
			curMonth = c.get(Calendar.MONTH) + 1;
			curDate = c.get(Calendar.DATE);
		} else {
			// The stored form is year-month-day split on "-"; each part goes to parseInt, so an
			// empty or malformed value throws here.
			String marry = (String) MySPUtils.get(this,"marry", "");
			Log.e("TIME", marry+ "");
			String[] split = marry.split("-");
			curYear = Integer.parseInt(split[0]);
			Log.e("curYear",curYear+"=====curYear===");
			curMonth = Integer.parseInt(split[1]);
			curDate = Integer.parseInt(split[2]);
		}

		year = (WheelView2) findViewById(R.id.year);
		// Years run from 2015 to ten past the current year; every year index elsewhere is offset
		// by 2015.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(2015,
				Calendar.getInstance().get(Calendar.YEAR) + 10);
		year.setAdapter(numericWheelAdapter1);
		year.addScrollingListener(scrollListener);

		month = (WheelView2) findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
				12);
		month.setAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView2) findViewById(R.id.day);
		// The day adapter must exist before setCurrentItem below, and its length follows curYear
		// and curMonth.
		initDay(curYear, curMonth);
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);

		// Example: 2016-3-5 selects year row 1, month row 2 and day row 4.
		year.setCurrentItem(curYear - 2015);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

	}

	private void initDay(int arg1, int arg2) {

		// Rows run from 1 to the month's length and are shown two digits wide, e.g. 05.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1,
				getDay(arg1, arg2), "%02d");
		day.setAdapter(numericWheelAdapter);
	}

	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		// Any year divisible by 4 counts as a leap year here: 2016 gives February 29 days and 2017
		// gives 28.
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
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
			break;
		}
		return day;
	}
}
