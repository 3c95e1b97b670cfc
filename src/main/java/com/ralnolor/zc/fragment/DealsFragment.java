/*
 * Shows the project screen. On view creation it reads the shared init model from the App
 * singleton, and only when that model is present does it set up the title bar, build tab titles
 * from the category list and attach the pager. The pager adapter creates a single page: a
 * DealsItemFragment that receives the first category's id under EXTRA_ID and loads its own deal
 * list. Hiding and showing the fragment go through the same pair of helpers that init calls around
 * initViewInfo. The class also defines a tips overlay, shown once based on a flag in the shared
 * tips model, and a paged deals request that merges its results into mListModel.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.SearchActivity;
import com.ralnolor.zc.adapter.DealListAdapter;
import com.ralnolor.zc.anim.DealsPageTransformer;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.AdSlidingPlayView;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.model.Cate_ListModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DealsActModel;
import com.ralnolor.zc.model.act.InitActModel;
import com.ralnolor.zc.model.act.ShowTipsModel;

import java.util.ArrayList;
import java.util.List;

import net.frederico.showtipsview.ShowTipsView;
import net.frederico.showtipsview.ShowTipsBuilder;
import net.frederico.showtipsview.ShowTipsViewInterface;

/**
 * 项目界面
 */
public class DealsFragment extends BaseFragment {
	/**
	 * ViewUtils.inject in onCreateView fills this and mAbstvContent, so both are set before init
	 * runs.
	 */
	@ViewInject(R.id.frag_crowdfunding_stv_title)
	private SDSpecialTitleView mStvTitle;	
	@ViewInject(R.id.frag_crowdfunding_pager)
	private ViewPager mAbstvContent;	
	
	/**
	 * Holds one title per category, in the same order as cate_list. A category with an empty name
	 * leaves a null slot.
	 */
	private String[] mStrTitle;
	
	private AdSlidingPlayView mSpvAdsHeard;
    private InitActModel mInitActModel;
    private DisplayMetrics metrics;
    LayoutInflater inflater;
    ImageView litsview_heard_img;
    LinearLayout.LayoutParams lp_para;
    DealListAdapter mAdapter = null;
    List<Deal_listModel> mListModel = new ArrayList<Deal_listModel>();
    /**
     * Both paging fields are overwritten with the server's values whenever a deals response
     * carries page info.
     */
    int mPage = 0;
    int mTotalPage = 0;
	private List<Cate_ListModel> cate_list;
	/**
	 * Argument key that DealsItemFragment.onCreate reads to get its category id.
	 */
	public static final String EXTRA_ID = "extra_id";
	/**
	 * Sent as the request's id parameter.
	 */
	private String mId = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View localView = inflater.inflate(R.layout.frag_crowdfunding, container, false);
		// Injection must come before init, which uses the injected title view and pager.
		ViewUtils.inject(this, localView);
		init();
		// The inflater is stored only after init returns, so nothing that init calls can rely on
		// this field.
		this.inflater = inflater;

