/*
 * Splash screen that plays a slow zoom on the background image and, when that animation ends,
 * decides where the app goes next. With a network connection it first runs the online-config
 * update check in upDate. In silent mode, or when no mode is configured, it moves on at once; in
 * forced mode it waits for the update SDK's callbacks. Without a connection it moves on directly.
 * dispatchPage reads the first-install and login flags from shared preferences, opens the guide,
 * login or main page, and finishes this page in every branch. For logged-in users pushAlias binds
 * the push alias and stops push if the user opted out.
 */
package com.solrevo.hunpar.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.VersionCheck;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.utils.CheckNetUtil;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.PushUtil;
import com.solrevo.hunpar.utils.UpdateManager;
import com.solrevo.hunpar.utils.VersionUtil;
import com.solrevo.hunpar.utils.app.MyApplication;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import io.selrerix.android.manager.SelreRixManager;

import java.util.Arrays;

import org.apache.http.Header;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 *这个是分发界面，就是程序启动界面，启动页。
 * @类功能:分发
 */
public class ActivityDispatchPage extends BaseActivity {
	private ImageView splashImg;
	private ImageView splashBack;
	private TextView splashText;
	//动画持续时间
	private static final int ANIM_START_TIME = 3000;
	//动画播放前的延迟时间
	private static final int ANIM_OFFSET_TIME = 1000;
	/**
	 * Built in onCreate; its end callback is what starts the move to the next page.
	 */
	private ScaleAnimation animation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dispatcher);
		
		splashImg = (ImageView) findViewById(R.id.splash_logo);
		splashText = (TextView) findViewById(R.id.splash_text);
		splashBack = (ImageView) findViewById(R.id.splash_back);
		//参数1.2分别x和y轴的开始伸缩比率，3.4分别是x，y轴的结束伸缩比率，5.6是x,y伸缩点所在的位置。
		animation = new ScaleAnimation(1.0f, 1.1f,1.0f,1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
		//持续时间
		animation.setDuration(ANIM_START_TIME);
		//播放前的延迟时间
		animation.setStartOffset(ANIM_OFFSET_TIME);
		//定义动画完成后时候停在动画播放之后的状态
		animation.setFillAfter(true);
		//设置动画监听器
		animation.setAnimationListener(new Animation.AnimationListener()
		{
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
    //动画结束时，立即跳转页面
            @Override
            public void onAnimationEnd(Animation animation)
            {
            	//如果当前有网，就做更新处理
            	if (CheckNetUtil.isNetworkConnected(ActivityDispatchPage.this))
				{
            		LogUtil.i("aaa","有网更新");
					upDate();
				} else
				{
					//没网直接跳转
					LogUtil.i("aaa","没网进入");
					dispatchPage();
				}
            }
        });
      //给层设置动画
		splashBack.setAnimation(animation);
	}

	/**
	 * 更新，
	 */
	private void upDate()
	{
//判断友盟配置参数，mode=F强制更新，其他为静默更新；没有配置则直接跳转自己的页面
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		String upgrade_mode = MobclickAgent.getConfigParams(ActivityDispatchPage.this, "upgrade_mode");
        if(TextUtils.isEmpty(upgrade_mode)){//如果没有模式，则直接跳转自己的业务逻辑
        	dispatchPage();
        }else{
        	// Wrapping the list in commas lets each entry, the first and last included, be
        	// searched for as a whole ",entry,", so code 1 does not match entry 10. For example,
        	// config "0,5F" becomes ",0,5F,,". Version 5 misses ",5," but finds ",5F," and gets
        	// "F"; version 0 finds ",0," and gets ""; version 7 matches nothing and gets "".
        	upgrade_mode=","+upgrade_mode+",,";
        	// Appending an empty string turns the code into text, whatever its type, so it can be
        	// searched for inside the config string.
        	String versionCode = ((MyApplication)getApplication()).getVersionCode()+"";
        	//"0", "1", "2",或"0F", "5F", "10F"强制
        	Arrays.asList(upgrade_mode);
        	//判断当前模式N或者F
        	if(upgrade_mode.contains(","+versionCode+",")){
        		// Only this version's own entry decides: ",code," without F is the silent update.
        		upgrade_mode="";
        	}else{
        		// ",codeF," is the forced update; a version that is not listed is updated silently.
        		upgrade_mode=upgrade_mode.contains(","+versionCode+"F,")?"F":"";
        	}
        	LogUtil.i("aaa", upgrade_mode+"__________upgrade_mode");
        	
        	// The listener is registered before any update call, so it is in place when the check
        	// reports back. On the silent path dispatchPage has already run and finished the page,
        	// so isFinishing() keeps the listener from dispatching a second time.
        	UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
    			
    			@Override
    			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
    				// No newer version (1) or a failed check: no dialog comes, so go on (once).
    				if (updateStatus != 0 && !isFinishing()) {
    					dispatchPage();
    				}
    			}
    		});
        	
        	
        	
			// Only "F" or "" can reach this point, so this is a plain choice between forced and
			// silent handling.
			if(upgrade_mode.contains("F")){
				LogUtil.i("aaa", "强制更新");
				//强制更新，ok取消应该为退出功能。
	            	// 设置非 wifi下也可以下载
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.update(ActivityDispatchPage.this);
				UmengUpdateAgent.forceUpdate(ActivityDispatchPage.this);
				// Every dialog button finishes this page, so on the forced path dispatchPage runs
				// only from the update listener, when no update is found.
				UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
					
					@Override
					public void onClick(int status) {
						switch (status) {
                        // The status value changes only the log text; both branches end the same
                        // way.
                        case 5:
                        	LogUtil.i("qqq", "force update");
                        	//点击立即更新，退出
                        	finish();
                            break;
                        default:
                        	LogUtil.i("qqq", "exit");
                        	//点击否，退出
                        	finish();
                            break;
						}
					}
				});
	        }else{
	        	LogUtil.i("aaa", "静默更新");
				UmengUpdateAgent.silentUpdate(ActivityDispatchPage.this);
	            // Silent mode does not wait for the check's result; the user moves on straight
	            // away.
	            dispatchPage();
		}
        	LogUtil.i("qqq", upgrade_mode+"************");
        }
	}
	/**
	 *获取版本信息 
	 */
	private void getVersionInfo()
	{
		//参数
		RequestParams params = new RequestParams();
		params.put("versionType", "1");// 客户端类型 1：android 2：ios
		//取友盟渠道号。
		try {
			// The channel is read from the manifest meta-data key UMENG_CHANNEL; if the package
			// lookup throws, the request goes out without channelCode.
			ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			Object msg = info.metaData.get("UMENG_CHANNEL");
			params.put("channelCode", msg.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//请求地址
		String requestUrl = HttpConstants.GET_VERSIONTYPE_INFO;
		// Each handled outcome ends in dispatchPage. A failure or a non-zero result dispatches
		// directly. Result 0 dispatches either directly or after the update notice, through the
		// StartAnimListener.
		AsyncHttpClientUtil.getInstance().post(requestUrl, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onCancel() {
						super.onCancel();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						//更新失败就忽略。
						dispatchPage();
						
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						LogUtil.d("qqq", "GET_VERSIONTYPE_INFO" + response);
						//如果当前不是最新版本就提示更新，更新提示结束后回调startAnim方法。
						Gson gson = new Gson();
						VersionCheck check = gson.fromJson(response.toString(), VersionCheck.class);
						switch (check.getResult())
						{
						
						case 0:
							// versionCode versionName content updateUrl isUpdate
							UpdateManager mUpdateManager = new UpdateManager(ActivityDispatchPage.this);
							mUpdateManager.setUrl(check.getVersion().getUpdateUrl());
							mUpdateManager.setDescription(check.getVersion().getContent());
							// showNoticeDialog receives the server's versionCode, the installed
							// versionCode, the forced flag and the version name. Its boolean
							// return alone decides whether dispatch waits.
							boolean hasNew = mUpdateManager.showNoticeDialog(
									check.getVersion().getVersionCode(),
									VersionUtil.getVersionCode(ActivityDispatchPage.this),
									check.getVersion().getIsUpdate(),
									check.getVersion().getVersionName());
							//有新版本时等更新提示结束再跳转，否则直接跳转。
							if (hasNew)
							{
								// dispatchPage is held back until UpdateManager calls startAnim,
								// so this page stays open while the notice is on screen.
								mUpdateManager.setAnimLitener(new UpdateManager.StartAnimListener()
								{

									@Override
									public void startAnim()
									{
                                   // 跳转
										dispatchPage();
										
									} 
								});
							}else{
								dispatchPage();
							}

							break;
						default:
							dispatchPage();
							break;
						}
					}
				});
	}
	/**
	 * 判断
	 * @Description: 跳转页面
	 */
	private void dispatchPage()
	{
		// With the defaults, a fresh install with no stored flags goes to the guide, and a
		// returning user without the login flag goes to login.
		boolean isFirstInstall = (boolean) MySPUtils.get(this, "isFirstInstall", true);
		boolean isLogined = (boolean) MySPUtils.get(this, "isLogined", false);
		//判断(1)是否第一次登陆(2)是否登录(3)绑定推送别名
		
		if (isFirstInstall)
		{
			// The flag is cleared before leaving, so only the very first dispatch shows the guide;
			// later launches go straight to the login check.
			MySPUtils.put(getApplicationContext(), "isFirstInstall", false);
			// 如果第一次打开则跳转到欢迎引导页面
			Intent toWelcome = new Intent();
			toWelcome.putExtra("comeFrom", true);
			toWelcome.setClass(this, ActivityGuide.class);
			startActivity(toWelcome);
			finish();
			overridePendingTransition(R.anim.activity_in_anim,
					R.anim.activity_out_anim);
		} else
		{
			if (!isLogined)
			{// 如果没有登录则跳转到登录页面

				Intent toLogin = new Intent();
				toLogin.setClass(this, ActivityLogin.class);
				startActivity(toLogin);
				finish();
			} else
			{
				//通过userid注册自定义别名，
				//通过自定义别名进行推送。
				String userId = (String) MySPUtils.get(getApplication(), "userId", "");
				if (userId != null)
				{
					// The alias is requested before the main page starts; its result arrives later
					// as a toast, possibly after this page has finished.
					pushAlias(userId);
				}
				Intent toMyMgr = new Intent(this,ActivityMain.class);
				startActivity(toMyMgr);
				finish();
				overridePendingTransition(R.anim.activity_in_anim,R.anim.activity_out_anim);
			}
		}
	}
	/**
	 * 设置别名，把userId转换成别名。
	 * 
	 * @param userId
	 */

	private void pushAlias(String userId)
	{
			//别名方式推送，发布。
			SelreRixManager.setAlias(getApplicationContext(), "U_" + userId, new IMqttActionListener(){
				
				@Override
				public void onSuccess(IMqttToken asyncActionToken) {
					PushUtil.showToast("success",getApplicationContext());
				}
				
				@Override
				public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
					// Only MqttException failures show a toast with the reason code; any other
					// Throwable passes silently.
					if (exception instanceof MqttException)  
		            {  
		                MqttException ex = (MqttException) exception;  
		                String msg = "setAlias failed with error code : " + ex.getReasonCode(); 
						PushUtil.showToast(msg,getApplicationContext());
		            }  
				}
			});

		//用户是否选择接收推送
		
		boolean isReceiveMessage = (Boolean) MySPUtils.get(getApplication(), "isReceiveMessage", true);
		
		LogUtil.i("分发界面绑定别名", isReceiveMessage+"用户别名U"+userId);
			
			//如果不接收推送，关闭推送功能。
			if (!isReceiveMessage)
			{
				// This runs right after setAlias is issued, without waiting for its callback. The
				// default of true keeps push on unless the user turned it off.
				SelreRixManager.stop(getApplicationContext());
			}
		
	}
}
