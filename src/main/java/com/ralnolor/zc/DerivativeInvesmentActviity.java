/*
 * Lists the supporters of a deal page by page in a pull-to-refresh ZrcListView. The refresh and
 * load-more listeners move pageIndex, and loadSupports posts act deal_support with act_2 supports,
 * the deal id from the intent and the page number p. Each non-empty response replaces supportList
 * on page 1 or appends to it on later pages. It also updates pageTotal, which onLoadMore checks
 * before asking for another page.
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
import com.ralnolor.zc.adapter.DealDetailSupportListAdapter;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DealDetailSupportListModel;
import com.ralnolor.zc.model.act.InvestmentActModel;
import com.ralnolor.zc.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class DerivativeInvesmentActviity extends BaseActivity {

    @ViewInject(R.id.act_invsetment_title)
    private SDSpecialTitleView titleView = null;

    /**
     * Rows backing the adapter. A page 1 response clears it first, and later pages append to it.
     */
    private List<DealDetailSupportListModel> supportList = new ArrayList<>();

    @ViewInject(R.id.act_deal_deatil_support_list)
    private ZrcListView listView = null;

    private DealDetailSupportListAdapter adapter;
    /**
     * pageIndex is the page to request and starts at 1. pageTotal starts at 1 and comes from the
     * last non-empty response, so until data arrives load-more stops after page 1.
     */
    private int pageIndex = 1;
    private int pageTotal = 1;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_investment);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        setupTitle();
        setupAdapter();
        setupListView();
        readIntent();

    }

    private void readIntent() {
        id = getIntent().getStringExtra("id");
    }

    private void setupAdapter() {
        adapter = new DealDetailSupportListAdapter(supportList,this);
        listView.setAdapter(adapter);
    }

    private void setupListView() {
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                onLoadMore();
            }
        });
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                onRefresh();
            }
        });
        listView.refresh();
    }

    private void onRefresh() {
        // Refresh goes back to page 1, so the response clears the old rows before adding new ones.
        pageIndex = 1;
        listView.startLoadMore();
        loadSupports(true);
    }

    private void onLoadMore() {
        // Example: with pageTotal 3 and pageIndex 3, the increment gives 4, which is above 3, so
        // load-more stops without a request. pageIndex stays at 4 until the next refresh resets
        // it.
        pageIndex++;
        if (pageIndex > pageTotal) {
            System.out.println("分页" + pageIndex + "总页数" + pageTotal);
            listView.stopLoadMore();
        } else {
            loadSupports(true);
        }
    }

    private void loadSupports(boolean isPullUp) {
        RequestModel model = new RequestModel();
        model.put("act", "deal_support");
        model.put("act_2", "supports");
        model.put("id", id);
        model.put("p", pageIndex);
        RequestCallBack cb = new RequestCallBack<String>() {

            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                InvestmentActModel model = JSON.parseObject(info.result, InvestmentActModel.class);
                // A null or empty support_list leaves supportList and pageTotal unchanged, so rows
                // from earlier pages stay shown.
                if (model.getSupport_list() != null && model.getSupport_list().size() > 0) {
                    if (pageIndex == 1) {
                        supportList.clear();
                    }
                    supportList.addAll(model.getSupport_list());
                    // pageTotal is read only from non-empty responses, and getPage must be
                    // non-null at that point.
                    pageTotal = model.getPage().getPage_total();
                    adapter.updateItems(supportList);
                    listView.setRefreshSuccess("加载完成");
                    listView.setLoadMoreSuccess();
                }
                // Both indicators are ended whether or not rows arrived, so an empty page does not
                // leave the list in a loading state.
                listView.setRefreshSuccess("加载完成");
                listView.setLoadMoreSuccess();
            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(model, cb);
    }


    private void setupTitle() {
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
