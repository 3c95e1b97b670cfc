/*
 * Lists inquiry applications and lets the viewer approve or reject each one. Each row shows the
 * applicant, the stock value, amount, time, investment_reason and funding_to_help text.
 * getItemView wires the two buttons to confirmation dialogs, and confirming calls approveRequest
 * or rejectRequest. Those post an investor_examine request with the row id, a status and type 0. A
 * reply with code 1 makes the ActRefreshListener reload the screen. The approve prompt quotes the
 * item's stock value, since approval changes the project's financing amount to it. Each row with
 * an item shows the same avatar, set through setImageUrl.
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

/**
 * 询价申请列表
 */
public class InquiryApplyAdapter extends BaseListAdapter<Apply_list_investor_listModel> {
	/**
	 * Status codes both sent as the decision and compared with item.getStatus() to choose whether
	 * the status text shows.
	 */
	private static final int STATE_REJECTED = 0;
    private static final int STATE_APPROVED = 1;
    /**
     * Type sent with both examine requests here; FollowApplyAdapter posts to the same act pair
     * with 2.
     */
    private static final int DEFAULT_TYPE = 0;
	private ActRefreshListener refreshListener;
    /**
     * Shared by all rows and read at each bind, so a change shows only on rows bound after
     * setImageUrl.
     */
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public InquiryApplyAdapter(List<Apply_list_investor_listModel> list, Activity activity,
                               ActRefreshListener refreshListener) {
		super(list, activity);
		this.refreshListener = refreshListener;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
						 final Apply_list_investor_listModel item) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_uc_account_applylist_one, null);
		ImageView iv_user_icon = ViewFinder.find(convertView, R.id.iv_apply_list_image);
		TextView tv_id = ViewFinder.find(convertView, R.id.tv_apply_list_id);
		TextView tv_user_name = ViewFinder.find(convertView, R.id.tv_apply_list_user_name);
		TextView tv_stock_value = ViewFinder.find(convertView, R.id.tv_apply_list_stock_value);
		TextView tv_format_money = ViewFinder.find(convertView, R.id.tv_apply_list_format_money);
		TextView tv_format_create_time = ViewFinder.find(convertView, R.id.tv_apply_list_format_create_time);
        TextView tv_investment_reason = ViewFinder.find(convertView, R.id.tv_investment_reason);
        TextView tv_funding_to_help = ViewFinder.find(convertView, R.id.tv_funding_to_help);
		TextView tv_investor_money_status_info = ViewFinder.find(convertView, R.id.tv_apply_list_investor_money_status_info);
        // The status text and both buttons are reset to GONE on every bind, because a recycled row
        // could still show them from the item it held before.
        tv_investor_money_status_info.setVisibility(View.GONE);
		TextView tv_status_ok = ViewFinder.find(convertView, R.id.tv_apply_list_status_ok);
		tv_status_ok.setVisibility(View.GONE);
		TextView tv_status_cancle = ViewFinder.find(convertView, R.id.tv_apply_list_status_cancle);
		tv_status_cancle.setVisibility(View.GONE);

		if (item != null) {
            // The adapter-wide URL is loaded, not a field of item, so each row gets the same
            // image.
            ViewHelper.loadImage(iv_user_icon, getImageUrl());
			ViewHelper.setText2(tv_id, item.getId());
			ViewHelper.setText2(tv_user_name, item.getUser_name());
			// Prefixes the yuan sign to the raw value; for example, a stock_value of 5000 shows as
			// ￥5000.
			ViewHelper.setText2(tv_stock_value, "￥" + item.getStock_value());
			ViewHelper.setText2(tv_format_money, item.getFormat_money());
			ViewHelper.setText2(tv_format_create_time, item.getFormat_create_time());
            ViewHelper.setText2(tv_investment_reason, item.getInvestment_reason());
            ViewHelper.setText2(tv_funding_to_help, item.getFunding_to_help());
			ViewHelper.setText2(tv_investor_money_status_info, item.getInvestor_money_status_info());
        }

        // Status 0 or 1 reveals the status text. Example: status 0 with is_view_button 0 shows the
        // text and no buttons; any other status leaves it hidden.
        if (item.getStatus() == STATE_APPROVED || item.getStatus() == STATE_REJECTED) {
            tv_investor_money_status_info.setVisibility(View.VISIBLE);
        }
		// This check runs after the status one and overrides it. Both buttons appear and the text
		// is hidden again, so status 1 with is_view_button 1 shows only the buttons.
		if (item.getIs_view_button() == 1) {
			tv_status_ok.setVisibility(View.VISIBLE);
			tv_status_cancle.setVisibility(View.VISIBLE);
            tv_investor_money_status_info.setVisibility(View.GONE);
		}


		// Rebound on every call so a recycled row's buttons act on the item it currently displays.
		tv_status_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showApproveDialog(item);
			}
		});

		tv_status_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRejectDialog(item);
			}
		});

		return convertView;
	}

    /**
     * Only the first listener sends rejectRequest before closing; the second just closes, so
     * cancelling posts nothing.
     */
    protected void showRejectDialog(final Apply_list_investor_listModel item) {
        Dialog videoDailog = DialogUtil.showViewDialog("是否要拒绝该询价？", (View) null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rejectRequest(item);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确定", "取消");
        videoDailog.show();
    }

    /**
     * Posts uc_account_investor / investor_examine with the user, the row id, status 0 and type 0.
     * Nothing in the adapter's list is changed here; the screen updates only through refreshAct on
     * a code 1 reply.
     */
    protected void rejectRequest(Apply_list_investor_listModel item) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("uc_account_investor", "investor_examine");
        model.putUser();
        model.put("id", item.getId());
        model.put("status", STATE_REJECTED);
        model.put("type", DEFAULT_TYPE);
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            // Kept on the callback instance so onFinish closes exactly the dialog onStart opened,
            // and skips it when none exists.
            private Dialog progressDialog;

            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            };

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                BaseActModel baseActModel = JSON.parseObject(response.result,
                        BaseActModel.class);
                // A true result from checkActResult ends handling here, with neither toast nor
                // refresh.
                if (ActResultUtil.checkActResult(baseActModel))
                    return;
                // Any reply that passes the check shows the server's info text, whatever its code;
                // only code 1 then triggers the refresh.
                ToastUtils.showToast(baseActModel.getInfo());
                switch (baseActModel.getResponse_code()) {
                    case 1:
                        refreshListener.refreshAct();
                        break;
                    default:
                        break;
                }
            }

            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        };
        ApiServer.getInstance().post(model, callback);
    }

    /**
     * The prompt ends with item.getStock_value() so the user sees the financing amount the project
     * will take after approval. For example, a value of 5000 makes the message end in 5000.
     */
    protected void showApproveDialog(final Apply_list_investor_listModel item) {
        Dialog videoDailog = DialogUtil.showViewDialog((CharSequence) ("是否要通过该询价？通过后您的项目融资金额将会变成" + item.getStock_value()), (View) null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        approveRequest(item);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确定", "取消");
        videoDailog.show();
    }

	/**
	 * Mirrors rejectRequest with status 1, including the progress dialog and the refresh on code
	 * 1.
	 */
	protected void approveRequest(Apply_list_investor_listModel item) {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("uc_account_investor", "investor_examine");
		model.putUser();
		model.put("id", item.getId());
		model.put("status", STATE_APPROVED);
		model.put("type", DEFAULT_TYPE);
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			private Dialog progressDialog;

			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			};

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				BaseActModel baseActModel = JSON.parseObject(response.result,
						BaseActModel.class);
				if (ActResultUtil.checkActResult(baseActModel))
					return;
				ToastUtils.showToast(baseActModel.getInfo());
				switch (baseActModel.getResponse_code()) {
				case 1:
                    refreshListener.refreshAct();
					break;
				default:
					break;
				}
			}

			public void onFinish() {
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		};
		ApiServer.getInstance().post(model, callback);
	}
}
