/*
 * Shows customer-service contact details and handles five rows: online chat, phone call, website,
 * a microblog page and copying an account name to the clipboard. showContactInfo reads the phone
 * and email from the App's InitActModel and saves the phone in kfPhone, which confirmCall later
 * reads. Every row's tap goes through the shared clickEnabled flag, which ClickDelayThread
 * re-enables after one second. Two rows open ProjectDetailWebviewActivity with a URL and a title
 * in the extras.
 */
package com.ralnolor.zc;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.model.act.InitActModel;
import com.ralnolor.zc.util.IntentUtils;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 用户服务界面
 */
public class UserServiceActivity extends BaseActivity implements View.OnClickListener
{
	@ViewInject(R.id.act_user_SDTitle)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.act_user_service_callphone)
	private RelativeLayout callPhoneLayout;
	@ViewInject(R.id.act_user_service_web)
	private RelativeLayout webLayout;
	@ViewInject(R.id.act_user_service_xinglangweibo)
	private RelativeLayout weiboLayout;
	@ViewInject(R.id.act_user_service_weixin)
	private RelativeLayout weixinLayout;
	@ViewInject(R.id.act_user_service_phonenumber)
	private TextView phoneText;
	@ViewInject(R.id.act_user_service_kfemail)
	private TextView emailText;
	@ViewInject(R.id.online_service_rl)
	private RelativeLayout onlineLayout;
	
	/**
	 * Stays null until showContactInfo finds a phone number; the call confirmation checks it
	 * before dialing.
	 */
	private String kfPhone = null;
	
	private boolean clickEnabled = true;
	
	private static String WEIBO_URL = "http://m.weibo.cn/u/1000000000?jumpfrom=weibocom";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_service);
		ViewUtils.inject(this);
		init();
	}

	private void init()
	{
		initTitle();
		setListeners();
		showContactInfo();
	}
	
	/**
	 * 显示用户服务联系信息
	 */
	private void showContactInfo()
	{
		// If the App has no init model, neither text view is set and kfPhone stays null.
		InitActModel model = App.getInstance().getInitActModel();
		if (model != null)
		{
			if (model.getKf_phone() != null)
			{
				kfPhone = model.getKf_phone();
				ViewHelper.setText2(phoneText, model.getKf_phone());
			}else
			{
				// A missing phone gets placeholder text and leaves kfPhone null.
				phoneText.setText("\u672a\u627e\u5230");
			}
			
			if (model.getKf_email() != null)
			{
				ViewHelper.setText2(emailText, model.getKf_email());
			}else
			{
				emailText.setText("\u672a\u627e\u5230");
			}
		}
	}
	
	/**
	 * 设置点击监听器
	 */
	private void setListeners()
	{
		callPhoneLayout.setOnClickListener(this);
		webLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		onlineLayout.setOnClickListener(this);
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitle()
	{
		titleView.setTitle("\u7528\u6237\u670d\u52a1");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
	}
	
	/**
	 * 打开打电话对话框
	 */
	private void confirmCall()
	{
		// The call runs only from the confirm callback. The cancel listener is null, so cancelling
		// just closes the dialog.
		CustomDialog.confirm("\u786e\u5b9a\u62e8\u6253\u5ba2\u670d\u7535\u8bdd?", "\u786e\u5b9a", "\u53d6\u6d88", new CustomDialog.OnConfirmListener() {
			
			@Override
			public void onConfirmListener() {
				if (kfPhone != null)
				{
					startActivity(IntentUtils.getCallIntent(kfPhone));
				}else
				{
					ToastUtils.showToast("\u672a\u627e\u5230\u5ba2\u670d\u7535\u8bdd");
				}
			}
		}, null);
	}
	
	/**
	 * 打开官网
	 */
	private void openWebsite()
	{
		Intent intent = new Intent(this, ProjectDetailWebviewActivity.class);
		// The URL is the configured server URL with "/wp/" appended. The page address and title
		// travel under the "extra_url" and "extra_title" keys.
		intent.putExtra("extra_url", AppConfig.getServerUrl() + "/wp/");
		intent.putExtra("extra_title", "\u793a\u4f8b\u5b98\u7f51");
		startActivity(intent);
	}
	
	/**
	 * 打开微博
	 */
	private void openWeibo()
	{
		Intent intent = new Intent(this, ProjectDetailWebviewActivity.class);
		intent.putExtra("extra_url", WEIBO_URL);
		intent.putExtra("extra_title", "\u65b0\u6d6a\u5fae\u535a");
		startActivity(intent);
	}
	
	/**
	 * 微信点击事件，复制公众号到剪贴板
	 */
	private void copyWeixin()
	{
		// The toast is shown before the copy runs.
		ToastUtils.showToast("\u793a\u4f8b\u516c\u4f17\u53f7\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f");
		copyToClipboard("example_account", this);
	}
	
	/**
	 * 将文字内容复制到剪贴板
	 * @param str copy的内容
	 * @param context 上下文
	 */
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(String str,Context context) {
		// Uses the older android.content.ClipboardManager.setText, hence the deprecation
		// suppression. The text is trimmed before copying, so a null str throws
		// NullPointerException.
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(str.trim());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.online_service_rl:
			if (clickEnabled) {
				// Logged-out users go to this app's LoginActivity. Logged-in users open
				// com.easemob.ui.LoginActivity, which is a different class with the same simple
				// name.
				if (!App.getInstance().isLogin())
				{
				    startActivity(new Intent(this, LoginActivity.class));
				}else
				{
					startActivity(new Intent(this, com.easemob.ui.LoginActivity.class));
				}
				// Each case clears the flag only after its action has started, then starts a new
				// delay thread to re-enable taps.
				clickEnabled = false;
				new ClickDelayThread().start();
			}
			break;
		case R.id.act_user_service_callphone:
			if (clickEnabled) {
				confirmCall();
				clickEnabled = false;
				new ClickDelayThread().start();
			}
			break;
		case R.id.act_user_service_web:
			if (clickEnabled) {
				openWebsite();
				clickEnabled = false;
				new ClickDelayThread().start();
			}
			break;
		case R.id.act_user_service_weixin:
			if (clickEnabled) {
				copyWeixin();
				clickEnabled = false;
				new ClickDelayThread().start();
			}
			break;
		case R.id.act_user_service_xinglangweibo:
			if (clickEnabled) {
				openWeibo();
				clickEnabled = false;
				new ClickDelayThread().start();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击线程，一秒后重新允许点击
	 */
	private class ClickDelayThread extends Thread
	{
		@Override
		public void run()
		{
			try {
				// If the sleep is interrupted, the exception is printed and clickEnabled is not
				// restored.
				Thread.sleep(1000);
				clickEnabled = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
