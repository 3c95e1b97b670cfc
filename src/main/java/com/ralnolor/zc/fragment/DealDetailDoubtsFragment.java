/*
 * Offers a link to the common-questions page and, when created with a deal id, posts a
 * "deal_detail" request. While that request runs, a progress dialog is shown. A tap on the link
 * container opens ProjectDetailWebviewActivity with the fixed question-page URL, which is built
 * from AppConfig's server URL. As in the sibling fragments, a one-second flag reset by a
 * background thread limits the link to one launch per second.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;

/***************************************
 * 类描述：常见问题WebView
 * 类名称：DealDetailDoubtsFragment 
 ***************************************/
public class DealDetailDoubtsFragment extends BaseFragment implements View.OnClickListener
{
	/** 常见问题 URL */
	private String mUrl = AppConfig.getServerUrl() + "/mapi/wphtml/index.php?ctl=agreement&act=question";
	/** DealId */
	private String mId = null;

	/**
	 * Must be set before onCreateView for init's request to be sent.
	 */
	public void setmId(String mId)
	{
		this.mId = mId;
	}
	/**
	 * 常见问题链接
	 */
	@ViewInject(R.id.frag_dealduobts_ll)
	private LinearLayout mDealDuobtsLin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.frag_deal_detail_doubts, container, false);
		ViewUtils.inject(this, v);
		init();
		return v;
	}
	/**
	 * 初始化方法
	 */
	private void init()
	{
		/** 注册事件 */
		register();
		/** 请求详情接口 */
		requestInterfaceDeal_detail();
	}
	/**
	 * 请求详情接口
	 */
	private void requestInterfaceDeal_detail()
	{
		// Without an id, init only registers the click, and no request or dialog is shown.
		if (!TextUtils.isEmpty(mId))
		{
			final RequestModel model = new RequestModel();
			if (App.getInstance().getLocalUser() != null)
			{
				// User details go in through putUser only when someone is logged in. putAct then
				// names the "deal_detail" action.
				model.putUser();
			}
			model.putAct("deal_detail");
			model.put("id", mId);
			RequestCallBack<String> responseCallBack = new RequestCallBack<String>()
			{
				private Dialog dialog;
				@Override
				public void onStart()
				{
					dialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseJson)
				{
					DealDetailActModel model = JSON.parseObject(responseJson.result, DealDetailActModel.class);
					if (!ActResultUtil.checkActResult(model))
					{

					}
				}

				@Override
				public void onFinish()
				{
					// Any exception thrown while dismissing the dialog is swallowed, so onFinish
					// never propagates an error.
					try
					{
						if (dialog != null)
						{
							dialog.dismiss();
						}
					} catch (Exception e)
					{
					}
				}
			};
			ApiServer.getInstance().post(model, responseCallBack);
		}
	}
	/**
	 * 注册事件
	 */
	private void register()
	{
		mDealDuobtsLin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.frag_dealduobts_ll:
				// A second tap within one second is ignored until TimeThread sets the flag back.
				if(flag)
				{
					clickIntiWebView();
					flag = false;
					TimeThread threda = new TimeThread();
					threda.start();
				}
				break;
		}
	}
	private boolean flag = true;
	/**
	 * 处理常见问题
	 */
	private void clickIntiWebView()
	{
		// The title passed alongside the URL is the fixed text "常见问题".
		if (!TextUtils.isEmpty(mUrl))
		{
			Intent mWebViewIntent = new Intent(getActivity(), ProjectDetailWebviewActivity.class);
			mWebViewIntent.putExtra("extra_url", mUrl);
			mWebViewIntent.putExtra("extra_title", "常见问题");
			startActivity(mWebViewIntent);
		}
	}
	private class TimeThread extends Thread {  
        public void run() {  
            try {  
                //延时一秒  
                Thread.sleep(1000);
                // Runs about 1000 ms after the tap, on this background thread, and allows the next
                // launch.
                flag = true;
            } catch (Exception e) {  
                e.printStackTrace();  
            }
        }  
    }
}
