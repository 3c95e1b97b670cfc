/*
 * Shows a news item's HTML body in a WebView header above a paged list of its comments. onCreate
 * reads the id and type from the Intent, then fires two independent requests: "news_detail" fills
 * the WebView and "comment_list" loads page 1 of comments. Pulling up calls loadComments(true) to
 * append later pages. pageIndex and totalPages are shared by onPullUpToRefresh and the comments
 * callback, which overwrites them from the server's page info. Posting a comment goes through
 * "save_comment" without a parent comment id.
 */
package com.ralnolor.zc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.BaseShareActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.NewsCommentAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.KeyMapDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.News;
import com.ralnolor.zc.model.NewsComment;
import com.ralnolor.zc.model.NewsCommentReplyModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.NewsCommentActModel;
import com.ralnolor.zc.model.act.NewsDetailActModel;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻/百科/搜索/详情
 */
public class NewsDetailActivity extends BaseShareActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Intent extra keys. ID becomes newsId, sent as "id" in every request; TYPE becomes newsType,
     * sent as "type" only with "comment_list".
     */
    public static final String ID = "id";
    public static final String TYPE = "type";

    @ViewInject(R.id.news_detail_lv)
    private PullToRefreshListView pullListView;
    private ListView listView;

    private List<NewsComment> comments = new ArrayList<>();
    private NewsCommentAdapter adapter;
    private WebView webView;

    @ViewInject(R.id.act_new_detail_sdstitle)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.comment_tv)
    private TextView commentTv;

    @ViewInject(R.id.comment_num_tv)
    private TextView commentNumText;
    @ViewInject(R.id.comment_num_rl)
    private RelativeLayout commentNumLayout;
    @ViewInject(R.id.zan_num_tv)
    private TextView zanNumText;
    @ViewInject(R.id.zan_rl)
    private RelativeLayout zanLayout;

    /**
     * Holds the dialog most recently opened by showCommentDialog.
     */
    private KeyMapDialog replyDialog;

    private String newsId;
    private String newsType;
    /**
     * One-based page counter, overwritten by the page number the server returns.
     */
    private int pageIndex = 1;
    /**
     * Page count reported by the server; a value of 0 lets paging continue.
     */
    private int totalPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_detail);
        ViewUtils.inject(this); // 注入View和事件
        readIntentExtras();
        initTitle();
        initList();
        bindListeners();
        // The two requests run independently, so the body and the comments may arrive in either
        // order.
        loadNewsDetail();
        loadComments(false);
    }

    private void readIntentExtras() {
        Intent data = getIntent();
        newsId = data.getStringExtra(ID);
        newsType = data.getStringExtra(TYPE);
    }

    private void initTitle() {
        titleView.setTitle("详情");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
        titleView.setRightImage(R.drawable.shequ_icon_fenxiang);
    }

    private void initList() {
        // Pull-up only; onPullDownToRefresh does nothing.
        this.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.listView = pullListView.getRefreshableView();
        // The header is added before setAdapter, because older Android versions refuse headers
        // once an adapter is set.
        initHeader();
        this.adapter = new NewsCommentAdapter(comments, this);
        this.listView.setAdapter(adapter);
    }

    private void initHeader() {
        View view = View.inflate(this, R.layout.webview, null);
        this.webView = (WebView) view.findViewById(R.id.web_view);
        configureWebView();
        // The WebView header is unselectable, so item positions count it but taps do not treat it
        // as a comment.
        listView.addHeaderView(view, null, false);
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript in the loaded news HTML runs, and zoom controls are turned off inside the
        // list header.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Used for content that does not declare its own charset.
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    private void bindListeners() {
        pullListView.setOnRefreshListener(this);
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
    }

    private void showCommentDialog() {
        replyDialog = new KeyMapDialog("", new KeyMapDialog.SendBackListener() {
            @Override
            public void sendBack(String json, EditText editText) {
                Toast.makeText(NewsDetailActivity.this, json, Toast.LENGTH_SHORT).show();
                postComment(json);
            }
        });
        replyDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Sends no "comment_id", so the text becomes a top-level comment on the news item. Only a
     * response code other than 1 gives feedback, through ToastUtils with response_info; success
     * does not reload comments or touch replyDialog. A logged-out user is sent to login instead.
     */
    private void postComment(String data) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "save_comment");
        if (App.getInstance().isLogin()) {
            model.putUser();
            if (!TextUtils.isEmpty(newsId)) {
                model.put("id", newsId);
            }
            if (!TextUtils.isEmpty(data)) {
                model.put("content", data);
            }
            ApiServer.getInstance().post(model, new RequestCallBack<String>() {
                private Dialog progressDialog = null;

                @Override
                public void onStart() {
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!TextUtils.isEmpty(responseInfo.result)) {
                        NewsCommentReplyModel replyModel = JSON.parseObject(responseInfo.result, NewsCommentReplyModel.class);
                        if (replyModel != null && replyModel.getResponse_code() != 1) {
                            ToastUtils.showToast(replyModel.getResponse_info());
                        }

                    }
                }

                @Override
                public void onFinish() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Loads the article body; the user fields are sent only when logged in. Only response code 1
     * updates the WebView.
     */
    private void loadNewsDetail() {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "news_detail");
        if (!TextUtils.isEmpty(newsId)) {
            model.put("id", newsId);
        }
        if (App.getInstance().isLogin()) {
            model.putUser();
        }
        ApiServer.getInstance().post(model, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    NewsDetailActModel model = JSON.parseObject(responseInfo.result, NewsDetailActModel.class);
                    if (model != null) {
                        if (model.getResponse_code() == 1) {
                            showNewsContent(model.getNews_detail());
                        }
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void showNewsContent(News newsDetail) {
        // Empty content leaves the WebView blank.
        String content = newsDetail.getContent();
        if (!TextUtils.isEmpty(content)) {
            // With the base URL "about:blank", relative links in the HTML have nothing to resolve
            // against, so only absolute resource URLs load.
            webView.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
        }
    }

    /**
     * isMore false replaces the list and isMore true appends to it. Paging values are taken only
     * from a code-1 response, and the pull indicator is stopped in onFinish.
     */
    private void loadComments(final boolean isMore) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "comment_list");
        if (!TextUtils.isEmpty(newsId)) {
            model.put("id", newsId);
        }
        if (!TextUtils.isEmpty(newsType)) {
            model.put("type", newsType);
        }
        model.put("page", pageIndex);
        if (App.getInstance().isLogin()) {
            model.putUser();
        }
        ApiServer.getInstance().post(model, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    NewsCommentActModel newsCommentActModel = JSON.parseObject(responseInfo.result, NewsCommentActModel.class);
                    if (newsCommentActModel != null) {
                        if (newsCommentActModel.getResponse_code() == 1) {
                            if (newsCommentActModel.getPage() != null) {
                                pageIndex = newsCommentActModel.getPage().getPage();
                                totalPages = newsCommentActModel.getPage().getPage_total();
                            }
                            showComments(newsCommentActModel.getComment(), isMore);
                        }
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                pullListView.onRefreshComplete();
            }
        });
    }

    /**
     * A null or empty page is ignored, so an empty result leaves the earlier rows visible.
     */
    private void showComments(List<NewsComment> commentList, boolean isMore) {
        if (commentList != null && commentList.size() > 0) {
            if (!isMore) {
                comments.clear();
            }
            comments.addAll(commentList);
            adapter.updateItems(comments);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with totalPages 2 and pageIndex 2, the increment gives 3 > 2, so no request is
        // sent and the indicator closes. When totalPages is 0 the request always goes out.
        if (++pageIndex > totalPages && totalPages != 0) {
            pullListView.onRefreshComplete();
        } else {
            loadComments(true);
        }
    }
}
