/*
 * Merchant detail page: it loads one merchant, fills the header, product strip, album cover,
 * latest review and promotion, and handles favorite and appointment toggles. Every server call
 * goes through post(), which sends userId and merchantId and runs a Reply callback only when the
 * response's result is 0. The Merchant held in merchant is the shared state: clicks read it, and
 * successful replies change its isCollect and isAppointment flags and then redraw the affected
 * view. The order is initView, then readIntent, then loadData, because the load callback writes
 * into views that initView looked up. A new intent repeats readIntent and loadData on the same
 * views.
 */
package com.solrevo.hunpar.ui.merchant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.GalleryAdapter;
import com.solrevo.hunpar.bean.Merchant;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.MerchantBaseInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.ActivityFavorites;
import com.solrevo.hunpar.ui.ActivityLogin;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MyGsonUtils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 商家页: 商家信息、产品、相册、最新评价、优惠活动、收藏与预约（isCollect/isAppointment "0" 表示已收藏/已预约）
 */
public class ActivityMerchantPage extends BaseActivity implements View.OnClickListener,
		GalleryAdapter.OnItemClickLitener {

	private TextView titleText, name, grade, price, area, appointment, activity;
	private TextView albumText, evalCount, evalMobile, evalInfo;
	private SimpleDraweeView img, logo, albumImg;
	private ImageView collect;
	private View album, eval;
	private RecyclerView products;
	private LoadingDialog loading;
	/**
	 * Sent with every post() and passed on to the album, review and login pages; each new intent
	 * replaces it.
	 */
	private String merchantId;
	/**
	 * Stays null until the first load succeeds; onClick tests this before it reads any merchant
	 * data.
	 */
	private Merchant merchant;
	// 从收藏列表进入时的位置
	private boolean fromFavorites;
	/**
	 * Index of this merchant in the favorites list, or -1 when the intent has no "position" extra;
	 * it is only forwarded back when a favorite is removed.
	 */
	private int position;
	// 登录后回到本页时要完成的收藏
	private boolean doFavorite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_merchant_page);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		initView();
		// Must follow initView, since the load reply calls setMerchant, which writes into the
		// views found there.
		readIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, readIntent would keep reading the extras of the intent that first
		// created the page.
		setIntent(intent);
		readIntent();
	}

	private void initView() {
		loading = new LoadingDialog(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.back).setOnClickListener(this);
		img = (SimpleDraweeView) findViewById(R.id.merchant_page_img);
		logo = (SimpleDraweeView) findViewById(R.id.merchant_page_logo);
		name = (TextView) findViewById(R.id.merchant_page_name);
		grade = (TextView) findViewById(R.id.merchant_page_grade);
		price = (TextView) findViewById(R.id.merchant_page_price);
		area = (TextView) findViewById(R.id.merchant_page_area);
		collect = (ImageView) findViewById(R.id.merchant_page_collect);
		appointment = (TextView) findViewById(R.id.merchant_page_appointment);
		activity = (TextView) findViewById(R.id.merchant_page_activity);
		products = (RecyclerView) findViewById(R.id.merchant_page_products);
		products.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		album = findViewById(R.id.merchant_page_album);
		albumImg = (SimpleDraweeView) findViewById(R.id.merchant_page_album_img);
		albumText = (TextView) findViewById(R.id.merchant_page_album_text);
		eval = findViewById(R.id.merchant_page_eval);
		evalCount = (TextView) findViewById(R.id.merchant_page_eval_count);
		evalMobile = (TextView) findViewById(R.id.merchant_page_eval_mobile);
		evalInfo = (TextView) findViewById(R.id.merchant_page_eval_info);
		for (View v : new View[] { collect, appointment, activity, album, eval }) {
			v.setOnClickListener(this);
		}
	}

	private void readIntent() {
		merchantId = getIntent().getStringExtra("merchantId");
		fromFavorites = StringUtils.equals(getIntent().getStringExtra("favorites"), "favorites");
		position = getIntent().getIntExtra("position", -1);
		// True when the intent's DESTINATION is NEW_FAVORITE, meaning a favorite should be added
		// as soon as the data arrives.
		doFavorite = StringUtils.equals(getIntent().getStringExtra(MyConstants.DESTINATION), MyConstants.NEW_FAVORITE);
		loadData();
	}

	private void loadData() {
		post(HttpConstants.GET_MERCHANT_DATA, Merchant.class, new Reply<Merchant>() {
			@Override
			public void done(Merchant m) {
				merchant = m;
				setMerchant();
				if (doFavorite) {
					// Cleared before the request so a later reload does not repeat the add; the
					// add is skipped when the server already reports the merchant as collected.
					doFavorite = false;
					if (!StringUtils.equals(merchant.getIsCollect(), "0")) {
						setCollect(HttpConstants.ADD_COLLECT_INFO, "0");
					}
				}
			}
		});
	}

	private void setMerchant() {
		MerchantBaseInfo info = merchant.getMerchantInfo();
		titleText.setText(info.getMerchantFullName());
		name.setText(info.getMerchantFullName());
		grade.setText("评分 " + StringUtils.defaultString(info.getMerchantGrade()));
		// Each bound is cut to a whole number, so "1888.9" and "2999" give "1888-2999 元/桌"; a
		// blank bound leaves an empty side.
		price.setText(wholePrice(info.getMinPrice()) + "-" + wholePrice(info.getMaxPrice()) + " 元/桌");
		area.setText(info.getAddressCounty());
		if (StringUtils.isNotBlank(info.getImpressionImage())) {
			img.setImageURI(Uri.parse(info.getImpressionImage()));
		}
		if (StringUtils.isNotBlank(info.getMerchantLogo())) {
			logo.setImageURI(Uri.parse(info.getMerchantLogo()));
		}
		setCollectIcon();
		// "0" means already booked; any other value, including null, offers booking.
		appointment.setText(StringUtils.equals(merchant.getIsAppointment(), "0") ? "已预约" : "预约看店");

		if (merchant.getMerchantActivityInfo() != null) {
			activity.setText("优惠活动: " + merchant.getMerchantActivityInfo().getActivityName());
			activity.setVisibility(View.VISIBLE);
		} else {
			activity.setVisibility(View.GONE);
		}

		// With no product list, no adapter is set, so onItemClick can only fire for a loaded list.
		if (merchant.getMerchantProductInfoList() != null) {
			GalleryAdapter adapter = new GalleryAdapter(this, merchant.getMerchantProductInfoList());
			adapter.setOnItemClickLitener(this);
			products.setAdapter(adapter);
		}

		if (merchant.getMerchantPhotoList() != null && merchant.getMerchantPhotoList().size() > 0) {
			album.setVisibility(View.VISIBLE);
			albumText.setText("商家相册(" + merchant.getMerchantPhotoList().size() + ")");
			String cover = merchant.getMerchantPhotoList().get(0).getPhotoLogo();
			if (StringUtils.isNotBlank(cover)) {
				albumImg.setImageURI(Uri.parse(cover));
			}
		} else {
			album.setVisibility(View.GONE);
		}

		// A blank review count is shown as 0.
		evalCount.setText("全部评价(" + StringUtils.defaultIfBlank(merchant.getComentSize(), "0") + ")");
		if (merchant.getConment() != null) {
			// 去掉手机号中间四位, as the review list (MerchantEvalAdapter) does
			String mobile = merchant.getConment().getUserMobile();
			// Keeps the first three digits and everything from the eighth on, so "13812345678" is
			// shown as "138****5678".
			evalMobile.setText(mobile == null ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7));
			evalInfo.setText(merchant.getConment().getConmentInfo());
		} else {
			evalMobile.setText("");
			evalInfo.setText("暂无评价");
		}
	}

	/**
	 * Math.round(x - 0.5) equals floor(x): "12.7" gives round(12.2) = 12, and "12" gives
	 * round(11.5) = 12.
	 */
	private static String wholePrice(String price) {
		return StringUtils.isNotBlank(price) ? Math.round(Double.parseDouble(price) - 0.5) + "" : "";
	}

	private void setCollectIcon() {
		collect.setImageResource(StringUtils.equals(merchant.getIsCollect(), "0") ? R.drawable.collected : R.drawable.collect);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Every button except back needs the loaded merchant, so before the load succeeds they
		// only show the network message.
		if (merchant == null) {
			MyToastUtils.showNetWorkAnomaly(this);
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.merchant_page_collect:
			// The stored flag is read with a Boolean default, so it comes back as a Boolean; a
			// logged-out user is sent to login with the merchant id and NEW_FAVORITE.
			if (!(Boolean) MySPUtils.get(this, "isLogined", false)) {
				intent.setClass(this, ActivityLogin.class);
				intent.putExtra("return_login", MyConstants.NEW_FAVORITE);
				intent.putExtra("merchantId", merchantId);
				startActivity(intent);
			} else if (StringUtils.equals(merchant.getIsCollect(), "0")) {
				// "0" means collected, so the delete call passes "1" as the state to set once it
				// succeeds, and the add call passes "0".
				setCollect(HttpConstants.DEL_COLLECT_INFO, "1");
			} else {
				setCollect(HttpConstants.ADD_COLLECT_INFO, "0");
			}
			break;
		case R.id.merchant_page_appointment:
			if (!(Boolean) MySPUtils.get(this, "isLogined", false)) {
				MyToastUtils.showShort(this, "请先登录");
			} else if (!StringUtils.equals(merchant.getIsAppointment(), "0")) {
				appoint();
			}
			break;
		case R.id.merchant_page_activity:
			intent.setClass(this, ActivityActivities.class);
			// This view is visible only when setMerchant found activity info, so the info is
			// non-null whenever the click can happen.
			intent.putExtra("activityId", merchant.getMerchantActivityInfo().getActivityId());
			startActivity(intent);
			break;
		case R.id.merchant_page_album:
			intent.setClass(this, ActivityMerchantAlbum.class);
			intent.putExtra("merchantId", merchantId);
			startActivity(intent);
			break;
		case R.id.merchant_page_eval:
			intent.setClass(this, ActivityMerchantEvaluates.class);
			intent.putExtra("merchantId", merchantId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(View view, int index) {
		Intent intent = new Intent(this, ActivityProducts.class);
		// The index matches the adapter's position in the same product list that setMerchant
		// handed to GalleryAdapter.
		intent.putExtra("ProductId", merchant.getMerchantProductInfoList().get(index).getProductId());
		startActivity(intent);
	}

	/**
	 * 收藏或取消收藏; isCollect 为成功后的状态
	 */
	private void setCollect(String url, final String isCollect) {
		post(url, BaseModel.class, new Reply<BaseModel>() {
			@Override
			public void done(BaseModel bm) {
				// The local flag and icon change only after the server accepts, so a failed call
				// leaves the old state on screen.
				merchant.setIsCollect(isCollect);
				setCollectIcon();
				// 从收藏列表进入并取消收藏时，通知收藏列表移除这一项
				if (fromFavorites && StringUtils.equals(isCollect, "1")) {
					Intent intent = new Intent(ActivityMerchantPage.this, ActivityFavorites.class);
					intent.putExtra("position", position);
					intent.putExtra("setFav", 0);
					startActivity(intent);
					// Closes this page after opening the favorites list, with setFav 0 and the
					// saved position.
					finish();
				}
			}
		});
	}

	private void appoint() {
		post(HttpConstants.PUT_APPOINTMENT_STATE, BaseModel.class, new Reply<BaseModel>() {
			@Override
			public void done(BaseModel bm) {
				// Marks the merchant as booked so later clicks on the button do nothing.
				merchant.setIsAppointment("0");
				appointment.setText("已预约");
				MyToastUtils.showShort(ActivityMerchantPage.this, "预约成功");
			}
		});
	}

	/**
	 * Callback run on a successful reply with the parsed model, typed by the class passed to
	 * post().
	 */
	private interface Reply<T extends BaseModel> {
		void done(T model);
	}

	/**
	 * 以 userId 和 merchantId 提交，结果为 0 时执行 reply, 否则提示服务器的信息
	 */
	private <T extends BaseModel> void post(final String url, final Class<T> type, final Reply<T> reply) {
		RequestParams params = new RequestParams();
		// A missing userId is sent as an empty string rather than left out.
		params.put("userId", (String) MySPUtils.get(this, "userId", ""));
		params.put("merchantId", merchantId);
		AsyncHttpClientUtil.getInstance().post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				// Paired with the dismiss in onFinish, so the loading dialog covers the request
				// whether it succeeds or fails.
				loading.show();
				super.onStart();
			}

			@Override
			public void onFinish() {
				loading.dismiss();
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				MyToastUtils.showNetWorkAnomaly(ActivityMerchantPage.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.d("qqq", url + ":" + responseString);
				T model = MyGsonUtils.GsonToBean(responseString, type);
				// Only result 0 reaches the reply; any other result shows the server's resultMeg
				// and leaves state as it was.
				if (model.getResult() == 0) {
					reply.done(model);
				} else {
					MyToastUtils.showShort(ActivityMerchantPage.this, model.getResultMeg());
				}
			}
		});
	}
}
