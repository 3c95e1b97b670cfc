/*
 * Lets the user edit or delete one saved shipping address that arrives as a serialized
 * ConsigneeModel in the launching Intent. onCreate copies that model into the form and posts a
 * region_conf request to fetch the province and city tree. The province and city rows open picker
 * dialogs, and this activity is their IndexedActionListener, so picks flow back through onSelect
 * and onDeselect. Save validates the form and posts edit_consignee. Delete asks for confirmation,
 * then posts del_consignee. Both write actions first require a logged-in user.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.ToggleButton;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.customview.dialog.DialogConsigneeCity;
import com.ralnolor.zc.customview.dialog.DialogConsigneeProvince;
import com.ralnolor.zc.callback.IndexedActionListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.CityModel;
import com.ralnolor.zc.model.ConsigneeModel;
import com.ralnolor.zc.model.ProvinceModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.Region_confActModel;

import java.util.List;

/**
 * @ClassName: EditAddActivity
 * @Description: 编辑收货地址页面
 *
 */
public class EditAddActivity extends BaseActivity implements IndexedActionListener {

	@ViewInject(R.id.add_consignee_title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.act_add_consignee_name_tv)
	private ClearEditText nameEdit;
	@ViewInject(R.id.act_add_consignee_mobile_tv)
	private ClearEditText mobileEdit;
	@ViewInject(R.id.province_rl)
	private RelativeLayout provinceLayout;
	@ViewInject(R.id.city_rl)
	private RelativeLayout cityLayout;
	@ViewInject(R.id.act_consigneeDetail_et_address)
	private EditText addressEdit;
	@ViewInject(R.id.act_add_consignee_tb)
	private ToggleButton defaultToggle;
	@ViewInject(R.id.act_add_consignee_save_btn)
	private Button saveButton;
	@ViewInject(R.id.act_add_consignee_province_tv)
	private TextView provinceText;
	@ViewInject(R.id.act_add_consignee_city_tv)
	private TextView cityText;
	/**
	 * 传递过来的数据
	 */
	public static final String EXTRA_MODEL = "model";
	private List<ProvinceModel> provinces;
	private List<CityModel> cities;
	private ConsigneeModel consignee; // 作为获取省份索引的变量
	private ConsigneeModel editConsignee; // 编辑收货地址对象

	/**
	 * 选中省份在列表中的下标，用于获取城市列表
	 */
	private int provinceIndex = 0;

