/*
 * Shows a paged list of supports for the id passed in the intent extra "id". pageIndex counts the
 * pages already loaded, and each request asks for pageIndex + 1. pageIndex rises only when a page
 * returns items, and load-more stops once pageIndex reaches totalPages. A refresh sets the counter
 * to 0 and clears supportList before page 1 is added. The adapter receives the same list after
 * every change.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.DealDetailSupportListAdapterCopy;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DealDetailSupportListModel;
import com.ralnolor.zc.model.act.InvestmentActModel;
import com.ralnolor.zc.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class InvestmentActivity extends BaseActivity {
    private DealDetailSupportListAdapterCopy adapter;
    /**
     * Read from the "id" extra and sent as the request's "id".
     */
    private String investId;
    @ViewInject(R.id.act_invsetment_title)
    private SDSpecialTitleView titleView = null;
    private List<DealDetailSupportListModel> supportList = new ArrayList<>();
    @ViewInject(R.id.act_deal_deatil_support_list)
    private ZrcListView listView = null;
    /**
     * Counts loaded pages; refreshList sets it to 0 before the first request.
     */
    private int pageIndex = 1;
    /**
     * Overwritten from the server's page_total whenever a page returns items.
     */
    private int totalPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_investment);
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews() {
        setupTitle();
        setupAdapter();
        setupList();
        readIntentId();
    }

    private void readIntentId() {
        investId = getIntent().getStringExtra("id");
    }

    private void setupAdapter() {
        // The adapter holds supportList itself, which is cleared and extended in place.
        adapter = new DealDetailSupportListAdapterCopy(supportList, this);
        listView.setAdapter(adapter);
    }

    private void setupList() {
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshList();
            }
        });
        listView.refresh();
    }

    private void refreshList() {
        // Example: after a refresh pageIndex is 0, so the request sends p = 1; if items come back,
        // pageIndex becomes 1 and totalPages becomes, say, 3; load-more then asks for 2 and 3, and
        // stops once pageIndex is 3.
        pageIndex = 0;
        listView.startLoadMore();
        loadSupports(false);
    }

    private void loadMore() {
        // At or past the last known page no request is sent, and the load-more footer is stopped.
        if (pageIndex >= totalPages) {
            System.out.println("分页" + pageIndex + "总页数" + totalPages);
            listView.stopLoadMore();
        } else {
            loadSupports(true);
        }
    }

    private void loadSupports(final boolean append) {
        RequestModel requestModel = new RequestModel();
        requestModel.put("act", "deal_support");
        requestModel.put("act_2", "supports");
        requestModel.put("id", investId);
        // The page number is one-based: loaded pages plus one.
        requestModel.put("p", pageIndex + 1);
        RequestCallBack responseCallback = new RequestCallBack<String>() {
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                InvestmentActModel investmentModel = JSON.parseObject(response.result, InvestmentActModel.class);
                // On refresh the old rows are removed and the adapter is updated before new items
                // are checked, so an empty response leaves an empty list.
                if (!append) {
                    supportList.clear();
                    adapter.updateItems(supportList);
                }
                // An empty page leaves pageIndex and totalPages unchanged, so the next load-more
                // asks for the same page again.
                if (investmentModel.getSupport_list() != null && investmentModel.getSupport_list().size() > 0) {
                    pageIndex++;
                    supportList.addAll(investmentModel.getSupport_list());
                    totalPages = investmentModel.getPage().getPage_total();
                    adapter.updateItems(supportList);
                    listView.setRefreshSuccess("加载完成");
                    listView.setLoadMoreSuccess();
                }
                // Both indicators are closed on every success, including an empty page.
                listView.setRefreshSuccess("加载完成");
                listView.setLoadMoreSuccess();
            }

            @Override
            public void onFinish() {
                // The spinner from onStart is dismissed here.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(requestModel, responseCallback);
    }

    private void setupTitle() {
        // Title text for the list of people who have invested.
        titleView.setTitle("已投人数");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(null, R.drawable.icon_back, null);
    }


}
