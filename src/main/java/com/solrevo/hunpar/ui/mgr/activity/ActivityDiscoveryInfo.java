/*
 * Shows the detail page of one discovery item in a WebView. onCreate reads the "sysNewId" extra
 * and passes it to getData, which posts it to the GET_SYS_NEW_DETAIL endpoint and shows a loading
 * dialog while the request runs. A successful response is parsed with Gson, and the content string
 * goes to setData. setData wraps that content in a full HTML page and loads it. The activity also
 * handles the custom title bar's back button and reports page start and end to MobclickAgent.
 */
package com.solrevo.hunpar.ui.mgr.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.DiscoveryInfoPage;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import org.apache.http.Header;

/**
 * 发现详情界面
 */

public class ActivityDiscoveryInfo extends BaseActivity implements View.OnClickListener {

    private WebView myWebView;
    private ImageView back;
    private TextView tv_title;
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = new LoadingDialog(this);
        // requestWindowFeature must run before setContentView, and setFeatureInt after it;
        // otherwise the custom title bar layout is not applied.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.discovery_info_item);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

        myWebView = (WebView) findViewById(R.id.wv_webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.getSettings().setLoadWithOverviewMode(true);

        String sysNewId = getIntent().getStringExtra("sysNewId");
        // Without the extra no request is made, so the WebView stays blank and no loading dialog
        // appears.
        if (sysNewId != null) {
            getData(sysNewId);
        }

        back = (ImageView) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        back.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        tv_title.setText("发现详情");
    }

    private void getData(String sysNewId) {
        Log.d("发现详情获取", sysNewId);
        RequestParams params = new RequestParams();
        params.put("sysNewId", sysNewId);
        // The loading dialog is shown in onStart and closed in both onFinish and onCancel, so it
        // closes whether the request succeeds, fails or is cancelled.
        AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_SYS_NEW_DETAIL, params, new TextHttpResponseHandler() {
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
                MyToastUtils.showNetWorkAnomaly(ActivityDiscoveryInfo.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("发现详情获取", responseString);
                Gson gson = new Gson();
                DiscoveryInfoPage data = gson.fromJson(responseString, DiscoveryInfoPage.class);
                // Gson returns null for an empty body, so an empty response leaves the page
                // unchanged.
                if (data == null) {
                    return;
                }
                // Only result 0 renders content; any other result code is ignored without a
                // message.
                switch (data.getResult()) {
                    case 0:
                        if (data != null && data.getSysNew() != null && data.getSysNew().getContent() != null) {
                            setData(data.getSysNew().getContent());
                        }
                        break;
                }
            }
        });
    }

    private void setData(String content) {
        if (content != null) {
            // The content fragment is inserted as raw HTML inside a div of class "doc". The
            // viewport meta tag fits the page to the screen width, and the stylesheet from
            // MOBILE_CSS styles it.
            String discoveryInfoItem = "<!doctype html>" +
                    "<html>" +
                    "<head>" +
                    "<meta charset=\"utf-8\">" +
                    "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0\">" +
                    "<meta name=\"keywords\" content=\"test\" />" +
                    "<meta name=\"description\" content=\"\" />" +
                    "<title>婚派</title>" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + HttpConstants.MOBILE_CSS + "\" />" +
                    "</head>" +
                    "<body>" +
                    "<div class=\"doc\">" +
                    content;
            discoveryInfoItem += "</div></body></html>";
            // With a null base URL the page has no origin, so only absolute URLs in the content or
            // stylesheet link resolve; utf-8 is stated so the Chinese text decodes correctly.
            myWebView.loadDataWithBaseURL(null, discoveryInfoItem, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("发现详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发现详情");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon acts; the title TextView also has this listener, but clicks on it
        // fall through with no effect.
        switch (v.getId()) {

            case R.id.back:
                this.onBackPressed();
                break;
        }
    }
}
