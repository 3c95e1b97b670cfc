/*
 * Renders a project's HTML description, taken from the serialized detail model, inside a WebView.
 * Settings turn JavaScript on, turn zoom off and prefer cached resources. Pause and resume are
 * forwarded to the WebView, and the WebView is emptied, detached and destroyed when the fragment's
 * view goes away.
 */
package com.ralnolor.zc.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.act.DealDetailActModel;

// 项目详情数据
public class ProjectWebViewFragment extends BaseFragment
{

	@ViewInject(R.id.project_wv)
	private WebView project_wv;

	private DealDetailActModel mDealDetailActModel;
	public static final String ACTMODEL = "actmodel";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View inflate = inflater.inflate(R.layout.frag_project_webview, container, false);
		ViewUtils.inject(this, inflate);
		init();
		return inflate;
	}


	private void init()
	{
		initArgs();
		initView();
		setListener();
		setDatas();
	}

	private void initArgs()
	{
		mDealDetailActModel = (DealDetailActModel) getArguments().getSerializable(ACTMODEL);
	}


	@SuppressLint("SetJavaScriptEnabled")
	private void initView()
	{
		WebSettings settings = project_wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);
		// Uses a cached copy even if it has expired, and goes to the network only when nothing is
		// cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
	}

	private void setListener()
	{

	}

	private  void setDatas(){
		// A null or empty content string leaves the WebView blank.
		if(!TextUtils.isEmpty(mDealDetailActModel.getDeal_list().getContent()))
			loadHtmlContent(mDealDetailActModel.getDeal_list().getContent());
	}
	private void loadHtmlContent(String mBottomDesc){
		if(null!=mBottomDesc) {
			// With a null base URL, relative links and images in the HTML have no site to resolve
			// against.
			project_wv.loadDataWithBaseURL(null, mBottomDesc, "text/html", "utf-8", null);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		project_wv.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		project_wv.onResume();
	}


	@Override
	public void onDestroyView()
	{
		if (project_wv != null)
		{
			// Clears the page and history, then removes the WebView from its parent before
			// destroy(), since it should no longer be attached. Nulling the field lets the null
			// check skip this if it runs again.
			project_wv.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			project_wv.clearHistory();

			((ViewGroup) project_wv.getParent()).removeView(project_wv);
			project_wv.destroy();
			project_wv = null;
		}
		super.onDestroyView();
	}
}
