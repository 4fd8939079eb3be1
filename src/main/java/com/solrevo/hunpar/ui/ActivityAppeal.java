/*
 * Screen for filing a complaint about an order. It reads a UserOrderInfo from the "orderInfo"
 * extra, takes free text, and posts it to ADD_COMPLAINT_INFO together with the stored userId and
 * the order's merchant id and order number. A LoadingDialog spans the request. A result of 0 shows
 * a confirmation that closes itself and the activity after two seconds, and any other result
 * toasts the server's message. The title-bar phone icon opens a dialog that places a call when
 * confirmed.
 */
package com.solrevo.hunpar.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.UserOrderInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog.OnCustomDialogListener;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyGsonUtils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 平台申述
 */
public class ActivityAppeal extends BaseActivity implements OnClickListener{

	private TextView titleText;
	private ImageView back;
	private ImageView call;
	private EditText appealEvalution;
	private RelativeLayout appealHint;
	private TextView submit;
	private UserOrderInfo orderInfo;
	/**
	 * Recreated on each tap of the call icon, and the callbacks dismiss whichever dialog this
	 * field holds at that moment.
	 */
	private MyCustomDialog dialog;
	private LoadingDialog loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_appeal);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		
		initView();
	}


	/**
	 * Called only after the custom title bar is installed, because the title, back and call views
	 * live in that bar.
	 */
	private void initView() {
		orderInfo = (UserOrderInfo) getIntent().getSerializableExtra("orderInfo");
		loading = new LoadingDialog(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("平台申诉");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		call = (ImageView) findViewById(R.id.title_call);
		call.setVisibility(View.VISIBLE);
		call.setOnClickListener(this);
		
		appealEvalution = (EditText) findViewById(R.id.appeal_evalution);
		appealEvalution.setSingleLine(false);
		appealEvalution.addTextChangedListener(mTextWatcher);
		appealHint = (RelativeLayout) findViewById(R.id.appeal_hint);
		submit = (TextView) findViewById(R.id.appeal_submit);
		submit.setOnClickListener(this);
	}
	
	/**
	 * 监听是否输入，输入时提醒框消失，否则出现
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int length;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			 // Runs before every edit, deletions included, and afterTextChanged shows the hint
			 // again only when the text ends up empty; for example, deleting the last character
			 // hides the hint and then shows it again.
			 appealHint.setVisibility(View.GONE);
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void afterTextChanged(Editable s) {
			length = s.toString().length();
			if (length == 0) {
				 appealHint.setVisibility(View.VISIBLE);
			} 
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appeal_submit:
			// Text that is empty or whitespace only, such as three spaces, is rejected with a
			// toast and no request is sent.
			if(StringUtils.isBlank(appealEvalution.getText().toString())){
				MyToastUtils.showShort(this, "请填写申诉内容");
				break;
			}
			String userId = (String) MySPUtils.get(ActivityAppeal.this, "userId", "");
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("merchantId", orderInfo.getMerchantId());
			params.put("content", appealEvalution.getText().toString());
			params.put("orderNo", orderInfo.getOrderNo());
			AsyncHttpClientUtil.getInstance().post(HttpConstants.ADD_COMPLAINT_INFO, params, new TextHttpResponseHandler(){

				@Override
				public void onCancel() {
					// The loading dialog shown in onStart is dismissed in both onCancel and
					// onFinish.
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
					MyToastUtils.showNetWorkAnomaly(ActivityAppeal.this);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					LogUtil.d("qqq", "ADD_COMPLAINT_INFO:" + responseString);
					// Only the result code and resultMeg are read from the response, and result 0
					// is the only branch treated as accepted.
					BaseModel bm = MyGsonUtils.GsonToBean(responseString, BaseModel.class);
					switch (bm.getResult()) {
					case 0:
						final MyCustomDialog dialog = new MyCustomDialog(ActivityAppeal.this, R.style.Dialog_unblack,
								"您的委屈我们会认真对待，稍后会跟您联系哟", null, null, false, false, false, null);
						// Not cancelable, so the user cannot close the confirmation before the
						// delayed runnable closes the screen.
						dialog.setCancelable(false);
						dialog.show();
						// After 2000 ms the dialog is dismissed before finish, so it is not left
						// attached to a finishing activity.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								finish();
							}
						}, 2000);
						break;
					default:
						MyToastUtils.showShort(ActivityAppeal.this, bm.getResultMeg());
						break;
					}
				}
				
				
				
			});
			
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.title_call:
			// The positive button fires ACTION_CALL with a tel: URI, which dials straight away
			// rather than opening the dialer, and the negative button only dismisses the dialog.
			dialog = new MyCustomDialog(this, R.style.Dialog_unblack, "400-000-0000\n\n(工作时间为10:00~21:00)", "拨打", "取消", new OnCustomDialogListener() {

				@Override
				public void doPositive() {
					Uri uri = Uri.parse("tel:400-000-0000");
					Intent it = new Intent(Intent.ACTION_CALL, uri);
					ActivityAppeal.this.startActivity(it);
					dialog.dismiss();
				}

				@Override
				public void doNegative() {
					dialog.dismiss();
				}

				@Override
				public void doHasEdit(String msg) {
					
				}
			});
			dialog.show();
			break;
		}
		
	}
}
