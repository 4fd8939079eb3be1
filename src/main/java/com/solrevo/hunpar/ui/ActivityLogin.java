/*
 * Logs a user in with a phone number plus an SMS or voice verification code, or through WeChat
 * authorization, then stores the returned profile and routes to the next screen. onClick checks
 * the phone field and starts asynchronous POSTs through AsyncHttpClientUtil. Each response handler
 * shows the shared loading dialog when it starts and dismisses it when it finishes or is
 * cancelled. Every successful login runs saveUserInfo, saveCityInfo, pushAlias and then
 * validateLogin, which picks the destination from the return_login extra read in onCreate. WeChat
 * results arrive as ShareSDK callbacks that are forwarded to handleMessage, where the platform
 * user id becomes wxCode and is sent to the server by checkWxCode.
 */
package com.solrevo.hunpar.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.CityInfo;
import com.solrevo.hunpar.bean.GUserInfo;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.UserInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.ui.merchant.ActivityMerchantPage;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.utils.CheckEditText;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.PushUtil;
import com.solrevo.hunpar.utils.VersionUtil;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import io.selrerix.android.manager.SelreRixManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class ActivityLogin extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * Put in Message.what by all three ShareSDK callbacks, but handleMessage never reads what; it
     * branches only on arg1 (1 complete, 2 error, 3 cancel).
     */
    private final static int MSG_ACTION_CCALLBACK = 2;
	private final int REQUEST_AGREE = 0;
	/**
	 * Set by checkAndLogin from the phone field just before the validate request; the get-code
	 * click branch declares a local with the same name and leaves this field alone.
	 */
	private String account;
	@ViewInject(R.id.et_aLogin_account)
	private EditText et_account;
	@ViewInject(R.id.et_aLogin_validCode)
	private EditText et_pwd;
	@ViewInject(R.id.btn_aLogin_getCode)
	private Button btn_getCode;
	@ViewInject(R.id.btn_aLogin_login)
	private Button btn_login;
	@ViewInject(R.id.overlook)
	private TextView overlookBtn;
	@ViewInject(R.id.wechat_login_btn)
	private ImageView wechatLoginBtn;
	@ViewInject(R.id.get_phone_btn)
	private TextView getPhoneBtn;
	/**
	 * Started only after the server accepts a send-code request, so a rejected request leaves the
	 * button usable; cancelled in onDestroy.
	 */
	private TimeCount timeCount;
	/**
	 * One dialog shared by every request and by WeChat authorization; sendCode and checkAndLogin
	 * also hand it their RequestHandle through setHandle.
	 */
	private LoadingDialog loading;
	/**
	 * Holds the user id that ShareSDK stored after authorization completed; it is posted to the
	 * WeChat login endpoint and passed on to the binding screen when the server answers 1.
	 */
	private String wxCode;
	/**
	 * Kept in a field so the listener created together with the dialog can dismiss that same
	 * instance.
	 */
	private MyCustomDialog dialog;
	/**
	 * Null when the screen was opened without a return target, which changes both the skip button
	 * and the routing in validateLogin.
	 */
	private String returnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, because the framework rejects window features
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Fills the @ViewInject fields; the listener setup below depends on it and would meet null
		// views if it ran later.
		ViewUtils.inject(this);
		// 60000 ms in total with 1000 ms ticks gives roughly one minute of countdown, updated once
		// per second.
		timeCount = new TimeCount(60000, 1000);
		loading = new LoadingDialog(this);
		loading.setCancelable(true);

		overlookBtn.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_getCode.setOnClickListener(this);
		getPhoneBtn.setOnClickListener(this);
		wechatLoginBtn.setOnClickListener(this);
		getReturnIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so analytics times each visit
		// to this screen.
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
	 * 接收前一个页面传递过来的关键字
	 * */
	private void getReturnIntent() {
		// Stays null when the caller put no return_login extra.
		returnLogin = getIntent().getStringExtra("return_login");
	}

	/**
	 * 保存用户个人信息
	 * */
	private void saveUserInfo(UserInfo info) {
		// Writes each profile field to preferences under its own key; the channel code is stored
		// under the key recommended.
		MySPUtils.put(this, "userId", info.getUserId());
		MySPUtils.put(this, "recommended", info.getChannelCode());
		MySPUtils.put(this, "mobile", info.getMobile());
		MySPUtils.put(this, "gender", info.getGender());
		MySPUtils.put(this, "name", info.getName());
		MySPUtils.put(this, "spouseName", info.getSpouseName());
		MySPUtils.put(this, "spouseMobile", info.getSpouseMobile());
		MySPUtils.put(this, "marry", info.getMarry());
		MySPUtils.put(this, "tags", info.getTags());
		MySPUtils.put(this, "recommended", info.getChannelCode());
	}

	/**
	 * 保存城市信息
	 * */
	private void saveCityInfo(List<CityInfo> list) {
		try {
			// Turns the whole city list into one string for preference storage; if that throws
			// IOException, the stored list keeps its old value.
			String cityList = MySPUtils.SceneList2String(list);
			MySPUtils.put(this, "cityList", cityList);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Always resets cityNum to 0, including when the list above could not be saved.
		MySPUtils.put(this, "cityNum", 0);
	}

	/**
	 * 绑定别名
	 * */
	private void pushAlias(final UserInfo info) {
		// The alias is "U_" followed by the user id, so user id 1024 gives U_1024.
		LogUtil.i("登陆界面绑定别名", "U_" + info.getUserId());
		// Registers the alias with the push manager; the outcome is reported only as a toast
		// through PushUtil.
		SelreRixManager.setAlias(getApplicationContext(), "U_" + info.getUserId(), new IMqttActionListener() {

			@Override
			public void onSuccess(IMqttToken asyncActionToken) {
				PushUtil.showToast("success", getApplicationContext());
			}

			@Override
			public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
				// Only an MqttException produces a message, carrying its reason code; any other
				// failure is silent.
				if (exception instanceof MqttException) {
					MqttException ex = (MqttException) exception;
					final String msg = "setAlias failed with error code : " + ex.getReasonCode();
					PushUtil.showToast(msg, getApplicationContext());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 发送验证码
	 * */
	private void sendCode() {
		RequestParams params = new RequestParams();
		// The device id from TelephonyManager is sent as deviceToken together with deviceType 1.
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceToken = manager.getDeviceId();
		params.put("mobile", et_account.getText().toString());
		params.put("deviceType", "1");
		params.put("deviceToken", deviceToken);
		params.put("versionType", VersionUtil.getVersionName(this));
		try {
			// The channel code comes from the UMENG_CHANNEL manifest meta-data; if the package
			// lookup fails, the request goes out without channelCode.
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			String msg = info.metaData.get("UMENG_CHANNEL").toString();
			params.put("channelCode", msg);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The loading dialog is tied to the lifecycle of this request: onStart shows it, and
		// onFinish or onCancel dismisses it.
		RequestHandle requestHandle = AsyncHttpClientUtil.getInstance().post(
				HttpConstants.SEND_MOBILE_CODE, params,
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
						MyToastUtils.showNetWorkAnomaly(ActivityLogin.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						LogUtil.d("qqq", "SEND_MOBILE_CODE:" + responseString);
						BaseModel bm = new Gson().fromJson(responseString, BaseModel.class);
						// Result 0 means the code was accepted, and only then does the countdown
						// lock the button; any other result shows the server's resultMeg.
						switch (bm.getResult()) {
						case 0:
							timeCount.start();
							break;

						default:
							MyToastUtils.showShort(ActivityLogin.this, bm.getResultMeg());
							break;
						}
					}
				});
		// Registering the handle links this request to the cancelable loading dialog.
		loading.setHandle(requestHandle);
	}

	/**
	 * 确认发送语音验证弹框
	 * */
	private void sendVoiceDialog() {
		// Asks for confirmation before a voice call is requested; doHasEdit is left empty because
		// this dialog's text input is not used.
		dialog = new MyCustomDialog(this, R.style.Dialog_unblack, "请您注意接听我们的来电，并记好专属于您的语音验证码哟", "是",
				"否", new MyCustomDialog.OnCustomDialogListener() {

					@Override
					public void doPositive() {
						// The voice request starts first, then the dialog is dismissed, both
						// within the same tap on the positive button.
						sendVoice();
						dialog.dismiss();
					}

					@Override
					public void doNegative() {
						dialog.dismiss();
					}

					@Override
					public void doHasEdit(String string) {
					}

				});
		dialog.show();
	}

	/**
	 * 发送语音验证
	 * */
	private void sendVoice() {
		// Sends the same mobile, device, version and channel parameters as sendCode, but to the
		// voice endpoint.
		RequestParams params = new RequestParams();
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceToken = manager.getDeviceId();
		params.put("mobile", et_account.getText().toString());
		params.put("deviceType", "1");
		params.put("deviceToken", deviceToken);
		params.put("versionType", VersionUtil.getVersionName(this));
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			String msg = info.metaData.get("UMENG_CHANNEL").toString();
			params.put("channelCode", msg);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		AsyncHttpClientUtil.getInstance().post(HttpConstants.VOICE_VERIFY,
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
			public void onStart() {
				loading.show();
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				MyToastUtils.showNetWorkAnomaly(ActivityLogin.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.d("qqq", "VOICE_VERIFY:" + responseString);
				BaseModel bm = new Gson().fromJson(responseString, BaseModel.class);
				// Success starts no countdown here, so the voice button stays clickable; only a
				// nonzero result produces feedback.
				switch (bm.getResult()) {
				case 0:
					break;

				default:
					MyToastUtils.showShort(ActivityLogin.this, bm.getResultMeg());
					break;
				}
			}
		});
	}

	/**
	 * 登录后判断我的界面跳转方向
	 * */
	private void validateLogin(UserInfo info) {
		// The logged-in flag is written before any navigation, including when no destination
		// activity ends up being started.
		MySPUtils.put(getApplicationContext(), "isLogined", true);
		Intent mainIntent = new Intent();
		// CLEAR_TOP removes the activities above the destination when it is already in the back
		// stack, so the user does not land back on stale screens.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Routes on the caller's key; for example NEW_FAVORITE opens ActivityMerchantPage with the
		// merchantId copied from this screen's own intent.
		if (returnLogin != null) {
			if (StringUtils.equals(returnLogin, MyConstants.NEW_PERSONAL_CENTER)) {
				mainIntent.setClass(ActivityLogin.this, ActivityMain.class);
				mainIntent.putExtra(MyConstants.DESTINATION, MyConstants.NEW_PERSONAL_CENTER);
			} else if (StringUtils.equals(returnLogin, MyConstants.NEW_COFFEE)) {
				mainIntent.setClass(ActivityLogin.this, ActivityCoffeeCoupon.class);
				mainIntent.putExtra(MyConstants.DESTINATION, MyConstants.NEW_COFFEE);
				// The title and url extras are copied from the intent that opened login to the
				// coffee coupon screen.
				String title = getIntent().getStringExtra("title");
				String url = getIntent().getStringExtra("url");
				mainIntent.putExtra("title", title);
				mainIntent.putExtra("url", url);
				mainIntent.putExtra(MyConstants.DESTINATION, MyConstants.NEW_COFFEE);
			} else if (StringUtils.equals(returnLogin, MyConstants.NEW_INVITATION)) {
				mainIntent.setClass(ActivityLogin.this, ActivityMain.class);
				mainIntent.putExtra(MyConstants.DESTINATION, MyConstants.NEW_INVITATION);
			} else if (StringUtils.equals(returnLogin, MyConstants.NEW_FAVORITE)){
				mainIntent.setClass(this, ActivityMerchantPage.class);
				String merchantId = getIntent().getStringExtra("merchantId");
				mainIntent.putExtra("merchantId", merchantId);
				mainIntent.putExtra(MyConstants.DESTINATION, MyConstants.NEW_FAVORITE);
			}
		} else {
			// 如果没有传关键字，则固定跳转AtivityMain
			mainIntent.setClass(ActivityLogin.this, ActivityMain.class);
		}
		// When returnLogin matches none of the four keys, no class is set and getComponent stays
		// null, so nothing is started and finish simply reveals the calling screen.
		if (mainIntent.getComponent() != null) startActivity(mainIntent); // DYNAMIC、INVITATION: 回到发起登录的页面
		// Runs on every path, so the login screen never stays in the back stack after a successful
		// login.
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The skip button opens ActivityMain when there is no return target; otherwise it just
		// closes, handing control back to the caller.
		case R.id.overlook:
			if (returnLogin == null) {
				Intent toMain = new Intent(this, ActivityMain.class);
				startActivity(toMain);
				finish();
			} else {
				finish();
			}
			break;
		// 获取验证码时先判断账号格式
		case R.id.btn_aLogin_getCode:
			String account = et_account.getText().toString();
			// An empty field gets a toast and no request is sent.
			if ((account == null) || (account.equals(""))) {
				Toast.makeText(this, "请填写手机号!", Toast.LENGTH_SHORT).show();
			} else {
				// When checkPhone rejects the number, this branch adds no message of its own.
				if (CheckEditText.checkPhone(account, this)) {
					// The number must pass both CheckEditText checks before a code is requested;
					// failing the second check shows the invalid-number toast.
					if (CheckEditText.checkPassword(account)) {
						sendCode();

					} else {
						MyToastUtils.showShort(this, "手机号码无效，请确认后重新输入");
					}
				}
			}
			break;
		case R.id.get_phone_btn:
			String voiceAccount = et_account.getText().toString();
			if ((voiceAccount == null) || (voiceAccount.equals(""))) {
				Toast.makeText(this, "请填写手机号!", Toast.LENGTH_SHORT).show();
			} else {
				// Uses the same checks as the get-code branch, but opens the confirmation dialog
				// instead of sending a request directly.
				if (CheckEditText.checkPhone(voiceAccount, this)) {
					if (CheckEditText.checkPassword(voiceAccount)) {
						sendVoiceDialog();
					} else {
						MyToastUtils.showShort(this, "手机号码无效，请确认后重新输入");
					}
				}
			}
			break;
		case R.id.btn_aLogin_login:
            checkAndLogin();
            break;
        case R.id.wechat_login_btn:
			wechatLogin();
			break;
		}
	}

	/**
	 * 检查用户是否是微信号登陆
	 * */
	private void checkWxCode() {
		// Posts wxCode with the same device, version and channel parameters that the code requests
		// use.
		RequestParams params = new RequestParams();
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceToken = manager.getDeviceId();
		params.put("wxCode", wxCode);
		params.put("deviceType", "1");
		params.put("deviceToken", deviceToken);
		params.put("versionType", VersionUtil.getVersionName(this));
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			String msg = info.metaData.get("UMENG_CHANNEL").toString();
			params.put("channelCode", msg);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		AsyncHttpClientUtil.getInstance().post(HttpConstants.WX_LOGIN, params,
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
				MyToastUtils.showNetWorkAnomaly(ActivityLogin.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.d("qqq", "WX_LOGIN:" + responseString);
				Gson gson = new Gson();
				GUserInfo gUser = gson.fromJson(responseString, GUserInfo.class);
				UserInfo wxInfo = gUser.getUserInfo();
				// Result 0 with a non-blank user id completes login like the phone flow; result 1
				// opens ActivityWechatBinding with wxCode and closes login; any other result shows
				// the server's message.
				switch (gUser.getResult()) {
				case 0:
					if (wxInfo != null && StringUtils.isNotBlank(wxInfo.getUserId())) {
						saveUserInfo(wxInfo);
						saveCityInfo(gUser.getCityList());
						pushAlias(wxInfo);
						validateLogin(wxInfo);
					} else {
						MyToastUtils.showShort(ActivityLogin.this, "登录失败");
					}
					break;
				case 1:
					Intent intent = new Intent();
					intent.putExtra("wxCode", wxCode);
					intent.setClass(ActivityLogin.this, ActivityWechatBinding.class);
					startActivity(intent);
					finish();
					break;
				default:
					MyToastUtils.showShort(ActivityLogin.this, gUser.getResultMeg());
					break;
				}
			}
		});
	}

	/**
	 * 微信登陆
	 * */
	private void wechatLogin() {
		// 微信登陆
		loading.show();
		// The SDK is initialised before the platform is looked up; authorize then reports back
		// through onComplete, onError or onCancel, and the loading dialog shown just above is
		// dismissed in handleMessage.
		ShareSDK.initSDK(this);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.SSOSetting(false);
		wechat.setPlatformActionListener(this);
		wechat.authorize();
	}

	/**
	 * 点击登录按钮时先判断是否输入手机号
	 * */
	private void checkAndLogin() {
		// Stored in the field rather than a local, unlike the other click branches.
		account = et_account.getText().toString();
		String checkCode = et_pwd.getText().toString();
		if ((account == null) || (account.equals(""))) {
			Toast.makeText(this, "请填写手机号!", Toast.LENGTH_SHORT).show();
		} else {
			if (CheckEditText.checkPhone(account, this)) {
				if (CheckEditText.checkPassword(account)) {
					// The code only has to be non-empty; its format is left to the server.
					if ((checkCode == null) || (checkCode.equals(""))) {
						MyToastUtils.showShort(ActivityLogin.this, "验证码不能为空");
					} else {
						RequestParams params = new RequestParams();
						params.put("mobile", account);
						params.put("validateCode", checkCode);
						RequestHandle requestHandle = AsyncHttpClientUtil.getInstance().post(
								HttpConstants.VALIDATE_MOBILE_CODE, params,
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
									public void onFailure(int statusCode, Header[] headers, String responseString,
											Throwable throwable) {
										MyToastUtils.showNetWorkAnomaly(ActivityLogin.this);
									}

									@Override
									public void onSuccess(int statusCode, Header[] headers, String responseString) {
										LogUtil.d("qqq", "VALIDATE_MOBILE_CODE:" + responseString);
										Gson gson = new Gson();
										GUserInfo gUser = gson.fromJson(responseString, GUserInfo.class);
										// The phone flow reads the profile through getUser, while
										// the WeChat flow reads it through getUserInfo.
										UserInfo info = gUser.getUser();
										switch (gUser.getResult()) {
										case 0:
											// A result of 0 whose profile is missing or has a
											// blank user id is treated as a failed login, and
											// nothing is saved.
											if (info != null && StringUtils.isNotBlank(info.getUserId())) {
												saveUserInfo(info);
												saveCityInfo(gUser.getCityList());
												pushAlias(info);
												validateLogin(info);
											} else {
												MyToastUtils.showShort(ActivityLogin.this, "登录失败");
											}
											break;
										default:
											MyToastUtils.showShort(ActivityLogin.this, gUser.getResultMeg());
											break;
										}
									}
								});
						// As in sendCode, the handle goes to the loading dialog so that cancelling
						// the dialog is tied to this request.
						loading.setHandle(requestHandle);
					}
				} else {
					MyToastUtils.showShort(this, "手机号码无效，请确认后重新输入");
				}
			}

		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Every SDK outcome goes through UIHandler to handleMessage; arg1 3 marks a cancel, and
		// arg2 carries the action code.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		// obj holds the Platform, which handleMessage case 1 casts back to read the stored user
		// id.
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// obj holds the Throwable itself, and handleMessage checks its class name.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that no tick or finish callback updates the button after the
		// activity is destroyed.
		timeCount.cancel();
		super.onDestroy();
	}

	/**
	 * 获取验证码按钮的倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			// Total duration comes first, then the interval between ticks, both in milliseconds.
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Once the minute is over, the button is restyled and made clickable again so a new
			// code can be requested.
			btn_getCode.setText("重新验证");
			btn_getCode.setBackgroundResource(R.drawable.btn_sendcode_shape);
			btn_getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Shows whole seconds left, truncated; for example 45300 ms remaining gives 45300 /
			// 1000 = 45.
			btn_getCode.setText(millisUntilFinished / 1000 + "秒");
			btn_getCode.setBackgroundResource(R.drawable.btn_sendcode_fail_shape);
			// Stays unclickable on every tick, so no second send-code request can start during the
			// countdown.
			btn_getCode.setClickable(false);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dismisses the dialog shown by wechatLogin for every outcome, including a cancel (arg1
		// 3), which has no case below.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		switch (msg.arg1) {
		case 1:
			Platform platform = (Platform) msg.obj;
			// The user id that ShareSDK stored for the authorized account becomes wxCode, and it
			// is sent right away.
			wxCode = platform.getDb().getUserId();
			checkWxCode();
			break;
		case 2:
			// Errors are matched by the exception's simple class name; only these three names show
			// the install-WeChat toast, and all other errors pass silently.
			String expName = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName)
					|| "WechatFavoriteNotSupportedException".equals(expName)) {
				Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Returns false for every message, including ones handled above.
		return false;
	}

}
