/*
 * Renders earnest-money freeze records as rows showing deal name, amount, pay type, time and
 * status info. The numeric status picks the status label and which action button, if any, appears.
 * After a confirmation dialog, the apply button sends a tg_money_freeze request with act_2
 * set_money_unfreeze, and the cancel button sends one with set_money_freeze, each carrying the
 * record id. A response code of 1 makes the adapter call refreshData on its host, so the host must
 * be a JinMingxiActivity.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.JinMingxiActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Refund_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.JinMingXiModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class RefundAdapter extends BaseListAdapter<Refund_listModel> {
    public RefundAdapter(List<Refund_listModel> data, Activity activity) {
        super(data, activity);
    }

    @Override
    public View getItemView(final int pos, View view, ViewGroup viewGroup, final Refund_listModel model) {
        // A layout is inflated only when no recycled row is supplied.
        view = null == view ? inflater.inflate(R.layout.item_jinmingxi, null) : view;
        //控件初始化
        TextView tv_jinmingxi_deal_name = ViewFinder.find(view, R.id.tv_jinmingxi_deal_name);
        TextView tv_jinmingxi_format_amount = ViewFinder.find(view, R.id.tv_jinmingxi_format_amount);
        TextView tv_jinmingxi_status = ViewFinder.find(view, R.id.tv_jinmingxi_status);
        TextView tv_jinmingxi_pay_type_info = ViewFinder.find(view, R.id.tv_jinmingxi_pay_type_info);
        TextView tv_jinmingxi_create_time = ViewFinder.find(view, R.id.tv_jinmingxi_create_time);
        TextView tv_jinmingxi_status_info = ViewFinder.find(view, R.id.tv_jinmingxi_status_info);
        TextView tv_jinmingxi_apply = ViewFinder.find(view, R.id.tv_jinmingxi_apply);
        TextView tv_jinmingxi_cancle = ViewFinder.find(view, R.id.tv_jinmingxi_cancle);


        if (null != model) {
            ViewHelper.setText2(tv_jinmingxi_deal_name, model.getDeal_name());
            ViewHelper.setText2(tv_jinmingxi_format_amount, model.getFormat_amount());
            ViewHelper.setText2(tv_jinmingxi_pay_type_info, model.getPay_type_info());
            ViewHelper.setText2(tv_jinmingxi_create_time, model.getCreate_time());
            ViewHelper.setText2(tv_jinmingxi_status_info, model.getStatus_info());
            // Both buttons are hidden first so that a recycled row cannot keep a button from
            // another record. Status 1 then shows only apply and status 3 only cancel, while
            // status 2 or any other value shows neither.
            tv_jinmingxi_cancle.setVisibility(View.GONE);
            tv_jinmingxi_apply.setVisibility(View.GONE);
            if (model.getStatus() == 1) {
                tv_jinmingxi_status.setText("诚意金已冻结");
                tv_jinmingxi_cancle.setVisibility(View.GONE);
                tv_jinmingxi_apply.setVisibility(View.VISIBLE);
            } else if (model.getStatus() == 2) {
                tv_jinmingxi_status.setText("解冻");
            } else if (model.getStatus() == 3) {
                tv_jinmingxi_status.setText("申请解冻审核中");
                tv_jinmingxi_apply.setVisibility(View.GONE);
                tv_jinmingxi_cancle.setVisibility(View.VISIBLE);

            }


        }


        // Listeners are reattached on every bind so they act on this row's model. Only the button
        // made visible above can be tapped.
        tv_jinmingxi_apply.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                DialogUtil.showViewDialog("是否申请解冻？", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes straight after the request starts. The result arrives
                        // later in the request callback.
                        unfreezeFunds(model);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确定", "取消").show();
            }
        });
        tv_jinmingxi_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtil.showViewDialog("是否取消解冻？", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling an unfreeze sends the freeze action, so this path calls
                        // freezeFunds and not unfreezeFunds.
                        freezeFunds(model);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确定", "取消").show();
            }
        });
        return view;
    }

    //取消解冻
    protected void freezeFunds(final Refund_listModel model) {
        // The request differs from unfreezeFunds only in act_2, set_money_freeze here. The record
        // is identified by its id.
        RequestModel rm = new RequestModel();
        rm.putActAndAct_2("tg_money_freeze", "set_money_freeze");
        rm.putUser();
        rm.put("id", model.getId());

        RequestCallBack callback = new RequestCallBack<String>() {

            // The dialog is stored per callback so that onFinish dismisses the same dialog onStart
            // opened.
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                // This local variable shadows the method's parameter, so from here on model refers
                // to the server reply.
                JinMingXiModel model = JSON.parseObject(responseData.result, JinMingXiModel.class);
                if (!ActResultUtil.checkActResult(model)) {
                    // The server's info text is shown for every reply that passes the check,
                    // whatever its response code.
                    ToastUtils.showToast(model.getInfo());
                    switch (model.getResponse_code()) {
                        case 1:
                            // The cast requires the hosting activity to be a JinMingxiActivity,
                            // otherwise it throws ClassCastException. refreshData is called only
                            // for response code 1.
                            JinMingxiActivity wActivity = (JinMingxiActivity) activity;
                            wActivity.refreshData();
                            break;
                        default:
                            break;

                    }
                }
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };

        // The post is asynchronous, so the method returns before the reply is handled.
        ApiServer.getInstance().post(rm, callback);
    }

    //申请解冻
    protected void unfreezeFunds(final Refund_listModel model) {
        RequestModel rm = new RequestModel();
        // set_money_unfreeze is the only difference from the freeze request. The reply is handled
        // in the same way.
        rm.putActAndAct_2("tg_money_freeze", "set_money_unfreeze");
        rm.putUser();
        rm.put("id", model.getId());

        RequestCallBack callback = new RequestCallBack<String>() {

            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                JinMingXiModel model = JSON.parseObject(responseData.result, JinMingXiModel.class);
                if (!ActResultUtil.checkActResult(model)) {
                    ToastUtils.showToast(model.getInfo());
                    switch (model.getResponse_code()) {
                        case 1:
                            // As with freezing, only response code 1 refreshes the host activity,
                            // and the cast needs a JinMingxiActivity host.
                            JinMingxiActivity wActivity = (JinMingxiActivity) activity;
                            wActivity.refreshData();
                            break;
                        default:
                            break;

                    }
                }
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };

        ApiServer.getInstance().post(rm, callback);
    }
}
