/*
 * Displays an investor honor certificate built from values in the launching intent and lets the
 * user share it as an image. onCreate injects the views and then calls onRefresh. onRefresh sets
 * up the title and reads every extra before filling the greeting and certificate text, because
 * that text and the background choice depend on the extras just read. The share button draws the
 * on-screen certificate layout into a bitmap and passes it, with seoTitle and paymentUrl, to the
 * inherited share board.
 */
package com.ralnolor.zc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.util.DrawableUtils;
import com.umeng.socialize.media.UMImage;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * 支付结果页-档位
 * 
 * 档位计算： 投资金额＜1000，普通档
	 1000≤投资金额＜10000，银档。
	投资金额≥10000，金档。
 */
public class InvestorHonorCertificate extends BaseShareActivity implements View.OnClickListener{

	public static final String EXTRA_SEO_TITLE = "seo_title";
	public static final String EXTRA_SEO_DESCRIPTION = "seo_description";
	public static final String EXTRA_SEO_KEYWORD = "seo_keyword";
	public static final String EXTRA_SEO_USERNAME = "seo_username";//买家姓名
	public static final String EXTRA_SEO_PBJ_NAME="seo_pbj_name";//电影名称
	public static final String EXTRA_PAYMENT_URL = "payment_url";//落地页 URL
	public static final String EXTRA_PAY_TIME = "pay_time2";
	
	@ViewInject(R.id.investor_honor_payment_translation_id_title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.investor_user_name_id)
	private TextView userNameText;
	@ViewInject(R.id.investor_pro_count_shar_id)
	private TextView proCountText;
	@ViewInject(R.id.investor_pay_fenxiang)
	private Button shareButton;
	@ViewInject(R.id.payment_time)
	private TextView payTimeText;
	@ViewInject(R.id.content_ll)
	private RelativeLayout contentLayout;
	
	private String seoTitle=null;
	private String seoDescription=null;
	private String seoKeyword=null;
	private String seoUsername=null;//买家姓名
	private String seoPbjName=null;//电影名称
	private String paymentUrl =null;//落地页 URL
	private String payTime=null;
	
	/**
	 * Read from the "money" extra, which must hold a BigDecimal for the cast; when the extra is
	 * absent, the layout keeps its own background.
	 */
	private BigDecimal money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.investor_honor_certificate);
		ViewUtils.inject(this);
		onRefresh();
	}
	
	private void onRefresh() {
		initTitle();
		readIntentExtras();
		fillViews();
	}

	private void initTitle() {
		titleView.setTitle("荣誉证书");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

					@Override
					public void onLeftBtnClick(View v) {
						finish();
					}
				});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),R.drawable.icon_back, null);
		String str_time="";
		Calendar now=Calendar.getInstance();
        Calendar date=now;
        str_time=date.get(Calendar.YEAR)+"-"+(padTwoDigits(date.get(Calendar.MONTH)+1))+"-"+padTwoDigits(date.get(Calendar.DATE));
		
	}
	
	/**
	 * Left-pads a date part to two digits: 7 gives "07", while 12 stays "12".
	 */
	private String padTwoDigits(int n)
	{
		return n >= 10 ?""+n: "0" + n;
	}
	
	private void readIntentExtras() {
		seoTitle=getIntent().getStringExtra(EXTRA_SEO_TITLE);
		seoDescription=getIntent().getStringExtra(EXTRA_SEO_DESCRIPTION);
		seoKeyword=getIntent().getStringExtra(EXTRA_SEO_KEYWORD);
		seoUsername=getIntent().getStringExtra(EXTRA_SEO_USERNAME);
		seoPbjName=getIntent().getStringExtra(EXTRA_SEO_PBJ_NAME);
		paymentUrl=getIntent().getStringExtra(EXTRA_PAYMENT_URL);
		payTime=getIntent().getStringExtra(EXTRA_PAY_TIME);
		
		payTimeText.setText(payTime);
		// The key here is a literal rather than one of the EXTRA_ constants above, so the
		// launching screen must use "money" exactly.
		money = (BigDecimal) getIntent().getSerializableExtra("money");
	}
	
	private void fillViews() {
		userNameText.setText("尊敬的电影投资人"+seoUsername+":");
		proCountText.setText("　　恭喜您成为电影《"+seoPbjName+"》投资人。感谢您的倾情支持，特授予您荣誉证书，以资纪念。");
		
		shareButton.setOnClickListener(this);
		
		updateBackgroundByMoney();
	}

	private void updateBackgroundByMoney() {
		if(money!=null){
			
			// compareTo ignores scale, so 1000.00 counts as 1000. 999.99 gets the plain
			// background, 1000.00 and 9999.99 the silver one, and 10000 or more the gold one.
			if(money.compareTo(new BigDecimal(1000))==-1){
				contentLayout.setBackgroundResource(R.drawable.putongzs);
			}else if((money.compareTo(new BigDecimal(1000))==1||money.compareTo(new BigDecimal(1000))==0)&&money.compareTo(new BigDecimal(10000))==-1){
				contentLayout.setBackgroundResource(R.drawable.yinzs);
			}else {
				contentLayout.setBackgroundResource(R.drawable.jinzs);
			}
		}
	}

	private void shareCertificate(){
		// The image is taken from contentLayout at tap time, so it includes the filled-in text and
		// the background chosen by amount.
		openWeixinShareBoard(seoTitle, paymentUrl, new UMImage(this, captureView(contentLayout)), shareListener);
	}

	@Override
	public void onClick(View v) {
		shareCertificate();
	}

	 /**
	  * Draws the view into a new ARGB_8888 bitmap of its current size; the view must already be
	  * laid out, because a zero width or height makes createBitmap throw.
	  */
	 public Bitmap captureView(View view) { 
		 Bitmap bitmap=Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888); 
		 Canvas canvas = new Canvas(bitmap); 
	     view.draw(canvas); 
	     return bitmap;
	 } 
	
}
