/*
 * Builds the equity crowdfunding list: a title bar with text from AppConfig and a search button,
 * over a ViewPager with one EquityDealsItemFragment per category of the InitActModel held by App.
 * init reads the model, fills the static title array from the category names and only then
 * installs the adapter, so the pager stays empty when the model is missing or has no categories.
 * Each page gets its category id in its arguments.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.SearchActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.model.Cate_ListModel;
import com.ralnolor.zc.model.act.InitActModel;
import com.ralnolor.zc.transform.RotatePageTransformer;

import java.util.List;

/**
 * 股权众筹列表
 */
public class EquityDealsFragment extends BaseFragment {
	/**
	 * Argument key under which each page fragment receives its category id.
	 */
	public static final String EXTRA_ID = "extra_id";

	@ViewInject(R.id.frag_equity_crowdfunding_stv_title)
	private SDSimpleTitleView mStvTitle;
	/** 标题 */
	private static String mStrTitle[] ;
	@ViewInject(R.id.frag_equity_crowdfunding_pager)
	private ViewPager mAbstvContent;
	private InitActModel mInitActModel;
	private List<Cate_ListModel> cate_list;
	/**
	 * Never changed here, so the getter returns 0.
	 */
	private int TOUCHMODE=0;


	public int getTOUCHMODE() {
		return TOUCHMODE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_equity_crowdfunding, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		// 获取标题名称
		initTitle();
		//获取init db
		reedInitDB();
		//初始化 items和图标列表
		initViewInfo();
		// Together with the hide and show paths in onHiddenChanged; both hooks have empty bodies.
		addIgnoredView();
	}

	private void reedInitDB(){
		// Taken from the application object, so it is null until something there has set it.
		mInitActModel=App.getInstance().getInitActModel();
	}
	private void initTitle() {
		mStvTitle.setTitle(AppConfig.getInstance().getGqName());
		mStvTitle.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
			}
		});
		mStvTitle.setLeftButton(null, R.drawable.ic_menu, null);
		mStvTitle.setRightLinearLayout(new SDSimpleTitleView.OnRightButtonClickListener() {
			
			@Override
			public void onRightBtnClick(View v) {
				// Opens the search screen with search_type 1.
				startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("search_type", 1));
			}
		});
		mStvTitle.setRightImage(R.drawable.ic_search);
	}
	//获取子列表并初始化ViewPager
	private void initViewInfo() {
		if (mInitActModel!=null) {
			cate_list = mInitActModel.getCates_list();
			if (cate_list.size()>0) {
				// The title array is static, shared by all instances, and sized to the category
				// list so titles and pages line up by index.
				mStrTitle=new String[cate_list.size()];
				for (int i = 0; i < cate_list.size(); i++) {
					// An empty name leaves that slot null, and the page then has no title.
					if (!TextUtils.isEmpty(cate_list.get(i).getName())) {
						mStrTitle[i]=cate_list.get(i).getName();
					}
				}
				//tabs 和 fragmentpager同步
				initPager();
			}
		}
	}

	/**
	 *tabs 和 fragmentpager同步
	 */
	private void initPager() {
		// The child manager keeps the page fragments nested inside this fragment.
		DealsItemFragmentAdapter bcfa=new DealsItemFragmentAdapter(getChildFragmentManager());
		mAbstvContent.setAdapter(bcfa);
		// True reverses drawing order so later pages are drawn beneath earlier ones while the
		// transformer rotates them.
		mAbstvContent.setPageTransformer(true, new RotatePageTransformer());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			removeIgnoredView();
		} else {
			addIgnoredView();
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * 添加忽略的view
	 */
	private void addIgnoredView() {
	}

	/**
	 * 移除忽略的view
	 */
	private void removeIgnoredView() {
	}




	/**
	 * Builds a fresh page fragment for each position requested; the count comes from the title
	 * array and ids from cate_list, which initViewInfo sizes alike.
	 */
	class DealsItemFragmentAdapter extends FragmentStatePagerAdapter {

		public DealsItemFragmentAdapter(FragmentManager fm) {
			super (fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			Bundle b=new Bundle();
			b.putString(EXTRA_ID,cate_list.get(position).getId());
			EquityDealsItemFragment localListFragment = new EquityDealsItemFragment();
			localListFragment.setArguments(b);
			return localListFragment;
		}

		@Override
		public CharSequence getPageTitle(int position){
			return mStrTitle[position];
		}
		
		@Override
		public int getCount() {
			return mStrTitle.length;
		}
	}

}
