/*
 * Shows a page of recommended merchants, grouped into tabs. Once the view is built, it posts the
 * user id to fetch merchant groups, makes one child fragment per group inside a ViewPager, and
 * keeps a horizontal RecyclerView of group tabs in step with the pager. It also fetches an advert
 * image in parallel and makes it visible and clickable on success. A Timer started in onCreate
 * posts to a Handler every two seconds to pulse that image, and onDestroy cancels it. A first-run
 * guide overlay hides the host's home button until tapped, and a failed merchant load shows a hint
 * that retries both requests.
 */
package com.solrevo.hunpar.ui.mgr.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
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
import com.solrevo.hunpar.adapter.MerchantTabPagerAdapter;
import com.solrevo.hunpar.adapter.MgrRecommendAdapter;
import com.solrevo.hunpar.bean.GMerchantType;
import com.solrevo.hunpar.bean.GPushMerchant;
import com.solrevo.hunpar.bean.model.AdvertInfo;
import com.solrevo.hunpar.bean.model.GAdvertInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.ui.ActivityAdvert;
import com.solrevo.hunpar.ui.base.BaseFragment;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.PushUtil;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class FragmentMgrRecommend extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{

    private SimpleDraweeView guideImg;
    private SimpleDraweeView advertImg;
    private ViewPager vp_merchant;
    /**
     * One page fragment per merchant group, in server order. It is cleared and refilled on each
     * successful load and handed to the pager adapter, so index i of the pager, typeList and the
     * tab adapter refer to the same group.
     */
    private List<FragmentMerchantOfMgrRec> f_merchants = new ArrayList<>();
    /**
     * Stays null until a load returns non-empty data and setAdapter runs, so onPageSelected and
     * the isFull callbacks rely on that having happened first.
     */
    private MgrRecommendAdapter mAdapter;
    private RecyclerView typeRecycler;
    private List<GMerchantType> typeList;
    private LoadingDialog loading;
    private MyCustomDialog dialog = null;
    private View hint;
    private ImageView hintImage;
    private TextView hintText;
    private View emptyTitle;
    /**
     * Set only when the advert request returns result 0, in the same step that makes advertImg
     * visible; onClick reads it.
     */
    private AdvertInfo advertInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // once per fragment: initView runs again each time the view is rebuilt
        heartTimer.schedule(heartTask, 1000, 2000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View mgrRecMerchantsView = inflater.inflate(R.layout.fragment_mgr_recommend_merchant_page, container, false);
        initView(mgrRecMerchantsView);
        return mgrRecMerchantsView;
    }

    private void initView(View mgrRecMerchantsView) {
        guideImg = (SimpleDraweeView) mgrRecMerchantsView.findViewById(R.id.guide_merchant);
        advertImg = (SimpleDraweeView) mgrRecMerchantsView.findViewById(R.id.advert_img);
        hint = mgrRecMerchantsView.findViewById(R.id.hint);
        hintImage = (ImageView) mgrRecMerchantsView.findViewById(R.id.hint_img);
        hintText = (TextView) mgrRecMerchantsView.findViewById(R.id.hint_text);
        emptyTitle = mgrRecMerchantsView.findViewById(R.id.empty_layout);

        // The hint is prepared with the network image and text now, but it is only shown by the
        // merchant request's onFailure.
        hintImage.setImageResource(R.drawable.network);
        hintText.setText("网络异常,点击重新加载!");

        // Defaults to true when the key was never stored, so the guide appears on first use; the
        // cast assumes a boolean was stored under this key.
        boolean firstMerchant = (boolean) MySPUtils.get(getActivity(), "guide_first_merchant", true);
        if (firstMerchant) {
            guideImg.setVisibility(View.VISIBLE);
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.guide_merchant)).build();
            guideImg.setImageURI(uri);
            // Assumes the host is ActivityMain, whose home button is hidden while the guide covers
            // the page.
            final ActivityMain act = (ActivityMain) getActivity();
            act.ibtn_aMain_home.setVisibility(View.GONE);
            guideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Persisting false keeps the guide from showing when the view is rebuilt or
                    // the app restarts.
                    MySPUtils.put(getActivity(), "guide_first_merchant", false);
                    guideImg.setVisibility(View.GONE);
                    act.ibtn_aMain_home.setVisibility(View.VISIBLE);
                }
            });
        }

        vp_merchant = (ViewPager) mgrRecMerchantsView.findViewById(R.id.vp_aMyMgr_merchantPage);
        LinearLayoutManager m = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the group tabs scroll sideways above the pager.
        m.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRecycler = (RecyclerView) mgrRecMerchantsView.findViewById(R.id.rv_mgr_recommend_types);
        typeRecycler.setLayoutManager(m);

        // Created before loadData because that request's onStart shows it.
        loading = new LoadingDialog(getActivity());
        advertImg.setOnClickListener(this);

        // Both requests start at once; the advert does not depend on the merchant result.
        loadData();
        getAdvertInfo();
    }

    /**
     * Timer runs its task on its own background thread: first tick after 1000 ms, then every 2000
     * ms.
     */
    Timer heartTimer = new Timer();
    TimerTask heartTask = new TimerTask() {
        public void run() {
            // View animations must start on the UI thread, so the task only posts message what = 1
            // to heartHandler.
            Message message = new Message();
            message.what = 1;
            heartHandler.sendMessage(message);
        }
    };
    /**
     * A Handler built without a Looper argument binds to the looper of the thread that constructs
     * the fragment, and playHeartbeatAnimation runs there.
     */
    Handler heartHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                playHeartbeatAnimation();
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Two-phase pulse. First, 200 ms of accelerating growth to 1.2 around the centre while alpha
     * drops to 0.9, held by fillAfter. Then onAnimationEnd starts a 600 ms decelerating return to
     * 1.0. The 800 ms total is less than the 2000 ms period, so pulses do not overlap.
     */
    private void playHeartbeatAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Pivot values 0.5 relative to the view itself keep the scaling centred.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.9f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(200);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet animationSet = new AnimationSet(true);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,Animation.RELATIVE_TO_SELF,
                        0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                animationSet.addAnimation(scaleAnimation);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f, 1.0f);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(600);
                animationSet.setInterpolator(new DecelerateInterpolator());
                // fillAfter false is enough because this phase ends at normal scale and alpha.
                animationSet.setFillAfter(false);
                advertImg.startAnimation(animationSet);
            }
        });
        advertImg.startAnimation(animationSet);
    }

    private void getAdvertInfo() {
        // Sent without parameters; only onSuccess acts, so a failure simply leaves the advert
        // hidden.
        AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_ADVERT, new TextHttpResponseHandler() {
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
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.d("qqq", "GET_ADVERT:" + responseString);
                GAdvertInfo gAdvertInfo = new Gson().fromJson(responseString, GAdvertInfo.class);
                AdvertInfo info = gAdvertInfo.getSysadvert();
                // Only result 0 is handled; any other code is ignored without feedback.
                switch (gAdvertInfo.getResult()) {
                    case 0:
                        // A blank image URL skips loading the image, yet advertInfo is still
                        // stored and the view still becomes visible.
                        if (StringUtils.isNotBlank(info.getImgUrl())) {
                            ImageRequest request = ConfigConstants.getBigImageRequest(getActivity(), info.getImgUrl(), 4);
                            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
                            advertImg.setController(controller);
                        }
                        advertInfo = info;
                        advertImg.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        // Falls back to "" when no userId is stored; the request is sent either way.
        String userId = (String) MySPUtils.get(getActivity(), "userId", "");
        params.put("userId", userId);

        AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_KEEPER_PUSH_MERCHANT, params, new TextHttpResponseHandler() {
            @Override
            public void onCancel() {
                // The dialog is dismissed on both cancel and finish so it never stays up after the
                // request ends.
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
                // Shows the hint and the empty layout; the click listener is set again on every
                // failure, replacing the previous one.
                hint.setVisibility(View.VISIBLE);
                emptyTitle.setVisibility(View.VISIBLE);
                hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog shows at once, and both requests rerun after 1000 ms;
                        // loadData's own onStart and onFinish then show and dismiss it again.
                        loading.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loadData();
                                getAdvertInfo();
                            }
                        }, 1000);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Hides the failure hint before parsing, so a previous retry hint disappears even
                // if the body then yields no data.
                hint.setVisibility(View.GONE);
                emptyTitle.setVisibility(View.GONE);
                LogUtil.d("qqq", "GET_KEEPER_PUSH_MERCHANT:" + responseString);
                Gson gson = new Gson();
                GPushMerchant gPushMerchant = gson.fromJson(responseString, GPushMerchant.class);
                // Gson returns null for an empty body, which leaves the current pages untouched.
                if (gPushMerchant == null) {
                    return;
                }
                switch (gPushMerchant.getResult()) {
                    case 0:
                        // Null or empty data also keeps the previous pages and adapters.
                        if (gPushMerchant != null && gPushMerchant.getData() != null && gPushMerchant.getData().size() > 0){
                            typeList = gPushMerchant.getData();
                            f_merchants.clear();
                            for (int i = 0; i < gPushMerchant.getData().size(); i++) {
                                GMerchantType type = typeList.get(i);
                                // Each child receives its group's data list, trade type and total.
                                FragmentMerchantOfMgrRec m = FragmentMerchantOfMgrRec.newInstance(type.getData(), type.getTradeType(), type.getTotal());
                                m.setFullListener(new FragmentMerchantOfMgrRec.IsFullListener() {
                                    @Override
                                    public void isFull() {
                                        // Reads mAdapter when the callback fires; setAdapter
                                        // assigns it right after this loop.
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                                f_merchants.add(m);
                            }
                            setAdapter();
                        }
                        break;
                    default:
                        // A non-zero result shows the server's message as a short toast.
                        MyToastUtils.showShort(getActivity(), gPushMerchant.getResultMeg());
                        break;
                }
            }
        });
    }

    private void setAdapter() {
        // Fresh adapters are built on each load. The child fragment manager makes the page
        // fragments owned by this fragment.
        MerchantTabPagerAdapter adapter = new MerchantTabPagerAdapter(getChildFragmentManager(), f_merchants);
        vp_merchant.setAdapter(adapter);
        vp_merchant.setOnPageChangeListener(this);

        mAdapter = new MgrRecommendAdapter(getActivity(), typeList);
        mAdapter.setOnItemClickLitener(new MgrRecommendAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tab click highlights the tab and moves the pager; the pager's onPageSelected
                // then sets the same position again, so both paths agree.
                mAdapter.setSelectPosition(position);
                vp_merchant.setCurrentItem(position);
            }
        });
        typeRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted tab in step when the user swipes between pages.
        mAdapter.setSelectPosition(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing on pause and registering the host activity on resume means PushUtil only holds
        // a listener while this fragment is resumed.
        PushUtil.setPullRefreshLitener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        PushUtil.setPullRefreshLitener((ActivityMain) getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, but a message already queued on heartHandler can still
        // run one more pulse.
        heartTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advert_img:
                Intent intent = new Intent();
                // Reaching this needs a click on advertImg, which only becomes visible once
                // advertInfo has been set.
                intent.putExtra("url", advertInfo.getSkipUrl());
                intent.putExtra("title", advertInfo.getTitle());
                intent.setClass(getActivity(), ActivityAdvert.class);
                startActivity(intent);
                break;
        }
    }
}
