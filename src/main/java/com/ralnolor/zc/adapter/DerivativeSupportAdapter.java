/*
 * Renders each support tier of a deal as a list row and turns a tap on the row into the matching
 * next step. getItemView fills price, backer counts, remaining places, description, delivery fee
 * and repay day, and attaches a click listener that checks login, a bound mobile number, the
 * tier's head limit and the deal status, in that order. A tap that passes opens a contribution
 * dialog for type 1 tiers. Other tiers go straight to PayCartActivity, or, when payMode is 1,
 * first through loadUserCenter and handleInvestorStatus, which refresh the stored user before
 * deciding. The clickable flag, shared with the ClickCooldown thread, blocks further taps for one
 * second.
 */
package com.ralnolor.zc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.customview.dialog.DialogContribution;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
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

import de.greenrobot.event.EventBus;

import java.util.List;

public class DerivativeSupportAdapter extends BaseListAdapter<Deal_item_listModel> {

    /**
     * Deal name read once in the constructor and sent to the pay screen as the "PName" extra.
     */
    private String projectName;
    /**
     * Pay mode for the deal; 1 sends a support tap through the user-centre refresh first, and the
     * value also travels to the pay screen as the "mips_bill_no_pay" extra.
     */
    private int payMode;
    private String dealSource;
    private Deal_listModel dealModel;
    private String investType;
    /**
     * Deal status code the click listener branches on: 3 opens support, 1 opens it only while
     * limitValue is not "0", 2 and 0 show the ended and not-started alerts, and any other value
     * shows the quota-full alert.
     */
    private int status = 0;
    /**
     * Tap gate shared between the UI thread and the ClickCooldown thread; it is volatile so the
     * cooldown thread's reset is seen by later clicks.
     */
    private volatile boolean clickable = true;
    /**
     * Read only when status is 1, where equals("0") is called on it, so it must be non-null in
     * that case.
     */
    private String limitValue;
    /**
     * dealModel must be non-null because its name is read here; the whole model is also kept so it
     * can be passed to PayCartActivity.
     */
    public DerivativeSupportAdapter(Deal_listModel dealModel ,
                                     List<Deal_item_listModel> list, Activity activity, int status, String limitValue, int payMode,String dealSource) {
        super(list, activity);
        this.status = status;
        this.limitValue = limitValue;
        this.payMode = payMode;
        this.dealSource = dealSource;
        this.projectName = dealModel.getName();
        this.dealModel = dealModel;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, final Deal_item_listModel model) {
        // Rows are recycled, so each view below is looked up again and each visibility is set both
        // ways for the current model.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_derivative_support, null);
        }

        LinearLayout deliveryLayout = ViewFinder.find(convertView, R.id.item_ll);
        LinearLayout item_project_detail_supporter_ll = ViewFinder.find(convertView, R.id.item_project_detail_supporter_ll);
        TextView item_project_detail_supporter_tv_price = ViewFinder.find(convertView, R.id.item_project_detail_supporter_tv_price);
        TextView item_project_detail_supporter_tv_limitNumber = ViewFinder.find(convertView, R.id.item_project_detail_supporter_tv_limitNumber);
        TextView item_project_detail_supporter_tv_supportNumber1 = ViewFinder.find(convertView, R.id.item_project_detail_supporter_tv_supportNumber1);
        TextView item_project_detail_supporter_tv_desc = ViewFinder.find(convertView, R.id.item_project_detail_supporter_tv_desc);

        TextView tv_share_fee = ViewFinder.find(convertView, R.id.tv_share_fee);
        // Hidden up front so that a recycled row bound to a null model never keeps a share fee
        // from an earlier item.
        tv_share_fee.setVisibility(View.GONE);

