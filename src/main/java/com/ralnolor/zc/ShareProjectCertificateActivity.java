/*
 * Renders an honour certificate for one deal from intent extras and shares a snapshot of it. init
 * reads the extras first because the text binding and the share request depend on them.
 * bindCertificate picks the background by type and fills in the project and user names. Tapping
 * share captures contentLayout as a bitmap and opens a share board offering two platforms. A
 * successful share reports the deal id back to the server.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.DrawableUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareProjectCertificateActivity extends BaseShareActivity {

	/**
	 * The keys are public so the caller building the intent uses the same names this screen reads.
	 */
	public static final String EXTRA_USERNAME = "username";
	public static final String EXTRA_PNAME = "Pname";
	public static final String EXTRA_BG = "bg";
	public static final String EXTRA_SHARE_TITLE = "share_title";
	public static final String EXTRA_DEAL_ID = "deal_id";
	public static final String EXTRA_LINK = "link";
	@ViewInject(R.id.payment_translation_id_title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.pay_fenxiang)
	private Button shareButton;
	@ViewInject(R.id.content_ll)
	private RelativeLayout contentLayout;

	@ViewInject(R.id.pro_count_shar_id)
	private TextView proCountText;
	@ViewInject(R.id.user_name_id)
	private TextView userNameText;

	private String shareTitle;
	private String shareLink;
	private String projectName;
	private String userName;
	private int bgType;
	private String dealId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_project_certificate);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		readIntentExtras();
		initTitle();
		initShareButton();
		bindCertificate();
	}

	private void readIntentExtras() {
		userName = getIntent().getStringExtra(EXTRA_USERNAME);
		projectName = getIntent().getStringExtra(EXTRA_PNAME);
		// The background type defaults to 1 when the extra is absent.
		bgType = getIntent().getIntExtra(EXTRA_BG, 1);
		shareTitle = getIntent().getStringExtra(EXTRA_SHARE_TITLE);
		dealId = getIntent().getStringExtra(EXTRA_DEAL_ID);
		shareLink=getIntent().getStringExtra(EXTRA_LINK);
	}

	private void initTitle() {
		titleView.setTitle("我的荣誉");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);
	}

	private void initShareButton() {
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});

	}

	protected void onRefresh() {
		String content = "投电影的正确姿势";

		
		UMImage image = new UMImage(
				ShareProjectCertificateActivity.this,
				DrawableUtils.getViewBitmap(contentLayout));

		UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(ShareProjectCertificateActivity.this,
						" 分享成功啦", Toast.LENGTH_SHORT).show();
				// Only a successful share reports back; an error logs the throwable's message when
				// there is one, and a cancel only toasts.
				reportShareResult();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(ShareProjectCertificateActivity.this,
						platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
				if (t != null) {
					Log.d("throw", "throw:" + t.getMessage());
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(ShareProjectCertificateActivity.this,
						platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			}
		};
		// Arguments map by position: the fixed slogan goes in as shareWithBoard's title and
		// shareTitle as its content.
		shareWithBoard(content, shareTitle, shareLink, image, umShareListener);
	}

	/**
	 * Posts act "home" with act_2 "deal_share_response", the user fields and the deal id; the
	 * callback overrides nothing, so the reply is not read.
	 */
	protected void reportShareResult() {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("home", "deal_share_response");
		model.putUser();
		model.put("deal_id", dealId);

		ApiServer.getInstance().post(model, new RequestCallBack<String>() {
		});
	}

	protected void shareWithBoard(final String title, final String content,
			final String url, final UMImage image,
			final UMShareListener umShareListener) {

		// The board lists WeChat Moments and Sina Weibo. Sina is routed to authAndShare with every
		// argument; any other chosen platform is shared directly with the title, image and target
		// URL, reporting to the same listener.
		new ShareAction(this)
				.setDisplayList( SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform,
							SHARE_MEDIA share_media) {
						if (share_media == SHARE_MEDIA.SINA) {
							authAndShare(share_media, title, content, url,
									image, umShareListener);
						} else {
							new ShareAction(ShareProjectCertificateActivity.this)
									.setPlatform(share_media)
									.setCallback(umShareListener)
									.withTitle(title).withMedia(image)
									.withTargetUrl(url)
									.share();
						}
					}
				}).open();
	}

	private void bindCertificate() {
		switch (bgType) {
		case 1:
			contentLayout.setBackgroundResource(R.drawable.putongzs);
			break;
		case 2:
			contentLayout.setBackgroundResource(R.drawable.yinzs);
			break;
		case 3:
			contentLayout.setBackgroundResource(R.drawable.jinzs);
			break;
		// A type outside 1 to 3 leaves the layout's own background in place.
		default:
			break;
		}
		// The leading spaces indent the first line of the certificate paragraph.
		proCountText.setText("        恭喜您荣获电影《" + projectName + "》投资人。"
				+ "感谢您对电影事业的支持，特授予您荣誉证书，以资纪念。");
		// A null or empty user name drops the name and keeps the bare greeting.
		if(!TextUtils.isEmpty(userName)){
			userNameText.setText("尊敬的投资人"+userName+":");
		}else{
			userNameText.setText("尊敬的投资人:");
		}
		

	}
}
