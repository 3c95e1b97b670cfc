/*
 * Shows a full-page HTML screen with optional sharing. onCreate injects the views and runs
 * onRefresh: reading the extras also builds the title bar, then the WebView is configured and
 * content loads from inline HTML, an article id or a URL, in that order of priority. The title
 * bar's right side becomes a share icon only when the is-share extra equals "1", and tapping it
 * runs share5, which picks a share link and opens the share board. Back walks the WebView history
 * first, and the lifecycle overrides pause, resume and destroy the WebView.
 */
package com.ralnolor.zc;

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
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.ralnolor.zc.customview.SDSpecialTitleView.OnRightButtonClickListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.umeng.socialize.media.UMImage;

/**
 * 全html详情页
 * 显示html页面为主
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProjectDetailWebviewHomeActionActivity extends BaseShareActivity
{

	public static final String EXTRA_URL = "extra_url";
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_ARTICLE_ID = "extra_article_id";
	public static final String EXTRA_HTML_CONTENT = "extra_html_content";
	/**
	 * Compared with the string "1"; any other value, or a missing extra, turns sharing off.
	 */
	public static final String EXTRA_HTML_IS_SHARE = "extra_html_is_share";
	public static final String EXTRA_HTML_SHARE_IMG = "extra_html_share_img";
	public static final String EXTRA_HTML_SHARE_BRIEF = "extra_html_share_brief";
	public static final String EXTRA_HTML_SHARE_NAME = "extra_html_share_name";
	/**
	 * When this is null or empty, share5 falls back to EXTRA_URL.
	 */
	public static final String EXTRA_HTML_SHARE_URL = "extra_html_share_url";
	//请求码
	public static final int REQUEST_CODE = 1;
	private LinearLayout rootLayout;
	//标题
	@ViewInject(R.id.act_projectdetailwebview_sd_title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.act_projectdetailwebview_pb_progress)
	//进度条
	private ProgressBar progressBar;
	@ViewInject(R.id.act_projectdetailwebview_web)
	//html展示
	private WebView webView;
	//视频容器
	@ViewInject(R.id.video_fullView)
	private FrameLayout videoContainer;
	private Button actionButton;

	private HomeProgressChromeClient chromeClient;
	//地址
	private String url = null;
	//标题
	private String title = null;
	//文章id
	private String articleId = null;
	//html内容
	private String htmlContent = null;
	//分享的标题（app中分享函数的分享标题内容）
	private String shareName = null;
	//是否可以分享数据
	private String isShare = null;
	//分享图片地址
	private String shareImage = null;
	//分享简概
	private String shareBrief = null;
	//分享链接地址
	private String shareUrl = null;
	//最终使用的分享链接
	private String finalShareUrl = null;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private View customView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mIsNeedFinishWhenOffLine = false;
		setContentView(R.layout.act_project_detail_webview_home);
		rootLayout = (LinearLayout) findViewById(R.id.act_webview_root);
		ViewUtils.inject(this);
		// Reads the intent, configures the WebView and then loads content; loading last ensures
		// the WebView clients are set before the first page starts.
		onRefresh();
	}

	private void onRefresh()
	{
		readIntentExtras();
		setupWebView();
		loadContent();
	}

	/**
	 * 读取intent中的数据
	 * 
	 */
	private void readIntentExtras()
	{
		url = getIntent().getStringExtra(EXTRA_URL);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
		htmlContent = getIntent().getStringExtra(EXTRA_HTML_CONTENT);
		isShare = getIntent().getStringExtra(EXTRA_HTML_IS_SHARE);
		shareBrief = getIntent().getStringExtra(EXTRA_HTML_SHARE_BRIEF);
		shareImage = getIntent().getStringExtra(EXTRA_HTML_SHARE_IMG);
		shareName = getIntent().getStringExtra(EXTRA_HTML_SHARE_NAME);
		shareUrl = getIntent().getStringExtra(EXTRA_HTML_SHARE_URL);
		// Called after all the fields above are filled, so the title and share flag it reads are
		// already set.
		setupTitleBar();
	}

	private void setupTitleBar()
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
		titleView.setRightLinearLayout(new OnRightButtonClickListener()
		{
			@Override
			public void onRightBtnClick(View v)
			{
				// The listener is always installed, but a tap does nothing unless isShare is "1".
				if ("1".equals(isShare))
				{
					share5();
				}
			}
		});
		if ("1".equals(isShare))
		{
			titleView.setRightImage(R.drawable.shequ_icon_fenxiang);
		}
		else
		{
			// Without sharing, the right side gets empty text and no icon, so nothing shows there.
			titleView.setRightButton("", null, null, R.color.wordcolor, 13);
		}
	}

	private void loadContent()
	{
		// Inline HTML wins over an article id, which wins over a URL; if all three are null the
		// WebView stays empty.
		if (htmlContent != null)
		{
			loadHtmlContent(htmlContent);
		}
		else if (articleId != null)
		{
			loadArticle(articleId);
		}
		else if (url != null)
		{
			loadUrl(url);
		}
	}

	/**
	 * 设置webview
	 */
	private void setupWebView()
	{
		getSwipeBackLayout().addIgnoredView(webView, DensityUtil.dp2px(this, 18));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);// 设置是否支持变焦
		// The on-screen zoom buttons are not turned off here, so the WebView default applies.
		settings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new HomePageWebViewClient());
		chromeClient = new HomeProgressChromeClient();
		webView.setWebChromeClient(chromeClient);
	}

	//加载文本
	private void loadHtmlContent(String html)
	{
		if (html != null)
		{
			webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
		}
	}

	//加载url地址
	private void loadUrl(String url)
	{
		if (!TextUtils.isEmpty(url))
		{
			// Loads the field this.url; loadContent passes that same field, so the two match.
			webView.loadUrl(this.url);
		}
	}

	/**
	 * 文章id加载
	 */
	protected void loadArticle(String articleId)
	{
		RequestModel model = new RequestModel();
		model.put("act", "show_article");
		model.put("id", articleId);
		RequestCallBack<String> httpHandler = new RequestCallBack<String>()
		{
			private Dialog progressDialog = null;

			@Override
			public Object onSuccessBackground(ResponseInfo<String> responseData)
			{
				return passThrough(responseData);
			}

			@Override
			public void onStart()
			{
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onCancelled()
			{
			}

			public ResponseInfo<String> passThrough(ResponseInfo<String> responseData)
			{
				return responseData;
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseData)
			{
				// Only response code 1 reads "content" from a second raw JSON parse and loads it
				// as HTML.
				BaseActModel model = JSON.parseObject(responseData.result, BaseActModel.class);
				if (!ActResultUtil.checkActResult(model))
				{
					switch (model.getResponse_code())
					{
					case 1:
					{
						JSONObject jsonObject = JSONObject.parseObject(responseData.result);
						String content = jsonObject.getString("content");
						loadHtmlContent(content);
					}
						break;

					default:
						break;
					}
				}
			}

			@Override
			public void onFailure(HttpException exception, String strMsg)
			{
			}

			@Override
			public void onFinish()
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, httpHandler);
	}

	class HomePageWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Keeps every link inside this WebView; returning true marks the load as handled.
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

	class HomeProgressChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// At 100 the bar hides; below 100 it is made visible again and set, for example to 40.
			if (newProgress == 100)
			{
				progressBar.setVisibility(View.GONE);
			}
			else
			{
				if (progressBar.getVisibility() == View.GONE)
				{
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back pops the WebView history before the activity gets the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		webView.onPause();
		invokeWebViewMethod(webView, "onPause");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		webView.onResume();
		invokeWebViewMethod(webView, "onResume");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removes the WebView from rootLayout and destroys it; unlike the field teardown
		// elsewhere, webView is not nulled afterwards.
		rootLayout.removeView(webView);
		webView.destroy();
	}

	@Override
	public void finish()
	{
		// Every exit through finish reports result code 1 to the caller.
		setResult(REQUEST_CODE);
		super.finish();
	}

	private void invokeWebViewMethod(WebView webView, String method)
	{
		try
		{
			// Calls a public no-argument method by name, ignoring any failure.
			webView.getClass().getMethod(method).invoke(webView);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 分享方法函数
	 */
	private void share5()
	{
		// A null or empty shareUrl falls back to the page url. For example, shareUrl "" with url
		// set shares that url. The shareImage string serves both as the image argument and as the
		// source of the UMImage.
		if (TextUtils.isEmpty(shareUrl))
		{
			finalShareUrl = url;
		}
		else
		{
			finalShareUrl = shareUrl;
		}
		openShareBoard(shareName, shareImage, finalShareUrl, new UMImage(this, shareImage), shareListener);
	}

}
