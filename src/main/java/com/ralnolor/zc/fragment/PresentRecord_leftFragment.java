/*
 * Shows the user's withdrawal records as a paged list that refreshes on pull-down and loads more
 * on pull-up. register creates the shared list and adapter. initPullListView wires both pull
 * directions and starts the first load. requestInfo sends uc_refund for mPage, copies the server's
 * page counters back, and appends the returned rows.
 */
package com.ralnolor.zc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.PresentRecordLeftAdapter;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.PresentRecordModel;
import com.ralnolor.zc.model.Refund_listModel;
import com.ralnolor.zc.model.RequestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录界面
 */
public class PresentRecord_leftFragment extends BaseFragment {
	
	/**
	 * mPage is the page being requested and is replaced by the page the server reports. mTotalPage
	 * is the server's page_total. Both stay 0 until the first response.
	 */
	private int mPage = 0, mTotalPage = 0;
	@ViewInject(R.id.list)
	private PullToRefreshListView mList;
	private PresentRecordLeftAdapter mAdapter;
	private List<Refund_listModel> mListModel; 
	@ViewInject(R.id.present_recond_list_empty)
	private ImageView mIvEmpty; 
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_presentrecord_left_and_right, container, false);
		ViewUtils.inject(this, view); 
		init();
		return view;
	} 
	/** 初始化 */
	private void init() { 
		mList.setEmptyView(mIvEmpty);
		// Must run before initPullListView, because its first refreshData clears mListModel and
		// updates mAdapter.
		register();
		/** 设置"PulllisView的上拉和下拉刷新" */
		initPullListView();
	}
	
	/** 设置"PulllisView的上拉和下拉刷新" */
	private void initPullListView() {
		 // 设置模式：上拉和下拉
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }
 
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });
        // 开始第一次刷新(主动)；setRefreshing() 不回调刷新监听，首次加载直接请求
        mList.setRefreshing();   
        refreshData();
	}
	
	/** 上拉加载更多数据 */
	protected void loadMoreData() {
		// The page is advanced before the bound check. For example, with mPage 3 and mTotalPage 3
		// it becomes 4, which exceeds the total, so no request is made and the spinner is stopped.
		mPage++;
		if(mPage > mTotalPage){
			mList.onRefreshComplete();
			ToastUtils.showToast("亲!没有更多数据了!");
		}else{
			requestInfo(true);
		} 
	}

	/**
	 * 下拉刷新数据 
	 */
    protected void refreshData() {
    	 mPage = 1;
    	 // The list is emptied and shown empty before page 1 is requested, so old rows disappear
    	 // even if the request then fails.
    	 mListModel.clear();
    	 mAdapter.updateItems(mListModel);
    	 requestInfo(false);
	}
	
	/** 请求网络,进行刷新, 加载操作 */
	private void requestInfo(final boolean isLoading) {
		RequestModel model = new RequestModel();
		model.putAct("uc_refund");
		model.put("page", mPage);
		model.putUser();
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			
			 
			@Override
			public void onSuccess(ResponseInfo<String> reponseData) {
				PresentRecordModel actModel = JSON.parseObject(reponseData.result, PresentRecordModel.class);
				if(!ActResultUtil.checkActResult(actModel)){
					switch (actModel.getResponse_code()) {
					case 1: 
						if(actModel.getPage() != null){
							// The page counters the server reports replace the local ones, so
							// later loadMoreData checks match the server.
							mPage = actModel.getPage().getPage();
							mTotalPage = actModel.getPage().getPage_total();
						}
						// Rows are appended to the shared list, and a null or empty result adds
						// nothing.
						if(actModel.getRefund_list() != null && actModel.getRefund_list().size() > 0){ 
							mListModel.addAll(actModel.getRefund_list());
							mAdapter.updateItems(mListModel);
						} 
						break; 
					default:
						break;
					}
				}  
			}
			
			@Override
			public void onFinish() {
				// Stops the pull spinner for every outcome, including failed requests.
				mList.onRefreshComplete();
			}
			
		};
		ApiServer.getInstance().post(model, callback);
		
	}
	/** 注册数据适配器 */
	private void register() {   
		mListModel = new ArrayList<Refund_listModel>();
		mAdapter = new PresentRecordLeftAdapter(mListModel, getActivity());
		mList.setAdapter(mAdapter);
 
	} 
}
