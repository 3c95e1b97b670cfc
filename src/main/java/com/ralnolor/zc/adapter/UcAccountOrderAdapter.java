/*
 * Shows the member's support orders in a swipe-menu list and handles the actions on each row.
 * fillValues chooses a status line from state, type and order_status, and decides which of the
 * detail, continue-pay and delete controls are visible. Tapping the row or the details link opens
 * the order detail for a result. Continue-pay either opens payment directly or first refreshes the
 * account from "uc_center" and lets handleUserStatus decide. Delete asks for confirmation, posts
 * "uc_account_delorder", and on success calls refresh on the host, which must therefore be a
 * UcAccountListActivity. A shared clickEnabled flag, reset by ClickDelayThread, throttles detail
 * opening.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuAdapter;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.OrderPayActivity;
import com.ralnolor.zc.OrderdetailActivity;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.SecurityInformationActivity;
import com.ralnolor.zc.UcAccountListActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.Uc_accountActOrder_listModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.text.NumberFormat;
import java.util.List;

/**
 * 会员中心支持订单
 */
public class UcAccountOrderAdapter extends BaseListAdapter<Uc_accountActOrder_listModel> implements SwipeMenuAdapter {

	/**
	 * Shared by the row and details listeners. A tap sets it false, and ClickDelayThread sets it
	 * back to true from a background thread two seconds later.
	 */
	private boolean clickEnabled = true;

	/**
	 * Indexed by order state. Index 0 is never read, because state 0 builds its own text that
	 * includes the credit-paid amount. States outside 0 to 11 leave the text empty.
	 */
	private String[] statusTexts = { "已用余额支付, 剩余支付未完成", "未开始", "已成功", "回报已发放", "确认收到", "未确认收到", "等待发放回报", "未成功", "已退款", "等待退款", "未结束", "支持成功" };
	
	private String cateId;
	
	/**
	 * The same list given to the base class, kept here so getItemViewType can read order_status by
	 * position.
	 */
	private List<Uc_accountActOrder_listModel> orderList;
	private NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

