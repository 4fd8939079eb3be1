/*
 * Binds a list of MyMerchant records into rows that show the short name, an optional impression
 * image loaded through Fresco, and a favourite icon. Tapping the favourite button posts an add or
 * delete request to the server. Only a response whose result is 0 updates both the record's
 * isCollect flag and the row's icon; any other result shows the server's message. Tapping the
 * image starts ActivityMerchantPage with the merchant id. Both requests share one non-cancelable
 * loading dialog, which is shown when a request starts and dismissed when it finishes or is
 * cancelled.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solrevo.hunpar.bean.MyMerchant;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.merchant.ActivityMerchantPage;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class MerchantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	/**
	 * Holds the caller's own list object, so addFirst and the collect callbacks change the
	 * caller's list as well.
	 */
	private List<MyMerchant> data;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Created once in the constructor and shared by every request from this adapter;
	 * setCancelable(false) stops the user from closing it while a request runs.
	 */
	private LoadingDialog loading;
	
	public MerchantListAdapter(Context context,List<MyMerchant> list){
		data = list;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		loading = new LoadingDialog(mContext);
		loading.setCancelable(false);
	}
	
	/**
	 * Inserts at the top, then marks every shifted row as changed so it is rebound and its click
	 * listeners capture the new position: with three items before the call the size becomes 4 and
	 * rows 1 to 3 are rebound.
	 */
	public void addFirst(MyMerchant bean){
		data.add(0, bean);
		notifyItemInserted(0);
		notifyItemRangeChanged(1, data.size() - 1);
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as empty here.
		return data != null ? data.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			final int position) {
		
		final ItemViewHolder mHolder = (ItemViewHolder)holder;
		// The icon follows isCollect: 1 shows the collect drawable and any other value shows
		// collected, which matches what delCollect and addCollect set on success.
		if(data.get(position).getIsCollect() == 1 ){
			mHolder.iv_collect.setImageResource(R.drawable.collect);
		}else{
			mHolder.iv_collect.setImageResource(R.drawable.collected);
		}
		mHolder.tv_merchantName.setText(data.get(position).getMerchantShortName());
		// With a blank image path no controller is set, so the view keeps whatever controller it
		// already had.
		if(StringUtils.isNotBlank(data.get(position).getImpressionImage())){
			ImageRequest request = ConfigConstants.getBigImageRequest(mContext, data.get(position).getImpressionImage(),1);
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request).build();
			mHolder.iv_merchantFirstPic.setController(controller);
		}
		
		//收藏状态切换：0 表示已收藏，1 表示未收藏
		mHolder.iv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only 0 leads to a delete; any other value, including 1, leads to an add.
				if(data.get(position).getIsCollect() == 0){
					delCollect(position,mHolder);
				}else{
					addCollect(position,mHolder);
				}
			}
		});
		
		//点击跳转每个商家的商家页
		mHolder.iv_merchantFirstPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The id is turned into a String by concatenation, so it travels as a string extra
				// under the key merchantId.
				intent.putExtra("merchantId", data.get(position).getMerchantId()+"");
				intent.setClass(mContext, ActivityMerchantPage.class);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Passing false for attachToRoot lets RecyclerView add the view itself, while parent still
		// supplies the layout params.
		View view = mInflater.inflate(R.layout.item_merchant, parent, false);
		ItemViewHolder holder = new ItemViewHolder(view);
		view.setTag(holder);
		holder.tv_merchantName = (TextView)view.findViewById(R.id.tv_fMerchant_Name);
		holder.iv_merchantFirstPic = (SimpleDraweeView)view.findViewById(R.id.iv_fMerchant_merchantFirstPic);
		holder.iv_collect = (ImageView)view.findViewById(R.id.iv_fMerchant_favorate);
		// iv_btn is the tap target for favourites, while iv_collect only displays the icon.
		holder.iv_btn = view.findViewById(R.id.favorites_btn);
		return holder;
	}

	class ItemViewHolder extends RecyclerView.ViewHolder{
		
		TextView tv_merchantName;
		SimpleDraweeView iv_merchantFirstPic;
		ImageView iv_collect;
		View iv_btn;
		
		ItemViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	//用户登录后的网络收藏
	private void addCollect(final int position,final ItemViewHolder holder) {
		// Sends userId and the row's merchantId; userId is read through MySPUtils under the key
		// userId, with an empty-string default.
		RequestParams params = new RequestParams();
		String userId = (String)MySPUtils.get(mContext, "userId", "");
		params.put("userId",userId);
		params.put("merchantId",data.get(position).getMerchantId());
	
		// onStart shows the shared dialog, and both onFinish and onCancel dismiss it, so it closes
		// whether the call succeeds, fails or is cancelled.
		AsyncHttpClientUtil.getInstance().post(HttpConstants.ADD_COLLECT_INFO,
				 params, new TextHttpResponseHandler() {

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
						// A failed request leaves the flag and the icon unchanged and only shows a
						// network toast.
						MyToastUtils.showNetWorkAnomaly(mContext);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.d("qqq", "ADD_COLLECT_INFO:"+responseString);
						Gson gson = new Gson();
						BaseModel bm = gson.fromJson(responseString,BaseModel.class);
						// On result 0 the holder captured at click time is updated directly, with
						// no notify call; any other result keeps the current state and shows
						// resultMeg.
						switch (bm.getResult()) {
						case 0:
							data.get(position).setIsCollect(0);//点了之后应该变成收藏标志，然后数据库要改成0
							holder.iv_collect.setImageResource(R.drawable.collected);
							break;
						default:
							MyToastUtils.showShort(mContext, bm.getResultMeg());
							break;
						}
					}
				});
			}
	
	/**用户登录后删除收藏
	 */
	private void delCollect(final int position,final ItemViewHolder holder) {
		// Takes the same parameters and handles the dialog the same way as addCollect, but posts
		// to DEL_COLLECT_INFO; on result 0 the row's flag becomes 1 and it shows the collect icon.
		RequestParams params = new RequestParams();
		String userId = (String)MySPUtils.get(mContext, "userId", "");
		params.put("userId",userId);
		params.put("merchantId",data.get(position).getMerchantId());
		
		AsyncHttpClientUtil.getInstance().post(HttpConstants.DEL_COLLECT_INFO,
				 params, new TextHttpResponseHandler() {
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
						MyToastUtils.showNetWorkAnomaly(mContext);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.d("qqq", "DEL_COLLECT_INFO:"+responseString);
						Gson gson = new Gson();
						BaseModel bm = gson.fromJson(responseString,BaseModel.class);
						// Any nonzero result leaves the favourite state as it was and shows the
						// server's message.
						switch (bm.getResult()) {
						case 0:
							data.get(position).setIsCollect(1);//取消收藏，变成普通，数据库实时更新
							holder.iv_collect.setImageResource(R.drawable.collect);
							break;
						default:
							MyToastUtils.showShort(mContext, bm.getResultMeg());
							break;
						}
					}
				});
			}
	
}
