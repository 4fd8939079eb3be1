/*
 * Shows the marriage registration offices of one city, optionally narrowed to a county, fetched by
 * an HTTP POST and parsed from JSON. onCreate restores the saved city and calls getData. Each
 * successful reply replaces the office and county lists and rebuilds the RecyclerView adapter and
 * the county popup. Choosing a county in the popup, or a new city returned from the city list,
 * calls getData again, and a new city is also saved to preferences. Tapping a row's phone area
 * opens either a picker for several numbers or a confirm dialog, and dialing uses ACTION_CALL.
 */
package com.solrevo.hunpar.registration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.registration.adapter.CityAdapter;
import com.solrevo.hunpar.registration.adapter.RegistrationAdapter;
import com.solrevo.hunpar.registration.citylist.CityList;
import com.solrevo.hunpar.registration.model.RegistrationData;
import com.solrevo.hunpar.registration.pinyinutil.RegistrationDialog;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * Filename:
 * WeddingRegistration.java
 * Description: 婚姻登记处
 */
public class WeddingRegistration extends Activity implements View.OnClickListener {

    /**
     * Default city, replaced in onCreate by the saved choice. It is sent with every request and
     * kept until a new city comes back from the city list.
     */
    private String city = "北京市";
    /**
     * Selected county, empty on first load. It is set from the area popup and sent with each later
     * request.
     */
    private String county = "";
    /**
     * Recreated by every getCityPop call, so it refers only to the latest popup; dismissing it
     * restores the window alpha.
     */
    private PopupWindow popupWindow;

    private LinearLayoutManager manager;

    private TextView location_text;
    private TextView tv_area;
    private ImageView iv_registration_map;
    private RecyclerView rl_registration;
    private ImageView iv_registration_back;
    private FrameLayout fl_registration_area;

    private RelativeLayout rl_error_correction;
    /**
     * Starts empty so the area popup can open before any response arrives. On success it becomes
     * the response's county list with one extra first entry.
     */
    private List<ToolsMarriageRegistration> countryList = new ArrayList<>();
    private List<ToolsMarriageRegistration> registrationList = new ArrayList<>();

    private CityAdapter cityAdapter;
    /**
     * Last parsed response, whatever its result code. It is null until the first successful HTTP
     * reply and is handed to the map screen as is.
     */
    private RegistrationData data;
    private RegistrationAdapter adapter;
    /**
     * Held in a field so the dialog's own listeners can dismiss it; each callPhone call replaces
     * it.
     */
    private MyCustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        //城市
        location_text = (TextView) findViewById(R.id.home_location_text);
        //等级地图页跳转
        iv_registration_map = (ImageView) findViewById(R.id.iv_registration_map);
        //页面返回
        iv_registration_back = (ImageView) findViewById(R.id.iv_registration_back);
        //纠错
        rl_error_correction = (RelativeLayout) findViewById(R.id.rl_error_correction);
        //区域
        tv_area = (TextView) findViewById(R.id.tv_area);
        //拓展布局
        fl_registration_area = (FrameLayout) findViewById(R.id.fl_registration_area);
        //RecyclerView
        rl_registration = (RecyclerView) findViewById(R.id.rl_registration);

        manager = new LinearLayoutManager(this);
        //设置RecyclerView的显示模式，默认vertical
        manager.setOrientation(OrientationHelper.VERTICAL);
        rl_registration.setLayoutManager(manager);

        fl_registration_area.setOnClickListener(this);
        location_text.setOnClickListener(this);
        iv_registration_map.setOnClickListener(this);
        iv_registration_back.setOnClickListener(this);
        rl_error_correction.setOnClickListener(this);

        SQLdm.openDatabase(this);

        // The city chosen last time is stored under "RegistrationCity" by onActivityResult, and
        // the first launch falls back to the default.
        city = (String) MySPUtils.get(this, "RegistrationCity", "北京市");

        location_text.setText(city);

