/*
 * Shows a pull-to-refresh, paged list of the investment records for one deal, whose id comes from
 * the launching intent. Opening the screen or pulling down calls refresh, which resets to page 1
 * and replaces the list. Pulling up calls loadMore, which advances the page and appends. Both
 * paths go through loadData, whose callback takes page and pageTotal from the reply and steps the
 * page back when a load-more is not accepted. The shared investmentList feeds the adapter and
 * decides whether the empty view shows, and a RESULT_OK from a child screen triggers a full
 * reload.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.InvestmentAdapter;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.InvestmentModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UC_account_InvestmentModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 股权投资记录：项目（extra_id）的投资人列表，每条可发放回报
 */
public class Uc_account_investmentActivity extends BaseActivity {

    @ViewInject(R.id.act_uc_account_investment_title)
    private SDSimpleTitleView titleView;

    @ViewInject(R.id.act_uc_account_investment_empty)
    private TextView emptyView;

    @ViewInject(R.id.act_uc_account_investment_list)
    private PullToRefreshListView listView;

    private InvestmentAdapter adapter;
    /**
     * Backing list shared with the adapter: refresh clears it and load-more appends to it, so it
     * holds every page loaded since the last refresh.
     */
    private List<InvestmentModel> investmentList = new ArrayList<InvestmentModel>();

    private String dealId;
    /**
     * pageTotal stays 0 until a reply carries page info, so any pull-up before the first accepted
     * reply finds page greater than pageTotal and shows the no-more toast.
     */
    private int page = 0;
    private int pageTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_uc_account_investment);
        ViewUtils.inject(this);
        dealId = getIntent().getStringExtra("extra_id");
        initTitle();
        adapter = new InvestmentAdapter(investmentList, this);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        // setRefreshing() 只显示刷新头，不回调刷新监听，首次加载直接请求
        listView.setRefreshing();
        refresh();
    }

    private void initTitle() {
        titleView.setTitle("股权投资记录");
        titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
    }

    protected void refresh() {
        page = 1;
        loadData(false);
    }

    /**
     * The counter moves before the check: with pageTotal 3, page 2 becomes 3 and is requested,
     * while page 3 becomes 4, so the toast shows and the header closes without a request.
     */
    protected void loadMore() {
        page++;
        if (page > pageTotal) {
            ToastUtils.showToast("亲!没有更多数据了!");
            listView.onRefreshComplete();
        } else {
            loadData(true);
        }
    }

    private void loadData(final boolean isLoadMore) {
        RequestModel model = new RequestModel();
        model.putAct("uc_account_investment");
        model.putUser();
        model.put("deal_id", dealId);
        model.put("page", page);
        RequestCallBack<String> callback = new RequestCallBack<String>() {

            // Set only when a reply is parsed and accepted; onFinish reads it to undo the
            // increment of a failed load-more, so the next pull-up asks for the same page again.
            private boolean loaded = false;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UC_account_InvestmentModel actModel = JSON.parseObject(responseInfo.result, UC_account_InvestmentModel.class);
                // A false result from checkActResult is taken as a usable reply, and only
                // response_code 1 is applied; any other reply leaves the list as it was.
                if (!ActResultUtil.checkActResult(actModel) && actModel.getResponse_code() == 1) {
                    loaded = true;
                    if (actModel.getPage() != null) {
                        // The server-reported page replaces the local counter, so later load-more
                        // steps continue from the page actually returned.
                        page = actModel.getPage().getPage();
                        pageTotal = actModel.getPage().getPage_total();
                    }
                    // A refresh replaces the rows, while a load-more appends them so earlier pages
                    // stay visible.
                    if (!isLoadMore) {
                        investmentList.clear();
                    }
                    if (actModel.getSupport_list() != null) {
                        investmentList.addAll(actModel.getSupport_list());
                    }
                    adapter.updateItems(investmentList);
                }
            }

            @Override
            public void onFinish() {
                // Example: page 2 is bumped to 3 and requested, the load is not accepted, and page
                // goes back to 2.
                if (isLoadMore && !loaded) {
                    page--;
                }
                // The empty view follows the list size after this request, so a refresh that is
                // not accepted keeps any older rows on screen.
                emptyView.setVisibility(investmentList.size() > 0 ? View.GONE : View.VISIBLE);
                listView.onRefreshComplete();
            }
        };
        // The request carries act uc_account_investment, the current user, deal_id and page.
        ApiServer.getInstance().post(model, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 发放回报成功后（RESULT_OK）重新加载
        if (resultCode == RESULT_OK) {
            refresh();
        }
    }
}
