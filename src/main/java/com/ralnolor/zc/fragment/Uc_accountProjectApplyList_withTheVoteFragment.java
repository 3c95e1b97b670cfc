/*
 * Shows a pull-to-refresh, paged list of follow-vote applications for one deal, loaded by posting
 * the "uc_account_investor" act with type 2 and shown through a FollowApplyAdapter. Setup reads
 * the deal id from the intent, binds the adapter over mListModel and loads page 1. Pull-down
 * empties the list and starts again from page 1. Pull-up advances mPage to pick the next page,
 * sends it, then steps mPage back at once, so mPage moves forward only when the request succeeds.
 * Accepted rows are appended and the deal image is passed to the adapter.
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
import com.ralnolor.zc.adapter.FollowApplyAdapter;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Apply_listModel;
import com.ralnolor.zc.model.Apply_list_investor_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Uc_accountProjectApplyList_withTheVoteFragment extends BaseFragment implements ActRefreshListener{

    /**
     * Sent as the "type" parameter; the sibling lists that post the same act use 0 and 1.
     */
    public static final int TYPE = 2;
    @ViewInject(R.id.list)
    private PullToRefreshListView mList;
    private List<Apply_list_investor_listModel> mListModel;
    private FollowApplyAdapter mAdapter;
    /**
     * Outside a request, mPage is the last page confirmed; loadMoreData raises it only for the
     * moment it takes to build the request.
     */
    private int mPage = 0;
    private int mTotalPage = 0;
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
        mAdapter = new FollowApplyAdapter(mListModel,getActivity(), this);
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
        // The list is emptied before the request, so the next response's rows start a new list.
        mListModel.clear();
        requestUcAccountProjectData(false);
    }

    private void loadMoreData()
    {
        // Example: mPage 2 and mTotalPage 4 step to 3, which is within the total, so page 3 is
        // requested; with mTotalPage 2 the step gives 3 > 2 and a toast shows instead.
        mPage++;
        if(mPage>mTotalPage)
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
        model.put("page",mPage);
        // Captured so the callback can restore the requested page after mPage has been stepped
        // back below.
        final int requestedPage = mPage;
        if (isLoadMore)
        {
            // Stays on the previous page unless this request succeeds.
            mPage--;
        }
        // Example: mPage 2 is advanced to 3, page 3 is sent, and mPage drops back to 2; a failure
        // leaves 2, so the next pull-up asks for page 3 again.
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
                if (!ActResultUtil.checkActResult(resultModel)) {
                    // Only a response_code of 1 changes state; other codes leave mPage at its
                    // stepped-back value.
                    switch (resultModel.getResponse_code()) {
                        case 1:
                            // For a refresh, requestedPage is 1, which mPage already holds; for a
                            // load-more, this undoes the earlier step back.
                            mPage = requestedPage;
                            if (resultModel.getPage() != null) {
                                // Server values override both counters; without page info mPage
                                // is the requested page and mTotalPage keeps its value.
                                mPage = resultModel.getPage().getPage();
                                mTotalPage = resultModel.getPage().getPage_total();
                            }
                            // A missing or empty investor_list leaves the rows and the deal image
                            // unchanged, although the page counters above have already moved.
                            if (resultModel.getInvestor_list() != null && resultModel.getInvestor_list().size() > 0) {
                                mListModel.addAll(resultModel.getInvestor_list());
                                mAdapter.updateItems(mListModel);
                                mAdapter.setImageUrl(resultModel.getDeal().getImage());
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
        // Reloads from page 1 exactly like a pull-down.
        refreshData();
    }

    @Override
    public void refreshAct(String act, int position) {

    }
}
