/*
 * Collects an institutional investor's certification and posts it to the server in one request: a
 * legal representative's name and ID number, an institution name and five document images. Tapping
 * any image or its select label marks that slot as pending with a boolean flag and toggles a
 * shared popup. The chosen image comes back through onActivityResult, either as a bitmap that is
 * first written to a file or as a path. dealImageResult then shows that image and stores its File
 * for every pending slot. Submit runs verifyParams, then requestInstitutionInvestment, which sends
 * the texts and Files and, on a response code of 1, opens FinalDecisionActivity.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class InstitutionInvestmentFragment extends BaseFragment implements OnClickListener
{
	@ViewInject(R.id.frag_institution_investment_tv_back)
	private TextView							mTvBack;
	
	@ViewInject(R.id.frag_institution_investment_tv_submit)
	private TextView							mTvSubmit;
	
	@ViewInject(R.id.frag_institution_investment_iv_business_license)
	private ImageView							mIvBusinessLicense;
	
	@ViewInject(R.id.frag_institution_investment_tv_select1)
	private TextView							mTvSelect1;
	
	@ViewInject(R.id.frag_institution_investment_iv_company_code)
	private ImageView							mIvCompanyCode;
	
	@ViewInject(R.id.frag_institution_investment_tv_select2)
	private TextView							mTvSelect2;
	
	@ViewInject(R.id.frag_institution_investment_iv_tax_enrol_certificate)
	private ImageView							mIvTaxEnrolCertificate;
	
	@ViewInject(R.id.frag_institution_investment_tv_select3)
	private TextView							mTvSelect3;
	
	@ViewInject(R.id.frag_institution_investment_cet_name)
	private ClearEditText						mCetName;
	
	/**
	 * Created on the first clickPhoto call and reused afterwards, so every image slot shares this
	 * one popup.
	 */
	private AvatarModifyPopupView				mAvatarModifyPopupView;
	private boolean								mBusinessLicense;										// 是否修改营业执照照片
	private boolean								mCompanyCode;											// 是否修改组织机构代码证照片
	private boolean								mTaxEnrolCertificate;										// 是否修改税务登记证照片
	/**
	 * Set only by dealImageResult. verifyParams refuses to submit while any of the five image
	 * Files is null, so each one becomes a required file part of the request.
	 */
	private File								mFileBusinessLicense;
	private File								mFileCompanyCode;
	private File								mFileTaxEnrolCertificate;
	private static final String					IMAGE_NAME_UPLOAD	= "avatar_upload.jpg";
	public static final String					IMAGE_NAME_TEMP		= "avatar_temp.jpg";
	private static final int					MAX_UPLOAD_IMAGE_SIZE	= 1 * 1024 * 1024;
	@ViewInject(R.id.et_identify_name)
	private ClearEditText						mEtIdentifyName;
	@ViewInject(R.id.et_identify_number)
	private ClearEditText						mEtIdentifyNumber;
	@ViewInject(R.id.iv_identify_nagative_image)
	private ImageView							mIvIdentifyNagetiveImage;
	@ViewInject(R.id.iv_identify_positive_image)
	private ImageView							mIvIdentifyPositiveImage;
	@ViewInject(R.id.tv_identify_nagative_image)
	private TextView							mTvIdentifyNagativeImage;
	@ViewInject(R.id.tv_identify_positive_image)
	private TextView							mTvIdentifyPositiveImage;
	/**
	 * Pending-slot flags for the two ID images, handled like the three flags above: set on click
	 * and cleared in dealImageResult once a file exists.
	 */
	private boolean								mFlagIdentifyNagetiveImage;
	private boolean								mFlagIdentifyPositiveImage;
	private File								mFileIdentifyNagetiveImage;
	private File								mFileIdentifyPositiveImage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.frag_institution_investment, container, false);
		// Injection must run before init, because registeClick dereferences the @ViewInject
		// fields, which stay null until this call.
		ViewUtils.inject(this, view);
		init();
		return view;
	}
	
	private void init()
	{
		registeClick();
	}
	
	/**
	 * The image and the select label of each slot both route to onClick, so tapping either one
	 * starts a pick for the same slot.
	 */
	private void registeClick()
	{
		mIvBusinessLicense.setOnClickListener(this);
		mTvSelect1.setOnClickListener(this);
		mIvCompanyCode.setOnClickListener(this);
		mTvSelect2.setOnClickListener(this);
		mIvTaxEnrolCertificate.setOnClickListener(this);
		mTvSelect3.setOnClickListener(this);
		mTvBack.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		mIvIdentifyPositiveImage.setOnClickListener(this);
		mTvIdentifyPositiveImage.setOnClickListener(this);
		mIvIdentifyNagetiveImage.setOnClickListener(this);
		mTvIdentifyNagativeImage.setOnClickListener(this);
	}
	
	private void requestInstitutionInvestment()
	{
		// Without a logged-in user nothing is sent; only the login screen is opened.
		if (!App.getInstance().isLogin())
		{
			getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
		}
		else
		{
			
			RequestModel model = new RequestModel();
			model.put("act", "certification_institutional_investor");
			// The account's mobile number is sent under the email key, together with the stored
			// password, as the credentials for this act.
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			model.put("is_investor", 2);
			model.put("identify_name", mEtIdentifyName.getText().toString());
			model.put("identify_number", mEtIdentifyNumber.getText().toString());
			model.putFile("identify_positive_image", mFileIdentifyPositiveImage);
			model.putFile("identify_nagative_image", mFileIdentifyNagetiveImage);
			model.put("identify_business_name", mCetName.getText().toString());
			model.putFile("identify_business_licence", mFileBusinessLicense);
			model.putFile("identify_business_code", mFileCompanyCode);
			model.putFile("identify_business_tax", mFileTaxEnrolCertificate);
			RequestCallBack<String> callback = new RequestCallBack<String>()
			{
				// Holds the progress dialog from onStart so onFinish can dismiss it; the null
				// check covers a finish that happens without onStart having set it.
				private Dialog	dialog	= null;
				
				@Override
				public void onStart()
				{
					dialog = DialogUtil.showProgressDialog("");
				}
				
				@Override
				public void onCancelled()
				{
				}
				
				@Override
				public Object onSuccessBackground(ResponseInfo<String> responseData)
				{
					// Returns the response untouched, so all parsing happens in onSuccess.
					return responseData;
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> rData)
				{
					// The body is parsed into BaseActModel. Only when checkActResult returns false
					// is its info message toasted. A response code of 1 then refreshes the user
					// center, opens FinalDecisionActivity with extra_investor_status 3 and
					// finishes the hosting activity.
					BaseActModel baseActModel = JSON.parseObject(rData.result, BaseActModel.class);
					if (!ActResultUtil.checkActResult(baseActModel))
					{
						ToastUtils.showToast(baseActModel.getInfo());
						if (baseActModel.getResponse_code() == 1)
						{
							ActApi.loadUcCenter(null);// 刷新个人信息
							getActivity().startActivity(new Intent(getActivity(), FinalDecisionActivity.class).putExtra("extra_investor_status", 3));
							getActivity().finish();
						}
					}
					
				}
				
				@Override
				public void onFinish()
				{
					if (dialog != null)
					{
						dialog.dismiss();
					}
				}
				
			};
			ApiServer.getInstance().post(model, callback);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Each image case sets one pending flag before opening the popup. That flag, not the
		// request code, later decides which slot receives the returned image.
		switch (v.getId())
		{
			case R.id.iv_identify_positive_image:
			case R.id.tv_identify_positive_image:
				mFlagIdentifyPositiveImage = true;
				clickPhoto();
				break;
			case R.id.iv_identify_nagative_image:
			case R.id.tv_identify_nagative_image:
				mFlagIdentifyNagetiveImage = true;
				clickPhoto();
				break;
			case R.id.frag_institution_investment_iv_business_license:
			case R.id.frag_institution_investment_tv_select1:
				mBusinessLicense = true;
				clickPhoto();
				break;
			case R.id.frag_institution_investment_iv_company_code:
			case R.id.frag_institution_investment_tv_select2:
				mCompanyCode = true;
				clickPhoto();
				break;
			case R.id.frag_institution_investment_iv_tax_enrol_certificate:
			case R.id.frag_institution_investment_tv_select3:
				mTaxEnrolCertificate = true;
				clickPhoto();
				break;
			case R.id.frag_institution_investment_tv_back:
				getActivity().finish();
				break;
			case R.id.frag_institution_investment_tv_submit:
				clickSubmit();
				break;
			default:
				break;
		}
	}
	
	private void clickSubmit()
	{
		// The request is built only after every field and file passes verifyParams.
		if (verifyParams())
		{
			requestInstitutionInvestment();
		}
	}
	
	private boolean verifyParams()
	{
		// Checks run in a fixed order and stop at the first failure, so one tap shows one message.
		// For example, with both ID images missing, only the front-side toast appears.
		if (TextUtils.isEmpty(mEtIdentifyName.getText().toString()))
		{
			DensityUtil.showInputError(getActivity(), mEtIdentifyName, "法定身份证姓名:");
			return false;
		}
		else if (TextUtils.isEmpty(mEtIdentifyNumber.getText().toString()))
		{
			DensityUtil.showInputError(getActivity(), mEtIdentifyNumber, "请输入法定身份证号:");
			return false;
		}
		else if (mFileIdentifyPositiveImage == null)
		{
			ToastUtils.showToast("请上传身份证正面");
			return false;
		}
		else if (mFileIdentifyNagetiveImage == null)
		{
			ToastUtils.showToast("请上传身份证反面");
			return false;
		}
		else if (TextUtils.isEmpty(mCetName.getText().toString()))
		{
			DensityUtil.showInputError(getActivity(), mCetName, "请输入机构名称:");
			return false;
		}
		else if (mFileBusinessLicense == null)
		{
			ToastUtils.showToast("请上传营业执照:");
			return false;
		}
		else if (mFileCompanyCode == null)
		{
			ToastUtils.showToast("请上传机构代码证");
			return false;
		}
		else if (mFileTaxEnrolCertificate == null)
		{
			ToastUtils.showToast("请上传税务登记证");
			return false;
		}
		return true;
	}
	
	private void clickPhoto()
	{
		// The popup toggles: a tap while it is showing closes it. Otherwise it is shown at the
		// bottom centre of the window, always anchored to the tax certificate image whichever slot
		// was tapped.
		if (mAvatarModifyPopupView != null)
		{
			if (mAvatarModifyPopupView.isShowing())
			{
				mAvatarModifyPopupView.dismiss();
			}
			else
			{
				mAvatarModifyPopupView.showAtLocation(mIvTaxEnrolCertificate, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
		else
		{
			mAvatarModifyPopupView = new AvatarModifyPopupView(getActivity());
			mAvatarModifyPopupView.showAtLocation(mIvTaxEnrolCertificate, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 carries the picture as a Bitmap in the extras under data, which is
		// written to a file first. Code 2 carries an image whose path DrawableUtils.getImagePath
		// resolves. Other codes and non-OK results change no slot, leave the flags set and only
		// reach super.
		switch (requestCode)
		{
			case 1:
				if (resultCode == getActivity().RESULT_OK)
				{
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					String photoDir = getPhotoDir();
					// Each set flag would save the same bitmap under its own file name. However,
					// the first save already hands its file to dealImageResult, which applies it
					// to every flagged slot and clears all flags once the file exists. The later
					// ifs then find their flags cleared and save nothing.
					if (mFlagIdentifyPositiveImage)
					{
						savePhotoToSDCard(bitmap, photoDir, "mFlagIdentifyPositiveImage.jpg");
					}
					
					if (mFlagIdentifyNagetiveImage)
					{
						savePhotoToSDCard(bitmap, photoDir, "mFlagIdentifyNagetiveImage.jpg");
					}
					
					if (mBusinessLicense)
						savePhotoToSDCard(bitmap, photoDir, "mBusinessLicense.jpg");
					if (mCompanyCode)
						savePhotoToSDCard(bitmap, photoDir, "mCompanyCode.jpg");
					if (mTaxEnrolCertificate)
						savePhotoToSDCard(bitmap, photoDir, "mTaxEnrolCertificate.jpg");
				}
				break;
			case 2:
				if (resultCode == getActivity().RESULT_OK)
				{
					File tempFile = new File(DrawableUtils.getImagePath(data, getActivity()));
					dealImageResult(tempFile);
				}
				break;
		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private String getPhotoDir()
	{
		// Joins the app-private files directory with myImage and ends the path with a separator,
		// because savePhotoToSDCard appends the file name by plain concatenation, for example
		// .../files/myImage/ + mCompanyCode.jpg.
		return new File(getActivity().getFilesDir(), "myImage").getAbsolutePath() + File.separator;
	}
	
	private void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName)
	{
		FileOutputStream fileOutputStream = null;
		File dir = new File(path);
		// mkdirs also creates missing parents. Its result is not checked; if the directory cannot
		// be made, opening the stream below throws FileNotFoundException.
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		try
		{
			fileOutputStream = new FileOutputStream(path + photoName);
			// Writes JPEG at quality 100, the top of the 0 to 100 range that compress accepts.
			photoBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// the stream stays null when the file could not be opened
				if (fileOutputStream != null)
				{
					fileOutputStream.flush();
					fileOutputStream.close();
				}
				// Runs after both success and failure, since dealImageResult checks that the file
				// exists before using it.
				dealImageResult(new File(path, photoName));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void dealImageResult(File tempFile)
	{
		// A null or missing file changes no slot and keeps every flag set, but the popup is still
		// closed below.
		if (tempFile != null && tempFile.exists())
		{
			// Every flagged slot takes the same file, shows it as a freshly loaded drawable and
			// has its flag cleared. A slot therefore receives a new image only after a later click
			// sets its flag again.
			if (mBusinessLicense)
			{
				mIvBusinessLicense.setImageDrawable(DrawableUtils.bitmapToDrawable(DrawableUtils.loadBitmap(tempFile.getAbsolutePath())));
				mFileBusinessLicense = tempFile;
				mBusinessLicense = false;
			}
			if (mCompanyCode)
			{
				mIvCompanyCode.setImageDrawable(DrawableUtils.bitmapToDrawable(DrawableUtils.loadBitmap(tempFile.getAbsolutePath())));
				mFileCompanyCode = tempFile;
				mCompanyCode = false;
			}
			if (mTaxEnrolCertificate)
			{
				mIvTaxEnrolCertificate.setImageDrawable(DrawableUtils.bitmapToDrawable(DrawableUtils.loadBitmap(tempFile.getAbsolutePath())));
				mFileTaxEnrolCertificate = tempFile;
				mTaxEnrolCertificate = false;
			}
			
			if (mFlagIdentifyNagetiveImage)
			{
				mIvIdentifyNagetiveImage.setImageDrawable(DrawableUtils.bitmapToDrawable(DrawableUtils.loadBitmap(tempFile.getAbsolutePath())));
				mFileIdentifyNagetiveImage = tempFile;
				mFlagIdentifyNagetiveImage = false;
			}
			if (mFlagIdentifyPositiveImage)
			{
				mIvIdentifyPositiveImage.setImageDrawable(DrawableUtils.bitmapToDrawable(DrawableUtils.loadBitmap(tempFile.getAbsolutePath())));
				mFileIdentifyPositiveImage = tempFile;
				mFlagIdentifyPositiveImage = false;
			}
		}
		if (mAvatarModifyPopupView != null && mAvatarModifyPopupView.isShowing())
			mAvatarModifyPopupView.dismiss();
	}
}