	public UcAccountOrderAdapter(List<Uc_accountActOrder_listModel> list, Activity activity, SwipeMenuListView listview,String cateId) {
		super(list, activity);
		this.activity =activity;
		this.orderList = list;
		this.cateId = cateId;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two view types, matching the 0 and 1 values that getItemViewType returns.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		int type =1;
		if(this.orderList!=null){
			try {
				// An order_status of 0 gives type 0 and any other status gives type 1. Any
				// exception, such as an out-of-range position, leaves the default of 1.
				type =  orderList.get(position).getOrder_status()==0?0:1 ;
			} catch (Exception e) {
			}
		}
		return type;
	}
	
	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent, final Uc_accountActOrder_listModel model) {
		if (convertView == null) {
			convertView = generateView(position, convertView, parent);
		}
		fillValues(position, convertView, parent);
		return convertView;
	}

	@Override
	public View generateView(int position, View convertView, ViewGroup parent) {
		return convertView == null ? inflater.inflate(R.layout.item_uc_account, null) : convertView;
	}

	/**
	 * 绑定数据
	 */
	@Override
	public void fillValues(final int position, View view, ViewGroup parent) {
		final Uc_accountActOrder_listModel order = getItem(position);
		LinearLayout avatarLayout = ViewFinder.find(view, R.id.item_uc_account_ll_avatar);
		ImageView ivAvatar = ViewFinder.find(view, R.id.item_uc_account_iv_avatar);
		TextView tvTitle = ViewFinder.find(view, R.id.item_uc_account_tv_title);
		TextView tvMoney = ViewFinder.find(view, R.id.item_uc_account_tv_money);
		TextView tvNo = ViewFinder.find(view, R.id.item_uc_account_tv_no);
		TextView tvDetails = ViewFinder.find(view, R.id.item_uc_account_tv_details);
		TextView tvContinue = ViewFinder.find(view, R.id.item_uc_account_tv_continuspay);
		TextView tvDelete = ViewFinder.find(view, R.id.item_uc_account_tv_delete);
		LinearLayout tvPayDelete = ViewFinder.find(view, R.id.item_uc_account_ll_paydelete);
		// Both controls are hidden first because a recycled row may still be showing them for a
		// previous order.
		tvPayDelete.setVisibility(View.GONE);
		tvDetails.setVisibility(View.GONE);
		if (order != null) {
			ViewHelper.loadImage(ivAvatar, order.getImage());
			ViewHelper.setText2(tvTitle, order.getDeal_name());
			ViewHelper.setText2(tvMoney, order.getPay_time());
			String no = "";
			// Later checks override earlier ones: the state text comes first, type 2 replaces it,
			// and order_status 8 replaces everything with "payment failed". For example, state 2,
			// type 2 and status 8 end up showing "支付失败".
			if (order.getState() == 0) {
				no = "已用余额支付￥" + order.getCredit_pay() + ", 剩余支付未完成";
			}
			if (order.getState() > 0 && order.getState() < statusTexts.length) {
				no = statusTexts[order.getState()];
			}

			if (order.getType() == 2) {
				no = "无私奉献";
			}

			ViewHelper.setText2(tvNo, no);

			// A failed payment exposes the continue-pay button and the pay/delete bar.
			if (order.getOrder_status() == 8) {
				avatarLayout.setFocusable(true);
				tvContinue.setVisibility(View.VISIBLE);
				tvPayDelete.setVisibility(View.VISIBLE);
				ViewHelper.setText2(tvNo, "支付失败");
                
            }
			// Every other status shows the details link with empty text.
			if (order.getOrder_status() != 8) {
				tvDetails.setVisibility(View.VISIBLE);
				tvDetails.setText("");
			}
			
		}
		if(orderList != null){
		}

		avatarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delay thread starts even when status 8 skips opening the detail, so the
				// throttle applies either way.
				if (clickEnabled) {
					clickEnabled = false;
					if (order.getOrder_status() != 8) {
						Intent it = new Intent(activity, OrderdetailActivity.class);
						it.putExtra("extra_model", order);
						it.putExtra("honor",order.getPayment_url());
						it.putExtra("realName", DealState.realName);
						it.putExtra("cate_id", cateId);
						// Request code 1. The result is delivered to the host activity, not to the
						// adapter.
						activity.startActivityForResult(it, 1);
					}
					new ClickDelayThread().start();
				}
			}
		});

		// Same as a row tap, except that no cate_id extra is sent.
		tvDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickEnabled) {
					clickEnabled = false;
					if (order.getOrder_status() != 8) {
						Intent it = new Intent(activity, OrderdetailActivity.class);
						it.putExtra("extra_model", order);
						it.putExtra("honor",order.getPayment_url());
						it.putExtra("realName", DealState.realName);
						activity.startActivityForResult(it, 1);
					}
					new ClickDelayThread().start();
				}
			}
		});

		tvContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// is_tg 0 goes straight to payment and 1 checks the account first. Any other value
				// does nothing.
				switch (order.getIs_tg()) {
				case 0:
					openOrderPay(order);
					break;
				case 1:
					checkAndPay(order);
					break;
				}
			}
		});

		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The positive button deletes the order and then dismisses the dialog. The
				// negative button only dismisses it.
				DialogUtil.showViewDialog("余额支付部份将自动退回帐户确定删除该记录吗？", (View) null, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteOrder(order);
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "确定", "取消").show();
			}
		});
	}

	/**
	 * Does nothing when there is no cached local user. Otherwise it refreshes the account from the
	 * server before deciding how to pay.
	 */
	private void checkAndPay(final Uc_accountActOrder_listModel order) {
		final UcCenterActModel userAccountModel = App.getInstance().getLocalUser();
		if (userAccountModel != null) {
			RequestModel requestModel = new RequestModel();
			requestModel.putAct("uc_center");
			requestModel.putUser();
			RequestCallBack<String> callback = new RequestCallBack<String>() {
				// Kept as a field so onFinish can dismiss the same progress dialog that onStart
				// showed.
				Dialog dialog;

				@Override
				public void onStart() {
					dialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseData) {
					UcCenterActModel ucAccountModel = JSON.parseObject(responseData.result, UcCenterActModel.class);
					// Proceeds only when checkActResult returns false, and acts only on
					// response_code 1.
					if (!ActResultUtil.checkActResult(ucAccountModel)) {
						if (ucAccountModel.getResponse_code() == 1) {
							// Copies the password from the cached user onto the fresh model before
							// it replaces the cached user, so the stored password survives the
							// refresh.
							ucAccountModel.setUser_pwd(userAccountModel.getUser_pwd());// 保存当前用户密码
							App.getInstance().setLocalUser(ucAccountModel);
							// Broadcasts the account refresh so that other subscribed screens can
							// update.
							de.greenrobot.event.EventBus.getDefault().post(new EventMessage(null, AppEvent.EVENT_REFRESH_USER_SUCCESS.ordinal()));
							handleUserStatus(ucAccountModel, order);
						}
					}
				}

				@Override
				public void onFinish() {
					if (dialog != null)
						dialog.dismiss();
				}
			};
			ApiServer.getInstance().post(requestModel, callback);
		}
	}

	
	
	
	/**
	 * Requires user_investor_status 1; otherwise it offers real-name verification. view_tg then
	 * chooses the path: 0 shows a toast, 1 opens payment, and 2 offers to bind a third-party
	 * escrow account. Other values do nothing.
	 */
	protected void handleUserStatus(UcCenterActModel ucAccountModel, Uc_accountActOrder_listModel order) {
		
		int user_investor_status_fb = ucAccountModel.getView_tg();
		// Read from the local user, which checkAndPay has just replaced with the freshly fetched
		// model.
		String acct_url = App.getInstance().getLocalUser().getAcct_url();
		
		if(ucAccountModel.getUser_investor_status()==1){
			
			switch (user_investor_status_fb) {
			case 0:// 未开启第三方支付
				ToastUtils.showToast("网站没有开启第三方支付");
				break;
			case 1:
				openOrderPay(order);
				break;
			case 2:// 开启投资但是未绑定第三方支付
				CustomDialog.confirm("亲!该项目需绑定第三方托管，是否马上绑定?","确定", "取消",
						new CustomDialog.OnConfirmListener() {
							@Override
							public void onConfirmListener() {
								Intent it =new Intent(activity,ProjectDetailWebviewActivity.class);
								it.putExtra("extra_url", acct_url);
								it.putExtra("extra_title", "绑定第三方托管账号");
								activity.startActivity(it);
							}
						}, new CustomDialog.OnCancelsListener() {
							@Override
							public void onCancelListener() {
							}
						});
				
				break;
			}
		}else{
			CustomDialog.confirm("亲!该项目需实名认证，是否马上认证?",
					"确定", "取消",new CustomDialog.OnConfirmListener() {
						@Override
						public void onConfirmListener() {
							Intent ii = new Intent(activity, SecurityInformationActivity.class);
							activity.startActivity(ii);
						}
					}, new CustomDialog.OnCancelsListener() {
						@Override
						public void onCancelListener() {
						}
					});
		}
	}
	
	

	private class ClickDelayThread extends Thread {
		@Override
		public void run() {
			try {
				// The flag is restored only after the full sleep; if the sleep throws,
				// clickEnabled stays false.
				Thread.sleep(2000);
				clickEnabled = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both extras carry the order. The host activity is finished right after launching payment,
	 * which closes the list.
	 */
	private void openOrderPay(Uc_accountActOrder_listModel order) {
		Intent it = new Intent(activity, OrderPayActivity.class);
		it.putExtra("act_orderpay_extra_model", order);
		it.putExtra("real_name", order);
		activity.startActivityForResult(it, 1);
		activity.finish();
	}

	/**
	 * Posts the order id. The server's info message is shown for every response that passes
	 * checkAndResult, and only response_code 1 refreshes the list through the host cast.
	 */
	protected void deleteOrder(final Uc_accountActOrder_listModel order) {
		RequestModel requestModel = new RequestModel();
		requestModel.put("act", "uc_account_delorder");
		requestModel.putUser();
		requestModel.put("id", order.getId());
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			Dialog dialog;

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseData) {
				BaseActModel baseActModel = JSON.parseObject(responseData.result, BaseActModel.class);
				if (!ActResultUtil.checkActResult(baseActModel)) {
					ToastUtils.showToast(baseActModel.getInfo());
					switch (baseActModel.getResponse_code()) {
					case 1:
						((UcAccountListActivity) activity).refresh();
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onFinish() {
				if (dialog != null)
					dialog.dismiss();
			}
		};

		ApiServer.getInstance().post(requestModel, callback);
	}

	@Override
	public BaseAdapter getAdapter() {
		// Returns itself, so the swipe menu wraps this adapter directly.
		return this;
	}

}
