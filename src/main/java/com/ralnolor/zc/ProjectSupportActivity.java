/*
 * Lists the support tiers of one deal and sends a tapped tier into the matching purchase flow. The
 * deal model arrives through the intent, and requestSupportItems loads the tiers through the
 * "deal_support" action into DealSupportAdapter. A tap passes through login, phone-binding,
 * tier-quota and deal-status checks. It then opens a contribution dialog, refreshes the account
 * and checks verification (fetchUserAndVerify, then checkVerificationAndPay), runs an invest
 * pre-check (startInvest), or goes straight to goToPayCart, which opens PayCartActivity. A
 * separate button opens a return calculator, either natively or as a web page.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.DealSupportAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.customview.dialog.DialogContribution;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.model.act.Deal_supportActModel;
import com.ralnolor.zc.model.act.InvestActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持详情页
 */
public class ProjectSupportActivity extends BaseActivity {
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_ACT_MODEL = "actmodel";
	@ViewInject(R.id.act_dealdetail_support_sd_title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.lv_id)
	private ListView listView;
	private DealSupportAdapter adapter;
	@ViewInject(R.id.dealdetail_support_btn)
	private Button calculatorButton;

	private String extraValue;
	private List<Deal_item_listModel> itemList = new ArrayList<Deal_item_listModel>();
	private DealDetailActModel dealDetailModel;
	/**
	 * dealStatus, remainDays and ipsBillNoPay are cached from the intent's deal and drive the tap
	 * checks. ipsBillNoPay is also passed on to PayCartActivity.
	 */
	private int dealStatus;
	private String remainDays;
	private int ipsBillNoPay;
	/**
	 * The default "1" is replaced in getIntentData by the intent's cate_id value, so initTitle
	 * compares whatever the caller sent.
	 */
	private String cateId = "1";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_deal_detail_support);
		ViewUtils.inject(this);
		init();

	}

	private void init() {
		getIntentData();
		initTitle();
		bindAdapter();
		registerListeners();
		requestSupportItems();
	}

	/**
	 * The caller must pass a DealDetailActModel under "model" whose deal list is non-null. It is
	 * dereferenced at once to cache status, remaining days and the ips flag.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		this.cateId = intent.getStringExtra("cate_id");
		this.dealDetailModel = (DealDetailActModel) intent.getSerializableExtra("model");
		this.dealStatus = this.dealDetailModel.getDeal_list().getStatus();
		this.remainDays = this.dealDetailModel.getDeal_list().getRemain_days();
		this.ipsBillNoPay = this.dealDetailModel.getDeal_list().getIps_bill_no_pay();

	}

	private void initTitle() {
		// Categories "1" and "3" get one title; every other value gets the other.
		if (this.cateId.equals("1") || this.cateId.equals("3")) {
			this.titleView.setTitle("项目·支持");
		} else {
			this.titleView.setTitle("支持详情");
		}
		this.titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		this.titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);
	}

	private void bindAdapter() {
		this.adapter = new DealSupportAdapter(this.itemList, this);
		this.listView.setAdapter(this.adapter);
	}

	private void registerListeners() {
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The fast-click guard drops repeated taps, so one tap cannot start two flows.
				if (!ClickUtils.isFastClick()) {
					Deal_item_listModel item = (Deal_item_listModel) parent
							.getAdapter().getItem(position);
					// Checks run in order. Not logged in opens LoginActivity, and a null or empty
					// mobile opens BindPhoneActivity. Next, the tier is available when its limit
					// string is empty or virtual_person < limit_user, both parsed as integers. For
					// example, 9 of 10 passes and 10 of 10 shows the support-full alert;
					// non-numeric counts make parseInt throw NumberFormatException.
					if (App.getInstance().isLogin()) {
						if (App.getInstance().getLocalUser().getMobile() == null
								|| App.getInstance().getLocalUser().getMobile().equals("")) {
							ToastUtils.showToast("亲！请绑定手机号码哟！");
							ProjectSupportActivity.this.startActivity(new Intent(
									ProjectSupportActivity.this,
									BindPhoneActivity.class));
						} else if (TextUtils.isEmpty(item
								.getLimit_user_format_string())
								|| Integer.parseInt(item.getVirtual_person()) < Integer
										.parseInt(item.getLimit_user())) {
							// A tier is open when status is 3, or when status is 1 and remainDays
							// is not "0". For example, status 1 with remainDays "0" is not open,
							// is neither 2 nor 0, and so gets the final quota-full alert.
							if ((dealStatus != 3 && !(dealStatus == 1 && !remainDays.equals("0"))) ? false
									: true) {
								// Type 1 always uses DialogContribution, even on an ips deal. The
								// ips flag is checked before type 2, so a type-2 tier on an ips
								// deal goes through fetchUserAndVerify instead of startInvest.
								if (item.getType() == 1) {
									DialogContribution contribution = new DialogContribution(
											ProjectSupportActivity.this, item);
									contribution.show();
								} else if (ipsBillNoPay == 1) {
									fetchUserAndVerify(item);
								} else if (item.getType() == 2) {
									startInvest(item);
								} else {
									goToPayCart(item);
								}
							} else if (dealStatus == 2) {
								CustomDialog.alert("亲！项目已结束哦~~！",
										"确定", null);
							} else if (dealStatus == 0) {
								CustomDialog.alert("亲！项目未开始，敬请期待~~！", "确定",
										null);
							} else {
								CustomDialog
										.alert("来迟了！亲爱的幕客，该片投资额度已满！ 您可选择投资其它影片哦！",
												"确定",
												null);
							}
						} else {
							CustomDialog.alert("支持人数已满哦~", "确定", null);
						}
					} else {
						ProjectSupportActivity.this.startActivity(new Intent(
								ProjectSupportActivity.this,
								LoginActivity.class));
					}
				}
			}
		});
		this.calculatorButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!ClickUtils.isFastClick()) {
					// calculator_type "1" opens CalculatorActivity with the deal id. "2" opens
					// calculator_html in the web view, but only when that string is non-empty. Any
					// other value does nothing.
					String cal_type = dealDetailModel.getDeal_list().getCalculator_type();
					if ("1".equals(cal_type)) {
						Intent intent5 = new Intent(ProjectSupportActivity.this,
								CalculatorActivity.class);
						intent5.putExtra("id", dealDetailModel.getDeal_list().getId());
						startActivity(intent5);
					} else {
						String str = dealDetailModel.getDeal_list().getCalculator_html();
						if ("2".equals(cal_type) && !TextUtils.isEmpty(str)) {
							Intent intent6 = new Intent(
									ProjectSupportActivity.this,
									ProjectDetailWebviewActivity.class);
							intent6.putExtra("extra_url", str);
							intent6.putExtra("extra_title", "收益疑问解答");
							ProjectSupportActivity.this.startActivity(intent6);
						}
					}
				}
			}
		});
	}

	/**
	 * Asks the server, through the invest action, whether this tier may be bought. Code 1 with
	 * invest 0 continues to goToPayCart, any other parsed result shows response_info, and a null
	 * parse result shows nothing.
	 */
	public void startInvest(final Deal_item_listModel item) {
		RequestModel model = new RequestModel();
		model.putAct("invest");
		model.putUser();
		model.put("id", item.getId());
		RequestCallBack<String> handler = new RequestCallBack<String>() {
			private Dialog dialog;

			@Override
			public void onStart() {
				this.dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				InvestActModel actModel = JSON.parseObject(resp.result,
						InvestActModel.class);
				if (actModel != null && actModel.getResponse_code() == 1) {
					if (actModel.getInvest() == 0) {
						goToPayCart(item);
					} else {
						CustomDialog.alert(actModel.getResponse_info(), "确定",
								null);
					}
				} else if (actModel != null) {
					CustomDialog.alert(actModel.getResponse_info(), "确定", null);
				}
			}

			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, handler);
	}

	/**
	 * Runs only when a local user exists; otherwise the tap has no effect. It reloads the user
	 * centre so that the investor and binding checks use current server values.
	 */
	public void fetchUserAndVerify(final Deal_item_listModel item) {
		final UcCenterActModel account = App.getInstance().getLocalUser();
		if (account != null) {
			final RequestModel model = new RequestModel();
			model.putAct("uc_center");
			model.putUser();
			RequestCallBack<String> handler = new RequestCallBack<String>() {
				private Dialog dialog;

				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					final UcCenterActModel actModel = JSON.parseObject(
							resp.result, UcCenterActModel.class);
					if (!ActResultUtil.checkActResult(actModel)) {
						switch (actModel.getResponse_code()) {
						case 1:
							// The stored password is copied onto the fresh model before it
							// replaces the local user, so later requests such as
							// requestSupportItems still have it. The EventBus message tells other
							// screens that the user has been refreshed.
							actModel.setUser_pwd(account.getUser_pwd());
							App.getInstance().setLocalUser(actModel);
							EventBus.getDefault().post(
									new EventMessage(null,
											AppEvent.EVENT_REFRESH_USER_SUCCESS
													.ordinal()));
							// 查看是否绑卡（委托托管） 是否认证（实名认证） true则放行，否则提示完善信息
							checkVerificationAndPay(actModel, item);
							break;
						default:
							// Any response code other than 1 ends the flow without reaching
							// payment.
							return;
						}
					}
				}

				@Override
				public void onStart() {
					this.dialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onFinish() {
					if (this.dialog != null) {
						this.dialog.dismiss();
					}
				}
			};
			ApiServer.getInstance().post(model, handler);
		}
	}

	private void checkVerificationAndPay(UcCenterActModel actModel,
			final Deal_item_listModel item) {
		// Only investor status 1 reaches the binding check. Every other status falls through to
		// the real-name verification prompt below.
		if (actModel.getUser_investor_status() == 1) {
			int isBanded = actModel.getView_tg();
			// Read from the local user, which fetchUserAndVerify has just replaced with the fresh
			// model.
			final String tgUrl = App.getInstance().getLocalUser().getAcct_url();
			// view_tg 0 shows a toast only, 1 goes straight to payment, 2 asks to open the binding
			// page at tgUrl, and other values do nothing.
			switch (isBanded) {
			case 0:
				ToastUtils.showToast("网站没有开启第三方支付");
				return;
			case 1:
				goToPayCart(item);
				return;
			case 2:
				CustomDialog.confirm("亲!该项目需绑定第三方托管，是否马上绑定?", "确定", "取消",
						new CustomDialog.OnConfirmListener() {
							public void onConfirmListener() {
								Intent intent = new Intent(
										ProjectSupportActivity.this,
										ProjectDetailWebviewActivity.class);
								intent.putExtra("extra_url", tgUrl);
								intent.putExtra("extra_title", "绑定第三方托管账号");
								ProjectSupportActivity.this.startActivity(intent);
							}
						}, new CustomDialog.OnCancelsListener() {
							public void onCancelListener() {
							}
						});
				return;
			default:
				return;
			}
		}
		CustomDialog.confirm("亲!该项目需实名认证，是否马上认证?", "确定", "取消",
				new CustomDialog.OnConfirmListener() {
					public void onConfirmListener() {
						Intent intent = new Intent(
								ProjectSupportActivity.this,
								SecurityInformationActivity.class);
						ProjectSupportActivity.this.startActivity(intent);
					}
				}, new CustomDialog.OnCancelsListener() {
					public void onCancelListener() {
					}
				});
	}

	/**
	 * This is the shared exit to PayCartActivity for the direct, invest and verified paths. It
	 * passes the tier, the ips flag, the deal name, the tier type as a string and the deal list
	 * model.
	 */
	private void goToPayCart(Deal_item_listModel item) {
		Intent intent = new Intent(this, PayCartActivity.class);
		intent.putExtra("act_paycart_extra_model", item);
		intent.putExtra("mips_bill_no_pay", this.ipsBillNoPay);
		intent.putExtra("PName", this.dealDetailModel.getDeal_list().getName());
		intent.putExtra("investment", item.getType() + "");
		intent.putExtra("model", this.dealDetailModel.getDeal_list());
		startActivity(intent);
	}

	/**
	 * Sends the stored mobile under the "email" key, plus the password, only when a local user
	 * exists, so the call is also made when logged out. Code 1 replaces the adapter's items, and
	 * every other outcome leaves the list unchanged.
	 */
	private void requestSupportItems() {
		RequestModel model = new RequestModel();
		if (App.getInstance().getLocalUser() != null) {
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
		}
		model.put("act", "deal_support");
		model.put("id", this.dealDetailModel.getDeal_list().getId());
		RequestCallBack<String> responseCallback = new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> t) {
				Deal_supportActModel actModel = JSON.parseObject(t.result,
						Deal_supportActModel.class);
				if (!ActResultUtil.checkActResult(actModel)) {
					switch (actModel.getResponse_code()) {
					case 1:
						adapter.updateItems(actModel.getDeal_item_list());
						return;
					case 0:
						return;
					default:
						return;
					}
				}
			}
		};
		ApiServer.getInstance().post(model, responseCallback);
	}
}
