/*
 * Shows the user's shipping addresses with delete and set-default controls, and keeps the
 * adapter's list in step with the server. A delete tap asks for confirmation and checks login,
 * then posts a del_consignee request behind a progress dialog and drops the row locally on
 * success. A tap on a non-default address checks login and posts consignee/set_default. On success
 * it rewrites every item's default flag so only the chosen id is "1", then redraws. Server
 * refusals are shown as toasts.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.ConsigneeModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;

import java.util.List;

// 收货地址列表适配器
public class ConsigneeListAdapter extends BaseListAdapter<ConsigneeModel> {




	public ConsigneeListAdapter(List<ConsigneeModel> items, Activity activity) {
		super(items, activity);
	}

	/**
	 * Removes by index and redraws; the position must still be valid in items, or List.remove
	 * throws.
	 */
	public void removeItem(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent,
			final ConsigneeModel model) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_consignee_list, parent, false);
		}
		
		// The check icon and its caption together show the default state; the binding below sets
		// both from the model.
		final ImageView checkBox = ViewFinder.find(convertView, R.id.consignee_list_cb);//点击设为默认
		final TextView checkBoxText = ViewFinder.find(convertView, R.id.consignee_list_cb_tv);//点击设为默认

		TextView delTv = ViewFinder.find(convertView, R.id.consignee_list_delete_tv);
		// Listeners are set on every bind so the captured model and position match the item now
		// shown in this recycled row.
		delTv.setOnClickListener(new View.OnClickListener() {
			// 点击删除弹出提示
			@Override
			public void onClick(View arg0) {
				// Confirming runs the delete; cancelling does nothing and leaves the list
				// untouched.
				CustomDialog
				.deleteTopic(
						"确定删除该地址",
						new CustomDialog.OnConfirmListener(){
							@Override
							public void onConfirmListener() {
								// 执行请求删除
								deleteConsignee(model, position);
							}
						}, new CustomDialog.OnCancelsListener(){
							@Override
							public void onCancelListener() {
								// 点击取消不做操作

							}
						});
			}
		});
		checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 设置默认
				if (!model.getIs_default().equals("1")) {
					// Taps on the current default do nothing, so no request is sent to set it
					// again.
					checkLoginAndSetDefault(model, checkBox, checkBoxText);
				}
			}
			
		});

		if (model != null) {
			TextView nameTv = ViewFinder.find(convertView, R.id.consignee_list_name_tv);
			nameTv.setText(model.getConsignee());
			
			TextView mobileTv = ViewFinder.find(convertView, R.id.consignee_list_mobile_tv);
			mobileTv.setText(model.getMobile());
			
			TextView areaTv = ViewFinder.find(convertView, R.id.consignee_list_area_tv);
			areaTv.setText(model.getAddress());

			// Is_default must be non-null here; "1" shows the ticked icon and "默认地址", while any
			// other value shows the empty circle and "设为默认".
			if (model.getIs_default().equals("1")) {
				checkBox.setImageResource(R.drawable.dizhimoren_dagou);
				checkBoxText.setText("默认地址");
			}else {
				checkBox.setImageResource(R.drawable.oval7);
				checkBoxText.setText("设为默认");
			}
		}
		return convertView;
	}

	/**
	 * 检查登录,设置默认
	 * @param model 实体
	 * @param imageView 点击的图标
	 * @param textView 默认地址文字
	 */
	protected void checkLoginAndSetDefault(final ConsigneeModel model,
			final ImageView imageView, final TextView textView) {
		//检查是否已登录
		if(!App.getInstance().isLogin()){
			// Only opens the login screen; the default is not set afterwards, so the user taps
			// again once logged in.
			activity.startActivity( new Intent(activity, LoginActivity.class));//跳转登录界面
		}else {
			setDefaultAddress(model, imageView, textView);//设为默认地址
		}

	}
	private void setDefaultAddress(final ConsigneeModel model,final ImageView img,final TextView tv) {
		// 设为默认地址


		RequestModel models = new RequestModel();
		// The request identifies the user through putUser and names the address by id.
		models.putActAndAct_2("consignee", "set_default");
		models.putUser();
		models.put("id", model.getId());

		ApiServer.getInstance().post(models, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                super.onSuccess(response);
                // A null response body is ignored without feedback.
                if(response.result != null){
                    BaseActModel mbcm = JSON.parseObject(response.result,BaseActModel.class);
                    if(mbcm.getResponse_code() == 1){

                        // Every adapter item is updated, not just the tapped one, so the previous
                        // default loses its tick. Example: with ids 3, 5 and 7 and a tap on 5,
                        // item 5 becomes "1" and items 3 and 7 become "0".
                        for (int i = 0; i < getCount(); i++) {
                            ConsigneeModel consigneeModel = getItem(i);
                            //点击的对象，设为默认
                            if (consigneeModel.getId().equals(model.getId())){
                                consigneeModel.setIs_default("1");
                            }else {
                                //其他的都置为0
                                consigneeModel.setIs_default("0");
                            }
                        }
                        // Redrawing reapplies each icon and caption from the new flags through
                        // getItemView.
                        notifyDataSetChanged();
                    }else{
                        ToastUtils.showToast(mbcm.getResponse_info());
                    }
                }
            }
        });
	}

	// 根据id删除
	private void deleteConsignee(final ConsigneeModel model,final int position){
		if (!App.getInstance().isLogin()){//跳转登录界面
			activity.startActivity( new Intent(activity, LoginActivity.class));
		}else {//收货地址删除
			RequestModel model1 = new RequestModel();
			// This request sends the stored mobile under the "email" key plus the stored password,
			// whereas set_default uses putUser.
			model1.put( "act" , "del_consignee");
			model1.put( "email" , App.getInstance().getLocalUser().getMobile());
			model1.put( "pwd" , App.getInstance().getLocalUser().getUser_pwd());
			model1.put( "id", model.getId());
			RequestCallBack<String> callBack = new RequestCallBack<String>() {

				// Progress dialog owned by this one request: created in onStart and dismissed in
				// onFinish.
				private Dialog dialog = null;
				@Override
				public ResponseInfo<String> onSuccessBackground(
						ResponseInfo<String> response) {
					// Background hook that passes the response through processResponse unchanged,
					// so all parsing happens in onSuccess.
					return processResponse(response);
				}

				@Override
				public void onStart() {
					dialog = DialogUtil.showProgressDialog("");
				}

				public ResponseInfo<String> processResponse(
						ResponseInfo<String> response) {
					return response;
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					BaseActModel mbcm = JSON.parseObject(response.result,
							BaseActModel.class);
					if (mbcm.getResponse_code() == 1) {
						// Removes by the position captured when the row was bound, not by id, then
						// shows the server's info text.
						removeItem(position);
						ToastUtils.showToast(mbcm.getInfo());
					} else {
						ToastUtils.showToast(mbcm.getResponse_info());
					}
				}

				@Override
				public void onFinish() {
					// Guards against the dialog never having been created.
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			};
			ApiServer.getInstance().post(model1, callBack);
		}
	}
}
