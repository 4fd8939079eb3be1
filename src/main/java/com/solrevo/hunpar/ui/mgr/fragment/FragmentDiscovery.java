/*
 * Fetches the news list with one POST to GET_SYS_NEW_LIST as soon as the view is built, parses the
 * reply with Gson into a DiscoveryPage, and shows its SysNew entries in a vertical RecyclerView.
 * The loading dialog appears when the request starts and is dismissed when it finishes or is
 * cancelled. A failed request, a null parse, a non-zero result or a missing list hides the list
 * behind a tappable hint, and tapping the hint repeats the request. Tapping an entry opens
 * ActivityDiscoveryInfo with that entry's sysNewId. Analytics page timing starts in onResume and
 * ends in onPause.
 */
package com.solrevo.hunpar.ui.mgr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.DiscoveryAdapter;
import com.solrevo.hunpar.bean.DiscoveryPage;
import com.solrevo.hunpar.bean.model.SysNew;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseFragment;
import com.solrevo.hunpar.ui.mgr.activity.ActivityDiscoveryInfo;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 发现
 *
 */
public class FragmentDiscovery extends BaseFragment implements View.OnClickListener {

    private RecyclerView discovery_recycler;
    /**
     * Each successful reply replaces this list rather than adding to it, so a retry never
     * duplicates entries.
     */
    private List<SysNew> discoverList = new ArrayList<>();
    private LinearLayoutManager manager;
    private ActivityMain mainActivity;
    private DiscoveryAdapter adapter;
    private TextView test;
    private View discoveryView;
    private ImageView iv_back;
    private View hint;
    private ImageView hintImg;
    private TextView hintText;
    /**
     * This must exist before loadData runs, because the request handler's onStart shows it.
     */
    private LoadingDialog loading;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        discoveryView = inflater.inflate(R.layout.fragment_discovery, container, false);
        discovery_recycler = (RecyclerView) discoveryView.findViewById(R.id.discovery_recycler);
        iv_back = (ImageView) discoveryView.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);

        hint = discoveryView.findViewById(R.id.hint);
        hintImg = (ImageView) discoveryView.findViewById(R.id.hint_img);
        hintText = (TextView) discoveryView.findViewById(R.id.hint_text);
        hintImg.setImageResource(R.drawable.network);
        hintText.setText("网络异常,点击重新加载!");

        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        discovery_recycler.setLayoutManager(manager);
        // The cast assumes ActivityMain hosts this fragment; any other host throws
        // ClassCastException here.
        mainActivity = (ActivityMain) getActivity();
        // The dialog is created before loadData on the next line; in the reverse order onStart
        // would call show on a null dialog.
        loading=new LoadingDialog(getActivity());
        loadData();
        return discoveryView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("发现列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发现列表");
    }

    /**
     * Exactly one of the hint and the list is visible at a time. The click listener is attached
     * each time the hint is shown, so a retry works no matter which callback showed it.
     */
    private void showHint(boolean isShow) {
        if (isShow) {
            hint.setVisibility(View.VISIBLE);
            hint.setOnClickListener(this);
            discovery_recycler.setVisibility(View.GONE);
        } else {
            hint.setVisibility(View.GONE);
            discovery_recycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This runs on first creation and again on every hint tap; each call starts a new request with
     * its own handler.
     */
    private void loadData(){
        AsyncHttpClientUtil
                .getInstance()
                .post(HttpConstants.GET_SYS_NEW_LIST, new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loading.show();
                    }

                    @Override
                    public void onCancel() {
                        loading.dismiss();
                        super.onCancel();
                    }

                    @Override
                    public void onFinish() {
                        // The library calls onFinish after both onSuccess and onFailure, so
                        // neither of those callbacks has to dismiss the dialog.
                        loading.dismiss();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        LogUtil.i("发现页面", "--------" + responseString);
                        // a fragment left while the list loaded (e.g. by a rotation) has no activity
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        DiscoveryPage dp = gson.fromJson(responseString, DiscoveryPage.class);
                        if (dp == null) {
                            showHint(true);
                            return;
                        }
                        // For result 0 the hint is shown first and hidden only once a non-null
                        // list has been given to the adapter, so a 0 result without a list still
                        // ends on the hint. Every other result code also shows the hint.
                        switch (dp.getResult()) {
                            case 0:
                                showHint(true);
                                if (dp != null && dp.getSysNewList() != null && dp.getResult() == 0) {
                                    discoverList = dp.getSysNewList();
                                    discovery_recycler.setVisibility(View.VISIBLE);
                                    if (discoverList != null) {
                                        // A new adapter is built for every successful load instead
                                        // of updating the old one.
                                        setAdapter(discoverList);
                                        showHint(false);
                                    }
                                }
                                break;
                            default:
                                showHint(true);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.i("发现页面", statusCode + "------");
                        // Transport errors and error statuses arrive here; the status is logged
                        // and the retry hint replaces the list.
                        showHint(true);
                    }
                });
    }

    /**
     * 设置适配器
     *
     * @param discoverList
     */
    private void setAdapter(final List<SysNew> discoverList) {
        // The parameter is final, so the click listener reads the list passed to this call, not
        // the field, which a later load may replace. Tapping row 2 reads
        // discoverList.get(2).getSysNewId() and sends it as the "sysNewId" extra. If the id is
        // null, the tap does nothing.
        adapter = new DiscoveryAdapter(getActivity(), discoverList);
        adapter.setOnItemClickLitener(new DiscoveryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent activityDiscoveryInfo = new Intent(getActivity(), ActivityDiscoveryInfo.class);
                if(discoverList.get(position).getSysNewId()!=null){
                    activityDiscoveryInfo.putExtra("sysNewId",discoverList.get(position).getSysNewId());
                    startActivity(activityDiscoveryInfo);
                }
            }
        });

        discovery_recycler.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // Only the hint view is sent here, and its click runs loadData again.
        switch (v.getId()) {
            case R.id.hint:
                loadData();
                break;
        }
    }
}
