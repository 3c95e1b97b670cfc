/*
 * Collects a full enquiry submission for one deal: project valuation, investment amount,
 * investment reason, the reason text for when funding falls short, and a limited-partner switch.
 * Confirm runs checkParameters, which stops at the first empty field. Only when every field is
 * filled does it post everything, with the logged-in user's mobile and password, under
 * investor_enquiry_save. A parsed server reply closes the dialog after any info toast, while a
 * network failure only toasts the message and leaves the form open for another try.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SlipButton;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class DialogInvestorEnquirySave extends Dialog implements View.OnClickListener {
	/**
	 * Alias of this dialog, so the request callback can dismiss it from inside the anonymous
	 * class.
	 */
	private Dialog mDialog;
	private Activity mActivity;
	private String mId;
	private ClearEditText mProjectAppraisement;// 领投终估值
	
	private ClearEditText mInvestMoney;// 领投金额
	private EditText mInvestReason;// 投资理由
	private EditText mHelpreason;//融资额达不到该理由
	private TextView tvConfirm;
	private TextView tvCancel;
	private SlipButton sbSlipbtn;
	/**
	 * Partner flag sent as is_partner, where 1 means yes and 2 means no. It starts at 1 and
	 * changes only through the switch listener.
	 */
	private int is_partner = 1;

	public DialogInvestorEnquirySave(Activity activity,String dealId) {
		super(activity, R.style.MyDialog);
		this.mActivity = activity;
		this.mId = dealId;
		this.mDialog = DialogInvestorEnquirySave.this;
		// Showing here triggers onCreate, so mActivity and mId must already be assigned.
		this.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_project_enquiry);
		init();
	}

	private void init() {
		this.setDialogAttribute();
		this.findViewById();
		this.setupView();
	}

	private void setupView() {
	}

	private void setDialogAttribute() {
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.mystyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenWidth = DensityUtil.getScreenWidth(mActivity);
		// Width is 80% of the screen width, truncated: a 720 px screen gives 576 px.
		lp.width = (int) (0.80 * screenWidth);// 设置宽度 
		lp.dimAmount = 0.4f;
		window.setAttributes(lp);
		this.setCanceledOnTouchOutside(true);
	}

	private void findViewById() {
		mProjectAppraisement = (ClearEditText) findViewById(R.id.dialog_project_enquiry_et_project_appraisement);
		
		mInvestMoney = (ClearEditText) findViewById(R.id.dialog_project_enquiry_et_invest_money);
		mInvestReason = (EditText) findViewById(R.id.dialog_project_enquiry_et_invest_reason);
		mHelpreason = (EditText) findViewById(R.id.dialog_project_enquiry_et_helpreason);
		tvConfirm=(TextView) findViewById(R.id.dialog_project_enquiry_tv_confirm);
		tvCancel=(TextView) findViewById(R.id.dialog_project_enquiry_tv_cancel);
		sbSlipbtn=(SlipButton) findViewById(R.id.dialog_project_enquiry_sb_slipbtn);
		
		// Maps the switch state onto the flag: checked gives 1 and unchecked gives 2.
		sbSlipbtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if(CheckState){
					is_partner=1;
				}else{
					is_partner=2;
				}
			}
		});
		
		tvConfirm.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	// 校验参数
	private boolean checkParameters() {
		// Only the first empty field, in the order valuation, amount, reason, help reason, is
		// flagged. If the valuation is filled but the amount is empty, the amount's hint turns red
		// and shakes, the reasons are not inspected, and false is returned. Whitespace-only text
		// passes, since TextUtils.isEmpty checks only length.
		boolean specification = false;
		if (TextUtils.isEmpty(mProjectAppraisement.getText().toString())) {// 项目估值
			mProjectAppraisement.setHintTextColor(Color.RED);
			mProjectAppraisement.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake_x)); // 提示用户
		} else if (TextUtils.isEmpty(mInvestMoney.getText().toString())) {// 领投金额
			mInvestMoney.setHintTextColor(Color.RED);
			mInvestMoney.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake_x)); // 提示用户
		} else if (TextUtils.isEmpty(mInvestReason.getText().toString())) {// 投资理由
			mInvestReason.setHintTextColor(Color.RED);
			mInvestReason.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake_x)); // 提示用户
		} else if (TextUtils.isEmpty(mHelpreason.getText().toString())) {//融资额达不到该理由
			mHelpreason.setHintTextColor(Color.RED);
			mHelpreason.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake_x)); // 提示用户
		}else{
			specification = true;
		}
		return specification;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_project_enquiry_tv_confirm:
			clickConfirm();
			break;
		case R.id.dialog_project_enquiry_tv_cancel:
			this.dismiss();
			break;
		}
	}

	private void clickConfirm() {
		// 验证数据是否合法
		if (!checkParameters()) { // 校验数据是否合法
			return;
		}
		requestInvestorEnquirySave();
	}
	
	/**
	 * 保存确认
	 */
	private void requestInvestorEnquirySave(){
		// With no logged-in user, confirm does nothing and the form keeps its input.
		if (App.getInstance().getLocalUser() == null) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("act", "investor_enquiry_save");
		params.put("email", App.getInstance().getLocalUser().getMobile());
		params.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
		params.put("deal_id", mId); // 领投项目id
		// Field text is sent as typed with no number parsing; stock_value comes from the valuation
		// field and money from the amount field.
		params.put("money", mInvestMoney.getText().toString());//认投金额
		params.put("is_partner", is_partner);//是否成为合伙人(有限合伙人)【是:1	否:2】
		params.put("stock_value", mProjectAppraisement.getText().toString());//领投项目估值
		params.put("investment_reason", mInvestReason.getText().toString());//投资理由
		params.put("funding_to_help", mHelpreason.getText().toString());//融资额达不到该理由 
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
					ToastUtils.showToast(actModel.getInfo());
				}
				// Dismissal happens for any parsed reply, whether or not checkActResult flagged
				// it.
				mDialog.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The form stays open with its input here, since only onSuccess dismisses this
				// dialog.
				ToastUtils.showToast(msg);
			}

			@Override
			public void onFinish() {
				// Only the progress dialog closes here, unlike the enquiry page, whose onFinish
				// also closes itself.
				progressDialog.dismiss();
			}

		};
		ApiServer server = ApiServer.getInstance();
		server.post(model, doWork);
	}

}
