/*
 * Shows a month calendar for choosing a wedding date, backed by the bundled ReferenceData.sqlite
 * database. On creation it records today's date, loads every later date up to 2030-12-31 whose
 * suitable list contains 嫁娶, registers them with DPCManager, and sets a top-right decor that draws
 * 吉. Picking a day fills the detail labels with its lunar date, weekday, day count and suitable
 * and unsuitable lists. The arrows and the year-month wheel dialog move the MonthView and refresh
 * the month title. Each query opens the database through AssetsDatabaseManager and closes all
 * databases before returning, and findDbTimeMessage also sets the is_yi flag its callers read
 * next.
 */
package com.solrevo.hunpar.kalendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.kalendar.bean.DateModel;
import com.solrevo.hunpar.kalendar.bizs.calendars.DPCManager;
import com.solrevo.hunpar.kalendar.bizs.decors.DPDecor;
import com.solrevo.hunpar.kalendar.bizs.themes.DPTManager;
import com.solrevo.hunpar.kalendar.cons.DPMode;
import com.solrevo.hunpar.kalendar.utils.AssetsDatabaseManager;
import com.solrevo.hunpar.kalendar.utils.DateUtils;
import com.solrevo.hunpar.kalendar.views.DatePicker;
import com.solrevo.hunpar.kalendar.views.MonthView;
import com.solrevo.hunpar.kalendar.views.MyScrollView;
import com.solrevo.hunpar.where.StrericWheelAdapter;
import com.solrevo.hunpar.where.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄历MainActivity
 * 
 */
public class KalendarMainActivity extends Activity implements View.OnClickListener {
	private ImageView backIv;
	private TextView titleName, title_done_btn;
	private TextView timeTV;
	private MonthView monthView;
	private ImageView backMonth, newMonth;
	/**
	 * Today's date as formatted by DateModel's df; later code splits it on '-' into year, month
	 * and day, and findDbTime uses it as its lower bound.
	 */
	private String currentDate = "";
	private TextView yi_tv, ji_tv, todady_tv, time_tv, shouchang_tv,
			chinese_calendar_tv;
	/**
	 * Filled by findDbTime with the 嫁娶 dates, written without leading zeros.
	 */
	private List<String> dates;
	private DPTManager mTManager = DPTManager.getInstance();
	private DatePicker picker;
	/**
	 * Today's year and month, parsed from currentDate; the wheel dialog refuses any month before
	 * them.
	 */
	private int year_c = 0, month_c = 0;
	private Dialog dialog;
	/**
	 * Root view of the most recently shown dialog; getWheel looks the wheels up in it, so it only
	 * holds wheels after showDialog has run.
	 */
	private View dv;

	private TextView ishunqu;
	/**
	 * Set as a side effect of findDbTimeMessage: true when the last row it read lists 嫁娶 among the
	 * suitable activities.
	 */
	private boolean is_yi;
	private MyScrollView scrollview;