        TextView consignee = ViewFinder.find(convertView, R.id.item_project_detail_supporter_tv_deliveryFee);
        TextView item_project_detail_supporter_tv_repayDay = ViewFinder.find(convertView, R.id.item_project_detail_supporter_tv_repayDay);
        ImageButton itemProjectDetailButtonToSupport = ViewFinder.find(convertView, R.id.item_project_detail_button_to_support);
        final LinearLayout item_project_detail = ViewFinder.find(convertView, R.id.item_project_detail);
        // The listener is replaced on every bind so it captures this position's model rather than
        // the one the recycled view showed before.
        item_project_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While clickable is false the tap skips every check and only reaches the last two
                // lines, which keep the flag false and start another one-second cooldown.
                if(clickable) {
                    if (App.getInstance().isLogin()) {
                        // 手机号码未绑定，需要跳转至绑定页面
                        if (App.getInstance().getLocalUser().getMobile() == null || App.getInstance().getLocalUser().getMobile().equals("")) {
                            // A null or empty mobile number sends the user to bind a phone before
                            // any support action; the return skips the cooldown.
                            ToastUtils.showToast("亲！请绑定手机号码哟！");
                            activity.startActivity(new Intent(activity, BindPhoneActivity.class));
                            return;
                        } else if (!TextUtils.isEmpty(model.getLimit_user_format_string()) && Integer.parseInt(model.getVirtual_person()) >= Integer.parseInt(model.getLimit_user())) {
                            CustomDialog.alert("支持人数已满哦~", "确定", null);
                            return;
                        } else if (status == 3 || (status == 1 && !limitValue.equals("0"))) {
                            // Type 1 tiers take a free amount through DialogContribution; every
                            // other type goes to payment.
                            if (model.getType() == 1) {
                                new DialogContribution(activity, model).show();
                            } else {
                                if (payMode == 1) {//第三方
                                    loadUserCenter(model);
                                } else {
                                    openPayCart(model);
                                }
                            }
                        } else if (status == 2) {
                            CustomDialog.alert("亲！项目已结束哦~~！", "确定", null);

                        } else if (status == 0) {
                            CustomDialog.alert("亲！项目未开始，敬请期待~~！", "确定", null);

                        } else {
                            // Reached by any status other than 0, 2 and 3, and by status 1 with
                            // limitValue "0".
                            CustomDialog.alert("来迟了！亲爱的幕客，该片投资额度已滿！ 您可选择投资其它影片哦！", "确定", null);
                        }
                    } else {
                        // A logged-out user is sent to the login screen, and the return skips the
                        // cooldown.
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        return;
                    }
                }
                // Reached after a passing tap, after a status alert, or after a tap made while the
                // gate was already closed; the returns above never get here.
                clickable = false;
                new ClickCooldown().start();
            }
        });

        // With a null model the texts below are not touched; only the share-fee line was reset
        // above.
        if (model != null) {

            ViewHelper.setTextWithAffix(tv_share_fee, model.getShare_fee(), "分红: ¥", true);

            // is_delivery 0 hides the delivery block; any other value shows it.
            if (model.getIs_delivery() == 0) {
                deliveryLayout.setVisibility(View.GONE);
            } else {
                deliveryLayout.setVisibility(View.VISIBLE);
            }

           // Only is_share 1 shows the dividend line filled just above; any other value hides it.
           if(model.getIs_share() == 1){
               tv_share_fee.setVisibility(View.VISIBLE);
           }else {
               tv_share_fee.setVisibility(View.GONE);
           }


            // 价格
            if (model.getType() == 1) {
                // Type 1 tiers show the amount followed by its minimum, for example investment 500
                // and minimum 100 give "500(不少于100元)".
                ViewHelper.setText2(item_project_detail_supporter_tv_price, model.getInvestment() + "(不少于" + model.getMininvestment() + "元)");
                itemProjectDetailButtonToSupport.setBackgroundResource(R.drawable.xmxq_zhichianniu1);
                // 支持人数
                ViewHelper.setText2(item_project_detail_supporter_tv_supportNumber1, "已有" + model.getVirtual_person() + "人支持");
            } else {
                // Type 3 tiers get the fixed invest label and the invest button; any other type
                // that is not 1 shows the fan-support price.
                if(model.getType() == 3){
                    ViewHelper.setText2(item_project_detail_supporter_tv_price, "我要投资");
                    itemProjectDetailButtonToSupport.setBackgroundResource(R.drawable.xmxq_touzianniu1);
                }else {

                    ViewHelper.setText2(item_project_detail_supporter_tv_price, "粉丝支持  " + model.getPrice());
                    itemProjectDetailButtonToSupport.setBackgroundResource(R.drawable.xmxq_zhichianniu1);
                }
                // Overwritten on each bind of a tier that is not type 1, so it holds the type of
                // the last such row bound, as text.
                investType = model.getType() + "";

                // 支持人数
                ViewHelper.setText2(item_project_detail_supporter_tv_supportNumber1, "已有" + model.getVirtual_person() + (model.getType() == 3 ? "人投资" : "人支持"));
            }

            // 剩余支持人数
            if (TextUtils.isEmpty(model.getLimit_user_format_string())) {
                item_project_detail_supporter_tv_limitNumber.setVisibility(View.GONE);
            } else {
                // When a limit string is present the backer count set above is replaced by the
                // places left; for example limit_user "50" and virtual_person "38" give "剩余12位".
                int virtualNumber = Integer.valueOf(model.getVirtual_person());
                int actualNumber = Integer.valueOf(model.getLimit_user());
                int left = actualNumber - virtualNumber;
                // 支持人数
                ViewHelper.setText2(item_project_detail_supporter_tv_supportNumber1, "剩余"+ String.valueOf(left) + "位");
                item_project_detail_supporter_tv_limitNumber.setVisibility(View.VISIBLE);
                // 填充数据
                ViewHelper.setText2(item_project_detail_supporter_tv_limitNumber, model.getLimit_user_format_string());
            }
            // 描述
            if (TextUtils.isEmpty(model.getDescription())) {
                item_project_detail_supporter_tv_desc.setVisibility(View.GONE);
            } else {
                item_project_detail_supporter_tv_desc.setVisibility(View.VISIBLE);
                ViewHelper.setText2(item_project_detail_supporter_tv_desc, model.getDescription());
            }

            // Delivery fee and repay day come as strings already formatted in the model and are
            // shown as they are.
            ViewHelper.setText2(consignee, model.getDelivery_fee_format_string());
            ViewHelper.setText2(item_project_detail_supporter_tv_repayDay, model.getRepaid_day_format_string());

        }

        return convertView;
    }

    /**
     * Refreshes the stored user with the "uc_center" action before deciding how a payMode 1 tier
     * is paid; with no local user nothing is sent and the tap has no further effect.
     */
    public void loadUserCenter(final Deal_item_listModel dealItem) {

        final UcCenterActModel userCenter = App.getInstance().getLocalUser();
        if (userCenter != null) {
            RequestModel model = new RequestModel();
            model.putAct("uc_center");
            model.putUser();
            // Only a response that passes checkActResult with response_code 1 reaches
            // handleInvestorStatus; the progress dialog spans the whole request.
            RequestCallBack handler = new RequestCallBack<String>() {

                private Dialog progressDialog;

                @Override
                public void onStart() {
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> res) {
                    String json = res.result;
                    UcCenterActModel model = JSON.parseObject(json, UcCenterActModel.class);
                    // A true result from checkActResult stops the flow here; false lets the
                    // response code decide.
                    if (!ActResultUtil.checkActResult(model)) {
                        if (model.getResponse_code() == 1) {
                            // The stored password is copied onto the fresh model before that model
                            // replaces the local user, so the refreshed user keeps it.
                            model.setUser_pwd(userCenter.getUser_pwd());
                            App.getInstance().setLocalUser(model);
                            // The refresh event is posted before the investor check, so listeners
                            // see the new user even if the flow then stops at a dialog.
                            EventBus.getDefault().post(new EventMessage(null, AppEvent.EVENT_REFRESH_USER_SUCCESS.ordinal()));
                            handleInvestorStatus(model,dealItem);
                        }
                    }
                }


                @Override
                public void onFinish() {
                    // The null check covers a finish without a dialog having been created in
                    // onStart.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            };
            ApiServer.getInstance().post(model, handler);
        }
    }

    /**
     * Investor status 1 moves on to the third-party account state in view_tg: 2 asks to bind the
     * account, 1 opens payment, 0 says third-party payment is off, and any other value does
     * nothing. Any other investor status asks for real-name verification.
     */
    private void handleInvestorStatus(UcCenterActModel model, Deal_item_listModel dealItem) {
        if (model.getUser_investor_status() == 1) {
            int viewTg = model.getView_tg();
            // On the path from loadUserCenter the local user has just been replaced by the
            // refreshed model, so this URL comes from that fresh response.
            final String acctUrl = App.getInstance().getLocalUser().getAcct_url();
            switch (viewTg) {
                case 2://绑定第三方托管账户
                    CustomDialog.confirm("亲!该项目需绑定第三方托管，是否马上绑定?","确定","取消", new CustomDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener() {
                            Intent intent = new Intent(activity, ProjectDetailWebviewActivity.class);
                            intent.putExtra("extra_url", acctUrl);
                            intent.putExtra("extra_title", "绑定第三方托管账号");
                            activity.startActivity(intent);
                        }
                    },new CustomDialog.OnCancelsListener(){
                        @Override
                        public void onCancelListener() {

                        }
                    });
                    break;
                case 1://已进行绑定第三方进行投资
                    openPayCart(dealItem);

                    break;
                case 0:
                    ToastUtils.showToast("网站没有开启第三方支付");
                    break;
            }
        } else {
            // Declining either confirm dialog does nothing, because both cancel listeners are
            // empty.
            CustomDialog.confirm("亲!该项目需实名认证，是否马上认证?", "确定", "取消", new CustomDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener() {
                    Intent intent = new Intent(activity, SecurityInformationActivity.class);
                    activity.startActivity(intent);
                }
            },new CustomDialog.OnCancelsListener(){
                @Override
                public void onCancelListener() {
                }
            });
        }
    }

    //启动支付界面
    private void openPayCart(Deal_item_listModel model) {
        // Sends the tier, the pay mode, the deal name, the tier type as text (type 3 becomes "3")
        // and the whole deal; these extra keys are what the pay screen receives.
        Intent intent = new Intent(activity, PayCartActivity.class);
        intent.putExtra("act_paycart_extra_model", model);
        intent.putExtra("mips_bill_no_pay", payMode);
        intent.putExtra("PName", projectName);
        intent.putExtra("investment", model.getType() + "");
        intent.putExtra("model", dealModel);
        activity.startActivity(intent);
    }

    /**
     * Short background thread that waits one second and then reopens the tap gate; each tap that
     * reaches the end of the listener starts a new one.
     */
    private class ClickCooldown extends Thread {
        @Override
        public void run() {
            try {
                // If the sleep is interrupted, the catch skips the reset and clickable stays
                // false.
                sleep(1000);
                clickable = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
