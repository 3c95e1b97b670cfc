/*
 * Lets the user enter a withdrawal amount and opens the server-supplied withdrawal or card-binding
 * page in a web view. Everything depends on a UcCarryBankActModel read from the fragment arguments
 * at creation. Its balance is shown and used to clamp the amount field as the user types, and its
 * URLs are used on the button taps. The withdraw tap substitutes the typed amount into a
 * placeholder in the withdrawal URL.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.MoneyUtils;
import com.ralnolor.zc.model.act.UcCarryBankActModel;

/**
 * 作用: 左侧提现右侧碎片
 */
public class WithdrawRightFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.btn_withdraw)
	private Button mBtnWithdraw;
	@ViewInject(R.id.et_money)
	private ClearEditText mEtMoeny;
	@ViewInject(R.id.tv_user_money)
	private TextView mTvUserMoney;
	@ViewInject(R.id.btn_bind)
	private Button mBtn_bind;
	private UcCarryBankActModel mUcCarryBankActModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_withdraw_right, parent, false);
		ViewUtils.inject(this, view);
		init();

		return view;
	}

	private void init() {
		initArguments();
		register();
		initViewInfo();
	}

	/**
	 * 完成注册事件
	 */
	private void register() {
		mBtnWithdraw.setOnClickListener(this);
		mBtn_bind.setOnClickListener(this);
	}

	/**
	 * 获取传入参数
	 */
	private void initArguments() {
		// Expects the host to set arguments carrying the model under extra_model, because
		// getArguments() returns null when none were set.
		mUcCarryBankActModel = (UcCarryBankActModel) getArguments().getSerializable("extra_model");
	}

	/**
	 * 初始化view信息
	 */
	private void initViewInfo() {
		if (mUcCarryBankActModel != null) {
			// Balance as a double. String.valueOf gives "250.5" for 250.5 and "100.0" for 100, and
			// that string is both the shown label and the text written back by the clamp.
			final double ips_money = MoneyUtils.parseAmount(mUcCarryBankActModel.getIps_money());
			final String str_ips_money = String.valueOf(ips_money);
			ViewHelper.setText2(mTvUserMoney, str_ips_money);

			// 对提现金额输入框的输入范围进行监听, 超过最大提现金额,则将文本框中内容更改为最大提现金额
			mEtMoeny.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// 对用户的输入提现金额进行控制
					String withdrawText = s.toString().toString();
					if (!TextUtils.isEmpty(withdrawText)) {
						double withdrawMoney;
						try {
							withdrawMoney = Double.valueOf(withdrawText);
						} catch (NumberFormatException e) {
							// 输入尚不是完整数字(如".")时不做处理
							return;
						}
						// setText re-enters this callback, but the new text equals the balance or
						// "1", both within range, so it settles after one pass. With a balance of
						// 250.5, "300" becomes "250.5" and "0.5" becomes "1".
						if (withdrawMoney > ips_money) {
							mEtMoeny.setText(str_ips_money);
							mEtMoeny.setSelection(str_ips_money.length());// 设置光标位置到文本末尾
						} else if (withdrawMoney < 1 && ips_money >= 1) {// 最少提现额: 1元钱
							mEtMoeny.setText("1");
							mEtMoeny.setSelection("1".length());// 设置光标位置到文本末尾
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_withdraw:
			clickBtnWithdraw();
			break;
		case R.id.btn_bind:
			clickBtnBind();
			break;
		default:
			break;
		}

	}

	/**
	 * 点击绑定银行卡
	 */
	private void clickBtnBind() {
		// Relies on mUcCarryBankActModel having been set from the arguments.
		String bind_bank_url = mUcCarryBankActModel.getBind_bank_url();
		if (!TextUtils.isEmpty(bind_bank_url)) {
			Intent intent = new Intent(getActivity(), ProjectDetailWebviewActivity.class);
			intent.putExtra("extra_url", bind_bank_url);
			intent.putExtra("extra_title", "绑定银行卡");
			getActivity().startActivity(intent);
		} else {
			ToastUtils.showToast("绑定银行卡链接为空");
		}
	}

	/**
	 * 点击提现
	 */
	private void clickBtnWithdraw() {
		// The raw field text is used unchanged, since the watcher has already clamped it to the
		// range.
		String mWithdrawMoney = mEtMoeny.getText().toString();
		if (TextUtils.isEmpty(mWithdrawMoney)) {
			ToastUtils.showToast("亲!请输入提现金额!");
		} else {
			//拼接提现url
			String dw_url = mUcCarryBankActModel.getDw_url();
			if (!TextUtils.isEmpty(dw_url)) {
				// Every occurrence of the literal parm_amt in dw_url is replaced by the typed
				// text, so amt=parm_amt with 100 gives amt=100. A non-empty URL without the
				// placeholder makes the tap do nothing.
				if (dw_url.contains("parm_amt")) {
					String url = dw_url.replace("parm_amt", mWithdrawMoney);
					Intent intent = new Intent(getActivity(), ProjectDetailWebviewActivity.class);
					intent.putExtra("extra_url", url);
					intent.putExtra("extra_title", "提现");
					getActivity().startActivity(intent);
				}
			}else {
				ToastUtils.showToast("第三方托管提现链接为空");
			}
		}
	}
}