        // The list gets its adapter only when this request succeeds, so until then the
        // RecyclerView shows nothing.
        getData(city, county);
    }

    /**
     * Builds a fresh adapter over the current registrationList on each successful load. The phone
     * handler reads that same field by position, so the field must hold the list the adapter
     * shows.
     */
    private void initRecycler() {

        adapter = new RegistrationAdapter(this, registrationList);
        adapter.setOnItemClickLitener(new RegistrationAdapter.OnItemClickLitener() {

            @Override
            public void onServiceClick(View v, int posotion) {
            }

            @Override
            public void onPhoneClick(View v, int position) {

                final String phone1 = registrationList.get(position).getmPhone1();
                final String phone2 = registrationList.get(position).getmPhone2();
                final String phone3 = registrationList.get(position).getmPhone3();

                // A non-empty second number means there is a choice, so the picker dialog is
                // shown. Otherwise a first number containing digits goes through the confirm
                // dialog, one with no digits is only shown as a toast, and a missing one does
                // nothing. ACTION_CALL dials without further prompt and needs the CALL_PHONE
                // permission.
                if (phone2 != null && phone2.length() != 0) {
                    // Each option dials only the digits and commas of its number, as extracted by
                    // getPhoneNum.
                    RegistrationDialog registrationDialog = new RegistrationDialog(
                            WeddingRegistration.this, phone1, phone2, phone3,
                            new RegistrationDialog.OnPhoneDialogListener() {

                                @Override
                                public void callPhone3() {
                                    Uri uri = Uri.parse("tel:"
                                            + getPhoneNum(phone3));
                                    Intent it = new Intent(Intent.ACTION_CALL, uri);
                                    startActivity(it);
                                }

                                @Override
                                public void callPhone2() {
                                    Uri uri = Uri.parse("tel:"
                                            + getPhoneNum(phone2));
                                    Intent it = new Intent(Intent.ACTION_CALL, uri);
                                    startActivity(it);
                                }

                                @Override
                                public void callPhone1() {
                                    Uri uri = Uri.parse("tel:"
                                            + getPhoneNum(phone1));
                                    Intent it = new Intent(Intent.ACTION_CALL, uri);
                                    startActivity(it);
                                }
                            });
                    registrationDialog.show();
                } else if (phone1 != null && getPhoneNum(phone1).length() != 0) {
                    callPhone(phone1, "tel:"
                            + getPhoneNum(phone1));
                } else if (phone1 != null) {
                    Toast.makeText(WeddingRegistration.this, phone1, Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onAddressClick(View v, int posotion) {
            }
        });

        rl_registration.setAdapter(adapter);

    }

    /**
     * Shows a confirm dialog with phone1 as its text. Only the positive button dials num, and both
     * buttons dismiss the dialog. The shown text and the dialed URI are separate, so a caller can
     * show extra text, as the error-correction row does.
     */
    private void callPhone(final String phone1, final String num) {
        dialog = new MyCustomDialog(WeddingRegistration.this,
                R.style.Dialog_unblack, phone1,
                "呼叫", "取消", new MyCustomDialog.OnCustomDialogListener() {

            @Override
            public void doPositive() {
                Uri uri = Uri.parse(num);
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                startActivity(it);
                dialog.dismiss();
            }

            @Override
            public void doNegative() {
                dialog.dismiss();
            }

            @Override
            public void doHasEdit(String updateContent) {
            }
        });
        dialog.show();
    }

    /**
     * Joins every run of digits, each with at most one trailing comma, and drops everything else.
     * For example, "010-6512 3456" yields "010", "6512" and "3456" and returns "01065123456",
     * while "12,34" returns "12,34". Input without digits returns an empty string, which sends the
     * phone handler to its toast branch.
     */
    private String getPhoneNum(String phone) {
        Pattern p = Pattern.compile("[0-9]+\\,?");
        Matcher m = p.matcher(phone);
        String res = "";
        while (m.find()) {
            String digits = m.group();
            System.out.println("res =" + digits);
            res += digits;
        }
        return res;
    }

    /**
     * Posts city and county to the marriage-info endpoint. On result 0 it replaces both lists and
     * rebuilds the adapters. Any other result leaves the screen as it was, and a network failure
     * only shows a toast.
     */
    private void getData(String city, String county) {

        RequestParams params = new RequestParams();
        params.put("city", city);
        // "不限区域" is the text of the prepended county entry and of the area label after a city
        // change. It is sent as an empty county, the same value as on first load.
        params.put("county", "不限区域".equals(county) ? "" : county);

        AsyncHttpClientUtil.getInstance().post(HttpConstants.CITY_MARRIAGE_INFO, params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] arg1, String responseString) {
                        LogUtil.i("qqq", responseString);
                        Gson gson = new Gson();
                        data = gson.fromJson(responseString.toString(), RegistrationData.class);
                        if (data != null) {
                            switch (data.getResult()) {
                                case 0:
                                    countryList = data.getCountyList();
                                    // Index 0 of the popup list is this extra entry, so popup
                                    // positions are shifted by one against the response's county
                                    // list.
                                    countryList.add(0, new ToolsMarriageRegistration("", "不限区域"));
                                    registrationList = data.getMarriageList();
                                    initRecycler();
                                    // getCityPop is the only place cityAdapter is created, so it
                                    // must run before cityAdapter is used below. The popup it
                                    // opens is dismissed at once, and the dismiss listener then
                                    // restores the window alpha.
                                    getCityPop();
                                    popupWindow.dismiss();
                                    adapter.setList(registrationList);
                                    cityAdapter.setCountyList(countryList);
                                    adapter.notifyDataSetChanged();
                                    cityAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] arg1, String responseString,
                                          Throwable throwable) {
                        MyToastUtils.showNetWorkAnomaly(WeddingRegistration.this);
                    }
                }
        );
    }

    /**
     * 切换城市后刷新布局
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 with a non-null intent is handled. The request code is not checked.
        if (data != null) {
            switch (resultCode) {
                case 2:
                    location_text.setText(data.getStringExtra("city"));// 返回城市
                    city = data.getStringExtra("city");
                    // Persisted so the next onCreate starts with this city.
                    MySPUtils.put(this, "RegistrationCity", city);
                    // The new city is loaded with an empty county, and the area label is reset to
                    // match.
                    getData(city, "");
                    tv_area.setText("不限区域");
                    location_text.setText(city);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_registration_back:// 返回
                finish();
                break;
            case R.id.home_location_text://城市切换
                Intent intent = new Intent(this, CityList.class);
                // The city list answers through onActivityResult, which acts on result code 2.
                startActivityForResult(intent, 1);

                break;
            case R.id.fl_registration_area://区域切换
                if (countryList != null) {
                    getCityPop();
                }

                break;
            case R.id.iv_registration_map://地图
                Intent mapIntent = new Intent(this, RegistratingMap.class);
                Bundle bundle = new Bundle();
                // data is still null here if no reply has arrived yet.
                bundle.putSerializable("mapData", data);
                mapIntent.putExtras(bundle);
                startActivity(mapIntent);
                break;
            case R.id.rl_error_correction://纠错电话
                // The first argument is only the dialog text, with the number and service hours;
                // the second is the URI actually dialed.
                callPhone("400-000-0000" + "\n\n" + "服务时间（10:00~21:00)","tel:" + "4000000000");
                break;
            default:
                break;
        }
    }

    /**
     * 区域选择popupwindow显示
     */
    private void getCityPop() {
        // A new view, popup and CityAdapter are built on every call, so each popup lists whatever
        // countryList holds at that moment.
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.registrationg_country_popupwindow, null);
        // 设置界面和背景颜色
        v.setBackgroundColor(Color.WHITE);

        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置一个空的背景对象
        popupWindow.setTouchable(true); // 设置PopupWindow可触摸

        // 设置背景灰色
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity while the popup is open. The dismiss listener below sets alpha back to
        // 1, so every path that closes the popup undoes the dimming.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        /*** 在这儿设置添加窗口的监听 ***/
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        ListView lv_country_list = (ListView) v.findViewById(R.id.lv_country_list);
        cityAdapter = new CityAdapter(this, countryList);
        //监听实现
        lv_country_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking an entry starts a new request, and the list refreshes only if it
                // succeeds. Picking the prepended first entry sends an empty county through
                // getData.
                county = countryList.get(position).getmCounty();
                //刷新数据
                getData(city, county);
                tv_area.setText(countryList.get(position).getmCounty());
                popupWindow.dismiss();
            }
        });
        lv_country_list.setAdapter(cityAdapter);

        popupWindow.setFocusable(true);
        // Shown 10 pixels below the area label.
        popupWindow.showAsDropDown(tv_area, 0, 10);
    }

}
