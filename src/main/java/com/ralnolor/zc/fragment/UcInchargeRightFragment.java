/*
 * Starts a third-party escrow recharge by putting the typed amount into the escrow URL taken from
 * the argument model and opening that URL in a web view. The amount must be digits with an
 * optional decimal part. The URL must contain the placeholder parm_amt, which is replaced with the
 * amount.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.act.Uc_InchargeActModel;

public class UcInchargeRightFragment extends BaseFragment
		implements
			View.OnClickListener {

	@ViewInject(R.id.et_money)
	private ClearEditText mEtMoeny;
	@ViewInject(R.id.btn_withdraw)
	private Button mBtnWithdraw;
	/**
	 * Comes from the fragment arguments under "extra_model", which must be set before the view is
	 * created.
	 */
	private Uc_InchargeActModel mUc_InchargeActModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.frag_uc_incharge_right, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		initArguments();
		register();
		initViewInfo();
	}

	private void register() {
		mBtnWithdraw.setOnClickListener(this);
	}

	private void initArguments() {
		mUc_InchargeActModel = (Uc_InchargeActModel) getArguments()
				.getSerializable("extra_model");
	}

	private void initViewInfo() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_withdraw :
				clickBtnWithdraw();
				break;

			default :
				break;
		}

	}

	private void clickBtnWithdraw() {
		String money = mEtMoeny.getText().toString();
		// Accepts values like "100" or "12.50"; values like "-5", ".5", "1." or an empty field are
		// refused with a toast.
		if (!money.matches("\\d+(\\.\\d+)?")) {
			ToastUtils.showToast("请输入有效的充值金额");
			return;
		}
		String strUrlYes = mUc_InchargeActModel.getDp_url();
		if (TextUtils.isEmpty(strUrlYes)) {
			ToastUtils.showToast("第三方托管充值链接为空");
		} else {
			// Every occurrence of parm_amt is replaced, for example "...amt=parm_amt" with 100
			// becomes "...amt=100"; a URL without the placeholder leads to no action and no
			// message.
			if (strUrlYes.contains("parm_amt")) {
				String strUrl = strUrlYes.replace("parm_amt", money);
				Intent intent = new Intent(getActivity(),
						ProjectDetailWebviewActivity.class);
				intent.putExtra("extra_url", strUrl);
				intent.putExtra("extra_title", "充值");
				getActivity().startActivity(intent);
			}
		}
	}
}
