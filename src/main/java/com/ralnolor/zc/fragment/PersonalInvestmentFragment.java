/*
 * Collects an individual investor's real name, ID number and front and back ID photos, then
 * submits them for investor certification. Tapping either photo area sets a side flag and opens a
 * shared picture popup. onActivityResult turns the result into a file, and dealImageResult stores
 * it for the flagged side, shows a preview, and clears the flag. Submit runs check() and then
 * requestPersonalInvestment, which uploads the fields and any chosen files. On code 1 it refreshes
 * the user center and moves to FinalDecisionActivity.
 */
package com.ralnolor.zc.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.FinalDecisionActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.dialog.AvatarModifyPopupView;
import com.ralnolor.zc.download.ActApi;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.IdCardValidator;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人投资者认证界面
 */
public class PersonalInvestmentFragment extends BaseFragment implements View.OnClickListener {

	/** 真实姓名的输入框 */
	@ViewInject(R.id.frag_personal_investment_cet_name)
	private ClearEditText mCetName = null;
	/** 身份证号的输入框 */
	@ViewInject(R.id.frag_personal_investment_cet_id)
	private ClearEditText mCetId = null;
	/** 身份证正面上传证件照选择图片按钮 */
	@ViewInject(R.id.frag_personal_investment_iv_id_positive)
	private ImageView mIvIdPositive = null;
	/** 身份证正面上传证件照选择图片文字 */
	@ViewInject(R.id.frag_personal_investment_tv_select1)
	private TextView mTvSelect1 = null;
	/** 身份证反面上传证件照选择图片按钮 */
	@ViewInject(R.id.frag_personal_investment_iv_id_opposite)
	private ImageView mIvIdOpposite = null;
	/** 身份证反面上传证件照选择图片文字 */
	@ViewInject(R.id.frag_personal_investment_tv_select2)
	private TextView mTvSelect2 = null;
	/** 返回按钮 */
	@ViewInject(R.id.frag_personal_investment_tv_back)
	private TextView mTvBack = null;
	/** 提交按钮 */
	@ViewInject(R.id.frag_personal_investment_tv_submit)
	private TextView mTvSubmit = null;
	

	/**
	 * Says which ID side the next picked image belongs to. onClick sets one flag true before
	 * opening the picker, and dealImageResult clears it after storing the file.
	 */
	private boolean positive = false;
	private boolean opposite = false;
	/**
	 * The chosen image files. check() requires both to be non-null, and requestPersonalInvestment
	 * attaches each one that is set.
	 */
	private File mFileOpposite = null;
	private File mFilePositive;
	 
	public static final String IMAGE_NAME_TEMP = "avatar_temp.jpg";
	/** 头像选择器 */
	private AvatarModifyPopupView mAvatarModifyPopupView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_personal_investment, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	/** 初始化 */
	private void init() {
		 
		initTitle();
		initView();
		registeClick();
	}

	private void initView() {

	}

	private void initTitle() { 
	}

