/*
 * Shows project detail content in a WebView and offers an invest button that leads to
 * ProjectSupportActivity. init reads the intent extras, sets up the title bar, the listener and
 * the WebView, and then loadContent picks one source in priority order: inline HTML, then an
 * article id fetched from the show_article API, then a plain URL. Links opened inside the page
 * load in the same WebView, the back key walks its history first, and the ProgressBar follows
 * loading progress. Each call to finish reports RESULT_UPDATED to the caller, and onDestroy
 * detaches and destroys the WebView.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;

/**
 * 项目详细信息WebView
 *
 */

public class ProiectWebViewActivity extends BaseActivity
{
    @ViewInject(R.id.act_projectdetailwebview_sd_title)
    private SDSpecialTitleView titleView = null; //项目标题

    @ViewInject(R.id.act_projectdetailwebview_pb_progress)
    private ProgressBar progressBar = null; //进度条

    @ViewInject(R.id.act_projectdetailwebview_web)
    private WebView webView = null; //web

    @ViewInject(R.id.goto_invest_btn)
    private Button investButton;

    /**
     * Filled from the EXTRA_ keys in readExtras. loadContent uses only the first non-null of
     * htmlContent, articleId and url, in that order.
     */
    private String url = null;
    private String title = null;
    private String articleId = null;
    private String htmlContent = null;

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_ARTICLE_ID = "extra_article_id";
    public static final String EXTRA_HTML_CONTENT = "extra_html_content";

    /**
     * Set on every finish, whichever way the screen is closed.
     */
    public static final int RESULT_UPDATED = 1;
    /**
     * Found by id before injection; onDestroy removes the WebView from it before destroying it.
     */
    private LinearLayout rootLayout;

