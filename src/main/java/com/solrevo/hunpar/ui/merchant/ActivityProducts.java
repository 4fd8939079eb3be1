/*
 * Shows one merchant product's details, looked up by the "ProductId" intent extra. onCreate binds
 * the views and pins the window to the bottom at full width, then getDate posts the request. A
 * successful reply with result 0 is parsed into the shared data field, and setWidget fills the
 * cover, album, prices, texts and notice. setWidget also builds the parallel groupArray and
 * childArray lists that the inner adapter reads, one service group each. Tapping the album image
 * opens the merchant photo screen with the related photo id taken from the same data field.
 */
package com.solrevo.hunpar.ui.merchant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.MerchantProductInfo;
import com.solrevo.hunpar.bean.model.MerchantServiceInfo;
import com.solrevo.hunpar.bean.model.Product;
import com.solrevo.hunpar.custom.views.FixExpandableListView;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.Boolean2String;
import com.solrevo.hunpar.utils.GetImageInfoUtil;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class ActivityProducts extends BaseActivity implements
		View.OnClickListener {
	private SimpleDraweeView iv_product_main;
	private SimpleDraweeView iv_product_album;
	private TextView tv_product_name;
	private TextView tv_price_up;
	private TextView tv_merchant_evaluate;
	private TextView tv_product_item_service_pos;
	private TextView tv_price_dowm;
	private TextView tv_product_item_service_position;
	private TextView tv_title;
	private LinearLayout ll_product_notic;
	/**
	 * Product info from the last successful reply; set in setWidget and read only there.
	 */
	private MerchantProductInfo product;
	/**
	 * Group titles, one per non-null service; index i here pairs with childArray index i.
	 */
	private List<String> groupArray;
	/**
	 * Per-service child rows: position 0 is the service description, positions 1 and up are photo
	 * URLs.
	 */
	private List<List<String>> childArray;
	private FixExpandableListView elv_product_service;
	private LinearLayout ll_relate_photo;
	/**
	 * Shared holder for the child row most recently built by getChildDeView; it is overwritten on
	 * each call.
	 */
	private LinearLayout view = null;
	private String imageUrl;
	/**
	 * Parsed server reply; set in onSuccess and read by setWidget and onClick, so it stays null
	 * until a reply arrives.
	 */
	private Product data;
	private LoadingDialog loading;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// can only install the title bar layout after it.
		requestWindowFeature(getWindow().FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_merchant_product);
		getWindow().setFeatureInt(getWindow().FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		ImageView back = (ImageView) findViewById(R.id.back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("产品详情");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityProducts.this.finish();
			}
		});
		ll_product_notic = (LinearLayout) findViewById(R.id.ll_product_notic);
		ll_relate_photo = (LinearLayout) findViewById(R.id.ll_relate_photo);
		iv_product_main = (SimpleDraweeView) findViewById(R.id.iv_product_main);
		iv_product_album = (SimpleDraweeView) findViewById(R.id.iv_product_album);
		iv_product_album.setOnClickListener(this);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_price_up = (TextView) findViewById(R.id.tv_price_up);
		tv_merchant_evaluate = (TextView) findViewById(R.id.tv_merchant_evaluate);
		tv_product_item_service_pos = (TextView) findViewById(R.id.tv_product_item_service_pos);
		tv_price_dowm = (TextView) findViewById(R.id.tv_price_dowm);
		tv_product_item_service_position = (TextView) findViewById(R.id.tv_product_item_service_position);
		// Full width plus bottom gravity anchors the activity window to the bottom edge of the
		// screen.
		WindowManager.LayoutParams lps = getWindow().getAttributes();
		lps.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
		lps.gravity = Gravity.BOTTOM;

		getWindow().setAttributes(lps);

		elv_product_service = (FixExpandableListView) findViewById(R.id.elv_product_service);
		groupArray = new ArrayList<String>();
		childArray = new ArrayList<List<String>>();
		iv_product_main.setFocusable(true);
		iv_product_main.setFocusableInTouchMode(true);
		iv_product_main.requestFocus();
		loading=new LoadingDialog(this);
		// The request is sent last, once every view and both lists exist, because its success
		// callback fills them.
		getDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("产品详情");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("产品详情");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog in case the request is still running when the screen is destroyed.
		loading.dismiss();
	}

	/**
	 * Runs only from onSuccess with result 0. Every part tolerates missing fields by skipping the
	 * matching view, while a missing service list hides the list entirely.
	 */
	private void setWidget() {
		if (data.getProductInfo() != null
				&& data.getProductInfo().getProductCover() != null) {
			ImageRequest request = ConfigConstants.getBigImageRequest(
					ActivityProducts.this, data.getProductInfo()
							.getProductCover(), 1);
			DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
			iv_product_main.setController(controller);
		}
		// The album view gets an image only when both the related photo id and the photo are
		// present. Without an id the whole related-photo section is hidden, but an id with no
		// photo leaves the section visible and empty.
		if (data.getProductInfo() != null && data.getProductInfo().getRelatePhotoId() != null) {
			if (data.getPhoto() != null) {
				ImageRequest request = ConfigConstants.getBigImageRequest(ActivityProducts.this, data.getPhoto(), 1);
				DraweeController controller = Fresco
						.newDraweeControllerBuilder()
						.setImageRequest(request).build();
				iv_product_album.setController(controller);
				iv_product_album.setAspectRatio(1.8f);
			}
		} else {
			ll_relate_photo.setVisibility(View.GONE);
		}
		product = data.getProductInfo();
		if (product != null) {
			tv_price_dowm.getPaint().setFakeBoldText(true);
			tv_price_dowm.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			if (product.getProductName() != null) {
				tv_product_name.setText(product.getProductName());
			}
			if (product.getHunpaiPrice() != null) {
				// Only the part before the first "." is shown, so "1288.50" becomes "￥1288", which
				// is truncated, not rounded. A value with no "." is shown whole.
				tv_price_up.setText("￥"
						+ StringUtils.substringBefore(product.getHunpaiPrice(), "."));
			}
			if (product.getMarketPrice() != null) {
				// Same rule as the sale price: "3999.00" and "3999" are shown as "市场价：3999".
				tv_price_dowm.setText("市场价："
						+ StringUtils.substringBefore(product.getMarketPrice(), "."));
			}
			if (product.getProductDesc() != null) {
				tv_merchant_evaluate.setText(product.getProductDesc());
			}
			if (product.getServiceNotice() != null) {
				// The notice block is made visible only when the notice text exists.
				ll_product_notic.setVisibility(View.VISIBLE);
				tv_product_item_service_pos.setText(product.getServiceNotice());
			}
		}
		List<MerchantServiceInfo> serviceInfo = data.getServiceList();
		if (serviceInfo != null) {
			int i;
			for (i = 0; i < serviceInfo.size(); i++) {

				List<String> l;
				l = new ArrayList<String>();
				// Null services are skipped for both lists together, which keeps groupArray and
				// childArray the same length and aligned.
				if (serviceInfo.get(i) != null) {
					groupArray.add(serviceInfo.get(i).getServiceInfo());
					l.add(serviceInfo.get(i).getPhoto1());
					l.add(serviceInfo.get(i).getPhoto2());
					l.add(serviceInfo.get(i).getPhoto3());
					l.add(serviceInfo.get(i).getPhoto4());
					l.add(serviceInfo.get(i).getPhoto5());
					l.add(serviceInfo.get(i).getPhoto6());
					l.add(serviceInfo.get(i).getPhoto7());
					l.add(serviceInfo.get(i).getPhoto8());
					l.add(serviceInfo.get(i).getPhoto9());
					l.add(serviceInfo.get(i).getPhoto10());
					// The description is inserted after this call, so the call never sees it and
					// it always lands at position 0. For example, a service with 3 photos gives
					// [desc, p1, p2, p3].
					l = Boolean2String.removeEmptyList(l);
					l.add(0, serviceInfo.get(i).getServiceDesc());
					childArray.add(l);
				}
			}
			elv_product_service.setVisibility(View.VISIBLE);
			elv_product_service.setGroupIndicator(null);
			elv_product_service.setDivider(null);
			elv_product_service
					.setAdapter(new ExpandableListViewaAdapter(this));

			elv_product_service.setOnChildClickListener(null);
			// The count is read right after setAdapter, when only group rows are listed, so the
			// loop visits each group once and opens them all.
			int count = elv_product_service.getCount();
			for (i = 0; i < count; i++) {
				elv_product_service.expandGroup(i);
			}

		} else {
			elv_product_service.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the activity's groupArray and childArray directly rather than copies, so the lists
	 * must not change while the list is displayed.
	 */
	class ExpandableListViewaAdapter extends BaseExpandableListAdapter {

		Activity activity;

		public ExpandableListViewaAdapter(Activity a) {
			activity = a;
		}

		// 返回一级列表的个数
		@SuppressLint("NewApi")
		public int getGroupCount() {
			return groupArray.size();
		}

		// 返回二级列表中组中项的个数
		public int getChildrenCount(int groupPosition) {
			// The count includes the description row at position 0, so a service with 3 photos
			// reports 4 children.
			return childArray.get(groupPosition).size();
		}

		// 返回一级列表中的一项
		public Object getGroup(int groupPosition) {

			return groupArray.get(groupPosition);
		}

		// 返回二级列表中的一项
		public Object getChild(int groupPosition, int childPosition) {
			return childArray.get(groupPosition).get(childPosition);
		}

		// 返回一级列表项ID
		@SuppressLint("NewApi")
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		// 返回二级列表项ID
		@SuppressLint("NewApi")
		public long getChildId(int groupPosition, int childPosition) {
			// The id is the child's position only, so children at the same position in different
			// groups share an id; hasStableIds returns false.
			return childPosition;
		}

		@SuppressLint("NewApi")
		public boolean hasStableIds() {
			return false;
		}

		@SuppressLint("NewApi")
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			String groupN = groupArray.get(groupPosition);
			// A new group row is inflated on every call; convertView is not reused.
			return getGroupDeView(groupN, groupPosition, isExpanded);
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			String childN = childArray.get(groupPosition).get(childPosition);
			// As with groups, a new row is built on each call; the passed convertView is replaced
			// by a fresh one.
			convertView = getChildDeView(childN, groupPosition, childPosition);
			return convertView;

		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// 第一项显示服务说明文字，其余各项显示服务图片
		@SuppressLint("InflateParams")
		private View getChildDeView(String str, int parentPos, int currentPos) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ImageRequest request;
			DraweeController controller;
			// Position 0 is the description row, and every later position is a photo row, matching
			// the order built in setWidget.
			if (currentPos < 1) {
				view = (LinearLayout) inflater.inflate(
						R.layout.item_product_service_child, null);

				TextView tv_product_item_service_position = (TextView) view
						.findViewById(R.id.tv_product_item_service_position);
				if (childArray.get(parentPos) != null
						&& childArray.get(parentPos).get(currentPos) != null) {
					// A null description hides the text view instead of showing "null".
					tv_product_item_service_position.setText(childArray.get(parentPos).get(currentPos) + "");
				} else {

					tv_product_item_service_position.setVisibility(View.GONE);
				}

			} else {
				view = (LinearLayout) inflater.inflate(
						R.layout.item_product_service_child_image, null);

				SimpleDraweeView iv_product_sercive_image = (SimpleDraweeView) view
						.findViewById(R.id.iv_product_sercive_image);
				if (childArray.get(parentPos) != null
						&& childArray.get(parentPos).get(currentPos) != null) {
					// The URL is also stored in the imageUrl field, which the next photo row
					// overwrites.
					imageUrl = childArray.get(parentPos).get(currentPos);
					float imageRatio = GetImageInfoUtil.getAspectRatio(imageUrl);
					// A ratio of 0 from GetImageInfoUtil falls back to 0.6, a width of 0.6 times
					// the height, so the view still gets a size before the image loads.
					if (imageRatio != 0) {
						iv_product_sercive_image.setAspectRatio(imageRatio);
					}else {
						iv_product_sercive_image.setAspectRatio(0.6f);
					}
					 request = ConfigConstants.getBigImageRequest(
							ActivityProducts.this, childArray.get(parentPos).get(
									currentPos),1);
					 controller = Fresco
							.newDraweeControllerBuilder()
							.setImageRequest(request).build();
					iv_product_sercive_image.setController(controller);
				}
			}

			return view;
		}

		@SuppressLint("InflateParams")
		private View getGroupDeView(String groupName, int position,
				boolean b_expand) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout view = (RelativeLayout) inflater.inflate(
					R.layout.item_product_service_group, null);
			TextView tv_product_item_service_position = (TextView) view
					.findViewById(R.id.tv_product_item_service_position);
			TextView tv_product_item_service = (TextView) view
					.findViewById(R.id.tv_product_item_service);
			ImageView iv_servicegroup_hint = (ImageView) view
					.findViewById(R.id.iv_servicegroup_hint);
			ImageView iv_servicegroup_show = (ImageView) view
					.findViewById(R.id.iv_servicegroup_show);
			// Groups are numbered from 1, so the group at position 0 is labelled "1".
			tv_product_item_service_position.setText(position + 1 + "");
			tv_product_item_service.setText(groupArray.get(position) + "");
			// Exactly one of the two indicator images is visible, chosen by whether the group is
			// expanded.
			if (b_expand) {
				iv_servicegroup_show.setVisibility(View.VISIBLE);
				iv_servicegroup_hint.setVisibility(View.GONE);
			} else {
				iv_servicegroup_hint.setVisibility(View.VISIBLE);
				iv_servicegroup_show.setVisibility(View.GONE);
			}
			return view;
		}

	}

	private void getDate() {
		String productId = getIntent().getStringExtra("ProductId");
		RequestParams param = new RequestParams();
		// With no "ProductId" extra, the request is still posted, just without that parameter.
		if (productId != null) {
			param.put("productId", productId);
		}
		AsyncHttpClientUtil.getInstance().post(
				HttpConstants.GET_MERCHANT_PRODUCT,
				param, new TextHttpResponseHandler() {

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

						// The dialog shown here is dismissed in onFinish, and also in onCancel
						// when the request is cancelled.
						loading.show();
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

						LogUtil.i("eee", "失败" + statusCode);
						// On failure data keeps its previous value (null on first load) and the
						// screen stays unfilled apart from the toast.
						MyToastUtils.showNetWorkAnomaly(ActivityProducts.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String response) {

						LogUtil.i("aaa", "validate_responsesssssss:" + response);
						Gson gson = new Gson();
						// Gson gives null for an empty body, and then nothing is shown. Any result
						// other than 0 shows the server's message instead of filling the views.
						data = gson.fromJson(response, Product.class);
						if (data != null) {
							switch (data.getResult()) {
							case 0:
								setWidget();
								break;
							default:
								MyToastUtils.showShort(ActivityProducts.this,
										data.getResultMeg());
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_product_album:
			Intent toPhotos = new Intent(this, ActivityMerchantPhotos.class);
			// The photo screen is opened even without a related photo id, just without the
			// "photoId" extra.
			if (data != null && data != null && data.getProductInfo() != null
					&& data.getProductInfo().getRelatePhotoId() != null) {

				String photoId = data.getProductInfo().getRelatePhotoId();
				toPhotos.putExtra("photoId", photoId);
			}
			startActivity(toPhotos);
			break;

		default:
			break;
		}
	}

}