	/**
	 * Result of the last findDbTimeMessage call, reset to empty at each call.
	 */
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DateModel dateModel = DateModel.newDateModelSample();
		currentDate = dateModel.df.format(dateModel.date);
		// Assumes currentDate splits on '-' into year, month and day: for "2016-05-09", year_c is
		// 2016 and month_c is 5.
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);

		// Android requires requestWindowFeature before setContentView; the custom title layout is
		// then installed with setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.kalendar_main_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_layout);
		picker = (DatePicker) findViewById(R.id.main_dp);
		picker.setMode(DPMode.SINGLE);
		picker.setDate(year_c, month_c);// 设置初始时间
		// initData reads the picker's MonthView and findDbTime reads currentDate, so both must run
		// after the lines above.
		initData();
		List<String> tmp = findDbTime();
		// Registers the 嫁娶 dates, in the form findDbTime builds, for the top-right decor.
		DPCManager.getInstance().setDecorTR(tmp);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Text size scales with screen width: a 1080-pixel-wide display gives 1080 / 35 ≈ 30.9.
		final float sizeTextFestival = width / 35f;
		picker.setDPDecor(new DPDecor() {
			@Override
			public void drawDecorTL(Canvas canvas, Rect rect, Paint paint) {

			}

			@Override
			public void drawDecorTR(Canvas canvas, Rect rect, Paint paint) {
				// Draws 吉 slightly right of and below the cell's center, in the theme's today
				// color.
				paint.setColor(mTManager.colorToday());
				paint.setTextSize(sizeTextFestival);
				canvas.drawText("吉", rect.centerX() + 5, rect.centerY() + 10,
						paint);
			}
		});
		picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
			@Override
			public void onDatePicked(String date) {
				// Kept as the lunar label if solarToLunar throws.
				String nl = "超出范围";
				try {
					nl = DateUtils.solarToLunar(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Pads month and day to two digits, the zero-padded form findDbTime strips from
				// _Date: "2016-3-5" becomes "2016-03-05" and "2016-3-15" becomes "2016-03-15".
				String[] dates = date.split("-");
				if (1 == dates[1].length()) {
					if (1 == dates[2].length()) {
						date = dates[0] + "-0" + dates[1] + "-0" + dates[2];
					} else {
						date = dates[0] + "-0" + dates[1] + "-" + dates[2];
					}
				} else if (1 == dates[2].length()) {
					date = dates[0] + "-" + dates[1] + "-0" + dates[2];
				}
				String messages_message = findDbTimeMessage(date);
				// '*' is a regex metacharacter, so it is escaped. With no matching row the message
				// is empty, split yields one element, and the labels keep their old text.
				String[] messages = messages_message.split("\\*");
				if (2 == messages.length) {
					// Moves 嫁娶 to the front in red: "A 嫁娶 B" becomes a red "嫁娶 " followed by "A
					// B".
					if (messages[0].indexOf("嫁娶") != -1) {
						String yiHtml = messages[0].replace("嫁娶 ", "");
						yiHtml = "<font color='red'>嫁娶 </font>" + yiHtml;
						yi_tv.setText(Html.fromHtml(yiHtml));
					} else {
						yi_tv.setText(messages[0]);
					}
					ji_tv.setText(messages[1]);
				}
				// is_yi was set by the findDbTimeMessage call above; reading it before that call
				// would show the previous date's state.
				if (is_yi) {
					ishunqu.setVisibility(View.VISIBLE);
				} else {
					ishunqu.setVisibility(View.INVISIBLE);
				}

				todady_tv.setText(date.split("-")[2]);
				time_tv.setText(date.split("-")[0] + "年" + date.split("-")[1]
						+ "月" + date.split("-")[2] + "日");

				String xinqi = DateUtils
						.getWeekOfDate(Integer.parseInt(date.split("-")[0]),
								Integer.parseInt(date.split("-")[1]) - 1,
								Integer.parseInt(date.split("-")[2]));
				// Day count between the picked date and today, shown with the 天后 suffix.
				int day2 = DateUtils.daysBetween2(date, year_c + "-" + month_c
						+ "-" + currentDate.split("-")[2]);
				chinese_calendar_tv.setText(nl + "(" + xinqi + ")" + "   "
						+ day2 + "天后");
				scrollview.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	public TextView getTimeTV() {
		return timeTV;
	}

	public void setTimeTV(TextView timeTV) {
		this.timeTV = timeTV;
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		backIv = (ImageView) findViewById(R.id.back_iv);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("结婚吉日");
		title_done_btn = (TextView) findViewById(R.id.title_done_btn);
		backIv.setOnClickListener(this);
		title_done_btn.setVisibility(View.GONE);
		backMonth = (ImageView) findViewById(R.id.prevMonth);
		newMonth = (ImageView) findViewById(R.id.nextMonth);
		ishunqu = (TextView) findViewById(R.id.is_hunqu_tv);
		scrollview = (MyScrollView) findViewById(R.id.scrollview);

		yi_tv = (TextView) findViewById(R.id.yi_tv);
		ji_tv = (TextView) findViewById(R.id.ji_tv);
		todady_tv = (TextView) findViewById(R.id.todady_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		shouchang_tv = (TextView) findViewById(R.id.shouchang_tv);
		chinese_calendar_tv = (TextView) findViewById(R.id.chinese_calendar_tv);
		timeTV = (TextView) findViewById(R.id.currentMonth);

		monthView = picker.getMonthView();
		timeTV.setText(monthView.getCenterYear() + "年"
				+ monthView.getCenterMonth() + "月");
		// parseInt drops leading zeros, so a month of "05" shows as 5.
		time_tv.setText(Integer.parseInt(currentDate.split("-")[0]) + "年"
				+ Integer.parseInt(currentDate.split("-")[1]) + "月"
				+ Integer.parseInt(currentDate.split("-")[2]) + "日");

		// Keeps the month title in step whenever the MonthView changes its centered month.
		monthView.setOnDateChangeListener(new MonthView.OnDateChangeListener() {

			@Override
			public void onYearChange(int year) {

			}

			@Override
			public void onMonthChange(int month) {
				timeTV.setText(monthView.getCenterYear() + "年"
						+ monthView.getCenterMonth() + "月");
				scrollview.fullScroll(ScrollView.FOCUS_UP);
			}
		});

		todady_tv.setText(Integer.parseInt(currentDate.split("-")[2]) + "");
		showTitle();
		String xinqi = DateUtils.getWeekOfDate(year_c, month_c - 1,
				Integer.parseInt(currentDate.split("-")[2]));
		// Both arguments are today's date, so the label shows the count for today itself.
		int day2 = DateUtils.daysBetween2(year_c + "-" + month_c + "-"
				+ currentDate.split("-")[2], year_c + "-" + month_c + "-"
				+ currentDate.split("-")[2]);
		String nl = "超出范围";
		try {
			nl = DateUtils.solarToLunar(year_c + "-" + month_c + "-"
					+ currentDate.split("-")[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		chinese_calendar_tv.setText(nl + "(" + xinqi + ")" + "   " + day2
				+ "天后");
		shouchang_tv.setOnClickListener(this);
		backMonth.setOnClickListener(this);
		newMonth.setOnClickListener(this);
		timeTV.setOnClickListener(this);

		// currentDate is queried as df formats it, without the padding onDatePicked applies, so it
		// finds a row only when df already yields the same form as _Date.
		String messages_message = findDbTimeMessage(currentDate);
		String[] messages = messages_message.split("\\*");
		if (2 == messages.length) {
			if(messages[0].indexOf("嫁娶")!=-1){
				// If 嫁娶 occurs anywhere from index 2 on, the text is kept as is; otherwise its
				// only occurrence starts at index 0 or 1, and "嫁娶 " is removed.
				if (messages[0].substring(2).indexOf("嫁娶")!=-1) {
					yi_tv.setText(messages[0]);
				}else{
					messages[0]=messages[0].replace("嫁娶 ", "");
					yi_tv.setText(messages[0]);
				}
			}else{
				yi_tv.setText(messages[0]);
			}

			ji_tv.setText(messages[1]);
		}
		if (is_yi) {
			ishunqu.setVisibility(View.VISIBLE);
		} else {
			ishunqu.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prevMonth:
			int year = monthView.centerYear;
			int month = monthView.centerMonth;
			// Steps back only while year*12+month exceeds 2015*12+11 = 24191, so backing up stops
			// at that month, November 2015 by the nextMonth bound's reckoning. The title and
			// scroll reset either way.
			if ((year * 12 + month) > 2015 * 12 + 11) {
				monthView.backMonth();
			}
			showTitle();
			scrollview.fullScroll(ScrollView.FOCUS_UP);
			break;
		case R.id.currentMonth:
		case R.id.time_ll:
			showDialog();
			break;
		case R.id.nextMonth:
			int year2 = monthView.centerYear;
			int month2 = monthView.centerMonth;
			// 2030*12+11 = 24371 is November 2030. From there it still advances, so December 2030
			// is the last month, matching the 2030-12-31 bound in findDbTime.
			if ((year2 * 12 + month2) <= 2030 * 12 + 11) {
				monthView.nextMonth();
			}
			showTitle();
			scrollview.fullScroll(ScrollView.FOCUS_UP);
			break;
		case R.id.back_iv:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the month title from the MonthView's centered year and month; both arrow cases call
	 * it after stepping.
	 */
	public void showTitle() {
		timeTV.setText(monthView.getCenterYear() + "年"
				+ monthView.getCenterMonth() + "月");
	}
	
	

	/**
	 * Year choices for the dialog wheel. The wheel reports an index, so index i must be mapped
	 * back to years[i].
	 */
	private String[] years = { "2015", "2016", "2017", "2018", "2019", "2020",
			"2021", "2022", "2023", "2024", "2025", "2026", "2027", "2028", "2029", "2030" };

	/**
	 * Month labels 1 to 12; wheel index i is month i + 1.
	 */
	private String[] months = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11", "12" };

	@SuppressLint("InflateParams")
	public void showDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		dv = inflater.inflate(R.layout.dialog_kalendar_submit, null);
		// Fallback indexes when the centered year or month is not in the arrays: a year outside
		// 2015–2030 starts the wheel on "2016".
		int yearItem = 1;
		int monthItem = 1;
		// Linear search for the centered year's index: 2017 gives 2.
		for (int i = 0; i < years.length; i++) {
			if (monthView.getCenterYear() == Integer.parseInt(years[i])) {
				yearItem = i;
			}
		}

		for (int i = 0; i < months.length; i++) {
			if (monthView.getCenterMonth() == Integer.parseInt(months[i])) {
				monthItem = i;
			}
		}

		initWheelyear(R.id.passw_1, years, yearItem);
		initWheelmonth(R.id.passw_2, months, monthItem);
		Button btn = (Button) dv.findViewById(R.id.pwd_status);
		Button pwd_quxiao = (Button) dv.findViewById(R.id.pwd_quxiao);
		btn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				// The year is the wheel's label.
				int year = Integer.parseInt(years[getWheelValue(R.id.passw_1)]);
				int month = (getWheelValue(R.id.passw_2) + 1);
				// Rejects months before today's: with today in May 2016 (24197), choosing March
				// 2016 (24195) shows a toast and leaves the dialog open.
				if ((year * 12 + month) < (year_c * 12 + month_c)) {
					Toast.makeText(KalendarMainActivity.this, "当前日期不可选", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Total month offset plus its year and month parts: from May 2016 to February
				// 2017, Zmonth = 12 + 2 − 5 = 9, ay = 1 and am = −3.
				int Zmonth = (year - monthView.getCenterYear()) * 12;
				Zmonth = Zmonth + month - monthView.getCenterMonth();
				int ay = year - monthView.getCenterYear();
				int am = month - monthView.getCenterMonth();
				monthView.jumpMonth(Zmonth, ay, am);
				timeTV.setText(monthView.getCenterYear() + "年"
						+ monthView.getCenterMonth() + "月");
				dialog.dismiss();
			}
		});

		pwd_quxiao.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Created after the listeners are attached; they read the dialog field only when clicked,
		// by which time it is set.
		dialog = new Dialog(this, R.style.processDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dv);
		dialog.show();
	}

	/**
	 * Returns the wheel's selected index, not its label; callers map it through years or months.
	 */
	private int getWheelValue(int id) {
		return getWheel(id).getCurrentItem();
	}

	private WheelView getWheel(int id) {
		return (WheelView) dv.findViewById(id);
	}

	private void initWheelyear(int id, String[] strContents, int item) {
		WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		wheel.setCurrentItem(item);
		// The year wheel is set non-cyclic and the month wheel cyclic.
		wheel.setCyclic(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	private void initWheelmonth(int id, String[] strContents, int item) {
		WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		wheel.setCurrentItem(item);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * Looks up Yi0 and Ji0 in DetailHuangLi for an exact _Date and joins them as "Yi0*Ji0", the
	 * same shape findDbTimeMessage returns. If several rows match, the last one wins; no match
	 * returns an empty string.
	 */
	public String findDb(String date) {
		String message = "";
		AssetsDatabaseManager.initManager(getApplication());
		SQLiteDatabase db1 = AssetsDatabaseManager.getManager().getDatabase(
				"ReferenceData.sqlite");

		String[] projection = new String[] { "_Date", "Yi0", "Ji0" };
		String selection = "_Date=?";
		String[] selectionArgs = new String[] { date };
		Cursor returnCursor = findList(db1, false, "DetailHuangLi", projection,
				selection, selectionArgs, null, null, null, null);
		while (returnCursor.moveToNext()) {
			String Yi0 = returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("Yi0"));
			String Ji0 = returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("Ji0"));
			message = Yi0 + "*" + Ji0;

		}
		AssetsDatabaseManager.closeAllDatabase();
		return message;
	}

	/**
	 * 对 SQLiteDatabase.query 的简单封装
	 */
	public Cursor findList(SQLiteDatabase db1, boolean distinct,
			String tableName, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// Null groupBy, having, orderBy or limit leave those clauses out of the query.
		return (db1.query(distinct, tableName, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit));
	}

	private List<String> findDbTime() {
		AssetsDatabaseManager.initManager(getApplication());
		SQLiteDatabase db1 = AssetsDatabaseManager.getManager().getDatabase(
				"ReferenceData.sqlite");

		// Joins each IndexTable date to its YJData row on matching gz and jx, and keeps dates
		// after today up to 2030-12-31. The '>' is a string comparison, so it orders correctly
		// only when currentDate has the same zero-padded form as _Date.
		String sql = "select a._Date,b.yi from IndexTable a,YJData b where  a._Date>?"
				+ " and a._Date<=\"2030-12-31\" and a.gz=b.gz and a.jx=b.jx";

		Cursor returnCursor = db1.rawQuery(sql, new String[] { currentDate });
		dates = new ArrayList<String>();
		while (returnCursor.moveToNext()) {
			String _Date = returnCursor
					.getString(returnCursor.getColumnIndexOrThrow("_Date"));

			String yi = returnCursor
					.getString(returnCursor.getColumnIndexOrThrow("yi"));
			// Keeps only dates whose suitable list contains 嫁娶, rewritten without leading zeros:
			// "2016-03-05" becomes "2016-3-5", the unpadded form onDatePicked can receive.
			if (yi.indexOf("嫁娶") != -1) {
				String[] datess=_Date.split("-");
				dates.add(datess[0]+"-"+Integer.parseInt(datess[1])+"-"+Integer.parseInt(datess[2]));
			}

		}
		// The cursor is closed before the databases it reads from.
		returnCursor.close();
		AssetsDatabaseManager.closeAllDatabase();
		return dates;
	}

	private String findDbTimeMessage(String date) {
		// Resets the shared is_yi and message first, so a date with no row reports false and an
		// empty string rather than the previous date's values.
		is_yi = false;
		message = "";
		AssetsDatabaseManager.initManager(getApplication());
		SQLiteDatabase db1 = AssetsDatabaseManager.getManager().getDatabase(
				"ReferenceData.sqlite");

		String sql = "select a._Date,b.yi,b.ji from IndexTable a,YJData b where a._Date=?"
				+ "  and a.gz=b.gz and a.jx=b.jx";

		Cursor returnCursor = db1.rawQuery(sql, new String[] { date });
		// If several rows match, the last one sets both is_yi and the returned "yi*ji" text.
		while (returnCursor.moveToNext()) {
			String yi = returnCursor
					.getString(returnCursor.getColumnIndexOrThrow("yi"));
			if (yi.indexOf("嫁娶") != -1) {
				is_yi = true;
			} else {
				is_yi = false;
			}
			String ji = returnCursor
					.getString(returnCursor.getColumnIndexOrThrow("ji"));
			message = yi + "*" + ji;

		}
		returnCursor.close();
		AssetsDatabaseManager.closeAllDatabase();
		return message;
	}
}
