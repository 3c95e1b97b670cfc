/*
 * Edits one of the user's projects, identified by the extra_id Intent extra. onCreate loads the
 * project's current fields through project/edit and fills the form; the save button posts the
 * edited form to project/save_project. A successful save sets RESULT_OK and closes the screen.
 * Both requests carry the user fields and the same id.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.DealProjectActEditAct_2Model;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.ProjectActEditAct_2Model;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

/**
 * 项目修改：读出我发起的项目（extra_id）的信息，修改后保存
 */
public class Uc_account_editActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.act_uc_account_edit_title)
	private SDSimpleTitleView titleView;
	@ViewInject(R.id.act_uc_account_edit_et_name)
	private EditText nameEdit;
	@ViewInject(R.id.act_uc_account_edit_et_limit_price)
	private EditText limitPriceEdit;
	@ViewInject(R.id.act_uc_account_edit_et_deal_days)
	private EditText dealDaysEdit;
	@ViewInject(R.id.act_uc_account_edit_et_brief)
	private EditText briefEdit;
	@ViewInject(R.id.act_uc_account_edit_et_description)
	private EditText descriptionEdit;
	@ViewInject(R.id.act_uc_account_edit_btn_save)
	private Button saveButton;

	/**
	 * Read once in onCreate and sent as id by both loadProject and saveProject; null when the
	 * extra is missing.
	 */
	private String dealId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_account_edit);
		ViewUtils.inject(this);
		dealId = getIntent().getStringExtra("extra_id");
		initTitle();
		saveButton.setOnClickListener(this);
		// Loading starts after the save listener is set, so a save tapped before the reply arrives
		// posts whatever the fields hold then.
		loadProject();
	}

	private void initTitle() {
		titleView.setTitle("项目修改");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
	}

	private void loadProject() {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("project", "edit");
		model.putUser();
		model.put("id", dealId);
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			private Dialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProjectActEditAct_2Model actModel = JSON.parseObject(responseInfo.result, ProjectActEditAct_2Model.class);
				// The form is filled only on code 1 with a deal present; otherwise the fields stay
				// as they were and no toast is raised here.
				if (!ActResultUtil.checkActResult(actModel) && actModel.getResponse_code() == 1
						&& actModel.getDeal() != null) {
					DealProjectActEditAct_2Model deal = actModel.getDeal();
					nameEdit.setText(deal.getName());
					// limit_price and deal_days go into the text fields as returned; this screen
					// parses no numbers.
					limitPriceEdit.setText(deal.getLimit_price());
					dealDaysEdit.setText(deal.getDeal_days());
					briefEdit.setText(deal.getBrief());
					descriptionEdit.setText(deal.getDescription());
				}
			}

			@Override
			public void onFinish() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, callback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_uc_account_edit_btn_save:
			// Only the name is required and it is not trimmed, so a name of spaces passes; the
			// other fields may be empty.
			if (TextUtils.isEmpty(nameEdit.getText().toString())) {
				ToastUtils.showToast("请输入项目名称");
			} else {
				saveProject();
			}
			break;
		default:
			break;
		}
	}

	private void saveProject() {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("project", "save_project");
		model.putUser();
		model.put("id", dealId);
		model.put("name", nameEdit.getText().toString());
		model.put("limit_price", limitPriceEdit.getText().toString());
		model.put("deal_days", dealDaysEdit.getText().toString());
		model.put("brief", briefEdit.getText().toString());
		// The description goes under the key descript, not description.
		model.put("descript", descriptionEdit.getText().toString());
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			private Dialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseActModel actModel = JSON.parseObject(responseInfo.result, BaseActModel.class);
				if (!ActResultUtil.checkActResult(actModel)) {
					// The server's info is toasted for any reply passing checkActResult, whether
					// the save succeeded or not.
					ToastUtils.showToast(actModel.getInfo());
					if (actModel.getResponse_code() == 1) {
						// Set before finish so the result goes back with the screen's close.
						setResult(RESULT_OK);
						finish();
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
		ApiServer.getInstance().post(model, callback);
	}
}
