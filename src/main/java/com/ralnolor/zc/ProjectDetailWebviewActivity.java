/*
 * Shows web content in a WebView, taken from one of three intent extras in priority order: raw
 * HTML, an article id whose HTML is fetched with the "show_article" action, or a URL. Setup runs
 * in a fixed order: extras, title, WebView settings and clients, then the load. Links stay inside
 * the WebView, and the back key walks its history before closing the screen. Pause and resume are
 * forwarded to the WebView. The view is detached and destroyed in onDestroy, and every finish
 * reports RESULT_CODE to the caller.
 */
package com.ralnolor.zc;

import java.lang.reflect.Method;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;

@SuppressLint("SetJavaScriptEnabled")
public class ProjectDetailWebviewActivity extends BaseActivity {

	/**
	 * Found by id rather than injected. onDestroy uses it to detach the WebView before destroying
	 * it.
	 */
	private LinearLayout rootLayout;
	@ViewInject(R.id.act_projectdetailwebview_sd_title)
	private SDSpecialTitleView titleView = null;
	@ViewInject(R.id.act_projectdetailwebview_pb_progress)
	private ProgressBar progressBar = null;
	@ViewInject(R.id.act_projectdetailwebview_web)
	private WebView webView = null;

	// 使用URL
	public static final String EXTRA_URL = "extra_url";
	private String url = null;
	
	// 指定标题, 可选
	public static final String EXTRA_TITLE = "extra_title";
	private String title = null;
	
	// 使用文章ID
	public static final String EXTRA_ARTICLE_ID = "extra_article_id";
	private String articleId = null;
	// 使用HTML内容
	public static final String EXTRA_HTML_CONTENT = "extra_html_content";
	private String htmlContent = null;
	public static final int RESULT_CODE = 1;
	public static final String EXTRA_ACT_MODEL = "actmodel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mIsNeedFinishWhenOffLine = false;
		
		setContentView(R.layout.act_project_detail_webview);
		rootLayout=(LinearLayout)findViewById(R.id.act_webview_root);
		
		// Injection follows setContentView so the annotated views exist when they are looked up.
		ViewUtils.inject(this);
		initViews();
	}
	
	/**
	 * setupWebView must run before loadContent so that JavaScript, storage and the two clients are
	 * in place for the first load.
	 */
	private void initViews() {
		readIntentExtras();
		setupTitle();
		setupWebView();
		loadContent();
	}
	
	private void readIntentExtras() {
		url = getIntent().getStringExtra(EXTRA_URL);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
		htmlContent = getIntent().getStringExtra(EXTRA_HTML_CONTENT);
	}
	
	private void setupTitle() {
		if (title != null) {
			titleView.setTitle(title);
		}
		titleView.setTitle(title);
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
	}
	
	/**
	 * Only the first non-null source is used. If both HTML content and a URL are passed, only the
	 * HTML is shown; if none is passed, the WebView stays blank.
	 */
	private void loadContent() {
		if (htmlContent != null) {
			loadHtml(htmlContent);
		} else if (articleId != null) {
			loadArticle(articleId);
		} else if (url != null) { 
			loadUrl(url);
		}
	}
	

	@SuppressWarnings("deprecation")
	private void setupWebView() {
		getSwipeBackLayout().addIgnoredView(webView, DensityUtil.dp2px(this, 18.0f));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		// Built-in zoom stays on while the on-screen zoom buttons are hidden, leaving
		// pinch-to-zoom as the only zoom control.
		settings.setDisplayZoomControls(false);
		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
	}
	
	private void loadHtml(String html) {
		if (html != null) {
			// With "about:blank" as the base URL, relative links in the HTML do not resolve
			// against any server.
			webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
		}
	}
	
	private void loadUrl(String url2) {
		// Empty strings are skipped, so no blank load is issued.
		if(!TextUtils.isEmpty(url2)) {
			webView.loadUrl(url);
		}
	}
	
	/**
	 * 加载指定文章ID的文章
	 * @param id 文章ID
	 */
	protected void loadArticle(String id) {
		RequestModel requestModel = new RequestModel();
		requestModel.put("act", "show_article");
		requestModel.put("id", id);
		RequestCallBack<String> handler = new RequestCallBack<String>() {

			private Dialog dialog = null;

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public Object onSuccessBackground(ResponseInfo response) {
				// 此方法在后台线程被调用
				return passThrough(response);
			}

			@Override
			public void onStart() {
				// 此方法在界面线程被调用
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onCancelled() {
			}

			public ResponseInfo<String> passThrough(ResponseInfo<String> response) {
				return response;
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				BaseActModel actModel = JSON.parseObject(response.result, BaseActModel.class);
				if(!ActResultUtil.checkActResult(actModel)){
					// Only response code 1 shows content: the raw result is parsed again as a
					// JSONObject to read its "content" string. Any other code leaves the page
					// unchanged.
					switch (actModel.getResponse_code()) {
					case 1:{
						JSONObject json = JSONObject.parseObject(response.result);
						loadHtml(json.getString("content"));
						break;
					}	
					default:
						break;
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onFinish() {
				// 此方法在界面线程被调用
				if (dialog != null) {
					dialog.dismiss();
				}
			}

		};
		ApiServer.getInstance().post(requestModel, handler);
	}
	
	class PageWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link is loaded in this same WebView, and returning true stops the system from
			// handing it to another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
	
	class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar hides at 100 and reappears for any lower value, for example when a followed
			// link starts loading at 10.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}

			super.onProgressChanged(view, newProgress);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back first goes back through the WebView's history; only when there is none does the
		// activity handle the key and close.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
			this.webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // The reflective call runs the WebView's public no-argument method of the same name; any
        // exception is swallowed.
        invokeWebViewMethod(webView, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        invokeWebViewMethod(webView, "onResume");
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is removed from the layout before destroy() is called on it.
		rootLayout.removeView(webView);
		webView.destroy();
	}
    
    @Override
    public void finish() {
    	// Every way of closing the screen reports RESULT_CODE (1) to the activity that started it.
    	setResult(RESULT_CODE);
    	super.finish();
    }
    
    @SuppressWarnings("rawtypes")
	private void invokeWebViewMethod(WebView instance, String methodName) {
        Method method = null;
        try {
            Class params[] = new Class[0];
            // Looks up a public method with no parameters by name; a lookup or invocation failure
            // is caught below and ignored.
            method = instance.getClass().getMethod(methodName, params);
            method.invoke(instance, (Object[]) null);
        } catch (Exception e) {
        }

    }
}
