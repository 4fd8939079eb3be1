/*
 * Lets a signed-in user browse wedding planners city by city and pick one, with a pulsing advert
 * image and a pop-up bottom menu. onCreate calls getCityList; when it succeeds it finds the stored
 * city's index, calls loadData for that city, and loadData then calls initPagers to build one
 * FragmentMgr page per planner. cityList, cityNum and keeperList are shared by all of these steps,
 * and the pager's current item is used as an index into keeperList. The advert loads at the same
 * time, and a Timer drives its heartbeat animation through a main-thread Handler.
 */
package com.solrevo.hunpar.ui.mgr.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.CityAdapter;
import com.solrevo.hunpar.adapter.MyFragmentPagerAdapter;
import com.solrevo.hunpar.bean.CityInfo;
import com.solrevo.hunpar.bean.CityInfoList;
import com.solrevo.hunpar.bean.model.AdvertInfo;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.GAdvertInfo;
import com.solrevo.hunpar.bean.model.KeeperInfo;
import com.solrevo.hunpar.bean.model.KeeperInfoList;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog.OnCustomDialogListener;
import com.solrevo.hunpar.ui.ActivityAdvert;
import com.solrevo.hunpar.ui.ActivityCompleteInfo;
import com.solrevo.hunpar.ui.ActivityLogin;
import com.solrevo.hunpar.ui.base.BaseFragmentActivity;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentMgr;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MyDensityUtils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class ActivityMgrList extends BaseFragmentActivity implements OnClickListener{
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it refers to an instance only while that
	 * instance is alive.
	 */
	public static BaseFragmentActivity mainListActivity = null;
	@ViewInject(R.id.ibtn_selectMgr)
	private Button ibtn_selectMgr;
	private ImageButton ibtn_menu;
	private ImageButton  ibtn_discovery;
	private ImageButton ibtn_invitation;
	private ImageButton ibtn_personalCenter;

	private TextView titleText;
	@ViewInject(R.id.back)
	private ImageView back;
	private ImageView rightImg;
	private ImageView hintImage;
	private TextView hintText;
	private View hint;
	private List<CityInfo> cityList;
	private List<KeeperInfo> keeperList;
	private MyFragmentPagerAdapter<FragmentMgr> adapter;
	private LinearLayout ll_tools;

	@ViewInject(R.id.ibtn_goodGift)
	private ImageButton ibtn_goodGift;
	/**
	 * Static double-back-to-exit flag: exit() sets it, and the delayed message to mHandler clears
	 * it again 2000 ms later.
	 */
	private static boolean isExit = false;
	private LoadingDialog loading;
	
	//再次按返回键退出的计时消息
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			isExit = false;
			return false;
		}
	});
	private SimpleDraweeView advertImg;
	private SimpleDraweeView guideImg;
	
	
	//心动动画
	Timer heartTimer = new Timer();
	/**
	 * Runs on the Timer's background thread, so it only posts what=1 and leaves the view animation
	 * to heartHandler on the main thread.
	 */
	TimerTask heartTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			heartHandler.sendMessage(message);
		}
	};
	
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * activity, which is the main thread; it runs only the what=1 pulses sent by heartTask.
	 */
	Handler heartHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				playHeartbeatAnimation();
			}
			super.handleMessage(msg);
		}
	};
	private PopupWindow popupWindow;
	@ViewInject(R.id.address_text)
	private TextView addressText;
	
	@ViewInject(R.id.vp_aMgrList_mgrPager)
	private ViewPager mPagers;
	@ViewInject(R.id.mgr_dyn_btn)
	private View dynamicBtn;
	@ViewInject(R.id.title_address)
	private View titleAddress;
	/**
	 * Index into cityList of the selected city. It starts at 0, so the first city is used when the
	 * stored city id matches none of the downloaded ids.
	 */
	private int cityNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mgrlist);
		// Fills the @ViewInject fields, so it must come after setContentView and before
		// initWidgets, which already uses back, dynamicBtn and titleAddress.
		ViewUtils.inject(this);
		mainListActivity = this;
		// initWidgets assigns ibtn_menu and the other bottom buttons that setListener needs;
		// swapping these two calls would leave those fields null.
		initWidgets();
		setListener();
		//获取城市列表
		getCityList();
		//获取广告信息
		getAdvertInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选规划师");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选规划师");
		MobclickAgent.onPause(this);
		 
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainListActivity =null;
		// Stops heartTask from posting further pulses once the screen is gone.
		heartTimer.cancel();
		loading.dismiss();
		
	}

	/**
	 * Requests planners for cityList[cityNum]. The loading dialog is shown from onStart and hidden
	 * from onFinish or onCancel. A failure shows the network hint, which retries after one second
	 * when tapped.
	 */
	private void loadData() {
		
		//城市列表为空时不查询
		if(cityList==null||cityList.size()==0){
			return;
		}
		
		//查询规划师列表
		RequestParams params = new RequestParams();
		params.put("cityId", cityList.get(cityNum).getCityId());
		AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_KEEPER_LIST, params, new TextHttpResponseHandler() {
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
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				hint.setVisibility(View.VISIBLE);
				hint.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						loading.show();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								loadData();
								// The retry also reloads the advert, because the hint covers both
								// requests.
								getAdvertInfo();
							}
						}, 1000);
					}
				});
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				LogUtil.d("qqq", "GET_KEEPER_LIST:" + responseString);
				hint.setVisibility(View.GONE);
				// On a non-zero result the list is left empty and is not replaced, so confirmMgr
				// and the dynamic button find no planner until a later success.
				if(keeperList!=null&&keeperList.size()>0){
					keeperList.clear();
				}
				Gson gson = new Gson();
				KeeperInfoList myKeeper = gson.fromJson(responseString, KeeperInfoList.class);
				switch (myKeeper.getResult()) {
				case 0: // 成功
					keeperList = myKeeper.getKeeperList();
					//初始化viewpager
					initPagers();
					break;
				default:
					MyToastUtils.showShort(ActivityMgrList.this, myKeeper.getResultMeg());
					break;
				}
			}
		});
	}
	
	//查询城市列表
	private void getCityList() {
		
		//从本地获得当前城市ID
		
		int cityId = (int) MySPUtils.get(ActivityMgrList.this, "cityId", 0);
		
		// cityId is read from preferences before the request, under key "cityId" with default 0.
		// The match after the response therefore uses the value stored when the call was made.
		AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_CITY_LIST, new TextHttpResponseHandler() {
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
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				hint.setVisibility(View.VISIBLE);
				hint.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						loading.show();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Tapping the hint restarts the whole chain, because loadData
								// cannot run until a city list has arrived.
								getCityList();
								getAdvertInfo();
							}
						}, 1000);
					}
				});
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				LogUtil.d("qqq", "GET_CITY_LIST:" + responseString);
				hint.setVisibility(View.GONE);
				if(cityList!=null&&cityList.size()>0){
					cityList.clear();
				}
				Gson gson = new Gson();
				CityInfoList cityInfoList = gson.fromJson(responseString, CityInfoList.class);
				switch (cityInfoList.getResult()) {
				case 0: // 成功
					cityList = cityInfoList.getCityList();
					// The last match wins. If nothing matches, cityNum keeps its earlier value.
					// Example: stored id 12 and ids [3, 12, 7] give cityNum = 1.
					for(int i=0;i<cityList.size();i++){
						if(cityId==cityList.get(i).getCityId()){
							cityNum = i;
						}
					}
					// Chained here so that planners are requested only after a city list exists.
					loadData();
					break;
				default:
					MyToastUtils.showShort(ActivityMgrList.this, cityInfoList.getResultMeg());
					break;
				}
			}
		});
	}

	/**
	 * 初始化pager的
	 */
	private void initPagers() {

		// Needs a non-empty cityList and a set keeperList; it is only called from loadData's
		// success branch, which guarantees both. The address click is enabled only here, so the
		// city pop-up cannot open before cities have loaded.
		addressText.setText(cityList.get(cityNum).getCityName());
		titleAddress.setOnClickListener(this);
		
		
		// The previous adapter is asked to drop its fragments before the shared mgr_fragments list
		// is cleared, so pages from the last city are not shown with the new one.
		if (adapter != null) {
			adapter.removeAll();
		}
		mgr_fragments.clear();

		for (KeeperInfo keeper : keeperList) {
			FragmentMgr fragmentMgr = new FragmentMgr(keeper);
			mgr_fragments.add(fragmentMgr);
		}
		// A new adapter wraps the same mgr_fragments list each time; page i holds keeperList[i]
		// because both are filled in the same order.
		adapter = new MyFragmentPagerAdapter<FragmentMgr>(getSupportFragmentManager(), mgr_fragments);
		mPagers.setAdapter(adapter);
		// Goes back to the first planner whenever the list is rebuilt, so the current item stays a
		// valid index into the new keeperList.
		mPagers.setCurrentItem(0);
	}
	
	private List<FragmentMgr> mgr_fragments = new ArrayList<FragmentMgr>();

	private void setListener() {
		ibtn_selectMgr.setOnClickListener(this);

		ibtn_menu.setOnClickListener(this);

		ibtn_discovery.setOnClickListener(this);
		ibtn_invitation.setOnClickListener(this);
		ibtn_personalCenter.setOnClickListener(this);
		ibtn_goodGift.setOnClickListener(this);
	}

	private void initWidgets() {
		
		View toolView = findViewById(R.id.bottom_tools);
		
		guideImg = (SimpleDraweeView) findViewById(R.id.guide_choose_mgr);
		advertImg = (SimpleDraweeView) findViewById(R.id.advert_img);
		// The guide overlay shows until its first tap, which stores false under this key in
		// onClick.
		Boolean isFirstChoose = (Boolean) MySPUtils.get(ActivityMgrList.this, "guide_first_choose", true);
		if(isFirstChoose){
			guideImg.setVisibility(View.VISIBLE);
			// Builds a res: URI whose path is the drawable id, so Fresco loads the guide image
			// from local resources.
			Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.guide_choose_mgr)).build();
			guideImg.setImageURI(uri);
			guideImg.setOnClickListener(this);
		}
		//网路异常提示
		hint = findViewById(R.id.hint);
		hintImage = (ImageView) findViewById(R.id.hint_img);
		hintText = (TextView) findViewById(R.id.hint_text);
		hintImage.setImageResource(R.drawable.network);
		hintText.setText("网络异常,点击重新加载!");
		
		titleText = (TextView) findViewById(R.id.tv_title);
		
		titleText.setText("选择婚礼规划师");
		back.setVisibility(View.GONE);
		dynamicBtn.setVisibility(View.VISIBLE);
		dynamicBtn.setOnClickListener(this);
		titleAddress.setVisibility(View.VISIBLE);

		// ll_tools is the collapsible bottom menu that showAnimation opens and HideTimer closes.
		ll_tools = (LinearLayout) findViewById(R.id.bottom_tools).findViewById(R.id.ll_tools);
		ibtn_menu = (ImageButton)toolView.findViewById(R.id.ibtn_app_menu);
		
		
		// Once confirmMgr has stored hasMgr, the select button stays disabled on later visits.
		Boolean hasMgr = (Boolean)MySPUtils.get(ActivityMgrList.this, "hasMgr", false);
		if(hasMgr){
			ibtn_selectMgr.setEnabled(false);
		}
		ibtn_discovery = (ImageButton)toolView.findViewById(R.id.ibtn_app_menu_discovery);
		ibtn_personalCenter = (ImageButton)toolView.findViewById(R.id.ibtn_app_menu_personalCenter);
		ibtn_invitation = (ImageButton)toolView.findViewById(R.id.ibtn_app_menu_invitation);
		
		rightImg = (ImageView) findViewById(R.id.right_img);
		
		loading = new LoadingDialog(ActivityMgrList.this);
		
		advertImg.setOnClickListener(this);
		
		// The first pulse comes after 1000 ms and then one every 2000 ms; each pulse lasts 200 +
		// 600 = 800 ms, so it ends before the next one starts.
		heartTimer.schedule(heartTask, 1000, 2000);
		
	}
	
	//心动动画
		private void playHeartbeatAnimation() {
	    // Scales the advert to 1.2x around its centre and fades it to 0.9 alpha over 200 ms.
	    // fillAfter holds that state until the end listener starts a 600 ms return to normal size,
	    // which does not hold its end state.
	    AnimationSet set = new AnimationSet(true);
	    ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
	    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.9f);
	    set.addAnimation(scaleAnimation);
	    set.addAnimation(alphaAnimation);
	    set.setDuration(200);
	    set.setInterpolator(new AccelerateInterpolator());
	    set.setFillAfter(true);
	    set.setAnimationListener(new AnimationListener() {
	      @Override
	      public void onAnimationStart(Animation animation) {
	      }

	      @Override
	      public void onAnimationRepeat(Animation animation) {
	      }

	      @Override
	      public void onAnimationEnd(Animation animation) {
	        AnimationSet set = new AnimationSet(true);
	        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
	        AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f, 1.0f);
	        set.addAnimation(scaleAnimation);
	        set.addAnimation(alphaAnimation);
	        set.setDuration(600);
	        set.setInterpolator(new DecelerateInterpolator());
	        set.setFillAfter(false);
	        advertImg.startAnimation(set);
	      }
	    });
	    advertImg.startAnimation(set);
	  }

	
	
	
	private String advertUrl;
	/**
	 * 获取广告信息
	 */
	private void getAdvertInfo() {
		
		// Failures are ignored, so the advert simply stays as it was laid out; nothing else
		// depends on this request.
		AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_ADVERT, new TextHttpResponseHandler() {
			@Override
			public void onCancel() {
				super.onCancel();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Gson gson = new Gson();
				GAdvertInfo gAdvertInfo = gson.fromJson(responseString, GAdvertInfo.class);
				AdvertInfo info = gAdvertInfo.getSysadvert();
				
				// Only result 0 updates the advert. The image loads only for a non-blank URL, but
				// the view is shown and the skip URL saved even when the URL is blank.
				switch (gAdvertInfo.getResult()) {
				case 0: // 成功
					
					if(StringUtils.isNotBlank(info.getImgUrl())){
						ImageRequest request = ConfigConstants.getBigImageRequest(ActivityMgrList.this, info.getImgUrl(),4);
				        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
				        advertImg.setController(controller);
					}
					// Kept so that a tap on the advert can pass it to ActivityAdvert.
					advertUrl = info.getSkipUrl();
						
					advertImg.setVisibility(View.VISIBLE);
					
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * 确认选择当前规划师
	 */
	private void confirmMgr(){
		// Sends the user id (default empty), the planner on the current page and the selected
		// city. The keeper and city parameters are left out when their list is empty.
		final RequestParams params = new RequestParams();
		String userId = (String) MySPUtils.get(ActivityMgrList.this, "userId", "");
		params.put("userId", userId);
		if(keeperList!=null&&keeperList.size()>0){
			params.put("keeperId", keeperList.get(mPagers.getCurrentItem()).getKeeperId());
		}
		if(cityList!=null&&cityList.size()>0){
			params.put("cityId", cityList.get(cityNum).getCityId());
		}
		
		AsyncHttpClientUtil.getInstance().post(HttpConstants.EDIT_USER_INFO, params, new TextHttpResponseHandler() {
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
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				MyToastUtils.showNetWorkAnomaly(ActivityMgrList.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				LogUtil.d("qqq", "EDIT_USER_INFO:" + responseString);
				Gson gson = new Gson();
				BaseModel bm = gson.fromJson(responseString, BaseModel.class);
				switch (bm.getResult()) {
				case 0: // 成功
					// hasMgr later disables the select button, and keeperId is stored as a string
					// built from the page showing when the response arrives.
					MySPUtils.put(ActivityMgrList.this, "hasMgr", true);
					MySPUtils.put(ActivityMgrList.this, "keeperId", keeperList.get(mPagers.getCurrentItem()).getKeeperId()+"");
					Intent toCompleteInfo = new Intent(ActivityMgrList.this,ActivityCompleteInfo.class);
					toCompleteInfo.putExtra("isfirst", true);
					
					startActivity(toCompleteInfo);
					//关闭当前页面
					finish();
				break;
				case -1: //重新加载规划师列表
					// A -1 result refreshes the planner list and also shows the server's message.
					loadData();
					MyToastUtils.showShort(ActivityMgrList.this, bm.getResultMeg());
					break;
				default:
					MyToastUtils.showShort(ActivityMgrList.this, bm.getResultMeg());
					break;
				}
			}
		});
	}


	/**
	 * 显示底部菜单动画
	 */
	private void showAnimation() {
		// The container is made visible first and then given a layout animation. Each child fades
		// in and slides up by its own height over 100 ms, each starting half a duration after the
		// previous one, last child first.
		ll_tools.setVisibility(View.VISIBLE);
		AnimationSet as = new AnimationSet(false);
		Animation mShowAction = new AlphaAnimation(0.0f, 1.0f);
		// 动画执行时间
		mShowAction.setDuration(100);
		as.addAnimation(mShowAction);
		Animation mShowAction1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
		// 动画执行时间
		mShowAction1.setDuration(100);
		as.addAnimation(mShowAction1);
		LayoutAnimationController lac = new LayoutAnimationController(as, 0.5f);
		lac.setOrder(LayoutAnimationController.ORDER_REVERSE);
		ll_tools.setLayoutAnimation(lac);

		// The menu button's background shows the open state until HideTimer's onFinish restores
		// it.
		ibtn_menu.setBackgroundResource(R.drawable.tools_vertical);
	}
	
	
	//隐藏菜单的
	
	 class HideTimer extends CountDownTimer {
		public HideTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onTick(long millisUntilFinished) {
			AlphaAnimation mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
			mHiddenAction.setDuration(500);
			ll_tools.startAnimation(mHiddenAction);
		}

		public void onFinish() {
			ibtn_menu.setBackgroundResource(R.drawable.tools);
			ll_tools.setVisibility(View.GONE);
		}
	}


	/**
	 * Any touch-down while the menu is visible starts hiding it; the event is still passed on, so
	 * the touched view gets it as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (ll_tools.isShown()) {
				new HideTimer(300, 300).start();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Needs a loaded cityList, which is guaranteed because titleAddress only gets its click
	 * listener in initPagers.
	 */
	private void getCityPop() {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.city_popupwindow, null);
		contentView.setBackgroundColor(Color.WHITE);
		popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		// Setting a background drawable lets the focusable popup close on an outside touch.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		ListView listView = (ListView) contentView.findViewById(R.id.city_list);
		
		final CityAdapter cityAdapter = new CityAdapter(this, cityList,cityList.get(cityNum).getCityId());
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Choosing the city that is already checked only closes the popup; a different
				// city updates cityNum, persists the id so the next getCityList restores it, and
				// reloads planners.
				if(cityAdapter.getCheckedCityId()!= cityList.get(position).getCityId()){
					cityNum = position;
					//设置选中的城市
					cityAdapter.setCheckedCityId(cityList.get(cityNum).getCityId());
					
					MySPUtils.put(ActivityMgrList.this, "cityId", cityList.get(cityNum).getCityId());
					loadData();
				}
				popupWindow.dismiss();
			}
		});
		listView.setAdapter(cityAdapter);
		popupWindow.setFocusable(true);
		// Drops below the address view, shifted right by 10 dp.
		popupWindow.showAsDropDown(titleAddress, MyDensityUtils.dp2px(this, 10), 0);
		
	}



	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// advertUrl holds whatever skip URL getAdvertInfo last saved.
		case R.id.advert_img:
			
			Intent advertIntent = new Intent();
			advertIntent.putExtra("url", advertUrl);
			advertIntent.setClass(this, ActivityAdvert.class);
			startActivity(advertIntent);
			break;
		case R.id.title_address:
			getCityPop();
			break;
		case R.id.ibtn_selectMgr:
			// 选择规划师
			Boolean isLoggined = (Boolean)MySPUtils.get(this, "isLogined", false);
			if(isLoggined){
				dialog = new MyCustomDialog(this,
						R.style.Dialog_unblack,
						"世界这么大，您能选我，实属缘分，我将竭尽全力为您规划一场高大上的婚礼", "是",
						"否",new OnCustomDialogListener() {
							// The listener dismisses through the dialog field, which is why it is
							// stored on the activity and not in a local variable.
							@Override public void doPositive() {
								confirmMgr();
								dialog.dismiss();
							}
							@Override
							public void doNegative() {
								dialog.dismiss();
							}
							@Override
							public void doHasEdit(String str) {
							}
						});
				dialog.show();
			}else{
				dialog = new MyCustomDialog(this,
						R.style.Dialog_unblack,
						"非常抱歉，不验证手机恐怕不能再深入了呃", "登录",
						"取消",false,true,true,new OnCustomDialogListener() {
							@Override public void doPositive() {
								startActivity(new Intent(ActivityMgrList.this,ActivityLogin.class));
								dialog.dismiss();
							}
							@Override
							public void doNegative() {
								dialog.dismiss();
							}
							@Override
							public void doHasEdit(String str) {
							}
						});
				dialog.show();
			}
			break;
		case R.id.ibtn_goodGift:
			Intent toSendGoodGift = new Intent(this,ActivityGoodGift.class);
			startActivity(toSendGoodGift);
			break;
		case R.id.guide_choose_mgr:
			// Stored as false so the guide never shows again.
			MySPUtils.put(ActivityMgrList.this, "guide_first_choose", false);
			guideImg.setVisibility(View.GONE);
			break;
						
		case R.id.ibtn_app_menu_discovery:

			Intent toDiscovery = new Intent(this,
					ActivityMain.class);
			toDiscovery.putExtra(MyConstants.DESTINATION,
					MyConstants.DISCOVERY);
			startActivity(toDiscovery);
			break;
		case R.id.ibtn_app_menu_invitation:
			Intent toInvitation = new Intent(this,
					ActivityMain.class);
			toInvitation.putExtra(MyConstants.DESTINATION,
					MyConstants.INVITATION);
			startActivity(toInvitation);
			break;
		case R.id.ibtn_app_menu_personalCenter:
			Intent toPersonalCenter = new Intent(this,
					ActivityMain.class);
			toPersonalCenter.putExtra(MyConstants.DESTINATION,
					MyConstants.PERSONAL_CENTER);
			startActivity(toPersonalCenter);
			break;
		case R.id.ibtn_app_menu:

			// The same button toggles the menu: it starts hiding when the menu is visible and
			// opens it otherwise.
			if (ll_tools.isShown()) {
				new HideTimer(300, 300).start();
			} else {
				showAnimation();
			}
			break;
		case R.id.mgr_dyn_btn:
			 intent = new Intent();
			// The details screen gets the planner on the current page; nothing happens while the
			// list is empty.
			if(keeperList!=null&&keeperList.size()>0){
				KeeperInfo keeper = keeperList.get(mPagers.getCurrentItem());
				intent.putExtra("info", keeper);
				intent.setClass(this, ActivityDynamic.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private MyCustomDialog dialog; 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is consumed here, so this screen never closes through the normal back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		// A second press within 2000 ms quits. Example: a press at t=0 arms the flag, and a press
		// at t=1500 finishes; a press at t=2500 only arms it again.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			// Ends the whole process, not just this activity.
			System.exit(0);
		}
	}

}
