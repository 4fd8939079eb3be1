/*
 * Shows one news item with its HTML body, title, praise count and comment list, and lets the user
 * praise it, withdraw the praise, or post a comment. Every onResume re-reads userId and posts it
 * with keeperNewId to fetch the detail, whose response fills the title, praise state, WebView
 * content and comment adapter. Praise and unpraise requests change the local count and icon only
 * when the server returns result 0, without refetching, while a successful comment triggers a full
 * reload through getData. All four requests share one loading dialog, shown on start and dismissed
 * on finish or cancel. The fields ispraise and praiseNum carry the praise state between the detail
 * response and later clicks.
 */
package com.solrevo.hunpar.ui.mgr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.DynCommentAdapter;
import com.solrevo.hunpar.bean.DynamicInfo;
import com.solrevo.hunpar.bean.model.BaseModel;
import com.solrevo.hunpar.bean.model.KeeperConmentInfo;
import com.solrevo.hunpar.bean.model.KeeperNewDetail;
import com.solrevo.hunpar.custom.views.FixListView;
import com.solrevo.hunpar.custom.views.LoadingDialog;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.ui.ActivityLogin;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.LogUtil;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.utils.MyScreenUtils;
import com.solrevo.hunpar.utils.MyToastUtils;
import com.solrevo.hunpar.utils.client.AsyncHttpClientUtil;
import com.solrevo.hunpar.utils.client.HttpConstants;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * @Description: 动态详细
 */
