/*
 * Shows a deal's comment count and its first comment, and opens the full comment list when tapped.
 * The comment count comes from the DealDetailActModel passed in through setModel. The comment row
 * is filled only when the fragment resumes after the first time: it posts a "deal_comment" request
 * for page 1, and the response inflates one item view. onPause clears that view, so each resume
 * rebuilds it. Taps go through a one-second guard that a background thread resets.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.CommentListActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Comment_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.CommentActModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class DealDetailCommentFragment extends BaseFragment implements View.OnClickListener
{
	private DealDetailActModel mDealDetailActModel;
	/**
	 * This is static, so it is shared by every instance of this fragment. init sets it, and the
	 * next onResume of any instance consumes it.
	 */
	private static boolean isFirstCreate = false;
	/** 评论数量 */
	@ViewInject(R.id.frag_dealdown_tv_comment_count)
	private TextView mTv_comment_count = null;
	/** 内容 */
	@ViewInject(R.id.frag_dealdown_tv_content)
	private TextView mTv_content = null;
	/** 用户名 */
	@ViewInject(R.id.frag_dealdown_tv_user_name)
	private TextView mTv_user_name = null;
	/** 评论Item */
	@ViewInject(R.id.frag_dealdown_ll_item)
	private LinearLayout mLl_item = null;
	/** 评论数量栏 */
	@ViewInject(R.id.frag_dealdown_ll_comment_count)
	private LinearLayout mLl_comment = null;
	/** 项目ID */
	private String mId = null;
	public void setmId(String mId)
	{
		this.mId = mId;
	}
	/**
	 * Must be set before onCreateView, because init reads the comment count from this model
	 * without a null check.
	 */
	public void setModel(DealDetailActModel mDealDetailActModel)
    {
        this.mDealDetailActModel = mDealDetailActModel;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.frag_deal_down, container, false);
		ViewUtils.inject(this, v);
		init();
		return v;
	}

	/**
	 * 初始化方法
	 */
	private void init()
	{
		// Setting this makes the very next onResume skip the comment request. Later resumes
		// perform it.
		isFirstCreate = true;
		mTv_comment_count.setText("(" + mDealDetailActModel.getComment_count() + ")");
		/** 注册点击事件 */
		registerOnclick();
	}
	/**
	 * 注册点击事件
	 */
	private void registerOnclick()
	{
		mLl_comment.setOnClickListener(this);
		mLl_item.setOnClickListener(this);
	}

	/**
	 * 请求评论接口
	 */
	private void requestSupportInterface()
	{
		
		// With a null or empty id, no request is sent and the comment row stays as it is.
		if (!TextUtils.isEmpty(mId))
		{
			final RequestModel model = new RequestModel();
			if (App.getInstance().getLocalUser() != null)
			{
				model.put("email", App.getInstance().getLocalUser().getMobile());
				model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			}
			model.put("act", "deal_comment");
			model.put("id", mId);
			// Only the first page is requested, because just the first comment is shown.
			model.put("p", "1");
			RequestCallBack<String> responseCallBack = new RequestCallBack<String>()
			{
				@Override
				public void onCancelled()
				{

				}
				@Override
				public void onFailure(HttpException error, String msg)
				{

				}
				@Override
				public ResponseInfo<String> onSuccessBackground(ResponseInfo<String> resultJson)
				{
					return resultJson;
				}
				@Override
				public void onStart()
				{

				}
				@Override
				public void onSuccess(ResponseInfo<String> responseJson)
				{
					CommentActModel model = JSON.parseObject(responseJson.result, CommentActModel.class);
					if (!ActResultUtil.checkActResult(model))
					{
						// Codes 0 and 1 both update the UI, and any other code is ignored.
						switch (model.getResponse_code())
						{
							case 0:
								updateUI(model);
								break;
							case 1:
								updateUI(model);
								break;
							default:
								break;
						}
					}
				}

				@Override
				public void onFinish()
				{

				}
			};
			ApiServer.getInstance().post(model, responseCallBack);
		}
		
	}
	/**
	 * 更新UI 
	 */
    private void updateUI(CommentActModel model)
    {
    	// The count text is taken again from the detail model given at setup, not from this
    	// response.
    	mTv_comment_count.setText("(" + mDealDetailActModel.getComment_count() + ")");
		List<Comment_listModel> list = model.getComment_list();
		if (list != null)
		{
			if (list.size() > 0)
			{
				if (mLl_item.getVisibility() == View.GONE)
				{
					mLl_item.setVisibility(View.VISIBLE);
				}
				if (list.size() > 0)
				{
					// Only list.get(0) is rendered, so a response with 12 comments still produces
					// one row.
					View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_frag_deal_down, null);
					/** 用户名 */
					TextView mTvUserName = (TextView) itemView.findViewById(R.id.frag_dealdown_tv_user_name);
					/** 内容 */
					TextView mTvContent = (TextView) itemView.findViewById(R.id.frag_dealdown_tv_content);
					/**头像*/
					RoundImageViewTwo mRoundheadimage = (RoundImageViewTwo)itemView.findViewById(R.id.frag_dealdown_roundiv_head);
	
					ViewHelper.setText2(mTvUserName, list.get(0).getUser_name());
					ViewHelper.setText2(mTvContent, list.get(0).getContent());
					ViewHelper.loadImage(mRoundheadimage, list.get(0).getImage());
					// The row is appended to mLl_item. Because onPause removes all its children,
					// each resume cycle shows at most the row from its own response.
					mLl_item.addView(itemView);
				}

			} else
			{
				mLl_item.setVisibility(View.GONE);
			}
		}
    }

	public void onResume()
	{
		// On the first resume after init, the flag is cleared without a request. Later resumes,
		// for example returning from CommentListActivity, fetch the comments again.
		if (isFirstCreate)
		{
			isFirstCreate = false;
		} else
		{
			requestSupportInterface();
		}
		super.onResume();
	}

	public void onPause()
	{
		// Clears the comment row so the request on the next resume does not stack a second copy
		// beside the old one.
		mLl_item.removeAllViews();
		super.onPause();
	}

	public void onStop()
	{
		super.onStop();
	}

	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{		
		switch (v.getId())
		{
			case R.id.frag_dealdown_ll_comment_count:
				// The flag lets only one tap through per second. It is set false here, and
				// TimeThread sets it true again after 1000 ms.
				if(flag)
				{
					/** 点击评论 */
					clickComment();
					flag = false;
					TimeThread threda = new TimeThread();
					threda.start();
				}
				break;
			case R.id.frag_dealdown_ll_item:
				if(flag)
				{
					/** 点击评论 */
					clickComment();
					flag = false;
					TimeThread threda = new TimeThread();
					threda.start();
				}
				break;
		}
	}
	/**
	 * This is true when a tap may open the comment list. It is written from both the UI thread and
	 * TimeThread.
	 */
	private boolean flag = true;
	/**
	 * 点击评论
	 */
	private void clickComment()
	{
		if (!TextUtils.isEmpty(mId))
		{
			Intent mIntent = new Intent(getActivity(), CommentListActivity.class);
			mIntent.putExtra("act_comment_extra_id", mId);
			startActivity(mIntent);
		}
	}
	/**
	 * A plain thread that sleeps one second and then re-enables clicks. It is started once for
	 * each accepted tap.
	 */
	private class TimeThread extends Thread {
		public void run()
		{
			try {
				//延时一秒
				Thread.sleep(1000);
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
