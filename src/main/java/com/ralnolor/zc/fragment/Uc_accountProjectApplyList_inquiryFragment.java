/*
 * Shows a pull-to-refresh, paged list of inquiry applications for one deal, loaded by posting the
 * "uc_account_investor" act with type 0 and shown through an InquiryApplyAdapter. The flow matches
 * the other application lists: inject views, read the deal id from the intent, bind the adapter
 * over mListModel, then load page 1. Here pull-up advances mPage before it sends the request, and
 * the callback steps it back when the request brings no page. Pull-down does not clear the list at
 * once; the old rows are replaced only when a response brings new ones.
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
import com.ralnolor.zc.adapter.InquiryApplyAdapter;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Apply_listModel;
import com.ralnolor.zc.model.Apply_list_investor_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Uc_accountProjectApplyList_inquiryFragment extends BaseFragment implements ActRefreshListener{
    /**
     * Sent as the "type" parameter; the sibling lists that post the same act use 1 and 2.
     */
    public static final int TYPE = 0;
    @ViewInject(R.id.list)
    private PullToRefreshListView mList;
    private List<Apply_list_investor_listModel> mListModel;
    private InquiryApplyAdapter mAdapter;

    /**
     * While a load-more is in flight, mPage already holds the page being requested, not the last
     * one confirmed.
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
        mAdapter = new InquiryApplyAdapter(mListModel,getActivity(), this);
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
        // Unlike the sibling lists, this does not clear mListModel. Clearing waits for onSuccess,
        // so a refresh that fails or comes back empty keeps the rows on screen.
        mPage = 1;
        requestUcAccountProjectData(false);
    }

    private void loadMoreData()
    {
        // Example: mPage 2 and mTotalPage 3 step to 3 and request page 3; with mPage 3 the step
        // gives 4 > 3, so a toast shows instead.
        mPage++;
        if(mPage>mTotalPage)
        {
            ToastUtils.showToast("亲!没有更多数据了!");
            mList.onRefreshComplete();
        }
        else
            requestUcAccountProjectData(true);
    }

    /**
     * isLoadMore is read later inside the callback, so it must stay effectively final.
     */
    private void requestUcAccountProjectData(boolean isLoadMore)
    {
        RequestModel model = new RequestModel();
        model.putAct("uc_account_investor");
        model.putUser();
        // mPage has already been set by refreshData or advanced by loadMoreData, so it is sent
        // unchanged.
        model.put("page",mPage);
        model.put("deal_id", StrId);
        model.put("type", TYPE);
        RequestCallBack<String> handler = new RequestCallBack<String>() {
            // Each request gets a new handler, so this flag applies to one request only; it
            // becomes true only on a response_code of 1.
            private boolean mPageLoaded = false;

            @Override
            public void onFinish() {
                // a load-more that did not bring its page back is asked for again on the next pull-up
                if (isLoadMore && !mPageLoaded)
                    mPage--;
                // Runs after the page rollback above, so the indicator ends with mPage already
                // corrected.
                mList.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                Apply_listModel resultModel = JSON.parseObject(responseData.result, Apply_listModel.class);
                if (!ActResultUtil.checkActResult(resultModel)) {
                    switch (resultModel.getResponse_code()) {
                        case 1:
                            // Set before the page-info check, so a code-1 reply without page data
                            // still counts as loaded and keeps the advanced mPage.
                            mPageLoaded = true;
                            if (resultModel.getPage() != null) {
                                // Example: a request for page 3 answered with page 3 of 4 leaves
                                // mPage 3 and sets mTotalPage 4.
                                mPage = resultModel.getPage().getPage();
                                mTotalPage = resultModel.getPage().getPage_total();
                            }
                            if (resultModel.getInvestor_list() != null && resultModel.getInvestor_list().size()>0) {
                                // a refresh replaces the old items only once new ones arrive
                                if(!isLoadMore)
                                    mListModel.clear();
                                mListModel.addAll(resultModel.getInvestor_list());
                                mAdapter.updateItems(mListModel);
                                // Each non-empty page passes the deal image to the adapter again.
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
        // Reloads from page 1 like a pull-down, so the current rows stay until replaced.
        refreshData();
    }

    @Override
    public void refreshAct(String act, int position) {

    }
}
