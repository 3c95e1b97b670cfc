/*
 * Shows one equity-funding project's details from an EquityDealActModel and lets the user start
 * investor actions on it. The model must be handed over through setEquityDealInfoActModel before
 * the view is created, because onCreateView binds the views and then fills them from that model.
 * Its deal_info part is kept in a field, and the click handlers read that field later. The two
 * buttons each run a status check and then post a request. They share one pattern: show a progress
 * dialog, parse the JSON reply, and route it by response_code, then by status and url, to dialogs
 * or other screens.
 */
package com.ralnolor.zc.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.ApplyHeadmostActivity;
import com.ralnolor.zc.BindPhoneActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.MortgatePayActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.YourInformationActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.customview.dialog.DialogInvestorEnquiryPage;
import com.ralnolor.zc.customview.dialog.DialogInvestorSaveMoney;
import com.ralnolor.zc.customview.dialog.DialogSendUsermessage;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.model.EquityDealInfoActModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.EquityDealActModel;
import com.ralnolor.zc.model.act.LeadInvestorApplicationActModel;

import java.util.HashMap;
import java.util.Map;

public class EquityDetailUpFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.frag_equity_detail_up_iv_image)
    private ImageView mIvImage;

    @ViewInject(R.id.frag_equity_detail_up_tv_project_name)
    private TextView mTvProjectName;

    @ViewInject(R.id.frag_equity_detail_up_tv_sponsor_name)
    private TextView mTvSponsorName;

    @ViewInject(R.id.frag_equity_detail_up_tv_location)
    private TextView mTvLocation;

    @ViewInject(R.id.frag_equity_detail_up_tv_type)
    private TextView mTvType;

    @ViewInject(R.id.frag_equity_detail_up_pb_percent)
    private ProgressBar mPbPercent;

    @ViewInject(R.id.frag_equity_detail_up_tv_to_vote_for_number)
    private TextView mTvToVoteForNumber;

    @ViewInject(R.id.frag_equity_detail_up_tv_raise_fund)
    private TextView mTvRaiseFund;

    @ViewInject(R.id.frag_equity_detail_up_tv_enquiry_number)
    private TextView mTvEnquiryNumber;

    @ViewInject(R.id.frag_equity_detail_up_tv_financing_money)
    private TextView mTvFinancingMoney;

    @ViewInject(R.id.frag_equity_detail_up_tv_support_number)
    private TextView mTvSupportNumber;

    @ViewInject(R.id.frag_equity_detail_up_tv_residue_days)
    private TextView mTvResidueDays;

    @ViewInject(R.id.frag_equity_detail_up_tv_end_time)
    private TextView mTvEndTime;

    @ViewInject(R.id.frag_equity_detail_up_tv_create_time)
    private TextView mTvCreateTime;

    @ViewInject(R.id.tv_lead)
    private TextView mTvLead;

    @ViewInject(R.id.frag_equity_detail_up_ll_web)
    private LinearLayout mLlWeb;

    @ViewInject(R.id.frag_equity_detail_up_tv_f)
    private TextView mTvCategory;

    @ViewInject(R.id.frag_equity_detail_up_tv_s)
    private TextView mTvTags;

    @ViewInject(R.id.frag_equity_detail_up_tv_t)
    private TextView mTvProjectStep;

    @ViewInject(R.id.frag_equity_detail_up_tv_fo)
    private TextView mTvTransferShare;

    @ViewInject(R.id.frag_equity_detail_up_tv_fi)
    private TextView mTvHasAnotherProject;

    @ViewInject(R.id.frag_equity_detail_up_tv_si)
    private TextView mTvCity;

    @ViewInject(R.id.frag_equity_detail_up_tv_se)
    private TextView mTvBusinessCreateTime;

    @ViewInject(R.id.frag_equity_detail_up_tv_e)
    private TextView mTvBusinessEmployeeNum;

    @ViewInject(R.id.frag_equity_detail_up_tv_n)
    private TextView mTvName;

    @ViewInject(R.id.frag_equity_detail_up_tv_te)
    private TextView mTvBusinessAddress;

    @ViewInject(R.id.frag_equity_detail_up_tv_description)
    private TextView mTvDescription;

    @ViewInject(R.id.frag_equity_detail_up_web_details)
    private WebView mWebDetails;

    @ViewInject(R.id.frag_equity_detail_up_btn_meet)
    private Button mBtnMeet;

    @ViewInject(R.id.frag_equity_detail_up_btn_to_vote_for)
    private Button mBtnToVoteFor;

    @ViewInject(R.id.frag_equity_detail_up_btn_lead_investor)
    private Button mBtnLeadInvestor;

    @ViewInject(R.id.tv_istg)
    private TextView mTvIsTg;

    @ViewInject(R.id.ll_access)
    private LinearLayout mLlAccess;

    /**
     * Filled in setupViews from mEquityDealActModel.getDeal_info(). The id, status, remaining days
     * and owner that the click handlers use all come from here.
     */
    private EquityDealInfoActModel mEquityDealInfoActModel;

    /**
     * Outer reply model supplied by the host before onCreateView. It holds the deal info and the
     * access code that controls the restricted block and the mTvLead prompt.
     */
    private EquityDealActModel mEquityDealActModel;

    /**
     * Indexed directly by the deal's project_step value, so only 0 to 4 have a label. For example,
     * a step of 2 selects the third entry.
     */
    private String[] project_step = {"未启动", "在开发中", "产品已上市或上线", "已经有收入", "已经盈利"};

    /**
     * Indexed by has_another_project, so 0 selects the first entry and 1 the second.
     */
    private String[] has_another_project = {"否", "是"};

    /**
     * Stores the whole deal reply despite the method's name. Call it before the fragment's view is
     * created, because setupViews reads it without a null check when it fetches the deal info.
     */
    public void setEquityDealInfoActModel(EquityDealActModel mEquityDealActModel) {
        this.mEquityDealActModel = mEquityDealActModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates without attaching (false), so the container only supplies layout params and the
        // fragment returns the view itself.
        View view = inflater.inflate(R.layout.frag_equity_detail_up, container, false);
        // Injection must come before init(), since setupViews and registeClick touch the annotated
        // view fields.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    private void init() {
        setupViews();
        registeClick();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        // Every view filled below depends on this deal info. When it is null, the whole block is
        // skipped and the views keep their layout defaults.
        mEquityDealInfoActModel = mEquityDealActModel.getDeal_info();
        if (mEquityDealInfoActModel != null) {
            mIvImage.setVisibility(View.VISIBLE);
            ViewHelper.loadImageScreenWidth(mIvImage, mEquityDealInfoActModel.getImage());
            mTvProjectName.setText(mEquityDealInfoActModel.getName());
            mTvSponsorName.setText("发起人:" + mEquityDealInfoActModel.getUser_name());
            mTvLocation
                    .setText(mEquityDealInfoActModel.getProvince() + "  "
                            + mEquityDealInfoActModel.getCity());
            mTvType.setText(mEquityDealInfoActModel.getCate());
            // The cast to int truncates toward zero before the value reaches the ProgressBar.
            mPbPercent.setProgress((int) mEquityDealInfoActModel.getPercent());
            mPbPercent.setProgressDrawable(getResources().getDrawable(
                    R.drawable.pb_blue_item_project));
            mTvToVoteForNumber.setText(mEquityDealInfoActModel.getGen_num());
            mTvRaiseFund.setText("￥" + mEquityDealInfoActModel.getInvote_money());
            mTvEnquiryNumber.setText(mEquityDealInfoActModel.getXun_num());
            mTvFinancingMoney.setText("融资金额:" + mEquityDealInfoActModel.getLimit_price() + "元");
            mTvSupportNumber.setText("支持人数:" + mEquityDealInfoActModel.getPerson() + "人");
            mTvResidueDays.setText("剩余天数:" + mEquityDealInfoActModel.getRemain_days() + "天");
            mTvEndTime.setText("项目截至时间:" + mEquityDealInfoActModel.getEnd_time());
            mTvCategory.setText(mEquityDealInfoActModel.getCate());
            mTvTags.setText(mEquityDealInfoActModel.getTags());
            // A project_step outside 0 to 4 would index past the array and throw
            // ArrayIndexOutOfBoundsException.
            mTvProjectStep.setText(project_step[mEquityDealInfoActModel.getProject_step()]);
            mTvTransferShare.setText(mEquityDealInfoActModel.getTransfer_share() + "%");
            // Same direct indexing as project_step, limited to 0 or 1.
            mTvHasAnotherProject.setText(has_another_project[mEquityDealInfoActModel
                    .getHas_another_project()]);
            mTvCity.setText(mEquityDealInfoActModel.getCity());
            mTvBusinessCreateTime.setText(mEquityDealInfoActModel.getBusiness_create_time());
            mTvBusinessEmployeeNum.setText(mEquityDealInfoActModel.getBusiness_employee_num());
            mTvName.setText(mEquityDealInfoActModel.getName());
            mTvBusinessAddress.setText(mEquityDealInfoActModel.getBusiness_address());
            // JavaScript is turned on before loading so scripts inside the description HTML can
            // run.
            mWebDetails.getSettings().setJavaScriptEnabled(true);
            // Loads the description as an inline HTML string rather than a URL. The about:blank
            // base gives any relative links in that HTML no real origin.
            mWebDetails.loadDataWithBaseURL("about:blank",
                    mEquityDealInfoActModel.getBusiness_descripe(), "text/html", "utf-8", null);
        }
        if (mEquityDealActModel != null) {
            // The restricted block is shown only for access code 1. Every other code, known or
            // not, hides it.
            if (mEquityDealActModel.getAccess() != 1) {
                mLlAccess.setVisibility(View.GONE);
            }
            // access code tells why the user may not see the restricted part
            switch (mEquityDealActModel.getAccess()) {
                case 0:
                    mTvLead.setText("亲!您未登录!点击登录!");
                    break;
                case 1:
                    mTvLead.setVisibility(View.GONE);
                    break;
                case 2:
                    mTvLead.setText("亲!您的等级不够!");
                    break;
                case 3:
                    mTvLead.setText("亲!您未绑定手机，请先绑定手机!");
                    break;
                case 4:
                    mTvLead.setText("亲!您身份为认证，请点击认证身份!");
                    break;
                case 5:
                    mTvLead.setText("亲!您身份认证审核中!");
                    break;
                case 6:
                    mTvLead.setText("亲!您身份认证审核失败！请点击重新认证!!");
                    break;
                default:
                    break;
            }
        }
        // A value of 1 labels the payment as third-party custody, and any other value labels it as
        // website payment. When deal info is null, neither branch runs and mTvIsTg keeps its
        // layout text.
        if (mEquityDealInfoActModel != null && mEquityDealInfoActModel.getIps_bill_no_pay() == 1) {
            ViewHelper.setText2(mTvIsTg, "第三方托管");
        } else if (mEquityDealInfoActModel != null) {
            ViewHelper.setText2(mTvIsTg, "网站支付");
        }
    }

    /**
     * Sends the lead-investor application for this deal. A user who is not logged in is sent to
     * LoginActivity instead, and no request is made.
     */
    private void requestEquityDealDetail() {
        if (!App.getInstance().isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            RequestModel model = new RequestModel();
            model.putAct("lead_investor_application");
            // Adds the logged-in user's credentials to the request, so it only runs on the
            // logged-in branch.
            model.putUser();
            // Reads the deal id from mEquityDealInfoActModel, so deal info must be present by the
            // time the button is pressed.
            model.put("deal_id", mEquityDealInfoActModel.getId());
            RequestCallBack callback = new RequestCallBack<String>() {

                // One dialog per request. Creating it in onStart and dismissing it in onFinish
                // keeps the spinner up for the whole call.
                private Dialog dialog = null;

                @Override
                public void onStart() {
                    dialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData) {
                    LeadInvestorApplicationActModel actModel = JSON.parseObject(
                            responseData.result, LeadInvestorApplicationActModel.class);
                    // The reply is routed only when checkActResult returns false. Response code 0
                    // shows the server's info text, code 1 goes on to status handling, and any
                    // other code is ignored.
                    if (!ActResultUtil.checkActResult(actModel)) {
                        switch (actModel.getResponse_code()) {
                            case 0:
                                ToastUtils.showToast(actModel.getInfo());
                                break;
                            case 1:
                                leadInvestorApplicationResult(actModel);
                                break;
                            default:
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

                @Override
                public ResponseInfo<String> onSuccessBackground(ResponseInfo<String> t) {
                    return t;
                }

                // Cancellation and network failure are left empty. The user gets no message, and
                // only onFinish closes the progress dialog.
                @Override
                public void onCancelled() {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }

            };
            // Posts asynchronously through the shared ApiServer. The callbacks above run later, so
            // nothing after this line can use the result.
            ApiServer.getInstance().post(model, callback);
        }
    }

    /**
     * Routes a successful lead-investor reply by status. Status 0 with a url opens a confirm alert
     * whose target screen depends on that url, and status 0 with an empty url just toasts the
     * info. Status 1 builds the save-money dialog, and status 2 alerts and then opens the
     * lead-investor application screen. Any other status does nothing.
     */
    private void leadInvestorApplicationResult(LeadInvestorApplicationActModel actModel) {
        if (actModel.getStatus() == 0) {
            if (!TextUtils.isEmpty(actModel.getUrl())) {
                // The url is a route key, not a web address. Only the three keys tested here lead
                // anywhere, and any other non-empty value shows nothing.
                if (actModel.getUrl().equals("investor#index")) {
                    CustomDialog.alert(actModel.getInfo(), "确定", new CustomDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener() {
                            getActivity().startActivity(
                                    new Intent(getActivity(), YourInformationActivity.class));
                        }
                    });
                } else if (actModel.getUrl().equals("investor#applicate_leader")) {
                    CustomDialog.alert(actModel.getInfo(), "确定", new CustomDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener() {
                            // Passes the deal id under extra_equity_deal_id so
                            // ApplyHeadmostActivity knows which deal the application is for.
                            startActivity(new Intent(getActivity(), ApplyHeadmostActivity.class)
                                    .putExtra("extra_equity_deal_id", mEquityDealInfoActModel
                                            .getId()));
                        }
                    });
                } else if (actModel.getUrl().equals("account#mortgate_pay")) {
                    CustomDialog.alert(actModel.getInfo(), "确定", new CustomDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener() {
                            String id = mEquityDealInfoActModel.getId();
                            // The payment screen opens only when the deal has a non-empty id.
                            // Otherwise confirming the alert just closes it.
                            if (!TextUtils.isEmpty(id)) {
                                Intent intent = new Intent(getActivity(),
                                        MortgatePayActivity.class);
                                intent.putExtra("extra_id", id);
                                startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                ToastUtils.showToast(actModel.getInfo());
            }
        } else if (actModel.getStatus() == 1) {
            // Passes the deal id together with the box id and title from the reply into the
            // dialog's constructor.
            new DialogInvestorSaveMoney(getActivity(), mEquityDealInfoActModel.getId(), actModel
                    .getBoxid(), actModel.getTitle());
        } else if (actModel.getStatus() == 2) {
            CustomDialog.alert(actModel.getInfo(), "确定", new CustomDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener() {
                    startActivity(new Intent(getActivity(), ApplyHeadmostActivity.class)
                            .putExtra("extra_equity_deal_id", mEquityDealInfoActModel.getId()));
                }
            });
        }
    }

    /**
     * Sends the follow-investment request for this deal, with the same login gate as the
     * lead-investor request. Unlike that request, it builds its parameter map by hand instead of
     * using putAct and putUser.
     */
    private void RequestContinueInvestorApplication() {
        if (!App.getInstance().isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("act", "continue_investor_application");
            // The account's mobile number is sent in the field named email, and its stored
            // password in pwd, to identify the user to this act.
            params.put("email", App.getInstance().getLocalUser().getMobile());
            params.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            params.put("deal_id", mEquityDealInfoActModel.getId());
            RequestModel model = new RequestModel(params);
            // Overrides only onStart, onSuccess and onFinish. A failed or cancelled request just
            // closes the progress dialog.
            RequestCallBack callback = new RequestCallBack<String>() {

                private Dialog dialog = null;

                @Override
                public void onStart() {
                    dialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData) {
                    LeadInvestorApplicationActModel actModel = JSON.parseObject(
                            responseData.result, LeadInvestorApplicationActModel.class);
                    // Same routing as the lead-investor reply: code 0 shows info, code 1 goes to
                    // continueInvestorApplicationResult, and other codes are dropped.
                    if (!ActResultUtil.checkActResult(actModel)) {
                        switch (actModel.getResponse_code()) {
                            case 0:
                                ToastUtils.showToast(actModel.getInfo());
                                break;
                            case 1:
                                continueInvestorApplicationResult(actModel);
                                break;
                            default:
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
            ApiServer.getInstance().post(model, callback);
        }
    }

    /**
     * Like leadInvestorApplicationResult but narrower. Status 0 knows only the investor#index and
     * account#mortgate_pay routes, status 1 acts only when the box id equals enquiry_index_form,
     * and status 2 is not handled.
     */
    private void continueInvestorApplicationResult(LeadInvestorApplicationActModel actModel) {
        if (actModel.getStatus() == 0) {
            if (!TextUtils.isEmpty(actModel.getUrl())) {
                if (actModel.getUrl().equals("investor#index")) {
                    CustomDialog.alert(actModel.getInfo(), "确定", new CustomDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener() {
                            getActivity().startActivity(
                                    new Intent(getActivity(), YourInformationActivity.class));
                        }
                    });
                } else if (actModel.getUrl().equals("account#mortgate_pay")) {
                    CustomDialog.alert(actModel.getInfo(), "确定", new CustomDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener() {
                            String id = mEquityDealInfoActModel.getId();
                            if (!TextUtils.isEmpty(id)) {
                                Intent intent = new Intent(getActivity(),
                                        MortgatePayActivity.class);
                                intent.putExtra("extra_id", id);
                                startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                ToastUtils.showToast(actModel.getInfo());
            }
        } else if (actModel.getStatus() == 1) {
            // Calls equals on getBoxid() directly, so a status-1 reply is expected to carry a box
            // id.
            if (actModel.getBoxid().equals("enquiry_index_form")) {
                // Opens the enquiry dialog with the deal id and the enquiry count returned by the
                // server.
                new DialogInvestorEnquiryPage(getActivity(), mEquityDealInfoActModel.getId(),
                        actModel.getInquiry_num());
            }
        }
    }

    /**
     * All five clickable views share this fragment as their listener, and onClick tells them apart
     * by view id.
     */
    private void registeClick() {
        mTvDescription.setOnClickListener(this);
        mBtnLeadInvestor.setOnClickListener(this);
        mBtnToVoteFor.setOnClickListener(this);
        mBtnMeet.setOnClickListener(this);
        mTvLead.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored. Only the five views registered in registeClick reach
        // this method.
        switch (v.getId()) {
            case R.id.tv_lead:
                clickTvLead();
                break;
            case R.id.frag_equity_detail_up_tv_description:
                clickDescription();
                break;
            case R.id.frag_equity_detail_up_btn_lead_investor:
                clickLeadInvestor();
                break;
            case R.id.frag_equity_detail_up_btn_to_vote_for:
                clickToVoteFor();
                break;
            case R.id.frag_equity_detail_up_btn_meet:
                clickMeet();
                break;
        }
    }

    /**
     * Acts on the same access codes that setupViews used for the prompt text. Code 0 opens login,
     * code 3 opens phone binding, and codes 4 and 6 open identity information. Codes 2 and 5 do
     * nothing because the user cannot fix them from here.
     */
    private void clickTvLead() {
        if (mEquityDealActModel != null) {
            switch (mEquityDealActModel.getAccess()) {
                case 0:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case 3:
                    Intent intentd = new Intent();
                    intentd.setClass(getActivity(), BindPhoneActivity.class);
                    getActivity().startActivity(intentd);
                    break;
                case 4:
                    Intent intentdd = new Intent();
                    intentdd.setClass(getActivity(), YourInformationActivity.class);
                    getActivity().startActivity(intentdd);
                    break;
                case 6:
                    Intent intentddd = new Intent();
                    intentddd.setClass(getActivity(), YourInformationActivity.class);
                    getActivity().startActivity(intentddd);
                    break;
            }
        }
    }

    /**
     * Opens a private-message dialog to the project's owner. The not-logged-in toast is checked
     * first. A null deal info or an owner id equal to the local user's id both lead to the
     * cannot-message-yourself toast.
     */
    private void clickMeet() {
        if (App.getInstance().isLogin()) {
            if (mEquityDealInfoActModel != null
                    && mEquityDealInfoActModel.getUser_id() != App.getInstance().getLocalUser().getId()) {
                new DialogSendUsermessage(getActivity(), mEquityDealInfoActModel.getUser_id());
            } else {
                ToastUtils.showToast("不能和自己私信");
            }
        } else {
            ToastUtils.showToast("请先登录");
        }
    }

    /**
     * The follow button posts continue_investor_application only after verifyEquityStatus passes.
     */
    private void clickToVoteFor() {
        if (verifyEquityStatus()) {
            RequestContinueInvestorApplication();
        }
    }

    /**
     * The lead-investor button posts lead_investor_application only after verifyEquityStatus
     * passes.
     */
    private void clickLeadInvestor() {
        if (verifyEquityStatus()) {
            requestEquityDealDetail();
        }
    }

    // only an ongoing project with remaining days may be invested in
    private boolean verifyEquityStatus() {
        // Needs deal info to be present. Each rejection shows its own toast, so the callers only
        // check the boolean.
        int equity_status = mEquityDealInfoActModel.getEquity_status();
        int remain_days = mEquityDealInfoActModel.getRemain_days();
        if (equity_status == 0) {
            ToastUtils.showToast("亲！项目还未开始！");
            return false;
        } else if (equity_status == 1) {
            // For example, status 1 with 0 remaining days is rejected, while status 1 with 3 days
            // falls through and returns true.
            if (remain_days <= 0) {
                ToastUtils.showToast("亲！项目筹资时间已到!");
                return false;
            }
        } else if (equity_status == 2) {
            ToastUtils.showToast("亲！项目已结束!!");
            return false;
        }
        // Reached by status 1 with days left and also by any status other than 0, 1 or 2, which is
        // not rejected.
        return true;
    }

    /**
     * Toggles the description panel, using its GONE visibility as the collapsed state. The button
     * label is switched to match so the next tap does the reverse.
     */
    private void clickDescription() {
        if (mLlWeb.getVisibility() == View.GONE) {
            DensityUtil.expand(mLlWeb, getActivity());
            mTvDescription.setText("收起详情");
        } else {
            DensityUtil.collapse(mLlWeb, getActivity());
            mTvDescription.setText("展开详情");
        }
    }

}
