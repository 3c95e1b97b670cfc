/*
 * Binds a user's investment-intent entries into list rows and wires each row's actions. Tapping a
 * row opens the equity detail screen for its deal. The model's is_view_button code decides whether
 * the status text or an edit label becomes clickable. For code 1 on a deal whose is_tg is 1,
 * requestUserCenter fetches a fresh profile, caches it and posts a refresh event.
 * checkThirdPartyAccess then chooses between the payment screen, a prompt to bind a third-party
 * account, and a prompt for identity verification. The position field applies to every row and
 * controls whether the valuation block is shown.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import de.greenrobot.event.EventBus;
import com.ralnolor.zc.EditLeadInvestorActivity;
import com.ralnolor.zc.EquityDetailActivity;
import com.ralnolor.zc.OrderPayStockActivity;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.SecurityInformationActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.InvestorListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

/**
 * 意向列表
 * */
public class InvestorAdapter extends BaseListAdapter<InvestorListModel> {

    /**
     * 0 shows the valuation block in every row, and any other value hides it. Callers set it
     * through setPosition, and it takes effect on the next redraw.
     */
    private int position = 0;
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public InvestorAdapter(List<InvestorListModel> data, Activity activity) {
        super(data, activity);
    }

    @Override
    public View getItemView(int pos, View view, ViewGroup viewGroup, final InvestorListModel model) {
        // A layout is inflated only when no recycled row is given, so every view state set below
        // must be reset on each bind.
        view = null == view ? inflater.inflate(R.layout.item_enquiry, null) : view;
        //控件初始化
        LinearLayout parentroot = ViewFinder.find(view, R.id.ll_click_area);
        ImageView item_enquiry_iv_avatar = ViewFinder.find(view, R.id.item_enquiry_iv_avatar);
        TextView item_enquiry_tv_title = ViewFinder.find(view, R.id.item_enquiry_tv_title);
        TextView item_enquiry_tv_date = ViewFinder.find(view, R.id.item_enquiry_tv_date);
        TextView item_enquiry_tv_projectValuation = ViewFinder.find(view, R.id.item_enquiry_tv_projectValuation);
        TextView item_enquiry_tv_investmentAmount = ViewFinder.find(view, R.id.item_enquiry_tv_investmentAmount);
        LinearLayout ll_stockvalue = ViewFinder.find(view, R.id.ll_stockvalue);
        TextView tv_investor_money_status_info = ViewFinder.find(view, R.id.tv_investor_money_status_info);
        TextView tv_edit = ViewFinder.find(view, R.id.tv_edit);
        // Hidden on every bind because only code 3 shows it. Without this reset, a recycled row
        // would keep a visible edit label from an earlier item.
        tv_edit.setVisibility(View.GONE);

        if (null != model) {
            // A new listener is created on each bind so that it captures this row's model and not
            // the model of a row previously shown in the recycled view.
            parentroot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, EquityDetailActivity.class);

                    intent.putExtra("extra_id", model.getDeal_id());
                    activity.startActivity(intent);

                }
            });
            if (this.position != 0) {
                ll_stockvalue.setVisibility(View.GONE);
            } else {
                ll_stockvalue.setVisibility(View.VISIBLE);
            }
            ViewHelper.loadImage(item_enquiry_iv_avatar, model.getDeal_image());
            ViewHelper.setText2(item_enquiry_tv_title, model.getDeal_name());
            ViewHelper.setText2(item_enquiry_tv_date, model.getCreate_time());
            ViewHelper.setText2(item_enquiry_tv_projectValuation, model.getStock_value());
            ViewHelper.setText2(tv_investor_money_status_info, model.getInvestor_money_status_info());
            ViewHelper.setText2(item_enquiry_tv_investmentAmount, model.getMoney());
            // The colour resets to black before the switch. Codes 1, 2 and 3 turn it orange, while
            // any other code leaves it black and, since the listener is also cleared, not
            // clickable.
            tv_investor_money_status_info.setTextColor(activity.getResources().getColor(R.color.text_black));
            // a recycled row must not keep another item's click action
            tv_investor_money_status_info.setOnClickListener(null);

            // Example: code 2 turns the status orange, and tapping it opens the payment screen
            // with this model under request code 1. Code 3 turns the status orange but gives it no
            // click action; only the edit label acts.
            switch (model.getIs_view_button()) {
                case 1:
                    tv_investor_money_status_info.setTextColor(activity.getResources().getColor(R.color.orange_l));
                    tv_investor_money_status_info.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Needs a non-null order info. is_tg 0 goes straight to payment, 1
                            // checks the user's profile first, and any other value does nothing.
                            switch (model.getOrder_info().getIs_tg()) {
                                case 0:
                                    startOrderPay(model);
                                    break;
                                case 1:
                                    requestUserCenter(model);
                                    break;
                            }
                        }
                    });
                    break;
                case 2:
                    tv_investor_money_status_info.setTextColor(activity.getResources().getColor(R.color.orange_l));
                    tv_investor_money_status_info.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, OrderPayStockActivity.class);
                            intent.putExtra("extra_model", model);
                            activity.startActivityForResult(intent, 1);
                        }
                    });
                    break;
                case 3:
                    tv_edit.setVisibility(View.VISIBLE);
                    tv_investor_money_status_info.setTextColor(activity.getResources().getColor(R.color.orange_l));
                    tv_edit.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, EditLeadInvestorActivity.class);
                            intent.putExtra("extra_model", model);
                            activity.startActivityForResult(intent, 1);
                        }
                    });
                    break;
            }
        }
        return view;
    }

    //请求用户中心数据
    public void requestUserCenter(final InvestorListModel investor) {
        // With no cached user the method returns silently: no request is sent and nothing is
        // shown.
        final UcCenterActModel user = App.getInstance().getLocalUser();
        if (user == null) {
            return;
        }
        RequestModel rm = new RequestModel();
        rm.putAct("uc_center");
        rm.putUser();

        RequestCallBack callback = new RequestCallBack<String>() {

            private Dialog dialog;

            @Override
            public void onStart() {
                // The dialog is kept in the callback instance so that onFinish can dismiss it
                // whatever the outcome.
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                UcCenterActModel newUser = JSON.parseObject(responseData.result, UcCenterActModel.class);
                // Processing continues only when checkActResult returns false. Any response code
                // other than 1 is then ignored.
                if (!ActResultUtil.checkActResult(newUser)) {
                    switch (newUser.getResponse_code()) {
                        case 1:
                            //记上下密码
                            newUser.setUser_pwd(user.getUser_pwd());

                            // 保存到缓存
                            App.getInstance().setLocalUser(newUser);
                            // The event carries the enum's ordinal, so listeners compare against
                            // AppEvent ordinals.
                            EventBus.getDefault().post(new EventMessage(null, AppEvent.EVENT_REFRESH_USER_SUCCESS.ordinal()));
                            //成功

                            //进行审核判断
                            checkThirdPartyAccess(newUser, investor);
                            break;
                    }
                }
            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        // The post is asynchronous, so requestUserCenter returns before any callback runs.
        ApiServer.getInstance().post(rm, callback);
    }


 /*
* 第三方托管项目类型 重要方法
*  0 项目没有开启托管  1项目开启了托管进入下单方法 2项目开启了托管但需要跳转到托管账户页面
* */
    private void checkThirdPartyAccess(UcCenterActModel newUser, final InvestorListModel investor) {

        //判断审核成功还是失败
        if (newUser.getUser_investor_status() == 1) {
            // Reached only when the investor status is exactly 1. Any other status, pending ones
            // included, falls through to the verification prompt below. A view_tg value outside 0,
            // 1 and 2 does nothing.
            int view_tg = newUser.getView_tg();  //是否开启第三方托管
            // Read from the cache that onSuccess has just replaced with newUser, so the URL comes
            // from the fresh profile. It is final so the dialog listener can capture it.
            final String acctUrl = App.getInstance().getLocalUser().getAcct_url();
            switch (view_tg) {
                case 0:
                    ToastUtils.showToast("网站没有开启第三方支付");
                    break;
                case 1:
                    startOrderPay(investor);
                    break;
                case 2:
                    // Confirming opens the web page at the account URL, and cancelling only closes
                    // the dialog.
                    CustomDialog.confirm("亲!该项目需绑定第三方托管，是否马上绑定?", "确定", "取消", new CustomDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener() {
                            Intent intent = new Intent(activity, ProjectDetailWebviewActivity.class);
                            intent.putExtra("extra_url", acctUrl);
                            intent.putExtra("extra_title", "绑定第三方托管账号");
                            activity.startActivity(intent);
                        }
                    }, new CustomDialog.OnCancelsListener() {
                        @Override
                        public void onCancelListener() {
                        }
                    });
                    break;
            }
        } else {
            // Confirming opens the security information screen, and cancelling does nothing.
            CustomDialog.confirm( "亲!该项目需实名认证，是否马上认证?", "确定", "取消", new CustomDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener() {
                            Intent intent = new Intent(activity, SecurityInformationActivity.class);
                            activity.startActivity(intent);
                        }
                    }, new CustomDialog.OnCancelsListener() {
                        @Override
                        public void onCancelListener() {
                        }
                    }
            );
        }
    }

    /**
     * Shared by the is_tg 0 path and the view_tg 1 path. It uses request code 1, as do the code 2
     * and code 3 actions, so the host activity gets the same request code from all of them.
     */
    private void startOrderPay(final InvestorListModel model) {
        Intent intent = new Intent(activity, OrderPayStockActivity.class);
        intent.putExtra("extra_model", model);
        activity.startActivityForResult(intent, 1);
    }

}
