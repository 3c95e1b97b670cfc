/*
 * Lets the user type feedback and post it to the server. onCreate injects the annotated views
 * before initViews runs, so the title bar and the text watcher work on non-null fields. A counter
 * under the field is refreshed on every edit. The right title button runs checkInput and only then
 * calls submitFeedback. Its callback shows a progress dialog, reads the returned code and closes
 * the screen on success.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.SendFeedbackModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

public class SendFeedback extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.sendfeedbacktitleview)
	private SDSpecialTitleView titleView = null;
	@ViewInject(R.id.sendfeed_edtext)
	private EditText feedbackEdit;
	@ViewInject(R.id.sendfeed_tvtext)
	private TextView wordCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendfeedback);
		ViewUtils.inject(this);
		initViews();
	}
	
	private void initViews(){
		initTitle();
		initTextWatcher();
	}
	
	private void initTextWatcher(){
		feedbackEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String FeedContentText=	feedbackEdit.getText().toString();
				// The counter reads the whole field, not the changed range, so typing, pasting and
				// deleting are counted alike; 12 characters shows "12/150".
				wordCount.setText(FeedContentText.length()+"/150");
				// The toast fires once the length reaches 150 and again on every later change; the
				// watcher only warns and leaves the text as typed.
				if(FeedContentText.length()>149){
					ToastUtils.showToast("您的字数已超限制");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	private void initTitle(){
		titleView.setTitle("意见反馈");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
		
		titleView.setRightButton(getResources().getString(R.string.sendfeedback), null, null,R.color.white,13);
		titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {
			
			@Override
			public void onRightBtnClick(View v) {
				// Submission happens only after checkInput passes, so an empty or blank field
				// never produces a request.
				if(checkInput()){
					submitFeedback();
				}
			}
		});
	}
	
	private boolean checkInput(){
		// The text is trimmed first, so text of only spaces is rejected as empty.
		if(TextUtils.isEmpty(feedbackEdit.getText().toString().trim())){
			DensityUtil.showInputError(this,feedbackEdit,"反馈意见不能为空");
			return false;
		}
		return true;
	}
	
	private void submitFeedback(){
		RequestModel model=new RequestModel();
		model.putAct("uc_save_userinfo");
		model.put("act_2", "addfeedback");
		// The content is sent as typed, with any surrounding spaces that checkInput trimmed only
		// for its own test.
		model.put("content", feedbackEdit.getText().toString());
		// Logged-in users are identified by their mobile number; guests send an empty uid, so the
		// key is always present in the request.
		if(App.getInstance().isLogin()){
			model.put("uid", App.getInstance().getLocalUser().getMobile());
		}else{
			model.put("uid","");
		}
		RequestCallBack<String> callBack=new RequestCallBack<String>() {
			private Dialog progressDialog = null;
			@Override
			public void onStart() {
				// The dialog is kept in the callback so onFinish can dismiss it; the null check
				// there covers a request whose onStart never set it.
				progressDialog =DialogUtil.showProgressDialog("");
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				
				SendFeedbackModel model=JSON.parseObject(result.result, SendFeedbackModel.class);
				
				// Codes are read only when checkActResult returns false. "1" toasts and closes the
				// screen. "-1" and "-2" toast and keep the text for a retry. Any other code shows
				// nothing.
				if(!ActResultUtil.checkActResult(model)){
					if(model.getCode().equals("1")){
            ToastUtils.showToast("反馈成功");
						finish();
					}else if(model.getCode().equals("-1")){
						ToastUtils.showToast("反馈失败请重试");
					}
					else if(model.getCode().equals("-2")){
						ToastUtils.showToast("反馈内容为空");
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
		ApiServer.getInstance().post(model, callBack);
	}
	
	@Override
	public void onClick(View v) {
		
	}

}
