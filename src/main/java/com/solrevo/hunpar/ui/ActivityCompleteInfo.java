/*
 * Shows the first profile-completion screen, where the user picks a gender and enters their name,
 * their spouse's name and phone number, and a marriage date. On create it builds the views, adds
 * an input filter to the name fields, then posts to the user-info endpoint. When that answers, the
 * values are copied to SharedPreferences and shown in the female or male panel. The gender toggles
 * carry typed text between the two panels. "下一步" reads the active panel, checks the spouse phone,
 * stores the values locally and posts them; on success it opens ActivityCompleteInfoTwo. Back, by
 * arrow or key, returns to ActivityMain on the personal-center page.
 */
package com.solrevo.hunpar.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.UserData;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.UserInfo;
import com.solrevo.hunpar.custom.views.JustDateTimePickDialog;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentPersonalCenter;
import com.solrevo.hunpar.utils.CheckEditText;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 完善用户信息界面一
 */
public class ActivityCompleteInfo extends BaseActivity implements View.OnClickListener {


    /**
     * Static, so it outlives this instance and other classes can read it; it is written only in
     * putData's success branch, from the launching intent's FragmentPersonalCenter.ENTRANCE extra.
     */
    public static boolean comes = false;
    /**
     * Static handle to the latest instance, assigned in setTitles; initData reads preferences
     * through it.
     */
    public static Activity thisActivity;
    public static final String MESSAGE = null;
    private TextView tv_title, tv_go;
    private ImageView iv_back, iv_female_yes, iv_female_no, iv_male_yes, iv_male_no;
    private LinearLayout ll_female, ll_male, ll_female_info, ll_male_info;
    private EditText et_male_name, et_male_wife, et_male_wifenum, et_female_name, et_female_husband,
            et_female_husbandnum, et_merry_date;
    /**
     * mYear, mMonth and mDay are zero until setMarry fills them, and mMonth is kept 1-based
     * (setMarry adds 1, onCreateDialog subtracts 1).
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * These strings are shared by getData, initData, onClick and putData: the server response
     * fills them, the toggles and "下一步" overwrite them from the edit texts, and putData sends
     * them.
     */
    private String mobile, name, spouseName, spouseMobile, marry,num;
    /**
     * 1 means female and 0 means male; the default 0 means a tap on the male toggle is ignored
     * until the server or the female toggle changes it.
     */
    private int gender = 0;
    private LoadingDialog loading;
    /**
     * Filled from the server's user info and forwarded unchanged to the next screen under
     * "TAGSTWO".
     */
    public String tags;
    private Button mDateButton;
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTitles must run before any findViewById call here, because it is where the content
        // view is set.
        super.onCreate(savedInstanceState);
        setTitles();
        ll_female = (LinearLayout) findViewById(R.id.ll_female);
        ll_male = (LinearLayout) findViewById(R.id.ll_male);
        ll_female_info = (LinearLayout) findViewById(R.id.ll_female_info);
        ll_male_info = (LinearLayout) findViewById(R.id.ll_male_info);
        et_male_name = (EditText) findViewById(R.id.et_male_name);
        et_male_wife = (EditText) findViewById(R.id.et_male_wife);
        et_male_wifenum = (EditText) findViewById(R.id.et_male_wifenum);
        // Phone input type only changes the soft keyboard; the number is validated later, in the
        // "下一步" branch.
        et_male_wifenum.setInputType(InputType.TYPE_CLASS_PHONE);
        et_merry_date = (EditText) findViewById(R.id.et_merry_date);
        et_female_name = (EditText) findViewById(R.id.et_female_name);
        et_female_husbandnum = (EditText) findViewById(R.id.et_female_husbandnum);
        et_female_husbandnum.setInputType(InputType.TYPE_CLASS_PHONE);
        et_female_husband = (EditText) findViewById(R.id.et_female_husband);
        iv_female_no = (ImageView) findViewById(R.id.iv_female_no);
        iv_male_no = (ImageView) findViewById(R.id.iv_male_no);
        iv_female_yes = (ImageView) findViewById(R.id.iv_female_yes);
        iv_male_yes = (ImageView) findViewById(R.id.iv_male_yes);
        // One dialog instance is shown and dismissed by both the load request and the save
        // request.
        loading = new LoadingDialog(this);
        //添加了屏蔽特殊字符
        InputFilter iFilter = new InputFilter() {
            // Matches any character in the listed surrogate-pair ranges or in the U+2600–U+27FF
            // block; the case flags do not change what these ranges match.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" rejects the whole inserted chunk if any character in it matches, so
                // pasting three plain letters plus one match inserts nothing; returning null keeps
                // the input as typed.
                Matcher emojiMatcher = emoji.matcher(source);
                if ( emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces whatever filters the view had before; only the four name fields get
        // this filter, not the phone or date fields.
        et_male_name.setFilters(new InputFilter[]{iFilter});
        et_male_wife.setFilters(new InputFilter[]{iFilter});
        et_female_name.setFilters(new InputFilter[]{iFilter});
        et_female_husband.setFilters(new InputFilter[]{iFilter});
        // The request is asynchronous, so listeners are registered right after it and the views
        // stay editable while it runs.
        getData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause for the page statistics
        // to pair up.
        MobclickAgent.onPageStart("完善信息"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("完善信息");
        MobclickAgent.onPause(this);
    }

    /**
     * Loads the stored profile for the saved userId and, on result 0, hands it to initData; with
     * no saved id an empty userId is posted.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        String userId = (String) MySPUtils.get(ActivityCompleteInfo.this, "userId", "");
        params.put("userId", userId);
        AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_USERINFO, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        //显示加载对话框
                        loading.show();
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        //请求处理结束结束加载对话框
                        loading.dismiss();
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, String responseString,
                                          Throwable throwable) {
                        //请求异常，发送失败，提示网络出现异常
                        MyToastUtils.showNetWorkAnomaly(ActivityCompleteInfo.this);
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String response) {
                        // onFinish dismisses again after this; dismissing a dialog that is already
                        // hidden has no effect.
                        loading.dismiss();
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, which the next check turns into a
                        // silent return.
                        UserData userData = gson.fromJson(response.toString(),
                                UserData.class);
                        if (userData == null) {
                            return;
                        }
                        // Result 0 means the server accepted the call; any other value shows the
                        // server's message and leaves the form as it was.
                        switch (userData.getResult()) {
                            case 0: // 回调接口成功
                                if (userData != null
                                        && userData.getUserInfo() != null) {
                                    UserInfo user = userData.getUserInfo();
                                    name = user.getName();
                                    mobile = user.getMobile();
                                    spouseName = user.getSpouseName();
                                    spouseMobile = user.getSpouseMobile();
                                    marry = user.getMarry();
                                    gender = user.getGender();
                                    tags = user.getTags();
                                    initData();
                                }
                                break;
                            default: // 回调接口失败
                                MyToastUtils.showShort(ActivityCompleteInfo.this, userData.getResultMeg());
                                break;
                        }
                    }
                });
    }

    private void setTitles() {
        // A window feature must be requested before setContentView, otherwise Android throws; the
        // custom title layout is then attached by setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_settup_one);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar);
        thisActivity = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_go = (TextView) findViewById(R.id.tv_go);
        tv_title.setText("完善信息");
        tv_go.setVisibility(View.VISIBLE);
        tv_go.setText("下一步");
        iv_back = (ImageView) findViewById(R.id.back);

        //如果是首次进入则不显示返回键
        boolean isFirst = getIntent().getBooleanExtra("isfirst",false);
        // Only the arrow is hidden; the hardware back key still goes through onKeyDown to toMain.
        if(isFirst){
            iv_back.setVisibility(View.GONE);
        }

    }

    /**
     * Saves the server values to preferences, then reads gender back and shows the matching panel;
     * a gender other than 0 or 1 leaves the panels as the layout defines them.
     */
    private void initData() {
        MySPUtils.put(ActivityCompleteInfo.this, "mobile", mobile);
        MySPUtils.put(ActivityCompleteInfo.this, "gender", gender);
        MySPUtils.put(ActivityCompleteInfo.this, "name", name);
        MySPUtils.put(ActivityCompleteInfo.this, "spouseName", spouseName);
        MySPUtils.put(ActivityCompleteInfo.this, "spouseMobile", spouseMobile);
        MySPUtils.put(ActivityCompleteInfo.this, "marry", marry);
        MySPUtils.put(ActivityCompleteInfo.this, "tags", tags);
        int sexNum = (Integer) MySPUtils.get(thisActivity, "gender", 0);
        if (sexNum == 1) {
            // 1.女  0.男
            iv_female_yes.setVisibility(View.VISIBLE);
            iv_male_no.setVisibility(View.VISIBLE);
            iv_female_no.setVisibility(View.GONE);
            iv_male_yes.setVisibility(View.GONE);
            ll_female_info.setVisibility(View.VISIBLE);
            ll_male_info.setVisibility(View.GONE);
            et_female_name.setText(name);
            et_female_husband.setText(spouseName);
            et_female_husbandnum.setText(spouseMobile);
            et_merry_date.setText(marry);
            // The date field becomes clickable only here, so it does nothing until the user info
            // has loaded successfully.
            et_merry_date.setOnClickListener(this);
        } else if (sexNum == 0) {
            // 0.男
            iv_male_yes.setVisibility(View.VISIBLE);
            iv_female_no.setVisibility(View.VISIBLE);
            iv_male_no.setVisibility(View.GONE);
            iv_female_yes.setVisibility(View.GONE);
            ll_male_info.setVisibility(View.VISIBLE);
            ll_female_info.setVisibility(View.GONE);
            et_male_name.setText(name);
            et_male_wife.setText(spouseName);
            et_male_wifenum.setText(spouseMobile);
            et_merry_date.setText(marry);
            et_merry_date.setOnClickListener(this);
        }
    }

    /**
     * The two info panels get this listener too, but onClick has no case for their ids, so their
     * clicks fall through the switch.
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_go.setOnClickListener(this);
        ll_female.setOnClickListener(this);
        ll_male.setOnClickListener(this);
        ll_female_info.setOnClickListener(this);
        ll_male_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_female:

                // Switching panels copies the male fields into the female ones so typed text is
                // kept; the date field is shared, so only its value is re-read.
                if (gender != 1) {
                    name = et_male_name.getText().toString();
                    spouseName = et_male_wife.getText().toString();
                    num = et_male_wifenum.getText().toString();
                    marry = et_merry_date.getText().toString();
                    iv_female_yes.setVisibility(View.VISIBLE);
                    iv_male_no.setVisibility(View.VISIBLE);
                    iv_female_no.setVisibility(View.GONE);
                    iv_male_yes.setVisibility(View.GONE);
                    ll_female_info.setVisibility(View.VISIBLE);
                    ll_male_info.setVisibility(View.GONE);
                    et_female_name.setText(name);
                    et_female_husband.setText(spouseName);
                    et_female_husbandnum.setText(num);
                    gender = 1;
                }
                break;
            case R.id.ll_male:

                // Mirror of the female case: copies the female fields into the male panel and sets
                // gender to 0.
                if (gender != 0) {
                    name = et_female_name.getText().toString();
                    spouseName = et_female_husband.getText().toString();
                    num = et_female_husbandnum.getText().toString();
                    marry = et_merry_date.getText().toString();
                    iv_male_yes.setVisibility(View.VISIBLE);
                    iv_female_no.setVisibility(View.VISIBLE);
                    iv_male_no.setVisibility(View.GONE);
                    iv_female_yes.setVisibility(View.GONE);
                    ll_male_info.setVisibility(View.VISIBLE);
                    ll_female_info.setVisibility(View.GONE);
                    et_male_name.setText(name);
                    et_male_wife.setText(spouseName);
                    et_male_wifenum.setText(num);
                    gender = 0;
                }
                break;
            case R.id.et_merry_date:
                    // The picker's start text is four hours before now, formatted with the pattern
                    // above.
                    SimpleDateFormat sdf= new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                    String startTime = sdf.format(System.currentTimeMillis()-4*60*60*1000);
                    JustDateTimePickDialog dateTimePicKDialog = new JustDateTimePickDialog(ActivityCompleteInfo.this, startTime);
                    // The picker is given et_merry_date as its target field.
                    dateTimePicKDialog.dateTimePicKDialog(et_merry_date);
                break;
            case R.id.back:
                toMain();
                break;
            case R.id.tv_go:
                // Cleared first so the phone check below sees only the value read from the active
                // panel.
                num = null;
                if (gender == 1) {
                    name = et_female_name.getText().toString();
                    spouseName = et_female_husband.getText().toString();
                    num = et_female_husbandnum.getText().toString();
                    marry = et_merry_date.getText().toString();
                } else if (gender == 0) {
                    name = et_male_name.getText().toString();
                    spouseName = et_male_wife.getText().toString();
                    num = et_male_wifenum.getText().toString();
                    marry = et_merry_date.getText().toString();
                }
                // An empty spouse phone is allowed and saved as ""; a non-empty one must pass
                // CheckEditText.checkPhone, otherwise nothing is stored or sent.
                if (num.length() == 0) {
                    spouseMobile = "";
                    // 将性别、名字、伴侣名字、手机号存入SP
                    MySPUtils.put(ActivityCompleteInfo.this, "gender", gender);
                    MySPUtils.put(ActivityCompleteInfo.this, "name", name);
                    MySPUtils.put(ActivityCompleteInfo.this, "spouseName", spouseName);
                    MySPUtils.put(ActivityCompleteInfo.this, "spouseMobile", spouseMobile);
                    MySPUtils.put(ActivityCompleteInfo.this, "marry", marry);
                    putData();
                } else {
                    if (CheckEditText.checkPhone(num, this)) {
                        spouseMobile = num;
                        // 将性别、名字、伴侣名字、手机号存入SP
                        MySPUtils.put(ActivityCompleteInfo.this, "gender", gender);
                        MySPUtils.put(ActivityCompleteInfo.this, "name", name);
                        MySPUtils.put(ActivityCompleteInfo.this, "spouseName", spouseName);
                        MySPUtils.put(ActivityCompleteInfo.this, "spouseMobile", spouseMobile);
                        MySPUtils.put(ActivityCompleteInfo.this, "marry", marry);
                        putData();
                    }
                }
                break;
        }
    }

    /**
     * Posts the current field values for the saved userId; the server reply decides whether the
     * next screen opens.
     */
    private void putData() {
        RequestParams params = new RequestParams();
        String userId = (String) MySPUtils.get(ActivityCompleteInfo.this, "userId", "");
        params.put("userId", userId);
        // The request parameters are strings, so gender is sent as "0" or "1".
        params.put("gender", gender + "");
        params.put("name", name);
        params.put("spouseName", spouseName);
        params.put("spouseMobile", spouseMobile);
        params.put("marry", marry);

        AsyncHttpClientUtil.getInstance().post(HttpConstants.EDIT_USER_INFO, params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // 显示加载对话框
                        loading.show();
                        super.onStart();
                    }

                    @Override
                    public void onCancel() {
                        // 请求处理结束结束加载对话框
                        loading.dismiss();
                        super.onCancel();
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, String responseString,
                                          Throwable throwable) {
                        //请求异常，发送失败，提示网络出现异常
                        MyToastUtils.showNetWorkAnomaly(ActivityCompleteInfo.this);
                        Log.i("1111", "onFailure" + statusCode);
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String response) {
                        Log.i("1111", "onSuccess" + response + "----请求成功");
                        Gson gson = new Gson();
                        BaseModel data = gson.fromJson(response,
                                BaseModel.class);
                        if (data == null) {
                            return;
                        }
                        switch (data.getResult()) {
                            case 0: // 回调接口成功
                                // Records, in the static flag, whether this screen was launched
                                // with the personal-center entrance extra; the extra defaults to
                                // false.
                                comes = ActivityCompleteInfo.this.getIntent().getBooleanExtra(
                                        FragmentPersonalCenter.ENTRANCE, false);
                                Intent COMPLETE_INFO_TWO = new Intent(
                                        ActivityCompleteInfo.this,
                                        ActivityCompleteInfoTwo.class);
                                // This activity is not finished here, so it stays on the back
                                // stack under the next screen.
                                COMPLETE_INFO_TWO.putExtra("TAGSTWO", tags);
                                startActivity(COMPLETE_INFO_TWO);
                                break;
                            default: // 回调接口失败
                                MyToastUtils.showShort(ActivityCompleteInfo.this, data.getResultMeg());
                                break;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // 请求处理结束结束加载对话框
                        loading.dismiss();
                        super.onFinish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to the main screen instead of the previous activity; returning true
        // consumes the key so the default finish does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到主页
     */
    private void toMain() {
        Intent toMyMgr = new Intent(ActivityCompleteInfo.this, ActivityMain.class);
        // The destination extra tells ActivityMain which page to open, here the personal center.
        toMyMgr.putExtra(MyConstants.DESTINATION, MyConstants.PERSONAL_CENTER);
        startActivity(toMyMgr);
        // finish removes this screen so it is not left on the back stack behind the main screen.
        finish();
    }

    /**
     * Created when the instance is constructed, so setMarry reads that moment's date, not the time
     * it is called.
     */
    final Calendar c = Calendar.getInstance();

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // DatePickerDialog expects a 0-based month, hence mMonth - 1; without setMarry beforehand
        // the listener is null and year, month and day are 0, 0 - 1 and 0.
        DatePickerDialog dpd=new DatePickerDialog(this, mDateSetListener, mYear, mMonth-1, mDay);
        DatePicker dp=dpd.getDatePicker();
        dp.setMinDate(System.currentTimeMillis()-4*60*60);
        return dpd;
    }

    /**
     * Fills the year, month and day fields from c and builds the listener; onCreateDialog needs it
     * to run first so the dialog opens on that date.
     */
    public void setMarry() {
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, so 1 is added; a pick of month 0, day 5 gives
                // "year-1-5", with no zero padding.
                marry = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                et_merry_date.setText(marry);
            }
        };
    }

}