	/**
	 * Position of the chosen city within the current province's child list; it is passed to the
	 * city dialog as its starting selection and is reset to 0 whenever a province is picked.
	 */
	private int cityIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_consignee);
		ViewUtils.inject(this);
		init();

	}

	/**
	 * fillForm runs right after loadRegions posts its request, so the form shows the saved text
	 * before the region list arrives; until then provinces is null and the city picker reports a
	 * failure.
	 */
	private void init() {
		readIntent();
		setupTitle();
		bindListeners();
		loadRegions();
		fillForm();

	}

	private void readIntent() {
		editConsignee = (ConsigneeModel) getIntent().getSerializableExtra(EXTRA_MODEL);
		// Both fields point to the same object; consignee is only read in loadRegions, to find the
		// saved province's position.
		consignee = editConsignee;

	}

	private void setupTitle() {
		titleView.setTitle("修改收货地址");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				// Leaving by the back button also reports RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
		titleView.setRightText("删除", null);
		titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {
			@Override
			public void onRightBtnClick(View v) {
				CustomDialog.deleteTopic("确定删除该地址", new CustomDialog.OnConfirmListener() {
					@Override
					public void onConfirmListener() {
						// The id of the address passed in the Intent is what gets deleted.
						deleteConsignee(editConsignee);

					}
				}, new CustomDialog.OnCancelsListener() {
					@Override
					public void onCancelListener() {
						
					}
				});

			}
		});
	}

	/**
	 * 删除收货地址
	 */
	private void deleteConsignee(ConsigneeModel model) {

		// Without a login the LoginActivity is opened and no request is sent.
		if (!App.getInstance().isLogin()) {
			Intent intent = new Intent(EditAddActivity.this, LoginActivity.class);
			startActivity(intent);
		} else {
			RequestModel request = new RequestModel();
			request.put("act", "del_consignee");
			request.put("email", App.getInstance().getLocalUser().getMobile());
			request.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			request.put("id", model.getId());
			RequestCallBack callback = new RequestCallBack<String>() {
				private Dialog dialog = null;

				@Override
				public Object onSuccessBackground(ResponseInfo responseData) {
					return parseResponse(responseData);
				}

				@Override
				public void onStart() {
					dialog = DialogUtil.showProgressDialog("");
				}

				public ResponseInfo<String> parseResponse(ResponseInfo<String> responseData) {

					return responseData;
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseData) {

					BaseActModel model = JSON.parseObject(responseData.result, BaseActModel.class);
					// Only response_code 1 counts as a successful delete; it shows the server's
					// info text and closes with RESULT_OK, while any other code shows
					// response_info and stays on the page.
					if (model.getResponse_code() == 1) {
						ToastUtils.showToast(model.getInfo());
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.showToast(model.getResponse_info());
					}
				}

				@Override
				public void onFinish() {
					// The progress dialog opened in onStart is closed here whether the request
					// succeeded or failed.
					if (dialog != null) {
						dialog.dismiss();
					}

				}
			};
			ApiServer.getInstance().post(request, callback);
		}
	}

	/**
	 * Needs editConsignee to be present in the Intent, and getIs_default must not be null.
	 */
	private void fillForm() {
		nameEdit.setText(editConsignee.getConsignee());
		mobileEdit.setText(editConsignee.getMobile());
		provinceText.setText(editConsignee.getProvince());
		cityText.setText(editConsignee.getCity());
		addressEdit.setText(editConsignee.getAddress());
		// The string "1" turns the default switch on and any other value turns it off;
		// submitChanges maps the switch back to "1" or "0".
		if (editConsignee.getIs_default().equals("1")) {
			defaultToggle.setToggleOn();
		} else {
			defaultToggle.setToggleOff();
		}
	}

	private void bindListeners() {
		provinceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProvinceDialog();
			}

		});
		cityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCityDialog();
			}

		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	protected void save() {
		if (validateInput()) {
			submitChanges();
		}
	}

	/**
	 * Checks run in order (name, mobile, province and city, address), and only the first empty
	 * field is reported, so at most one message is shown per tap. Every field is trimmed first, so
	 * text made only of spaces counts as empty.
	 */
	private boolean validateInput() {
		boolean result = false;
		if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
			DensityUtil.showInputError(this, nameEdit, "请填写收货人姓名");
		} else if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
			DensityUtil.showInputError(this, mobileEdit, "请填写收货人手机号码");
		} else if (TextUtils.isEmpty(provinceText.getText().toString().trim())
				|| TextUtils.isEmpty(cityText.getText().toString().trim())) {
			ToastUtils.showToastWithDuration("请选择省份城市", 1);
		} else if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
			DensityUtil.showInputError(this, addressEdit, "请填写详细地址");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 保存更改
	 */
	private void submitChanges() {
		// The form values are sent trimmed, in the same form validateInput checked them; the page
		// stays open after either result.
		if (!App.getInstance().isLogin()) {
			Intent intent = new Intent(EditAddActivity.this, LoginActivity.class);
			startActivity(intent);
		} else {
			RequestModel model = new RequestModel();
			model.put("act", "edit_consignee");
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());

			model.put("id", editConsignee.getId());
			model.put("consignee", nameEdit.getText().toString().trim());
			model.put("province", provinceText.getText().toString().trim());
			model.put("city", cityText.getText().toString().trim());
			model.put("address", addressEdit.getText().toString().trim());
			model.put("mobile", mobileEdit.getText().toString().trim());
			model.put("is_default", defaultToggle.getToggle() == true ? "1" : "0");
			RequestCallBack callback = new RequestCallBack<String>() {
				private Dialog dialog = null;

				@Override
				public Object onSuccessBackground(ResponseInfo responseData) {
					return parseResponse(responseData);
				}

				@Override
				public void onStart() {
					dialog = DialogUtil.showProgressDialog("");
				}

				public ResponseInfo<String> parseResponse(ResponseInfo<String> responseData) {

					return responseData;
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseData) {

					BaseActModel model = JSON.parseObject(responseData.result, BaseActModel.class);
					// Code 1 shows the info text; any other code shows response_info.
					if (model.getResponse_code() == 1) {
						ToastUtils.showToast(model.getInfo());
					} else {
						ToastUtils.showToast(model.getResponse_info());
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
	}

	/**
	 * 加载省份列表
	 */
	private void loadRegions() {
		RequestModel model = new RequestModel();
		model.put("act", "region_conf");
		RequestCallBack callback = new RequestCallBack<String>() {
			private Dialog dialog = null;

			@Override
			public Object onSuccessBackground(ResponseInfo responseData) {
				return parseResponse(responseData);
			}

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			public ResponseInfo<String> parseResponse(ResponseInfo<String> responseData) {

				return responseData;
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseData) {

				Region_confActModel model = JSON.parseObject(responseData.result, Region_confActModel.class);
				// The list is used only when ActResultUtil.checkActResult returns false and
				// response_code is 1.
				if (!ActResultUtil.checkActResult(model)) {
					switch (model.getResponse_code()) {
					case 1:
						if (model.getRegion_list() != null && model.getRegion_list().size() > 0) {
							int length = 0;
							try {
								// The children of the first top-level region are taken as the
								// province list. If that lookup throws, length stays 0 and
								// provinceIndex keeps its default of 0.
								provinces = model.getRegion_list().get(0).getChild();
								length = provinces.size();
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Finds the saved province by exact name; for example, if the saved
							// name matches the fourth entry, provinceIndex becomes 3. When no name
							// matches, index 0 is kept.
							for (int i = 0; i < length; i++) {
								if (consignee != null) {
									if (consignee.getProvince().equals(provinces.get(i).getName())) {
										provinceIndex = i;
										break;
									}
								}
							}
						}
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

	/**
	 * 省份弹窗
	 */
	private void showProvinceDialog() {
		// Opens at provinceIndex, so the saved or last picked province starts out selected.
		Dialog dialog = new DialogConsigneeProvince(this, provinces, this, provinceIndex);
		dialog.setTitle("选择省份");
		dialog.show();
	}

	/**
	 * 城市弹窗
	 */
	private void showCityDialog() {
		if ("".equals(provinceText.getText().toString().trim()) || provinceText.getText().toString().trim() == null) {
			ToastUtils.showToastWithDuration("请先选择省份", 1);
		} else {
			// The city list comes from the province at provinceIndex. A null provinces, meaning
			// the region request has not returned or failed, leads to the failure toast instead.
			if (provinces != null && provinces.get(provinceIndex).getChild().size() > 0) {
				cities = provinces.get(provinceIndex).getChild();
				Dialog dialog = new DialogConsigneeCity(this, cities, this, cityIndex);
				dialog.setTitle("选择城市");
				dialog.show();
			} else {
				ToastUtils.showToast("获取城市列表失败，请稍后再试");
			}

		}
	}

	/**
	 * 选择省份
	 */
	@Override
	public void onSelect(String item, int position) {
		// Picking a province also replaces the city with that province's first city, so the two
		// fields never show a city from another province.
		provinceText.setText(item);
		provinceIndex = position;
		cityIndex = 0;
		if (provinces != null && provinces.get(provinceIndex).getChild() != null) {
			cityText.setText(provinces.get(provinceIndex).getChild().get(0).getName());
		}

	}

	/**
	 * 选择城市
	 */
	@Override
	public void onDeselect(String item, int position) {
		// Stores the picked city and its position so the next city dialog opens on it.
		cityText.setText(item);
		cityIndex = position;

	}

}
