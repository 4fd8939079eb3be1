/*
 * Second step of completing a user's profile: it loads the demand categories from the server,
 * shows them in a two-column grid of toggleable items and submits the ones chosen. getData joins
 * the categories into one semicolon string, and setData splits it back into demandsArrays and
 * pairs it with the boolean array check, seeded from the TAGSTWO intent extra. The adapter is
 * built only after that response arrives. Item clicks, the select toggles and submit all read and
 * write check and the counter num, which must equal the number of true entries in check. A
 * successful submit stores the tags locally, opens the main activity and closes both profile
 * steps.
 */
package com.solrevo.hunpar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.RecyclerDemandAdapter;
import com.solrevo.hunpar.bean.Demand;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.utils.Boolean2String;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import org.apache.http.Header;

/**
 * 完善需求，多次选择
 *
 */

@SuppressLint("ViewHolder")
public class ActivityCompleteInfoTwo extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_pre;
    private TextView tv_title;
    private TextView tv_go;
    /**
     * Category names in server order; index i here matches check[i] and grid position i.
     */
    private  String[] demandsArrays;

	//recycler部分
    private RecyclerView rlv_demand_edit;
    private RecyclerDemandAdapter adapter2;
    private SimpleDraweeView iv_demand_photos;
    private Demand demand;
    /**
     * Built by appending in getData, so it must start empty; a second successful load would append
     * the list again.
     */
    private String demands="";
    /**
     * Category count from the last response; num is compared against it to choose which select
     * icon is shown.
     */
    private int demandsNum;
    private ImageView select_all;
    private ImageView select_no;
    /**
     * Selection state per category; it is handed to the adapter, and on select all / none it is
     * replaced by a new array and passed again with setCheck.
     */
    private boolean[] check;
    /**
     * Count of true entries in check, kept in step by hand on every toggle rather than recounted.
     */
    private  int num=0;
    private String tag="";
    private MyCustomDialog dialog;
    private LoadingDialog loading;
    /**
     * Static handle so later code can reach this screen, for example as the context for
     * MySPUtils.put inside callbacks.
     */
    public static Activity thisActivity;
    /**
     * Holds the previously saved tags from the intent, and on submit is overwritten with the new
     * selection string.
     */
    private String tags;

    public static Integer[] imgs_nos;
    public static Integer[] imgs_yes;
   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_settup_two);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		thisActivity=this;
		//设置标题
		iv_back = (ImageView) findViewById(R.id.back);
		iv_back.setVisibility(View.GONE);
		tv_pre = (TextView) findViewById(R.id.tv_pre);
		tv_pre.setVisibility(View.VISIBLE);
		tv_pre.setText("上一步");
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_go = (TextView) findViewById(R.id.tv_go);
		tv_go.setText("提交");
		tv_title.setText("完善需求");
		tv_go.setVisibility(View.VISIBLE);
		
		select_all=(ImageView) findViewById(R.id.select_all);
		select_no=((ImageView) findViewById(R.id.select_no));

		loading = new LoadingDialog(this);

		rlv_demand_edit=(RecyclerView) findViewById(R.id.rlv_demand);
		// Two-column grid for the category items.
		rlv_demand_edit.setLayoutManager(new GridLayoutManager(this, 2));

		//注入数据
		getData();

		//设置监听
		setListener();
	}
	/**
	 * Called only from setData, after check exists, so the adapter never sees a null selection
	 * array.
	 */
	private void intRecyclerDemand() {
		adapter2=new RecyclerDemandAdapter(this,check);
		rlv_demand_edit.setAdapter(adapter2);
		adapter2.setOnclickListner(new RecyclerDemandAdapter.OnItemClick() {
			
			@Override
			public void onItemclick(View v, int position) {
				//得到父item中的图片，设置显示与否
				iv_demand_photos = (SimpleDraweeView) v.findViewById(R.id.iv_demand_photos);
				// The photo's visibility is the toggle state: invisible means unselected, so a
				// click flips it and moves check and num the same way.
				if(View.INVISIBLE==iv_demand_photos.getVisibility() ){
					iv_demand_photos.setVisibility(View.VISIBLE);
					check[position]=true;
					num++;
				}else{
					iv_demand_photos.setVisibility(View.INVISIBLE);
					check[position]=false;
					num--;
				}
				// All selected shows select_all and hides select_no; any other count does the
				// reverse. The same rule appears in setData and onClick.
				if(num==demandsNum){
					select_all.setVisibility(View.VISIBLE);
					select_no.setVisibility(View.GONE);
				}else{
					select_all.setVisibility(View.GONE);
					select_no.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}



	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Page name must match the one in onPageEnd so the two calls pair up.
		MobclickAgent.onPageStart("完善需求"); //统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("完善需求");
		MobclickAgent.onPause(this);
	}
	
	//设置数据
	private void setData() {
		demandsArrays = Boolean2String.getStringArray(demands);

		// Marks each category as checked or not from the saved tags string, sized to demandsNum.
		check= Boolean2String.getBoolean(tags, demandsArrays, demandsNum);
		num=Boolean2String.getCheckedNum(check);
		// Only the all-selected case is set here; otherwise the icons keep their layout state.
		if(num==demandsNum){
				select_all.setVisibility(View.VISIBLE);
				select_no.setVisibility(View.GONE);
		}
		intRecyclerDemand();
	}

	private void getData() {
		Intent intent = getIntent();
		// Previously saved tags, used by setData to preselect items; read before the request so it
		// is set when the response arrives.
		tags=intent.getStringExtra("TAGSTWO");
		LogUtil.i("获取数据库存在的需求种类",tags+"*****");
		AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_DEMAND, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				loading.show();
				super.onStart();
				LogUtil.i("kaishi", "kaishihuoqu ");
			}

			@Override
			public void onFinish() {
				loading.dismiss();
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				LogUtil.i("demand","失败-----------"+statusCode);
				MyToastUtils.showNetWorkAnomaly(ActivityCompleteInfoTwo.this);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String response) {
				LogUtil.i("success",response+"");
				Gson gson = new Gson();

				demand = gson.fromJson(response.toString(), Demand.class);

				switch (demand.getResult()) {
					case 0:

						demandsNum = demand.getDemand().size();
						for(int i = 0; i< demandsNum; i++){
							// Example: categories A, B, C give "A;B;C;" and demandsNum 3; the step
							// below drops the trailing semicolon to get "A;B;C".
							demands += demand.getDemand().get(i).getCategoryName() + ";";
						}
						if(demands!=""){
							demands = demands.substring(0, demands.length() - 1);
						}
						LogUtil.i("demands", demands);
						// setData depends on demands and demandsNum, so it must run only after
						// they are built.
						setData();
						break;
					default:
						// Any non-zero result only shows the server message; no adapter is
						// created, so the select buttons do nothing.
						MyToastUtils.showShort(ActivityCompleteInfoTwo.this, demand.getResultMeg());
						break;
				}
			
			}
		});

	}

	private void setListener() {
		tv_pre.setOnClickListener(this);
		tv_go.setOnClickListener(this);

		select_all.setOnClickListener(this);
		select_no.setOnClickListener(this);
		
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.select_no:    //全选
			// Clicks can arrive before the category response has built the adapter; then the
			// switch exits early and only the icon check below runs.
			if (adapter2 == null) {
				break;
			}
			// The visible select_no icon means not all are chosen, so clicking it selects all and
			// the shared check below then shows select_all.
			num=demandsNum;
			check=Boolean2String.getAllTrue(demandsNum);
			adapter2.setCheck(check);
			adapter2.notifyDataSetChanged();
			break;
		case R.id.select_all:   //全不选
			if (adapter2 == null) {
				break;
			}
			// Clears the selection and rebuilds check from an empty tag string with the same
			// length as demandsArrays.
			num=0;
			check= Boolean2String.getBoolean("", demandsArrays, demandsNum);
			adapter2.setCheck(check);
			adapter2.notifyDataSetChanged();
			break;
		case R.id.tv_pre:
			// Saves the current selection under DEMANDTYPE before leaving, so going back keeps
			// what was chosen.
			MySPUtils.put(thisActivity, "DEMANDTYPE", Boolean2String.getString(check, demandsArrays));
			onBackPressed();
			break;
		case R.id.tv_go:
			// An empty selection needs confirmation; if the user confirms, every category is
			// submitted rather than none.
			if(num==0){
			dialog=new MyCustomDialog(this, R.style.Dialog_unblack, "您的需求不可怕，可怕的是我们不知道您的需求，亲，您真的想好了嘛？",
						"我确定这就是我的需求", "我再琢磨琢磨~~", new MyCustomDialog.OnCustomDialogListener(){

					@Override
					public void doPositive() {
						dialog.dismiss();
						tag= Boolean2String.getString(Boolean2String.getAllTrue(demandsNum),demandsArrays);
						Log.e("RESULT",Boolean2String.getString(Boolean2String.getAllTrue(demandsNum),demandsArrays));
						putData(tag);
					}

					@Override
					public void doNegative() {
						dialog.dismiss();
					}

					@Override
					public void doHasEdit(String content) {

					}


				});
				dialog.show();
			}else {

				// Turns check and demandsArrays back into one tags string and submits it.
				tags= Boolean2String.getString(check, demandsArrays);
				Log.e("RESULT",tags);
				putData(tags);
			}
		}

		// Runs after every click case, so the select icons always match num.
		if(num==demandsNum){
			select_all.setVisibility(View.VISIBLE);
			select_no.setVisibility(View.GONE);
		}else{
			select_all.setVisibility(View.GONE);
			select_no.setVisibility(View.VISIBLE);
		}
	}



	private void putData(final String demandTags) {
		RequestParams params =new RequestParams();
		// The user id stored earlier in preferences; an empty string is sent if none is stored.
		String userId=(String)MySPUtils.get(this, "userId", "");
		params.put("userId",userId);
		params.put("tags", demandTags);
		AsyncHttpClientUtil.getInstance().post(HttpConstants.EDIT_USER_INFO, params,
				new TextHttpResponseHandler() {

					private Intent toMyMgr;

					@Override
					public void onStart() {
						loading.show();
						super.onStart();
					}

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
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MyToastUtils
								.showNetWorkAnomaly(ActivityCompleteInfoTwo.this);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						LogUtil.i("提交返回参数``````", "onSuccess" + response);
						LogUtil.e("提交需求", "onSuccess" + demandTags);
						Gson gson = new Gson();
						// 因为其中只拿取result字段，不需要解析明细，那么就用baseMoel就可以了。
						BaseModel mBaseModel = gson.fromJson(
								response.toString(), Demand.class);
						// A response that parses to null is ignored with no message.
						if (mBaseModel == null) {
							return;
						}
						switch (mBaseModel.getResult()) {
							case 0:
								// The tags are saved locally only after the server accepts them.
								MySPUtils.put(ActivityCompleteInfoTwo.thisActivity, "tags", demandTags);
								youJump();
								break;
							default:
								MyToastUtils.showShort(
										ActivityCompleteInfoTwo.this,
										mBaseModel.getResultMeg());
								break;
						}
					}


			private void youJump() {

				// When ActivityCompleteInfo.comes is set, the main activity is told to open the
				// personal center; otherwise it opens with its default page.
				if (ActivityCompleteInfo.comes) {
					toMyMgr = new Intent(ActivityCompleteInfoTwo.this,
							ActivityMain.class);
					toMyMgr.putExtra(MyConstants.DESTINATION, MyConstants.PERSONAL_CENTER);
					startActivity(toMyMgr);
				} else {

					toMyMgr = new Intent(ActivityCompleteInfoTwo.this,
							ActivityMain.class);
					startActivity(toMyMgr);

				}
				// Also closes the first profile step if it is still open, so going back from the
				// main screen does not return to either step.
				if (ActivityCompleteInfo.thisActivity != null) {
					ActivityCompleteInfo.thisActivity.finish();
				}
				ActivityCompleteInfoTwo.this.finish();
			}

		});
	}


}
