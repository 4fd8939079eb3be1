/*
 * Shows a merchant's rating and its list of reviews, both fetched in one POST keyed by the
 * "merchantId" intent extra. onCreate sets up the custom title bar and back button, then calls
 * getData, whose response handler parses the JSON into a MerchantEvalPage and branches on its
 * result code. For result 0, setHeader inflates a header holding the logo and rounded grade, and
 * setData then attaches that header and an adapter over the reviews to the ListView. Result 1
 * instead reveals a separate merchant block in the main layout and fills it, and any other code
 * shows the server's message as a toast.
 */
package com.solrevo.hunpar.ui.merchant;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.MerchantEvalAdapter;
import com.solrevo.hunpar.bean.Eval;
import com.solrevo.hunpar.bean.MerchantEvalPage;
import com.solrevo.hunpar.bean.model.MerchantBaseInfo;
import com.solrevo.hunpar.bean.model.MerchantConmentInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 商家评价详情
 */
public class ActivityMerchantEvaluates extends BaseActivity {
	/**
	 * Looked up only inside setData, so it stays null until a result-0 response with data arrives;
	 * BinderListData relies on it being set.
	 */
	private ListView listView;
	private LoadingDialog loading;
	private String merchantId;
	private ImageView back;
	/**
	 * These three view fields point either at widgets in the inflated header (setHeader) or at the
	 * "_gone" widgets in the main layout (setMerchantBaseInfo), depending on the result code.
	 */
	private SimpleDraweeView iv_eval_icon;
	private TextView tv_rank;
	private RatingBar rb_eval_big;

