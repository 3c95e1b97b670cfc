/*
 * Shows a dialog with a publisher's avatar, name and intro taken from the model passed to the
 * constructor. onCreate sets the layout, then sizes and dims the window, then finds the views and
 * fills them. Tapping the send row opens a DialogPrivateLetter for the model's id and closes this
 * dialog; tapping the delete icon only closes it.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.model.InvesterActInvester_listModel;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 天使投资 发布者详情
 */
public class DialogViewdetails extends Dialog implements View.OnClickListener {
	/**
	 * Used to read the screen width for the window size and as the host of the private-letter
	 * dialog.
	 */
	private Activity mActivity = null;
	/**
	 * Holds a reference to this same dialog, set in the constructor.
	 */
	private Dialog dialog;
	private InvesterActInvester_listModel mModel;//个人信息

	private RoundImageViewTwo rivt_image;
	private TextView mTv_userName;
	private TextView mTv_userName2;
	private ImageView mIv_delete;
	private LinearLayout mLl_privateLetter;//私信
	private TextView mTvContent;

	public DialogViewdetails(Activity activity, InvesterActInvester_listModel model) {
		super(activity, R.style.MyDialog);
		this.mActivity = activity;
		this.mModel = model;
		dialog = this;

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, so that the findViewById calls in registr find these
		// views.
		setContentView(R.layout.dialog_angle_detail);
		init();
	}

	private void init() {

		setDialogAttribute();
		registr();
	}

	//注册控件
	private void registr() {
		rivt_image = ((RoundImageViewTwo) findViewById(R.id.item_angel_investment_rivt_image));
		mTv_userName = ((TextView) findViewById(R.id.item_angel_investment_tv_name));
		mTv_userName2 = ((TextView) findViewById(R.id.item_angel_investment_tv_name2));
		mIv_delete = ((ImageView) findViewById(R.id.iv_angle_investment_delete));
		mLl_privateLetter = ((LinearLayout) findViewById(R.id.ll_angel_investment_send));
		mTvContent = ((TextView) findViewById(R.id.item_angel_investment_tv_content));
		// With a null model the views keep their layout defaults, but both click listeners are
		// still attached.
		if (mModel != null) {
			ViewHelper.setText2(mTv_userName, mModel.getUser_name());
			ViewHelper.setText2(mTv_userName2, mModel.getUser_name());
			ViewHelper.setText2(mTvContent, mModel.getIntro());
			ViewHelper.loadImage(rivt_image,mModel.getImage());
		}
		mLl_privateLetter.setOnClickListener(this);
		mIv_delete.setOnClickListener(this);
	}

	private void setDialogAttribute() {
		Window window = getWindow();
		window.setWindowAnimations(R.style.mystyle);  //添加动画
		WindowManager.LayoutParams contentParams = window.getAttributes();
		// Width is 80% of the screen width, truncated by the cast; for example, a 1080 px screen
		// gives 864 px.
		contentParams.width = (int) (DensityUtil.getScreenWidth(mActivity) * 0.8);
		// Dims whatever lies behind the dialog to 40%.
		contentParams.dimAmount = 0.4f;
		window.setAttributes(contentParams);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_angel_investment_send:
			// The private-letter dialog is built on mActivity rather than on this dialog, so it
			// stays open after the dismiss below.
			clickSend();
			dismiss();
			break;

		case R.id.iv_angle_investment_delete:
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * 弹出私信对话框
	 */
	private void clickSend() {
		// With no model nothing opens, but onClick still dismisses this dialog.
		if (mModel == null) {
			return;
		}
		new DialogPrivateLetter(mActivity, mModel.getId()).show();
	}
}
