/*
 * Shows the user's favourite merchants in a ListView and lets each one be removed on the server.
 * getView fills a favorites_item row with the merchant name, a floored price range, the county and
 * an impression image, and wires the image to open ActivityMerchantPage. The delete button and the
 * shade are shown only while isEdit is true. A delete tap calls deleteItem, which posts the user
 * and merchant ids while a blocking LoadingDialog is shown, and on a zero result removes the entry
 * locally, reports the remaining count through DelNumLitener and redraws the list.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.MerchantBaseInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.merchant.ActivityMerchantPage;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyDensityUtils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class FavoritesAdapter extends BaseAdapter {
	private Context context;
	private List<MerchantBaseInfo> mListData;
	private LayoutInflater mInflater;
	/**
	 * Changed through setEdit and applied on the next getView, so callers redraw the list after
	 * changing it.
	 */
	private boolean isEdit;
	/**
	 * Created once per adapter and made non-cancelable, so the user cannot dismiss it while a
	 * delete request is running.
	 */
	private LoadingDialog loading;
	
	public FavoritesAdapter(Context context, List<MerchantBaseInfo> pData, boolean isEdit) {
		this.context = context;
		this.mListData = pData;
		this.mInflater = LayoutInflater.from(context);
		this.isEdit = isEdit;
		
		loading = new LoadingDialog(context);
		loading.setCancelable(false);
	}

	/**
	 * Does not notify the list; call notifyDataSetChanged afterwards so the rows show the new
	 * mode.
	 */
	public void setEdit (boolean isEdit) {
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (null != mListData) {
			count = mListData.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Every field is rebound on each call, because convertView may have been showing another
		// position.
		final MerchantBaseInfo info = mListData.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.favorites_item, null);
			viewHolder = new ViewHolder();
			viewHolder.content = (TextView) convertView.findViewById(R.id.favorites_text);
			viewHolder.interval = (TextView) convertView.findViewById(R.id.favorites_interval);
			viewHolder.area = (TextView) convertView.findViewById(R.id.favorites_area);
			viewHolder.contentIcon = (SimpleDraweeView) convertView.findViewById(R.id.favorites_img);
			viewHolder.deleteBtn = convertView.findViewById(R.id.delete_btn);
			viewHolder.shade = (ImageView) convertView.findViewById(R.id.favorites_shade);
			// 空白处不能点击
			viewHolder.shade.setOnClickListener(null);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//最后一项加内边距
		if (mListData != null && position == mListData.size()-1) {
			// Ten dp converted to pixels for the current screen density and applied to all four
			// sides.
			int pad = MyDensityUtils.dp2px(context, 10.0F);
			convertView.setPadding(pad, pad, pad, pad);
		}

		//删除按钮点击
		viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteItem(position);
			}
		});

		//跳转到商家页
		viewHolder.contentIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The merchant page receives a "favorites" marker, the merchant id as a string,
				// and this row's position.
				Intent intent = new Intent(context, ActivityMerchantPage.class);
				String merchantId = mListData.get(position).getMerchantId();
				intent.putExtra("favorites", "favorites");
				intent.putExtra("merchantId", merchantId + "");
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});

		viewHolder.content.setText(info.getMerchantFullName());

		//优化价格
		String minPrice = "";
		String maxPrice = "";
		if (StringUtils.isNotBlank(info.getMinPrice())) {
			// Math.round(x - 0.5) equals floor(x): 1999.9 becomes round(1999.4) = 1999, and 2000.0
			// becomes round(1999.5) = 2000. A blank price leaves its side of the range empty.
			minPrice = Math.round(Double.parseDouble(info.getMinPrice()) - 0.5) + "";
		}
		if (StringUtils.isNotBlank(info.getMaxPrice())) {
			maxPrice = Math.round(Double.parseDouble(info.getMaxPrice()) - 0.5) + "";
		}
		// With both prices blank, the text reads "- 元/桌".
		viewHolder.interval.setText(minPrice + "-" + maxPrice + " 元/桌");

		viewHolder.area.setText(info.getAddressCounty());

		String imgUrl = info.getImpressionImage();
		if (StringUtils.isNotBlank(imgUrl)) {

			// Loaded through a Fresco controller built from ConfigConstants' request instead of
			// setImageURI; a blank URL leaves the view's current image in place.
			ImageRequest request = ConfigConstants.getBigImageRequest(context, imgUrl, 1);// 图片请求
			DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
			viewHolder.contentIcon.setController(controller);
		}

		//是否开启编辑模式，需要变更的内容
		if (isEdit) {
			viewHolder.deleteBtn.setVisibility(View.VISIBLE);
			viewHolder.shade.setVisibility(View.VISIBLE);
		}else {
			viewHolder.deleteBtn.setVisibility(View.GONE);
			viewHolder.shade.setVisibility(View.GONE);
		}



		return convertView;
	}
	
	//删除操作
	private void deleteItem(final int position){
		RequestParams params = new RequestParams();
		// Read from shared preferences with an empty-string default, so when no id is stored an
		// empty userId is sent.
		String userId = (String) MySPUtils.get(context, "userId", "");
		params.put("userId", userId);
		params.put("merchantId", mListData.get(position).getMerchantId());
		// The handler runs onStart, then onSuccess or onFailure, then onFinish, so the dialog
		// shown in onStart is always dismissed in onFinish; onCancel also dismisses it for a
		// cancelled request.
		AsyncHttpClientUtil.getInstance().post(HttpConstants.DEL_COLLECT_INFO, params, new TextHttpResponseHandler() {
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
				MyToastUtils.showNetWorkAnomaly(context);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.d("qqq", "DEL_COLLECT_INFO:" + responseString);
				Gson gson = new Gson();
				BaseModel bm = gson.fromJson(responseString, BaseModel.class);
				// Result 0 means the delete succeeded; any other code shows the server's message
				// and leaves the list unchanged.
				switch (bm.getResult()) {
					case 0:
						// Removes the entry at the position captured when delete was tapped,
						// reports the new size to the listener, and only then redraws.
						mListData.remove(position);
						if (delNumLitener != null)
							delNumLitener.delNum(mListData.size());
						notifyDataSetChanged();
						break;
					default:
						MyToastUtils.showShort(context, bm.getResultMeg());
						break;
				}
			}
		});
	}

	private class ViewHolder {
		TextView content;
		TextView interval;
		TextView area;
		SimpleDraweeView contentIcon;
		View deleteBtn;
		ImageView shade;
	}

	private DelNumLitener delNumLitener;		//删除后回调剩余数量

	public void setDelNumLitener (DelNumLitener delNumLitener) {
		this.delNumLitener = delNumLitener;
	}

	public interface DelNumLitener {
		void delNum (int num);
	}
	
}
