/*
 * Lists the return tiers of a project for editing. Each row shows price, description and repayment
 * day, shows or hides the delivery, user-limit and share blocks by their 0/1 flags, and lays out
 * the tier's images in a strip of equal-width slots. The edit area starts ReturnEditActivity for a
 * result. The delete label asks for confirmation, posts a project_item delete request and, on
 * status 1, casts the host activity to ReturnSettingListActivity and calls refresh, so the host
 * must be of that class.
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
import com.ralnolor.zc.R;
import com.ralnolor.zc.ReturnEditActivity;
import com.ralnolor.zc.ReturnSettingListActivity;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.ImageModel;
import com.ralnolor.zc.model.Project_itemModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class ReturnSettingAdapter extends BaseListAdapter<Project_itemModel>{
	
	public ReturnSettingAdapter(List<Project_itemModel> items,Activity activity) {
		super(items,activity);
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent,final Project_itemModel item) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_returnsetting, null);
		}
		TextView tv_item_price= ViewFinder.find(convertView, R.id.tv_item_price);
		TextView tv_item_description=ViewFinder.find(convertView, R.id.tv_item_description);
		TextView tv_item_delivery_fee=ViewFinder.find(convertView, R.id.tv_item_delivery_fee);
		TextView tv_item_limit_user=ViewFinder.find(convertView, R.id.tv_item_limit_user);
		TextView tv_item_share_fee=ViewFinder.find(convertView, R.id.tv_item_share_fee);
		TextView tv_item_repaid_day=ViewFinder.find(convertView, R.id.tv_item_repaid_day);
		
		LinearLayout ll_item_delivery_fee=ViewFinder.find(convertView, R.id.ll_item_delivery_fee);
		LinearLayout ll_item_limit_user=ViewFinder.find(convertView, R.id.ll_item_limit_user);
		LinearLayout ll_item_share_fee=ViewFinder.find(convertView, R.id.ll_item_share_fee);
		
		LinearLayout ll_item_change=ViewFinder.find(convertView, R.id.ll_item_change);
		LinearLayout ll_images=ViewFinder.find(convertView, R.id.ll_images);
		
		// The image strip is made visible first because a recycled row may have had it hidden by
		// the no-images branch.
		ll_images.setVisibility(View.VISIBLE);
		TextView tv_delete=ViewFinder.find(convertView, R.id.tv_delete);
		
		if (item != null) {
			ViewHelper.setText2(tv_item_price, item.getPrice());
			ViewHelper.setText2(tv_item_description, item.getDescription());
			ViewHelper.setText2(tv_item_repaid_day, item.getRepaid_day());
			// A flag of 1 shows the block with its value and 0 hides it. Each flag is checked on
			// its own, so the three blocks are independent.
			if(item.getIs_delivery()==1){
				ll_item_delivery_fee.setVisibility(View.VISIBLE);
				ViewHelper.setText2(tv_item_delivery_fee, item.getDelivery_fee());
			}else if(item.getIs_delivery()==0){
				ll_item_delivery_fee.setVisibility(View.GONE);
			}
			if(item.getIs_limit_user()==1){
				ll_item_limit_user.setVisibility(View.VISIBLE);
				ViewHelper.setText2(tv_item_limit_user, item.getLimit_user());
			}else if(item.getIs_limit_user()==0){
				ll_item_limit_user.setVisibility(View.GONE);
			}
			if(item.getIs_share()==1){
				ll_item_share_fee.setVisibility(View.VISIBLE);
				ViewHelper.setText2(tv_item_share_fee, item.getShare_fee());
			}else if(item.getIs_share()==0){
				ll_item_share_fee.setVisibility(View.GONE);
			}
			/***************************************************图片集合****************************************************/
			ll_images.removeAllViews();
			// The strip was emptied just above because a recycled row still holds the ImageViews
			// added for another item.
			List<ImageModel> images_list = item.getImages_list();
			if ((images_list != null)&& (images_list.size() > 0)) {
				for (int j = 0; j < images_list.size(); j++) {
					ImageView imageView = new ImageView(activity);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Width 0 with weight 1 makes all slots share the strip equally, and each slot
					// is 60dp tall. Every slot after the first gets a 5dp left gap.
					LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
							0, DensityUtil.dp2px(activity, 60.0F), 1.0F);
					if (j > 0) {
						localLayoutParams.setMargins(DensityUtil.dp2px(activity,5.0F), 0, 0, 0);
					}
					imageView.setLayoutParams(localLayoutParams);
					ll_images.addView(imageView);
					ViewHelper.loadImage(imageView, images_list.get(j).getImage());
				}
				/*****************************************空的图片*****************************************************/
				if ((images_list.size() < 4) && (images_list.size() > 0)) {
					// Placeholders fill the strip up to four slots so a short list keeps
					// quarter-width images. With two images, k runs 3 and 4, adding two invisible
					// slots; INVISIBLE keeps their space where GONE would not. Since k starts at 2
					// or more, every placeholder gets the 5dp gap. With four or more images none
					// are added, and more than four images share the width equally.
					for (int k = images_list.size()+1; k <= 4; k++) {
						ImageView imageView = new ImageView(activity);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
								0, DensityUtil.dp2px(activity, 60.0F), 1.0F);
						if (k > 0) {
							localLayoutParams.setMargins(
									DensityUtil.dp2px(activity,5.0F), 0, 0, 0);
						}
						imageView.setLayoutParams(localLayoutParams);
						ll_images.addView(imageView);
						imageView.setVisibility(View.INVISIBLE);
					}
				}
				
			} else {
				ll_images.setVisibility(View.GONE);
			}
		}
		// Listeners are set on each bind, replacing those of the row's previous item. The edit
		// screen gets the item under extra_model and is started with request code 1, so its result
		// arrives in the host activity.
		ll_item_change.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent=new Intent(activity, ReturnEditActivity.class);
				intent.putExtra("extra_model", item);
				activity.startActivityForResult(intent, 1);
			}
		});
		tv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteConfirm(item);
			}
		});
		return convertView;
	}
	
	/**
	 * 显示删除确认对话框
	 */
	private void showDeleteConfirm(final Project_itemModel item){
		// Only the positive button starts the delete. Both buttons dismiss the dialog, and the
		// positive one does so after deleteItem has been called.
		DialogUtil.showViewDialog("确认删除吗？", null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteItem(item);
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, "确定", "取消").show();
	}
	protected void deleteItem(final Project_itemModel item){
		RequestModel rm=new RequestModel();
		// The request names the project_item/delete action, adds the current user, and identifies
		// the tier by its id and its deal_id.
		rm.putActAndAct_2("project_item", "delete");
		rm.putUser();
		rm.put("id", item.getId());
		rm.put("deal_id", item.getDeal_id());
		RequestCallBack<String> rc=new RequestCallBack<String>() {
			
			private Dialog progressDialog;

			@Override
			public void onStart() {
				// The progress dialog is kept in a field of the callback so onFinish can dismiss
				// it.
				progressDialog = DialogUtil.showProgressDialog("");
			}
			@Override
			public void onSuccess(ResponseInfo<String> t) {
				BaseActModel rd = JSON.parseObject(t.result, BaseActModel.class);
				// The reply is parsed into a BaseActModel. The info toast is shown and the status
				// examined only when checkActResult returns false.
				boolean isError = ActResultUtil.checkActResult(rd);
				if(!isError){
					ToastUtils.showToast(rd.getInfo());
					switch (rd.getStatus()) {
					// Status 1 reloads the list through the host activity rather than removing the
					// row from items locally.
					case 1:
						((ReturnSettingListActivity)activity).refresh();
						break;
					}
				}
			}
			@Override
			public void onFinish() {
				if (progressDialog != null) 
				{
					progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(rm, rc);
	}
}
