/*
 * Builds the user center screen. After the layout is inflated and its views injected, init shows
 * the device token and the service phone, picks the login prompt or the info header, wires the
 * rows to onClick and requests the center data, whose callback binds the name, level and avatar.
 * Later resumes request that data again. Login and logout events swap the prompt and the header.
 * Most row taps first require a login, then launch an activity and close a shared flag that a
 * background thread reopens one second later, so repeated taps inside that window are ignored.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.CashVoucherActivity;
import com.ralnolor.zc.ChangeInfoActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.NewInviteFriendsActivity;
import com.ralnolor.zc.NewUserAccountActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.RechargeLogActivity;
import com.ralnolor.zc.SecurityInformationActivity;
import com.ralnolor.zc.SettingsActivity;
import com.ralnolor.zc.SignActivityTwo;
import com.ralnolor.zc.UcAccountFocusListActivity;
import com.ralnolor.zc.UcAccountListActivity;
import com.ralnolor.zc.UserConponActivity;
import com.ralnolor.zc.UserLevelActivity;
import com.ralnolor.zc.UserScoreActivity;
import com.ralnolor.zc.WrithdrawBankManager;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.download.ActApi;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.model.act.InitActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.IntentUtils;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.device_token_tv)
    private TextView device_token_tv;
    /**
     * Set by init and cleared by the next onResume, so the resume that directly follows
     * onCreateView does not send a second center request; being static, one value serves every
     * instance of this fragment.
     */
    private static boolean isFirstCreate = false;
    @ViewInject(R.id.frag_user_center_tv_image)
    private RoundImageViewTwo mTerTvImage;// 图标照片
    @ViewInject(R.id.frag_usercenter_username_tv)
    private TextView mTerTvUserName;// 用户名
    @ViewInject(R.id.frag_user_center_ll_support_project)
    private LinearLayout mTerLlSupportProject;// 我发起的投资或项目
    @ViewInject(R.id.frag_user_center_ll_my_interest_project)
    private LinearLayout mTerLlMyInterestProject;// 我关注的项目
    @ViewInject(R.id.frag_user_center_ll_modify_information)
    private LinearLayout mTerLlModifyInformation;// 等级
    @ViewInject(R.id.ll_security_information)
    private LinearLayout mLlSecutityInformation;// 经验值
    @ViewInject(R.id.frag_user_center_ll_recipient_address_manager)
    private LinearLayout mTerLlRecipientAddressManager;// 账户安全
    @ViewInject(R.id.frag_my_financing_shouzhi)
    private LinearLayout mTerLlPaymentDetails;// 收支明细
    @ViewInject(R.id.ll_my_financing_bank)
    private LinearLayout mBankDetails;// 银行卡管理
    @ViewInject(R.id.ll_my_financing_tixian)
    private LinearLayout mLlWithDrawLog;// 提现管理
    /**
     * Click gate: true while a navigation tap is allowed; each gated branch in onClick sets it
     * false and starts a TimeThread that sets it back to true about 1000 ms later.
     */
    private boolean flag = true;
    /**
     * Latest center data from the request callback, replaced on each successful result.
     */
    private UcCenterActModel mUcCenterActModel;

    @ViewInject(R.id.frag_user_center_ll_invite_friend)
    private LinearLayout mInviteFriend;// 邀请好友
    @ViewInject(R.id.frag_user_center_ll_sign)
    private LinearLayout mSign;// 签到
    @ViewInject(R.id.frag_user_center_ll_cash_voucher)
    private LinearLayout mCashVoucher;// 优惠券

    @ViewInject(R.id.frag_user_center_ll_action_center)
    private LinearLayout mActionCenter;// 咨询

    @ViewInject(R.id.user_center_call_phone)
    private LinearLayout mCallPhone;// 客服电话

    @ViewInject(R.id.user_center_server_phone_num)
    private TextView mPhoneNum;// 客服电话号码
    @ViewInject(R.id.frag_user_center_tv_username)
    private LinearLayout frag_user_center_tv_username; // 点击登录
    @ViewInject(R.id.setting_img_btn)
    private ImageButton setting_img_btn;
    @ViewInject(R.id.frag_user_info_rl)
    private RelativeLayout frag_user_info_rl;

    @ViewInject(R.id.username_tv)
    private TextView username_tv; // 会员名称

    @ViewInject(R.id.frag_user_center_user_level)
    private TextView mUserLevel;// 投资会员等级

    @ViewInject(R.id.user_level_iv)
    private ImageView user_level_iv;  // 等级图片


    /**
     * Filled from the init model in initCallPhone; while null, confirming the call dialog shows a
     * toast instead of dialing.
     */
    private String mStrServiceNumber = null;// 客服电话

    /**
     * Receives the center request result; onFinish does nothing, and onSuccess stores and binds
     * only a UcCenterActModel, ignoring any other result type.
     */
    private ActApi.ResultCallback mCommonRequestCallBackInterface = new ActApi.ResultCallback() {

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(Object result) {

            if ((result instanceof UcCenterActModel)) {
                mUcCenterActModel = (UcCenterActModel) result;
                bindData(mUcCenterActModel);
            }

        }
    };


    /**
     * Name, level text and level image are set only when logged in and the name is non-empty; a
     * logged-in user with an empty name gets a blank name and keeps the previous level views. The
     * avatar loads for any non-null model, whatever the login state.
     */
    private void bindData(UcCenterActModel mUcCenterActModel) {
        if (null != mUcCenterActModel) {

            if (App.getInstance().isLogin()) {
                if (mUcCenterActModel.getUser_name().length() != 0) {
                    ViewHelper.setText2(username_tv, mUcCenterActModel.getUser_name());
                    ViewHelper.setText2(mUserLevel, mUcCenterActModel.getUser_level()); // 设置投资会员等级
                    ViewHelper.loadImage(user_level_iv, mUcCenterActModel.getUser_level_img()); // 设置等级图片
                } else {
                    ViewHelper.setText2(username_tv, "");
                }
            }


            ViewHelper.loadImage(mTerTvImage, mUcCenterActModel.getImage()); // 设置头像

        }
    }


    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // The event code is turned back into an AppEvent by ordinal; codes other than login and
        // logout success change nothing here.
        switch (AppEvent.fromOrdinal(event.getCode())) {
            // 退出登录成功
            case EVENT_LOGOUT_SUCCESS:
                // Logout restores the default avatar and shows the login prompt in place of the
                // info header; login only swaps visibility back and leaves name, level and avatar
                // to the next bindData.
                mTerTvImage.setImageResource(R.drawable.gerenzhongxin_tx22x);
                frag_user_center_tv_username.setVisibility(View.VISIBLE);
                frag_user_info_rl.setVisibility(View.GONE);
                break;
            case EVENT_LOGIN_SUCCESS:
                frag_user_center_tv_username.setVisibility(View.GONE);
                frag_user_info_rl.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Routes each of these views to onClick; it must run after ViewUtils.inject, since the fields
     * are null until injection.
     */
    private void registeClick() {
        mTerTvImage.setOnClickListener(this);
        mLlSecutityInformation.setOnClickListener(this);
        mTerLlSupportProject.setOnClickListener(this);// 我发起的项目
        mTerLlMyInterestProject.setOnClickListener(this);// 我关注的项目
        mTerLlModifyInformation.setOnClickListener(this);// 等级
        mTerLlRecipientAddressManager.setOnClickListener(this);// 账户安全
        mTerLlPaymentDetails.setOnClickListener(this);// 账户明细
        mBankDetails.setOnClickListener(this);
        mLlWithDrawLog.setOnClickListener(this); // 点击提现管理
        mInviteFriend.setOnClickListener(this);// 邀请好友
        mSign.setOnClickListener(this);
        mCashVoucher.setOnClickListener(this); // 点击优惠券
        mActionCenter.setOnClickListener(this);
        mCallPhone.setOnClickListener(this);// 客服电话
        frag_user_center_tv_username.setOnClickListener(this);
        setting_img_btn.setOnClickListener(this);// 设置按钮
        frag_user_info_rl.setOnClickListener(this);// 显示详细资料
    }

    @Override
    public void onClick(View v) {
        // Example: a logged-in tap on the bank row with flag true opens WrithdrawBankManager and
        // closes the gate; a second tap 500 ms later finds flag false and does nothing; a tap
        // after the thread reopens the gate at about 1000 ms works again.
        switch (v.getId()) {

            case R.id.frag_my_financing_shouzhi:
                // checkLoginStatus is evaluated before flag, so a logged-out tap still opens the
                // login screen even while the gate is closed.
                if (checkLoginStatus() && flag) {
                    clickPaymentDetails();
                    flag = false;
                    new TimeThread().start();

                }
                break;

            case R.id.ll_my_financing_bank:
                if (checkLoginStatus() && flag) {
                    startActivity(new Intent(getActivity(), WrithdrawBankManager.class));
                    flag = false;
                    new TimeThread().start();

                }
                break;

            case R.id.ll_my_financing_tixian:
                if (checkLoginStatus() && flag) {
                    // The withdraw row opens UserConponActivity through clickWithDrawLog.
                    clickWithDrawLog();
                    flag = false;
                    new TimeThread().start();

                }
                break;

            // 编辑个人信息 || 登录界面
            case R.id.frag_user_center_tv_image:
                // Logged-out users go to login and logged-in users to the profile editor, both
                // behind the gate; the return ends onClick early with the same effect as break.
                if (!App.getInstance().isLogin()) {
                    // 没有登录进入登录界面
                    if (flag) {
                        clickLoginState();
                        flag = false;
                        new TimeThread().start();
                    }
                    return;
                }
                if (flag) {
                    clickChangeInfo();
                    flag = false;
                    new TimeThread().start();
                }

                break;
            // 登录界面
            case R.id.frag_user_center_tv_username:
                // Not gated by flag; clickLoginState shows a toast instead when the user is
                // already logged in.
                clickLoginState();
                break;
            // 我参与的项目
            case R.id.frag_user_center_ll_support_project:
                if (checkLoginStatus() && flag) {
                    startActivity(new Intent(getActivity(), NewUserAccountActivity.class));
                    flag = false;
                    new TimeThread().start();
                }
                break;
            // 我关注的项目
            case R.id.frag_user_center_ll_my_interest_project:
                if (checkLoginStatus() && flag) {
                    clickMyInterestProject();
                    flag = false;
                    new TimeThread().start();

                }
                break;
            // 会员等级
            case R.id.frag_user_center_ll_modify_information:
                if (checkLoginStatus() && flag) {

                    startActivity(new Intent(mActivity, UserLevelActivity.class));
                    flag = false;
                    new TimeThread().start();
                }
                break;
            // 经验值 || 积分
            case R.id.ll_security_information:
                if (checkLoginStatus() && flag) {
                    startActivity(new Intent(mActivity, UserScoreActivity.class));
                    flag = false;
                    new TimeThread().start();
                }
                break;
            // 账户安全
            case R.id.frag_user_center_ll_recipient_address_manager:
                if (checkLoginStatus() && flag) {
                    clickSecurityInformation();
                    flag = false;
                    new TimeThread().start();

                }
                break;
            // Neither gated nor login-checked; clickActionCenter opens SettingsActivity.
            case R.id.setting_img_btn:
                clickActionCenter();
                break;
            case R.id.frag_user_info_rl:
                // Same login-or-edit split as the avatar tap; the inner flag checks repeat the
                // outer one, so only the outer check decides.
                if (flag) {
                    if (!App.getInstance().isLogin()) {
                        // 没有登录进入登录界面
                        if (flag) {
                            clickLoginState();
                            flag = false;
                            new TimeThread().start();
                        }

                    } else {
                        if (flag) {
                            clickChangeInfo();
                            flag = false;
                            new TimeThread().start();
                        }
                    }
                }
                break;
            case R.id.frag_user_center_ll_invite_friend:
                if (checkLoginStatus() && flag) {
                    clickInviteFriend();
                    flag = false;
                    new TimeThread().start();

                }
                break;
            case R.id.frag_user_center_ll_sign:
                if (checkLoginStatus() && flag) {
                    clickSign();
                    flag = false;
                    new TimeThread().start();
                }
                break;
            case R.id.frag_user_center_ll_cash_voucher:
                if (checkLoginStatus() && flag) {
                    clickCashVoucher();
                    flag = false;
                    new TimeThread().start();
                }
                break;
            // No login check here: logged-out users get the app's LoginActivity, logged-in users
            // the com.easemob.ui LoginActivity, and the gate closes in both cases.
            case R.id.frag_user_center_ll_action_center: // 咨询功能
                if (flag) {
                    if (!App.getInstance().isLogin()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), com.easemob.ui.LoginActivity.class));
                    }

                    flag = false;
                    new TimeThread().start();
                }
                break;
            // 客服电话
            case R.id.user_center_call_phone:
                // Not gated, so each tap opens a new confirm dialog.
                cliclCallPhone();

                break;
        }
    }

    // 拨打 客服 电话
    private void cliclCallPhone() {
        // Only the confirm action dials, and mStrServiceNumber is read when the user confirms, not
        // when the dialog opens.
        CustomDialog.confirm("确定拨打客服电话?",
                "确定", "取消", new CustomDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener() {
                if (mStrServiceNumber != null) {
                    startActivity(IntentUtils.getCallIntent(mStrServiceNumber));
                } else {
                    ToastUtils.showToast("未找到客服电话");
                }

            }
        }, null);
    }

    // 设置
    private void clickActionCenter() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));

    }

    // 点击进入邀请好友
    private void clickInviteFriend() {
        startActivity(new Intent(getActivity(), NewInviteFriendsActivity.class));
    }

    private void clickSign() {
        startActivity(new Intent(getActivity(), SignActivityTwo.class));
    }

    private void clickCashVoucher() {
        startActivity(new Intent(getActivity(), CashVoucherActivity.class));
    }

    // 点击进入登录界面
    private void clickLoginState() {
        // Reached from both gated and ungated taps; the login check is repeated here because the
        // prompt row is not otherwise checked.
        if (!App.getInstance().isLogin()) {
            // 没有登录进入登录界面
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            ToastUtils.showToast("您已登录");
        }

    }

    // 点击进入提现管理
    private void clickWithDrawLog() {
        startActivity(new Intent(getActivity(), UserConponActivity.class));

    }

    // 点击进入收支明细
    private void clickPaymentDetails() {
        startActivity(new Intent(getActivity(), RechargeLogActivity.class));

    }

    // 进入安全信息界面
    private void clickSecurityInformation() {
        startActivity(new Intent(getActivity(), SecurityInformationActivity.class));

    }

    // 点击进入我的发起的项目或投资界面
    private void clickSupportProject() {
        startActivity(new Intent(getActivity(), UcAccountListActivity.class));

    }

    // 点击进入我关注的项目界面
    private void clickMyInterestProject() {
        startActivity(new Intent(getActivity(), UcAccountFocusListActivity.class));

    }

    // 点击进入修改个人信息界面
    private void clickChangeInfo() {
        startActivity(new Intent(getActivity(), ChangeInfoActivity.class));

    }

    /**
     * Returns true when logged in; otherwise starts LoginActivity through the host activity and
     * returns false, so the caller skips its own navigation and leaves flag unchanged.
     */
    private boolean checkLoginStatus() {
        if (!App.getInstance().isLogin()) {
            getActivity().startActivity(
                    new Intent(getActivity(), LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container, then fields are injected; init must come after
        // inject because it uses the views.
        View view = inflater.inflate(R.layout.frag_user_center, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    /**
     * 初始化
     */
    private void init() {
        // Set before the request so the onResume that follows creation skips a duplicate; the
        // clicks, header visibility and phone are set up before the data is requested.
        isFirstCreate = true;
        device_token_tv.setText(App.deviceToken); // 设置token
        registeClick();
        initItem();
        initCallPhone();
        requestInterfaceUc_center();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: on first display init has already requested, so this resume only clears the
        // flag; returning later from any launched screen requests again, so level and avatar
        // reflect changes made there.
        if (isFirstCreate) {
            isFirstCreate = false;
        } else {
            requestInterfaceUc_center();

        }

    }

    /**
     * 初始化客服电话
     */
    private void initCallPhone() {
        // The stored number and the visible text both come from the same getKf_phone value of the
        // app's init model.
        InitActModel mInitActModel = App.getInstance().getInitActModel();
        mStrServiceNumber = mInitActModel.getKf_phone();

        ViewHelper.setText2(mPhoneNum, mInitActModel.getKf_phone());// 加载电话号码
    }

    private void initItem() {
        // Exactly one of the login prompt and the info header is visible, chosen by the login
        // state at creation; later changes come from onEventMainThread.
        if (App.getInstance().isLogin()) {
            frag_user_center_tv_username.setVisibility(View.GONE);
            frag_user_info_rl.setVisibility(View.VISIBLE);
        } else {
            frag_user_center_tv_username.setVisibility(View.VISIBLE);
            frag_user_info_rl.setVisibility(View.GONE);
        }

        // Every row gets the same middle-item selector background.
        mTerLlSupportProject
                .setBackgroundResource(R.drawable.selector_single_item_middle);
        mTerLlMyInterestProject
                .setBackgroundResource(R.drawable.selector_single_item_middle);
        mTerLlModifyInformation
                .setBackgroundResource(R.drawable.selector_single_item_middle);
        mLlSecutityInformation
                .setBackgroundResource(R.drawable.selector_single_item_middle);
        mTerLlRecipientAddressManager
                .setBackgroundResource(R.drawable.selector_single_item_middle);
        mTerLlPaymentDetails
                .setBackgroundResource(R.drawable.selector_single_item_middle);
        mBankDetails
                .setBackgroundResource(R.drawable.selector_single_item_middle);
        mLlWithDrawLog
                .setBackgroundResource(R.drawable.selector_single_item_middle);

        // 邀请好友
        mInviteFriend.setBackgroundResource(R.drawable.selector_single_item_middle);
        mSign.setBackgroundResource(R.drawable.selector_single_item_middle);
        mCashVoucher.setBackgroundResource(R.drawable.selector_single_item_middle);

        mActionCenter.setBackgroundResource(R.drawable.selector_single_item_middle);
    }

    private void requestInterfaceUc_center() {
        // Asynchronous; the result arrives in mCommonRequestCallBackInterface, which calls
        // bindData.
        ActApi.loadUcCenter(mCommonRequestCallBackInterface);
    }

    private static long lastClickTime;

    /**
     * Returns true when called within 800 ms of the last accepted call; lastClickTime moves only
     * on accepted calls. Example: calls at 1000, 1500 and 2000 ms return false, true, false, since
     * 1500 is 500 ms after 1000 and 2000 is 1000 ms after it. A zero or negative gap counts as
     * accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    // 1秒后重新允许点击, 防止重复点击
    private class TimeThread extends Thread {

        @Override
        public void run() {
            try {
                sleep(1000);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
