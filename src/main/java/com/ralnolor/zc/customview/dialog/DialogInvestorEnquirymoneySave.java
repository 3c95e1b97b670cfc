/*
 * Asks for a single amount and the limited-partner switch for one deal, then posts them with the
 * logged-in user's mobile and password under investor_enquirymoney_save. The enquiry page opens it
 * when the server status is 2 or 4. Confirm sends right away with no field check. A parsed reply
 * shows the server info when checkActResult returns false and then closes the dialog; a network
 * failure toasts the message and keeps the dialog open.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

/**
 *拒绝金额
 */
public class DialogInvestorEnquirymoneySave extends Dialog implements View.OnClickListener {
	/**
	 * Alias of this dialog, used by the request callback to dismiss it.
	 */
	private Dialog mDialog;
	private Activity mActivity;
	private String mId;
	private ClearEditText edMoney;// 金额
	private TextView tvConfirm;
	private TextView tvCancel;
	private SlipButton sbSlipbtn;
	/**
	 * Partner flag sent as is_partner, where 1 is yes and 2 is no. It defaults to 1 until the
	 * switch changes it.
	 */
	private int is_partner = 1;

	public DialogInvestorEnquirymoneySave(Activity activity,String dealId) {
		super(activity, R.style.MyDialog);
		this.mActivity = activity;
		this.mId = dealId;
		this.mDialog = DialogInvestorEnquirymoneySave.this;
		// Showing runs onCreate at once, which reads mActivity for the window width, so the fields
		// must be assigned before this call.
		this.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_project_investment);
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
		// The dialog takes 80% of the screen width, truncated; 1080 px becomes 864 px.
		lp.width = (int) (0.80 * screenWidth);// 设置宽度 
		lp.dimAmount = 0.4f;
		window.setAttributes(lp);
		this.setCanceledOnTouchOutside(true);
	}

	private void findViewById() {
		edMoney=(ClearEditText) findViewById(R.id.dialog_project_investor_et_money);
		tvConfirm=(TextView) findViewById(R.id.dialog_project_investor_tv_confirm);
		tvCancel=(TextView) findViewById(R.id.dialog_project_investor_tv_cancel);
		sbSlipbtn=(SlipButton) findViewById(R.id.dialog_project_investor_sb_slipbtn);
		
		// A checked switch sets the flag to 1 and an unchecked one sets it to 2.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_project_investor_tv_confirm:
			clickConfirm();
			break;
		case R.id.dialog_project_investor_tv_cancel:
			this.dismiss();
			break;
		}
	}

	private void clickConfirm() {
		// No input check runs here, so an empty amount is posted as an empty string.
		requestInvestorEnquirymoneySave();
	}
	
	/**
	 * 保存询价金额
	 */
	private void requestInvestorEnquirymoneySave(){
		// Without a logged-in user nothing is sent and the dialog stays open.
		if (App.getInstance().getLocalUser() == null) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("act", "investor_enquirymoney_save");
		params.put("email", App.getInstance().getLocalUser().getMobile());
		params.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
		params.put("deal_id", mId); // 领投项目id
		// The amount text goes out exactly as typed, with no parsing or trimming.
		params.put("money", edMoney.getText().toString());//跟投金额
		params.put("is_partner", is_partner);//是否成为合伙人(有限合伙人)【是:1	否:2】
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
					// The toast shows the server's info for any reply that passes the check; no
					// response code is treated specially.
					ToastUtils.showToast(actModel.getInfo());
					switch (actModel.getResponse_code()) {
					default:
						break;
					}
				}
				// The dialog closes after any parsed reply, flagged or not.
				mDialog.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure leaves the dialog and the typed amount in place for a retry.
				ToastUtils.showToast(msg);
			}

			@Override
			public void onFinish() {
				// Only the progress dialog is closed here; closing this dialog is left to
				// onSuccess.
				progressDialog.dismiss();
			}

		};
		ApiServer server = ApiServer.getInstance();
		server.post(model, doWork);
	}

}
