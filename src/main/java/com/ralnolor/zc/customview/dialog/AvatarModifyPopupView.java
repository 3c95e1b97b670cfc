package com.ralnolor.zc.customview.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralnolor.zc.R;

/**
 * 修改图片的底部弹窗: 拍照(请求码1)、从相册选择(请求码2)、取消;
 * 结果在Activity的onActivityResult中处理, 处理完由调用方关闭弹窗
 */
public class AvatarModifyPopupView extends BasePopupBottomView implements View.OnClickListener {

	/** 拍照的请求码 */
	private static final int REQUEST_CAMERA = 1;
	/** 相册的请求码 */
	private static final int REQUEST_ALBUM = 2;

	private Button mBtnCamera;
	private Button mBtnAlbum;
	private Button mBtnCancel;

	public AvatarModifyPopupView(Activity activity) {
		super(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.BOTTOM);
		LinearLayout content = new LinearLayout(activity);
		content.setId(R.id.popupview_ll);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		mBtnCamera = addButton(content, "拍照");
		mBtnAlbum = addButton(content, "从相册选择");
		mBtnCancel = addButton(content, "取消");
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		initPopupView(root);
	}

	private Button addButton(LinearLayout parent, String text) {
		Button button = new Button(mActivity);
		button.setText(text);
		button.setOnClickListener(this);
		parent.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return button;
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnCamera) {
			mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		} else if (v == mBtnAlbum) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			mActivity.startActivityForResult(intent, REQUEST_ALBUM);
		} else if (v == mBtnCancel) {
			dismiss();
		}
	}
}
