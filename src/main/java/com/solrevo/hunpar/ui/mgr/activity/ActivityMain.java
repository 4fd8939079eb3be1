/*
 * Hosts the main screen, where a bottom bar of four tabs swaps one fragment at a time into
 * fl_aMain_container. btnIndex (1 main, 2 discovery, 3 tools, 4 personal center) records the
 * highlighted tab, so repeat taps skip the swap and a recreated screen restores it. An intent
 * delivered to the running activity can jump to a tab through its destination extra. A push
 * callback (refresh) shows a dialog that reloads the main fragment, and onResume also reloads it
 * when PushUtil.isMerchantNotify is set. Touches fade out an overlay tools panel, and the back key
 * must be pressed twice within two seconds to quit, through the static isExit flag that mHandler
 * clears.
 */
package com.solrevo.hunpar.ui.mgr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.ui.ActivityLogin;
import com.solrevo.hunpar.ui.base.BaseFragmentActivity;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentDiscovery;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentMain;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentPersonalCenter;
import com.solrevo.hunpar.ui.mgr.fragment.FragmentTools;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.PushUtil;

import org.apache.commons.lang3.StringUtils;

public class ActivityMain extends BaseFragmentActivity implements
		View.OnClickListener, PushUtil.PullRefreshLitener {

	/**
	 * Home menu button; its background switches to tools_vertical when the tools panel opens and
	 * back to tools when HideTimer finishes.
	 */
	public ImageButton ibtn_aMain_home;
	private ImageButton ibtn_aMain_invitation;
	private ImageButton ibtn_aMain_discovery;
	private ImageButton ibtn_aMain_personalCenter;

	/**
	 * Selected tab, 1 to 4. setBtnIndex with any other value leaves every tab unhighlighted. It is
	 * saved and restored under the key "btnIndex".
	 */
	private int btnIndex;

	private View mainBtn, discoveryBtn, toolsBtn, personalBtn;
	private ImageView mainImg, discoveryImg, toolsImg, personalImg;
	private TextView mainText, discoveryText, toolsText, personalText;
	private LinearLayout ll_tools;
	/**
	 * Static, so all instances share it. It is true only during the two seconds after a first back
	 * press.
	 */
	private static boolean isExit = false;
	private MyCustomDialog dialog;

	// Resets the "press back again to exit" state after the delay
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			isExit = false;
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		// initWidgets must run before setListener and setBtnIndex, since both dereference the view
		// fields it fills.
		initWidgets();
		setListener();
		// A recreated screen gets its fragment back from the saved state, and its tab with it.
		if (savedInstanceState != null) {
			setBtnIndex(savedInstanceState.getInt("btnIndex"));
			return;
		}
		// A fresh start highlights the main tab and adds FragmentMain with the tag
		// "frMgrRecommended".
		setBtnIndex(1);

		FragmentTransaction fTransaction = getSupportFragmentManager()
				.beginTransaction();
		fTransaction.add(R.id.fl_aMain_container, new FragmentMain(),
				"frMgrRecommended").commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("btnIndex", btnIndex);
	}

	/**
	 * Resets all four tabs to their normal image and tab_text colour, then highlights only the
	 * chosen one. For example, index 3 gives toolsImg b_tools_selected and green_title text. It
	 * does not touch fragments; every caller does its own replace afterwards.
	 */
	private void setBtnIndex(int index) {
		mainImg.setBackgroundResource(R.drawable.b_main_btn);
		mainText.setTextColor(getResources().getColor(R.color.tab_text));

		discoveryImg.setBackgroundResource(R.drawable.b_discovery_btn);
		discoveryText.setTextColor(getResources().getColor(R.color.tab_text));

		toolsImg.setBackgroundResource(R.drawable.b_tools_btn);
		toolsText.setTextColor(getResources().getColor(R.color.tab_text));

		personalImg.setBackgroundResource(R.drawable.b_personal_btn);
		personalText.setTextColor(getResources().getColor(R.color.tab_text));

		btnIndex = index;
		switch (index) {
		case 1:
			mainImg.setBackgroundResource(R.drawable.b_main_selected);
			mainText.setTextColor(getResources().getColor(R.color.green_title));
			break;
		case 2:
			discoveryImg
					.setBackgroundResource(R.drawable.b_discovery_selected);
			discoveryText.setTextColor(getResources().getColor(
					R.color.green_title));
			break;
		case 3:
			toolsImg.setBackgroundResource(R.drawable.b_tools_selected);
			toolsText.setTextColor(getResources().getColor(R.color.green_title));
			break;
		case 4:
			personalImg.setBackgroundResource(R.drawable.b_personal_selected);
			personalText.setTextColor(getResources().getColor(
					R.color.green_title));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Destination names map to tabs: NEW_INVITATION or INVITATION goes to tab 3,
		// NEW_PERSONAL_CENTER or PERSONAL_CENTER to tab 4, DISCOVERY to tab 2. A blank or
		// unmatched value leaves the screen unchanged. Unlike onClick there is no btnIndex check,
		// so the fragment is replaced even when its tab is already shown.
		String fName = intent.getStringExtra(MyConstants.DESTINATION);
		if (StringUtils.isNotBlank(fName)) {
			if (StringUtils.equalsAny(fName, MyConstants.NEW_INVITATION, MyConstants.INVITATION)) {
				setBtnIndex(3);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fl_aMain_container, new FragmentTools(), "frInvitation")
						.commit();
			} else if (StringUtils.equalsAny(fName, MyConstants.NEW_PERSONAL_CENTER, MyConstants.PERSONAL_CENTER)) {
				setBtnIndex(4);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fl_aMain_container, new FragmentPersonalCenter(), "frPersonalCenter").commit();
			} else if (StringUtils.equals(fName, MyConstants.DISCOVERY)) {
				setBtnIndex(2);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fl_aMain_container, new FragmentDiscovery(), "frDiscovery").commit();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The reload happens only while FragmentMain is the displayed fragment. On other tabs the
		// flag stays set until a later resume finds the main tab.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.fl_aMain_container);
		if (PushUtil.isMerchantNotify && f instanceof FragmentMain) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_aMain_container, new FragmentMain(), "frMgrRecommended").commit();
			PushUtil.isMerchantNotify = false;
		}

		// Umeng session tracking needs onResume and onPause reported as a pair.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setListener() {
		ibtn_aMain_discovery.setOnClickListener(this);
		ibtn_aMain_home.setOnClickListener(this);
		ibtn_aMain_invitation.setOnClickListener(this);
		ibtn_aMain_personalCenter.setOnClickListener(this);

		mainBtn.setOnClickListener(this);
		discoveryBtn.setOnClickListener(this);
		toolsBtn.setOnClickListener(this);
		personalBtn.setOnClickListener(this);
	}

	private void initWidgets() {
		mainBtn = findViewById(R.id.b_main_btn);
		discoveryBtn = findViewById(R.id.b_discovery_btn);
		toolsBtn = findViewById(R.id.b_tools_btn);
		personalBtn = findViewById(R.id.b_personal_btn);

		mainText = (TextView) findViewById(R.id.b_main_text);
		discoveryText = (TextView) findViewById(R.id.b_discovery_text);
		toolsText = (TextView) findViewById(R.id.b_tools_text);
		personalText = (TextView) findViewById(R.id.b_personal_text);

		mainImg = (ImageView) findViewById(R.id.b_main_img);
		discoveryImg = (ImageView) findViewById(R.id.b_discovery_img);
		toolsImg = (ImageView) findViewById(R.id.b_tools_img);
		personalImg = (ImageView) findViewById(R.id.b_personal_img);

		View menu = findViewById(R.id.bottom_tools);
		ibtn_aMain_home = (ImageButton) menu.findViewById(R.id.ibtn_app_menu);
		ibtn_aMain_invitation = (ImageButton) menu
				.findViewById(R.id.ibtn_app_menu_invitation);
		ibtn_aMain_discovery = (ImageButton) menu
				.findViewById(R.id.ibtn_app_menu_discovery);
		ibtn_aMain_personalCenter = (ImageButton) menu
				.findViewById(R.id.ibtn_app_menu_personalCenter);
		ll_tools = (LinearLayout) menu.findViewById(R.id.ll_tools);
	}

	@Override
	public void onClick(View v) {
		// Each tab replaces the fragment only when it is not already selected, so re-tapping the
		// current tab keeps the existing fragment instance and its state.
		switch (v.getId()) {
		case R.id.b_main_btn:
			if (btnIndex != 1) {
				setBtnIndex(1);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.fl_aMain_container,
								new FragmentMain(), "frMgrRecommended")
						.commit();
			}
			break;
		case R.id.b_discovery_btn: // 发现
			if (btnIndex != 2) {
				setBtnIndex(2);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.fl_aMain_container,
								new FragmentDiscovery(), "frDiscovery")
						.commit();
			}
			break;

		case R.id.b_tools_btn: // 应用
			if (btnIndex != 3) {
				setBtnIndex(3);
				getSupportFragmentManager().beginTransaction().replace(R.id.fl_aMain_container,
						new FragmentTools(), "frInvitation").commit();
			}
			break;
		case R.id.b_personal_btn:
			// The personal tab opens only if the "isLogined" preference is true, with false as the
			// default. Otherwise ActivityLogin starts with return_login set to
			// NEW_PERSONAL_CENTER, and btnIndex and the fragment stay as they were.
			boolean isLoggined = (Boolean) MySPUtils.get(this, "isLogined",
					false);
			if (isLoggined) {
				if (btnIndex != 4) {
					setBtnIndex(4);
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fl_aMain_container,
									new FragmentPersonalCenter(), "frPersonalCenter")
							.commit();
				}
			} else {
				Intent intent = new Intent(this, ActivityLogin.class);
				intent.putExtra("return_login", MyConstants.NEW_PERSONAL_CENTER);
				startActivity(intent);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Coordinates of the last ACTION_DOWN, used to measure how far a move has gone.
	 */
	private float downX;
	private float downY;

	/**
	 * Opens the tools panel when hidden, or starts the delayed fade-out when shown.
	 */
	private void toggleMenus() {
		if (ll_tools.isShown()) {
			new HideTimer(300, 300).start();
		} else {
			showAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (ll_tools.isShown()) {
				new HideTimer(300, 300).start();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX() - downX;
			float moveY = ev.getY() - downY;
			// Example: down at (100, 200), then a move to (101.5, 200) gives moveX 1.5, which is
			// above 1 and hides the panel. A drift of 0.8 px does not.
			if (Math.abs(moveX) > 1 || Math.abs(moveY) > 1) {
				if (ll_tools.isShown()) {
					new HideTimer(300, 300).start();
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Makes the panel visible and gives it a layout animation that runs on its next layout pass.
	 * Each child fades from 0 to 1 and slides up from one own height below over 100 ms. The 0.5
	 * delay staggers children by 0.5 × 100 = 50 ms, and ORDER_REVERSE starts from the last child.
	 */
	private void showAnimation() {
		ll_tools.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(false);
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(100);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
		ll_tools.setLayoutAnimation(controller);
		ibtn_aMain_home.setBackgroundResource(R.drawable.tools_vertical);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and returns true, so the default handling never finishes the
		// activity; exit decides instead.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// The empty message clears isExit after 2000 ms. A second back press before then
			// finishes the activity and ends the process with System.exit(0).
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * With (300, 300), CountDownTimer calls onTick once at start, since 300 remaining is not below
	 * the 300 interval, then onFinish about 300 ms later. The 500 ms fade is therefore cut off
	 * when the panel is set to GONE.
	 */
	class HideTimer extends CountDownTimer {

		public HideTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			AlphaAnimation animation = new AlphaAnimation(1, 0);
			animation.setDuration(500);
			ll_tools.startAnimation(animation);
		}

		@Override
		public void onFinish() {
			ibtn_aMain_home.setBackgroundResource(R.drawable.tools);
			ll_tools.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh(String topic, String msg) {
		// Callback for push messages. A new dialog is built only when none is showing, so a burst
		// of pushes shows one dialog carrying the first message.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new MyCustomDialog(this, R.style.Dialog_unblack,
					msg, "确定", null, false,
					true, false, new MyCustomDialog.OnCustomDialogListener() {
				@Override
				public void doPositive() {
					// Confirming reloads FragmentMain on the main tab and clears the merchant-notify
					// flag so onResume does not reload it again.
					setBtnIndex(1);
					getSupportFragmentManager().beginTransaction().replace(R.id.fl_aMain_container,
							new FragmentMain(), "frMgrRecommended").commit();
					dialog.dismiss();
					PushUtil.isMerchantNotify = false;
				}

				@Override
				public void doNegative() {
				}

				@Override
				public void doHasEdit(String text) {
				}
			});
			// Not cancelable: back or an outside touch cannot close it, only the confirm button.
			dialog.setCancelable(false);
			dialog.show();
		}
	}
}
