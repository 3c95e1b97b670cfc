/*
 * Lists frozen deposit records (tg_money_freeze) in a pull list that can pull both ways. A
 * pull-down or refreshData reloads from page 1 and replaces refundList. A pull-up asks for the
 * next page and appends, unless page has passed pageTotal. An accepted reply overwrites both
 * counters with the server's page info, and a failed load-more steps page back. Each request ends
 * by updating the empty view and completing the pull.
 */
package com.ralnolor.zc;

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
import com.ralnolor.zc.adapter.RefundAdapter;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Refund_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.JinMingXiModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 诚意金明细：冻结的诚意金列表，每条可申请解冻或取消解冻（RefundAdapter）
 */
public class JinMingxiActivity extends BaseActivity {

    @ViewInject(R.id.act_jin_mingxi_title)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.act_jin_mingxi_empty)
    private TextView emptyView;

    @ViewInject(R.id.act_jin_mingxi_list)
    private PullToRefreshListView listView;

    private RefundAdapter adapter;
    private List<Refund_listModel> refundList = new ArrayList<Refund_listModel>();

    /**
     * Page to request; refreshData sets 1, loadMore adds 1, and an accepted reply overwrites it.
     */
    private int page = 0;
    /**
     * From the last accepted reply; while it is 0, a pull-up stops at once because page 1 is
     * greater.
     */
    private int pageTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jin_mingxi);
        ViewUtils.inject(this);
        initTitle();
        adapter = new RefundAdapter(refundList, this);
        listView.setAdapter(adapter);
        // BOTH enables pull-down (refresh) and pull-up (next page) on the same list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        listView.setRefreshing();
        refreshData();
    }

    private void initTitle() {
        titleView.setTitle("诚意金明细");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    /**
     * 从第一页重新加载（解冻申请或取消后由RefundAdapter调用）
     */
    public void refreshData() {
        // Set before loadData, which reads page into the request.
        page = 1;
        loadData(false);
    }

    private void loadMore() {
        page++;
        // With pageTotal 2 and page 2, the increment makes 3, so the toast shows and no request is
        // sent; page stays 3 until a refresh.
        if (page > pageTotal) {
            ToastUtils.showToast("亲!没有更多数据了!");
            // No request runs on this path, so the pull must be ended here or the loading header
            // would stay.
            listView.onRefreshComplete();
        } else {
            loadData(true);
        }
    }

    private void loadData(final boolean isLoadMore) {
        RequestModel model = new RequestModel();
        model.putAct("tg_money_freeze");
        model.putUser();
        model.put("page", page);
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            // True only when a reply was accepted; onFinish uses it to roll back a failed
            // load-more.
            private boolean loaded = false;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JinMingXiModel actModel = JSON.parseObject(responseInfo.result, JinMingXiModel.class);
                if (!ActResultUtil.checkActResult(actModel) && actModel.getResponse_code() == 1) {
                    loaded = true;
                    if (actModel.getPage() != null) {
                        // The server's numbers win over the locally counted page.
                        page = actModel.getPage().getPage();
                        pageTotal = actModel.getPage().getPage_total();
                    }
                    // A refresh drops the old records before adding; a load-more appends to them.
                    if (!isLoadMore) {
                        refundList.clear();
                    }
                    if (actModel.getRefund_list() != null) {
                        refundList.addAll(actModel.getRefund_list());
                    }
                    adapter.updateItems(refundList);
                }
            }

            @Override
            public void onFinish() {
                // A failed pull-up undoes its increment, so the same page is asked for again next
                // time.
                if (isLoadMore && !loaded) {
                    page--;
                }
                emptyView.setVisibility(refundList.size() > 0 ? View.GONE : View.VISIBLE);
                // Completing the pull here ends it after success or failure alike.
                listView.onRefreshComplete();
            }
        };
        ApiServer.getInstance().post(model, callback);
    }
}
