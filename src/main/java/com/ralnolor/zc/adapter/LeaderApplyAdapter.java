/*
 * Lists lead-investor qualification applications and lets the viewer approve or reject each one.
 * Each row shows a level icon, mobile, cates, name, introduction, time and an investor badge.
 * Unlike the other two adapters, the status alone decides which views show, and the requests go to
 * uc_account_leader / lead_examine with no type parameter. Confirming a dialog calls
 * approveRequest or rejectRequest. A reply with response code 1 makes the ActRefreshListener
 * passed to the constructor reload the screen, so rows are not edited in place.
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
 * 申请投资商列表
 * 
 */
public class LeaderApplyAdapter extends BaseListAdapter<Apply_list_investor_listModel> {
	/**
	 * Compared with item.getStatus() in getItemView and sent as the decision. A status of 0 is the
	 * one that gets the action buttons.
	 */
	private static final int STATE_REJECTED = 0;
    private static final int STATE_APPROVED = 1;
	private ActRefreshListener refreshListener;

	public LeaderApplyAdapter(List<Apply_list_investor_listModel> list, Activity activity,
                              ActRefreshListener refreshListener) {
		super(list, activity);
		this.refreshListener = refreshListener;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
						 final Apply_list_investor_listModel item) {
		// The layout is inflated only when the list has no recycled row to hand over.
		if (convertView == null)
			convertView = inflater
					.inflate(R.layout.item_uc_account_applylist_four,
							null);
		ImageView iv_user_level_icon = ViewFinder.find(convertView,
				R.id.iv_apply_list_image);
        ImageView iv_is_investor = (ImageView) ViewFinder.find(convertView,
                R.id.iv_apply_list_is_investor);
		ImageView iv_apply_list_status = ViewFinder.find(convertView,
                R.id.iv_apply_list_status);
		TextView tv_apply_list_mobile = ViewFinder.find(convertView,
				R.id.tv_apply_list_mobile);
		TextView tv_apply_list_cates = ViewFinder.find(convertView, R.id.tv_apply_list_cates);
		TextView tv_apply_list_user_name = ViewFinder.find(convertView, R.id.tv_apply_list_user_name);
		TextView tv_apply_list_introduce = ViewFinder.find(convertView, R.id.tv_apply_list_introduce);
		TextView tv_apply_list_format_create_time = ViewFinder.find(convertView, R.id.tv_apply_list_format_create_time);
		TextView tv_apply_list_status_info = ViewFinder.find(convertView, R.id.tv_apply_list_status_info);
		// The status text and both buttons start GONE on each bind, because a recycled row may
		// still show them for its earlier item.
		tv_apply_list_status_info.setVisibility(View.GONE);
		TextView tv_apply_list_status_ok = ViewFinder.find(convertView, R.id.tv_apply_list_status_ok);
		tv_apply_list_status_ok.setVisibility(View.GONE);
		TextView tv_apply_list_status_cancle = ViewFinder.find(convertView, R.id.tv_apply_list_status_cancle);
		tv_apply_list_status_cancle.setVisibility(View.GONE);
		if (item != null) {
			// This icon comes from the item itself, unlike the shared URL used by the other two
			// adapters.
			ViewHelper.loadImage(iv_user_level_icon, item.getUser_level_icon());
			ViewHelper.setText2(tv_apply_list_mobile, item.getMobile());
			ViewHelper.setText2(tv_apply_list_cates, item.getCates());
			ViewHelper.setText2(tv_apply_list_user_name, item.getUser_name());
			ViewHelper.setText2(tv_apply_list_introduce, item.getIntroduce());
			ViewHelper.setText2(tv_apply_list_format_create_time, item.getFormat_create_time());
			ViewHelper.setText2(tv_apply_list_status_info, item.getStatus_info());

            // Both branches set the badge, clearing it when is_investor is not 1, because a
            // recycled row may still hold the previous item's image.
            if (item.getIs_investor() == 1) {
                iv_is_investor.setImageResource(R.drawable.investor_type_icon_1);
            } else {
                iv_is_investor.setImageDrawable(null);
            }
            // Cleared before the switch because only status 1 sets a status image, and a recycled
            // row could otherwise keep an earlier one.
            iv_apply_list_status.setImageDrawable(null);

			// Example: status 0 shows both buttons and no text, status 1 shows the text and the
			// status image, and 2 or any other code shows only the text.
			switch (item.getStatus()) {
                case STATE_REJECTED:
                    tv_apply_list_status_ok.setVisibility(View.VISIBLE);
                    tv_apply_list_status_cancle.setVisibility(View.VISIBLE);
                    tv_apply_list_status_info.setVisibility(View.GONE);
                    break;
                case STATE_APPROVED:
                    tv_apply_list_status_info.setVisibility(View.VISIBLE);
                    iv_apply_list_status.setImageResource(R.drawable.investor_type_icon_2);
                    break;
				// The buttons are already GONE from the reset above, so for these codes the net
				// effect is the status text alone.
				default:
					tv_apply_list_status_ok.setVisibility(View.GONE);
					tv_apply_list_status_cancle.setVisibility(View.GONE);
					tv_apply_list_status_info.setVisibility(View.VISIBLE);
					break;
			}
		}

		// Set on every bind so the buttons of a recycled row act on the item it now shows.
		tv_apply_list_status_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showApproveDialog(item);
			}
		});

		tv_apply_list_status_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRejectDialog(item);
			}
		});

		return convertView;
	}

    /**
     * The first listener runs rejectRequest and then closes the dialog; the second only closes it,
     * so cancelling sends nothing.
     */
    protected void showRejectDialog(final Apply_list_investor_listModel item) {
        Dialog videoDailog = DialogUtil.showViewDialog("是否拒绝该领投资格？", (View) null,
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
     * Posts uc_account_leader / lead_examine with the user, the row id and status 0, and no type,
     * unlike the investor_examine requests.
     */
    protected void rejectRequest(Apply_list_investor_listModel item) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("uc_account_leader", "lead_examine");
        model.putUser();
        model.put("id", item.getId());
        model.put("status", STATE_REJECTED);
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            // Stored on the callback so onFinish dismisses the dialog onStart created; the null
            // check covers the case where none was created.
            private Dialog progressDialog;

            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            };

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                BaseActModel baseActModel = JSON.parseObject(response.result,
                        BaseActModel.class);
                // If checkActResult returns true the reply is dropped here without a toast or
                // refresh.
                if (ActResultUtil.checkActResult(baseActModel))
                    return;
                // Every reply that gets past the check toasts the server's info, and only code 1
                // then refreshes the screen.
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
     * Same confirmation flow as showRejectDialog, but the confirm button leads to approveRequest.
     */
    protected void showApproveDialog(final Apply_list_investor_listModel item) {
        Dialog videoDailog = DialogUtil.showViewDialog("是否通过该领投资格？", (View) null,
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
	 * Identical to rejectRequest apart from status 1: same act pair, no type, and a refresh only
	 * on a code 1 reply.
	 */
	protected void approveRequest(Apply_list_investor_listModel item) {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("uc_account_leader", "lead_examine");
		model.putUser();
		model.put("id", item.getId());
		model.put("status", STATE_APPROVED);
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
