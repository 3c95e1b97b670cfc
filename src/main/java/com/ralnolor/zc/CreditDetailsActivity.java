/*
 * Shows the user's credit log (uc_point_log) page by page in a pull list. onCreate sets the title,
 * attaches the adapter, wires the listeners, then calls refresh(), which starts the first load
 * through the refresh listener. A refresh asks for page 1 and replaces logList. Load-more asks for
 * the next page and appends, and stops once pageIndex passes totalPages. The server's page info
 * overwrites both counters, and a failed load-more steps pageIndex back.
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
import com.ralnolor.zc.adapter.LogListAdapter2;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.LogListItemModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcPointLogActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 信用明细界面
 */
public class CreditDetailsActivity extends BaseActivity {
    @ViewInject(R.id.act_credit_details_title)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.act_credit_details_list)
    private ZrcListView listView;
    @ViewInject(R.id.act_credit_details_empty)
    private TextView emptyView;

    private LogListAdapter2 adapter;

    /**
     * Page to request: refresh sets 1, load-more adds 1, and an accepted reply overwrites it with
     * the server's page.
     */
    private int pageIndex = 0;
    /**
     * Set from the last accepted reply; while it is 0, a load-more stops at once because pageIndex
     * 1 is already greater.
     */
    private int totalPages = 0;

    private List<LogListItemModel> logList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_credit_details);
        ViewUtils.inject(this);
        setupTitle();
        setupAdapter();
        setupList();
    }

    private void setupTitle() {
        titleView.setTitle("信用明细");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    private void setupAdapter() {
        // The adapter gets logList, and updateItems is called with it after each change.
        adapter = new LogListAdapter2(logList, this);
        listView.setAdapter(adapter);
    }

    private void setupList() {
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                pageIndex = 1;
                listView.startLoadMore();
                loadPointLog(false);
            }
        });
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                pageIndex++;
                // With totalPages 3 and pageIndex 3, the increment makes 4, which is greater than
                // 3, so no request is sent; pageIndex stays 4 until a refresh sets it back to 1.
                if (pageIndex > totalPages) {
                    listView.stopLoadMore();
                } else {
                    loadPointLog(true);
                }
            }
        });
        // Listeners are set before this call so the first load goes through the refresh listener.
        listView.refresh();
    }

    private void loadPointLog(final boolean append) {
        // Without a local user nothing is posted and no onFinish runs, so the list's loading state
        // is not ended here.
        if (App.getInstance().getLocalUser() != null) {
            RequestModel requestModel = new RequestModel();
            requestModel.putAct("uc_point_log");
            requestModel.putUser();
            requestModel.put("p", pageIndex);
            RequestCallBack<String> responseCallback = new RequestCallBack<String>() {
                // True only when a reply was accepted; onFinish uses it to roll back a failed
                // load-more.
                private boolean loaded = false;

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    UcPointLogActModel model = JSON.parseObject(response.result, UcPointLogActModel.class);
                    if (!ActResultUtil.checkActResult(model) && model.getResponse_code() == 1) {
                        loaded = true;
                        if (model.getPage() != null) {
                            // The server's numbers win; asking for page 2 of a log the server
                            // reports as 5 pages sets pageIndex 2 and totalPages 5.
                            pageIndex = model.getPage().getPage();
                            totalPages = model.getPage().getPage_total();
                        }
                        // A refresh drops the old pages before adding; a load-more keeps them and
                        // appends.
                        if (!append) {
                            logList.clear();
                        }
                        if (model.getLog_list() != null) {
                            logList.addAll(model.getLog_list());
                        }
                        adapter.updateItems(logList);
                    }
                }

                @Override
                public void onFinish() {
                    // A failed load-more undoes the increment: a failure on page 3 sets pageIndex
                    // back to 2, so the next pull asks for 3 again. A failed refresh keeps
                    // pageIndex at 1.
                    if (append && !loaded) {
                        pageIndex--;
                    }
                    listView.setRefreshSuccess("加载完成");
                    listView.setLoadMoreSuccess();
                    // Runs after every request, so the empty text also shows when a failed first
                    // load leaves logList empty.
                    emptyView.setVisibility(ListUtil.isNotEmpty(logList) ? View.GONE : View.VISIBLE);
                }
            };
            ApiServer.getInstance().post(requestModel, responseCallback);
        }
    }
}
