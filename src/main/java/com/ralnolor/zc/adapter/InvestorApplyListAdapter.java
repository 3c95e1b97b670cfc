/*
 * Lists investor applications and lets the viewer approve or reject each one. Each row shows one
 * shared image set through setImage, the application's id, user name, money and creation time,
 * plus either a status text or a pair of approve and reject buttons chosen from the model's
 * is_view_button and status values. A button tap opens a confirm dialog. Confirming posts an
 * investor_examine request through ApiServer with status 1 to approve or 0 to reject, and a
 * progress dialog shows until the request finishes. The response handling can trigger a refresh
 * through the ActRefreshListener given at construction.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.R;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Apply_list_investor_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class InvestorApplyListAdapter extends BaseListAdapter<Apply_list_investor_listModel> {

	/**
	 * Called with no arguments from the response handlers of approve and reject when the response
	 * code is 1.
	 */
	private ActRefreshListener refreshCallback;
	private static final int VIEW_TYPE_DEFAULT = 1;
	private static final int STATUS_REJECTED = 0;
	private static final int STATUS_APPROVED = 1;

	/**
	 * One image URL shared by every row and loaded into each row's image view. It needs to be set
	 * before rows are bound to appear in them.
	 */
	private String image;

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public InvestorApplyListAdapter(List<Apply_list_investor_listModel> list,
			Activity activity, ActRefreshListener cb) {
		super(list, activity);
		this.refreshCallback = cb;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			final Apply_list_investor_listModel model) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_uc_account_applylist_two, null);
		}
		ImageView img = (ImageView) ViewFinder.find(convertView,
				R.id.iv_apply_list_image);
		TextView tv_id = (TextView) ViewFinder.find(convertView,
				R.id.tv_apply_list_id);
		TextView tv_user_name = (TextView) ViewFinder.find(convertView,
				R.id.tv_apply_list_user_name);
		TextView tv_format_money = (TextView) ViewFinder.find(convertView,
				R.id.tv_apply_list_format_money);
		TextView tv_format_create_time = (TextView) ViewFinder.find(
				convertView, R.id.tv_apply_list_format_create_time);
		TextView tv_investor_money_status_info = (TextView) ViewFinder.find(
				convertView, R.id.tv_apply_list_investor_money_status_info);
		// All three status views start hidden on every bind, so a recycled row does not keep the
		// visibility of its previous item. The checks below then show the ones this model needs.
		tv_investor_money_status_info.setVisibility(View.GONE);
		TextView tv_status_ok = (TextView) ViewFinder.find(convertView,
				R.id.tv_apply_list_status_ok);
		tv_status_ok.setVisibility(View.GONE);

		TextView tv_status_cancle = (TextView) ViewFinder.find(convertView,
				R.id.tv_apply_list_status_cancle);
		tv_status_cancle.setVisibility(View.GONE);

		if (model != null) {
			ViewHelper.loadImage(img, getImage());
			ViewHelper.setText2(tv_id, model.getId());
			ViewHelper.setText2(tv_user_name, model.getUser_name());
			ViewHelper.setText2(tv_format_money, model.getFormat_money());
			ViewHelper.setText2(tv_format_create_time,
					model.getFormat_create_time());
			// An is_view_button of 2 shows the general status_info, and any other value shows the
			// investor money status text.
			if (model.getIs_view_button() == 2) {
				ViewHelper.setText2(tv_investor_money_status_info,
						model.getStatus_info());
			} else {
				ViewHelper.setText2(tv_investor_money_status_info,
						model.getInvestor_money_status_info());
			}
		}
		// Status 0 or 1 reveals the status text, and any other status leaves it hidden.
		if (model.getStatus() == 1 || model.getStatus() == 0) {
			tv_investor_money_status_info.setVisibility(View.VISIBLE);
		}

		// An is_view_button of 1 overrides the step above: both buttons show and the status text
		// is hidden again, so status 1 with is_view_button 1 shows only the buttons.
		if (model.getIs_view_button() == 1) {
			tv_status_ok.setVisibility(View.VISIBLE);
			tv_status_cancle.setVisibility(View.VISIBLE);
			tv_investor_money_status_info.setVisibility(View.GONE);
		}

		// The listeners are set on every bind so they act on this row's model.
		tv_status_ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmApprove(model);
			}
		});

		tv_status_cancle
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmReject(model);

					}
				});

		return convertView;
	}

	/**
	 * Confirming runs reject and then dismisses the dialog, while the cancel listener only
	 * dismisses it.
	 */
	protected void confirmReject(final Apply_list_investor_listModel model) {
		DialogUtil.showViewDialog("是否要拒绝该领投？", null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						reject(model);
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "确定", "取消").show();
	}

	protected void reject(Apply_list_investor_listModel model) {
		final RequestModel m = new RequestModel();
		// The request carries act uc_account_investor, act_2 investor_examine, the user fields
		// from putUser, the application id, status 0 and type 1.
		m.putActAndAct_2("uc_account_investor", "investor_examine");
		m.putUser();
		m.put("id", model.getId());
		m.put("status", 0);
		m.put("type", 1);

		// onStart shows a progress dialog and onFinish dismisses it. The dialog lives in the
		// anonymous callback, so each request has its own.
		RequestCallBack callback = new RequestCallBack<String>() {
			private Dialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> st) {
				// The response body is parsed into BaseActModel and checked with ActResultUtil.
				// The info toast and the refresh on response code 1 run only when that check
				// returns false.
				BaseActModel mer = JSON.parseObject(st.result, BaseActModel.class);
				boolean isSucess = ActResultUtil.checkActResult(mer);
				if (!isSucess) {
					ToastUtils.showToast(mer.getInfo());
					switch (mer.getResponse_code()) {
					case 1:
						refreshCallback.refreshAct();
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
		// Sends the request, and the callback above drives the progress dialog and the result
		// handling.
		ApiServer.getInstance().post(m, callback);
	}

	/**
	 * Works the same as confirmReject but asks whether to approve, and confirming calls approve.
	 */
	protected void confirmApprove(final Apply_list_investor_listModel model) {
		DialogUtil.showViewDialog("是否要通过该领投？", null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						approve(model);
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "确定", "取消").show();
	}

	/**
	 * Builds the same request as reject except for status 1, so a change to the request shape has
	 * to be made in both methods.
	 */
	protected void approve(Apply_list_investor_listModel model) {
		final RequestModel m = new RequestModel();
		m.putActAndAct_2("uc_account_investor", "investor_examine");
		m.putUser();
		m.put("id", model.getId());
		m.put("status", 1);
		m.put("type", 1);

		RequestCallBack callback = new RequestCallBack<String>() {
			private Dialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> st) {
				BaseActModel mer = JSON.parseObject(st.result, BaseActModel.class);
				boolean isSucess = ActResultUtil.checkActResult(mer);
				if (!isSucess) {
					ToastUtils.showToast(mer.getInfo());
					switch (mer.getResponse_code()) {
					case 1:
						refreshCallback.refreshAct();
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
		ApiServer.getInstance().post(m, callback);
	}

}
