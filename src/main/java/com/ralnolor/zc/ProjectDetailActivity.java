/*
 * Shows one deal's detail screen. It reads a deal id from the launching intent and posts a
 * "deal_detail" request. On success it stores the parsed DealDetailActModel in dealDetail, fills
 * the title and share fields, shows either a video or a cover image, and mounts four fragments
 * that each get that model. The bottom buttons read the shared dealDetail field, so several of
 * them do nothing until the response has arrived. Scrolling drives the title bar's tint and the
 * back-to-top button. The accelerometer listener is registered in onResume and removed in onPause,
 * which also releases any playing video.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ObservableScrollView;
import com.ralnolor.zc.fragment.ProjectDescFragment;
import com.ralnolor.zc.fragment.ProjectProgressFragment;
import com.ralnolor.zc.fragment.ProjectUserOperationFragment;
import com.ralnolor.zc.fragment.ProjectWebViewFragment;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.FragmentUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.app.AppConfig;
import com.umeng.socialize.media.UMImage;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Implements ScrollViewListener so the scroll view, wired up in bindListeners, reports each new
 * offset to onScrollChanged.
 */
public class ProjectDetailActivity extends BaseShareActivity implements ObservableScrollView.ScrollViewListener {

	public final static String BUNDLE_KEY = "bundle";
	/**
	 * Intent extra key whose value readIntentExtras stores in imageUrl.
	 */
	public final static String IMAGE_URL_KEY = "image_url";

	@ViewInject(R.id.pro_bottom_ll)
	private LinearLayout bottomLayout;
	@ViewInject(R.id.act_project_detail_obsv)
	private ObservableScrollView scrollView;
	
	@ViewInject(R.id.act_project_title)
	private RelativeLayout titleBar;
	@ViewInject(R.id.community_detail_title_lin_left)
	private LinearLayout backLayout;
	@ViewInject(R.id.community_title_message_iv)
	private ImageView messageIcon;
	/**
	 * 项目名称
	 */
	@ViewInject(R.id.title_name_tv)
	private TextView titleView;

	@ViewInject(R.id.project_problem_ibtn)
	private ImageButton problemButton;
	@ViewInject(R.id.project_problem_kefu)
	private ImageButton serviceButton;
	@ViewInject(R.id.project_problem_touzi)
	private ImageButton investButton;
	@ViewInject(R.id.project_problem_jisuqi)
	private ImageButton calculatorButton;
	@ViewInject(R.id.project_problem_share)
	private ImageButton shareButton;

	@ViewInject(R.id.top_imgbtn)
	private ImageButton topButton;

	@ViewInject(R.id.custom_videoplayer_standard)
	private JCVideoPlayerStandard videoPlayer;
	@ViewInject(R.id.cover_iv)
	private ImageView coverImage;

	/**
	 * Set to the screen height in initSensor; the top button appears only once the scroll offset
	 * passes this value.
	 */
	private int scrollThreshold;
	
	/**
	 * The share fields are copied from the deal response and passed by share4 to the share board,
	 * so they stay null until the response arrives.
	 */
	private String dealId, shareUrl, shareImage, shareTitle, shareDescription;

	private String imageUrl;