		return localView;
	}

    private void init()
    {
		reedInitActModelDB();
        // Without an init model, the fragment shows the inflated layout with no title handler and
        // no pager.
        if (mInitActModel != null)
        {
            initTitle();
           	reedInitDB();
			// Each of these helpers only calls getMainActivity().
			removeIgnoredView();
            initViewInfo();
			addIgnoredView();
        }
    }

    private void reedInitDB() {
		mInitActModel = App.getInstance().getInitActModel();
    }
    private void initTitle() {
		mStvTitle.setTitle("项目");
		mStvTitle.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {

			@Override
			public void onRightBtnClick(View v) {
				// Opens search with search_type 0.
				startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("search_type", 0));
			}
		});
    }
    private void reedInitActModelDB(){
    	mInitActModel = App.getInstance().getInitActModel();
    }
    private void initViewInfo()
    {		
    	if (mInitActModel != null) 
    	{
    		cate_list = mInitActModel.getCates_list();
    		// An empty category list returns before initPager, so no adapter is attached.
    		if (cate_list.size() > 0)
    		{
				mStrTitle =  new String[cate_list.size()];
				for(int i = 0; i < cate_list.size(); i++)
				{		
					// Example: names "A", "", "C" give mStrTitle = {"A", null, "C"}.
					if (!TextUtils.isEmpty(cate_list.get(i).getName()))
					{
						mStrTitle[i] = cate_list.get(i).getName();
					}
				}
			}else
			{
				return;
			}
    	}else
		{
			return;
		}
    	// Reached only when at least one category exists, which getItem needs because it reads
    	// cate_list.get(0).
    	initPager();
    }

	private void initPager()
	{
		// Pages are held by the hosting activity's support FragmentManager.
		DealsItemFragmentAdapter adapter = new DealsItemFragmentAdapter(
				getBaseActivity().getSupportFragmentManager());
		mAbstvContent.setAdapter(adapter);
		// Passing true reverses the drawing order of pages while DealsPageTransformer runs.
		mAbstvContent.setPageTransformer(true, new DealsPageTransformer());
	}

    @Override
	public void onResume()
	{
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hidden maps to removeIgnoredView and shown maps to addIgnoredView, and both run before
		// the superclass call.
		if (hidden) {
			removeIgnoredView();
		} else {
			addIgnoredView();
		}
		super.onHiddenChanged(hidden);
	}

	private void addIgnoredView()
	{
		getMainActivity();
	}
	private void removeIgnoredView()
    {
    	getMainActivity();
    }
    
    private void showTips() {
		ShowTipsModel tmpTipsModel = App.getInstance().getShowTipsModel();
		showTipsLeftMenu(tmpTipsModel);
    }
    
    private void showTipsLeftMenu(final ShowTipsModel model) {
		// The tip appears while isFirstHomeFragment is false. It targets the title's left area
		// after a 200 ms delay, and pressing "got it" sets the flag and stores the model back, so
		// the tip stops appearing.
		if (!model.isFirstHomeFragment()) {
			ShowTipsView showCase = new ShowTipsBuilder(getActivity()).setTarget(mStvTitle.mLinLeft)
					.setTitle("侧滑菜单").setDescription("点击或向右滑动打开左侧菜单").setDelay(200).build();
			showCase.show(getActivity());
			showCase.setCallback(new ShowTipsViewInterface() {

				@Override
				public void gotItClicked() {
					model.setFirstHomeFragment(true);
					App.getInstance().setShowTipsModel(model);
				}
			});
		}
    }

	private void requestDealsInterface(final boolean isLoadMore) {
		RequestModel model = new RequestModel();
		// The request is act=deals with the category id and the current page number.
		model.put("act", "deals");
		model.put("id", mId);//分类ID
		model.put("page", mPage);
		ApiServer.getInstance().post(model, new RequestCallBack<String>() {

			@Override
			public ResponseInfo<String>
			onSuccessBackground(ResponseInfo<String> responseInfo) {
				// The response is returned as is, and parsing happens in onSuccess.
				return responseInfo;
			}

			@SuppressWarnings("unused")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				DealsActModel model = JSON.parseObject(responseInfo.result, DealsActModel.class);
				// If checkActResult returns true, handling stops here.
				if(ActResultUtil.checkActResult(model))return;
				if(model.getResponse_code()==1)
				{
					if( model.getPage()!=null)
					{
						// The server's current page and total pages replace the local counters.
						mPage = model.getPage().getPage();//当前第几页
						mTotalPage = model.getPage().getPage_total();//共有几页
					}
					if(model.getDeal_list()!=null&&model.getDeal_list().size()>0)
					{//刷新数据
						// A refresh replaces the list and a load-more appends to it. Example: 10
						// items plus a 5-item load-more gives 15, while a 5-item refresh gives 5.
						// An empty deal_list leaves the list as it is.
						if(!isLoadMore){
							mListModel.clear();
						}
						mListModel.addAll(model.getDeal_list());
						mAdapter.updateItems(mListModel);
					}
				}
			}
		});
	}
	/**
	 * A state pager adapter, so it can destroy page fragments and later recreate them from their
	 * arguments.
	 */
	class DealsItemFragmentAdapter extends FragmentStatePagerAdapter
	{

		public DealsItemFragmentAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0)
		{
			Bundle args = new Bundle();
			// Every position reads the id of the first category.
			args.putString(EXTRA_ID, cate_list.get(0).getId());
			Fragment frag = new DealsItemFragment();
			frag.setArguments(args);
			return frag;
		}

		@Override
		public int getCount()
		{
			// The count is fixed at one page, however many categories exist.
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// Position 0 returns the first category's name, which may be null.
			return mStrTitle[position];
		}

	}
}
