/*
 * Shows one category's deals in a pull-to-refresh ZrcListView and opens a detail screen when a row
 * is tapped. onCreate takes the category id from the EXTRA_ID argument and then prefers any id and
 * list found in a restored state bundle. onCreateView injects the views and runs init, which sends
 * a first request for the current page and, when the App holds an init model, binds the adapter
 * plus the refresh and load-more listeners. Each response goes through requestDealsInterface,
 * where a refresh replaces mListModel and a load-more appends to it. mPage and mTotalPage carry
 * the paging state between these calls.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.DealDetailActivity;
import com.ralnolor.zc.EquityDetailActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.SearchActivity;
import com.ralnolor.zc.adapter.DealListAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.AdSlidingPlayView;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DealsActModel;
import com.ralnolor.zc.model.act.InitActModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 项目列表界面
 * 
 */

public class DealsItemFragment extends BaseFragment {
    @ViewInject(R.id.frag_crowdfunding_item_ptrlv_crowdfunding)
    ZrcListView mPtrlvCrowdfunding = null;
    @ViewInject(R.id.frag_home_spv_ads_heard)
    private AdSlidingPlayView mPtrlvPlayView = null;
    /**
     * The ad header's playback follows onResume and onPause, and both check it for null first.
     */
    private AdSlidingPlayView mSpvAdsHeard;
    private ImageView mHeaderImg;

    private InitActModel mInitActModel;
    @ViewInject(R.id.frag_crowdfunding_home_title)
    private SDSpecialTitleView mStvTitle;
    LayoutInflater inflater;
    DealListAdapter mAdapter = null;
    List<Deal_listModel> mListModel = new ArrayList<Deal_listModel>();
    /**
     * Holds the most recently parsed response and is replaced on each success.
     */
    DealsActModel actDealsModel;
    private String mId = null;
    /**
     * Page number (starting at 1) for the next request. A refresh resets it to 1 and a load-more
     * increments it.
     */
    int mPage = 1;
    /**
     * Stays 0 until a response arrives. A pull-up before then moves mPage from 1 to 2, which is
     * greater than 0, so load-more stops without sending a request.
     */
    int mTotalPage = 0;
    int all;
    RelativeLayout.LayoutParams lp_para;
    RelativeLayout.LayoutParams viewImg;
    /**
     * These keys store the category id and the deal list in the saved-state bundle.
     */
    private static final String KEY_ID = "BUNDLE_ID";
    private static final String KEY_LISTMODEL = "BUNDLE_LISTMODEL";

