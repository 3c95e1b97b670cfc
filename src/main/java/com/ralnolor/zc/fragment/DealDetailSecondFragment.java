/*
 * Shows the follow, like and invest bar of a deal detail screen and sends the matching requests.
 * The host must set the detail model, and may set the list model, before the view is created.
 * onCreateView then injects the views, wires the click handlers, paints the follow and like state
 * from those models, reads the deal id from the host activity's intent and publishes the detail
 * model to DealState. Follow taps post uc_account_delfocus and, on success, re-read deal_detail to
 * repaint the follow count and icon. Like taps post uc_save_userinfo with act_2 add_praise and
 * update the like icon and count from the reply code. Invest taps open InvestmentActivity with the
 * deal id.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.InvestmentActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.model.act.DealDetailAddPraiseModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 项目详情_关注和分享_投资
 */
public class DealDetailSecondFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Like icon; it switches to the liked drawable when a like succeeds and when the server
     * replies that the user has already liked the deal.
     */
    @ViewInject(R.id.frag_detail_top_image)
    public ImageView mSupportNumberImage;
    @ViewInject(R.id.frag_detail_top_ll_focus)
    private LinearLayout mCollectAndShare;
    @ViewInject(R.id.frag_detail_top_iv_focuson)
    private ImageView mfocusonimage;
    @ViewInject(R.id.frag_deal_detail__invest_ll)
    private LinearLayout mLinInvest;
    @ViewInject(R.id.frag_deal_detail_second_invset)
    private TextView mTvInvest;
    @ViewInject(R.id.frag_detail_top_tv_followNumber)
    private TextView mTvFollowNumber;
    @ViewInject(R.id.frag_detail_top_tv_supporteNumber)
    private TextView mTvSupportNumber;
    @ViewInject(R.id.frag_detail_top_tv_share)
    private LinearLayout mSupportLayout;
    @ViewInject(R.id.frag_detail_top_tv_supportelayout)
    private LinearLayout supportelayout;
    @ViewInject(R.id.frag_detail_top_tv_show_imagetext)
    private LinearLayout showimageandtext;
    /**
     * Must be set through its setter before onCreateView, because initInfo reads getIs_focus from
     * it without a null check.
     */
    private DealDetailActModel mDealDetailActModel;
    /**
     * Optional; when it is null, the invest text, both counts and the like click handler are never
     * set up.
     */
    public Deal_listModel mDeal_listModel;
    /**
     * Read from the host intent extra "extra_id" during init, then used by the follow request, the
     * detail refresh and the invest tap.
     */
    private String mId;
    private String share_url;
    private String share_imageUrl;
    private String seo_title;
    private String seo_description;
    /**
     * Passed to startActivityForResult when a follow tap finds no local user.
     */
    public static final int ACT_DEALDETAIL_REQUEST_CODE = 1;

    public void setmDealDetailActModel(DealDetailActModel dealDetailActModel) {
        this.mDealDetailActModel = dealDetailActModel;
    }

    public void setmDeal_listModel(Deal_listModel deal_listModel) {
        this.mDeal_listModel = deal_listModel;
    }

    /**
     * Appends the unit to the raw count, so "12" becomes "12人关注".
     */
    public void refreshmTvFollowNumber(String str) {
        ViewHelper.setText2(mTvFollowNumber, str + "人关注");
    }

    /**
     * A value of 1 means followed; any other value shows the not-followed icon.
     */
    public void refreshmTvFollowImage(int str) {
        if (str == 1) {
            mfocusonimage.setBackgroundResource(R.drawable.xmxq_yiguanzhu);
        } else {
            mfocusonimage.setBackgroundResource(R.drawable.xmxq_guanzhu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_deal_detail_second, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    /**
     * 初始化
     */
    private void init() {
        // Listeners are wired first and the state is painted next; mId is read afterwards, which
        // works because it is only used later, inside click handlers.
        register();
        initInfo();
        initIntent();
        initInput();
    }

    private void initInput() {
        // Puts the detail model into the static DealState.dealDetail so that other code can read
        // it.
        DealState.dealDetail = mDealDetailActModel;
    }

    private void initIntent() {
        Intent intent = getActivity().getIntent();
        mId = intent.getStringExtra("extra_id");
    }

    /**
     * 注册按钮
     */
    private void register() {
        mCollectAndShare.setOnClickListener(this);
        mSupportLayout.setOnClickListener(this);
        mLinInvest.setOnClickListener(this);
    }

    /**
     * 初始化信息
     */
    private void initInfo() {
        // Only 0 and 1 change the icon; any other value leaves the layout's own background in
        // place.
        switch (mDealDetailActModel.getIs_focus()) {
            case 0:
                mfocusonimage.setBackgroundResource(R.drawable.xmxq_guanzhu);
                break;
            case 1:
                mfocusonimage.setBackgroundResource(R.drawable.xmxq_yiguanzhu);
                break;
        }
        if (mDeal_listModel != null) {
            ViewHelper.setText2(mTvInvest, mDeal_listModel.getPerson());
            supportelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to LoginActivity without waiting for a
                    // result.
                    if (!App.getInstance().isLogin()) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(getActivity(), LoginActivity.class);
                        getActivity().startActivity(mIntent);
                    } else {
                        // Taps that come within 800 ms of the previous check are dropped.
                        if (isFastDoubleClick()) {
                            return;
                        }
                        requestInterfaceUc_save_userinfo();
                    }
                }
            });
            // A pariseStu of 1 means the user has already liked this deal.
            if (mDealDetailActModel.getPariseStu() == 1) {
                mSupportNumberImage.setBackgroundResource(R.drawable.xmxq_yidianzan);
            } else {
                mSupportNumberImage.setBackgroundResource(R.drawable.xmxq_dianzan);
            }
            ViewHelper.setText2(mTvFollowNumber, mDeal_listModel.getFocus_count() + "人关注");
            ViewHelper.setText2(mTvSupportNumber, mDeal_listModel.getParise_count() + "点赞");
        }
    }

    /**
     * 点赞接口
     */
    private void requestInterfaceUc_save_userinfo() {
        RequestModel mRequestModel = new RequestModel();
        mRequestModel.putAct("uc_save_userinfo");
        mRequestModel.putUser();
        mRequestModel.put("act_2", "add_praise");
        // The like request takes the deal id from the list model, not from mId.
        mRequestModel.put("id", mDeal_listModel.getId());

        RequestCallBack<String> abc = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                DealDetailAddPraiseModel mDealDetailAddPraiseModel = JSON.parseObject(response.result, DealDetailAddPraiseModel.class);
                if (!ActResultUtil.checkActResult(mDealDetailAddPraiseModel)) {
                    // The code is compared as a string; any code other than 1, -1, -2 or -3 does
                    // nothing.
                    if (mDealDetailAddPraiseModel.getCode().equals("1")) {
                        ToastUtils.showToast("点赞成功");
                        mSupportNumberImage.setBackgroundResource(R.drawable.xmxq_yidianzan);
                        // The new count comes from the stored list model plus one, e.g. "12" is
                        // shown as "13点赞". The stored value itself stays "12", and it must parse
                        // as an int.
                        int mSupportNumber = Integer.parseInt(mDeal_listModel.getParise_count());
                        mSupportNumber++;
                        ViewHelper.setText2(mTvSupportNumber, mSupportNumber + "点赞");
                    } else if (mDealDetailAddPraiseModel.getCode().equals("-1")) {
                        ToastUtils.showToast("操作失败,请重试");
                    } else if (mDealDetailAddPraiseModel.getCode().equals("-2")) {
                        // A code of -2 is treated as rejected credentials, so the user is sent to
                        // the login screen.
                        ToastUtils.showToast("用户名密码错误");
                        Intent mIntent = new Intent();
                        mIntent.setClass(getActivity(), LoginActivity.class);
                        getActivity().startActivity(mIntent);
                    } else if (mDealDetailAddPraiseModel.getCode().equals("-3")) {
                        // A code of -3 means the deal is already liked; the icon is set to liked
                        // but the count is not changed.
                        ToastUtils.showToast("您已点赞");
                        mSupportNumberImage.setBackgroundResource(R.drawable.xmxq_yidianzan);
                    }
                }
            }
        };
        ApiServer.getInstance().post( mRequestModel,abc);
    }

    /**
     * 防止双击
     */
    private static long lastClickTime;

    /**
     * Uses one static timestamp shared by every instance, and each call records the current time
     * even when it returns true. It returns true only for a gap strictly between 0 and 800 ms.
     * Example: the first call sees lastClickTime 0, gets a huge gap and returns false; a call 500
     * ms later returns true; another call 500 ms after that also returns true, because the
     * rejected call reset the timestamp.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        return false;

    }

    @Override
    public void onClick(View v) {
        // The focus layout leads to follow, the invest layout to invest and the share layout to
        // share; the like layout has its own listener, set in initInfo.
        switch (v.getId()) {
            case R.id.frag_detail_top_ll_focus:
                // 关注
                clickCollect();
                break;
            case R.id.frag_deal_detail__invest_ll: // 投资
                clikcInvsetment();
                break;
            case R.id.frag_detail_top_tv_share:
                // 分享
                clickShare();
                break;

            default:
                break;
        }
    }

    /**
     * 点击投资
     */
    private void clikcInvsetment() {
        // 跳转
        Intent intent = new Intent(getActivity(), InvestmentActivity.class);
        // Forwards the id taken from the host intent under the key "id".
        intent.putExtra("id", mId);
        startActivity(intent);
    }

    /**
     * 收藏
     */
    private void clickCollect() {
        // Login here is judged by whether a local user is stored, while the like tap uses isLogin
        // instead.
        if (App.getInstance().getLocalUser() != null) {
            requestUcAccountDelfocus(mId);
        } else {
            ToastUtils.showToast("亲!先登录哦!");
            // 跳转到登录页面
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, ACT_DEALDETAIL_REQUEST_CODE);
        }
    }

    /**
     * 关注删除项目（接口）
     */
    private void requestUcAccountDelfocus(String id) {

        RequestModel mRequestModel = new RequestModel();
        if (App.getInstance().getLocalUser() != null) {
            // The stored user's mobile is sent under "email" and the password under "pwd", but
            // only when a local user exists.
            mRequestModel.put("email", App.getInstance().getLocalUser().getMobile());
            mRequestModel.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
        }
        mRequestModel.put("act", "uc_account_delfocus");
        mRequestModel.put("id", id);
        RequestCallBack<String> abc = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {

                BaseActModel baseActModel = JSON.parseObject(response.result, BaseActModel.class);
                if (!ActResultUtil.checkActResult(baseActModel)) {
                    // Only response_code 1 has an effect: it shows the server's info text and
                    // fetches the detail again to repaint the follow state.
                    switch (baseActModel.getResponse_code()) {
                        case 1:
                            ToastUtils.showToast(baseActModel.getInfo());
                            refreshIsFocusInterface();
                            break;
                    }
                }

            }

            @Override
            public void onFinish() {
            }
        };
        ApiServer.getInstance().post( mRequestModel,abc);
    }

    /**
     * 收藏删除刷新判断接口
     */
    private void refreshIsFocusInterface() {
        // Reuses the detail request only to refresh the follow count and icon after a follow
        // toggle.
        requestInterfaceDeal_detail(true, false);
    }

    /**
     * 请求标的信息接口
     */
    private void requestInterfaceDeal_detail(final boolean isRefresh, boolean isShowLoading) {
        // Nothing is sent when mId is null or empty.
        if (verifyParamsIsSuccess()) {
            RequestModel mRequestModel = new RequestModel();
            if (App.getInstance().getLocalUser() != null) {
                mRequestModel.putUser();
            }
            mRequestModel.putAct("deal_detail");
            mRequestModel.put("id", mId);
            RequestCallBack<String> abc = new RequestCallBack<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    DealDetailActModel dealDetailActModel = JSON.parseObject(response.result, DealDetailActModel.class);
                    if (!ActResultUtil.checkActResult(dealDetailActModel)) {
                        // Only the visible count and icon take the fresh values; the stored detail
                        // and list models are left unchanged.
                        refreshmTvFollowNumber(dealDetailActModel.getDeal_list().getFocus_count());
                        refreshmTvFollowImage(dealDetailActModel.getIs_focus());
                    }
                }

                @Override
                public void onFinish() {
                }
            };
            ApiServer.getInstance().post( mRequestModel,abc);
        }
    }

    /**
     * 验证参数是否可用
     */
    private boolean verifyParamsIsSuccess() {
        // TextUtils.isEmpty is true for both null and "", so either one blocks the request.
        return !TextUtils.isEmpty(mId);
    }

    /**
     * 点击分享
     */
    private void clickShare() {
        // Copies the share title, image, link and description from the detail model into fields;
        // the image value is taken from the seo_keyword getter.
        seo_title = mDealDetailActModel.getDeal_list().getSeo_title();
        share_imageUrl = mDealDetailActModel.getDeal_list().getSeo_keyword();
        share_url = mDealDetailActModel.getShare_url();
        seo_description = mDealDetailActModel.getDeal_list().getSeo_description();
    }


}
