/*
 * Shows a pull-to-refresh, paged list of investor applications for one deal, loaded by posting the
 * "uc_account_investor" act with type 1. onCreateView injects the list view, reads the deal id
 * from the hosting activity's intent, wraps mListModel in an InvestorApplyListAdapter and starts
 * the first load. Pull-down goes back to page 1 and empties the list; pull-up asks for the page
 * after the last confirmed one, but only while the server's total allows it. Each accepted
 * response takes its page counters from the server and appends its rows. refreshAct, on the
 * listener handed to the adapter, reloads from page 1 the same way.
 */
package com.ralnolor.zc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.InvestorApplyListAdapter;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Apply_listModel;
import com.ralnolor.zc.model.Apply_list_investor_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Uc_accountProjectApplyList_collarVoteFragment extends BaseFragment implements ActRefreshListener{

    /**
     * Sent as the "type" parameter; the sibling lists that post the same act use 0 and 2.
     */
    public static final int TYPE = 1;
    @ViewInject(R.id.list)
    private PullToRefreshListView mList;
    private List<Apply_list_investor_listModel> mListModel;
    private InvestorApplyListAdapter mAdapter;
    /**
     * mPage is the last page a response confirmed. mTotalPage starts at 0, so every pull-up is
     * refused until a first response brings page info.
     */
    private int mPage = 0;
    private int mTotalPage = 0;
    /**
     * Deal id from the "extra_id" intent extra, sent as deal_id; getStringExtra gives null when
     * the extra is missing.
     */
    private String StrId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_uc_account_project_applylist, container, false);
        // inject the annotated views
        ViewUtils.inject(this, v);
        init();
        return v;
    }

    private void init()
    {
        // initIntent must run before the first request uses StrId, and bindDefaultData must create
        // mListModel before refreshData clears it.
        initIntent();
        bindDefaultData();
        initPullListView();
    }
    private void initIntent()
    {
        StrId = getActivity().getIntent().getStringExtra("extra_id");
    }

    private void bindDefaultData()
    {
        mListModel = new ArrayList<Apply_list_investor_listModel>();
        mAdapter = new InvestorApplyListAdapter(mListModel,getActivity(), this);
        mList.setAdapter(mAdapter);
    }

    private void initPullListView()
    {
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
        // setRefreshing() 只显示刷新头，不回调刷新监听，首次加载直接请求
        mList.setRefreshing();
        refreshData();
    }

    private void refreshData()
    {
        mPage = 1;
        // The list is emptied before the request goes out, so the next response's rows start a new
        // list instead of being appended to the old ones.
        mListModel.clear();
        requestUcAccountProjectData(false);
    }

    private void loadMoreData()
    {
        // mPage is not advanced here. Example: mPage 2 and mTotalPage 2 give 3 > 2, so a toast
        // shows and no request is sent; with mTotalPage 4 the request asks for page 3.
        if(mPage + 1>mTotalPage)
        {
            mList.onRefreshComplete();
            ToastUtils.showToast("亲!没有更多数据了!");
        }
        else
            requestUcAccountProjectData(true);
    }

    private void requestUcAccountProjectData(boolean isLoadMore)
    {
        RequestModel model = new RequestModel();
        model.putAct("uc_account_investor");
        model.putUser();
        // A load-more asks for mPage + 1 without changing mPage, so a request that fails leaves
        // mPage alone and the next pull-up asks for the same page again.
        model.put("page",isLoadMore ? mPage + 1 : mPage);
        model.put("deal_id", StrId);
        model.put("type", TYPE);
        RequestCallBack<String> handler = new RequestCallBack<String>() {
            @Override
            public void onFinish() {
                // Ends the refresh indicator for whichever pull started this request.
                mList.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                Apply_listModel resultModel = JSON.parseObject(responseData.result, Apply_listModel.class);
                // Rows are handled only when checkActResult returns false and response_code is 1;
                // any other code changes nothing here.
                if (!ActResultUtil.checkActResult(resultModel)) {
                    switch (resultModel.getResponse_code()) {
                        case 1:
                            if (resultModel.getPage() != null) {
                                // Example: a request for page 3 answered with page 3 of 5 sets
                                // mPage 3 and mTotalPage 5, so the next pull-up asks for page 4.
                                mPage = resultModel.getPage().getPage();
                                mTotalPage = resultModel.getPage().getPage_total();
                            }
                            // A missing or empty investor_list leaves the rows and the deal image
                            // unchanged.
                            if (resultModel.getInvestor_list() != null && resultModel.getInvestor_list().size()>0) {
                                mListModel.addAll(resultModel.getInvestor_list());
                                mAdapter.updateItems(mListModel);
                                mAdapter.setImage(resultModel.getDeal().getImage());
                            }
                            break;
                    }
                }
            }
        };
        ApiServer.getInstance().post(model,handler);
    }

    @Override
    public void refreshAct() {
        refreshData();
    }

    @Override
    public void refreshAct(String act, int position) {

    }
}
