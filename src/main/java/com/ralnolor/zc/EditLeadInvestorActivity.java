/*
 * Edits a lead investor's profile: up to three project categories and an introduction of at least
 * 100 characters. The investor model comes from the Intent extra "extra_model". The category list
 * held by App is turned into check boxes in a FlowLayout, and the investor's saved categories are
 * then ticked. A shared check-change listener keeps selectedCates and selectedBoxes in step. The
 * submit button validates the form and posts led_info_submit / edit, then closes the page when
 * response_code is 1.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.FlowLayout;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.Cate_ListModel;
import com.ralnolor.zc.model.CatesModel;
import com.ralnolor.zc.model.InvestorListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: EditLeadInvestorActivity
 * @Description: 编辑领投资料页面
 * 
 */
public class EditLeadInvestorActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.title)
	private SDSimpleTitleView titleView;
	@ViewInject(R.id.fl_cates)
	private FlowLayout catesLayout;
	@ViewInject(R.id.et_introduction)
	private EditText introEdit;
	@ViewInject(R.id.btn_submit)
	private Button submitButton;

	private InvestorListModel investor;
	/**
	 * Chosen categories in the order they were checked, kept parallel to selectedBoxes.
	 */
	private ArrayList<Cate_ListModel> selectedCates = new ArrayList<Cate_ListModel>();
	/**
	 * Every category box created, used to match the investor's saved categories.
	 */
	private ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	private ArrayList<CheckBox> selectedBoxes = new ArrayList<CheckBox>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_lead_investor);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		readIntent();
		setupTitle();
		bindListeners();
		loadCates();
	}

	private void readIntent() {
		Bundle extras = getIntent().getExtras();
		// Throws if the Intent carries no extras.
		investor = (InvestorListModel) extras.getSerializable("extra_model");
	}

	private void setupTitle() {
		titleView.setTitle("编辑领投资料");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
	}

	/**
	 * 加载项目类型
	 */
	private void loadCates() {

		List<Cate_ListModel> cate_List = App.getInstance().getInitActModel().getCates_list();
		if (cate_List != null && cate_List.size() > 0) {

			// Starts at index 1, so the first entry of the category list gets no check box.
			for (int i = 1; i < cate_List.size(); i++) {
				Cate_ListModel model = cate_List.get(i);
				final CheckBox checkBox = new CheckBox(this);
				checkBox.setText(model.getName());
				checkBox.setTag(model);
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						Cate_ListModel model = (Cate_ListModel) checkBox.getTag();
						// Below three selections a check adds the box and an uncheck removes it.
						if (selectedCates.size() < 3) {
							if (isChecked) {
								selectedCates.add(model);
								selectedBoxes.add(checkBox);
							} else if (selectedCates.contains(model) && selectedBoxes.contains(checkBox)) {
								selectedCates.remove(model);
								selectedBoxes.remove(checkBox);
							}
						} else {
							// With three selected, checking a fourth unchecks the most recently
							// added box. That nested call runs this listener with isChecked false,
							// which drops the box and brings the count to 2, and then the new box
							// is added, so the count is back to 3. For example, with A, B, C
							// checked, checking D leaves A, B, D.
							if (isChecked) {
								// 已选满3项时，取消最后选中的一项再加入新选项
								selectedBoxes.get(selectedBoxes.size() - 1).setChecked(false);
								selectedCates.add(model);
								selectedBoxes.add(checkBox);
							} else if (selectedCates.contains(model) && selectedBoxes.contains(checkBox)) {
								selectedBoxes.remove(checkBox);
								selectedCates.remove(model);
							}
						}

					}
				});
				checkBoxes.add(checkBox);
				catesLayout.addView(checkBox);
			}

			// Each saved category's sort value is compared with the id of every box. Ticking a box
			// fires the listener above, so the saved choices enter selectedCates through the same
			// cap.
			List<CatesModel> selectCates = investor.getCates();
			if (selectCates != null && selectCates.size() > 0) {
				for (int i = 0; i < selectCates.size(); i++) {
					String sortId = selectCates.get(i).getSort();
					for (int j = 0; j < checkBoxes.size(); j++) {
						CheckBox cb = checkBoxes.get(j);
						Cate_ListModel cate = (Cate_ListModel) cb.getTag();
						if (sortId.equals(cate.getId())) {
							cb.setChecked(true);
						}

					}
				}
			}

			// The introduction is filled only when the category list is non-empty.
			ViewHelper.setText2(introEdit, investor.getIntroduce());
		}
	}

	/**
	 * Builds a JSON array of the selected category ids in the order they were chosen.
	 */
	private JSONArray buildCateIdArray() {
		JSONArray cates = new JSONArray();
		for (Cate_ListModel model : selectedCates) {
			cates.add(model.getId());
		}
		return cates;
	}

	/**
	 * 提交编辑
	 */
	private void submitEdit() {
		RequestModel model = new RequestModel();

		model.putActAndAct_2("led_info_submit", "edit");
		model.putUser();
		model.put("id", investor.getId());
		// The cates key is left out entirely when nothing is selected.
		if (selectedCates.size() > 0) {
			model.put("cates", this.buildCateIdArray());
		}
		model.put("introduce", introEdit.getText().toString());

		RequestCallBack callback = new RequestCallBack<String>() {

			private Dialog dialog;

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseData) {
				BaseActModel model = JSON.parseObject(responseData.result, BaseActModel.class);
				// The info message is shown for any result that passes checkActResult; only code 1
				// closes the page.
				if (!ActResultUtil.checkActResult(model)) {
					ToastUtils.showToast(model.getInfo());
					switch (model.getResponse_code()) {
					case 1:
						finish();
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, callback);

	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			trySubmit();
			break;
		default:
			break;
		}
	}

	private void trySubmit() {
		if (validateIntro()) {
			submitEdit();
		}
	}

	/**
	 * Length counts characters in the raw text, so spaces are included in the 100 minimum. The
	 * category count is checked only after the length passes.
	 */
	private boolean validateIntro() {
		boolean result = false;
		if (introEdit.getText().length() < 100) {
			ToastUtils.showToast("个人简介，不少于100字");
		} else if (selectedCates.size() > 3) {
			ToastUtils.showToast("亲!最多只能选3项哦!");
		} else
			result = true;
		return result;
	}

}
