/*
 * Fills a list row for each reward or support tier of a deal and turns a tap on the row into a
 * payment flow. The constructor keeps deal-wide settings, including a category id. getItemView
 * sets the row's texts and visibilities and attaches a listener. A tap runs login, phone,
 * seat-limit and status checks, then leads to a contribution dialog, a user refetch through
 * checkUserInfo and handleInvestorStatus, or goToPayCart. goToPayCart writes the category id onto
 * the shared deal model before sending it on. The clickEnabled flag, written by both the UI thread
 * and ClickCooldownThread, throttles taps.
 */
package com.ralnolor.zc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.BindPhoneActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.PayCartActivity;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.SecurityInformationActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.customview.dialog.DialogContribution;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 为项目支持选项控制，用户选择不同的投资级别时的内容样式
 */
public class ProjectSupporterAdapter extends BaseListAdapter<Deal_item_listModel> {

    /**
     * Only 3, or 1 with a payFlag other than "0", lets a tap go on to payment. The value 2 shows
     * the ended alert, 0 the not-started alert, and anything else the quota-full alert.
     */
    private int status = 0; //项目状态
    /**
     * Consulted only when status is 1. It is compared through payFlag.equals, so it must be
     * non-null in that case.
     */
    private String payFlag = null;
    /**
     * A value of 1 makes taps on tiers of type other than 1 refetch the user first. The value also
     * travels to the pay cart as "mips_bill_no_pay".
     */
    private int billNoPay;
    private String projectName;
    private String extraInfo;
    private String investmentType;//投资方式
    private Deal_listModel dealModel;
    /**
     * Written onto dealModel each time goToPayCart runs.
     */
    private String cateId;

    /**
     * Cleared in onClick and set again by ClickCooldownThread one second later. While it is false,
     * taps skip all checks.
     */
    private boolean clickEnabled = true; //避免连续多次点击

    /**
     * dealModel must not be null since its name is read here. The same dealModel instance is
     * reused and modified for every pay-cart launch.
     */
    public ProjectSupporterAdapter(Deal_listModel dealModel, List<Deal_item_listModel> listViewData, Activity context, int status, String payFlag, int billNoPay, String extraInfo, String cateId) {
        super(listViewData, context);
        this.status = status;
        this.payFlag = payFlag;
        this.billNoPay = billNoPay;
        this.extraInfo = extraInfo;
        this.projectName = dealModel.getName();
        this.dealModel = dealModel;
        this.cateId = cateId;

    }

