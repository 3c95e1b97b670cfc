/*
 * Binds follow-investment applications to list rows and lets the viewer approve or reject each
 * one. getItemView resets a row, fills it from one Apply_list_investor_listModel, and wires its
 * two buttons to showApproveDialog and showRejectDialog. A confirmed dialog calls approveRequest
 * or rejectRequest, which post an investor_examine request with the row's id, a status and type 2.
 * A reply with response code 1 makes the ActRefreshListener from the constructor refresh the
 * screen, so the list is reloaded rather than edited in place. Each row with an item shows the
 * same avatar, the URL given to setImageUrl.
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
 * 申请跟投列表
 * 
 */
public class FollowApplyAdapter extends BaseListAdapter<Apply_list_investor_listModel> {
	/**
	 * Status codes that are both sent to the server as the decision and compared with
	 * item.getStatus(); 0 and 1 are also the two states for which the status text is shown.
	 */
	private static final int STATE_REJECTED = 0;
    private static final int STATE_APPROVED = 1;
    /**
     * Sent as the type of both examine requests from this adapter; InquiryApplyAdapter posts to
     * the same act pair with 0.
     */
    private static final int FOLLOW_TYPE = 2;
	private ActRefreshListener refreshListener;
    /**
     * One URL for the whole adapter, read at each bind, so rows bound before setImageUrl keep the
     * old value until they are bound again.
     */
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public FollowApplyAdapter(List<Apply_list_investor_listModel> list, Activity activity,
                              ActRefreshListener refreshListener) {
		super(list, activity);
		this.refreshListener = refreshListener;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			final Apply_list_investor_listModel item) {
		// A recycled row passed in by the list is reused, so the layout is inflated only for a new
		// row.
		if (convertView == null)
			convertView = inflater
					.inflate(R.layout.item_uc_account_applylist_three,
							null);
		ImageView iv_user_icon = ViewFinder.find(convertView,
				R.id.iv_apply_list_image);
		TextView tv_id = ViewFinder.find(convertView,
				R.id.tv_apply_list_id);
		TextView tv_user_name = ViewFinder.find(convertView,
				R.id.tv_apply_list_user_name);
        TextView tv_format_money = ViewFinder.find(convertView,
                R.id.tv_apply_list_format_money);
        TextView tv_format_create_time = ViewFinder.find(convertView,
                R.id.tv_apply_list_format_create_time);
        TextView tv_investor_money_status_info = ViewFinder.find(convertView,
                R.id.tv_apply_list_investor_money_status_info);
        // The status text and both buttons start GONE on every bind because a recycled row may
        // still show them for its previous item; the checks below turn on only what this item
        // needs.
        tv_investor_money_status_info.setVisibility(View.GONE);
		TextView tv_status_ok = ViewFinder.find(convertView, R.id.tv_apply_list_status_ok);
		tv_status_ok.setVisibility(View.GONE);
		TextView tv_status_cancle = ViewFinder.find(convertView, R.id.tv_apply_list_status_cancle);
		tv_status_cancle.setVisibility(View.GONE);

		if (item != null) {
            // Loads the adapter-wide URL, not a field of item, so each row shows the same image.
            ViewHelper.loadImage(iv_user_icon, getImageUrl());
			ViewHelper.setText2(tv_id, item.getId());
			ViewHelper.setText2(tv_user_name, item.getUser_name());
            ViewHelper.setText2(tv_format_money, item.getFormat_money());
            ViewHelper.setText2(tv_format_create_time, item.getFormat_create_time());
            ViewHelper.setText2(tv_investor_money_status_info, item.getInvestor_money_status_info());
        }

        // Status 0 or 1 shows the status text. Example: status 1 with is_view_button 0 shows the
        // text and no buttons, while any other status leaves the text hidden.
        if (item.getStatus() == STATE_APPROVED || item.getStatus() == STATE_REJECTED) {
            tv_investor_money_status_info.setVisibility(View.VISIBLE);
        }
		// is_view_button 1 wins over the status check: both buttons appear and the text is hidden
		// again, so status 1 with is_view_button 1 shows only the buttons.
		if (item.getIs_view_button() == 1) {
			tv_status_ok.setVisibility(View.VISIBLE);
			tv_status_cancle.setVisibility(View.VISIBLE);
            tv_investor_money_status_info.setVisibility(View.GONE);
		}


		// Listeners are set on every bind so a recycled row acts on the item it now shows, not the
		// one it was first bound to.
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
     * Asks for confirmation before rejecting. The first listener calls rejectRequest and closes
     * the dialog, and the second only closes it, so nothing is posted on cancel.
     */
    protected void showRejectDialog(final Apply_list_investor_listModel item) {
        Dialog videoDailog = DialogUtil.showViewDialog("是否要拒绝该跟投？", (View) null,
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
     * Posts uc_account_investor / investor_examine with the user, the row id, status 0 and type 2.
     * The list is not changed here; it changes only through the refresh on a code 1 reply.
     */
    protected void rejectRequest(Apply_list_investor_listModel item) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("uc_account_investor", "investor_examine");
        model.putUser();
        model.put("id", item.getId());
        model.put("status", STATE_REJECTED);
        model.put("type", FOLLOW_TYPE);
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            // Held in the callback so onFinish dismisses the same dialog that onStart opened; the
            // null check skips dismissing when none was opened.
            private Dialog progressDialog;

            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            };

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                BaseActModel baseActModel = JSON.parseObject(response.result,
                        BaseActModel.class);
                // When checkActResult returns true the reply stops here, with no toast and no
                // refresh.
                if (ActResultUtil.checkActResult(baseActModel))
                    return;
                // The server's info text is shown for each reply that passes the check, whatever
                // its code; only code 1 goes on to refresh.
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
     * Same flow as showRejectDialog, but the confirm button leads to approveRequest.
     */
    protected void showApproveDialog(final Apply_list_investor_listModel item) {
        Dialog videoDailog = DialogUtil.showViewDialog("是否要通过该跟投？", (View) null,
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
	 * Same request and reply handling as rejectRequest, differing only in sending status 1.
	 */
	protected void approveRequest(Apply_list_investor_listModel item) {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("uc_account_investor", "investor_examine");
		model.putUser();
		model.put("id", item.getId());
		model.put("status", STATE_APPROVED);
        model.put("type", FOLLOW_TYPE);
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
