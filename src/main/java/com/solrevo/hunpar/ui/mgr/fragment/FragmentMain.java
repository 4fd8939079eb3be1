/*
 * Builds the home screen as a ListView of merchants whose header holds a cycling ad banner and
 * four shortcut buttons. One POST to DESKTOP is sent when the view is created and again from the
 * retry hint. It returns a GHomePageInfo whose adverts, activities, ticket and merchant list are
 * stored in fields, then pushed into the banner, the activity button, the coffee button and the
 * list adapter in that order before the hint is hidden. The click handlers later read those same
 * fields, so the activity and coffee buttons only get a listener once the feed has supplied data
 * for them. A failure or a non-zero result shows a tappable hint in place of the list.
 */
package com.solrevo.hunpar.ui.mgr.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.HotelListAdapter;
import com.solrevo.hunpar.bean.client.GHomePageInfo;
import com.solrevo.hunpar.bean.model.ActivityInfo;
import com.solrevo.hunpar.bean.model.AdvertInfo;
import com.solrevo.hunpar.bean.model.MerchantBaseInfo;
import com.solrevo.hunpar.bean.model.Ticket;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.ActivityAdvert;
import com.solrevo.hunpar.ui.ActivityCoffeeCoupon;
import com.solrevo.hunpar.ui.ActivityHotel;
import com.solrevo.hunpar.ui.ActivityKeeperList;
import com.solrevo.hunpar.ui.base.BaseFragment;
import com.solrevo.hunpar.ui.merchant.ActivityMerchantPage;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyScreenUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;
import com.solrevo.hunpar.utils.pagecycle.ImageCycleView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 首页
 *
 */
