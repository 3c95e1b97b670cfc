/*
 * Shows the user's investment records in a pull-to-refresh SwipeMenuListView. Setup creates an
 * empty orders list shared with UserOrderAdapter, then triggers a refresh. The refresh start
 * listener clears the list and posts a uc_account/get_account_info request. The response's
 * order_info entries are appended to orders, the empty image is shown or hidden by the final size,
 * and the list's refresh is ended. Tapping a row opens UcAccountListActivity with that order's
 * deal id.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.UserOrderAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.NewUserAccountModel;
import com.ralnolor.zc.model.NewUserOrderListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class NewUserAccountActivity extends BaseActivity {
    @ViewInject(R.id.act_uc_account_project_list_sdstv_title)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.act_uc_account_project_list_iv_empty)
    private ImageView emptyImage;
    @ViewInject(R.id.act_uc_account_project_list_ptrlv_list)
    private SwipeMenuListView orderList;

    private NewUserAccountModel accountModel;
    private List<NewUserOrderListModel> orders;
    private UserOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_account_layout);
        ViewUtils.inject(this);
        initPage();
        // Called after initPage, once orderList has been injected and configured, and passes 50dp
        // converted to pixels.
        getSwipeBackLayout().addIgnoredView(orderList, DensityUtil.dp2px(this, 50.0F));
    }

    /**
     * setupAdapter must come before setupRefresh. refresh() can start refreshOrders, which uses
     * both orders and adapter, so they must exist first.
     */
    private void initPage() {
        setupTitle();
        setupListeners();
        setupAdapter();
        setupRefresh();
    }

    private void setupTitle() {
        titleView.setTitle("投资记录");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                NewUserAccountActivity.this.finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack),
                R.drawable.icon_back, null);
    }

    private void setupListeners() {
        orderList.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView arg0, View arg1,int arg2, long arg3) {
                // arg2 is the clicked position, used directly as an index into orders.
                openOrderDetail(arg2);
            }
        });
    }

    private void openOrderDetail(int i) {
        Intent intent = new Intent(NewUserAccountActivity.this, UcAccountListActivity.class);
        intent.putExtra("id", orders.get(i).getDeal_id());
        this.startActivity(intent);
    }

    private void setupRefresh() {
        orderList.setItemAnimForTopIn(R.anim.topitem_in);
        orderList.setItemAnimForBottomIn(R.anim.bottomitem_in);

        orderList.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshOrders();
            }
        });

        orderList.refresh();
    }

    /**
     * Clears the list and the adapter before each reload, so pulled results replace old rows
     * instead of being appended to them.
     */
    private void refreshOrders() {
        orders.clear();
        adapter.updateItems(orders);
        orderList.setLoadMoreSuccess();
        loadAccount();
    }

    private void setupAdapter() {
        orders = new ArrayList<>();

        adapter = new UserOrderAdapter(orders, this);
        orderList.setBaseAdapter(adapter);
    }

    /**
     * Posts act uc_account with act_2 get_account_info, sending the user's mobile as email and the
     * password. getLocalUser() is dereferenced, so a local user must exist.
     */
    private void loadAccount() {
        RequestModel model = new RequestModel();
        model.put("act", "uc_account");
        model.put("email", App.getInstance().getLocalUser().getMobile());
        model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
        model.put("act_2", "get_account_info");

        final RequestCallBack<String> cb = new RequestCallBack<String>() {
            @Override
            public Object onSuccessBackground(ResponseInfo response) {
                return response;
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                accountModel = JSON.parseObject(response.result, NewUserAccountModel.class);
                // Order entries are appended only when checkActResult returns false.
                if (!ActResultUtil.checkActResult(accountModel)) {
                    orders.addAll(accountModel.getOrder_info());
                    // The adapter is updated only when there are rows; otherwise it keeps the
                    // empty state set by refreshOrders.
                    if (orders.size() > 0) {
                        adapter.updateItems(orders);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Visibility follows orders.size(), so a rejected request leaves the empty image
                // showing. The refresh is then ended with the 加载完成 text.
                if (orders.size() > 0) {
                    emptyImage.setVisibility(View.GONE);
                } else {
                    emptyImage.setVisibility(View.VISIBLE);
                }

                orderList.setRefreshSuccess("加载完成");

            }
        };

        ApiServer.getInstance().post(model, cb);
    }
}
