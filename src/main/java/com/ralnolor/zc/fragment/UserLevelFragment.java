/*
 * Shows the user's level progress. On creation it posts a point/get_level request with the user
 * attached and keeps a progress dialog up until the request finishes. On an accepted result it
 * sets the progress bar, the remaining-experience text and the three level badges. onResume
 * requests again unless isFirstCreate is set. Tapping the detail row opens the credit details
 * screen behind a flag that a background thread reopens after one second.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.CreditDetailsActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UserLevelActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ViewHelper;

public class UserLevelFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.frag_user_level_ll_show_detail)
	private RelativeLayout mLlLevelDetail;
	@ViewInject(R.id.frag_user_level_pb)
	private ProgressBar mPbLevel;
	// V1等级
	@ViewInject(R.id.frag_user_level_v1)
	private ImageView mIvLevelV1;
	// V2等级
	@ViewInject(R.id.frag_user_level_v2)
	private ImageView mIvLevelV2;
	// V3等级
	@ViewInject(R.id.frag_user_level_v3)
	private ImageView mIvLevelV3;
	
	@ViewInject(R.id.frag_user_level_tv_number)
	private TextView mTvLevelNum;
	/**
	 * Level from the response; values 0 to 3 choose which badges are colored.
	 */
	private int mPbNum;
	/**
	 * Click gate, closed on a detail tap and reopened by TimeThread.
	 */
	private boolean flag = true;
	
	private static boolean isFirstCreate = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_user_level, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		registerOnclick();
		requestUcLevelInterface();

	}

	private void requestUcLevelInterface() {
		// Action and sub-action select the level endpoint, and putUser adds the current user to
		// the request.
		RequestModel context = new RequestModel();
		context.putActAndAct_2("point", "get_level");
		context.putUser();
		RequestCallBack<String> stringResponseCallback= new RequestCallBack<String>() {
			private Dialog dialog;
			@Override
			public void onStart() {
				// The dialog is kept so onFinish can dismiss it whether the request succeeded or
				// not.
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseData)
			{
				UserLevelActModel actModel = JSON.parseObject(responseData.result, UserLevelActModel.class);
				// The level fields are applied only when checkActResult returns false.
				if (!ActResultUtil.checkActResult(actModel)) {
					mPbNum=actModel.getLevel();
					// getPercent is parsed with Integer.valueOf, so it must be an integer string.
					// Example: percent 40 and limit 300 give progress 40 and a text asking for 300
					// more experience; percent 100 shows the max-level text instead.
					mPbLevel.setProgress(Integer.valueOf(actModel.getPercent()));
					if(Integer.valueOf(actModel.getPercent()) != 100){
						Log.e("UserLevelFragment", actModel.getLimit() + "/");
						ViewHelper.setText2(mTvLevelNum,"距下一等级还需" + actModel.getLimit()+"经验值");
					}else{
						ViewHelper.setText2(mTvLevelNum,"您已满级");
					}

					// Badges light up cumulatively: level 2 colors V1 and V2 and grays V3; a level
					// outside 0 to 3 leaves the badges unchanged.
					if(mPbNum == 0){
						mIvLevelV1.setBackgroundResource(R.drawable.jifen_v1_gray);
						mIvLevelV2.setBackgroundResource(R.drawable.jifen_v2_gray);
						mIvLevelV3.setBackgroundResource(R.drawable.jifen_v3_gray);

					}

					if(mPbNum == 1){
						mIvLevelV1.setBackgroundResource(R.drawable.jifen_v1);
						mIvLevelV2.setBackgroundResource(R.drawable.jifen_v2_gray);
						mIvLevelV3.setBackgroundResource(R.drawable.jifen_v3_gray);
					}

					if(mPbNum == 2){
						mIvLevelV1.setBackgroundResource(R.drawable.jifen_v1);
						mIvLevelV2.setBackgroundResource(R.drawable.jifen_v2);
						mIvLevelV3.setBackgroundResource(R.drawable.jifen_v3_gray);
					}
					if(mPbNum == 3){
						mIvLevelV1.setBackgroundResource(R.drawable.jifen_v1);
						mIvLevelV2.setBackgroundResource(R.drawable.jifen_v2);
						mIvLevelV3.setBackgroundResource(R.drawable.jifen_v3);

					}
				}
			}

			@Override
			public void onFinish() {
				if (dialog!=null)
				{
					dialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(context, stringResponseCallback);
	}

	private void registerOnclick() {
		mLlLevelDetail.setOnClickListener(this);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A true value only resets the flag and skips this request; otherwise every resume
		// requests the level again.
		if (isFirstCreate) {
			isFirstCreate = false;
		} else {
			requestUcLevelInterface();

		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_user_level_ll_show_detail:
			if (flag) {
				clickCreditDetail();
				flag = false;
				new TimeThread().start();
			}
			
			break;

		default:
			break;
		}
	}

	private void clickCreditDetail() {
		startActivity(new Intent(getActivity(), CreditDetailsActivity.class));

	}

	// 1秒后重新允许点击, 防止重复点击
	private class TimeThread extends Thread {

		@Override
		public void run() {
			try {
				sleep(1000);
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