public class ActivityDynamicInfo extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the running instance from onCreate until onDestroy and is null at all other times.
     */
    public static BaseActivity dynamicInfoActivity = null;
    private TextView titleText;
    private LoadingDialog loading;
    private ImageView back;
    private TextView infoTitle ;//标题
    private TextView praiseNumText;//被赞数量的Text
    private TextView commentNumText;//被评论数量的Text
    private ImageView praiseBtn;//赞
    /**
     * Decides which request a praise click sends: true sends delSupport, false sends addSupport;
     * set from the detail response and after each successful toggle.
     */
    private boolean  ispraise=false;//是否赞
    private ImageView commentBtn;//评论
    private View commentView;//评论布局
    private EditText commentEdit;//评论编辑框
    private TextView commentSendBtn;
    private WebView infoList;

    private FixListView commentList;

    private List<DynamicInfo> infoArrayList;
    private MyCustomDialog dialog;//弹出框
    private String keeperNewId;
    private String keeperId;
    private String userId;
    /**
     * Local copy of the server's support count, so a toggle can adjust the displayed number
     * without another fetch.
     */
    private int praiseNum;//赞的数量
    /**
     * Whatever the detail response returned, possibly null; its size, not a server counter,
     * becomes the displayed comment count.
     */
    private List<KeeperConmentInfo> commentArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, and setFeatureInt can only
        // install the custom title layout after the content view exists, so these three calls must
        // stay in this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_dynamic_info);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        dynamicInfoActivity = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Falls back to an empty string when no user is stored, so a logged-out visit still sends
        // a userId parameter, just an empty one.
        userId = (String) MySPUtils.get(this,"userId","");
        getData();
        // The page name passed here must match the one in onPause so the analytics page start and
        // end pair up.
        MobclickAgent.onPageStart("规划师动态详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("规划师动态详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dynamicInfoActivity = null;
        // Closes the loading dialog in case a request is still running when the screen goes away.
        loading.dismiss();
    }

    private void initView() {
        // Both ids come from the launching intent's extras; getExtras returns null when no extras
        // were attached, so this screen must always be started with them.
        keeperNewId = getIntent().getExtras().getString("keeperNewId");
        keeperId = getIntent().getExtras().getString("keeperId");
        titleText = (TextView)findViewById(R.id.tv_title);
        titleText.setText("");
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        infoTitle=(TextView)findViewById(R.id.dyn_info_title);
        praiseNumText = (TextView) findViewById(R.id.praise_num);
        commentNumText = (TextView) findViewById(R.id.comment_num);
        praiseBtn = (ImageView)findViewById(R.id.praise_btn);
        praiseBtn.setOnClickListener(this);
        commentBtn = (ImageView)findViewById(R.id.comment_btn);
        commentBtn.setOnClickListener(this);
        commentView = findViewById(R.id.comment_view);
        // Tapping the comment overlay itself, outside the input, closes it through the
        // comment_view case in onClick.
        commentView.setOnClickListener(this);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        commentSendBtn = (TextView) findViewById(R.id.comment_send);
        commentSendBtn.setOnClickListener(this);
        infoList = (WebView) findViewById(R.id.dyn_info_list);
        commentList = (FixListView) findViewById(R.id.dyn_comment_list);
        loading = new LoadingDialog(this);
    }

    /**
     * 请求服务器获取数据
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("userId",userId);
        params.put("keeperNewId",keeperNewId);
        AsyncHttpClientUtil.getInstance().post(HttpConstants.GET_KEEPER_COMMENT_LIST,params,new TextHttpResponseHandler() {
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
                MyToastUtils.showNetWorkAnomaly(ActivityDynamicInfo.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                // Logs the raw response under a shared debug tag before parsing.
                LogUtil.d("qqq","GET_KEEPER_COMMENT_LIST:"+responseString);
                Gson gson = new Gson();
                KeeperNewDetail detail = gson.fromJson(responseString,KeeperNewDetail.class);
                switch (detail.getResult()) {
                    case 0:
                        infoTitle.setText(detail.getKeeperNew().getTitle());
                        // A sopport value of 1 is treated as not yet praised and gets the unpraise
                        // icon; any other value counts as praised.
                        if (detail.getSopport()==1) {
                            ispraise=false;
                            praiseBtn.setImageResource(R.drawable.unpraise);
                        } else {
                            ispraise=true;
                            praiseBtn.setImageResource(R.drawable.praise);
                        }
                        // Passes the HTML body to the WebView; a null body leaves the WebView
                        // showing whatever it had before.
                        setData(detail.getKeeperNew().getContent());
                        // The count arrives as a string and is parsed so addSupport and delSupport
                        // can increment and decrement it; a non-numeric value makes parseInt
                        // throw.
                        praiseNum = Integer.parseInt(detail.getKeeperNew().getSupportCount());
                        praiseNumText.setText(detail.getKeeperNew().getSupportCount());
                        commentArrayList=detail.getNewConmentInfo();
                        if(commentArrayList!=null)
                        	commentNumText.setText(commentArrayList.size()+"");
                        else
                        	commentNumText.setText("0");
                        
                        // A fresh adapter is built on each fetch, so a reload after posting a
                        // comment replaces the whole list instead of appending to it.
                        DynCommentAdapter commentAdapter = new DynCommentAdapter(ActivityDynamicInfo.this,commentArrayList);
                        commentList.setAdapter(commentAdapter);
                        MyScreenUtils.setListViewHeightBasedOnChildren(commentList);
                        break;

                    default:
                        // Non-zero results carry a readable message from the server, which is
                        // shown instead of updating the views.
                        MyToastUtils.showShort(ActivityDynamicInfo.this, detail.getResultMeg());
                        break;
                }
            }
        });
    }
    /**
     * webview 设置内容
     */
    private void setData(String content) {

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        infoList.setWebViewClient(new WebViewClient());
        infoList.getSettings().setLoadWithOverviewMode(true);
        MyScreenUtils.getScreenWidth(this);
        if (content != null) {
            String head = "<!doctype html>"+
                    "<html>"+
                    "<head>"+
                    "<meta charset=\"utf-8\">"+
                    "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0\">"+
                    "<meta name=\"keywords\" content=\"test\" />"+
                    "<meta name=\"description\" content=\"\" />"+
                    "<title>婚派</title>"+
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + HttpConstants.MOBILE_CSS + "\" />"+
                    "</head>"+
                    "<body>"+
                    "<div class=\"doc\">";

			// The server content is inserted raw inside the div with the doc class, so its markup
			// is styled by the linked stylesheet.
			String body = head;

			body += content;


            body += "</div>"+
                    "</body>"+
                    "</html>";

            // The base URL is null, so the stylesheet is fetched from its absolute
            // HttpConstants.MOBILE_CSS address rather than resolved against a page location.
            infoList.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.praise_btn: // 赞规划师

                // The login flag is read at click time, so logging in on another screen takes
                // effect without reopening this one.
                boolean isLoggined = (boolean) MySPUtils.get(this, "isLogined", false);
                if (isLoggined) {
                    // ispraise picks the direction of the toggle; nothing stops a second tap from
                    // sending a duplicate request before the first response updates it.
                    if(ispraise)
                    {
                        delSupport();
                    }
                    else {
                        addSupport();
                    }

                } else {
                    dialog = new MyCustomDialog(this, R.style.Dialog_unblack, "非常抱歉，不验证手机恐怕不能再深入了呃", "登录", "取消", false, true, true, new MyCustomDialog.OnCustomDialogListener() {
                    	// 对应登录按钮回调方法
                        @Override
                        public void doPositive() {
                            Intent intent = new Intent(ActivityDynamicInfo.this, ActivityLogin.class);
                            // Tells the login screen which screen it was opened from; onResume
                            // here reloads with the new userId afterward.
                            intent.putExtra("return_login", MyConstants.DYNAMIC);
                            startActivity(intent);
                            dialog.dismiss();
                        }

                        // 对应取消按钮回调方法
                        @Override
                        public void doNegative() {
                            dialog.dismiss();
                        }

                        @Override
                        public void doHasEdit(String edit) {

                        }
                    });
                    dialog.show();
                }

                break;
            case R.id.comment_btn: // 评规划师

                // Commenting needs the hasMgr flag from preferences; without it a dialog with no
                // buttons and no listener only shows a message.
                boolean hasMgr = (boolean) MySPUtils.get(this, "hasMgr", false);
                if (hasMgr) {
                    commentView.setVisibility(View.VISIBLE);
                } else {
                    MyCustomDialog dialog = new MyCustomDialog(this, R.style.Dialog_unblack, "亲，要先翻我的牌子才可以评价呦！", null, null, false, false, false, null);
                    dialog.show();
                }

                break;
            case R.id.comment_view:
                commentView.setVisibility(View.GONE);
                hideSoftInput();
                break;
            case R.id.comment_send:
                // isNotBlank rejects empty and whitespace-only text, so typing only spaces shows
                // the prompt toast and sends nothing.
                if (StringUtils.isNotBlank(commentEdit.getText().toString())) {
                    sendComment();
                } else {
                    MyToastUtils.showShort(this, "请输入评论信息");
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
     * 评价规划师
     */
    private void sendComment() {
        RequestParams params = new RequestParams();
        params.put("keeperId", keeperId);
        params.put("newsId",keeperNewId);
        params.put("userId", userId);
        params.put("conmentInfo", commentEdit.getText().toString());
        AsyncHttpClientUtil.getInstance().post(HttpConstants.COMMENT_KEEPER, params, new TextHttpResponseHandler() {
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
                MyToastUtils.showNetWorkAnomaly(ActivityDynamicInfo.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                LogUtil.d("qqq", "COMMENT_KEEPER:"+responseString);
                Gson gson = new Gson();
                BaseModel bm = gson.fromJson(responseString, BaseModel.class);
                switch (bm.getResult()) {
                    case 0:
                        // Clearing the text before the reload means a failed reload still leaves
                        // an empty input for the next comment.
                        commentEdit.setText("");
                        commentView.setVisibility(View.GONE);
                        hideSoftInput();
                        getData();
                        break;

                    default:
                        MyToastUtils.showShort(ActivityDynamicInfo.this, bm.getResultMeg());
                        break;
                }
            }
        });

    }

    /**
     * Hides the soft keyboard for the whole window; peekDecorView returns null before the window's
     * decor view exists, in which case nothing is done.
     */
    private void hideSoftInput() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 hides the keyboard however it was opened, whether implicitly or by the user.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 赞咨询
     */
    private void addSupport() {
        RequestParams params = new RequestParams();
        params.put("keeperNewId",keeperNewId);
        params.put("userId",userId);
        AsyncHttpClientUtil.getInstance().post(HttpConstants.ADD_SUPPORT_KEEPER,params,new TextHttpResponseHandler() {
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
                MyToastUtils.showNetWorkAnomaly(ActivityDynamicInfo.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                LogUtil.d("qqq","ADD_SUPPORT_KEEPER:"+responseString);
                Gson gson = new Gson();
                BaseModel bm = gson.fromJson(responseString,BaseModel.class);
                switch (bm.getResult()) {
                    case 0:
                        // Pre-increment updates the field before display, so a count of 5 becomes
                        // 6 on screen and in praiseNum together.
                        praiseNumText.setText(String.valueOf(++praiseNum));
                        ispraise=true;
                        praiseBtn.setImageResource(R.drawable.praise);
                        break;

                    default:
                        MyToastUtils.showShort(ActivityDynamicInfo.this, bm.getResultMeg());
                        break;
                }
            }
        });
    }
    /**
     * 取消赞咨询
     */
    private void delSupport() {
        RequestParams params = new RequestParams();
        params.put("keeperNewId",keeperNewId);
        params.put("userId",userId);
        AsyncHttpClientUtil.getInstance().post(HttpConstants.DELETE_SUPPORT_KEEPER,params,new TextHttpResponseHandler() {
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
                MyToastUtils.showNetWorkAnomaly(ActivityDynamicInfo.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                LogUtil.d("qqq","DELETE_SUPPORT_KEEPER:"+responseString);
                Gson gson = new Gson();
                BaseModel bm = gson.fromJson(responseString,BaseModel.class);
                switch (bm.getResult()) {
                    case 0:
                        // Pre-decrement mirrors addSupport: a count of 6 becomes 5 on screen and
                        // in praiseNum together.
                        praiseNumText.setText(String.valueOf(--praiseNum));
                        ispraise=false;
                        praiseBtn.setImageResource(R.drawable.unpraise);
                        break;

                    default:
                        MyToastUtils.showShort(ActivityDynamicInfo.this, bm.getResultMeg());
                        break;
                }
            }
        });
    }

}
