/*
 * Renders the user's own projects as list rows and handles the actions offered on them. Each row
 * shows an image, name, status text and type label, and opens a product or equity detail screen
 * when its top area is tapped. Projects with is_success 1 expose support-record and loan-record
 * links; others expose edit and delete when is_edit is 1. Delete goes through confirmDelete, which
 * on confirmation calls deleteProject to post a project/delete request. A reply status of 1
 * triggers the ActRefreshListener given at construction, so the host can reload.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.DealDetailActivity;
import com.ralnolor.zc.EquityDetailActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.Uc_account_editActivity;
import com.ralnolor.zc.Uc_account_loanActivity;
import com.ralnolor.zc.Uc_account_supportActivity;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class ProjectOneAdapter extends BaseListAdapter<Deal_listModel>{
	/**
	 * Supplied by the host. When it is null, a successful delete only shows the toast and nothing
	 * asks for a reload.
	 */
	private ActRefreshListener refreshListener;

	public ProjectOneAdapter(List<Deal_listModel> items, Activity activity,ActRefreshListener refreshListener) {
		super(items, activity);
		this.refreshListener = refreshListener;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent,final Deal_listModel model) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_uc_account_project_one, null);
		}
		ImageView item_uc_account_project_iv_avatar = ViewFinder.find(convertView, R.id.item_uc_account_project_iv_avatar);
		TextView  item_uc_account_project_tv_title = ViewFinder.find(convertView, R.id.item_uc_account_project_tv_title);
		TextView  item_uc_account_project_tv_type = ViewFinder.find(convertView, R.id.item_uc_account_project_tv_type);
		TextView  item_uc_account_project_tv_state = ViewFinder.find(convertView, R.id.item_uc_account_project_tv_state);
		TextView  tv_deal_status = ViewFinder.find(convertView, R.id.tv_deal_status);
		LinearLayout  ll_uc_account_top = ViewFinder.find(convertView, R.id.ll_uc_account_top);
		
		LinearLayout  ll_is_edit = ViewFinder.find(convertView, R.id.ll_is_edit);
		// Both action bars are hidden first because rows are recycled. The is_success and is_edit
		// checks further down decide which one, if any, reappears.
		ll_is_edit.setVisibility(View.GONE);
		TextView  tv_edit = ViewFinder.find(convertView, R.id.tv_edit);
		TextView  tv_delete = ViewFinder.find(convertView, R.id.tv_delete);
		
		LinearLayout  ll_is_success = ViewFinder.find(convertView, R.id.ll_is_success);
		ll_is_success.setVisibility(View.GONE);
		TextView tv_support_record = ViewFinder.find(convertView, R.id.tv_support_record);
		TextView tv_loan_record = ViewFinder.find(convertView, R.id.tv_loan_record);
		
		if (model != null) {
			ViewHelper.loadImage(item_uc_account_project_iv_avatar,model.getImage());
			ViewHelper.setText2(item_uc_account_project_tv_title, model.getName());
			ViewHelper.setText2(item_uc_account_project_tv_type, model.getPerson());
			ViewHelper.setText2(tv_deal_status, model.getDeal_status_expression());
			
			// The type label written just above from getPerson is replaced here. Type 0 reads as
			// product investment, and any other type shows the text from AppConfig.getGqName.
			if (model.getType()==0) {
				ViewHelper.setText2(item_uc_account_project_tv_type,"产品投资");
			}else{
				ViewHelper.setText2(item_uc_account_project_tv_type,AppConfig.getInstance().getGqName());
			}
			// The short tag is shown only when the system invest status from AppConfig is not 1.
			// Type 1 gets '股' and every other type gets '普'.
			if (AppConfig.getInstance().getSysInvestStatus()!=1) {
				item_uc_account_project_tv_state.setText(model.getType()==1?"股":"普");
				item_uc_account_project_tv_state.setVisibility(View.VISIBLE);
			}
		}
		
		// Type 0 opens DealDetailActivity and type 1 opens EquityDetailActivity, both with the
		// project id as extra_id.
		ll_uc_account_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if (model.getType()==0) {
					intent.setClass(activity, DealDetailActivity.class);
					intent.putExtra("extra_id", model.getId());
				}else if (model.getType()==1){
					intent.setClass(activity, EquityDetailActivity.class);
					intent.putExtra("extra_id", model.getId());
				}
				activity.startActivity(intent);
			}
		});
		
		//众筹成功时显示支持记录和还款记录，否则is_edit等于1时显示编辑和删除
		if (model.getIs_success()==1) {
			ll_is_success.setVisibility(View.VISIBLE);
		}else{
			ll_is_success.setVisibility(View.GONE);
			// For example, is_success 0 with is_edit 1 shows edit and delete, while is_success 0
			// with is_edit 0 leaves the row with neither bar.
			if (model.getIs_edit()==1) {
				ll_is_edit.setVisibility(View.VISIBLE);
			}else{
				ll_is_edit.setVisibility(View.GONE);
			}
		}
		
		tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//编辑
				Intent intent = new Intent(activity, Uc_account_editActivity.class);
				intent.putExtra("extra_id", model.getId());
				activity.startActivity(intent);
			}
		});
		
		//删除
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion is not sent directly; it first goes through a confirmation dialog.
				confirmDelete(model);
			}
		});
		
		//支持记录
		tv_support_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, Uc_account_supportActivity.class).putExtra("extra_id", model.getId()));
			}
		});
		//还款记录
		tv_loan_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, Uc_account_loanActivity.class).putExtra("extra_id", model.getId()));
			}
		});
		return convertView;
	}
	
	
	/**
	 * Shows a confirm/cancel dialog with no custom content view. Only the confirm button leads to
	 * deleteProject, and both buttons dismiss the dialog.
	 */
	private void confirmDelete(final Deal_listModel detail) {
		View view = null;
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The request is started before the dialog is dismissed. Its own progress dialog
				// is handled separately by the callback in deleteProject.
				deleteProject(detail);
				dialog.dismiss();
			}
		};

		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		
		DialogUtil.showViewDialog("确认删除吗？", view, okListener, cancelListener, "确定", "取消").show();
	}
	
	/**
	 * Posts a delete for one project through ApiServer, with act 'project', act_2 'delete', the
	 * fields added by putUser, and deal_id set to the project id.
	 */
	protected void deleteProject(Deal_listModel detail) {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("project", "delete");
		model.putUser();
		model.put("deal_id", detail.getId());
		RequestCallBack<String> responseCallback = new RequestCallBack<String>() {
			
			// Kept on the callback instance so that the dialog created in onStart can be dismissed
			// in onFinish.
			private Dialog progressDialog;
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseActModel actModel =  JSON.parseObject(responseInfo.result,BaseActModel.class);
				// When ActResultUtil.checkActResult returns true, the reply is not processed
				// further: no toast is shown and no refresh happens.
				if (ActResultUtil.checkActResult(actModel)) {
					return;
				}
				ToastUtils.showToast(actModel.getInfo());
				switch (actModel.getStatus()) {
				// Only status 1 refreshes the host. Case 1 falls through into default, which just
				// breaks, so any other status ends after the toast.
				case 1:
					if (refreshListener!=null) {
						refreshListener.refreshAct();
					}
				default:
					break;
				}
			}
			
			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}
			
			@Override
			public void onFinish() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, responseCallback);
	}
	
	
}