	private String questionUrl = AppConfig.getServerUrl() + "/mapi/wphtml/index.php?ctl=agreement&act=question";
	/**
	 * Null until the deal_detail request succeeds; the click handlers that read deal_list check it
	 * first.
	 */
	private DealDetailActModel dealDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_project_detail);
		// Injection must come before onRefresh, because every step of onRefresh uses the injected
		// views.
		ViewUtils.inject(this);
		onRefresh();
	}

	/**
	 * The order matters: initSensor creates the sensorManager that onResume needs, and
	 * readIntentExtras must set dealId before loadDealDetail checks it.
	 */
	private void onRefresh() {
		initSensor();
		setupTitleAlpha();
		readIntentExtras();
		bindListeners();
		loadDealDetail();
	}

	private void bindListeners() {
		scrollView.setScrollViewListener(this);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProjectDetailActivity.this.finish();
			}
		});
		problemButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click is skipped when isFastClick returns true or when the deal has not
				// loaded yet.
				if (!ClickUtils.isFastClick() && dealDetail != null) {
					Intent it = new Intent(ProjectDetailActivity.this,
							ProjectDetailWebviewActivity.class);
					it.putExtra(ProjectDetailWebviewActivity.EXTRA_URL,
							dealDetail.getDeal_list().getQuestion_url());
					it.putExtra(ProjectDetailWebviewActivity.EXTRA_TITLE,
							"常见问题");
					startActivity(it);
				}
			}
		});
		serviceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick()) {
					// Logged-out users are sent to the app's LoginActivity; logged-in users open
					// com.easemob.ui.LoginActivity.
					if (!App.getInstance().isLogin()) {
						startActivity(new Intent(ProjectDetailActivity.this,
								LoginActivity.class));
					} else {
						startActivity(new Intent(ProjectDetailActivity.this,
								com.easemob.ui.LoginActivity.class));
					}
				}
			}
		});
		investButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick()) {
					if (!App.getInstance().isLogin()) {
						startActivity(new Intent(ProjectDetailActivity.this,
								LoginActivity.class));
					} else if (dealDetail != null) {
						Intent intent = new Intent(ProjectDetailActivity.this,
								ProjectSupportActivity.class);
						// The whole model is passed along with its category id, so
						// ProjectSupportActivity gets the loaded deal without a new request.
						intent.putExtra("cate_id", dealDetail.getDeal_list().getCate_id());
						intent.putExtra("model", dealDetail);
						startActivity(intent);
					}
				}
			}
		});
		calculatorButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick()) {
					if (dealDetail == null) {
						return;
					}
					// calculator_type "1" opens CalculatorActivity with the deal id. "2" opens the
					// web page, but only when calculator_html is non-empty. Any other value does
					// nothing.
					if ("1".equals(dealDetail.getDeal_list().getCalculator_type())) {
						// 查看计算器 calculator_type=1
						Intent intent = new Intent(ProjectDetailActivity.this,
								CalculatorActivity.class);
						intent.putExtra("id", dealId);
						startActivity(intent);
					} else if ("2".equals(dealDetail.getDeal_list()
							.getCalculator_type())
							&& !TextUtils.isEmpty(dealDetail.getDeal_list().getCalculator_html())) {
						// 问答 本地加载网页
						Intent it = new Intent(ProjectDetailActivity.this,
								ProjectDetailWebviewActivity.class);
						it.putExtra(ProjectDetailWebviewActivity.EXTRA_URL,
								dealDetail.getDeal_list().getCalculator_html());
						it.putExtra(ProjectDetailWebviewActivity.EXTRA_TITLE,
								"收益疑问解答");
						startActivity(it);
					}
				}
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick())
					share4();
			}
		});
		topButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Jumping to the top makes onScrollChanged run with y = 0, which hides this button
				// again.
				scrollView.scrollTo(0, 0);
			}
		});
	}

	
	private void initSensor() {
		// The screen height serves as the distance the user must scroll before the top button is
		// shown.
		scrollThreshold = DensityUtil.getScreenHeight(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// This listener is attached to the accelerometer in onResume, letting the player react to
		// device orientation.
		sensorListener = new JCVideoPlayer.JCAutoFullscreenListener();
	}

	private void readIntentExtras() {
		dealId = getIntent().getStringExtra("extra_id");
		imageUrl = getIntent().getStringExtra(IMAGE_URL_KEY);
	}

	private void setupTitleAlpha() {
		// 设置标题栏透明度为0
		titleBar.getBackground().setAlpha(0); 
	}

	private void loadDealDetail() {
		// With a null or empty id no request is sent, and the screen keeps its empty layout.
		if (hasDealId()) {
			RequestModel mRequestModel = new RequestModel();
			// User parameters are added only when a local user exists, so anonymous users can
			// still load the deal.
			if(App.getInstance().getLocalUser() != null) {
				mRequestModel.putUser();		
			}
			mRequestModel.putAct("deal_detail");
			mRequestModel.put("id", dealId);

			RequestCallBack<String> handler = new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					// The fields and fragments are filled only when checkActResult returns false
					// for the parsed model.
					dealDetail = JSON.parseObject(response.result, DealDetailActModel.class);
					if(!ActResultUtil.checkActResult(dealDetail)){
						titleView.setText(dealDetail.getDeal_list().getName());
						shareUrl=dealDetail.getShare_url();
						shareImage=dealDetail.getDeal_list().getImage();
						shareTitle=dealDetail.getDeal_list().getSeo_title();
						shareDescription=dealDetail.getDeal_list().getSeo_description();
						bindDealData();
					}
				}

				@Override
				public void onFinish() {
				}
			};
			ApiServer.getInstance().post(mRequestModel, handler);
		}
	}

	/**
	 * Each call replaces whatever fragment is in each container, so a repeated load shows fresh
	 * fragments rather than stacking them.
	 */
	private void bindDealData() {
		
		setupVideo();
		
		//项目详情
		addDescFragment(dealDetail);
		//进度条
		addProgressFragment(dealDetail);
		//底部操作
		addOperationFragment(dealDetail);
		//项目详情和风险解答web页面
		addWebFragment();
	}

	private void setupVideo() {
		final String loadUrl = dealDetail.getDeal_list().getSource_vedio();
		Log.e("TAG", String.valueOf(loadUrl));
		// With no video URL, only the plain cover image is loaded. Otherwise the cover becomes the
		// player's thumbnail background and the player is given the URL.
		if(TextUtils.isEmpty(loadUrl)) {
			ViewHelper.loadImage(coverImage, dealDetail.getDeal_list().getCoverImage());
		} else {
			ViewHelper.loadBackgroundImage((View) videoPlayer.thumbImageView, dealDetail.getDeal_list().getCoverImage());
			videoPlayer.setUp(loadUrl, 1, "");
		}
	}

	/**
	 * The desc, progress, operation and web fragments all receive the same model under the key
	 * "actmodel" and differ only in their container and fragment class.
	 */
	private void addDescFragment(DealDetailActModel actModel) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("actmodel", actModel);
		FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.project_desc_fl, ProjectDescFragment.class, bundle);
	}
	
	private void addProgressFragment(DealDetailActModel actModel) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("actmodel", actModel);
		FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.project_progress_fl, ProjectProgressFragment.class, bundle);
	}

	private void addOperationFragment(DealDetailActModel actModel) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("actmodel", actModel);
		FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.project_user_opreation_fl, ProjectUserOperationFragment.class, bundle);
	}

	private void addWebFragment() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("actmodel", dealDetail);
		FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.project_web_fl, ProjectWebViewFragment.class, bundle);
	}

	private boolean hasDealId() {
		return !TextUtils.isEmpty(dealId);
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		// The video player's height is the fade distance. If it is 0, any positive y falls to the
		// last branch, so the division below never divides by zero.
		int scaleHeight=videoPlayer.getHeight();
		if (y <= 0) {
			titleBar.getBackground().setAlpha(0);
			topButton.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
		} else if (y > 0 && y <= scaleHeight) {
			// Worked example: with a player 600 px tall and y = 150, scale is 0.25, alpha is 63.75
			// and the cast gives 63, so the bar is tinted at about a quarter opacity.
			float scale = (float) y / scaleHeight;
			float alpha = (255 * scale);
			// 设置背景色
			titleBar.setBackgroundColor(Color.argb((int) alpha, 0xff, 0x5e, 0x94));
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleBar.setBackgroundColor(getResources().getColor(R.color.title_bg));
		}
		
		// The top button shows only when y is above scrollThreshold. For example, with a 1920 px
		// screen, y = 2000 shows it and y = 1900 hides it.
		if(y <= 0 || (y > 0 && y <= scrollThreshold)) {
			topButton.setVisibility(View.GONE);
		} else if (y <= 0) {
			topButton.setVisibility(View.GONE);
		} else {
			topButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void share4(){
		openShareBoard(shareTitle, shareDescription, shareUrl, new UMImage(this, shareImage), shareListener);
	}
	
	/**
	 * These package-private fields are set in initSensor during onCreate, which runs before
	 * onResume uses them.
	 */
	SensorManager sensorManager;
	JCVideoPlayer.JCAutoFullscreenListener sensorListener;
	
	@Override
	protected void onResume() {
		super.onResume();
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Registering here and unregistering in onPause keeps the accelerometer active only while
		// the screen is in the foreground.
		sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	@Override
	public void onBackPressed() {
		// A normal back only happens when JCVideoPlayer.backPress() returns false.
		if (!JCVideoPlayer.backPress()) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(sensorListener);
		// Playback is released whenever the screen leaves the foreground, not only when it
		// finishes.
		JCVideoPlayer.releaseAllVideos();
	}
}
