/*
 * Shows the user's account security state and routes to the screens that change it. loadSettings
 * posts a uc_settings request for the current user; on response code 1, bindSettings turns the
 * returned flags into status labels, action labels and colours. Taps on the action views go
 * through onClick, which ignores them until settings is non-null and debounces them with
 * clickEnabled. It then opens a sub-screen chosen from those same flags. The settings reload on a
 * RESULT_OK from any sub-screen started with REQUEST_CODE, on the title bar's right button, and on
 * the final-decision event, so the labels stay current.
 */
package com.ralnolor.zc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcSettingsActModel;

/**
 * 个人设置
 */
public class SecurityInformationActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.sdtv_title)
	private SDSpecialTitleView titleView;

	@ViewInject(R.id.tv_is_nickname)
	private TextView nicknameStatus;

	@ViewInject(R.id.tv_nickname)
	private TextView nicknameText;

	@ViewInject(R.id.tv_password)
	private TextView passwordStatus;

	@ViewInject(R.id.tv_mobile)
	private TextView mobileStatus;

	@ViewInject(R.id.tv_pay_password)
	private TextView payPasswordStatus;

	@ViewInject(R.id.tv_autonym)
	private TextView autonymStatus;

	@ViewInject(R.id.act_pay_pass)
	private LinearLayout payPasswordLayout;

	@ViewInject(R.id.tv_password_modify)
	private TextView passwordModify;

	@ViewInject(R.id.tv_mobile_modify)
	private TextView mobileModify;

	@ViewInject(R.id.tv_pay_password_modify)
	private TextView payPasswordModify;

	@ViewInject(R.id.tv_autonym_modify)
	private TextView autonymModify;

	@ViewInject(R.id.view_stroke)
	private View strokeView;

	@ViewInject(R.id.act_Lock_Pattern_pass)
	private LinearLayout gestureLayout;

	/**
	 * Shared request code for every sub-screen opened with startActivityForResult;
	 * onActivityResult reloads only for this code.
	 */
	private static final int REQUEST_CODE = 1;
	/**
	 * Last parsed settings response, read by bindSettings, onClick and every start method, all of
	 * which assume it is non-null.
	 */
	private UcSettingsActModel settings;

	// 防连点
	private boolean clickEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_security_information);
		ViewUtils.inject(this);

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Listeners are bound before any data arrives; the null check on settings in onClick keeps
		// taps inert until the first response is parsed.
		bindClickListeners();
		initTitle();
		loadSettings();
	}

	/**
	 * 请求用户设置数据
	 */
	private void loadSettings() {
		RequestModel model = new RequestModel();
		model.putAct("uc_settings");
		model.putUser();

		// Shows a progress dialog at start and dismisses it at finish; the dialog is held by this
		// handler, so each reload has its own.
		RequestCallBack handler = new RequestCallBack<String>() {
			private Dialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				// settings is assigned before the result check, so even a response that fails the
				// check leaves a non-null model that onClick will act on.
				settings = JSON.parseObject(resp.result,
						UcSettingsActModel.class);
				if (!ActResultUtil.checkActResult(settings)) {
					switch (settings.getResponse_code()) {
					case 1:
						bindSettings();
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onFinish() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};

		ApiServer.getInstance().post(model, handler);
	}

	/**
	 * 绑定数据
	 */
	private void bindSettings() {
		// Each flag is compared with 1; any other value, including 0, takes the not-set branch
		// with red colours.
		if (settings != null) {
			// 设置昵称状态
			ViewHelper.setText2(nicknameText, settings.getNickname());
			// Nickname: 1 shows set in the normal colour and anything else shows not set in red;
			// the nickname text itself is shown in both cases.
			if (settings.getIs_nickname() == 1) {
				ViewHelper.setText2(nicknameStatus, "已设置");
				nicknameStatus.setTextColor(getResources().getColor(
						R.color.seedfeedbackword));
			} else {
				ViewHelper.setText2(nicknameStatus, "未设置");
				nicknameStatus.setTextColor(getResources().getColor(
						R.color.red_l));
			}

			// 设置登录密码状态
			if (settings.getIs_user_pwd() == 1) {
				// Login password: when set, the action reads modify in blue; otherwise both status
				// and action are red and the action reads set.
				ViewHelper.setText2(passwordStatus, "已设置");
				ViewHelper.setText2(passwordModify, "修改");
				passwordStatus.setTextColor(getResources().getColor(
						R.color.seedfeedbackword));
				passwordModify.setTextColor(getResources().getColor(
						R.color.main_color_blue));
			} else {
				ViewHelper.setText2(passwordStatus, "未设置");
				ViewHelper.setText2(passwordModify, "设置");
				passwordStatus.setTextColor(getResources()
						.getColor(R.color.red_l));
				passwordModify.setTextColor(getResources()
						.getColor(R.color.red_l));
			}

			// 设置邮箱状态
			if (settings.getIs_email() == 1) {
			}

			// 设置手机状态
			if (settings.getIs_mobile() == 1) {
				// The mobile row follows the same pattern, using bound or not bound for the status
				// and modify or bind for the action.
				ViewHelper.setText2(mobileStatus, "已绑定");
				ViewHelper.setText2(mobileModify, "修改");
				mobileStatus.setTextColor(getResources().getColor(
						R.color.seedfeedbackword));
				mobileModify.setTextColor(getResources().getColor(
						R.color.main_color_blue));
			} else {
				ViewHelper.setText2(mobileStatus, "未绑定");
				ViewHelper.setText2(mobileModify, "绑定");
				mobileStatus.setTextColor(getResources().getColor(R.color.red_l));
				mobileModify.setTextColor(getResources().getColor(R.color.red_l));
			}

			// 设置支付密码与实名认证状态
			if (settings.getIs_mobile() == 1) {
				// 设置支付密码的状态
				payPasswordModify.setVisibility(View.VISIBLE);
				// Both the pay password and identity actions depend on a bound mobile: with one,
				// both action views are shown; without one, both are hidden and their statuses
				// show a bind-your-phone hint.
				autonymModify.setVisibility(View.VISIBLE);
				if (settings.getIs_paypassword() == 1) {
					ViewHelper.setText2(payPasswordStatus, "已设置");
					ViewHelper.setText2(payPasswordModify, "修改");
					payPasswordStatus.setTextColor(getResources().getColor(
							R.color.seedfeedbackword));
					payPasswordModify.setTextColor(getResources().getColor(
							R.color.main_color_blue));
				} else {
					// Only the not-set branch makes the pay password row and its divider visible;
					// the set branch leaves their visibility as the layout defines it.
					payPasswordLayout.setVisibility(View.VISIBLE);
					strokeView.setVisibility(View.VISIBLE);
					ViewHelper.setText2(payPasswordStatus, "未设置");
					ViewHelper.setText2(payPasswordModify, "设置");
					payPasswordStatus.setTextColor(getResources().getColor(
							R.color.red_l));
					payPasswordModify.setTextColor(getResources().getColor(
							R.color.red_l));
				}

				// 实名认证
				switch (settings.getIs_identity()) {
				// Identity status codes: 0 and 2 read not set in red, 1 reads set in the normal
				// colour, and 3 reads set but stays red while under review; other values leave the
				// row untouched.
				case 0:// 未认证
					ViewHelper.setText2(autonymStatus, "未设置");
					ViewHelper.setText2(autonymModify, "申请认证");
					autonymStatus.setTextColor(getResources().getColor(
							R.color.red_l));
					autonymModify.setTextColor(getResources().getColor(
							R.color.red_l));
					break;
				case 1:// 已认证
					ViewHelper.setText2(autonymStatus, "已设置");
					ViewHelper.setText2(autonymModify, "查看认证");
					autonymStatus.setTextColor(getResources().getColor(
							R.color.seedfeedbackword));
					autonymModify.setTextColor(getResources().getColor(
							R.color.main_color_blue));
					break;
				case 2:// 认证失败
					ViewHelper.setText2(autonymStatus, "未设置");
					ViewHelper.setText2(autonymModify, "认证未通过");
					autonymStatus.setTextColor(getResources().getColor(
							R.color.red_l));
					autonymModify.setTextColor(getResources().getColor(
							R.color.red_l));
					break;
				case 3:// 待审核
					ViewHelper.setText2(autonymStatus, "已设置");
					ViewHelper.setText2(autonymModify, "认证审核中");
					autonymStatus.setTextColor(getResources().getColor(
							R.color.red_l));
					autonymModify.setTextColor(getResources().getColor(
							R.color.red_l));
					break;
				default:
					break;
				}
			} else {
				// Without a bound mobile the hint replaces both statuses and the action views are
				// hidden, so their taps cannot come from this screen.
				ViewHelper.setText2(payPasswordStatus, "亲!请先绑定手机号码!");
				ViewHelper.setText2(autonymStatus, "亲!请先绑定手机号码!");

				payPasswordStatus.setTextColor(getResources().getColor(
						R.color.red_l));
				autonymStatus.setTextColor(getResources().getColor(R.color.red_l));

				payPasswordModify.setVisibility(View.GONE);
				autonymModify.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 点击事件监听
	 */
	private void bindClickListeners() {
		passwordModify.setOnClickListener(this);
		mobileModify.setOnClickListener(this);
		payPasswordModify.setOnClickListener(this);
		autonymModify.setOnClickListener(this);
		gestureLayout.setOnClickListener(this);
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		titleView.setTitle("密码管理");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				SecurityInformationActivity.this.finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);
		// The right side shows an empty text label, and tapping it reloads the settings.
		titleView.setRightText("", null);
		titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {

			@Override
			public void onRightBtnClick(View v) {
				loadSettings();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every branch follows the same pattern: act only if enabled, disable, then start a
		// ClickDelayThread that re-enables after one second. For example, two taps 300 ms apart
		// open only one screen.
		if (settings != null) {
			switch (v.getId()) {
			case R.id.tv_password_modify:
				if (clickEnabled) {
					startSetPassword();
					clickEnabled = false;
					new ClickDelayThread().start();
				}
				break;
			case R.id.tv_mobile_modify:
				if (clickEnabled) {
					startMobileActivity();
					clickEnabled = false;
					new ClickDelayThread().start();
				}
				break;
			case R.id.tv_pay_password_modify:
				if (clickEnabled) {
					startPayPasswordActivity();
					clickEnabled = false;
					new ClickDelayThread().start();
				}
				break;
			case R.id.act_Lock_Pattern_pass:
				if (clickEnabled) {
					startGestureActivity();
					clickEnabled = false;
					new ClickDelayThread().start();
				}
				break;
			case R.id.tv_autonym_modify:
				if (clickEnabled) {
					startAutonymActivity();
					clickEnabled = false;
					new ClickDelayThread().start();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 设置密码
	 */
	private void startSetPassword() {
		Intent intent = null;
		// Only an existing password leads anywhere; with is_user_pwd other than 1 the tap starts
		// nothing.
		if (settings.getIs_user_pwd() == 1) {
			// 修改密码
			intent = new Intent(this, UcSavePwdActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	/**
	 * 电子邮箱
	 */
	private void startEmailActivity() {
		Intent intent = null;
		// The email flag picks the modify screen over the bind screen; both receive the current
		// settings as extra_model.
		if (settings.getIs_email() == 1) {
			// 修改邮箱
			intent = new Intent(this, ModifyEmailActivity.class);
			intent.putExtra("extra_model", settings);
			startActivityForResult(intent, REQUEST_CODE);
		} else {
			// 绑定邮箱
			intent = new Intent(this, BindEmailActivity.class);
			intent.putExtra("extra_model", settings);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	/**
	 * 绑定手机
	 */
	private void startMobileActivity() {
		Intent intent = null;
		// The modify screen receives the settings model, while the bind screen is started without
		// extras.
		if (settings.getIs_mobile() == 1) {
			// 修改电话号码
			intent = new Intent(this, ModifyMobileActivity.class);
			intent.putExtra("extra_model", settings);
			startActivityForResult(intent, REQUEST_CODE);
		} else {
			// 绑定电话号码
			intent = new Intent(this, BindPhoneActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	/**
	 * 修改支付密码
	 */
	private void startPayPasswordActivity() {
		// Opened whatever is_paypassword holds; the action view is only visible when a mobile is
		// bound.
		Intent intent = null;
		// 修改支付密码
		intent = new Intent(this, ModifyPayPasswordActivity.class);
		intent.putExtra("extra_model", settings);
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * 实名认证
	 */
	private void startAutonymActivity() {
		Intent intent = null;
		// Status 1 branches again on is_investor: 1 opens the personal view, 2 the business view,
		// and any other value opens nothing. Status 3 passes 3 as extra_investor_status.
		switch (settings.getIs_identity()) {
		case 0:// 未实名认证
			intent = new Intent(this, YourInformationActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case 1:// 已实名认证
			if (settings.getIs_investor() == 1) {
				intent = new Intent(this, AutonymPersonActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			} else if (settings.getIs_investor() == 2) {
				intent = new Intent(this, AutonymBusinessActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		case 2:// 实名失败
			intent = new Intent(this, ApplyEntrepreneurActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case 3:// 待审核
			intent = new Intent(this, FinalDecisionActivity.class);
			intent.putExtra("extra_investor_status", 3);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK under REQUEST_CODE reloads; sub-screens that return any other result
		// leave the current labels.
		switch (requestCode) {
		case REQUEST_CODE:
			switch (resultCode) {
			case Activity.RESULT_OK:// 重新加载settings
				loadSettings();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(EventMessage eventMsg) {
		super.onEventMainThread(eventMsg);
		// The event's code is an ordinal mapped back to AppEvent; only the final-decision finish
		// event triggers a reload here, after the base class has handled the event.
		switch (AppEvent.fromOrdinal(eventMsg.getCode())) {
		case EVENT_FINALDECISIONACTIVITY_FINSH:
			loadSettings();
			break;
		default:
			break;
		}
	}

	/**
	 * 开启手势密码
	 */
	private void startGestureActivity() {
		// Without a local user, shows a login prompt and opens login. With one, a saved pattern
		// picks the re-unlock screen over the setup guide. These screens are started without a
		// result, so returning from them never reloads the settings.
		if (App.getInstance().getLocalUser() != null) {
			if (!App.getInstance().getLockPatternUtils().savedPatternExists()) {
				Intent intent = new Intent(this,
						GuideGesturePasswordActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this,
						ReUnlockGesturePasswordActivity.class);
				startActivity(intent);
			}
		} else {
			ToastUtils.showToast("亲!先登录哦!");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 点击按钮一秒内防连点
	 */
	private class ClickDelayThread extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				// Runs off the main thread and re-enables clicks after 1000 ms; if the sleep is
				// interrupted, the flag stays false.
				clickEnabled = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
