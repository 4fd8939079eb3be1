/*
 * Shows one wedding planner's profile. onCreate reads the planner id from the launching intent,
 * and initView binds the views and click listeners and then starts loadData. loadData posts the
 * id, and on result code 0 it stores the parsed KeeperInfo and fills the screen through
 * setKeeperInfo. keeperInfo stays null until that request succeeds, and the call button checks for
 * this before building its dialog. Tapping the head image opens a gallery screen with the record,
 * while the call button offers to dial only during the hours the code treats as working time.
 */
package com.solrevo.hunpar.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.GKeeperInfo;
import com.solrevo.hunpar.bean.model.KeeperInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMgrGallery;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

public class ActivityKeeperInfo extends BaseActivity implements
		View.OnClickListener {

	private TextView title;
	private ImageView back;
	/**
	 * Set only by a successful load; read by setKeeperInfo, the gallery intent and the call
	 * dialog.
	 */
	private KeeperInfo keeperInfo;
	private SimpleDraweeView keeperInfoBg;
	private SimpleDraweeView keeperHeadImg;
	private TextView keeperName;
	private TextView keeperEName;
	private TextView keeperDesc;
	private View keeperCallBtn;
	private MyCustomDialog callDialog;
	/**
	 * Id sent to the server; taken from the "keeperId" extra that ActivityKeeperList puts in the
	 * intent.
	 */
	private int keeperId;
	private TextView keeperLable;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keeper_info);
		// If the extra is missing, the id defaults to 0 and is still sent to the server as the
		// planner id.
		keeperId = getIntent().getIntExtra("keeperId", 0);
		initView();
	}

	/**
	 * Must run after setContentView because every lookup comes from that layout; listeners are
	 * wired before loadData starts, so clicks can arrive before the data does.
	 */
	private void initView() {
		loading = new LoadingDialog(this);
		back = (ImageView) findViewById(R.id.keeper_info_back);
		title = (TextView) findViewById(R.id.keeper_info_title);
		keeperInfoBg = (SimpleDraweeView) findViewById(R.id.keeper_info_bg);
		keeperHeadImg = (SimpleDraweeView) findViewById(R.id.keeper_info_head);
		keeperName = (TextView) findViewById(R.id.keeper_name);
		keeperEName = (TextView) findViewById(R.id.keeper_ename);
		keeperDesc = (TextView) findViewById(R.id.keeper_desc);
		keeperCallBtn = findViewById(R.id.keeper_call_btn);
		keeperLable = (TextView) findViewById(R.id.keeper_label);
		back.setOnClickListener(this);
		keeperHeadImg.setOnClickListener(this);
		keeperCallBtn.setOnClickListener(this);
		title.setText("婚礼规划师");
		loadData();
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("keeperId", keeperId);
		// onStart shows the loading dialog, and both onFinish and onCancel dismiss it, so the
		// dialog closes however the request ends.
		AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_KEEPER, params,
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
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						LogUtil.d("qqq", "failure-GET:" + arg2);
						// A failed request leaves keeperInfo null, so a later tap on the call
						// button also shows this network notice.
						MyToastUtils.showNetWorkAnomaly(ActivityKeeperInfo.this);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						LogUtil.d("qqq", "GET:" + arg2);
						Gson gson = new Gson();
						GKeeperInfo gKeeperInfo = gson.fromJson(arg2,
								GKeeperInfo.class);
						// Result 0 means success; any other code shows the server's message and
						// leaves keeperInfo and the views unchanged.
						switch (gKeeperInfo.getResult()) {
						case 0:
							keeperInfo = gKeeperInfo.getKeeperInfo();
							setKeeperInfo();
							break;
						default:
							MyToastUtils.showShort(ActivityKeeperInfo.this,
									gKeeperInfo.getResultMeg());
							break;
						}
					}
				});
	}

	/**
	 * Assumes keeperInfo is non-null; it is only called from the success branch right after
	 * keeperInfo is assigned.
	 */
	private void setKeeperInfo() {
		keeperName.setText(keeperInfo.getKeeperName());
		keeperEName.setText(keeperInfo.getKeeperEName());
		keeperDesc.setText(keeperInfo.getKeeperDesc());
		// Joins the comma-separated tags with a middle dot placed only between items, e.g. "a,b,c"
		// gives "a·b·c" and a single tag "a" gives "a".
		String[] signList = keeperInfo.getKeeperSign().split(",");
		StringBuffer signBuffer = new StringBuffer();
		for (int i = 0; i < signList.length; i++) {
			signBuffer.append(signList[i]);
			if (signList.length > 0 && i < signList.length - 1)
				signBuffer.append("·");
		}
		keeperLable.setText(signBuffer);
		// The head and background images each get their own controller built from the same helper,
		// differing only in the URL and the final argument.
		ImageRequest headRequest = ConfigConstants.getBigImageRequest(this,
				keeperInfo.getKeeperHeadImage(), 2);
		DraweeController HeadController = Fresco.newDraweeControllerBuilder()
				.setImageRequest(headRequest).build();
		keeperHeadImg.setController(HeadController);
		ImageRequest bgRequest = ConfigConstants.getBigImageRequest(this,
				keeperInfo.getKeeperThumbnailImg(), 1);
		DraweeController bgController = Fresco.newDraweeControllerBuilder()
				.setImageRequest(bgRequest).build();
		keeperInfoBg.setController(bgController);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.keeper_info_back:
			finish();
			break;
		case R.id.keeper_info_head:
			Intent openMgrGallery = new Intent(this, ActivityMgrGallery.class);
			// The whole record is passed as an extra, which putExtra only accepts because
			// KeeperInfo is Serializable or Parcelable.
			openMgrGallery.putExtra("info", keeperInfo);
			startActivity(openMgrGallery);
			break;
		case R.id.keeper_call_btn:
			if (keeperInfo == null) {
				MyToastUtils.showNetWorkAnomaly(ActivityKeeperInfo.this);
			} else {
				// "HH" yields the hour 00–23 on the device clock, e.g. 17:59 gives 17 and passes
				// the check, while 18:00 gives 18 and falls to the off-hours dialog.
				SimpleDateFormat formatter = new SimpleDateFormat("HH");
				int nowHour = Integer.parseInt(formatter.format(new Date()));
				if (nowHour >= 10 && nowHour < 18) {// 上班时间
					callDialog = new MyCustomDialog(this,
							R.style.Dialog_unblack, keeperInfo
									.getKeeperMobile()
									+ "\n\n欢迎您的到来～我们的规划师会全力以赴为您服务",
							"拨打", "取消", new MyCustomDialog.OnCustomDialogListener() {

								@Override
								public void doNegative() {
									callDialog.dismiss();
								}

								@Override
								public void doPositive() {
									// ACTION_CALL places the call directly with the planner's
									// number instead of only opening the dialer.
									Uri uri = Uri.parse("tel:"
											+ keeperInfo.getKeeperMobile());
									Intent it = new Intent(
											Intent.ACTION_CALL, uri);
									startActivity(it);
									callDialog.dismiss();
								}

								@Override
								public void doHasEdit(String edit) {

								}
							});
					callDialog.show();
				} else {
					// The off-hours dialog passes no button labels and a null listener, so it only
					// displays the notice.
					callDialog = new MyCustomDialog(this,
							R.style.Dialog_unblack,
							"规划师下班啦.请您在我们的工作时间（10:00至18:00）来咨询啊",
							null, null, false, false, false, null);
					callDialog.show();
				}
			}
			break;
		}
	}
}
