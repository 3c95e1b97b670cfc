/*
 * Shows the reward items a derivative deal offers for support. The deal, its id and a detail model
 * come from the intent. The adapter is built from the deal's status, remaining days and bill
 * number, and then a deal_support request for the id fills it. On response_code 1, the response's
 * item list replaces itemList and is handed to DerivativeSupportListAdapter.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.DerivativeSupportListAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.model.act.Deal_supportActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class DerivativeSupportActivity extends BaseActivity {

    @ViewInject(R.id.act_dealdetail_support_sd_title)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.support_lv)
    private ListView supportListView;

    private String dealId;

    private DerivativeSupportListAdapter adapter;

    private DealDetailActModel actModel;

    private Deal_listModel deal;

    /**
     * Starts empty and is passed to the adapter constructor. A successful response reassigns this
     * field to the response's list.
     */
    private List<Deal_item_listModel> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_derivative_support);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        readIntent();
        setupAdapter();
        initEmpty();
        loadData();
    }

    private void readIntent() {
        // The deal id comes from the intent extra id and is sent as the request's id.
        dealId = getIntent().getStringExtra("id");
        actModel = (DealDetailActModel)getIntent().getSerializableExtra("actModel");
        deal = (Deal_listModel)getIntent().getSerializableExtra("model");
    }

    private void setupAdapter() {
        // The title is set here, before the adapter is built. deal must be non-null, since its
        // status, remaining days and bill number are read.
        setupTitle();
        adapter = new DerivativeSupportListAdapter(itemList,deal,this,deal.getStatus(),deal.getRemain_days(),deal.getIps_bill_no_pay());
        supportListView.setAdapter(adapter);
    }

    private void setupTitle() {
        titleView.setTitle("支持详情");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    private void initEmpty() {

    }

    private void loadData() {
        requestSupports();
    }

    private void requestSupports() {
        RequestModel model = new RequestModel();
        // When a user is logged in, the mobile is sent under email and the password under pwd.
        // Without a user, only act and id are posted.
        if (App.getInstance().getLocalUser() != null) {
            model.put("email", App.getInstance().getLocalUser().getMobile());
            model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
        }
        model.put("act", "deal_support");
        model.put("id", dealId);
        RequestCallBack cb = new RequestCallBack<String>() {

            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Deal_supportActModel model = JSON.parseObject(info.result, Deal_supportActModel.class);
                // A true result from checkActResult ends handling here. Only response_code 1
                // updates the list, and any other code leaves the current items shown.
                if (ActResultUtil.checkActResult(model)) {
                } else {
                    if (model.getResponse_code() == 1) {
                        // The field is replaced rather than filled, so the adapter receives the
                        // response's own list object, passed on as is even when it is null.
                        itemList = model.getDeal_item_list();
                        adapter.updateItems(itemList);
                    } else {
                    }
                }
            }

            @Override
            public void onFinish() {
                // Closes the dialog from onStart once the request has ended, whether it succeeded
                // or not.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(model,cb);
    }
}