	/** 请求网络个人投资接口 */
	private void requestPersonalInvestment() {
		// Without a login, the login screen is opened and nothing is sent.
		if (!App.getInstance().isLogin()) {
			getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			RequestModel model = new RequestModel();
			model.put("act", "certification_of_investors");
			// The stored mobile number is sent under the email key, together with the stored
			// password, as the credentials for this act.
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			model.put("is_investor", 1);
			model.put("ex_real_name", mCetName.getText().toString());
			model.put("identify_number", mCetId.getText().toString());
			if (mFilePositive != null) {
				model.putFile("identify_positive_image", mFilePositive);
			}
			if (mFileOpposite != null) {
				model.putFile("identify_nagative_image", mFileOpposite);
			}
			RequestCallBack<String> callback = new RequestCallBack<String>() {

				private Dialog dialog = null;

				@Override
				public void onStart() {
					dialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> reponseData) {
					BaseActModel actModel = JSON.parseObject(reponseData.result, BaseActModel.class);
					if (!ActResultUtil.checkActResult(actModel)) {
						ToastUtils.showToast(actModel.getInfo());
						switch (actModel.getResponse_code()) {
						case 1:

							ActApi.loadUcCenter(null);// 刷新个人信息
							// On code 1 the user center is reloaded, the final decision screen
							// opens with extra_investor_status 3, and the host activity finishes.
							// Other codes only show the info toast.
							getActivity().startActivity(new Intent(getActivity(), FinalDecisionActivity.class).putExtra("extra_investor_status",
									3));
							getActivity().finish();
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
	}

	/** 注册监听器 */
	private void registeClick() {
		mIvIdPositive.setOnClickListener(this);
		mTvSelect1.setOnClickListener(this);
		mIvIdOpposite.setOnClickListener(this);
		mTvSelect2.setOnClickListener(this);
		mTvBack.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_personal_investment_iv_id_positive:
		case R.id.frag_personal_investment_tv_select1:
			// Picking the front clears the back flag, so one image never lands in both slots.
			positive = true;
			opposite = false;
			clickPhoto();
			break;
		case R.id.frag_personal_investment_iv_id_opposite:
		case R.id.frag_personal_investment_tv_select2:
			opposite = true;
			positive = false;
			clickPhoto();
			break;
		case R.id.frag_personal_investment_tv_back:
			
			getActivity().finish();
			break;
		case R.id.frag_personal_investment_tv_submit:
			clickSubmit();
			break;
		default:
			break;
		}
	}

	private void clickSubmit() {
		if (check()) {
			requestPersonalInvestment();
		}
	}

	/** 验证 */
	private boolean check() {
		// Checks run in order and stop at the first failure: name, ID number, ID validator, front
		// image, back image.
		if (TextUtils.isEmpty(mCetName.getText().toString())) {
			DensityUtil.showInputError(getActivity(), mCetName, "请输入真实姓名");
			return false;
		} else if (TextUtils.isEmpty(mCetId.getText().toString())) {
			DensityUtil.showInputError(getActivity(), mCetId, "请输入身份证号码");
			return false;
		} else {
			try {
				// 验证身份证字符的合法性
				String str = IdCardValidator.validate(mCetId.getText().toString());
				// The validator reports a valid ID with an empty string. A non-empty string is
				// shown as the field error, and null fails with no message, because
				// "".equals(null) is false.
				if (!"".equals(str)) {
					if (str != null) {
						DensityUtil.showInputError(getActivity(), mCetId, str);
					}
					return false;
				} else if (mFilePositive == null) {
					ToastUtils.showToast("请上传身份证正面");
					return false;
				} else if (mFileOpposite == null) {
					ToastUtils.showToast("请上传身份证反面");
					return false;
				} else {// 身份证合法,继续提交网络请求
				}
			} catch (Exception e) {
				// Any exception thrown by the validator is shown in the ID field and blocks
				// submission.
				DensityUtil.showInputError(getActivity(), mCetId, "抱歉，身份证验证过程出错:" + e.toString());
				return false;
			}
		}
		return true;
	}

	/** 点击按钮选择照片 */
	private void clickPhoto() {
		// The popup is created once and reused, and tapping while it is showing closes it.
		// Whichever side was tapped, it is anchored to the back-side image at the bottom centre.
		if (mAvatarModifyPopupView != null) {
			if (mAvatarModifyPopupView.isShowing()) {
				mAvatarModifyPopupView.dismiss();
			} else {
				mAvatarModifyPopupView.showAtLocation(mIvIdOpposite, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else {
			mAvatarModifyPopupView = new AvatarModifyPopupView(getActivity());
			mAvatarModifyPopupView.showAtLocation(mIvIdOpposite, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 1, a bitmap is read from the "data" extra and saved as positive.jpg or
		// opposite.jpg under cache/myImage, depending on the flag. For request code 2,
		// DrawableUtils resolves the picked image's path and that file is used directly.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {

				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				if (positive == true) {
					savePhotoToSDCard(bitmap, getActivity().getCacheDir().getAbsolutePath() + "/myImage/", "positive.jpg");
				}
				if (opposite == true) {
					savePhotoToSDCard(bitmap, getActivity().getCacheDir().getAbsolutePath() + "/myImage/", "opposite.jpg");
				}
			}
			break;
		case 2:
			// 打开并获取SD卡上的照片
			if (resultCode == Activity.RESULT_OK) {

				File file = new File(DrawableUtils.getImagePath(data, getActivity()));
				dealImageResult(file);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		FileOutputStream fileOutputStream = null;
		File file = new File(path);
		// The myImage folder under the cache directory is created on first use.
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			fileOutputStream = new FileOutputStream(path + photoName);
			// Written as JPEG at quality 100, and each save overwrites the earlier file for that
			// side.
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.flush();
					fileOutputStream.close();
				}
				// Runs in finally, so even when opening the stream failed it still reaches
				// dealImageResult. That closes the popup, and with no file on disk neither slot
				// changes.
				dealImageResult(new File(path, photoName));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 图片返回结果
	 */
	@SuppressLint("NewApi")
	private void dealImageResult(File file) {

		// Each branch stores the file for its side, previews it in that side's image view, and
		// resets the flag. A later result with no side selected therefore changes neither slot.
		if (file != null && file.exists()) {
			if (positive == true) {
				mIvIdPositive.setImageDrawable(DrawableUtils.bitmapToDrawable(DrawableUtils.loadBitmap(file.getAbsolutePath())));
				mFilePositive = file;
				positive = false;
			}
			if (opposite == true) {
				mIvIdOpposite.setImageDrawable(DrawableUtils.bitmapToDrawable(DrawableUtils.loadBitmap(file.getAbsolutePath())));
				mFileOpposite = file;
				opposite = false;
			}

		}
		if (mAvatarModifyPopupView != null && mAvatarModifyPopupView.isShowing()) {
			mAvatarModifyPopupView.dismiss();
		}

	}
}
