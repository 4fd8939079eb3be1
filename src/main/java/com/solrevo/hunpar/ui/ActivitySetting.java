/*
 * Builds the settings screen: onCreate binds the rows, sets up the logout link, the stored
 * recommendation code, the version name and the image-cache size, then routes each row tap through
 * onClick. Each tap disables its view for one second, then hands off to a helper. The helpers open
 * dialogs, clear the two image-cache folders, ask the Umeng update agent for a new build, or post
 * a recommendation code to the server. Logging out overwrites the stored user fields, restarts the
 * login screen in a fresh task and resets the push alias. A server-driven version check downloads
 * an APK on a worker thread and installs it only when its package name and signatures match the
 * installed app.
 */
package com.solrevo.hunpar.ui;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.VersionCheck;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.custom.views.UpdataDialog;
import com.solrevo.hunpar.ui.base.BaseFragmentActivity;
import com.solrevo.hunpar.utils.DataCleanManager;
import com.solrevo.hunpar.utils.DownLoadManager;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.PushUtil;
import com.solrevo.hunpar.utils.VersionUtil;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import io.selrerix.android.manager.SelreRixManager;

import java.io.File;
import java.util.Arrays;

import org.apache.http.Header;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class ActivitySetting extends BaseFragmentActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView titleText;
	private RelativeLayout rl_about, rl_privacy, rl_recommended;
	private TextView tv_loginout;
	private MyCustomDialog logoutDia;

	private RelativeLayout rl_updata;
	private RelativeLayout rl_delete;

	/**
	 * Last parsed version-check reply; each successful getVersion response replaces it.
	 */
	private VersionCheck versionCheck;
	private UpdataDialog updateDia;
	/**
	 * Written on the download worker thread from the version's update URL.
	 */
	private String downloadPath;
	private TextView tv_setting_version;
	private TextView tv_setting_delet;
	private MyCustomDialog cleanData;
	/**
	 * Formatted size text from getCacheSize, shown in the row and quoted in the clear-cache
	 * dialog, so it is refreshed after deleting; null when sizing threw.
	 */
	private String cacheSize;

	private MyCustomDialog recommendEditDia;
	private MyCustomDialog recommendShowDia;
	private TextView tv_setting_recommendation;
	private LoadingDialog loading;
	/**
	 * Replaced on every click; it is only used to post the runnable that makes the view clickable
	 * again.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_settings);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("设置");
		back = (ImageView) findViewById(R.id.back);

		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_privacy = (RelativeLayout) findViewById(R.id.rl_privacy);
		rl_recommended = (RelativeLayout) findViewById(R.id.rl_recommended);
		rl_updata = (RelativeLayout) findViewById(R.id.rl_updata);
		rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
		tv_setting_version = (TextView) findViewById(R.id.tv_setting_version);
		tv_setting_delet = (TextView) findViewById(R.id.tv_setting_delet);
		tv_setting_recommendation = (TextView) findViewById(R.id.tv_setting_recommendation);
		tv_loginout = (TextView) findViewById(R.id.tv_loginout);

		// Defaults to false, so when nothing is stored yet the logout link stays hidden.
		Boolean isLogined = (Boolean) MySPUtils.get(this, "isLogined", false);
		if (!isLogined) {
			tv_loginout.setVisibility(View.GONE);
		} else {
			tv_loginout.setVisibility(View.VISIBLE);
		}
		// Concatenating with an empty string turns the stored value into text; it stays empty when
		// no code was saved.
		tv_setting_recommendation.setText(""
				+ MySPUtils.get(this, "recommended", ""));
		tv_setting_version.setText("当前版本" + getManifestVersionName());
		// Measured synchronously during onCreate, before any listener is set.
		cacheSize = getCacheSize();
		tv_setting_delet.setText(cacheSize);
		setListener();
		// 初始化loading框
		loading = new LoadingDialog(this);
	}

	/**
	 * 缓存界面大小
	 */
	private String getCacheSize() {
		// Sums the external hunpar/image_cache folder and the app's internal cache image_cache
		// folder, then formats the total; if anything throws, the result stays null and setText
		// shows empty text.
		String imageFileCache = null;
		try {

			long bigImage = DataCleanManager.getFolderSize(new File(Environment
					.getExternalStorageDirectory().getAbsoluteFile().getPath()
					+ "/hunpar/image_cache"));
			long smalImage = DataCleanManager.getFolderSize(new File(
					getApplicationContext().getCacheDir().getPath()
							+ "/image_cache"));
			imageFileCache = DataCleanManager.getFormatSize(bigImage
					+ smalImage);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageFileCache;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设置界面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onPageStart and onResume calls so Umeng can close the page and session
		// timing.
		MobclickAgent.onPageEnd("设置界面");
		MobclickAgent.onPause(this);
	}

	/**
	 * Registers this activity as the single listener for all seven views; onClick tells them apart
	 * by id.
	 */
	private void setListener() {
		back.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_privacy.setOnClickListener(this);
		rl_recommended.setOnClickListener(this);
		tv_loginout.setOnClickListener(this);
		rl_updata.setOnClickListener(this);
		rl_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// 防止重复点击，1秒后恢复可点击
		v.setClickable(false);
		// The posted runnable holds the view and restores it after 1000 ms, so a double tap inside
		// that window is ignored.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setClickable(true);
			}
		}, 1000);
		// Ids not listed fall to default and do nothing, though the view is still disabled for one
		// second.
		switch (v.getId()) {
		case R.id.rl_about:
			Intent intent_about = new Intent(ActivitySetting.this,
					ActivitySettingAbout.class);
			startActivity(intent_about);
			break;
		case R.id.rl_privacy:
			Intent intent_privacy = new Intent(ActivitySetting.this,
					ActivitySettingPrivacy.class);
			startActivity(intent_privacy);
			break;
		case R.id.rl_recommended:
			recommended();
			break;
		case R.id.rl_updata:
			upDate();

			break;
		case R.id.rl_delete:
			deleteFile();
			break;
		case R.id.tv_loginout:
			logout();
			break;

		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Turns auto-popup off so the listener decides what to show, and turns Wi-Fi-only off so the
	 * check also runs on mobile data.
	 */
	private void upDate() {
		loading.show();
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				LogUtil.i("qqq", updateStatus + "---------" + updateInfo
						+ "****");
				// Dismissed before the switch, so the spinner closes for every returned status,
				// including ones the switch does not list.
				loading.dismiss();
				switch (updateStatus) {
				case 0: // has update
					LogUtil.i("qqq", "s:" + updateInfo.updateLog);
					LogUtil.i("qqq", "b:" + updateInfo.hasUpdate);
					LogUtil.i("qqq", "x:" + updateInfo.delta);
					LogUtil.i("qqq", "d:" + updateInfo.display_ads);
					UmengUpdateAgent.showUpdateDialog(ActivitySetting.this,
							updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(ActivitySetting.this, "当前为最新版本",
							Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					// Even without Wi-Fi the update dialog is still shown, followed by a warning
					// toast.
					UmengUpdateAgent.showUpdateDialog(ActivitySetting.this,
							updateInfo);
					LogUtil.i("qqq", "没有WiFi");
					Toast.makeText(ActivitySetting.this, "请注意，没有wifi连接",
							Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(ActivitySetting.this, "链接超时请重试",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		// The listener is registered before this call so it receives the reply; update returns at
		// once and the result arrives later in onUpdateReturned.
		UmengUpdateAgent.update(this);
	}

	/**
	 * 清除图片缓存并刷新显示的缓存大小
	 */
	private void deleteFile() {
		// Built with a null listener, so the dialog only shows the size being cleared, which was
		// computed before deletion.
		cleanData = new MyCustomDialog(ActivitySetting.this,
				R.style.Dialog_unblack, "为您清除" + cacheSize + "缓存", "", "", false,
				false, false, null);
		cleanData.show();
		// Deletes the same two folders that getCacheSize measures, on the UI thread, right after
		// the dialog appears.
		DataCleanManager.deleteFolderFile(
				Environment.getExternalStorageDirectory().getAbsoluteFile()
						.getPath() + "/hunpar/image_cache", true);
		DataCleanManager.deleteFolderFile(getApplicationContext().getCacheDir()
				.getPath() + "/image_cache", true);

		// Measuring again after deletion keeps the row and the next dialog message in step with
		// what remains.
		cacheSize = getCacheSize();
		tv_setting_delet.setText(cacheSize);

	}

	/**
	 * Posts versionType 1 and the UMENG_CHANNEL manifest meta-data value as channelCode, then
	 * compares the returned version code with the installed one.
	 */
	private void getVersion() {
		try {

			RequestParams params = new RequestParams();
			params.put("versionType", "1");

			try {
				ApplicationInfo appInfo = this.getPackageManager()
						.getApplicationInfo(this.getPackageName(),
								PackageManager.GET_META_DATA);
				// If the meta-data or the key is missing, the exception escapes to the outer catch
				// and no request is sent.
				String msg = appInfo.metaData.get("UMENG_CHANNEL").toString();
				params.put("channelCode", msg);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			AsyncHttpClientUtil.getInstance().post(
					HttpConstants.GET_VERSIONTYPE_INFO,
					params, new TextHttpResponseHandler() {

						// The loading dialog is shown on start and dismissed on finish or cancel,
						// so it follows the request's life.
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
							MyToastUtils.showNetWorkAnomaly(ActivitySetting.this);
							LogUtil.i("获取版本信息", statusCode + "失败");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String response) {
							LogUtil.i("qqq", response);
							Gson gson = new Gson();
							versionCheck = gson.fromJson(response.toString(),
									VersionCheck.class);
							// Any result other than 0 shows the server's result message as a
							// toast.
							switch (versionCheck.getResult()) {
							// Codes are compared strictly: server 13 against installed 12 opens
							// the update dialog, while 12 against 12, or a null version, shows the
							// up-to-date toast.
							case 0:
								/*** 判断是否有最新版本 */
								if (versionCheck.getVersion() != null
										&& versionCheck.getVersion()
												.getVersionCode() > VersionUtil
												.getVersionCode(ActivitySetting.this)) {
									LogUtil.i("获取版本信息", versionCheck.getVersion()
											.getVersionName()
											+ "");
									/*** 更新UI并弹出提示升级的对话框 *** */
									showUpdataDialog(versionCheck);
								} else {
									/** 当前为最新版本 */
									Toast.makeText(getApplicationContext(),
											"当前为最新版本！", Toast.LENGTH_SHORT)
											.show();
								}
								break;
							default:
								MyToastUtils.showShort(ActivitySetting.this,
										versionCheck.getResultMeg());
								break;

							}

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the version's content text in bold through Html.fromHtml; confirming starts
	 * downLoadApk with the same VersionCheck, and declining only logs.
	 */
	private void showUpdataDialog(final VersionCheck versionCheck) {
		updateDia = new UpdataDialog(ActivitySetting.this,
				R.style.Dialog_unblack, Html.fromHtml("<b>"
						+ versionCheck.getVersion().getContent() + "</b>"),
				"更新", "不更新", new UpdataDialog.UpdataOnCustomDialogListener() {

					@Override
					public void doNegative() {
						LogUtil.i("qqq", "消失");
					}

					@Override
					public void doPositive() {
						downLoadApk(versionCheck);
					}
				});
		updateDia.show();
	}

	/**
	 * @Description: 从服务器下载新版本apk
	 */
	protected void downLoadApk(final VersionCheck versionCheck) {
		final ProgressDialog pd;

		pd = new ProgressDialog(ActivitySetting.this); // 进度条对话框
		// Not cancelable, so the user waits until the worker thread dismisses it.
		pd.setCancelable(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		// The download runs off the main thread; DownLoadManager is given the dialog so it can
		// report progress.
		new Thread() {
			@Override
			public void run() {
				try {
					downloadPath = versionCheck.getVersion().getUpdateUrl();
					File file = DownLoadManager.getFileFromServer(downloadPath,
							pd);
					// Waits three seconds after the download returns before checking the file.
					sleep(3000);
					// The installer is launched only for a non-null file whose package name and
					// signatures match this app's.
					if (file != null && isSignedLikeInstalledApp(file)) {
						installApk(file);
					}
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Reads the archive's signatures without installing it. Returns false when the archive can't
	 * be parsed, has no signatures, or names another package; otherwise it needs an exact,
	 * order-sensitive match with the installed package's signature array.
	 */
	private boolean isSignedLikeInstalledApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			// Any lookup failure counts as a mismatch, so the file is not installed.
			return false;
		}
	}

	/**
	 * Hands the file URI to the system package installer through a VIEW intent with the APK MIME
	 * type.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	private void logout() {
		// Only doPositive clears the session; cancelling just closes the dialog.
		logoutDia = new MyCustomDialog(ActivitySetting.this,
				R.style.Dialog_unblack, "是否退出登录", "确认", "取消",
				new MyCustomDialog.OnCustomDialogListener() {

					@Override
					public void doPositive() {
						// Clears every notification this app has posted before the account data is
						// overwritten.
						NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						mNotificationManager.cancelAll();
						// The login flag and profile keys are overwritten with empty defaults
						// rather than removed; the stored recommendation code is left untouched.
						MySPUtils.put(ActivitySetting.this, "isLogined", false);
						MySPUtils.put(ActivitySetting.this, "userId", "");
						MySPUtils.put(ActivitySetting.this, "gender", 0);
						MySPUtils.put(ActivitySetting.this, "mobile", "");
						MySPUtils.put(ActivitySetting.this, "marry", "");
						Intent logoutIntent = new Intent(
								ActivitySetting.this, ActivityLogin.class);
						// NEW_TASK with CLEAR_TASK empties the existing task, so Back cannot
						// return to this or any earlier logged-in screen.
						logoutIntent.setFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(logoutIntent);
						logoutDia.dismiss();
						// Runs after the login screen has been started, still using this
						// activity's context.
						pushAlias();

					}

					@Override
					public void doNegative() {
						logoutDia.dismiss();
					}

					@Override
					public void doHasEdit(String s) {

					}
				});
		logoutDia.show();
	}

	private void recommended() {
		// An empty stored code opens an editable dialog; otherwise a read-only dialog shows the
		// code with only a back button.
		String recommendCode = (String) MySPUtils.get(this, "recommended", "");
		if (recommendCode.length() == 0) {
			recommendEditDia = new MyCustomDialog(ActivitySetting.this,
					R.style.Dialog_unblack, "服务推荐码，输入后不可改", "确定", "返回", true,
					true, true, new MyCustomDialog.OnCustomDialogListener() {

						@Override
						public void doPositive() {

						}

						@Override
						public void doNegative() {
							recommendEditDia.dismiss();

						}

						@Override
						public void doHasEdit(String editText) {
							// Non-empty input is posted to the server, and the dialog stays open
							// until EditUserInfo's reply closes it.
							if (editText.length() != 0) {
								EditUserInfo(editText);
								
							} else {
								Toast.makeText(ActivitySetting.this, "请输入推荐码",
										Toast.LENGTH_SHORT).show();
							}

						}
					});
			recommendEditDia.show();
		} else {
			recommendShowDia = new MyCustomDialog(ActivitySetting.this,
					R.style.Dialog_unblack, "服务推荐码\n\n" + recommendCode, "", "返回", false,
					false, true, new MyCustomDialog.OnCustomDialogListener() {

						@Override
						public void doPositive() {

						}

						@Override
						public void doNegative() {
							recommendShowDia.dismiss();
						}

						@Override
						public void doHasEdit(String s) {

						}
					});
			recommendShowDia.show();
		}
	}

	private void pushAlias() {
		// Sets the push alias to a fixed value; the outcome is shown as a toast with the MQTT
		// reason code on failure, and failures that are not MqttException show nothing.
		SelreRixManager.setAlias(getApplicationContext(), "U_hunpar",
				new IMqttActionListener() {

					@Override
					public void onSuccess(IMqttToken asyncActionToken) {
						PushUtil.showToast("success",
								getApplicationContext());
					}

					@Override
					public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
						if (exception instanceof MqttException) {
							MqttException ex = (MqttException) exception;
							String msg = "setAlias failed with error code : "
									+ ex.getReasonCode();
							PushUtil.showToast(msg,
									getApplicationContext());
						}
					}
				});

		// After logout the push service is stopped if the user turned message receipt off; the
		// default of true leaves it running.
		boolean isReceiveMessage = (Boolean) MySPUtils.get(getApplication(),
				"isReceiveMessage", true);

		if (!isReceiveMessage) {
			SelreRixManager.stop(getApplicationContext());
		}
	}

	/**
	 * Posts the current userId with the entered text as channelCode; the reply decides whether the
	 * code is stored.
	 */
	private void EditUserInfo(final String channelCode) {
		RequestParams params = new RequestParams();
		String userId = (String) MySPUtils.get(this, "userId", "");
		params.put("userId", userId);
		params.put("channelCode", channelCode);

		AsyncHttpClientUtil.getInstance().post(
				HttpConstants.EDIT_USER_INFO, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A network failure is only logged, and the edit dialog stays open.
						LogUtil.i("channelcode", statusCode + "---");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String response) {
						LogUtil.i("channelcode", "response---" + response);
						Gson gson = new Gson();
						BaseModel baseModel = gson.fromJson(response.toString(),
								BaseModel.class);
						// An empty reply is only logged (above), like a network failure.
						if (baseModel == null) {
							return;
						}
						LogUtil.i("channelCode", baseModel.getResultMeg() + "");
						// Only one specific result message asks for re-entry and keeps the dialog
						// open; any other message is treated as accepted, so the code is stored,
						// shown and the dialog closed.
						if (baseModel != null
								&& "没有该渠道".equals(baseModel.getResultMeg())) {
							Toast.makeText(
									ActivitySetting.this,
									baseModel.getResultMeg() + ",请重新输入！",
									Toast.LENGTH_LONG).show();
						} else {
							MySPUtils.put(ActivitySetting.this,
									"recommended", channelCode);
							tv_setting_recommendation.setText(channelCode);
							recommendEditDia.dismiss();
							Toast.makeText(ActivitySetting.this,
									baseModel.getResultMeg() + "",
									Toast.LENGTH_LONG).show();
						}

					}
				});
	}

	/**
	 * Returns the manifest versionName, or null if the package lookup fails.
	 */
	private String getManifestVersionName() {
		String vName = null;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			vName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vName;
	}

}
