/*
 * Shows the logged-in user's investments in a paged pull-to-refresh list split across three tabs,
 * whose index 0, 1 or 2 is sent to the server as "type". Tab clicks, pull-to-refresh, load-more
 * and a RESULT_OK return from a child screen all lead into loadInvestors, which posts the
 * "mine_investor_status" act with the current type and page. The reply overwrites currentPage and
 * totalPages, then replaces or extends investorList and passes it to the adapter. The empty image
 * and the list's indicators are then set from the resulting list size. investorType and
 * currentPage are shared state, so each load uses whatever the last tab click or paging step left
 * there.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.InvestorAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSimpleTabView;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.InvestorListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.MineInvestorStatusModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.SingleSelector;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class InvestmentProjectsActivity extends BaseActivity{
	
	@ViewInject(R.id.act_investment_projects_sd_title)
	private SDSimpleTitleView titleView;
	@ViewInject(R.id.act_investment_projects_tab_enquiry)
	private SDSimpleTabView enquiryTab;
	@ViewInject(R.id.act_investment_projects_tab_lead_investor)
	private SDSimpleTabView leadInvestorTab;
	@ViewInject(R.id.act_investment_projects_tab_to_vote_for)
	private SDSimpleTabView toVoteForTab;
	@ViewInject(R.id.act_investment_projects_ptrlv_list)
	private ZrcListView listView;
	@ViewInject(R.id.act_investment_projects_iv_empty)
	private ImageView emptyImage;
	
	/**
	 * Built once in initList over investorList itself, so the adapter and this activity hold the
	 * same list instance.
	 */
	private InvestorAdapter adapter;
	private SingleSelector tabHelper = new SingleSelector();
	
	/**
	 * Index of the selected tab, 0 to 2; it is sent as the request's "type" and kept so that
	 * refresh and load-more stay on the same tab.
	 */
	private int investorType=0;
	
	private List<InvestorListModel> investorList=new ArrayList<InvestorListModel>();
	
	/**
	 * Request code a child activity must be started with for its RESULT_OK return to reload page 1
	 * here.
	 */
	public final static int REQUEST_REFRESH=1;
	
	/**
	 * Page sent in the next request; after each reply it is overwritten with the page the server
	 * reports, so load-more counts on from there.
	 */
	private int currentPage=0;
	/**
	 * Starts at 0, so a load-more tried before any reply stops at once: currentPage becomes 1,
	 * which is already past 0.
	 */
	private int totalPages=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_investment_projects);
		ViewUtils.inject(this);
		initViews();
	}
	
	/**
	 * The tab selector and both list listeners are set up before listView.refresh() is called, and
	 * the adapter is attached before any reply can update it.
	 */
	private void initViews(){
		initTitle();
		initTabs();
		initList();
		initListView();
	}
	
	private void initTitle(){
		titleView.setTitle("投资的项目");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources()
				.getString(R.string.backtrack),
				R.drawable.ic_header_left, null);
	}
	
	private void initTabs(){
		enquiryTab.setTabName("询价");
		leadInvestorTab.setTabName("领投");
		toVoteForTab.setTabName("跟投");
		
		enquiryTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		leadInvestorTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		toVoteForTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		
		enquiryTab.setmTextColorNormal(Color.parseColor("#000000"));
		leadInvestorTab.setmTextColorNormal(Color.parseColor("#000000"));
		toVoteForTab.setmTextColorNormal(Color.parseColor("#000000"));
		
		enquiryTab.setmTextColorSelect(Color.parseColor("#808080"));
		leadInvestorTab.setmTextColorSelect(Color.parseColor("#808080"));
		toVoteForTab.setmTextColorSelect(Color.parseColor("#808080"));
		
		enquiryTab.setmBackgroundImageSelect(R.drawable.layer_gray_stroke_top_bot);
		leadInvestorTab.setmBackgroundImageSelect(R.drawable.layer_gray_stroke_top_bot);
		toVoteForTab.setmBackgroundImageSelect(R.drawable.layer_gray_stroke_top_bot);
		
		enquiryTab.setmBackgroundImageNormal(R.drawable.layer_white_stroke_top_bot);
		leadInvestorTab.setmBackgroundImageNormal(R.drawable.layer_white_stroke_top_bot);
		toVoteForTab.setmBackgroundImageNormal(R.drawable.layer_white_stroke_top_bot);
		
		SDSimpleTabView[] tabView = new SDSimpleTabView[]{
				enquiryTab,
				leadInvestorTab,
				toVoteForTab
		};
		tabHelper.setItems(tabView);
		tabHelper.setListener(new SingleSelector.ItemClickListener() {
			
			@Override
			public void onItemClick(View v, int index) {
				// Resets paging so the new tab is requested from page 0; as a non-load-more call,
				// its rows replace the old tab's rows instead of being appended.
				currentPage=0;
				switch (index) {
					case 0:
						investorType=0;
						loadInvestors(false, investorType);
						break;
					case 1:
						investorType=1;
						loadInvestors(false, investorType);
						break;
					case 2:
						investorType=2;
						loadInvestors(false, investorType);
						break;
					default:
						break;
				}
			}
		});
		// Marks the first tab as selected at start, matching the initial investorType of 0.
		tabHelper.selectItem(0, enquiryTab, false);
	}
	
	private void initList(){
		if(investorList!=null){
			investorList.clear();
		}
		adapter = new InvestorAdapter(investorList,this);
		listView.setAdapter(adapter);
	}
	
	private void initListView(){
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refreshData();
			}
		});
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMoreData();
			}
		});
		// Starts the first pull-to-refresh only after both start listeners are registered.
		listView.refresh();
	}
	
	/**
	 * Unlike a tab click, which requests page 0, a refresh asks for page 1. startLoadMore is
	 * called again because loadMoreData calls stopLoadMore once the pages run out.
	 */
	private void refreshData(){
		currentPage=1;
		listView.startLoadMore();
		loadInvestors(false, investorType);
	}
	
	/**
	 * Advances one page and requests it only while it stays within totalPages. With totalPages 3
	 * and currentPage 3, the next step gives 4, which stops load-more without a request and leaves
	 * currentPage at 4 until a refresh or tab click resets it.
	 */
	private void loadMoreData(){
		currentPage++;
		if(currentPage>totalPages){
			listView.stopLoadMore();
		}else{			
			loadInvestors(true, investorType);
		}
	}
	
	private void loadInvestors(final boolean isLoadMore,final int type){
		// Without a login no request is sent and the login screen opens instead, so the list keeps
		// its current rows.
		if (!App.getInstance().isLogin()) {
			startActivity(new Intent(InvestmentProjectsActivity.this, LoginActivity.class));
		} else {			
			RequestModel model = new RequestModel();
			model.putAct("mine_investor_status");
			model.putUser();
			model.put("type", type);
			model.put("page", currentPage);
			RequestCallBack<String> callback = new RequestCallBack<String>() {
				private Dialog dialog;

				@Override
				public void onStart() {
					dialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					// The reply arrives asynchronously, possibly after a tab switch; isLoadMore
					// and type are the values captured when the request was sent.
					MineInvestorStatusModel model = JSON.parseObject(response.result, MineInvestorStatusModel.class);
					// The list is updated only when checkActResult returns false; when it returns
					// true, the list stays as it was.
					boolean returnValue = ActResultUtil.checkActResult(model);
					if (!returnValue) {
						if(model.getPage()!=null){
							// The server's page number replaces the local one, so a tab click that
							// asked for page 0 continues from whatever page the reply reports.
							currentPage = model.getPage().getPage();
							totalPages = model.getPage().getPage_total();
						}
						// An empty or missing page clears the whole list, except on load-more. The
						// empty image then shows in onFinish.
						if(model.getInvestor_list()!=null&&model.getInvestor_list().size()>0){
							if(!isLoadMore){								
								investorList.clear();
							}
							investorList.addAll(model.getInvestor_list());
							// The type captured with this request is given to the adapter before
							// its rows change.
							adapter.setPosition(type);
							adapter.updateItems(investorList);
						}else if(!isLoadMore){
							investorList.clear();
							adapter.updateItems(investorList);
						}
						
					}
				}

				@Override
				public void onFinish() {
					if (dialog != null) {
						dialog.dismiss();
					}
					// Decided from the final list, so a load-more that returned nothing keeps the
					// image hidden while the earlier rows remain.
					if(investorList.size()>0){
						emptyImage.setVisibility(View.GONE);
					}else {
						emptyImage.setVisibility(View.VISIBLE);
					}
					// Both indicators are completed here whichever kind of load started, since one
					// callback serves refresh, load-more and tab clicks.
					listView.setRefreshSuccess("加载完成"); 
					listView.setLoadMoreSuccess();
				}
			};
			ApiServer.getInstance().post(model, callback);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_REFRESH&&resultCode==RESULT_OK){
			refreshData();
		}
	}
}