    /** 为项目支持组件填入数据 */
    @SuppressLint("ResourceAsColor") @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final Deal_item_listModel model) {
        // Recycled rows keep their views, so each bind below must overwrite every field the
        // previous tier set.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_project_detail_supporter1, null);
        }

        LinearLayout itemLayout = (LinearLayout) ViewFinder.find(convertView, R.id.item_ll);
        ImageView ivImage = (ImageView) ViewFinder.find(convertView, R.id.item_project_detail_support_project_image);
        TextView tvPrice = (TextView) ViewFinder.find(convertView, R.id.item_project_detail_supporter_tv_price);
        TextView tvLimitNumber = (TextView) ViewFinder.find(convertView, R.id.item_project_detail_supporter_tv_limitNumber);
        TextView tvSupportNumber = (TextView) ViewFinder.find(convertView, R.id.item_project_detail_supporter_tv_supportNumber1);
        TextView tvDesc = (TextView) ViewFinder.find(convertView, R.id.item_project_detail_supporter_tv_desc);
        TextView tv_share_fee = (TextView) ViewFinder.find(convertView, R.id.tv_share_fee);
        // Hidden first so that a null model leaves no share fee showing. With a model present,
        // is_share sets the final visibility.
        tv_share_fee.setVisibility(View.GONE);
        TextView tvDeliveryFee = (TextView) ViewFinder.find(convertView, R.id.item_project_detail_supporter_tv_deliveryFee);
        TextView tvRepayDay = (TextView) ViewFinder.find(convertView, R.id.item_project_detail_supporter_tv_repayDay);
        // 去支持按钮
        TextView tvToSupportButton = (TextView) ViewFinder.find(convertView, R.id.item_project_detail_button_to_support);

        // 支持项目线性布局 点击事件
        LinearLayout llSupport = (LinearLayout) ViewFinder.find(convertView, R.id.item_project_detail_supporter_ll);
        // A new listener is attached on each bind and captures this bind's model, so taps on a
        // reused row act on the tier it now shows.
        llSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickEnabled){
                    // The early returns in the next three checks skip the cooldown lines at the
                    // end of onClick, so a failed check leaves clicks enabled.
                    if (!App.getInstance().isLogin()) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        return;
                    }

                    // A null or empty mobile number redirects the user to phone binding before
                    // anything else.
                    if (App.getInstance().getLocalUser().getMobile() == null || App.getInstance().getLocalUser().getMobile().equals("")){
                        ToastUtils.showToast("亲！请绑定手机号码哟！");
                        activity.startActivity(new Intent(activity, BindPhoneActivity.class));
                        return;
                    }
                    // Checked only when a limit format string exists, and both counts must then
                    // parse as integers. For example, limit 20 with 20 supporters is blocked,
                    // while 19 supporters passes.
                    if (!TextUtils.isEmpty(model.getLimit_user_format_string()) &&
                            Integer.parseInt(model.getVirtual_person()) >= Integer.parseInt(model.getLimit_user())) {
                        CustomDialog.alert("支持人数已满哦~", "确定", null);
                        return;
                    }
                    // Example: status 3 passes whatever payFlag is. Status 1 with payFlag "0"
                    // falls to the else branch and shows the quota-full alert.
                    if (status == 3 || (status == 1 && !payFlag.equals("0"))) {
                        // Type 1 tiers go to DialogContribution and never reach the pay cart
                        // directly from here.
                        if (model.getType() == 1) {
                            DialogContribution dlgContri = new DialogContribution(activity, model);
                            dlgContri.show();
                        } else {
                            // With billNoPay 1, the pay cart is reached only through checkUserInfo
                            // and the investor checks in handleInvestorStatus.
                            if (billNoPay == 1) {
                                checkUserInfo(model);//检测验证状态
                            } else {
                                goToPayCart(model);
                            }
                        }
                    } else {
                        if (status == 2) {
                            CustomDialog.alert("亲！项目已结束哦~~！", "确定", null);
                        } else if (status == 0) {
                            CustomDialog.alert("亲！项目未开始，敬请期待~~！", "确定", null);
                        } else {
                            CustomDialog.alert("来迟了！亲爱的幕客，该片投资额度已滿！ 您可选择投资其它影片哦！", "确定", null);
                        }
                    }
                }
                // Runs for every tap that did not return early, including taps made while already
                // disabled. Each starts another thread, so clicks return one second after the
                // earliest pending thread began.
                clickEnabled = false;
                new ClickCooldownThread().start();
            }
        });
        // A null model leaves a recycled row's old text in place.
        if (model != null) {
            ViewHelper.setTextWithAffix(tv_share_fee, model.getShare_fee(), "分红: ¥", true);
            // is_delivery 0 hides the item_ll block entirely.
            if (model.getIs_delivery() == 0) {
                itemLayout.setVisibility(View.GONE);
            } else {
                itemLayout.setVisibility(View.VISIBLE);
            }

            //项目分红
            if (model.getIs_share() == 1) {
                tv_share_fee.setVisibility(View.VISIBLE);
            } else {
                tv_share_fee.setVisibility(View.GONE);
            }
            // 不同支持类型的不同字样显示
            if (model.getType() == 1) {
                ViewHelper.setText2(tvPrice, model.getInvestment() + "(不少于" + model.getMininvestment() + "元)");
                tvToSupportButton.setText("去支持");
                ViewHelper.setText2(tvSupportNumber, model.getVirtual_person() + "人支持");
            }
            else if (model.getType() == 3) {
                ViewHelper.setText2(tvPrice, "我要投资");
                tvToSupportButton.setText("去投资");
                // investmentType is one adapter field and is overwritten by every bound row whose
                // type is not 1. goToPayCart sends the type of the row it is given instead.
                investmentType = model.getType()+"";
                ViewHelper.setText2(tvSupportNumber, model.getVirtual_person() + "人投资");
            }
            else {
                // Every type other than 1 and 3 shows the fixed price after the fan-support label.
                ViewHelper.setText2(tvPrice, "粉丝支持  " + model.getPrice());
                investmentType = model.getType()+"";
                tvToSupportButton.setText("去支持");
                ViewHelper.setText2(tvSupportNumber, model.getVirtual_person() + "人支持");
            }

            // With a limit set, the remaining-seat count replaces the support-count text chosen
            // above. For example, limit 20 and 12 supporters shows "剩余8位".
            if (TextUtils.isEmpty(model.getLimit_user_format_string())) {
                tvLimitNumber.setVisibility(View.GONE);
            } else {
                int support = Integer.valueOf(model.getVirtual_person());
                ViewHelper.setText2(tvSupportNumber, ("剩余" + String.valueOf(Integer.valueOf(model.getLimit_user()) - support) + "位"));
                tvLimitNumber.setVisibility(View.VISIBLE);
                ViewHelper.setText2(tvLimitNumber, model.getLimit_user_format_string());
            }

            if (TextUtils.isEmpty(model.getDescription())) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                ViewHelper.setText2(tvDesc, model.getDescription());
            }

            // The delivery fee and the repay day are written on every bind and never hidden.
            ViewHelper.setText2(tvDeliveryFee, model.getDelivery_fee_format_string());

            ViewHelper.setText2(tvRepayDay, model.getRepaid_day_format_string());

        }
        return convertView;
    }

    /* 一秒后恢复点击 */
    private class ClickCooldownThread extends Thread{
        @Override
        public void run() {
            // An interrupted sleep prints the stack trace, and this thread then leaves
            // clickEnabled false.
            try {
                Thread.sleep(1000);
                clickEnabled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no local user is stored. Otherwise it posts a "uc_center" request with the
     * user parameters and hands a successful result to handleInvestorStatus together with the
     * tapped tier.
     */
    public void checkUserInfo(final Deal_item_listModel model) {

        final UcCenterActModel userInfoNew = App.getInstance().getLocalUser();
        if (userInfoNew != null) {
            RequestModel requestModel = new RequestModel();
            requestModel.putAct("uc_center");
            requestModel.putUser();
            RequestCallBack cal = new RequestCallBack<String>() {

                // Each request keeps its own dialog, so onFinish dismisses only the one that
                // onStart opened.
                private Dialog dialog;

                @Override
                public void onStart() {
                    dialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    UcCenterActModel user = JSON.parseObject(response.result, UcCenterActModel.class);
                    // A true result from checkActResult drops the response and ends the flow.
                    if (ActResultUtil.checkActResult(user)) {
                        return;
                    }
                    // Only response code 1 continues. Any other code just lets onFinish close the
                    // dialog.
                    if (user.getResponse_code() == 1) {
                        // The stored password is carried over onto the fetched user object before
                        // it becomes the local user.
                        user.setUser_pwd(userInfoNew.getUser_pwd());
                        App.getInstance().setLocalUser(user);
                        // Subscribers are told that the user was refreshed before the investor
                        // checks run.
                        EventBus.getDefault()
                                .post(new EventMessage(null, AppEvent.EVENT_REFRESH_USER_SUCCESS.ordinal()));

                        handleInvestorStatus(user, model);
                    }

                }

                @Override
                public void onFinish() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };
            ApiServer.getInstance().post(requestModel, cal);
        }
    }

    /**
     * A qualified investor branches on view_tg; anyone else is offered the identity verification
     * screen.
     */
    private void handleInvestorStatus(UcCenterActModel user, Deal_item_listModel model){
        if (user.getUser_investor_status() == 1){ //是合格投资者
            int viewTg = user.getView_tg();
            // Read after checkUserInfo stored `user` as the local user, so this is the newly
            // fetched URL.
            String acct_url = App.getInstance().getLocalUser().getAcct_url();
            // 0 shows a toast, 1 opens the pay cart, and 2 asks the user to bind a custody
            // account. Any other value has no effect.
            switch ((viewTg)){
                case 0:
                    ToastUtils.showToast("网站没有开启第三方支付");
                    break;
                case 1:
                    goToPayCart(model);
                    break;
                case 2:
                    CustomDialog.confirm("亲!该项目需绑定第三方托管，是否马上绑定?", "确定", "取消", new CustomDialog.OnConfirmListener() {
                                @Override
                                public void onConfirmListener() {
                                    // A confirm opens the web view at acct_url, and a cancel only
                                    // closes the dialog.
                                    Intent intent = new Intent(activity, ProjectDetailWebviewActivity.class);
                                    intent.putExtra("extra_url", acct_url);
                                    intent.putExtra("extra_title", "绑定第三方托管账号");
                                    activity.startActivity(intent);
                                }
                    }, new CustomDialog.OnCancelsListener() {
                        @Override
                        public void onCancelListener() {
                            return;
                        }
                    });
                    break;
            }
        }else { //不是合格投资者

            CustomDialog.confirm("亲!该项目需实名认证，是否马上认证?", "确定", "取消", new CustomDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener() {
                    // The confirm opens SecurityInformationActivity. The user has to tap the tier
                    // again afterwards.
                    Intent intent = new Intent(activity, SecurityInformationActivity.class);
                    activity.startActivity(intent);
                }

            }, new CustomDialog.OnCancelsListener() {
                @Override
                public void onCancelListener() {
                    return;
                }
            });
        }
    }

    /*跳转到支付订单界面*/
    private void goToPayCart(Deal_item_listModel model) {
        // The extras carry the tier, billNoPay, the project name and the tapped tier's type as a
        // string. For example, type 2 is sent as "investment" = "2".
        Intent intent = new Intent(activity, PayCartActivity.class);
        intent.putExtra("act_paycart_extra_model", model);
        intent.putExtra("mips_bill_no_pay", billNoPay);
        intent.putExtra("PName", projectName);
        intent.putExtra("investment", model.getType() + "");
        // This changes the adapter's own dealModel, so the category id stays set on it for every
        // later launch and for anyone else holding that instance.
        dealModel.setCate_id(this.cateId);
        intent.putExtra("model", dealModel);
        activity.startActivity(intent);
    }

}
