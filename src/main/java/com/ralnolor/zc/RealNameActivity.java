/*
 * Collects a real name and ID number, checks them on the device, and posts them to the server. On
 * a success code it fetches the user center record to get the verified name, then opens
 * PaymentTranslation with the amount, name and product name and closes itself. Intent extras are
 * read once during onCreate. The deal's contract flag decides whether the agreement checkbox must
 * be ticked and whether the agreement link opens a web page. The title bar's right button skips
 * verification and opens PaymentTranslation without the money extra.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ToastUtils;

public class RealNameActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = RealNameActivity.class.getSimpleName();

	@ViewInject(R.id.act_real_name_title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.act_real_name_name_et)
	private EditText nameEt;
	@ViewInject(R.id.act_real_name_id_et)
	private EditText idEt;
	@ViewInject(R.id.act_register_confirm_btn)
	private Button confirmBtn;
	@ViewInject(R.id.act_movie_instructions)
	private TextView agreementView;
	@ViewInject(R.id.act_real_name_cb)
	private CheckBox agreeCheckBox;
	private Deal_item_listModel dealItem;
	private int isContract;
	private String contractName;
	private String money;
	private String productName;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name);
		// Injection must follow setContentView so the annotated fields resolve to views in this
		// layout; every later step in init uses them.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		setupTitleBar();
		loadIntentData();
		setupListeners();
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		money = getIntent().getStringExtra("money");
		dealItem = (Deal_item_listModel) intent
				.getSerializableExtra("model");
		productName = intent.getStringExtra("Pname");
		userName = intent.getStringExtra("userName");
		// Only the value 1 is treated as "has an agreement"; any other value skips the checkbox
		// requirement and blocks opening the agreement page.
		isContract = dealItem.getIscontract();
		contractName = dealItem.getContractname();

	}

	private void setupTitleBar() {
		titleView.setTitle("实名认证");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);
		titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {

			// Reads userName and productName when clicked, so it sees the values loaded from the
			// intent even though this listener is set before loadIntentData runs.
			@Override
			public void onRightBtnClick(View v) {
				Intent intent = new Intent(RealNameActivity.this,
						PaymentTranslation.class);
				intent.putExtra("userName", userName);
				intent.putExtra("Pname", productName);
				startActivity(intent);

				finish();
			}
		});
		titleView.setRightButton("跳过", null, null, R.color.wordcolor, 14.0F);
	}

	private void setupListeners() {
		confirmBtn.setOnClickListener(this);
		agreementView.setOnClickListener(this);
	}

	private String getNameText() {
		return nameEt.getText().toString();
	}

	private String getIdText() {
		return idEt.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_register_confirm_btn:

			// Both paths apply the same checks, in this order: checkbox (contract deals only),
			// then both fields non-empty, then ID length; the first failing check shows its toast
			// and nothing is sent.
			String name = getNameText();
			String idn = getIdText();
			if (isContract == 1) {// 该项目有协议时须勾选协议
				if (agreeCheckBox.isChecked()) {
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idn)) {
						// 校验身份证长度
						int length = idn.replace(" ", "").length();
						// Accepts 15 to 18 characters inclusive, so 14 or 19 is rejected.
						if (length < 15 || length > 18) {
							ToastUtils.showToastWithDuration("身份证号不符合规范", 0);
						} else {
							submitIdentity(name, idn);
						}
					} else {
						ToastUtils.showToastWithDuration(
								"请检查是否输入姓名或者身份证号", 0);
					}
				} else {
					ToastUtils.showToastWithDuration("确认是否勾选投资服务协议", 0);
				}
			} else {
				if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idn)) {
					int length = idn.replace(" ", "").length();
					if (length < 15 || length > 18) {
						ToastUtils.showToastWithDuration("身份证号不符合规范", 0);
					} else {
						submitIdentity(name, idn);
					}
				} else {
					ToastUtils
							.showToastWithDuration("请检查是否输入姓名或者身份证号", 0);
				}
			}
			break;
		case R.id.act_movie_instructions:

			if (isContract == 1) {
				Intent contract = new Intent(RealNameActivity.this,
						ProjectDetailWebviewActivity.class);
				contract.putExtra("extra_url", contractName);
				contract.putExtra("extra_title", "用户服务协议");
				startActivity(contract);
			} else {
				ToastUtils.showToastWithDuration("该项目暂无协议", 0);
				// Clears the box so a deal without an agreement is never shown as agreed.
				agreeCheckBox.setChecked(false);
			}
			break;

		default:
			break;
		}
	}

	private void submitIdentity(String name, String idNumber) {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("uc_save_userinfo", "save_user_identify");
		model.putUser();
		// Values from getNameText and getIdText are never null, so these guards only matter for
		// other callers.
		if (name != null) {
			model.put("name", name);
		}
		if (idNumber != null) {
			model.put("number", idNumber);
		}
		RequestCallBack callback = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (response.result != null) {
					Log.e(TAG, response.result);
					BaseActModel model = JSON.parseObject(response.result,
							BaseActModel.class);
					// Only code 1 moves on to goToPayment; -1, 2 and 3 show a message and leave
					// the screen open, and any other code does nothing.
					int responseCode = model.getResponse_code();
					switch (responseCode) {
					case 1:
						ToastUtils.showToastWithDuration("保存成功", 0);
						goToPayment();
						break;
					case -1:
						ToastUtils.showToastWithDuration("保存失败", 0);
						break;
					case 2:
						ToastUtils.showToastWithDuration("用户密码错误", 0);
						break;
					case 3:
						ToastUtils.showToastWithDuration("用户已实名", 0);
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
		ApiServer.getInstance().post(model, callback);
	}

	/**
	 * A second request reloads the user center record so the name passed on is the server's
	 * verified name, not the typed one; this path, unlike the skip button, also forwards money.
	 */
	private void goToPayment() {
		RequestModel model = new RequestModel();
		model.putAct("uc_center");
		model.putUser();
		RequestCallBack callback = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseBody) {
				if (responseBody != null) {
					UcCenterActModel actModel = JSON.parseObject(
							responseBody.result, UcCenterActModel.class);
					userName = actModel.getIdentify_name();
					Intent refresh = new Intent(RealNameActivity.this,
							PaymentTranslation.class);
					refresh.putExtra("money", money);
					refresh.putExtra("userName", userName);
					refresh.putExtra("Pname", productName);
					startActivity(refresh);
					finish();
				}
			}
		};
		ApiServer.getInstance().post(model, callback);

	}

}
