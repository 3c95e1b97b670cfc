/*
 * Lets the user define one reward for a deal and posts it to the server. At creation the views are
 * injected and the deal id is read from the "extra_id" extra. Three radio groups show or hide
 * optional delivery, purchase-limit and rebate sections and record a 0/1 flag for each. Images
 * come back through onActivityResult, from the camera (code 1) or the album (code 2), and are
 * shown as removable thumbnails kept in imageFiles, at most four. Tapping save runs validateInput,
 * which copies every field into the string fields, and only then does submitReturn build the
 * request from those fields.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.customview.dialog.AvatarModifyPopupView;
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
import java.util.ArrayList;

public class ReturnIncreaseActivity extends BaseActivity implements
		View.OnClickListener
{

	@ViewInject(R.id.title)
	private SDSimpleTitleView titleView;

	@ViewInject(R.id.ll_add_image)
	private LinearLayout addImageLayout;

	@ViewInject(R.id.iv_add_image)
	private ImageView addImageView;

	@ViewInject(R.id.et_returnmoney)
	private EditText returnMoneyEdit;

	@ViewInject(R.id.et_returncontent)
	private EditText returnContentEdit;

	@ViewInject(R.id.ll_one)
	private LinearLayout layoutOne;

	@ViewInject(R.id.ll_two)
	private LinearLayout layoutTwo;

	@ViewInject(R.id.ll_three)
	private LinearLayout layoutThree;

	@ViewInject(R.id.rg_distribution)
	private RadioGroup distributionGroup;

	@ViewInject(R.id.rg_purchase)
	private RadioGroup purchaseGroup;

	@ViewInject(R.id.rg_a_bonus)
	private RadioGroup bonusGroup;

	@ViewInject(R.id.et_item_delivery_fee)
	private EditText deliveryFeeEdit;

	@ViewInject(R.id.et_item_limit_user)
	private EditText limitUserEdit;

	@ViewInject(R.id.et_item_share_fee)
	private EditText shareFeeEdit;
	
	@ViewInject(R.id.tv_returnpreservation)
	private TextView submitView;
	
	@ViewInject(R.id.et_return_day)
	private EditText returnDayEdit;

	
	/**
	 * Read once in readDealId and sent as deal_id with the save request.
	 */
	private int dealId; // 商品ID

	/**
	 * Created on the first add-image tap and reused afterwards; it is dismissed after an image is
	 * added or a save fails.
	 */
	private AvatarModifyPopupView avatarPopup;

	private String returnMoney; // 回报金额

	private String returnContent; // 回报内容

	/**
	 * Stays 0 until the user picks radio0 in the delivery group; submitReturn sends the delivery
	 * fields only when it is 1.
	 */
	private int deliveryFlag; // 是否配送

	private String deliveryFee; // 运费

	/**
	 * Same 0/1 rule as deliveryFlag, driven by the purchase group.
	 */
	private int limitUserFlag; // 是否限购

	private String limitUser; // 限购数量

	/**
	 * Same 0/1 rule as deliveryFlag, driven by the bonus group.
	 */
	private int shareFlag; // 是否返利

	private String shareFee; // 返利额度
	
	/**
	 * Return days text, required by validateInput and sent as repaid_day.
	 */
	private String repaidDay;


	/**
	 * Holds files in the order they were added; that order sets the images_N keys, and the size
	 * caps new picks at four.
	 */
	private ArrayList<File> imageFiles = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_returnsetting);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews()
	{
		bindClickListeners();
		initTitle();
		readDealId();
		initRadioListeners();
	}

	private void bindClickListeners()
	{
		addImageView.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}

	private void initTitle()
	{
		titleView.setTitle("回报设置");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener()
		{
			@Override
			public void onLeftBtnClick(View titleView)
			{
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.ic_header_left, null);
	}

	private void readDealId()
	{
		// getExtras() is used without a check, so the launching intent must carry extras;
		// ReturnSettingListActivity passes extra_id.
		dealId = getIntent().getExtras().getInt("extra_id");
	}

	private void initRadioListeners()
	{

		// All three groups are handled the same way: radio0 shows the matching section and sets
		// its flag to 1, radio1 hides it and sets 0, and any other id leaves both unchanged.
		distributionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.radio0)
				{
					layoutOne.setVisibility(View.VISIBLE);
					deliveryFlag = 1;
				} else if (checkedId == R.id.radio1)
				{
					layoutOne.setVisibility(View.GONE);
					deliveryFlag = 0;
				}
			}
		});

		purchaseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.radio0)
				{
					layoutTwo.setVisibility(View.VISIBLE);
					limitUserFlag = 1;
				} else if (checkedId == R.id.radio1)
				{
					layoutTwo.setVisibility(View.GONE);
					limitUserFlag = 0;
				}
			}
		});

		bonusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.radio0)
				{
					layoutThree.setVisibility(View.VISIBLE);
					shareFlag = 1;
				} else if (checkedId == R.id.radio1)
				{
					layoutThree.setVisibility(View.GONE);
					shareFlag = 0;
				}
			}
		});
	}

	private void submitReturn()
	{
		// Relies on validateInput having just filled the string fields; calling this on its own
		// would send stale or null values.
		RequestModel model = new RequestModel();
		model.putUser();
		model.putActAndAct_2("project_item", "save_item");
		model.put("price", returnMoney);
		model.put("content", returnContent);
		model.put("repaid_day", repaidDay);
		model.put("deal_id", dealId);
		
		if (imageFiles.size() > 0)
		{
			// Keys are 1-based and follow list order, e.g. three files become images_1, images_2
			// and images_3; after a deletion the remaining files are numbered again without gaps.
			for (int i = 0; i < imageFiles.size(); i++)
			{
				model.putFile("images_" + ((i + 1)), imageFiles.get(i));
			}
		}

		// A section whose flag is 0 is left out entirely, so no fee or limit keys are sent for it;
		// the text of an enabled section is sent even when empty.
		if (deliveryFlag == 1)
		{
			model.put("is_delivery", deliveryFlag);
			model.put("delivery_fee", deliveryFee);
		}

		if (limitUserFlag == 1)
		{
			model.put("is_limit_user", limitUserFlag);
			model.put("limit_user", limitUser);
		}

		if (shareFlag == 1)
		{
			model.put("is_share", shareFlag);
			model.put("share_fee", shareFee);
		}
		RequestCallBack<String> handler = new RequestCallBack<String>() {
			private Dialog dialog;

			@Override
			public void onStart() {
				// The dialog is kept in the callback so onFinish can close it after either success
				// or failure.
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> rd) {
				BaseActModel actModel = JSON.parseObject(rd.result, BaseActModel.class);
				if (!ActResultUtil.checkActResult(actModel)) {
					ToastUtils.showToast(actModel.getInfo());
					// Only response_code 1 with status 1 counts as saved; RESULT_OK makes
					// ReturnSettingListActivity, which started this screen, reload its items.
					if (actModel.getResponse_code() == 1) {
						switch (actModel.getStatus()) {
							case 1:
								setResult(RESULT_OK);
								finish();
								break;
							default:
								ToastUtils.showToast(actModel.getInfo());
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
		ApiServer.getInstance().post(model, handler);
	}

	private boolean validateInput()
	{
		// Checks run in the order amount, content, days; the first empty field shows its toast and
		// stops, e.g. an empty amount hides any content error. Delivery fee, limit and rebate text
		// are read here but not required.
		boolean isSuccess = false;
		returnMoney = returnMoneyEdit.getText().toString();
		returnContent = returnContentEdit.getText().toString();
		deliveryFee = deliveryFeeEdit.getText().toString();
		limitUser = limitUserEdit.getText().toString();
		shareFee = shareFeeEdit.getText().toString();
		repaidDay = returnDayEdit.getText().toString();

		if (TextUtils.isEmpty(returnMoney))
		{
			ToastUtils.showToast("请输入回报金额");
		} else if (TextUtils.isEmpty(returnContent))
		{
			ToastUtils.showToast("请输入回报内容");
		}else if(TextUtils.isEmpty(repaidDay))
		{
			ToastUtils.showToast("请输入回报天数");
		}else
		{
			isSuccess = true;
		}

		return isSuccess;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_add_image:
			openImageSelector();
			break;
		case R.id.tv_returnpreservation:
			trySubmit();
			break;
		default:
			break;
		}

	}
	
	private void openImageSelector()
	{
		// At four images the picker is not shown; deleting a thumbnail makes room. A tap while the
		// popup is open closes it instead of reopening it.
		if (imageFiles.size() < 4)
		{
			if (avatarPopup != null)
			{
				if (avatarPopup.isShowing())
				{
					avatarPopup.dismiss();
				} else
				{
					avatarPopup.showAtLocation(addImageView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else
			{
				avatarPopup = new AvatarModifyPopupView(this);
				avatarPopup.showAtLocation(addImageView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else
		{
			ToastUtils.showToast("最多只能传4张");
		}
	}
	
	private void trySubmit()
	{
		if (validateInput())
		{
			submitReturn();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		// Request code 1 is the camera. Its bitmap comes from the "data" extra and is written to a
		// new file before being added.
		case 1: // 拍照
			if (resultCode == RESULT_OK)
			{
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				// The timestamp in the name gives each capture its own file.
				saveBitmap(
						bitmap,
						"/sdcard/myImage/",
						"mFlagIdentifyPositiveImage" + System.currentTimeMillis() + ".jpg");
			}
			break;
		case 2: // 相册
			if (resultCode == RESULT_OK)
			{
				// DrawableUtils turns the picked item into a file path; addImageItem skips it if
				// that file does not exist.
				addImageItem(new File(DrawableUtils.getImagePath(data, this)));
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void saveBitmap(Bitmap bitmap, String pathSave, String fileName)
	{

		File dir = new File(pathSave);
		if (!dir.exists())
		{
			// mkdirs creates any missing parent folders as well.
			dir.mkdirs();
		}

		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(pathSave + fileName);
			// Quality 100 writes the JPEG with the least compression.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e)
		{
			// When the file can't be opened, fos stays null, so the finally block adds no image.
			e.printStackTrace();
			ToastUtils.showToast("图片保存失败");
			if (avatarPopup != null && avatarPopup.isShowing())
			{
				avatarPopup.dismiss();
			}
		} finally
		{
			// The file is added only after flush and close succeed, so the thumbnail reads a
			// complete file.
			if (fos != null)
			{
				try
				{
					fos.flush();
					fos.close();
					addImageItem(new File(pathSave, fileName));
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	private void addImageItem(File file)
	{
		// A missing file adds nothing, but the popup is still closed below.
		if (file != null && file.exists())
		{
			final View view = getLayoutInflater()
					.inflate(R.layout.image_item_layout, null);
			// The tag carries the File so the delete handler removes the same entry from
			// imageFiles as the view it removes from the row.
			view.setTag(file);
			ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
			ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
			ivDelete.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					imageFiles.remove(view.getTag());
					addImageLayout.removeView(view);
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 5dp left margin spaces the thumbnails in the row.
			lp.setMargins(DensityUtil.dp2px(this, 5.0f), 0, 0, 0);
			view.setLayoutParams(lp);
			addImageLayout.addView(view);

			Drawable drawable = DrawableUtils
					.bitmapToDrawable(DrawableUtils.loadBitmap(file.getAbsolutePath()));
			ivImage.setImageDrawable(drawable);
			imageFiles.add(file);
		}
		if (avatarPopup != null && avatarPopup.isShowing())
		{
			avatarPopup.dismiss();
		}
	}
}
