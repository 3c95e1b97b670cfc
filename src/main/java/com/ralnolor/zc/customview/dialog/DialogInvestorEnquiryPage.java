/*
 * Shows an enquiry prompt for one deal, lets the user answer yes or no with a radio group, and
 * posts that answer with the logged-in user's mobile and password under the server action
 * investor_enquiry_page. The constructor shows the dialog at once, so onCreate inflates the layout
 * and wires the views before the user can act. When the reply has response code 1, the returned
 * status picks the next step: another dialog for the same deal id, an alert, or a confirm that
 * sends a second request to delete the enquiry count. Each request's onFinish closes both its
 * progress dialog and this dialog.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.LeadInvestorApplicationActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class DialogInvestorEnquiryPage extends Dialog implements View.OnClickListener {
	/**
	 * Alias of this dialog, so the anonymous request callbacks can dismiss it.
	 */
	private Dialog mDialog;
	private Activity mActivity;
	/**
	 * Deal id, sent as deal_id in both requests and handed to the follow-up dialogs.
	 */
	private String mId;
	private RadioGroup mRgRg;
	private RadioButton mRbYes;
	private RadioButton mRbNo;
	private TextView mTvConfirm;
	private TextView mTvCancel;
	/**
	 * Enquiry allowance text, shown in the count view and spliced twice into the hint; it is used
	 * as given, with no parsing.
	 */
	private String mCount; 
	private TextView mTvCount;
	private TextView mTvCountHint;

	public DialogInvestorEnquiryPage(Activity activity,String dealId,String count) {
		super(activity, R.style.MyDialog);
		this.mActivity = activity;
		this.mId=dealId;
		this.mCount=count;
		this.mDialog = DialogInvestorEnquiryPage.this;
		// Showing from the constructor runs onCreate now, so callers only construct the dialog.
		// The fields above must be set first, because init reads mActivity and mCount.
		this.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_continue_investor_application);
		init();
	}
	
	private void init() {
		// setupView runs last because it writes into mTvCount, which findViewById must have looked
		// up first.
		this.setDialogAttribute();
		this.findViewById();
		this.setupView();
	}
	
	private void setupView() {
		mTvCount.setText(mCount);
	}

	private void setDialogAttribute() {
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.mystyle);
		WindowManager.LayoutParams lp = window.getAttributes();  
        int screenWidth = DensityUtil.getScreenWidth(mActivity);
        // Width is 80% of the screen width, truncated: a 1080 px wide screen gives 864 px.
        lp.width = (int) (0.80 * screenWidth);// 设置宽度  
        lp.dimAmount = 0.4f;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
	}

	private void findViewById() {
		mRgRg = (RadioGroup) findViewById(R.id.dialog_continue_investor_application_rg_rg);
		mRbYes = (RadioButton) findViewById(R.id.dialog_continue_investor_application_rb_yes);
		mRbNo = (RadioButton) findViewById(R.id.dialog_continue_investor_application_rb_no);
		// Giving the No button id 0 makes getCheckedRadioButtonId return 0 when it is checked,
		// which is the refusal value sent as enquiry. After this the button can no longer be found
		// by its layout id.
		mRbNo.setId(0);
		mTvConfirm = (TextView) findViewById(R.id.dialog_continue_investor_application_tv_confirm);
		mTvCancel = (TextView) findViewById(R.id.dialog_continue_investor_application_tv_cancel);
		mTvConfirm.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		mTvCount = (TextView) findViewById(R.id.dialog_continue_investor_application_tv_count);
		mTvCountHint = (TextView) findViewById(R.id.tv_count_hint);
		mTvCountHint.setText("温馨提示:每个项目有" + mCount + "次的询价机会，创业者拒绝"+mCount+"次之后，您将不能在询价，只能以最终估值认筹该项目，请谨慎填写你能接受的项目估值!");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_continue_investor_application_tv_confirm:
			clickConfirm();
			break;
		case R.id.dialog_continue_investor_application_tv_cancel:
			this.dismiss();
			break;
		}
	}

	private void clickConfirm() {
		requestInvestorEnquiryPage();
	}
	
	/**
	 * 询价
	 */
	private void requestInvestorEnquiryPage(){
		// With no logged-in user nothing is sent and the dialog stays open.
		if (App.getInstance().getLocalUser() == null) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("act", "investor_enquiry_page");
		params.put("email", App.getInstance().getLocalUser().getMobile());
		params.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
		params.put("deal_id", mId); // 领投项目id
		// Sends 0 for No, the Yes button's layout id for Yes, and -1, RadioGroup's value for no
		// selection, if neither is checked.
		params.put("enquiry", mRgRg.getCheckedRadioButtonId()); // 询价结果，拒绝时为0
		RequestModel model = new RequestModel(params);
		RequestCallBack<String> doWork = new RequestCallBack<String>() {
			private Dialog progressDialog = null;

			@Override
			public void onStart() {
				// The handle is kept in the callback so onFinish can close the same progress
				// dialog.
				progressDialog = DialogUtil.showProgressDialog(""); // 对话框
			}

			@Override
			public void onCancelled() {

			}

			@Override
			public ResponseInfo<String> onSuccessBackground(ResponseInfo<String> arg0) {
				return arg0;
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LeadInvestorApplicationActModel actModel = JSON.parseObject(response.result, LeadInvestorApplicationActModel.class);
				// The body is acted on only when ActResultUtil.checkActResult returns false, and
				// only response code 1 leads to result; other codes are dropped without feedback.
				if (!ActResultUtil.checkActResult(actModel)) {
					switch (actModel.getResponse_code()) {
					case 1:
						result(actModel);
						break;

					default:
						break;
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToast("网络异常，询价未提交");
			}

			@Override
			public void onFinish() {
				progressDialog.dismiss();
				// Closing this dialog here means that once onFinish runs, the enquiry page is gone
				// whatever status came back.
				mDialog.dismiss();
			}

		};
		ApiServer server = ApiServer.getInstance();
		server.post(model, doWork);
	}

	// 根据返回状态打开后续对话框或给出提示
	private void result(LeadInvestorApplicationActModel actModel) {
		// Status 1 opens the full enquiry form and 2 or 4 open the amount form. Statuses 3, 5 and
		// 8 show the server's info text, and 7 asks for confirmation before deleting the enquiry
		// count. Any other status shows nothing, and this dialog is dismissed in every case.
		if(actModel.getStatus() == 1){
			new DialogInvestorEnquirySave(mActivity, mId);
		}else if(actModel.getStatus() == 2){
			new  DialogInvestorEnquirymoneySave(mActivity, mId);
		}else if(actModel.getStatus() == 3){
			CustomDialog.alert(actModel.getInfo(), "确定", null);
		}else if(actModel.getStatus() == 4){
			new DialogInvestorEnquirymoneySave(mActivity, mId);
		}else if(actModel.getStatus() == 5){
			CustomDialog.alert(actModel.getInfo(), "确定", null);
		}else if(actModel.getStatus() == 7){//确认后删除询价计数
			// Only the confirm button sends the delete request; the cancel side gets a null
			// listener.
			CustomDialog.confirm(actModel.getInfo(), "确定", "取消",new CustomDialog.OnConfirmListener() {
				@Override
				public void onConfirmListener() {
					requestDeleteLeaderInvestor();
				}
			}, null);
		}else if(actModel.getStatus() == 8){
			CustomDialog.alert(actModel.getInfo(), "确定", null);
		}
		mDialog.dismiss();
	}
	
	/**
	 * 删除询价计数
	 */
	private void requestDeleteLeaderInvestor(){
		// This request can run after result has already dismissed this dialog. It needs only mId
		// and the App's current user, and it sends the same credentials and deal id as the
		// enquiry.
		if (App.getInstance().getLocalUser() == null) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("act", "delete_leader_investor");
		params.put("email", App.getInstance().getLocalUser().getMobile());
		params.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
		params.put("deal_id", mId); // 领投项目id
		RequestModel model = new RequestModel(params);
		RequestCallBack<String> doWork = new RequestCallBack<String>() {
			private Dialog progressDialog = null;

			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog(""); // 对话框
			}

			@Override
			public void onCancelled() {

			}

			@Override
			public ResponseInfo<String> onSuccessBackground(ResponseInfo<String> arg0) {
				return arg0;
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				BaseActModel actModel = JSON.parseObject(response.result, BaseActModel.class);
				if (!ActResultUtil.checkActResult(actModel)) {
					// Any reply that passes the check just toasts the server's info; no response
					// code gets its own handling.
					ToastUtils.showToast(actModel.getInfo());
					switch (actModel.getResponse_code()) {
					default:
						break;
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onFinish() {
				progressDialog.dismiss();
				mDialog.dismiss();
			}

		};
		ApiServer server = ApiServer.getInstance();
		server.post(model, doWork);
	}

}
