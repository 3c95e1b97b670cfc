/*
 * Shows a payment-success certificate. On creation it stamps today's date, fills the project and
 * investor name from intent extras, picks the certificate background from the "money" extra, and
 * shows a success alert. The share button renders the certificate layout to a bitmap and hands it
 * to openWeixinShareBoard together with a title and URL read from DealState static fields. The
 * "我的订单" title button opens the account screen, and a background thread resets canShare after one
 * second to unlock it.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.util.DrawableUtils;
import com.umeng.socialize.media.UMImage;

import java.util.Calendar;

public class PaymentTranslation extends BaseShareActivity implements View.OnClickListener{
	private SDSpecialTitleView titleView;//标题栏
	private Button shareButton;
	private String money;
	private TextView proCountView,userNameView;
	private TextView  paymentTimeView;//支付日期
	private String userName;//投资人名字
	private String proName;//项目名称
	private RelativeLayout contentLayout;//荣誉证书背景布局
	/**
	 * Guards only the right title button. It stays false for one second after each accepted tap.
	 */
	private boolean canShare = true;//防止“我的订单”按钮被连续点击
	private String shareText;
	private String shareUrl;
	private String shareTitle;
	private String shareBrief;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_translation);
		
		titleView = (SDSpecialTitleView) this.findViewById(R.id.payment_translation_id_title);
		shareButton = (Button) this.findViewById(R.id.pay_fenxiang);
		shareButton.setOnClickListener(this);
		contentLayout = (RelativeLayout) this.findViewById(R.id.content_ll);
		proCountView = (TextView)this.findViewById(R.id.pro_count_shar_id);
		userNameView = (TextView)this.findViewById(R.id.user_name_id);//投资人姓名
		paymentTimeView = (TextView)this.findViewById(R.id.payment_time);
		
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1. Month index 2 and day 5 produce "-03-05"
		// after padding.
		String date2 = calendar.get(Calendar.YEAR)+"-"+formatTimeBit(calendar.get(Calendar.MONTH)+1)+"-"+ formatTimeBit(calendar.get(Calendar.DAY_OF_MONTH));
		paymentTimeView.setText(date2);
		
		onRefresh();
	}
	
	private void onRefresh()
	{
		fillExtras();
		initTitleBar();
		showThanksDialog();//支付成功提示对话框
	}
	private void showThanksDialog()
	{
		CustomDialog.alert("温馨提示\n\n恭喜您支付成功", "确定", null);
	}
	
	private void fillExtras(){
		// A null or empty money extra skips background selection entirely.
		money = getIntent().getStringExtra("money");
		setBackgroundByMoney();
		proName = getIntent().getStringExtra("Pname");
		String name = getIntent().getStringExtra("userName");
		userName = name;
		// A missing Pname extra appears inside the sentence as the text "null".
		proCountView.setText("        恭喜您成为电影《"+proName+"》投资人。感谢您的倾情支持，特授予您荣誉证书，以资纪念。");
		// A null or empty name falls back to the greeting without a name.
		if(name != null && !"".equals(name)){
			userNameView.setText("尊敬的电影投资人"+name+":");
		}else{
			userNameView.setText("尊敬的电影投资人:");
		}
	}

	/**
	 * Below 1000 picks putongzs, 1000 to 9999 picks yinzs, and 10000 or more picks jinzs, so
	 * "2500" gives yinzs. Non-integer text such as "12.5" makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private void setBackgroundByMoney(){
		if(!TextUtils.isEmpty(money)){
			int moneyValue = Integer.valueOf(money);
			if(moneyValue<1000){
				contentLayout.setBackgroundResource(R.drawable.putongzs);
			}else if(moneyValue >= 1000 && moneyValue < 10000){
				contentLayout.setBackgroundResource(R.drawable.yinzs);
			}else{
				contentLayout.setBackgroundResource(R.drawable.jinzs);
			}
		}
	}
	/**
	 * Pads single digits to two characters: 7 gives "07" and 12 stays "12".
	 */
	private String formatTimeBit(int time) {
		return time >= 10 ? (time + "") : ("0" + time);
	}
	private void initTitleBar() {
		titleView.setTitle("支付成功");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftBtnClick(View v) {
				// Starts MainActivity without finishing this screen.
				Intent intent = new Intent(PaymentTranslation.this,MainActivity.class);
				startActivity(intent);
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);		
		
		titleView.setRightButton("我的订单", null, null, R.color.white, 13.0F);
		titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {
			
			@Override
			public void onRightBtnClick(View v) {
				if(canShare){
					Intent intent = new Intent(PaymentTranslation.this,NewUserAccountActivity.class);
					startActivity(intent);
					canShare = false;
					new ResetDelayThread().start();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) 
	{		
		share3();
		
	}	
	private void share3() {
		// Title and URL are whatever DealState's static fields hold when the button is tapped. The
		// image is captured from contentLayout at that moment, so it includes the filled name and
		// date.
		shareTitle = DealState.dealDate;
		shareText = DealState.dealTime;
		shareUrl = DealState.dealNote;
		shareBrief = DealState.dealPhone;

		Bitmap bm2 = DrawableUtils.getViewBitmap(contentLayout);
		UMImage shareImage = new UMImage(this, bm2);
		openWeixinShareBoard(shareTitle, shareUrl, shareImage, shareListener);
	}
	
	/**
	 * Sleeps 1000 ms and then re-enables the button. If the sleep is interrupted, canShare stays
	 * false.
	 */
	private class ResetDelayThread extends Thread
	{
		@Override
		public void run()
		{
			try {
				Thread.sleep(1000);
				canShare = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