	private MerchantEvalAdapter adapter;
	private ArrayList<Eval> eval = new ArrayList<Eval>();
	private View item_merchant_eval_header;
	private Handler handler = null;
	/**
	 * Replaced by the server's review list on result 0, and the adapter is built over that list
	 * object.
	 */
	private List<MerchantConmentInfo> list = new ArrayList<MerchantConmentInfo>();
	private MerchantBaseInfo merchantBaseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_merchant_evaluates);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		back = (ImageView) findViewById(R.id.back);
		tv_title.setText("商家评价");
		merchantId = getIntent().getStringExtra("merchantId");

		// back键返回上一个页面
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Created before getData because the handler's onStart shows it straight away.
		loading = new LoadingDialog(this);
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("评价列表");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("评价列表");
		MobclickAgent.onPause(this);
	}

	/**
	 * Called only from the result-0 branch after merchantBaseInfo was checked for null. The cast
	 * truncates, so adding 0.5 first rounds non-negative grades half up: "3.6" gives 4.1, then 4,
	 * shown as "4.0" with 4 stars, while "3.4" gives 3. A non-numeric grade string makes
	 * Float.parseFloat throw.
	 */
	private void setHeader() {
		// Inflated with no parent, so it stays detached until setData adds it to the list as a
		// header.
		item_merchant_eval_header = LayoutInflater.from(ActivityMerchantEvaluates.this).inflate(
				R.layout.item_merchant_eval_header, null);
		iv_eval_icon = (SimpleDraweeView) item_merchant_eval_header.findViewById(R.id.iv_eval_icon);
		tv_rank = (TextView) item_merchant_eval_header.findViewById(R.id.tv_rank);
		rb_eval_big = (RatingBar) item_merchant_eval_header.findViewById(R.id.rb_eval_big);

		// The logo is loaded only when the URL string is non-null; otherwise the view keeps what
		// its layout shows.
		if (merchantBaseInfo.getMerchantLogo() != null) {
			Uri uri = Uri.parse(merchantBaseInfo.getMerchantLogo());
			DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
			iv_eval_icon.setController(controller);
		}
		// 设置数字星级，四舍五入
		if (merchantBaseInfo.getMerchantGrade() != null)
			tv_rank.setText((int) (Float.parseFloat(merchantBaseInfo.getMerchantGrade()) + 0.5f) + ".0");
		// 设置星级
		if (merchantBaseInfo.getMerchantGrade() != null)
			rb_eval_big.setRating((int) (Float.parseFloat(merchantBaseInfo.getMerchantGrade()) + 0.5f));
	}

	/**
	 * 
	 * 初始化 界面数据
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		// With no extra, the request is sent without a merchantId parameter.
		if (merchantId != null) {
			params.put("merchantId", merchantId);
		}
		AsyncHttpClientUtil.getInstance().post(
				HttpConstants.GET_MERCHANT_EVAL, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						loading.show();
						super.onStart();
					}

					@Override
					public void onFinish() {
						// Runs after both success and failure, so the dialog shown in onStart is
						// closed on either path; a cancelled request is covered by onCancel.
						loading.dismiss();
						super.onFinish();
					}

					@Override
					public void onCancel() {
						loading.dismiss();
						super.onCancel();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// Failure only logs the status code and shows a toast; the list and header
						// stay unset.
						LogUtil.i("商家评价", "" + statusCode);
						MyToastUtils.showNetWorkAnomaly(ActivityMerchantEvaluates.this);
					}

					// Needs setHeader to have run first, because it adds the header field to the
					// list, and it does so before setAdapter.
					private void setData() {
						listView = (ListView) findViewById(R.id.lv_eval);
						listView.addHeaderView(item_merchant_eval_header);
						adapter = new MerchantEvalAdapter(R.layout.item_merchant_eval, ActivityMerchantEvaluates.this, list);
						listView.setAdapter(adapter);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						LogUtil.i("商家评价", responseString);
						Gson gson = new Gson();
						MerchantEvalPage evalPage = gson.fromJson(responseString, MerchantEvalPage.class);

						// A null parse result is ignored: no toast and no view change.
						if (evalPage != null) {
							switch (evalPage.getResult()) {
							case 0:
								list = evalPage.getData();
								merchantBaseInfo = evalPage.getMerchant();
								// With result 0 but a null merchant or null list, nothing is
								// shown.
								if (merchantBaseInfo != null && list != null) {
									setHeader();
									setData();
								}
								break;

							case 1:
								// Result 1 fills only the merchant block in the main layout; no
								// header or review list is built.
								merchantBaseInfo = evalPage.getMerchant();
								setMerchantBaseInfo(merchantBaseInfo);
								break;

							default:
								MyToastUtils.showShort(ActivityMerchantEvaluates.this, evalPage.getResultMeg());
								break;
							}
						}
					}

					// The parameter shadows the field but receives the same object. Unlike
					// setHeader, the logo controller here has tap-to-retry enabled; the grade uses
					// the same add-0.5-and-truncate rounding.
					private void setMerchantBaseInfo(MerchantBaseInfo merchantBaseInfo) {
						((LinearLayout) findViewById(R.id.ll_merchant_info_gone)).setVisibility(View.VISIBLE);
						iv_eval_icon = (SimpleDraweeView) findViewById(R.id.iv_eval_icon_gone);
						tv_rank = (TextView) findViewById(R.id.tv_rank_gone);
						rb_eval_big = (RatingBar) findViewById(R.id.rb_eval_big_gone);

						if (merchantBaseInfo.getMerchantLogo() != null) {
							Uri uri = Uri.parse(merchantBaseInfo.getMerchantLogo());
							DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
									.setTapToRetryEnabled(true).build();
							iv_eval_icon.setController(controller);
						}
						// 设置数字星级
						if (merchantBaseInfo.getMerchantGrade() != null)
							tv_rank.setText((int) (Float.parseFloat(merchantBaseInfo.getMerchantGrade()) + 0.5f) + ".0");
						// 设置星级
						if (merchantBaseInfo.getMerchantGrade() != null)
							rb_eval_big.setRating((int) (Float.parseFloat(merchantBaseInfo.getMerchantGrade()) + 0.5f));
					}
				});
	}

	/**
	 * Swaps in an adapter over the given data; listView must already have been set by setData.
	 */
	public void BinderListData(List<MerchantConmentInfo> data) {
		adapter = new MerchantEvalAdapter(R.layout.item_merchant_eval, ActivityMerchantEvaluates.this, data);
		listView.setAdapter(adapter);
	}
}