public class FragmentMain extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageCycleView mAdView;
    private View headView;
    private ListView hotelList;
    private HotelListAdapter adapter;
    private View hotelBtn;
    private View mgrBtn;
    private View activeBtn;
    private View coffeeBtn;
    private View mainTitle;
    private SimpleDraweeView hotelImg;
    private TextView hotelText;
    private SimpleDraweeView mgrImg;
    private TextView mgrText;
    private SimpleDraweeView activeImg;
    private TextView activeText;
    private SimpleDraweeView coffeeImg;
    private TextView coffeeText;
    private View moreBtn;
    /**
     * This holds the first entry of the latest activity list; the activity button's click reads it
     * for the URL and title it forwards.
     */
    private ActivityInfo activeInfo;
    /**
     * This holds the latest ticket from the feed. setTicket reads it, and so does the coffee
     * button's click.
     */
    private Ticket ticket;
    private List<AdvertInfo> advertInfoList;
    private List<ActivityInfo> activityInfoList;
    /**
     * This list backs both the adapter and onItemClick, so a row position maps into it once the
     * header offset is removed.
     */
    private List<MerchantBaseInfo> hotelInfoList;
    private View hint;
    private ImageView hintImg;
    private TextView hintText;
    private LoadingDialog loading;

    /**
     * When an advert is tapped, ActivityAdvert opens with its skip URL and title as the "url" and
     * "title" extras. displayImage loads only non-blank URLs and otherwise leaves the image view
     * unchanged.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(AdvertInfo info, int postion, View imageView) {
            Intent intent = new Intent();
            intent.putExtra("url", info.getSkipUrl());
            intent.putExtra("title", info.getTitle());
            intent.setClass(getActivity(), ActivityAdvert.class);
            startActivity(intent);
        }

        @Override
        public void displayImage(String url, SimpleDraweeView imageView) {
            if (StringUtils.isNotBlank(url)) {
                Uri uri = Uri.parse(url);

                imageView.setImageURI(uri);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_main, container, false);
        initView(mainView);
        return mainView;
    }

    private void initView(View view) {
        // The header is inflated without a parent because addHeaderView attaches it below. Its
        // children are looked up on headView, while the hint, the title and the list come from the
        // fragment's own view.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_head, null);
        // The dialog and the hint views are set up before loadData runs at the end of this method,
        // because the request's onStart shows the dialog and its failure path toggles the hint.
        loading = new LoadingDialog(getActivity());
        hint = view.findViewById(R.id.hint);
        hintImg = (ImageView) view.findViewById(R.id.hint_img);
        hintText = (TextView) view.findViewById(R.id.hint_text);
        hintImg.setImageResource(R.drawable.network);
        hintText.setText("网络异常,点击重新加载!");

        mAdView = (ImageCycleView) headView.findViewById(R.id.ad_view);
        ViewGroup.LayoutParams lp = mAdView.getLayoutParams();

        lp.width = MyScreenUtils.getScreenWidth(getActivity());
        // The banner is as wide as the screen and 0.435 of that width high. On a screen 1080 px
        // wide, lp.height = (int)(1080 × 0.435) = (int)469.8 = 469.
        lp.height = (int) (MyScreenUtils.getScreenWidth(getActivity()) * (0.435));
        LogUtil.d("qqq", "w:" + lp.width + ",h:" + lp.height);
        mAdView.setLayoutParams(lp);


        hotelBtn = headView.findViewById(R.id.main_hotel_btn);
        mgrBtn = headView.findViewById(R.id.main_mgr_btn);
        activeBtn = headView.findViewById(R.id.main_active_btn);
        coffeeBtn = headView.findViewById(R.id.main_coffee_btn);
        moreBtn = headView.findViewById(R.id.hotel_more_btn);

        hotelImg = (SimpleDraweeView) headView.findViewById(R.id.main_hotel_img);
        mgrImg = (SimpleDraweeView) headView.findViewById(R.id.main_mgr_img);
        activeImg = (SimpleDraweeView) headView.findViewById(R.id.main_active_img);
        coffeeImg = (SimpleDraweeView) headView.findViewById(R.id.main_coffee_img);

        hotelText = (TextView) headView.findViewById(R.id.main_hotel_text);
        mgrText = (TextView) headView.findViewById(R.id.main_mgr_text);
        activeText = (TextView) headView.findViewById(R.id.main_active_text);
        coffeeText = (TextView) headView.findViewById(R.id.main_coffee_text);

        mainTitle = view.findViewById(R.id.main_title);
        hotelList = (ListView) view.findViewById(R.id.hotel_list);
        // As a header, headView takes adapter position 0, which is why onItemClick subtracts one.
        hotelList.addHeaderView(headView);
        hotelList.setOnItemClickListener(this);

        // The res: URI uses the decimal drawable id as its path, so the bundled image goes through
        // the same SimpleDraweeView loading as the remote images.
        Uri hotelUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.main_hotel_img)).build();
        hotelImg.setImageURI(hotelUri);
        hotelText.setText("婚宴预订");

        Uri mgrUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.main_mgr_img)).build();
        mgrImg.setImageURI(mgrUri);
        mgrText.setText("规划师");

        // Only the hotel, planner and more buttons get listeners here. setActive and setTicket
        // attach listeners to the activity and coffee buttons once the feed supplies their data.
        hotelBtn.setOnClickListener(this);
        mgrBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);

        loadData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner cycles only while the fragment is resumed; pushImageCycle is called in
        // onPause and again in onDestroy.
        mAdView.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdView.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdView.pushImageCycle();
    }

    private void showHint(boolean isShow) {
        if (isShow) {
            hint.setVisibility(View.VISIBLE);
            hint.setOnClickListener(this);
            hotelList.setVisibility(View.GONE);
        } else {
            hint.setVisibility(View.GONE);
            hotelList.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        AsyncHttpClientUtil
                .getInstance()
                .post(HttpConstants.DESKTOP, new TextHttpResponseHandler() {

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
                        // The dialog is shown on start and dismissed in onFinish or onCancel, so
                        // exactly one of those ends every request.
                        loading.show();
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        LogUtil.d("qqq", "failure-DESKTOP:" + responseString);
                        // A transport error or an error status only logs the body and shows the
                        // retry hint; the fields keep the values from the last successful load.
                        showHint(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        LogUtil.d("qqq", "DESKTOP:" + responseString);
                        // a fragment left while the feed loaded (e.g. by a rotation) has no activity
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        GHomePageInfo hp = gson.fromJson(responseString,
                                GHomePageInfo.class);
                        switch (hp.getResult()) {
                            case 0:

                                // The fields are filled before the setters run, because setActive,
                                // setTicket and setHotel read them instead of taking arguments.
                                // The click handlers read the same fields later.
                                advertInfoList = hp.getAdvertList();
                                activityInfoList = hp.getActivityList();
                                hotelInfoList = hp.getMerchantBaseInfoList();
                                ticket = hp.getTicket();
                                mAdView.setImageResources(advertInfoList,
                                        mAdCycleViewListener);
                                setActive();
                                setTicket();
                                setHotel();
                                // The hint is hidden only after every part of the header and the
                                // list has been filled.
                                showHint(false);
                                break;
                            default:
                                showHint(true);
                                break;
                        }

                    }
                });
    }

    /**
     * Without a ticket, the coffee button gets no listener here and keeps its layout image and
     * text. A blank icon or name leaves only the matching view unchanged.
     */
    private void setTicket() {
        if (ticket != null) {
            coffeeBtn.setOnClickListener(this);
            if (StringUtils.isNotBlank(ticket.getTicketIcno())) {
                coffeeImg.setImageURI(Uri.parse(ticket.getTicketIcno()));
            }

            if (StringUtils.isNotBlank(ticket.getTicketName())) {

                coffeeText.setText(ticket.getTicketName());
            }
        }
    }

    /**
     * Only the first activity is shown. If the first entry is null, the button gets no listener
     * and shows the bundled image and default title. A null or empty list skips everything, so the
     * button keeps its earlier state.
     */
    private void setActive() {
        if (activityInfoList != null && activityInfoList.size() > 0) {
            activeInfo = activityInfoList.get(0);
            activeBtn.setOnClickListener(activeInfo != null ? this : null);
            if (activeInfo != null
                    && StringUtils.isNotBlank(activeInfo.getActivityImage())) {
                activeImg.setImageURI(Uri.parse(activeInfo.getActivityImage()));
            } else {
                Uri activeUri = new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.main_active_img)).build();
                activeImg.setImageURI(activeUri);
            }
            if (activeInfo != null
                    && StringUtils.isNotBlank(activeInfo.getActivityTitile())) {
                activeText.setText(activeInfo.getActivityTitile());
            } else {
                activeText.setText("最美新娘");
            }
        }
    }

    private void setHotel() {
        // A new adapter is created and set on every successful load, replacing the previous one.
        adapter = new HotelListAdapter(getActivity(), hotelInfoList);
        hotelList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        // The activity and coffee cases read activeInfo and ticket. They run only after setActive
        // or setTicket has attached this listener for non-null data. A hint tap reloads, and the
        // hotel and more buttons both open ActivityHotel.
        switch (v.getId()) {
            case R.id.hint: {
                loadData();
            }
            break;
            case R.id.main_hotel_btn:
                startActivity(new Intent(getActivity(), ActivityHotel.class));
                break;
            case R.id.main_active_btn:
                Intent activeIntent = new Intent();
                activeIntent.putExtra("url", activeInfo.getActivityUrl());
                activeIntent.putExtra("title", activeInfo.getActivityTitile());
                activeIntent.setClass(getActivity(), ActivityAdvert.class);
                startActivity(activeIntent);
                break;
            case R.id.main_coffee_btn:
                Intent coffeeIntent = new Intent();
                coffeeIntent.putExtra("url", ticket.getTicketUrl());
                coffeeIntent.putExtra("title", ticket.getTicketName());
                coffeeIntent.setClass(getActivity(), ActivityCoffeeCoupon.class);
                startActivity(coffeeIntent);
                break;

            case R.id.main_mgr_btn:
                startActivity(new Intent(getActivity(), ActivityKeeperList.class));
                break;
            case R.id.hotel_more_btn:
                startActivity(new Intent(getActivity(), ActivityHotel.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header, so rows start at 1 and map to index position − 1 in
        // hotelInfoList. Tapping position 3 opens the merchant at index 2, whose id is sent as a
        // String "merchantId" extra.
        if (position >= 1) {
            Intent intent = new Intent();
            intent.putExtra("merchantId", hotelInfoList.get(position - 1)
                    .getMerchantId() + "");
            intent.setClass(getActivity(), ActivityMerchantPage.class);
            getActivity().startActivity(intent);
        }

    }
}
