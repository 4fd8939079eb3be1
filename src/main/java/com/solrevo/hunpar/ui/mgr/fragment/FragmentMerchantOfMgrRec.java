/*
 * Shows a pull-to-refresh list of merchants passed in through arguments, together with the total
 * the list may grow to, and keeps the header's "count/total" label in step as merchants are added.
 * Both fetch methods post the stored userId and the trade type to GET_MOVE_MERCHANT_INFO and parse
 * the reply into the shared gm field. When the list starts empty, tapping the hint runs
 * getFirstMerchant, which appends directly. A pull runs getNewMerchant instead; its success only
 * ends the refresh, and onRefreshOver then prepends gm's merchant. Once the count reaches total,
 * the header is marked full, any IsFullListener is told, and later pulls end at once.
 */
package com.solrevo.hunpar.ui.mgr.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.MerchantListAdapter;
import com.solrevo.hunpar.bean.GMerchant;
import com.solrevo.hunpar.bean.MyMerchant;
import com.solrevo.hunpar.custom.pullrecycler.DefaultHeadView;
import com.solrevo.hunpar.custom.pullrecycler.PullRefreshRecyclerView;
import com.solrevo.hunpar.custom.pullrecycler.RefreshLayout;
import com.solrevo.hunpar.custom.views.DividerListItemDecoration;
import com.solrevo.hunpar.ui.base.BaseFragment;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;

public class FragmentMerchantOfMgrRec extends BaseFragment{

