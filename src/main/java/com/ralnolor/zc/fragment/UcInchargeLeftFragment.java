/*
 * Runs the online recharge form. The uc_incharge action loads the payment methods into the adapter
 * with the first one preselected. When the recharge button is pressed, the amount and the selected
 * method are checked and then posted to uc_save_incharge. On success, pay type "1" opens the
 * returned payment page in a web view and closes the host activity, and pay type "2" only closes
 * it. The mBtnRechargeBol flag stops a second submit while one is in flight.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.PayOnlineMethodAdapter;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.http.ActResponseHandler;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.Uc_Incharge_ListModel;
import com.ralnolor.zc.model.act.Uc_InchargeActModel;
import com.ralnolor.zc.model.act.Uc_Save_InchargeActModel;

import java.util.ArrayList;
import java.util.List;

public class UcInchargeLeftFragment extends BaseFragment
		implements
			View.OnClickListener {
	@ViewInject(R.id.list)
	private ListView mListView;

	/**
	 * Only the initial list given to the adapter; later payment lists go straight to the adapter.
	 */
	private List<Uc_Incharge_ListModel> mListModel = new ArrayList<Uc_Incharge_ListModel>();

	@ViewInject(R.id.btn_recharge)
	private Button mBtnRecharge;

	/**
	 * True while a recharge may be sent; cleared when a submit starts and set again in that
	 * request's onFinish.
	 */
	private Boolean mBtnRechargeBol = true;
	@ViewInject(R.id.et_money_recharge)
	private ClearEditText mEdtMoneyRecharge;
	private PayOnlineMethodAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.frag_uc_inchage_left, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		registeClick();
		bindAdapter();
		requestUc_inchargeInterface();
	}

	private void registeClick() {
		mBtnRecharge.setOnClickListener(this);
	}

	private void bindAdapter() {
		mAdapter = new PayOnlineMethodAdapter(mListModel, getActivity());
		mListView.setAdapter(mAdapter);
	}

	private void requestUc_inchargeInterface() {
		RequestModel model = new RequestModel();
		model.putUser();
		model.putAct("uc_incharge");

		ActResponseHandler mCallBack = new ActResponseHandler<Uc_InchargeActModel>() {
			private Dialog dialog;

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccessModel(Uc_InchargeActModel actModel) {
				if (ActResultUtil.checkActResult(actModel)) {
					return;
				}
				// 根据不同的状态，做出不同的选择
				switch (actModel.getResponse_code()) {
					// Code 0 shows the server's info text, and the method list stays empty.
					case 0 :
						ToastUtils.showToast(actModel.getInfo());
						break;
					case 1 :
						if (actModel.getPayment_list() != null && actModel.getPayment_list().size() > 0) {
							setmListModel(actModel.getPayment_list());
						}
						break;
				}
			}

			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, mCallBack);
	}

	// 通过uc_incharge得到payment_list
	public void setmListModel(List<Uc_Incharge_ListModel> mListModel) {
		// The parameter hides the field of the same name, so the new list reaches the adapter only
		// and the field keeps its initial list.
		if (mListModel != null) {
			if (mListModel.size()>0) {
				mListModel.get(0).setSelect(true);
			}
			mAdapter.setData(mListModel);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_recharge :
				if (mBtnRechargeBol) {
					clickRecharge();
				} else {
					ToastUtils.showToast("已提交，请稍候...");
				}
				break;

			default :
				break;
		}

	}

	private String mStrRechargeMoney;

	private void clickRecharge() {
		if (validateParam()) {
			mBtnRechargeBol = false;
			RequestModel model = new RequestModel();
			model.putUser();
			model.putAct("uc_save_incharge");
			// validateParam has already ensured a selected item, so getId is not called on null
			// here.
			model.put("payment", getSelectItem().getId());
			model.put("money", mStrRechargeMoney);

			RequestCallBack<String> mCallBack = new RequestCallBack<String>() {
				private Dialog dialog;

				@Override
				public void onStart() {
					dialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> rd) {
					// Keeps the button locked while the response is handled; onFinish, which runs
					// after it, unlocks it.
					mBtnRechargeBol = false;
					Uc_Save_InchargeActModel actModel = JSON.parseObject(rd.result,
							Uc_Save_InchargeActModel.class);

					// 出错处理
					if (ActResultUtil.checkActResult(actModel)) {
						return;
					}
					switch (actModel.getResponse_code()) {
						case 1 :
							// 成功提交去支付
							onActSuccessSubmit2PayOnline(actModel);
							break;
					}
				}

				@Override
				public void onFinish() {
					// The unlock sits inside the dialog check, so the button is usable again once
					// the progress dialog has been shown and dismissed.
					if (dialog != null) {
						dialog.dismiss();
						mBtnRechargeBol = true;
					}
				}
			};
			ApiServer.getInstance().post(model, mCallBack);
		}
	}

	// 成功提交去支付
	private void onActSuccessSubmit2PayOnline(Uc_Save_InchargeActModel actModel) {
		// Pay types other than "1" and "2", or a missing pay type, leave the activity open.
		if (actModel.getResponse_code() == 1) {
			if (actModel.getPay_type() != null) {
				// 如果是1，则跳转到页面ProjectDetailWebviewActivity那，然后finish当前页
				if ("1".equals(actModel.getPay_type())) {
					// With pay type "1" but no pay_wap, nothing happens and the activity stays
					// open.
					if (actModel.getPay_wap() != null) {
						Intent intent = new Intent(
								UcInchargeLeftFragment.this.getActivity(),
								ProjectDetailWebviewActivity.class);
						intent.putExtra("extra_url", actModel.getPay_wap());
						intent.putExtra("extra_title", "在线充值");
						UcInchargeLeftFragment.this.startActivity(intent);
						UcInchargeLeftFragment.this.getActivity().finish();
					}
					// 如果是2，finish当前页
				} else if ("2".equals(actModel.getPay_type())) {
					UcInchargeLeftFragment.this.getActivity().finish();
				}
			}
		}
	}

	/**
	 * Returns whatever the adapter reports as selected; null means no method is selected.
	 */
	public Uc_Incharge_ListModel getSelectItem() {
		return mAdapter.getSelectedItem();
	}

	private boolean validateParam() {
		boolean result = false;

		// The raw text is sent as the money parameter without any number parsing.
		mStrRechargeMoney = mEdtMoneyRecharge.getText().toString();
		System.out.println("mStrRechargeMoney" + mStrRechargeMoney);

		// Only an empty string or exactly "0" is refused here, and the field is marked with an
		// error and given focus with the keyboard shown.
		if (TextUtils.isEmpty(mStrRechargeMoney)
				|| mStrRechargeMoney.equals("0")) {
			DensityUtil.showInputError(getActivity(), mEdtMoneyRecharge,
					"请输入充值金额!");
			DensityUtil.showSoftInput(getActivity(), mEdtMoneyRecharge, true);
			// After a failed check the button stays usable, so the user can correct the input and
			// press it again.
			mBtnRechargeBol = true;
		} else if (getSelectItem() == null) {
			ToastUtils.showToast("请选择支付方式!");
			mBtnRechargeBol = true;
		} else {
			result = true;
		}
		return result;
	}
}