    /**
     * Read from the actmodel extra and forwarded as the model extra to ProjectSupportActivity; it
     * is null when the launcher did not supply it.
     */
    private DealDetailActModel dealDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mIsNeedFinishWhenOffLine = false;
        setContentView(R.layout.act_project_webview);
        rootLayout = (LinearLayout) this.findViewById(R.id.act_webview_root);
        ViewUtils.inject(this);
        init();
    }

    private void init()
    {
        readExtras();
        initTitleBar();
        initListeners();
        initWebView();
        loadContent();
    }

    private void initListeners()
    {
        investButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The click is ignored when ClickUtils.isFastClick returns true.
                if(!ClickUtils.isFastClick())
                {
                    // A user who is not logged in goes to LoginActivity. Otherwise
                    // ProjectSupportActivity receives cate_id "1" and the deal model.
                    if(!App.getInstance().isLogin())
                    {
                        startActivity(new Intent(ProiectWebViewActivity.this, LoginActivity.class));
                    }
                    else
                    {
                        Intent intent = new Intent(ProiectWebViewActivity.this, ProjectSupportActivity.class);
                        intent.putExtra("cate_id", "1");
                        intent.putExtra("model", dealDetail);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 读取外部传来的数据
     */
    private void readExtras()
    {
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
        htmlContent = getIntent().getStringExtra(EXTRA_HTML_CONTENT);
        dealDetail = (DealDetailActModel) getIntent().getSerializableExtra("actmodel");
    }

    /**
     * 初始化标题
     */
    private void initTitleBar()
    {
        if (title != null)
        {
            titleView.setTitle(title);
        }
        titleView.setTitle(title);
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener()
        {
            @Override
            public void onLeftBtnClick(View v)
            {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }



    private void loadContent()
    {
        if (htmlContent != null)
        {
            loadHtml(htmlContent);
        } else if (articleId != null)
        {
            loadArticle(articleId);
        } else if (url != null)
        {
            loadUrl(url);
        }
    }

    /**
     * 初始化webview
     */
    private void initWebView()
    {
        getSwipeBackLayout().addIgnoredView(webView, DensityUtil.dp2px(this, 18.0F));

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled so scripted pages can run. Pinch zoom works
        // through the built-in controls while the on-screen zoom buttons stay hidden.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        // The view client keeps link navigation inside this WebView, and the chrome client drives
        // the progress bar.
        webView.setWebViewClient(new ProjectWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * 加载内容
     *
     * @param content
     */
    private void loadHtml(String content)
    {
        if (content != null)
        {
            // The HTML is loaded with about:blank as its base URL, so relative links inside it
            // have no base, and with utf-8 as the encoding.
            webView.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
        }
    }

    private void loadUrl(String url)
    {
        if(TextUtils.isEmpty(url))
        {

        } else
        {
            webView.loadUrl(this.url);
        }
    }

    protected void loadArticle(String id)
    {
        RequestModel model = new RequestModel();
        // act and id are put directly into the request for the show_article call.
        model.put("act", "show_article");
        model.put("id", id);
        RequestCallBack<String> callback = new RequestCallBack<String>()
        {
            private Dialog dialog = null;

            @Override
            public Object onSuccessBackground(ResponseInfo responseData)
            {
                // The background step returns the response unchanged through passThrough.
                return passThrough(responseData);
            }

            @Override
            public void onStart()
            {
                dialog = DialogUtil.showProgressDialog("");
            }

            // Cancellation and failure leave the page empty and show nothing to the user.
            @Override
            public void onCancelled()
            {
            }

            @Override
            public void onFinish()
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {

            }

            public ResponseInfo<String> passThrough(ResponseInfo<String> responseData)
            {
                return responseData;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData)
            {
                BaseActModel baseActModel = JSON.parseObject(responseData.result, BaseActModel.class);
                // Content is rendered only when ActResultUtil.checkActResult returns false and
                // response_code is 1. The body is then parsed a second time as a generic
                // JSONObject to read its content field, which goes to loadHtml.
                if (!ActResultUtil.checkActResult(baseActModel))
                {
                    switch (baseActModel.getResponse_code())
                    {
                        case 1:
                            JSONObject jsonObject = JSONObject.parseObject(responseData.result);
                            String content = jsonObject.getString("content");
                            loadHtml(content);
                            break;
                        default:
                            break;
                    }
                }
            }

        };

        ApiServer.getInstance().get(model, callback);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key first steps back through WebView history; only when there is no history
        // left does it fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack())
        {
            this.webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        this.webView.onPause();
        // onPause is also called by name through invokeNoArgMethod, which swallows any exception.
        invokeNoArgMethod(webView, "onPause");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.webView.onResume();
        invokeNoArgMethod(webView, "onResume");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The WebView is detached from its parent before destroy is called on it.
        this.rootLayout.removeView(this.webView);
        this.webView.destroy();
    }

    @Override
    public void finish()
    {
        // Every finish, including the title bar's back button, sets RESULT_UPDATED before closing.
        setResult(RESULT_UPDATED);
        super.finish();
    }

    class ProgressChromeClient extends WebChromeClient
    {

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // At 100 the bar is hidden. Any lower value shows it again if it was hidden and sets
            // its progress, so a new page load brings the bar back.
            if (newProgress == 100)
            {
                ProiectWebViewActivity.this.progressBar.setVisibility(View.GONE);
            } else
            {
                if (ProiectWebViewActivity.this.progressBar.getVisibility() == View.GONE)
                {
                    ProiectWebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
                }

                ProiectWebViewActivity.this.progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    class ProjectWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Each link loads in this same WebView, and returning true tells the system it has
            // been handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }

    }


    /**
     * 通过反射调用WebView的无参方法
     */
    private void invokeNoArgMethod(WebView webView, String methodName)
    {
        // Looks up a public no-argument method by name and invokes it; any exception, including a
        // missing method, is caught and ignored.
        try
        {
            webView.getClass().getMethod(methodName).invoke(webView, (Object[]) null);
        } catch (Exception e)
        {
        }
    }


}
