/*
 * Shows the local user's score and a paged score log. setupList installs refresh and load-more
 * listeners and then calls refresh. A refresh sets pageIndex to 1 and requests that page; when it
 * returns items, they replace logList. Load-more raises pageIndex and appends each page until
 * pageIndex passes totalPages. On each success both counters are overwritten from the server's
 * page info, and an append that fails moves pageIndex back. logList is the list given to the
 * adapter, and the empty view is re-evaluated after every request.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.LogListAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.LogListItemModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.model.act.UcScoreLogActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ListUtil;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 *
 * 积分明细界面
 */
public class IntegralDetailsActivity extends BaseActivity {
    @ViewInject(R.id.sdtv_title)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.zlv_list)
    private ZrcListView listView;
    @ViewInject(R.id.tv_empty)
    private TextView emptyView;

    @ViewInject(R.id.tv_score)
    private TextView scoreView;

    private LogListAdapter adapter;

    /**
     * 0 until the first refresh sets it to 1; sent unchanged as the request's "p".
     */
    private int pageIndex=0;
    /**
     * 0 until a successful response supplies page_total, so a load-more before then gives
     * pageIndex 2 > 0 and stops without a request.
     */
    private int totalPages=0;

    /**
     * Never reassigned, so the adapter and this class share one list instance that is cleared and
     * extended in place.
     */
    private List<LogListItemModel> logList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_integral_details);
        ViewUtils.inject(this);
        setupViews();
    }

    private void setupViews() {

        setupTitle();
        showScore();
        setupList();
        setupAdapter();
    }

    /**
     * Uses the locally cached user's score; with no local user the score view is left unchanged.
     */
    private void showScore() {
        UcCenterActModel model = App.getInstance().getLocalUser();
        if (model != null) {
            ViewHelper.setText2(scoreView,""+model.getScore());
        }
    }

    private void setupTitle() {
        titleView.setTitle("积分明细");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    private void setupList() {
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Resets to the first page; startLoadMore re-arms load-more in case an earlier
                // stopLoadMore turned it off.
                pageIndex=1;
                listView.startLoadMore();
                loadScoreLog(false);
            }
        });
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                pageIndex++;
                // Example: pageIndex 3, totalPages 3, increment to 4, and 4 > 3 stops with no
                // request; the counter stays 4 until the next refresh resets it.
                if (pageIndex > totalPages) {
                    listView.stopLoadMore();
                } else {
                    loadScoreLog(true);
                }
            }
        });
        listView.refresh();
    }



    private void setupAdapter() {
        adapter=new LogListAdapter(logList,this);
        listView.setAdapter(adapter);
    }

    private void loadScoreLog(final boolean append) {
        // The request is sent only when a local user exists.
        if (App.getInstance().getLocalUser() != null) {
            RequestModel requestModel = new RequestModel();
            requestModel.put("act", "uc_score_log");
            requestModel.putUser();
            requestModel.put("p", pageIndex);
            RequestCallBack responseCallback = new RequestCallBack<String>() {
                // Set only when the response passes checkActResult and has code 1; onFinish reads
                // it to decide whether to roll back the page.
                private boolean loaded = false;

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    final UcScoreLogActModel model = JSON.parseObject(response.result, UcScoreLogActModel.class);
                    if (!ActResultUtil.checkActResult(model)) {
                        switch (model.getResponse_code()) {
                            case 1:
                                loaded = true;
                                if (model.getPage() != null) {
                                    // The server's page number overrides the local counter.
                                    pageIndex = model.getPage().getPage();
                                    totalPages = model.getPage().getPage_total();
                                }
                                // An empty page leaves logList unchanged, even on a refresh, so
                                // earlier rows remain.
                                if (model.getLog_list() != null && model.getLog_list().size() > 0) {
                                    if (!append) {
                                        // Clearing happens only on refresh and only once new items
                                        // have arrived.
                                        logList.clear();
                                    }
                                    logList.addAll(model.getLog_list());
                                    adapter.updateItems(logList);
                                }
                                break;
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Example: load-more moves pageIndex from 2 to 3, the response is not code 1,
                    // so pageIndex goes back to 2 and the next load-more asks for page 3 again.
                    if (append && !loaded) {
                        pageIndex--;
                    }
                    // Both indicators are closed whichever one started the request.
                    listView.setRefreshSuccess("加载完成");
                    listView.setLoadMoreSuccess();
                    updateEmptyView();
                }
            };
            ApiServer.getInstance().post(requestModel, responseCallback);
        }
    }

    /**
     * The empty text is visible exactly when logList is empty; visibility changes only when the
     * state actually differs.
     */
    protected void updateEmptyView() {
        if (ListUtil.isNotEmpty(logList)) {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
