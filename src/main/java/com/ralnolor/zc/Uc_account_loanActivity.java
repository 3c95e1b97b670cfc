/*
 * Shows a paged list of payout records for one deal, whose id comes from the "extra_id" intent
 * extra. onCreate injects the views, then init sets the title, reads the id, binds an empty list
 * to the adapter and hooks the list's refresh and load-more callbacks before starting a refresh.
 * refresh resets to page 1 and clears the rows, and loadMore advances the page unless it passes
 * pageTotal. Both end in loadData, which posts an "uc_account_paid" request and appends the
 * returned records. The page, pageTotal and paidList fields are shared by all these steps and
 * follow the server's reply.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.LoanAdapter;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.PaidListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcAccountPaidActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 发放记录
 */
public class Uc_account_loanActivity extends BaseActivity{
    
	/**
	 * The three annotated views are filled in by the ViewUtils.inject(this) call in onCreate, so they
	 * can only be used after that call.
	 */
	@ViewInject(R.id.title)
	private SDSimpleTitleView titleView;
    
	@ViewInject(R.id.iv_empty)
	private ImageView emptyView;
	
	@ViewInject(R.id.list)
	private ZrcListView listView;
	
	/**
	 * The adapter is built on the same list as paidList, so each change to paidList is followed by
	 * adapter.updateItems to keep the view in step.
	 */
	private LoanAdapter adapter;
	private List<PaidListModel> paidList;
	
	private String dealId;
	/**
	 * page is the last page asked for and pageTotal comes from the server reply; until a reply
	 * arrives pageTotal is 0, so any load-more stops at once.
	 */
	private int page = 0;
	private int pageTotal = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_account_loan);
		ViewUtils.inject(this);
		init();
		
	}
	private void init(){
		initTitle();
		loadIntentExtras();
		initAdapter();
		initListeners();
	}
	private void initTitle(){
		titleView.setTitle("发放记录");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
	}
	private void loadIntentExtras() {
	        Intent intent = getIntent();
		dealId = intent.getStringExtra("extra_id");
	}
	private void initAdapter(){
		paidList = new ArrayList<PaidListModel>();
		adapter = new LoanAdapter(paidList, Uc_account_loanActivity.this);
		listView.setAdapter(adapter);
	}
	private void initListeners(){
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			
			@Override
			public void onStart() {
				refresh();
			}
		});
		
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			
			@Override
			public void onStart() {
			 loadMore();
			}
		});
		// No direct call to refresh() is made here, so the first page is requested only if this
		// refresh start reaches the listener registered above.
		listView.refresh();
		
	}
	
	/**
	 * 加载更多
	 */
    
	private void loadMore(){
		// page is raised before the check: with page 2 and pageTotal 2 it becomes 3, which is past
		// the end, so no request is sent.
		page++;
		if(page>pageTotal){
			listView.stopLoadMore();
			ToastUtils.showToast("亲!没有更多数据了!");
		}else{
		    loadData(true);
		}
	}
	
	
	/**
	 *  加载
	 * @param isLoadMore
	 *        加载更多
	 */
    private void loadData(final boolean isLoadMore){
    	// The request reads the shared dealId and page at call time, so refresh and loadMore set
    	// page before calling this.
    	RequestModel  model  = new RequestModel();
    	model.putAct("uc_account_paid");
    	model.putUser();
    	model.put("deal_id", dealId);
    	model.put("page", page);
    	RequestCallBack callback = new RequestCallBack<String>() {
    		// Set only when the reply carries code 1; onFinish reads it to undo the page increment
    		// of a load-more that got no such reply.
    		private boolean loaded = false;

    		@Override
    		public void onSuccess(ResponseInfo<String> responseInfo) {
    			UcAccountPaidActModel actModel = JSON.parseObject(responseInfo.result, UcAccountPaidActModel.class);
    			
    			// The reply is read only when checkActResult returns false, and only response code
    			// 1 changes the rows or paging; any other code is ignored.
    			if (!ActResultUtil.checkActResult(actModel)) {
    				switch (actModel.getResponse_code()) {
    				case 1:
    					loaded = true;
    					
    					if (actModel.getPaid_list() != null && actModel.getPaid_list().size() > 0) {
    						paidList.addAll(actModel.getPaid_list());
    						adapter.updateItems(paidList);
    					}
    					
    					// Paging from the server replaces the local counter, so the next loadMore
    					// counts on from the page the server reports.
    					if (actModel.getPage() != null) {
    						page = actModel.getPage().getPage();
    						pageTotal = actModel.getPage().getPage_total();
    					}
    					
    					break;

    				default:
    					break;
    				}
    			}
    		}
			
			@Override
                        public void onFinish() {
                            // Runs after success or failure. A load-more without a code-1 reply
                            // steps page back, so a failed page 3 returns page to 2 and the next
                            // load-more asks for 3 again.
                            if (isLoadMore && !loaded) {
                                page--;
                            }
                            // The empty image follows the size of the whole list, not of the last
                            // reply, so rows loaded earlier keep it hidden.
                            if (paidList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                            }else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            // Both stop calls run every time because this callback serves refresh
                            // and load-more alike.
                            listView.setRefreshSuccess("加载完成");
                            listView.setLoadMoreSuccess();
                        }
    	};
    	ApiServer.getInstance().post(model, callback);
    }
	
	/**
	 * Clears the rows and pushes the empty list to the adapter before the request, so old records
	 * are never shown alongside the new page 1.
	 */
	private void refresh(){
		page = 1;
		paidList.clear();
		adapter.updateItems(paidList);
		// Turns load-more on again, since loadMore turns it off with stopLoadMore once the last
		// page is passed.
		listView.startLoadMore();
		loadData(false);
	}
	
}
