/*
 * Collects the basic details of a new project and submits them with a cover image. Text fields are
 * read into members only when validateInput runs on submit. cateId comes from the category
 * spinner, imageFile from a camera or album result, and province and city also from the region
 * wheel callback. The area row and the image label open popups that are created on first use and
 * toggled afterwards; image results return through onActivityResult with request code 1 for a
 * camera bitmap and 2 for an album path. A successful save opens the return-settings screen for
 * the new deal_id and closes this one.
 */
package com.ralnolor.zc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.CategoryAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.customview.dialog.AvatarModifyPopupView;
import com.ralnolor.zc.customview.dialog.WheelProvinceCityPopupView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Cate_ListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.Region_confActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.InputUtils;
import com.ralnolor.zc.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ItemInformationActivity extends BaseActivity implements
		View.OnClickListener, WheelProvinceCityPopupView.PopupWheelViewListener {

	@ViewInject(R.id.title)
	private SDSimpleTitleView titleView;
	@ViewInject(R.id.et_name)
	private EditText nameEdit;
	@ViewInject(R.id.et_limit_price)
	private EditText limitPriceEdit;
	@ViewInject(R.id.et_deal_days)
	private EditText dealDaysEdit;
	@ViewInject(R.id.spinner_cate_id)
	private Spinner cateSpinner;
	@ViewInject(R.id.iv_image)
	private ImageView imageView;
	@ViewInject(R.id.tv_image)
	private TextView imageLabel;
	@ViewInject(R.id.ll_area)
	private LinearLayout areaLayout;
	@ViewInject(R.id.tv_provinces)
	private TextView provinceText;
	@ViewInject(R.id.tv_city)
	private TextView cityText;
	@ViewInject(R.id.et_brief)
	private EditText briefEdit;
	@ViewInject(R.id.et_descript)
	private EditText descriptEdit;
	@ViewInject(R.id.tv_submit)
	private TextView submitText;

	private String projectName;
	private String limitPrice;
	private String dealDays;
	/**
	 * Null until the spinner reports a selection; validateInput treats an empty value as missing.
	 */
	private String cateId;
	/**
	 * Set only by showCoverImage for a file that exists, and validation requires it before any
	 * submit.
	 */
	private File imageFile;
	private String province;
	private String city;
	private String brief;
	private String description;

	private WheelProvinceCityPopupView wheelPopup;
	/**
	 * Taken from App once at start; while it is null, tapping the area row does nothing.
	 */
	private Region_confActModel regionConf;

	private AvatarModifyPopupView avatarPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_item_information);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		bindClickListeners();
		initTitle();
		loadRegionConf();
		initCateSpinner();
	}

	@SuppressLint("NewApi")
	private void initCateSpinner() {
		// Copies the app's category list and drops the copy's first entry, leaving the shared list
		// untouched; the source must hold at least one entry or remove(0) throws.
		final List<Cate_ListModel> cates = new ArrayList<Cate_ListModel>(App.getInstance().getInitActModel().getCates_list());
		cates.remove(0);
		CategoryAdapter adapter = new CategoryAdapter(cates, this);
		cateSpinner.setDropDownVerticalOffset(DensityUtil.dp2px(this, 1));
		cateSpinner.setAdapter(adapter);
		// Hides the keyboard on touch and returns false, so the spinner still handles the touch
		// and opens.
		cateSpinner.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				InputUtils.hideSoftInput(ItemInformationActivity.this);
				return false;
			}
		});
		cateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as an index into the trimmed list, which requires the
				// adapter's ids to be positions in cates: id 0 then means the second category of
				// the app's list.
				cateId = cates.get((int) id).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void bindClickListeners() {
		imageLabel.setOnClickListener(this);
		submitText.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
	}

	private void loadRegionConf() {
		regionConf = App.getInstance().getRegionConf();
	}

	private void initTitle() {
		titleView.setTitle("基本信息");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.ic_header_left, null);
	}

	/**
	 * Reads every field first, then checks them in a fixed order, toasts only the first problem
	 * and returns false. For example, an empty title with no city shows only the title message.
	 * The prompt texts shown before a region is picked count as not chosen.
	 */
	private boolean validateInput() {
		projectName = nameEdit.getText().toString();
		limitPrice = limitPriceEdit.getText().toString();
		dealDays = dealDaysEdit.getText().toString();
		province = provinceText.getText().toString();
		city = cityText.getText().toString();
		brief = briefEdit.getText().toString();
		description = descriptEdit.getText().toString();
		if (TextUtils.isEmpty(projectName)) {
			ToastUtils.showToast("请输入项目标题!");
		} else if (TextUtils.isEmpty(limitPrice)) {
			ToastUtils.showToast("请输入筹资金额!");
		} else if (TextUtils.isEmpty(dealDays)) {
			ToastUtils.showToast("请输入筹集天数!");
		} else if (TextUtils.isEmpty(cateId)) {
			ToastUtils.showToast("请选择项目分类!");
		} else if (TextUtils.isEmpty(province)
				|| "选择省份".equals(province)) {
			ToastUtils.showToast("请选择省份!");
		} else if (TextUtils.isEmpty(city) || "选择城市".equals(city)) {
			ToastUtils.showToast("请选择城市!");
		} else if (imageFile == null) {
			ToastUtils.showToast("请选择封面!");
		}else if (TextUtils.isEmpty(brief)) {
			ToastUtils.showToast("请填写简要说明!");
		}else if (TextUtils.isEmpty(description)) {
			ToastUtils.showToast("请设置项目详情!");
		}else {
			return true;
		}
		return false;
	}

	/**
	 * Uses the members captured by validateInput, so it must run only after that returns true, as
	 * onSubmitClicked ensures.
	 */
	private void submitProject() {
		RequestModel model = new RequestModel();
		model.putUser();
		model.putActAndAct_2("project", "save_project");
		model.put("name", projectName);
		model.put("limit_price", limitPrice);
		model.put("deal_days", dealDays);
		model.put("cate_id", cateId);
		model.put("province", province);
		model.put("city", city);
		// Validation has already required imageFile, so on this path the cover is always attached.
		if (imageFile != null) {
			model.putFile("images", imageFile);
		}
		model.put("brief", brief);
		model.put("descript", description);
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			private Dialog dialog;

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				BaseActModel model = JSON.parseObject(response.result,
						BaseActModel.class);
				boolean returnValue = ActResultUtil.checkActResult(model);
				if (!returnValue) {
					// Only response_code 1 is handled here; for any other code the form simply
					// stays open.
					if (model.getResponse_code() == 1) {
						switch (model.getStatus()) {
						case 1:
							// deal_id is read by parsing the raw reply again as a generic JSON
							// object; the reply must contain it, because a missing value cannot be
							// unboxed into an int.
							int dealId = JSON.parseObject(response.result).getInteger("deal_id");
							// The new project's id is passed to ReturnSettingListActivity as
							// "extra_id", and finishing removes this form from the back stack.
							startActivity(new Intent(ItemInformationActivity.this, ReturnSettingListActivity.class).putExtra("extra_id", dealId));
							finish();
							break;
						default:
							ToastUtils.showToast(model.getInfo());
							break;
						}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_area:
			toggleAreaPopup();
			break;
		case R.id.tv_image:
			pickImage();
			break;
		case R.id.tv_submit:
			onSubmitClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * The popup is created only on the first tap, and only when regionConf is present; later taps
	 * show or hide that same instance.
	 */
	private void toggleAreaPopup() {
		if (wheelPopup != null) {
			if (wheelPopup.isShowing()) {
				wheelPopup.dismiss();
			} else {
				wheelPopup.showAtLocation((View) findViewById(R.id.act_item_information_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else {
			if (regionConf != null) {
				wheelPopup = new WheelProvinceCityPopupView(regionConf,
						ItemInformationActivity.this, this);
				wheelPopup.showAtLocation((View) findViewById(R.id.act_item_information_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}

	private void onSubmitClicked() {
		if (validateInput()) {
			submitProject();
		}
	}

	/**
	 * Follows the same lazy create-then-toggle pattern as the area popup, anchored at the image
	 * label, but needs no preloaded data.
	 */
	private void pickImage() {
		if (avatarPopup != null) {
			if (avatarPopup.isShowing()) {
				avatarPopup.dismiss();
			} else {
				avatarPopup.showAtLocation(imageLabel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else {
			avatarPopup = new AvatarModifyPopupView(ItemInformationActivity.this);
			avatarPopup.showAtLocation(imageLabel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 拍照获取的图片
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// Expects the bitmap under the "data" extra; it is written as a JPEG at quality
				// 100 to one fixed path, so each capture replaces the previous file.
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				File fileStore = new File("/sdcard/myImage/");
				FileOutputStream fos = null;
				if (!fileStore.exists()) {
					fileStore.mkdirs();// mkdirs创建多级目录
				}
				try {
					fos = new FileOutputStream("/sdcard/myImage/positive.jpg");
					bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// The preview is loaded in finally, after the stream is flushed and closed, so
					// the file is complete before it is read; an IOException while closing skips
					// the preview.
					try {
						if (fos != null) {
							fos.flush();
							fos.close();
						}
						File file = new File("/sdcard/myImage/", "positive.jpg");
						showCoverImage(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		// 相册获取的图片
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				// DrawableUtils turns the album result into a file path; showCoverImage then
				// ignores it if no file exists there.
				String albumPath = DrawableUtils.getImagePath(data,
						ItemInformationActivity.this);
				showCoverImage(new File(albumPath));
			}
			break;
		}
	}

	/**
	 * Keeps imageFile and the preview in step: both change only for an existing file, while the
	 * picker popup is closed either way.
	 */
	private void showCoverImage(File file) {
		if (file != null && file.exists()) {
			imageView.setImageDrawable(DrawableUtils
					.bitmapToDrawable(DrawableUtils.loadBitmap(file.getAbsolutePath())));
			imageFile = file;
		}
		if (avatarPopup != null && avatarPopup.isShowing()) {
			avatarPopup.dismiss();
		}
	}

	@Override
	public void returnPrivinceCity(String province, String city) {
		provinceText.setText(province);
		cityText.setText(city);
		this.province = province;
		this.city = city;
	}
}
