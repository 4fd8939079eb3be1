/*
 * Shows the user's coupon and lets them redeem it. loadData posts the stored userId and uses the
 * result code and the isRecevice flag to show the coupon as redeemable, show it as used, or hide
 * it in favour of the hint view. It also records ticketId and canClick. Tapping a redeemable
 * coupon opens a confirm dialog, and its positive button calls useCoupon. On success useCoupon
 * calls loadData again so the page follows the server's new state, and on result 1 it shows the
 * server message in a one-button dialog. The hint button opens ActivityCoffeeCoupon with the
 * ticket's URL and name and then finishes this page.
 */
package com.solrevo.hunpar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.GTicket;
import com.solrevo.hunpar.bean.model.Ticket;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyGsonUtils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 优惠券主界面，可使用时显示可使用的优惠券，已使用时显示已使用的优惠券，否则显示提示
 */
public class ActivityCoupon extends BaseActivity implements
        View.OnClickListener {
    private TextView titleText;
    private ImageView back;


    private LoadingDialog loading;
    private MyCustomDialog useCoupon;
    private SimpleDraweeView discountCoupon;

    /**
     * Set only in the redeemable branch of loadData, the same branch that sets canClick, which is
     * the only way into useCouponDialog and so into useCoupon.
     */
    private String ticketId = "-1";// 优惠券id
    /**
     * Stays false until loadData finds a redeemable coupon; it is reset to false in the used
     * branch, and the hidden-coupon branch does not change it.
     */
    private boolean canClick = false;//若为false,则优惠券不可使用
    private MyCustomDialog unUsedCoupon;
    /**
     * The ticket from the last loadData response; it is null when the response has none and is
     * read later by the hint button for its URL and title.
     */
    private Ticket ticketInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_coupon);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar);
        // Sets up the inherited hint view before initView binds its button and loadData toggles
        // its visibility.
        setHint(NO_ACCOUNT);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        titleText = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.back);
        hintGoBtn = (TextView) findViewById(R.id.hint_go_btn);
        titleText.setText(getResources().getString(R.string.complete_info));
        back.setOnClickListener(this);
        hintGoBtn.setOnClickListener(this);

        loading = new LoadingDialog(this);

        discountCoupon = (SimpleDraweeView) findViewById(R.id.discount_coupon);
        // Width is three times the height, so the coupon image is a wide strip.
        discountCoupon.setAspectRatio(3.0f);
        discountCoupon.setOnClickListener(this);

        // The request starts at once; the loading dialog must already exist because the handler's
        // onStart shows it.
        loadData();

    }

    /**
     * 获取某个人的优惠券
     */
    private void loadData() {
        String userId = (String) MySPUtils.get(this, "userId", "");
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_TICKET_BYID,
                params, new TextHttpResponseHandler() {

                    @Override
                    public void onCancel() {
                        // onCancel and onFinish both dismiss the loading dialog, so it closes
                        // whether the request ends or is cancelled.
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
                        MyToastUtils.showNetWorkAnomaly(ActivityCoupon.this);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        LogUtil.d("qqq", "GET_TICKET_BYID:" + responseString);
                        GTicket gt = MyGsonUtils.GsonToBean(responseString,
                                GTicket.class);
                        ticketInfo = gt.getTicketInfo();
                        // ticketImg holds the icons separated by semicolons. For example
                        // "a.png;b.png" gives a.png for the unused state and b.png for the used
                        // state. "a.png" alone gives only the unused icon and leaves usedIcon
                        // empty, and a null ticketInfo leaves both empty.
                        String[] iconList = ticketInfo == null ? null : ticketInfo.getTicketImg().split(";");
                        String untappedIcon = "";
                        String usedIcon = "";
                        if (iconList != null) {
                            untappedIcon = iconList[0];
                            if (iconList.length == 2) {
                                usedIcon = iconList[1];
                            }
                        }
                        // Result 0 means the lookup succeeded; isRecevice then picks the display.
                        // Any other result only shows the server message and leaves the views
                        // unchanged.
                        switch (gt.getResult()) {
                            // 有效并且未被领取
                            case 0:
                                if (StringUtils.equals("0", gt.getIsRecevice())) {
                                    discountCoupon.setVisibility(View.VISIBLE);
                                    canClick = true;
                                    hint.setVisibility(View.GONE);
                                    // Kept so useCoupon can send the id of the coupon on screen.
                                    ticketId = gt.getTicketInfo()
                                            .getTicketId();
                                    // With a blank icon the coupon view is still shown but gets no
                                    // new image controller.
                                    if (StringUtils.isNotBlank(untappedIcon)) {
                                        ImageRequest request = ConfigConstants
                                                .getBigImageRequest(
                                                        ActivityCoupon.this,
                                                        untappedIcon, 1);
                                        DraweeController controller = Fresco
                                                .newDraweeControllerBuilder()
                                                .setImageRequest(request)
                                                .build();
                                        discountCoupon.setController(controller);

                                    }
                                }
                                // 优惠券已使用
                                else if (StringUtils.equals("2",
                                        gt.getIsRecevice())) {
                                    discountCoupon.setVisibility(View.VISIBLE);
                                    hint.setVisibility(View.GONE);
                                    canClick = false;
                                    // Needs a second entry in ticketImg; with only one icon the
                                    // used coupon is shown without a new image.
                                    if (StringUtils.isNotBlank(usedIcon)) {
                                        ImageRequest request = ConfigConstants
                                                .getBigImageRequest(
                                                        ActivityCoupon.this,
                                                        usedIcon, 1);
                                        DraweeController controller = Fresco
                                                .newDraweeControllerBuilder()
                                                .setImageRequest(request)
                                                .build();
                                        discountCoupon.setController(controller);
                                    }
                                } else {
                                    // Any other flag value hides the coupon and shows the hint,
                                    // which leads to the coffee coupon page.
                                    discountCoupon.setVisibility(View.GONE);
                                    hint.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                MyToastUtils.showShort(ActivityCoupon.this,
                                        gt.getResultMeg());
                                break;
                        }
                    }

                });
    }

    /**
     * 使用优惠券
     */
    private void useCoupon() {
        String userId = (String) MySPUtils.get(this, "userId", "");
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // Sends the id recorded by the last loadData.
        params.put("ticketId", ticketId);
        AsyncHttpClientUtil.getInstance().post(HttpConstants.USE_TICKET, params,
                new TextHttpResponseHandler() {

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
                        MyToastUtils.showNetWorkAnomaly(ActivityCoupon.this);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        LogUtil.d("qqq", "USE_TICKET:" + responseString);
                        GTicket gt = MyGsonUtils.GsonToBean(responseString,
                                GTicket.class);
                        switch (gt.getResult()) {
                            case 0:
                                // Redeemed: reloading lets the server's new isRecevice value
                                // switch the view, usually to the used icon.
                                loadData();
                                break;
                            case 1:
                                // Result 1 shows the server message in a one-button dialog instead
                                // of a short toast.
                                unUsedCouponDialog(gt.getResultMeg());
                                break;
                            default:
                                MyToastUtils.showShort(ActivityCoupon.this,
                                        gt.getResultMeg());
                                break;
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discount_coupon:
                // Only a coupon in the redeemable state opens the confirm dialog; used ones just
                // show a toast.
                if (canClick) {
                    useCouponDialog();
                } else {
                    MyToastUtils.showLong(this, "此券已使用,且行且珍惜!");
                }
                break;
            case R.id.hint_go_btn: {
                Intent intent = new Intent();
                intent.putExtra("coffee", "coffee");
                // Uses ticketInfo from the last loadData for the target page's URL and title.
                intent.putExtra("url", ticketInfo.getTicketUrl());
                intent.putExtra("title", ticketInfo.getTicketName());
                intent.setClass(ActivityCoupon.this, ActivityCoffeeCoupon.class);
                startActivity(intent);
                // This page closes after handing off, so back from the coffee coupon page does not
                // return here.
                ActivityCoupon.this.finish();
            }
            break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出框,点击优惠券，使用还是取消
     */
    private void useCouponDialog() {
        // A new dialog is built on every tap; its positive button starts the redeem request.
        useCoupon = new MyCustomDialog(this, R.style.Dialog_unblack,
                "小咖友情提示:\n\n此券很任性,用完即罢工~", "使用", "取消",
                new MyCustomDialog.OnCustomDialogListener() {

                    @Override
                    public void doPositive() {
                        useCoupon();
                    }

                    @Override
                    public void doNegative() {
                        useCoupon.dismiss();
                    }

                    @Override
                    public void doHasEdit(String content) {

                    }
                });
        useCoupon.show();
    }

    /**
     * 使用优惠券失败时的提示框
     */
    private void unUsedCouponDialog(String msg) {
        // A single confirm button with no negative text; the positive button only dismisses the
        // dialog.
        unUsedCoupon = new MyCustomDialog(this, R.style.Dialog_unblack, msg,
                "确定", null, false, true, false, new MyCustomDialog.OnCustomDialogListener() {

            @Override
            public void doPositive() {
                unUsedCoupon.dismiss();
            }

            @Override
            public void doNegative() {

            }

            @Override
            public void doHasEdit(String content) {

            }
        });
        unUsedCoupon.show();
    }

}
