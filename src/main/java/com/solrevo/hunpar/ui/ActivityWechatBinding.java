/*
 * Activity that binds a mobile number to the wxCode it receives in its launching intent. The user
 * types a number, asks for an SMS or voice verification code, then submits the number, the code
 * and the wxCode to WX_BINGDING. On result 0 with a non-blank user id, it saves the profile and
 * city list to preferences, sets the push alias, marks the user as logged in and opens
 * ActivityMain. One shared LoadingDialog is shown and hidden by every request. The TimeCount
 * countdown locks the get-code button after a code is sent. The overlook view skips all of this
 * and opens ActivityLogin.
 */
package com.solrevo.hunpar.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.CityInfo;
import com.solrevo.hunpar.bean.GUserInfo;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.UserInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.utils.CheckEditText;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.PushUtil;
import com.solrevo.hunpar.utils.VersionUtil;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import io.selrerix.android.manager.SelreRixManager;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class ActivityWechatBinding extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.et_aLogin_account)
	private EditText et_account;
	/**
	 * Holds the verification code, not a password; checkAndLogin sends its text as validateCode.
	 */
	@ViewInject(R.id.et_aLogin_validCode)
	private EditText et_pwd;
	@ViewInject(R.id.btn_aLogin_getCode)
	private Button btn_getCode;
	@ViewInject(R.id.btn_aLogin_login)
	private Button btn_login;

	@ViewInject(R.id.get_phone_btn)
	private TextView getPhoneBtn;// 语音验证码
	@ViewInject(R.id.overlook)
	private TextView overlookBtn;// 跳过绑定，转到普通登录
	/**
	 * Created in onCreate and started only when SEND_MOBILE_CODE returns result 0; cancelled in
	 * onDestroy.
	 */
	private TimeCount timeCount;
	/**
	 * Shared by all three requests: shown in onStart and dismissed in onFinish or onCancel.
	 */
	private LoadingDialog loading;
	/**
	 * Assigned in sendVoiceDialog before show(), so the dialog's own listener can dismiss it
	 * through this field.
	 */
	private MyCustomDialog dialog;
	private final int REQUEST_AGREE = 0x00;

	/**
	 * Written only by checkAndLogin and read by saveUserInfo as "mobile"; onClick declares its own
	 * local with the same name, so the code buttons leave this field unchanged.
	 */
	private String account;
	/**
	 * Last user parsed from a WX_BINGDING reply; it may be null when the reply has no user.
	 */
	private UserInfo info;
	/**
	 * Read from the "wxCode" intent extra, so it is null when the extra is absent; posted
	 * unchanged by checkAndLogin.
	 */
	private String wxCode;//微信code值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wechat_binding);
		ViewUtils.inject(this);
		wxCode = getIntent().getStringExtra("wxCode");
		// 60000 ms total in 1000 ms ticks, so the button counts down one minute in whole seconds.
		timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		loading = new LoadingDialog(this);

		overlookBtn.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_getCode.setOnClickListener(this);
		getPhoneBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page time covers only the visible
		// period.
		MobclickAgent.onPageStart("登录界面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录界面");
		MobclickAgent.onPause(this);
	}
	/**
	 * 保存用户信息
	 */
	private  void saveUserInfo(UserInfo info){
		// Call only after checkAndLogin has set account, because "mobile" is taken from that field
		// and not from info.
		MySPUtils.put(this, "userId", info.getUserId());
		MySPUtils.put(this, "recommended", info.getChannelCode());
		MySPUtils.put(this, "mobile", account);
		MySPUtils.put(this, "gender", info.getGender());
		MySPUtils.put(this, "name", info.getName());
		MySPUtils.put(this, "spouseName", info.getSpouseName());
		MySPUtils.put(this, "spouseMobile", info.getSpouseMobile());
		MySPUtils.put(this, "marry", info.getMarry());
		MySPUtils.put(this, "tags", info.getTags());
		MySPUtils.put(this, "recommended", info.getChannelCode());
	}

	private void saveCityInfo(List<CityInfo> list){
		// Serialises the list into one string with MySPUtils.SceneList2String; on IOException the
		// list is not stored.
		try {
			String cityList = MySPUtils.SceneList2String(list);
			MySPUtils.put(this, "cityList",cityList);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs even if serialisation failed, so the stored city index is reset to 0 either way.
		MySPUtils.put(this, "cityNum", 0);
	}
	private void pushAlias(UserInfo info){
		LogUtil.i("登陆界面绑定别名","U_"+info.getUserId());
		// The alias is "U_" plus the user id, e.g. id 42 gives "U_42"; the call returns without
		// waiting for the result.
		SelreRixManager.setAlias(getApplicationContext(), "U_"+info.getUserId(), new IMqttActionListener() {
			@Override
			public void onSuccess(IMqttToken asyncActionToken) {
				PushUtil.showToast("success", getApplicationContext());
			}

			@Override
			public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
				// Only an MqttException produces a failure toast with its reason code; any other
				// throwable is ignored.
				if (exception instanceof MqttException) {
					MqttException ex = (MqttException) exception;
					String msg = "setAlias failed with error code : " + ex.getReasonCode();
					PushUtil.showToast(msg, getApplicationContext());
				}

			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No request code is handled here; results go only to the superclass.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 发送验证码
	 */
	private void sendCode() {
		// Sends mobile, deviceType "1", the telephony device id, the version name and the manifest
		// channel to SEND_MOBILE_CODE.
		RequestParams params = new RequestParams();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceToken = tm.getDeviceId();
		params.put("mobile", et_account.getText().toString());
		params.put("deviceType", "1");
		params.put("deviceToken", deviceToken);
		params.put("versionType", VersionUtil.getVersionName(this));
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			 // If the package lookup throws NameNotFoundException, the request is still sent, only
			 // without channelCode.
			 String msg=appInfo.metaData.get("UMENG_CHANNEL").toString(); 
			 params.put("channelCode",msg);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		RequestHandle requestHandle = AsyncHttpClientUtil.getInstance().post(HttpConstants.SEND_MOBILE_CODE, params,
				new TextHttpResponseHandler() {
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
					public void onStart() {
						loading.show();
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						MyToastUtils.showNetWorkAnomaly(ActivityWechatBinding.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						LogUtil.d("qqq", "SEND_MOBILE_CODE:" + responseString);
						BaseModel bm = new Gson().fromJson(responseString, BaseModel.class);
						// Only result 0 starts the countdown, so after a server error the button
						// stays clickable for another try.
						switch (bm.getResult()) {
						case 0:
							timeCount.start();
							break;
						default:
							MyToastUtils.showShort(ActivityWechatBinding.this, bm.getResultMeg());
							break;
						}
					}
				});
		// The handle is passed to the loading dialog after post returns; the request callbacks use
		// the same dialog.
		loading.setHandle(requestHandle);
	}

	/**
	 * 发送语音验证码
	 */
	private void sendVoice() {
		// Same parameters as sendCode but posted to VOICE_VERIFY; it starts no countdown and does
		// not pass its handle to the loading dialog.
		RequestParams params = new RequestParams();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceToken = tm.getDeviceId();
		params.put("mobile", et_account.getText().toString());
		params.put("deviceType", "1");
		params.put("deviceToken", deviceToken);
		params.put("versionType", VersionUtil.getVersionName(this));
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			 String msg=appInfo.metaData.get("UMENG_CHANNEL").toString(); 
			 params.put("channelCode",msg);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		AsyncHttpClientUtil.getInstance().post(HttpConstants.VOICE_VERIFY, params, new TextHttpResponseHandler() {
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
			public void onStart() {
				loading.show();
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				MyToastUtils.showNetWorkAnomaly(ActivityWechatBinding.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.d("qqq", "VOICE_VERIFY:" + responseString);
				BaseModel bm = new Gson().fromJson(responseString, BaseModel.class);
				switch (bm.getResult()) {
				// Success needs no action here; the code arrives by phone call.
				case 0:
					break;
				default:
					MyToastUtils.showShort(ActivityWechatBinding.this, bm.getResultMeg());
					break;
				}
			}
		});
	}

	/**
	 * 登录成功时调用
	 * 
	 * @param info
	 */
	private void validateLogin(final UserInfo info) {
		// Sets the login flag before navigating, so it is already stored when ActivityMain starts.
		MySPUtils.put(getApplicationContext(), "isLogined", true);
		Intent toMyMgr=new Intent(this ,ActivityMain.class);
		// If ActivityMain is already in the task, the activities above it are cleared instead of
		// stacking a new one on top.
		toMyMgr.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(toMyMgr);
		// Finishing removes this screen, so Back does not return to the binding form.
		finish();
	};

	@Override
	public void onClick(View v) {
		String account;
		switch (v.getId()) {
		case R.id.overlook:
			startActivity(new Intent(this, ActivityLogin.class));
			finish();
			break;
		case R.id.btn_aLogin_getCode:
			account = et_account.getText().toString();
			// getText().toString() gives "" rather than null for an empty field, so the equals("")
			// test is the check that fires.
			if (account == null || account.equals("")) {
				Toast.makeText(this, "请填写手机号!", Toast.LENGTH_SHORT).show();
				return;
			}
			// A code is requested only when both checkPhone and checkPassword accept the number;
			// checkPassword rejecting it shows the invalid-number toast.
			if (CheckEditText.checkPhone(account, this)) {
				if (!CheckEditText.checkPassword(account)) {
					MyToastUtils.showShort(this, "手机号码无效，请确认后重新输入");
					break;
				}
				sendCode();
			}
			break;
		case R.id.get_phone_btn:
			// Runs the same number checks as the SMS path, but asks for confirmation before
			// calling.
			final String voiceAccount = et_account.getText().toString();
			if (voiceAccount == null || voiceAccount.equals("")) {
				Toast.makeText(this, "请填写手机号!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (CheckEditText.checkPhone(voiceAccount, this)) {
				if (!CheckEditText.checkPassword(voiceAccount)) {
					MyToastUtils.showShort(this, "手机号码无效，请确认后重新输入");
					break;
				}
				sendVoiceDialog();
			}
			break;
		case R.id.btn_aLogin_login:
			checkAndLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a yes/no dialog: yes calls sendVoice and then dismisses, no only dismisses, and the
	 * edit callback does nothing.
	 */
	private void sendVoiceDialog() {

		dialog = new MyCustomDialog(this, R.style.Dialog_unblack, "请您注意接听我们的来电，并记好专属于您的语音验证码哟", "是", "否",
				new MyCustomDialog.OnCustomDialogListener() {

					@Override
					public void doPositive() {
						sendVoice();
						dialog.dismiss();
					}

					@Override
					public void doNegative() {
						dialog.dismiss();
					}

					@Override
					public void doHasEdit(String editString) {

					}
				});
		dialog.show();
	}

	/**
	 * 检验数据并登录
	 */
	private void checkAndLogin() {
		// Check order: empty number, then checkPhone, then checkPassword, then empty code; only
		// when all pass is the bind request posted.
		account = et_account.getText().toString();
		String pwd = et_pwd.getText().toString();
		if (account == null || account.equals("")) {
			Toast.makeText(this, "请填写手机号!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (CheckEditText.checkPhone(account, this)) {
			if (!CheckEditText.checkPassword(account)) {
				MyToastUtils.showShort(this, "手机号码无效，请确认后重新输入");
			} else if (null == pwd || pwd.equals("")) {
				MyToastUtils.showShort(this, "验证码不能为空");
			} else {
				RequestParams params = new RequestParams();
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String deviceToken = tm.getDeviceId();
				params.put("mobile", account);
				params.put("validateCode", pwd);
				// wxCode is posted as it is, including null when the intent carried no extra.
				params.put("wxCode", wxCode);
				params.put("deviceType", "1");
				params.put("deviceToken", deviceToken);
				params.put("versionType", VersionUtil.getVersionName(this));
				try {
					ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
					 String msg=appInfo.metaData.get("UMENG_CHANNEL").toString(); 
					 params.put("channelCode",msg);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				RequestHandle requestHandle = AsyncHttpClientUtil.getInstance().post(HttpConstants.WX_BINGDING, params,
						new TextHttpResponseHandler() {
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
							public void onStart() {
								loading.show();
								super.onStart();
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
								MyToastUtils.showNetWorkAnomaly(ActivityWechatBinding.this);
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, String responseString) {
								LogUtil.d("qqq", "WX_BINGDING:" + responseString);
								Gson gson = new Gson();
								GUserInfo gUser = gson.fromJson(responseString, GUserInfo.class);
								// info is assigned before the result is checked, so it also
								// reflects replies with a non-zero result.
								info = gUser.getUserInfo();
								switch (gUser.getResult()) {
									case 0:
										// Login needs result 0 and a non-blank user id, e.g.
										// result 0 with userId "" shows "登录失败". Preferences, city
										// list and alias are all set before validateLogin finishes
										// the activity.
										if (info != null && StringUtils.isNotBlank(info.getUserId())) {
											saveUserInfo(info);
											saveCityInfo(gUser.getCityList());
											pushAlias(info);
											validateLogin(info);
										}else {
											MyToastUtils.showShort(ActivityWechatBinding.this, "登录失败");
										}
										break;
									default:
										MyToastUtils.showShort(ActivityWechatBinding.this, gUser.getResultMeg());
										break;
								}
							}
						});
				loading.setHandle(requestHandle);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later onTick and onFinish calls from changing the button of a destroyed
		// activity.
		timeCount.cancel();
		super.onDestroy();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Relabels the button and makes it clickable again once the full minute has passed.
			btn_getCode.setText("重新验证");
			btn_getCode.setBackgroundResource(R.drawable.btn_sendcode_shape);
			btn_getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Shows whole seconds left, e.g. 45000 ms gives "45秒"; each tick also reapplies the
			// disabled style and unclickable state.
			btn_getCode.setText(millisUntilFinished / 1000 + "秒");
			btn_getCode.setBackgroundResource(R.drawable.btn_sendcode_fail_shape);
			btn_getCode.setClickable(false);
		}
	}
}
