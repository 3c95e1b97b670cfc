/*
 * Shows a pull-to-refresh, paged list of lead-investor applications for one deal, loaded by
 * posting the "uc_account_leader" act and shown through a LeaderApplyAdapter. Setup reads the deal
 * id from the intent, binds the adapter over mListModel and loads page 1. Pull-down clears the
 * rows and tells the adapter at once, then requests page 1. Pull-up advances mPage and requests
 * that page while it stays within the server's total. Accepted responses set both counters from
 * the server and append rows; unlike the sibling lists, no "type" is sent and no deal image is
 * passed on.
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
import com.ralnolor.zc.adapter.LeaderApplyAdapter;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Apply_listModel;
import com.ralnolor.zc.model.Apply_list_investor_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Uc_accountProjectApplyListleadCastQualificationFragment extends BaseFragment implements ActRefreshListener {

    @ViewInject(R.id.list)
    private PullToRefreshListView mList;
    private List<Apply_list_investor_listModel> mListModel;
    private LeaderApplyAdapter mAdapter;

    /**
     * mTotalPage starts at 0, so a pull-up before any response with page info steps mPage to 2,
     * finds 2 > 0 and only shows the toast.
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

    private void init() {
        // The order matters: StrId and mListModel must exist before initPullListView fires the
        // first request.
        initIntent();
        bindDefaultData();
        initPullListView();
    }

    private void initIntent() {
        StrId = getActivity().getIntent().getStringExtra("extra_id");
    }

    private void bindDefaultData() {
        mListModel = new ArrayList<Apply_list_investor_listModel>();
        mAdapter = new LeaderApplyAdapter(mListModel, getActivity(), this);
        mList.setAdapter(mAdapter);
    }

    private void initPullListView() {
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

    private void refreshData() {
        mPage = 1;
        mListModel.clear();
        // The adapter is told about the emptied list right away, so old rows disappear before the
        // new page arrives.
        mAdapter.updateItems(mListModel);
        requestUcAccountProjectData(false);
    }

    private void loadMoreData() {
        // mPage is advanced before the check and sent as is. Example: mPage 1 and mTotalPage 3
        // step to 2 and request page 2.
        mPage++;
        if (mPage > mTotalPage) {
            mList.onRefreshComplete();
            ToastUtils.showToast("亲!没有更多数据了!");
        } else
            requestUcAccountProjectData(true);
    }

    private void requestUcAccountProjectData(boolean isLoadMore) {
        RequestModel model = new RequestModel();
        // This list posts a different act from the other application lists and sends no type
        // parameter.
        model.putAct("uc_account_leader");
        model.putUser();
        model.put("page", mPage);
        model.put("deal_id", StrId);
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
                    switch (resultModel.getResponse_code()) {
                        case 1:
                            // Example: page 2 of 3 in the reply sets mPage 2 and mTotalPage 3; a
                            // reply with no page info keeps both values.
                            if (resultModel.getPage() != null) {
                                mPage = resultModel.getPage().getPage();
                                mTotalPage = resultModel.getPage().getPage_total();
                            }
                            // Only non-empty lists are appended, and with response_code 1 only.
                            if (resultModel.getInvestor_list() != null && resultModel.getInvestor_list().size() > 0) {
                                mListModel.addAll(resultModel.getInvestor_list());
                                mAdapter.updateItems(mListModel);
                            }
                            break;
                    }
                }
            }
        };
        ApiServer.getInstance().post(model, handler);
    }

    @Override
    public void refreshAct() {
        // Reloads from page 1 like a pull-down, clearing the rows on screen first.
        refreshData();
    }

    @Override
    public void refreshAct(String act, int position) {

    }
}
