/*
 * Shows the detail page of one equity deal from a model handed in through setEquityDealActModel.
 * That setter must be called before onCreateView, because setupViews reads the model straight
 * away. setupViews fills the lead-investor block, hiding it when there is no leader info, and
 * loads four pages into WebViews. initTabs styles four tabs and gives them to a SingleSelector,
 * whose click index decides which single WebView is visible. registeClick wires the click targets,
 * and onClick opens ProjectFollowActivity with the deal id when the follow-project row is tapped.
 */
package com.ralnolor.zc.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.ProjectFollowActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSimpleTabView;
import com.ralnolor.zc.model.act.EquityDealActModel;
import com.ralnolor.zc.util.SingleSelector;
import com.ralnolor.zc.util.ViewHelper;

public class EquityDetailCenterFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Every setup step in init() and the follow-project click read this model, so it has to be set
	 * before the view is created.
	 */
	private EquityDealActModel mActModel;
	/** 投资者身份*/
	@ViewInject(R.id.iv_user_level_icon)
	private ImageView mIvUserLevelIcon;
	/** 投资者类型*/
	@ViewInject(R.id.iv_iv_type)
	private ImageView mIvType;
	
	/** 领头人的头像(RoundImageViewTwo)*/
	@ViewInject(R.id.frag_equity_detail_center_rivt_image)
	private RoundImageViewTwo mRivtImage;
	/** 参与跟投人数*/
	@ViewInject(R.id.frag_equity_detail_center_tv_follows_number)
	private TextView mTvFollowsNumber;
	/** 领投人的名称*/
	@ViewInject(R.id.frag_equity_detail_center_tv_lead_investor)
	private TextView mTvLeadInvestor;
	/** 领投人等级*/
	@ViewInject(R.id.frag_equity_detail_center_tv_name)
	private TextView mTvName;
	/** 认投时间*/
	@ViewInject(R.id.frag_equity_detail_center_tv_recognition_for_time)
	private TextView mTvRecognitionForTime;
	/** 合作意向*/
	@ViewInject(R.id.frag_equity_detail_center_tv_iswilling)
	private TextView mTvIswilling;
	/** 领投人身价*/
	@ViewInject(R.id.frag_equity_detail_center_tv_lead_investor_money)
	private TextView mTvLeadInvestorMoney;
	/** 查看 */
	@ViewInject(R.id.frag_equity_detail_center_tv_look)
	private TextView mTvLook;
	
	/** 商业模式*/
	@ViewInject(R.id.frag_equity_detail_center_tab_first)
	private SDSimpleTabView mTabFirst;
	/** 创业队伍*/
	@ViewInject(R.id.frag_equity_detail_center_tab_second)
	private SDSimpleTabView mTabSecond;
	/** 历史情况*/
	@ViewInject(R.id.frag_equity_detail_center_tab_third)
	private SDSimpleTabView mTabThird;
	/** 未来计划*/
	@ViewInject(R.id.frag_equity_detail_center_tab_fourth)
	private SDSimpleTabView mTabFourth;
	
	/** 商业模式*/
	@ViewInject(R.id.frag_equity_detail_center_web_first)
	private WebView mWbFirst;
	/** 创业队伍*/
	@ViewInject(R.id.frag_equity_detail_center_web_second)
	private WebView mWbSecond;
	/** 历史情况*/
	@ViewInject(R.id.frag_equity_detail_center_web_third)
	private WebView mWbThird;
	/** 未来计划*/
	@ViewInject(R.id.frag_equity_detail_center_web_fourth)
	private WebView mWbFourth;
	
	/** 跟投项目*/
	@ViewInject(R.id.frag_equity_detail_center_ll_project_follow)
	private LinearLayout mLlProjectFollow;
	
	/** 领头人简介*/
	@ViewInject(R.id.frag_equity_detail_center_ll_lingtou)
	private LinearLayout mLlLingtou;
	
	/**
	 * Keeps one of the four tabs selected and reports clicks by their index.
	 */
	private SingleSelector mViewManager = new SingleSelector();
	
	/**
	 * Indices match the tab order built in initTabs, so tab i shows wbitems[i].
	 */
	private WebView[] wbitems;
	
	/**
	 * Only stores the model; nothing is redrawn, so a call after the view exists has no visible
	 * effect until the view is recreated.
	 */
	public void setEquityDealActModel(EquityDealActModel actModel)
	{
		mActModel = actModel;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_equity_detail_center, container,false);
		// Views must be injected before init(), since every setup step touches the injected
		// fields.
		ViewUtils.inject(this, view);
		init();
		return view;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init()
	{
		setupViews();
		initTabs();
		registeClick();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupViews()
	{
		// Without leader info the whole lead-investor block is hidden and none of these fields is
		// filled.
		if(mActModel.getLeader_info() != null)
		{
			ViewHelper.loadImage(mRivtImage, mActModel.getLeader_info().getImage());
			// The follower count comes from the deal info, yet it is filled only inside the leader
			// branch.
			ViewHelper.setText2(mTvFollowsNumber, mActModel.getDeal_info().getPerson());
			ViewHelper.setText2(mTvLeadInvestor, mActModel.getLeader_info().getUser_name());
			ViewHelper.setText2(mTvName, mActModel.getLeader_info().getIdentify_name());
			ViewHelper.setText2(mTvRecognitionForTime, "认投时间:"+mActModel.getLeader_info().getCreate_time());
			
			ViewHelper.loadImage(mIvUserLevelIcon, mActModel.getLeader_info().getUser_level_icon());
			// An is_investor value of 1 or 2 selects one of two type icons; any other value leaves
			// the image from the layout.
			switch (mActModel.getLeader_info().getIs_investor()) {
			case 1:
				mIvType.setImageDrawable(getResources().getDrawable(R.drawable.investor_type_icon_1));
				break;
			case 2:
				mIvType.setImageDrawable(getResources().getDrawable(R.drawable.investor_type_icon_2));
				break;

			default:
				break;
			}
			
			// An is_partner value of 0, 1 or 2 maps to unknown, willing or unwilling; any other
			// value leaves the text as it is.
			switch (mActModel.getLeader_info().getIs_partner()) {
			case 0://未知
				ViewHelper.setText2(mTvIswilling, "未知");
				break;
			case 1://愿意
				ViewHelper.setText2(mTvIswilling, "愿意");
				break;
			case 2://不愿意
				ViewHelper.setText2(mTvIswilling, "不愿意");
				break;

			default:
				break;
			}
			// The money value is shown with a currency suffix appended as plain text.
			mTvLeadInvestorMoney.setText(mActModel.getLeader_info().getMoney() + "元");
		}
		else
		{
			mLlLingtou.setVisibility(View.GONE);
		}
		//wb
		wbitems = new WebView[4];
		wbitems[0] = mWbFirst;
		wbitems[1] = mWbSecond;
		wbitems[2] = mWbThird;
		wbitems[3] = mWbFourth;
		// Each of the four pages gets JavaScript enabled before its URL from the model is loaded.
		mWbFirst.getSettings().setJavaScriptEnabled(true);
		mWbFirst.loadUrl(mActModel.getBusiness_url());
		mWbSecond.getSettings().setJavaScriptEnabled(true);
		mWbSecond.loadUrl(mActModel.getTeams_url());
		
		mWbThird.getSettings().setJavaScriptEnabled(true);
		mWbThird.loadUrl(mActModel.getHistory_url());
		
		mWbFourth.getSettings().setJavaScriptEnabled(true);
		mWbFourth.loadUrl(mActModel.getPlans_url());
	}
	
	/**
	 * Tab按钮初始化
	 */
	private void initTabs()
	{
		mTabFirst.setTabName("商业模式");
		mTabSecond.setTabName("创业团队");
		mTabThird.setTabName("历史情况");
		mTabFourth.setTabName("未来计划");
		mTabFirst.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTabSecond.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTabThird.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTabFourth.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		mTabFirst.setmTextColorNormal(Color.parseColor("#000000"));
		mTabSecond.setmTextColorNormal(Color.parseColor("#000000"));
		mTabThird.setmTextColorNormal(Color.parseColor("#000000"));
		mTabFourth.setmTextColorNormal(Color.parseColor("#000000"));
		
		mTabFirst.setmTextColorSelect(Color.parseColor("#808080"));
		mTabSecond.setmTextColorSelect(Color.parseColor("#808080"));
		mTabThird.setmTextColorSelect(Color.parseColor("#808080"));
		mTabFourth.setmTextColorSelect(Color.parseColor("#808080"));
		
		mTabFirst.setmBackgroundImageSelect(R.drawable.layer_gray_stroke_top_bot);
		mTabSecond.setmBackgroundImageSelect(R.drawable.layer_gray_stroke_top_bot);
		mTabThird.setmBackgroundImageSelect(R.drawable.layer_gray_stroke_top_bot);
		mTabFourth.setmBackgroundImageSelect(R.drawable.layer_gray_stroke_top_bot);
		
		mTabFirst.setmBackgroundImageNormal(R.drawable.layer_white_stroke_top_bot);
		mTabSecond.setmBackgroundImageNormal(R.drawable.layer_white_stroke_top_bot);
		mTabThird.setmBackgroundImageNormal(R.drawable.layer_white_stroke_top_bot);
		mTabFourth.setmBackgroundImageNormal(R.drawable.layer_white_stroke_top_bot);
		
		// This order must match wbitems, because the selector's index is used directly as a
		// WebView index.
		SDSimpleTabView[] items = new SDSimpleTabView[4];
		items[0] = mTabFirst;
		items[1] = mTabSecond;
		items[2] = mTabThird;
		items[3] = mTabFourth;
		
		mViewManager.setItems(items);
		mViewManager.setListener(new SingleSelector.ItemClickListener() {
			
			@Override
			public void onItemClick(View view, int index) {
				// The index is passed through unchanged, and values outside 0 to 3 are ignored.
				switch (index) {
				case 0:
					wbVisibility(0);
					break;
				case 1:
					wbVisibility(1);
					break;
				case 2:
					wbVisibility(2);
					break;
				case 3:
					wbVisibility(3);
					break;

				default:
					break;
				}
			}
		});
		// Starts with the first tab, the business model, selected.
		mViewManager.selectItem(0, mTabFirst, true);
	}
	
	private void wbVisibility(int index)
	{
		// Only the WebView at the index is shown; the others are set to GONE so they take no
		// space. An index outside the array hides all four.
		for (int i = 0; i < wbitems.length; i++) {
			WebView view = wbitems[i];
			if(i == index)
				view.setVisibility(View.VISIBLE);
			else
				view.setVisibility(View.GONE);
		}
	}

	/**
	 * 按钮的点击事件
	 */
	private void registeClick()
	{
		mTvLook.setOnClickListener(this);
		// The follow-project row becomes clickable only when leader info exists, which is the same
		// condition that keeps the leader block visible.
		if(mActModel.getLeader_info() != null)
		{
			mLlProjectFollow.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the follow-project row has an action; clicks on any other id fall through to
		// default.
		switch (v.getId()) {
		case R.id.frag_equity_detail_center_ll_project_follow:
			clickProjectFollow();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 跟投项目列表
	 */
	private void clickProjectFollow()
	{
		// The deal id is passed under "extra_deal_id" for the follow-project list screen.
		startActivity(new Intent(getActivity(), ProjectFollowActivity.class).putExtra("extra_deal_id", mActModel.getDeal_info().getId()));
	}
	
	
}
