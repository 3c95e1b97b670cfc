/*
 * Shows a paged list of supporters for one deal, read from the "extra_id" intent extra, in a list
 * that can be pulled both down and up. Pulling down calls refresh, which resets page to 1, and
 * pulling up calls loadMore, which advances page unless it passes pageTotal; both send an
 * "uc_account_support" request through loadData. A code-1 reply sets the paging fields and either
 * replaces or extends supportList, which the adapter shares. onActivityResult reloads from page 1
 * whenever a screen started for a result returns RESULT_OK.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.SupportListAdapter;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.SupportListModel;
import com.ralnolor.zc.model.act.Uc_accountActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持列表
 */
public class Uc_account_supportActivity extends BaseActivity {
    
    @ViewInject(R.id.title)
    private SDSimpleTitleView titleView;
    
    @ViewInject(R.id.iv_empty)
    private ImageView emptyView;
    
    @ViewInject(R.id.list)
    private PullToRefreshListView listView;
    
    /**
     * supportList is the list the adapter was built with; changes reach the view only through
     * adapter.updateItems.
     */
    private SupportListAdapter adapter;
    private List<SupportListModel> supportList;
    
    private String dealId;
    /**
     * page holds the last page asked for and pageTotal the server's total; until the first reply
     * pageTotal is 0, so load-more stops right away.
     */
    private int page = 0;
    private int pageTotal = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_uc_account_support);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        initTitle();
        loadIntentExtras();
        initAdapter();
        initListeners();
    }

    private void initAdapter() {
        supportList = new ArrayList<SupportListModel>();
        adapter = new SupportListAdapter(supportList, this);
        listView.setAdapter(adapter);
    }
    
    private void initListeners() {
        
        // BOTH enables pull-down and pull-up, which map to the two methods of OnRefreshListener2
        // below.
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
    
    
    /**
     * 获取更多
     */
    protected void loadMore() {
        // Example: page 4 with pageTotal 4 becomes 5, past the end, so only the toast shows and
        // the indicator is closed.
        page++;
        if (page > pageTotal) {
            ToastUtils.showToast("亲!没有更多数据了!");
            // The pull-up gesture left the indicator running; it is closed here because no
            // request, and so no onFinish, follows.
            listView.onRefreshComplete();
        } else {
            loadData(true);
        }
    }
    

    private void loadData(final boolean isLoadMore){
        RequestModel model = new RequestModel();
        model.putAct("uc_account_support");
        model.putUser();
        model.put("deal_id", dealId);
        model.put("page", page);
        RequestCallBack callback = new RequestCallBack<String>() {
            // True only after a code-1 reply; onFinish uses it to roll back the page increment of
            // a load-more that did not get one.
            private boolean loaded = false;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Uc_accountActModel actModel = JSON.parseObject(responseInfo.result, Uc_accountActModel.class);
                if (!ActResultUtil.checkActResult(actModel)) {
                    switch (actModel.getResponse_code()) {
                    case 1:
                        loaded = true;
                        // Taking the paging from the server keeps later loadMore calls in line
                        // with its page count.
                        if (actModel.getPage() != null) {
                            page = actModel.getPage().getPage();
                            pageTotal = actModel.getPage().getPage_total();
                        }
                        if (actModel.getSupport_list() != null && actModel.getSupport_list().size() > 0) {
                            // A refresh replaces the rows instead of appending, but clearing
                            // happens only inside this branch, so a code-1 reply with no rows
                            // leaves the current rows as they are.
                            if (!isLoadMore) {
                                supportList.clear();
                            }
                            supportList.addAll(actModel.getSupport_list());
                            adapter.updateItems(supportList);
                        }
                        break;

                    default:
                        break;
                    }
                }
            }
            
            @Override
            public void onFinish() {
                // Example: a load-more of page 3 that fails leaves page at 2, so the next pull-up
                // asks for page 3 again.
                if (isLoadMore && !loaded) {
                    page--;
                }
                if (supportList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Closes the indicator for either gesture, whether the request succeeded or
                // failed.
                listView.onRefreshComplete();
            }
        };
        
        ApiServer.getInstance().post(model, callback);
    }

    protected void refresh() {
        // Page 1 with isLoadMore false makes a successful reply that has rows replace the whole
        // list.
        page = 1;
        loadData(false);
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        dealId = intent.getStringExtra("extra_id");
    }

    private void initTitle(){
        titleView.setTitle("支持列表");
        titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any screen started for a result that returns RESULT_OK
        // triggers the reload.
        if (resultCode == RESULT_OK) {
            refresh();
        }
    }
    
}