    private DisplayMetrics metrics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_crowdfunding_item, container, false);
        ViewUtils.inject(this, v);
        this.inflater = inflater;
        init();
        return v;
    }

    private void init() {
        // The first request is sent before any adapter exists, which is why onSuccess updates the
        // adapter only when mAdapter is non-null.
        requestDealsInterface(false);
        reedInitActModelDB();
        initTitle();
        // Without an init model, no adapter, click handler or pull listeners are bound.
        if (mInitActModel != null) {
            bindDefaultData();
            initPullListView();
        }
    }

    private void initTitle() {
        mStvTitle.setTitle("项目");
        mStvTitle.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {

            @Override
            public void onRightBtnClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class).putExtra(
                        "search_type", 0));

            }
        });
    }

    /**
     * The adapter wraps mListModel itself, so the request callback can refill that same list and
     * pass it to updateItems.
     */
    private void bindDefaultData() {
        // The item click listener set below stays on the list even after initPullListView replaces
        // this adapter.
        mAdapter = new DealListAdapter(mListModel, getActivity());
        mPtrlvCrowdfunding.setAdapter(mAdapter);
        mPtrlvCrowdfunding.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            public static final int MIN_CLICK_DELAY_TIME = 500;
            private long lastClickTime = 0;

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Intent intent;
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Clicks within 500 ms of the last accepted click are ignored. Example: taps at
                // 1000 ms and 1300 ms are 300 ms apart, so the second is dropped. lastClickTime
                // moves only when a click is accepted.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    // A row of type 1 opens the equity detail screen and any other type opens the
                    // deal detail screen. Both receive the deal id under "extra_id".
                    if (mListModel.get(position).getType() == 1) {
                        intent = new Intent(getActivity(), EquityDetailActivity.class);
                    } else {
                        intent = new Intent(getActivity(), DealDetailActivity.class);
                    }
                    intent.putExtra("extra_id", mListModel.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initPullListView() {
        // Replaces the adapter from bindDefaultData with a new one over the same mListModel.
        mAdapter = new DealListAdapter(mListModel, getActivity());
        mPtrlvCrowdfunding.setAdapter(mAdapter);
        // 下拉刷新事件回调
        mPtrlvCrowdfunding.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // A refresh starts again from page 1 and passes isLoadMore false, so the response
                // replaces the list.
                mPage = 1;
                requestDealsInterface(false);

            };
        });
        // 加载更多事件回调
        mPtrlvCrowdfunding.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                mPage++;
                // Example: with mTotalPage 2 and mPage 2, a pull-up makes mPage 3, which exceeds
                // 2, so load-more stops and no request is sent.
                if (mPage > mTotalPage) {
                    mPtrlvCrowdfunding.stopLoadMore();
                } else
                    requestDealsInterface(true);
            }
        });
        mPtrlvCrowdfunding.refresh();
    }

    final void requestDealsInterface(final boolean isLoadMore) {
        RequestModel model = new RequestModel();
        model.put("act", "deals");
        model.put("id", mId);
        model.put("page", mPage);
        ApiServer.getInstance().post(model, new RequestCallBack<String>() {
            // Each request gets a new callback, so this flag reports only that request's outcome.
            private boolean loaded;

            @Override
            public ResponseInfo<String>
                    onSuccessBackground(ResponseInfo<String> responseInfo) {
                return responseInfo;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                actDealsModel = JSON.parseObject(responseInfo.result, DealsActModel.class);
                // If checkActResult returns true, handling returns here and loaded stays false.
                if (ActResultUtil.checkActResult(actDealsModel))
                    return;
                if (actDealsModel.getResponse_code() == 1) {
                    // Set before the list check, so a successful response with no deals still
                    // counts as loaded.
                    loaded = true;
                    if (actDealsModel.getPage() != null) {
                        // Only the total comes from the server here, and mPage stays under client
                        // control.
                        mTotalPage = actDealsModel.getPage().getPage_total();// 共有几页
                    }
                    if (actDealsModel.getDeal_list() != null && actDealsModel.getDeal_list().size() > 0) {
                        // A refresh clears the old items and a load-more keeps them. Example: 10
                        // items plus an 8-item page gives 18. An empty deal_list changes nothing,
                        // even on refresh.
                        if (!isLoadMore) {
                            mListModel.clear();
                        }
                        mListModel.addAll(actDealsModel.getDeal_list());
                        if (mAdapter != null) {
                            mAdapter.updateItems(mListModel);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Marks the pull-to-refresh as finished once the request completes.
                // A failed load-more gives back its page, so the next pull-up asks for it again.
                if (isLoadMore && !loaded) {
                    // Example: a pull-up moves mPage from 2 to 3, the request does not load, and
                    // mPage goes back to 2.
                    mPage--;
                }
                // Both indicators are ended whichever of them started the request.
                mPtrlvCrowdfunding.setRefreshSuccess("加载完成");
                mPtrlvCrowdfunding.setLoadMoreSuccess();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ID, mId);
        // The live list is stored. The cast succeeds for the ArrayList this class creates.
        outState.putSerializable(KEY_LISTMODEL, (Serializable) mListModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mId = getArguments().getString(DealsFragment.EXTRA_ID);
        }
        // A saved id takes precedence over the one from the fragment arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ID)) {
            mId = savedInstanceState.getString(KEY_ID);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LISTMODEL)) {
            // The restored list replaces the field before onCreateView builds adapters, so the
            // adapters wrap the restored items until a refresh clears them.
            mListModel = (List<Deal_listModel>) savedInstanceState.getSerializable(KEY_LISTMODEL);
        }
    }

    private void reedInitActModelDB() {
        mInitActModel = App.getInstance().getInitActModel();
    }

    @Override
    public void onResume() {
        if (mSpvAdsHeard != null) {
            mSpvAdsHeard.startPlay();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mSpvAdsHeard != null) {
            mSpvAdsHeard.stopPlay();
        }
        super.onPause();
    }
}
