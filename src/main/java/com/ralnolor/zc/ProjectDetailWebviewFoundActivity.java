/*
 * Shows a full-page HTML detail screen with a bottom bar for commenting and praising. The page
 * comes from the launching intent: inline HTML first, then an article id whose HTML is fetched
 * from the server, then a plain URL. onCreate injects the views and runs initViews, which reads
 * the extras, builds the title bar, configures the WebView, loads the content and attaches the
 * listeners, in that order. Clicks go through onClick to praiseComment or sendComment, which post
 * to ApiServer and update the views in their callbacks. The lifecycle overrides pause, resume and
 * tear down the WebView, and finish always sets result code 1.
 */
package com.ralnolor.zc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.SDSpecialTitleView.OnRightButtonClickListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;

/**
 * 全html详情页
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProjectDetailWebviewFoundActivity extends BaseActivity implements OnClickListener
{
	public static final String EXTRA_URL = "extra_url";//url链接
	public static final String EXTRA_TITLE = "extra_title";//标题
	public static final String EXTRA_ARTICLE_ID = "extra_article_id";//文章id
	public static final String EXTRA_HTML_CONTENT = "extra_html_content";//html数据内容
	/**
	 * This value becomes the number in the title bar's comment button label; for example "5" is
	 * shown as "5评论".
	 */
	public static final String EXTRA_PRAISE_COUNT = "extra_praise_count";//评论次数
	public static final String EXTRA_COMMLIST_ID = "extra_commlist_id";//评论id
	public static final String EXTRA_PRAISE_NUM = "extra_praise_num";//点赞数量
	//关闭页面时的返回结果码
	public static final int REQUEST_CODE_SECONDARY = 1;
	//标题
	@ViewInject(R.id.act_projectdetailwebview_sd_title)
	private SDSpecialTitleView titleView = null;
	//进度
	@ViewInject(R.id.act_projectdetailwebview_pb_progress)
	private ProgressBar progressBar = null;
	/**
	 * The annotation binds to the webView field below it; the comment line in between does not
	 * affect the binding.
	 */
	@ViewInject(R.id.act_projectdetailwebview_web)
	//webview显示
	private WebView webView = null;
	//提交按钮
	@ViewInject(R.id.act_project_detail_webview_tv_submit)
	private TextView submitView; 
	//评论内容输入框
	@ViewInject(R.id.act_project_detail_webview_tv_content)
	private ClearEditText contentEditText;
	//点赞评论框
	@ViewInject(R.id.act_project_detail_webview_ll_parise_count)
	private LinearLayout praiseCountLayout;
	//点赞按钮
	@ViewInject(R.id.act_project_detail_webview_img_parise)
	private ImageView praiseImage;
	//点赞计数
	@ViewInject(R.id.act_project_detail_webview_tv_parise_count)
	private TextView praiseCountView;
	//评论内容
	private String commentContent = null;
	//地址
	private String url = null;
	//标题
	private String title = null;
	//文章id
	private String articleId = null;
	//html数据内容
	private String htmlContent = null;
	//评论数量
	private String praiseCount = null;
	//评论id
	private String commentListId = null;
	private LinearLayout rootLayout;
	//点赞计数
	private String praiseNum =  null;
	// 请求码
	public static final int REQUEST_CODE_LOGIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mIsNeedFinishWhenOffLine = false;
		setContentView(R.layout.act_project_detail_webview_found);
		rootLayout = (LinearLayout) findViewById(R.id.act_webview_root);
		// Must run after setContentView so the @ViewInject fields resolve against the inflated
		// layout; every later step dereferences them.
		ViewUtils.inject(this);
		initViews();
	}

	/**
	 * 基本页面视图渲染
	 */
	private void initViews()
	{
		// Runs first because the title bar, the WebView setup and the loader all read fields
		// filled here.
		readIntentExtras();
		setupTitleBar();
		setupWebView();
		loadContent();
		setListeners();
	}
 	
	/**
	 * 评论input框监听还有提交按钮的点击事件
	 */
	private void setListeners()
	{
		submitView.setOnClickListener(this);
		praiseCountLayout.setOnClickListener(this);
		// While the input has focus the praise counter is hidden and the submit button is shown;
		// losing focus reverses this, so only one of the two controls is visible at a time.
		contentEditText.setOnFocusChangeListener(new OnFocusChangeListener()
		{

			/**
			 * 当input被点击时点赞图标消失，发送图标显示
			 */
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					praiseCountLayout.setVisibility(View.GONE);
					submitView.setVisibility(View.VISIBLE);
				}
				else
				{
					praiseCountLayout.setVisibility(View.VISIBLE);
					submitView.setVisibility(View.GONE);
				}
			}
		});

		contentEditText.addTextChangedListener(new TextWatcher()
		{

			/**
			 * 输入框内的字符改变时监听
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Any text turns the submit background to the title color, and an empty box turns
				// it grey. Only the color changes here; the click listener is not toggled.
				if (contentEditText.getText().toString().length() != 0)
				{
					submitView.setBackgroundColor(getResources().getColor(R.color.title_bg));
				}
				else
				{
					submitView.setBackgroundColor(Color.parseColor("#b6b6b6"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	/**
	 * intent数据接收
	 */
	private void readIntentExtras()
	{
		// A missing extra leaves its field null, and loadContent and setupTitleBar branch on those
		// nulls.
		url = getIntent().getStringExtra(EXTRA_URL);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
		htmlContent = getIntent().getStringExtra(EXTRA_HTML_CONTENT);
		praiseCount = getIntent().getStringExtra(EXTRA_PRAISE_COUNT);
		commentListId = getIntent().getStringExtra(EXTRA_COMMLIST_ID);
		praiseNum = getIntent().getStringExtra(EXTRA_PRAISE_NUM);
	}

	/**
	 * 头部样式的设置
	 */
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
                Intent intent = new Intent();
				// A user who is not logged in is sent to LoginActivity for a result; otherwise the
				// comment list opens with commentListId under "act_comment_extra_id".
				if(!App.getInstance().isLogin())
				{
	                startActivityForResult(new Intent(ProjectDetailWebviewFoundActivity.this, LoginActivity.class), REQUEST_CODE_LOGIN);
				}
				else
				{
					intent.setClass(ProjectDetailWebviewFoundActivity.this, CommentListActivityFound.class);
	                intent.putExtra("act_comment_extra_id", commentListId);
	                startActivity(intent);
				}
			}
		});
		titleView.setRightButton(praiseCount + "评论", null, R.drawable.zixun_pinglun, R.color.title_bg, 10);
	}

	/**
	 * 内容的加载
	 */
	private void loadContent()
	{
		// Inline HTML wins over an article id, which wins over a URL; if all three are null
		// nothing is loaded.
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
	 * webview视图的一些设置
	 */
	private void setupWebView()
	{
		getSwipeBackLayout().addIgnoredView(webView, DensityUtil.dp2px(this, 18));
		WebSettings settings = webView.getSettings();
		// Pinch zoom is enabled, but the on-screen zoom buttons are hidden.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		webView.setWebViewClient(new FoundPageWebViewClient());
		webView.setWebChromeClient(new FoundProgressChromeClient());
		// Shows the praise count exactly as received; praiseComment later parses this same string
		// to compute the new count.
		praiseCountView.setText(praiseNum);
	}

	//文本类型的内容加载
	private void loadHtmlContent(String html)
	{
		if (html != null)
		{
			// With "about:blank" as the base URL, relative links in the HTML resolve against it.
			webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
		}
	}

	/**
	 * url类型的内容加载
	 */
	private void loadUrl(String url)
	{
		if (!TextUtils.isEmpty(url))
		{
			// Loads the field this.url rather than the parameter; loadContent passes that same
			// field, so the two match on that path.
			webView.loadUrl(this.url);
		}
	}

	/**
	 * 按文章id加载内容的请求
	 * @param articleId 文章id
	 */
	protected void loadArticle(String articleId)
	{
		// Asks the server for the article with act "show_article"; its HTML arrives in the
		// "content" field of the response.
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
				// The dialog shown here is dismissed in onFinish; the null check there covers the
				// case where it was never created.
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
				// The body is parsed twice: once into BaseActModel for the result check and code,
				// and again as raw JSON to read "content". Only code 1 loads the HTML; any other
				// code leaves the page as it is.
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

	class FoundPageWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Every link is followed inside this same WebView; returning true tells the WebView
			// that the load was already handled here.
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

	class FoundProgressChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// At 100 the bar hides. Below 100 it is made visible again and set, so a value of 40
			// shows the bar at 40, and the next navigation brings it back.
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
		// Back steps through the WebView history first and reaches the activity only when there is
		// no page to go back to.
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
		// The same method is also called by name through reflection, and any exception from that
		// call is ignored.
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
		if (webView != null)
		{
			// Teardown order: blank the page, clear history, detach the view from its parent,
			// destroy it, then null the field. The null check keeps a repeated call from touching
			// a destroyed view.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void finish()
	{
		// Every exit through finish, whether from the back arrow or system back, reports result
		// code 1 to the caller.
		setResult(REQUEST_CODE_SECONDARY);
		super.finish();
	}

	private void invokeWebViewMethod(WebView webView, String method)
	{
		try
		{
			// Looks up a public no-argument method by name and invokes it; a missing method or a
			// failed call is silently ignored.
			webView.getClass().getMethod(method).invoke(webView);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onClick(View v)
	{
		// Both bottom controls share this listener and are told apart by view id.
		switch (v.getId())
		{
		case R.id.act_project_detail_webview_ll_parise_count://点赞按钮点击事件
			// Praise is sent without a login check, unlike sendComment.
			praiseComment(commentListId);
			break;
		case R.id.act_project_detail_webview_tv_submit://发表按钮点击事件
			sendComment();
			break;
		default:
			break;

		}

	}

	/**
	 * 发表评论判断是不是登录了，没登陆则跳转到登录页面,登录了则发表评论，
	 */
	private void sendComment()
	{
		if (!App.getInstance().isLogin())
		{
			startActivityForResult(new Intent(ProjectDetailWebviewFoundActivity.this, LoginActivity.class), REQUEST_CODE_LOGIN);
		}
		else
		{
			// The trimmed text is stored in commentContent and passed straight to submitComment.
			commentContent = contentEditText.getText().toString().trim();
			submitComment(commentListId, commentContent);
		}

	}

	/**
	 * 发表评论请求
	 */
	protected void submitComment(String commentListId, String commentContent)
	{
		RequestModel model = new RequestModel();
		// Posts the comment with the list id as "mnews_id", and putUser adds the user fields to
		// the request.
		model.putActAndAct_2("deal_save_comment", "add_mnews_comment");
		model.put("mnews_id", commentListId);
		model.put("content", commentContent);
		model.putUser();
		RequestCallBack<String> httpHandler = new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseData)
			{
				BaseActModel model = JSON.parseObject(responseData.result, BaseActModel.class);
				if (!ActResultUtil.checkActResult(model))
				{
					switch (model.getResponse_code())
					{
					// Code 1 clears the input and shows a fixed success toast; code 0 also clears
					// the input but shows the server's info message.
					case 1:
						contentEditText.setText("");
						ToastUtils.showToast("评论成功");
						break;
					case 0:
						contentEditText.setText("");
						ToastUtils.showToast(model.getInfo());
						break;
					default:
						break;
					}
				}
			}
		};
		ApiServer.getInstance().post(model, httpHandler);
	}

	/**
	 * 点赞请求函数
	 */
	protected void praiseComment(String commentListId)
	{
		RequestModel model = new RequestModel();
		// The praise request sends only "mnews_id"; putUser is not called here.
		model.putActAndAct_2("deal_save_comment", "add_mnews_praise");
		model.put("mnews_id", commentListId);
		RequestCallBack<String> httpHandler = new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseData)
			{
				BaseActModel model = JSON.parseObject(responseData.result, BaseActModel.class);
				if (!ActResultUtil.checkActResult(model))
				{
					switch (model.getResponse_code())
					{
					case 1:
						praiseImage.setBackgroundResource(R.drawable.pinglun_ydz);
						// Counts up from the original praiseNum, not from the displayed text. If
						// praiseNum is "7", the view shows 8, and a second success still shows 8.
						// The icon also switches to the praised drawable.
						int count = Integer.valueOf(praiseNum).intValue();
						count = count + 1;
						praiseCountView.setText("" + count);
						break;
					default:
						break;
					}
				}
			}
		};
		ApiServer.getInstance().post(model, httpHandler);
	}
}
