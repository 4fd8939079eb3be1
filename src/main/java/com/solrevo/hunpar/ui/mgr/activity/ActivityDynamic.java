/*
 * Lists the news posts of one planner, the keeper, in a vertical RecyclerView. getData takes the
 * keeper id from a KeeperInfo extra or, failing that, from stored preferences. It posts the id to
 * GET_KEEPER_NEW_LIST while a loading dialog is shown. On success the returned list is handed to
 * setAdapter, and the inherited hint view is shown or hidden by result code. Tapping an item opens
 * ActivityDynamicInfo with that post's ids. The running instance is exposed through the static
 * dynamicActivity between onCreate and onDestroy.
 */
package com.solrevo.hunpar.ui.mgr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.DynamicAdapter;
import com.solrevo.hunpar.bean.model.KeeperInfo;
import com.solrevo.hunpar.bean.model.KeeperNew;
import com.solrevo.hunpar.bean.model.KeeperNewList;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.util.List;

import org.apache.http.Header;

/**
 * 规划师动态Activity
 */
public class ActivityDynamic extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the live instance from onCreate until onDestroy, then null; callers must check for
     * null before using it.
     */
    public static BaseActivity dynamicActivity = null;
    private TextView titleText;
    private ImageView back;
    private RecyclerView dynamicRecycler;
    private DynamicAdapter adapter;
    private String keeperId;
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_dynamic);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        initView();
        // The hint view is configured here, before getData starts, because the response handler
        // toggles hint's visibility.
        setHint(NO_MGR);
        dynamicActivity = this;
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("规划师动态");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("规划师动态");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dynamicActivity = null;
        // Closes the loading dialog if a request is still running when the activity dies, so the
        // dialog window does not outlive it.
        loading.dismiss();
    }

    private void initView() {
        loading = new LoadingDialog(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("规划师动态");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        dynamicRecycler = (RecyclerView) findViewById(R.id.dynamic_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        dynamicRecycler.setLayoutManager(manager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getData() {
        RequestParams params = new RequestParams();

        // An explicit KeeperInfo takes priority; a keeper id of 12 becomes the string "12".
        // Without the extra the id comes from the saved "keeperId" preference, and is "" if none
        // was stored.
        KeeperInfo keeperInfo = (KeeperInfo) getIntent().getSerializableExtra("info");
        if (keeperInfo != null) {
            keeperId = "" + keeperInfo.getKeeperId();
        } else {
            keeperId = (String) MySPUtils.get(this, "keeperId", "");
        }

        params.put("keeperId", keeperId);
        AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_KEEPER_NEW_LIST, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MyToastUtils.showNetWorkAnomaly(ActivityDynamic.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.d("qqq", "GET_KEEPER_NEW_LIST:" + responseString);
                Gson gson = new Gson();
                KeeperNewList newList = gson.fromJson(responseString, KeeperNewList.class);
                // Result 0 fills the list and hides the hint. Result 1 shows the hint, meaning
                // nothing to list. Any other code shows the server's resultMeg as a toast.
                switch (newList.getResult()) {
                    case 0:
                        final List<KeeperNew> dynamicList = newList.getKeeperNewList();
                        setAdapter(dynamicList);
                        hint.setVisibility(View.GONE);
                        break;
                    case 1:
                        hint.setVisibility(View.VISIBLE);
                        break;
                    default:
                        MyToastUtils.showShort(ActivityDynamic.this, newList.getResultMeg());
                        break;
                }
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
            public void onStart() {
                loading.show();
                super.onStart();
            }
        });
    }

    private void setAdapter(final List<KeeperNew> dynamicList) {
        // A new adapter replaces any earlier one on each successful load.
        adapter = new DynamicAdapter(this, dynamicList);
        // The listener captures the same dynamicList the adapter shows, so a click position
        // indexes the post that was tapped.
        adapter.setOnItemClickLitener(new DynamicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Both ids are turned into strings with "" + because ActivityDynamicInfo reads
                // them as string extras.
                intent.putExtra("keeperId", "" + dynamicList.get(position).getKeeperId());
                intent.putExtra("keeperNewId", "" + dynamicList.get(position).getKeeperNewId());
                intent.setClass(ActivityDynamic.this, ActivityDynamicInfo.class);
                startActivity(intent);
            }
        });
        dynamicRecycler.setAdapter(adapter);
    }
}