	private PullRefreshRecyclerView ptr_lv;
	private RecyclerView recyclerView;
	private DividerListItemDecoration listDecoration;
	private List<MyMerchant> merList;
	private MerchantListAdapter adapter;
	/**
	 * Holds the last parsed server reply. The network callbacks write it, and onRefreshOver reads
	 * it later, so the prepend there always uses whichever reply arrived last.
	 */
	private GMerchant gm;
	public View hint;
	public ImageView hintImg;
	public TextView hintText;
	private DefaultHeadView headerView;
	/**
	 * Upper bound on the list size, taken from the arguments; the header reads full once
	 * merList.size() reaches it.
	 */
	private int total;
	private String type;
	private IsFullListener isFullListener;
	  /**
	   * Packs the list, trade type and total into arguments so they are there again when the
	   * fragment is recreated. The cast to Serializable throws if the list's runtime class is not
	   * Serializable.
	   */
	  public static FragmentMerchantOfMgrRec newInstance(List<MyMerchant> merList,String type,int total) {
	        FragmentMerchantOfMgrRec newFragment = new FragmentMerchantOfMgrRec();
	        Bundle bundle = new Bundle();
	        bundle.putSerializable("merList", (Serializable) merList);
	        bundle.putString("type", type);
	        bundle.putInt("total", total);
	        newFragment.setArguments(bundle);
	        return newFragment;
	 }
	  
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View merchantView = inflater.inflate(R.layout.fragment_merchant_of_my_mgr, container, false);
		Bundle arg = getArguments();
		merList = (arg != null?(List<MyMerchant>) arg.getSerializable("merList"):null);
		total = arg.getInt("total");
		type = arg.getString("type");
		ptr_lv = (PullRefreshRecyclerView)merchantView.findViewById(R.id.ptrlv_fMerchant_merchantList);
		recyclerView = (RecyclerView)ptr_lv.getRefreshView();
		headerView = (DefaultHeadView)ptr_lv.getHeaderView();
		hint = merchantView.findViewById(R.id.hint);
		hintImg = (ImageView) merchantView.findViewById(R.id.hint_img);
		hintText = (TextView) merchantView.findViewById(R.id.hint_text);
		hintImg.setImageResource(R.drawable.hint_order);
		hintText.setText("商家尚未发布产品");
		// An empty list shows only the hint view; otherwise only the list is shown.
		if(merList.size()==0){
			hint.setVisibility(View.VISIBLE);
			ptr_lv.setVisibility(View.GONE);
			
		}else{
			hint.setVisibility(View.GONE);
			ptr_lv.setVisibility(View.VISIBLE);
		}
		// For example, 3 merchants of 5 leaves the header not full with the label "3/5", and the
		// hint becomes tappable to fetch a first merchant. With 5 of 5 the header is full and
		// every pull ends immediately.
		if(merList.size()<total){
			headerView.setFull(false);
			String mostNum = merList.size() + "/" + total;
			headerView.setPositionText(mostNum);
			hintText.setText("点击加载推荐产品");
			hint.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getFirstMerchant();
				}
			});
		}else{
			headerView.setFull(true);
			
		}
		listDecoration = new DividerListItemDecoration(getActivity(),R.drawable.divider_bg);
		recyclerView.addItemDecoration(listDecoration);
		adapter = new MerchantListAdapter(getActivity(), merList);
		recyclerView.setAdapter(adapter);
		// Registers a pre-draw hook on the list; see setHeight.
		setHeight();
		ptr_lv.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefreshOver(Object object, boolean isSuccess) {
				headerView.setVisibility(View.VISIBLE);
				if(isSuccess){
					 // On success, the merchant from the last parsed reply goes to the top of the
					 // adapter's list.
					 adapter.addFirst(gm.getMerchant());
				}
				// Applies the same count/total rule as onCreateView, except that reaching total
				// here also notifies the listener.
				if(merList.size()<total){
					headerView.setFull(false);
					String mostNum = merList.size() + "/" + total;
					headerView.setPositionText(mostNum);
				}else{
					headerView.setFull(true);
					if(isFullListener!=null){
						isFullListener.isFull();
					}
					
				}
				// Jumps back to the first row so a newly prepended item is in view.
				recyclerView.scrollToPosition(0);
			}
			
			@Override
			public void onRefresh() {
				// A full header ends the pull straight away as failed, so nothing is fetched or
				// prepended.
				if(headerView.getFull()){
					ptr_lv.refreshOver(this, false);
				}else{
					getNewMerchant();
				}
			}
			
			@Override
			public void onPullDown(float percent) {
				
			}
		});
		return merchantView;
	}

	@Override
    public void onResume() {
      super.onResume();
      MobclickAgent.onPageStart("商家列表");
    }
    @Override
    public void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd("商家列表");
    }
    private void getFirstMerchant(){
      	RequestParams params = new RequestParams();
          // userId is read from shared preferences, with an empty-string default when none was
          // stored.
          String userId = (String) MySPUtils.get(getActivity(), "userId", "");
          params.put("userId", userId);
          params.put("tradeType", type);
          // Uses the same endpoint and parameters as getNewMerchant; only the handling of the
          // reply differs.
          AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_MOVE_MERCHANT_INFO,params,new TextHttpResponseHandler() {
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
          	public void onFailure(int statusCode, Header[] arg1, String responseString,
          			Throwable arg3) {
          		// Hides the header, ends any running refresh as failed and shows the network-error
          		// toast. The first refreshOver argument is this handler object, which
          		// onRefreshOver does not read.
          		headerView.setVisibility(View.INVISIBLE);
              	ptr_lv.refreshOver(this, false);
              	MyToastUtils.showNetWorkAnomaly(getActivity());
          	}
          	
          	@Override
          	public void onSuccess(int statusCode, Header[] arg1, String responseString) {
          		LogUtil.d("qqq", "GET_MOVE_MERCHANT_INFO:"+responseString);
          		Gson gson = new Gson();
          		gm= gson.fromJson(responseString, GMerchant.class);
          		// Result 0 means the reply carries a merchant. Any other code shows the server's
          		// message from getResultMeg and leaves the list unchanged.
          		switch (gm.getResult()) {
          			case 0:
          				// Appends at the end rather than the top, then redraws and swaps the hint
          				// for the list, because the hint that starts this path is only visible
          				// while the list is empty.
          				merList.add(gm.getMerchant());
          				adapter.notifyDataSetChanged();
          				hint.setVisibility(View.GONE);
						ptr_lv.setVisibility(View.VISIBLE);
          				// Repeats the count/total check from the initial setup and notifies the
          				// listener once the list fills.
          				if(merList.size()<total){
          					headerView.setFull(false);
          					String mostNum = merList.size() + "/" + total;
          					headerView.setPositionText(mostNum);
          				}else{
          					headerView.setFull(true);
          					if(isFullListener!=null){
								isFullListener.isFull();
							}
          				}
          				break;
          			
          			default:
          				MyToastUtils.showShort(getActivity(), gm.getResultMeg());
          				break;
          		}
          	}
          });
      }
	private void getNewMerchant(){
	  	RequestParams params = new RequestParams();
	      String userId = (String) MySPUtils.get(getActivity(), "userId", "");
	      params.put("userId", userId);
	      params.put("tradeType", type);
	      AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_MOVE_MERCHANT_INFO,params,new TextHttpResponseHandler() {
	      	@Override
	      	public void onCancel() {
	      		super.onCancel();
	      	}
	      	
	      	@Override
	      	public void onFinish() {
	      		// Re-enables touch on the list 2000 ms after the request ends, whether it
	      		// succeeded or failed, so no new pull can start during that window.
	      		new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						ptr_lv.setTouch(true);
					}
				}, 2000);
	      		super.onFinish();
	      	}
	      	
	      	@Override
	      	public void onStart() {
	      		// Blocks touch on the list while the request is in flight.
	      		ptr_lv.setTouch(false);
	      		super.onStart();
	      	}
	      	
	      	@Override
	      	public void onFailure(int statusCode, Header[] arg1, String responseString,
	      			Throwable arg3) {
	              	headerView.setVisibility(View.INVISIBLE);
	              	ptr_lv.refreshOver(this, false);
	              	MyToastUtils.showNetWorkAnomaly(getActivity());
	      	}
	      	
	      	@Override
	      	public void onSuccess(int statusCode, Header[] arg1, String responseString) {
	      		LogUtil.d("qqq", "GET_MOVE_MERCHANT_INFO:"+responseString);
	      		Gson gson = new Gson();
	      		gm= gson.fromJson(responseString, GMerchant.class);
	      		switch (gm.getResult()) {
	      			case 0:
	      				// Success only hides the header and ends the refresh as successful. The
	      				// prepend itself happens in onRefreshOver, which reads the gm assigned
	      				// just above.
	      				headerView.setVisibility(View.INVISIBLE);
	      				ptr_lv.refreshOver(this, true);
	      				break;
	      			
	      			default:
	      				headerView.setVisibility(View.INVISIBLE);
	      				ptr_lv.refreshOver(this, false);
	      				MyToastUtils.showShort(getActivity(), gm.getResultMeg());
	      				break;
	      		}
	      	}
	      });
	  }
	/**
	 * Adds a pre-draw listener that is never removed, so it runs before every draw of the list;
	 * returning true lets each draw go ahead.
	 */
	private void setHeight() {
        ViewTreeObserver vto = ptr_lv.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            public boolean onPreDraw() {
                // keep the list scrolled to the top before each draw
                ptr_lv.setPosition(0);
                return true;
            }
        });
    }
	/**
	 * Callback for when the list reaches total; both the first-merchant path and the refresh path
	 * fire it.
	 */
	public interface IsFullListener{
		void isFull();
	}
	public void setFullListener(IsFullListener isFullListener){
		this.isFullListener = isFullListener;
	}
}
