/*
 * Shows a user's orders in a ListView, one row per UserOrderInfo, and picks the labels, the amount
 * shown and an action button from each order's numeric state and its pay type. Rows are recycled
 * through a ViewHolder kept in the view's tag, so every state branch sets the visibility of each
 * changing view again. The pay button posts the order number to the order-info endpoint, and on a
 * zero result builds a staged pay number and an amount from the local row before it starts
 * PayUtils. The evaluate button opens the merchant evaluation screen with the order attached. A
 * single loading dialog covers each pay request from start to finish or cancel.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.client.GOrderInfo;
import com.solrevo.hunpar.bean.model.UserOrderInfo;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.ActivityEvaluteMerchant;
import com.solrevo.hunpar.utils.DataUtils;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyDensityUtils;
import com.solrevo.hunpar.utils.MyGsonUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.alipay.PayUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class OrderAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and read again at bind time and at click time, so it must be non-null and
     * should match what the list view last drew.
     */
    private List<UserOrderInfo> mListData;
    /**
     * Passed to each PayUtils made on a pay click. It is read when the server answers, so it only
     * needs to be set before that moment. When it is null, no listener is attached.
     */
    private PayUtils.PayInformLitener mPayInformListener;
    /**
     * One dialog shared by every row. It is shown when a pay request starts and dismissed on
     * finish or cancel.
     */
    private LoadingDialog loading;

    public OrderAdapter(Context context, List<UserOrderInfo> list) {
        mContext = context;
        mListData = list;
        loading = new LoadingDialog(context);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and looks up the child views only when there is no recycled row. Later binds
        // reuse the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_item, null);
            viewHolder = new ViewHolder();
            viewHolder.merchantType = (TextView) convertView.findViewById(R.id.order_merchant_type);
            viewHolder.merchantName = (TextView) convertView.findViewById(R.id.order_merchant_name);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.order_create_time);
            viewHolder.needPayText = (TextView) convertView.findViewById(R.id.need_pay_text);
            viewHolder.needPayAmount = (TextView) convertView.findViewById(R.id.need_pay_amount);
            viewHolder.orderAmount = (TextView) convertView.findViewById(R.id.order_amount);
            viewHolder.merchantLogo = (SimpleDraweeView) convertView.findViewById(R.id.order_merchant_logo);
            viewHolder.payBtn = (TextView) convertView.findViewById(R.id.order_item_pay_btn);
            viewHolder.evaluateYet = (TextView) convertView.findViewById(R.id.order_evaluate_yet);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the first row gets a 10dp top gap. Other rows set their padding back to 0, because
        // a recycled view may have been row 0 before.
        if (position == 0 && convertView != null) {
            convertView.setPadding(0, MyDensityUtils.dp2px(mContext, 10), 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }
        UserOrderInfo userOrderInfo = mListData.get(position);
        // A blank logo string is never passed to Uri.parse; the image view is cleared instead.
        if (StringUtils.isNotBlank(userOrderInfo.getMerchantLogo())) {
            Uri merchantLogoUri = Uri.parse(userOrderInfo.getMerchantLogo());
            viewHolder.merchantLogo.setImageURI(merchantLogoUri);
        } else {
            viewHolder.merchantLogo.setImageURI(null);
        }
        // The create time is formatted to the second and shown after a fixed label.
        String createTime = DataUtils.getDataForSecond(userOrderInfo.getCreateTime());
        viewHolder.createTime.setText("订单时间:" + createTime);
        viewHolder.merchantType.setText(userOrderInfo.getTradeType());
        viewHolder.merchantName.setText(userOrderInfo.getMerchantName());
        viewHolder.orderAmount.setText("¥" + userOrderInfo.getOrderAmount());
        // State is a numeric string: 0 complete, 1 awaiting full payment or deposit, 2 awaiting
        // the balance, 3 closed. A blank state becomes -1, which shows no pay or evaluate button.
        int state = -1;
        if(StringUtils.isNotBlank(userOrderInfo.getState())){
            // A non-blank state that is not an integer makes parseInt throw a
            // NumberFormatException.
            state = Integer.parseInt(userOrderInfo.getState());
        }
        switch (state) {
            // When the trade is done, pay types "0" and "1" both show a gray evaluate button that
            // opens the evaluation screen. Any other pay type hides the button and the amount
            // text.
            case 0:
                // 交易完成
                if (StringUtils.equals(userOrderInfo.getPayType(), "0")) {
                    viewHolder.needPayText.setVisibility(View.GONE);
                    viewHolder.needPayAmount.setText("已完成");
                    viewHolder.payBtn.setVisibility(View.VISIBLE);
                    viewHolder.evaluateYet.setVisibility(View.GONE);
                    viewHolder.payBtn.setText("评价");
                    viewHolder.payBtn.setBackgroundResource(R.drawable.order_pay_shape_gray);
                    viewHolder.payBtn.setTextColor(mContext.getResources().getColor(R.color.gray));
                    viewHolder.payBtn.setOnClickListener(new AppealOnClickListener(position));
                } else if (StringUtils.equals(userOrderInfo.getPayType(), "1")) {
                    viewHolder.needPayText.setVisibility(View.GONE);
                    viewHolder.needPayAmount.setText("已完成");
                    viewHolder.payBtn.setVisibility(View.VISIBLE);
                    viewHolder.payBtn.setText("评价");
                    viewHolder.evaluateYet.setVisibility(View.GONE);
                    viewHolder.payBtn.setBackgroundResource(R.drawable.order_pay_shape_gray);
                    viewHolder.payBtn.setTextColor(mContext.getResources().getColor(R.color.gray));
                    viewHolder.payBtn.setOnClickListener(new AppealOnClickListener(position));
                } else {
                    viewHolder.needPayText.setVisibility(View.GONE);
                    viewHolder.needPayAmount.setText("");
                    viewHolder.payBtn.setVisibility(View.GONE);
                    viewHolder.evaluateYet.setVisibility(View.GONE);
                }
                // An isConmentinfo of "0" overrides the branch above: the evaluate button is
                // hidden and the evaluateYet label is shown instead.
                if (StringUtils.equals(userOrderInfo.getIsConmentinfo(), "0")) {
                    viewHolder.payBtn.setVisibility(View.GONE);
                    viewHolder.evaluateYet.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // Both unpaid states show the label, hide evaluateYet and turn the button into a
                // white-on-confirm pay button.
                viewHolder.needPayText.setVisibility(View.VISIBLE);
                viewHolder.evaluateYet.setVisibility(View.GONE);
                // Pay type "0" shows the full order amount. Type "1" shows only the deposit
                // (prepayAmount). Any other type leaves both texts empty, but the pay button still
                // appears.
                if (StringUtils.equals(userOrderInfo.getPayType(), "0")) {
                    // 全款支付
                    viewHolder.needPayText.setText("待付全款");
                    viewHolder.needPayAmount.setText("¥" + userOrderInfo.getOrderAmount());
                } else if (StringUtils.equals(userOrderInfo.getPayType(), "1")) {
                    // 定金支付
                    viewHolder.needPayText.setText("待付定金");
                    viewHolder.needPayAmount.setText("¥" + userOrderInfo.getPrepayAmount());
                } else {
                    viewHolder.needPayText.setText("");
                    viewHolder.needPayAmount.setText("");
                }
                viewHolder.payBtn.setVisibility(View.VISIBLE);
                viewHolder.payBtn.setText("付款");
                viewHolder.payBtn.setBackgroundResource(R.drawable.btn_confirm_shape);
                viewHolder.payBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.payBtn.setOnClickListener(new PayOnClickListener(position));
                break;
            case 2:
                // A pending balance always shows finalAmount, whatever the pay type.
                viewHolder.needPayText.setVisibility(View.VISIBLE);
                viewHolder.needPayText.setText("待付尾款");
                viewHolder.needPayAmount.setText("¥" + userOrderInfo.getFinalAmount());
                viewHolder.payBtn.setVisibility(View.VISIBLE);
                viewHolder.evaluateYet.setVisibility(View.GONE);
                viewHolder.payBtn.setText("付款");
                viewHolder.payBtn.setBackgroundResource(R.drawable.btn_confirm_shape);
                viewHolder.payBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.payBtn.setOnClickListener(new PayOnClickListener(position));
                break;
            case 3:
                // A closed order, like an unknown state, hides the button and the evaluated label.
                // Only the amount text differs.
                viewHolder.needPayText.setVisibility(View.GONE);
                viewHolder.needPayAmount.setText("交易关闭");
                viewHolder.payBtn.setVisibility(View.GONE);
                viewHolder.evaluateYet.setVisibility(View.GONE);
                break;
            default:
                viewHolder.needPayText.setVisibility(View.GONE);
                viewHolder.needPayAmount.setText("");
                viewHolder.payBtn.setVisibility(View.GONE);
                viewHolder.evaluateYet.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * May be called at any time before a pay response arrives. Passing null means later payments
     * get no listener.
     */
    public void setPayInformListener(PayUtils.PayInformLitener mPayInformListener) {
        this.mPayInformListener = mPayInformListener;
    }

    /**
     * Caches the row's child views so getView does not call findViewById on each bind.
     */
    private class ViewHolder {
        SimpleDraweeView merchantLogo;
        TextView merchantType, merchantName, createTime, needPayText, needPayAmount, payBtn, evaluateYet, orderAmount;
    }

    /**
     * Starts payment for the row at the position captured at bind. The row is read from mListData
     * again when the click happens and when the response arrives.
     */
    class PayOnClickListener implements View.OnClickListener {
        private int position;

        public PayOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            RequestParams params = new RequestParams();
            // Only the order number is sent. The amounts used for payment come from the local row,
            // not from the response.
            params.put("orderNo", mListData.get(position).getOrderNo());
            AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_ORDER_INFO, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Any HTTP failure ends in the same network-anomaly toast, and no payment
                    // starts.
                    MyToastUtils.showNetWorkAnomaly(mContext);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.d("qqq", "GET_ORDER_INFO:" + responseString);
                    GOrderInfo mGOrderInfo = MyGsonUtils.GsonToBean(responseString, GOrderInfo.class);
                    // A result of 0 means the lookup succeeded. Any other result shows the
                    // server's own message.
                    switch (mGOrderInfo.getResult()) {
                        case 0:
                            // When the server's isStartPay is "2", the click does nothing further
                            // and shows no message.
                            if (!StringUtils.equals(mGOrderInfo.getOrderInfo().getIsStartPay(), "2")) {
                                UserOrderInfo userOrderInfo = mListData.get(position);
                                String payOrderNo = "";
                                String amount = "";
                                // The pay number is the order number plus one digit naming the
                                // stage: "0" full, "1" deposit, "2" balance. For order "A100" in
                                // state "1" with pay type "1", payOrderNo is "A1001" and amount is
                                // prepayAmount.
                                switch (userOrderInfo.getState()) {
                                    case "1":
                                        if (StringUtils.equals(userOrderInfo.getPayType(), "0")) {
                                            payOrderNo += userOrderInfo.getOrderNo() + "0";
                                            amount = userOrderInfo.getOrderAmount();
                                        } else if (StringUtils.equals(userOrderInfo.getPayType(), "1")) {
                                            payOrderNo += userOrderInfo.getOrderNo() + "1";
                                            amount = userOrderInfo.getPrepayAmount();
                                        } else {
                                            // An unknown pay type in the deposit state stops the
                                            // flow with an order-error toast, before any PayUtils
                                            // is made.
                                            MyToastUtils.showLong(mContext, "订单信息有误");
                                            return;
                                        }
                                        break;
                                    case "2":
                                        payOrderNo += userOrderInfo.getOrderNo() + "2";
                                        amount = userOrderInfo.getFinalAmount();
                                        break;
                                    default:
                                        // Only states "1" and "2" can be paid. The adapter shows
                                        // the pay button for no other state.
                                        MyToastUtils.showLong(mContext, "订单信息有误");
                                        return;
                                }
                                LogUtil.d("qqq", "payOrderNo:" + payOrderNo);
                                // The pay number is used as the first argument, the merchant name
                                // as the second, and their joined text as the third. For example,
                                // "A1001" and "Shop" give "A1001Shop".
                                PayUtils payUtils = new PayUtils(mContext, payOrderNo, userOrderInfo.getMerchantName(), payOrderNo + userOrderInfo.getMerchantName(), amount);
                                if (null != mPayInformListener) {
                                    payUtils.setPayInformLitener(mPayInformListener);
                                }
                                payUtils.pay();
                            }
                            break;
                        default:
                            MyToastUtils.showShort(mContext, mGOrderInfo.getResultMeg());
                            break;
                    }
                }

                @Override
                public void onStart() {
                    // The dialog is shown before the request runs. Both onFinish and onCancel
                    // dismiss it, so it does not stay on screen.
                    loading.show();
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    loading.dismiss();
                    super.onFinish();
                }

                @Override
                public void onCancel() {
                    loading.dismiss();
                    super.onCancel();
                }

            });

        }

    }

    /**
     * Opens the evaluation screen for the order at the bound position.
     */
    class AppealOnClickListener implements View.OnClickListener {
        private int position;

        public AppealOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityEvaluteMerchant.class);
            Bundle bundle = new Bundle();
            // The whole UserOrderInfo goes in as a Serializable extra. "from" tells the target
            // screen that the order center opened it.
            bundle.putSerializable("orderInfo", mListData.get(position));
            bundle.putString("from", "orderCenter");
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }
}
