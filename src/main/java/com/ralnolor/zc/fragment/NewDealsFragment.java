/*
 * Shows a pull-to-refresh list of new deals that is loaded page by page with the
 * "deals"/"get_deals" request and opens a detail screen when a row is tapped. init sets up the
 * labels and the adapter, registers the listeners, then loads page 1. Pull-down resets page to 1
 * and replaces the rows. Pull-up advances page and appends rows, stopping once total_page is known
 * and passed. Each load shows a progress dialog from onStart to onFinish, and a successful reply
 * resyncs page and total_page from the server's page object.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.DealDetailActivityDerivative;
import com.ralnolor.zc.ProjectDetailActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.NewDealListAdapter;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.NewDealModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.NewDealsActModel;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewDealsFragment extends BaseFragment {
    /**
     * Set from the server's page_total; 0 means it is not yet known, and the pull-up check then
     * lets the request through.
     */
    private int total_page;
    /**
     * Next page to request: pull-down resets it to 1, pull-up increments it, and the page info in
     * a reply overwrites it.
     */
    private int page = 1;
    /**
     * Shared with NewDealListAdapter; the load callback clears it or appends to it, then hands it
     * back to the adapter.
     */
    private List<NewDealModel> dataList = new ArrayList<>();
    private NewDealListAdapter adapter;
    @ViewInject(R.id.deals_detail_list)
    private PullToRefreshListView mListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_new_deals, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    private void init() {
        initView();
        setListener();
        loadDatas(false);
    }

    private void initView() {
        // BOTH enables pull-down refresh and pull-up loading, so each direction gets its own pull,
        // refreshing and release labels below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setPullLabel("上拉加载", PullToRefreshBase
                .Mode.PULL_UP_TO_REFRESH);
        mListView.setPullLabel("下拉刷新", PullToRefreshBase
                .Mode.PULL_DOWN_TO_REFRESH);
        mListView.setRefreshingLabel("正在加载", PullToRefreshBase
                .Mode.PULL_UP_TO_REFRESH);
        mListView.setRefreshingLabel("正在刷新", PullToRefreshBase
                .Mode.PULL_DOWN_TO_REFRESH);
        mListView.setReleaseLabel("放开加载", PullToRefreshBase
                .Mode.PULL_UP_TO_REFRESH);
        mListView.setReleaseLabel("放开刷新", PullToRefreshBase
                .Mode.PULL_DOWN_TO_REFRESH);
        adapter = new NewDealListAdapter(dataList, getActivity());
        mListView.setAdapter(adapter);
    }

    private void setListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadDatas(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                // With page 5 and total_page 5, page becomes 6 > 5, so the pull ends with no
                // request; while total_page is 0 the request always goes out.
                if (page > total_page && total_page != 0) {
                    mListView.onRefreshComplete();
                } else {
                    loadDatas(true);
                }

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen opens only when ClickUtils.isFastClick returns false.
                if (!ClickUtils.isFastClick()) {
                    NewDealModel model = (NewDealModel) parent.getAdapter().getItem(position);
                    String cate = model.getCate_id();
                    // Category ids "1" and "3" open ProjectDetailActivity, which also receives the
                    // image URL; every other category opens DealDetailActivityDerivative with the
                    // id only.
                    if (!cate.equals("1") && !cate.equals("3")) {
                        Intent intent = new Intent(getActivity(), DealDetailActivityDerivative.class);
                        intent.putExtra("extra_id", model.getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                        intent.putExtra("extra_id", model.getId());
                        intent.putExtra("image_url", model.getImage());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void loadDatas(final boolean isLoadMore) {
        RequestModel model = new RequestModel();
        // Besides act and act_2, the only parameter sent is the current page.
        model.putActAndAct_2("deals", "get_deals");
        model.put("page", page);
        ApiServer.getInstance().post(model, new RequestCallBack<String>() {
            private Dialog dialog = null;

            @Override
            public void onStart() {
                        // The dialog is kept in the callback so that onFinish can dismiss it.
                        dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    NewDealsActModel model = JSON.parseObject(responseInfo.result, NewDealsActModel.class);
                    // Only response_code 1 counts as success; any other parsed reply shows
                    // response_info as a toast, and an empty body changes nothing.
                    if (model != null && model.getResponse_code() == 1) {
                        if (model.getPage() != null) {
                            page = model.getPage().getPage();
                            total_page = model.getPage().getPage_total();
                        }
                        // An empty deal_list keeps the current rows, even on a pull-down refresh.
                        if (model.getDeal_list() != null && model.getDeal_list().size() > 0) {
                            if (!isLoadMore) {
                                dataList.clear();
                            }
                            dataList.addAll(model.getDeal_list());
                            adapter.updateItems(dataList);
                        }

                    } else if (model != null) {
                        ToastUtils.showToast(model.getResponse_info());
                    }
                }
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
                // Ends the pull indicator in either direction, whether the request succeeded or
                // failed.
                mListView.onRefreshComplete();
            }
        });
    }
}
