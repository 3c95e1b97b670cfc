/*
 * Shows a deal's progress count and its most recent log entry, and opens the project-dynamics web
 * page when tapped. The detail model and id set before view creation supply the initial count and
 * link. init then posts a "deal_update" request for page 1. A successful response replaces the
 * link with the one it carries and appends a row for the first log entry. Taps on the count bar or
 * the row open ProjectDetailWebviewActivity with the current link, and a one-second flag reset by
 * a background thread throttles repeat taps.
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
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.LogModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.model.act.DealUpdateActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

/***************************************
 * 类描述：项目详情 - 项目动态
 * 类名称：DealDetailDynamicFragment 
 ***************************************/
public class DealDetailDynamicFragment extends BaseFragment implements View.OnClickListener
{
	/** 项目ID */
	private String mId = null;
	/** 项目Model */
	private DealDetailActModel mDealDetailActModel;
	public void setmId(String mId)
	{
		this.mId = mId;

	}
	/**
	 * Must be set before onCreateView, because init reads getProgess and getUrl from it without a
	 * null check.
	 */
	public void setModel(DealDetailActModel mDealDetailActModel)
    {
        this.mDealDetailActModel = mDealDetailActModel;
    }
	/** 日志数量 */
	@ViewInject(R.id.frag_dealdynamic_ll_loglistcount)
	private LinearLayout mLl_Loglistcount = null;
	/** 日志Item */
	@ViewInject(R.id.frag_dealdynamic_ll_item)
	private LinearLayout mLl_item = null;

	/** 日志数量 */
	@ViewInject(R.id.frag_dealdynamic_tv_comment_count)
	private TextView mTv_comment_count = null;
	/** 是否有项目头部日志 */
	@ViewInject(R.id.frag_dealdynamic_ll)
	private LinearLayout mLL = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.frag_deal_detail_dynamic, container, false);
		ViewUtils.inject(this, v);
		init();
		return v;
	}
	/**
	 * 初始化方法
	 */
	private void init()
	{
		/** 注册点击事件 */
		register();
		// The count in brackets comes from the detail model's getProgess, and updateUI writes the
		// same value again.
		ViewHelper.setText2(mTv_comment_count, "(" + mDealDetailActModel.getProgess() + ")");
		// mUrl's "= null" initializer runs at construction, before onCreateView, so this
		// assignment is not overwritten. Until the response arrives, taps use the detail model's
		// URL.
		mUrl = mDealDetailActModel.getUrl();
		requestDeal_updateInterface();
	}
	/**
	 * 注册点击事件
	 */
	private void register()
	{
		mLl_Loglistcount.setOnClickListener(this);
		mLl_item.setOnClickListener(this);
	}
	/**
	 * 请求项目动态接口
	 */
	private void requestDeal_updateInterface()
	{
		// With an empty id, no request is made, and the link stays the one from the detail model.
		if (!TextUtils.isEmpty(mId))
		{
			final RequestModel model = new RequestModel();
			if (App.getInstance().getLocalUser() != null)
			{
				model.put("email", App.getInstance().getLocalUser().getMobile());
				model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			}
			model.put("act", "deal_update");
			model.put("id", mId);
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
					DealUpdateActModel model = JSON.parseObject(responseJson.result, DealUpdateActModel.class);
					if (!ActResultUtil.checkActResult(model))
					{
						switch (model.getResponse_code())
						{

							// Only code 1 updates the UI, and other codes keep the initial link
							// and count.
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
	 * 项目动态页面链接
	 */
	private String mUrl = null;
	/**
	 * 更新项目动态
	 */
	private void updateUI(DealUpdateActModel model)
	{
		// The response's URL replaces the one from the detail model, even when the log list is
		// empty.
		mUrl = model.getUrl();
		List<LogModel> list = model.getLog_list();
		ViewHelper.setText2(mTv_comment_count, "(" + mDealDetailActModel.getProgess() + ")");
		if (list != null && list.size() > 0)
		{
			if (mLL.getVisibility() == View.GONE)
			{
				mLL.setVisibility(View.VISIBLE);
			}
			if (list.size() > 0)
			{
				View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_frag_deal_down, null);
				/** 用户名 */
				TextView mTvUserName = (TextView) itemView.findViewById(R.id.frag_dealdown_tv_user_name);
				/** 内容 */
				TextView mTvContent = (TextView) itemView.findViewById(R.id.frag_dealdown_tv_content);
				/**头像*/
				RoundImageViewTwo mRoundheadimage = (RoundImageViewTwo)itemView.findViewById(R.id.frag_dealdown_roundiv_head);
				ViewHelper.setText2(mTvUserName, list.get(0).getUser_name());
				ViewHelper.setText2(mTvContent, list.get(0).getLog_info());
				ViewHelper.loadImage(mRoundheadimage, list.get(0).getImage());
				// Only the first log entry is rendered. Nothing here removes earlier rows, so each
				// successful response adds one more row to mLL.
				mLL.addView(itemView);
			}
		} else
		{
			// A null or empty log list hides the whole log header.
			mLL.setVisibility(View.GONE);
		}

	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.frag_dealdynamic_ll_loglistcount:
				// Both clickable areas share this guard, so a tap on either blocks the other for
				// one second as well.
				if(flag)
				{
					clickLl_loglistcount();
					flag = false;
					TimeThread threda = new TimeThread();
					threda.start();
				}
				break;
				
			case R.id.frag_dealdynamic_ll_item:
				if(flag)
				{
					clickLl_loglistcount();
					flag = false;
					TimeThread threda = new TimeThread();
					threda.start();
				}
				break;
		}
	}
	private boolean flag = true;
	/**
	 * 点击 loglistcount
	 */
	private void clickLl_loglistcount()
	{
		// An empty or null link means the tap does nothing, though the flag is still cleared and
		// reset by TimeThread.
		if (!TextUtils.isEmpty(mUrl))
		{
			Intent mIntent = new Intent(getActivity(), ProjectDetailWebviewActivity.class);
			mIntent.putExtra("extra_url", mUrl);
			mIntent.putExtra("extra_title", "项目·动态");
			startActivity(mIntent);
		}
	}
	private class TimeThread extends Thread {  
        public void run() {  
            try {  
                //延时一秒  
                Thread.sleep(1000);
                // Re-enables taps about 1000 ms after the accepted one, from this background
                // thread.
                flag = true;
            } catch (Exception e) {  
                e.printStackTrace();
            }  
        }
    }
}
