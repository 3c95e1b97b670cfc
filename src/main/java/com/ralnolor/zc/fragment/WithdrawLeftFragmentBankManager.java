/*
 * Shows the user's bound bank cards in a list, deletes the selected cards through the server, and
 * opens the add-card screen or help pages in a web view. Creation and every resume run the same
 * setup: wire the click listeners, attach a BankCardAdapter over the shared mListModel, and post a
 * uc_carry_bank request. The reply either fills the list or shows the add-card panel. Deletion
 * posts the adapter's selected ids as one comma-joined field and, on success, empties the list and
 * fetches it again. The add-card tap is throttled through the flag field, which a short-lived
 * thread resets.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.AddBankCardActivity;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.adapter.BankCardAdapter;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.ItemBanks;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.UcCarryBankActModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 此碎片作用为银行卡管理下的管理银行卡碎片
 */
public class WithdrawLeftFragmentBankManager extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.list)
	private ListView mList;
	@ViewInject(R.id.frag_normal_with_add_bank_2)
	private TextView mtv2;
	@ViewInject(R.id.frag_normal_with_add_bank_3)
	private TextView mtv3;
	@ViewInject(R.id.frag_normal_with_add_bank_4)
	private TextView mtv4;
	@ViewInject(R.id.tv_delete_bank)
	private TextView mTvDelete;
	@ViewInject(R.id.ll_delete_bank)
	private LinearLayout mLlDelete;
	@ViewInject(R.id.change_card_ll)
	private LinearLayout change_card_btn;
	@ViewInject(R.id.xianxia_card_ll)
	private LinearLayout xianxia_btn;
	@ViewInject(R.id.get_bank_card_ll)
	private LinearLayout zhi_chi_yin_hang_btn;
	@ViewInject(R.id.rl_add_bankcard)
	private LinearLayout mLlAddBankCard;
	/**
	 * Single list instance shared with the adapter; refreshes clear and refill it in place and
	 * then call updateItems, rather than swapping in a new list.
	 */
	private List<ItemBanks> mListModel = new ArrayList<ItemBanks>();
	private BankCardAdapter mAdapter;
	// 银行卡管理可防抖
	private Boolean flag = true;
	// 支持银行页面地址
	private static String zhichiBank = AppConfig.getServerUrl() + "/mapi/wphtml/index.php?ctl=agreement&act=bankcard";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_withdraw_normal_tixian, parent, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	/**
	 * Also called from onResume, so each resume re-registers the listeners, creates a fresh
	 * adapter over the same list and fetches the cards again.
	 */
	private void init() {
		register();
		bindAdater();
		requestData();
	}

	private void register() {
		mTvDelete.setOnClickListener(this);
		mLlAddBankCard.setOnClickListener(this);
		change_card_btn.setOnClickListener(this);
		xianxia_btn.setOnClickListener(this);
		zhi_chi_yin_hang_btn.setOnClickListener(this);
	}

	private void bindAdater() {
		mAdapter = new BankCardAdapter(mListModel, getActivity());
		mList.setAdapter(mAdapter);
		// Starts in browse mode, which hides the delete bar and the delete button and turns off
		// the adapter's edit mode.
		switchMode(false);
	}

	/**
	 * 切换编辑模式
	 * 
	 * @param mode
	 *            true-编辑模式 false-浏览模式
	 */
	public void switchMode(boolean mode) {
		if (mode) {
			mLlDelete.setVisibility(View.VISIBLE);
			mAdapter.setEditMode(true);
			mTvDelete.setVisibility(View.VISIBLE);
		} else {
			mLlDelete.setVisibility(View.GONE);
			mAdapter.setEditMode(false);
			mTvDelete.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击删除银行卡
	 */
	private void clickDeleteBankCard() {
		// Resets the shared static counter on DealState before each delete attempt, including ones
		// that stop at the empty-selection toast.
		DealState.dealCount = 0;
		final List<ItemBanks> selectedItems = mAdapter.getSelectedItems();
		// An empty selection never reaches createRequestModelDeleteBankCard, whose trailing-comma
		// trim needs at least one id.
		if (selectedItems.size() > 0) {
			RequestModel model = createRequestModelDeleteBankCard(selectedItems);
			RequestCallBack<String> callback = new RequestCallBack<String>() {
				private Dialog dialog;

				@Override
				public void onStart() {
					// Progress dialog covers the request; onFinish dismisses it whether the call
					// succeeds or fails.
					dialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseData) {
					BaseActModel model = JSON.parseObject(responseData.result, BaseActModel.class);
					// The reply is handled here only when checkActResult returns false. The
					// server's info text is toasted for any response code, but the list is
					// refreshed only for code 1.
					if (!ActResultUtil.checkActResult(model)) {
						ToastUtils.showToast(model.getInfo());

						if (model.getResponse_code() == 1) {
							// 刷新界面
							mtv3.setVisibility(View.VISIBLE);
							mtv4.setVisibility(View.VISIBLE);
							// Emptying the list and updating the adapter at once removes the
							// deleted cards from view before requestData's reply refills it.
							mListModel.clear();
							mAdapter.updateItems(mListModel);
							mLlDelete.setVisibility(View.GONE);
							requestData();// 访问后台, 获取最新的银行卡列表数据
							mAdapter.getSelectedItems().clear();// 将点击后的选中集合清空
						}
					}

				}

				@Override
				public void onFinish() {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			};
			ApiServer.getInstance().post(model, callback);
		} else {
			ToastUtils.showToast("请选择要删除的银行卡!");
		}
	}

	/**
	 * 删除银行卡的请求参数
	 * 
	 * @param selectedItems
	 * @return
	 */
	private RequestModel createRequestModelDeleteBankCard(List<ItemBanks> selectedItems) {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("uc_carry_bank", "delete_bank");
		model.putUser();
		StringBuilder builder = new StringBuilder();
		// Each id is followed by a comma and the last character is then dropped: ids 12 and 7 give
		// "12,7," and then "12,7".
		for (ItemBanks item : selectedItems) {
			builder.append(item.getId());
			builder.append(",");
		}
		String ids = builder.toString();
		// With an empty list this would be substring(0, -1), which throws; the caller checks the
		// size first.
		ids = ids.substring(0, ids.length() - 1);
		model.put("bank_ids", ids);
		return model;
	}

	public void requestData() {
		RequestModel model = new RequestModel();
		model.putAct("uc_carry_bank");
		model.putUser();
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			private Dialog dialog;

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseData) {
				UcCarryBankActModel model = JSON.parseObject(responseData.result, UcCarryBankActModel.class);
				if (!ActResultUtil.checkActResult(model)) {
					if (model.getResponse_code() == 1) {// 返回码为1, 请求银行卡成功
						if (model.getBanks() != null && model.getBanks().size() > 0) {// 有返回值，才填充显示数据
							// Contents are replaced in place so that the list the adapter holds
							// stays the same object.
							mListModel.clear();
							mListModel.addAll(model.getBanks());
							mAdapter.updateItems(mListModel);
							mLlAddBankCard.setVisibility(View.GONE);
							mList.setVisibility(View.VISIBLE);
							mtv3.setVisibility(View.VISIBLE);
							mtv4.setVisibility(View.VISIBLE);
						} else {// 若没有返回值，说明没有对应的银行卡，将“添加绑定的第一张银行卡”显著表示出来
							mLlAddBankCard.setVisibility(View.VISIBLE);
							mList.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, callback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_add_bankcard:
			// The first tap sets flag to false, and TimeThread sets it back after 3000 ms, so
			// further taps within that window do nothing.
			if (flag) {
				clickLlAddBankCard();
				flag = false;
				new TimeThread().start();
			}
			break;
		case R.id.tv_delete_bank:
			clickDeleteBankCard();
			break;
		case R.id.change_card_ll:
			// 如何更换银行卡
			Intent intent = new Intent(getActivity(), ProjectDetailWebviewActivity.class);
			intent.putExtra("extra_url", AppConfig.getServerUrl() + "/mapi/wphtml/index.php?ctl=agreement&act=changeCard");
			intent.putExtra("extra_title", "如何更换银行卡");
			startActivity(intent);
			break;
		case R.id.xianxia_card_ll:
			// 如何更换银行卡
			Intent intent2 = new Intent(getActivity(), ProjectDetailWebviewActivity.class);
			intent2.putExtra("extra_url", AppConfig.getServerUrl() + "/mapi/wphtml/index.php?ctl=agreement&act=recharge");
			intent2.putExtra("extra_title", "如何更换银行卡");
			startActivity(intent2);
			break;
		case R.id.get_bank_card_ll:
			// 支持银行列表，具体的后台接口
			Intent intent3 = new Intent(getActivity(), ProjectDetailWebviewActivity.class);
			// zhichiBank is built once when the class is initialized, whereas the other two page
			// URLs are built from AppConfig.getServerUrl() on each click.
			intent3.putExtra("extra_url", zhichiBank);
			intent3.putExtra("extra_title", "支持银行");
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// init runs here as well as from onCreateView, so on first display both calls post a card
		// request, and every later resume fetches the list again.
		init();
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 点击添加银行卡按钮
	 */
	private void clickLlAddBankCard() {
		Intent intent = new Intent();
		// Passes code "1" to AddBankCardActivity and then finishes the host activity, so returning
		// from the add-card screen does not land back on this one.
		intent.putExtra("code", "1");
		intent.setClass(getActivity(), AddBankCardActivity.class);
		startActivity(intent);
		getActivity().finish();
	}

	/**
	 * 开启计时子线程
	 * 
	 */
	private class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				// Runs off the main thread; the 3000 ms sleep sets the length of the add-card
				// throttle window.
				Thread.sleep(3000);
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
