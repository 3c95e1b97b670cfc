/*
 * Builds the user-center tab. onCreateView injects the pull-to-zoom scroll view, and initView
 * inflates a header, a zoomable background and a content list, finds every row and label in them
 * and hands the three views to that scroll view. initUser and the login/logout events decide which
 * labels show, while loadData asks ActApi for the user-center model and the shared callback passes
 * it to bindData to fill name, level, score and avatar. One onClick serves every row and drops
 * rapid repeats; most rows go through checkLoginStatus, which opens the login screen when nobody
 * is logged in.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.CashVoucherActivity;
import com.ralnolor.zc.ChangeInfoActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.MoreActivity;
import com.ralnolor.zc.NewInviteFriendsActivity;
import com.ralnolor.zc.NewUserAccountActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.RechargeLogActivity;
import com.ralnolor.zc.SendFeedback;
import com.ralnolor.zc.ShareProjectActivity;
import com.ralnolor.zc.SignActivityTwo;
import com.ralnolor.zc.UcAccountFocusListActivity;
import com.ralnolor.zc.UserConponActivity;
import com.ralnolor.zc.UserLevelActivity;
import com.ralnolor.zc.UserScoreActivity;
import com.ralnolor.zc.UserServiceActivity;
import com.ralnolor.zc.WrithdrawBankManager;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.pulltozoomview.PullToZoomScrollViewEx;
import com.ralnolor.zc.download.ActApi;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.model.act.UcCenterActModel;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so the flag belongs to the class rather than to one fragment: only the first
     * onResume in the process skips loading, because onCreateView has just called loadData; any
     * fragment created later reloads on its first resume as well.
     */
    private static boolean isFirstCreate = true;//控制是否需要刷新 首次onResume时不刷新

    /**
     * Filled by ViewUtils.inject in onCreateView, which must run before initView calls
     * setHeaderView and the other setters on this field.
     */
    @ViewInject(R.id.pull_to_zoom_scroll_view)
    private PullToZoomScrollViewEx pull_to_zoom_scroll_view;

    /**
     * These views are not injected because they sit in the child layouts inflated in initView, not
     * in the fragment's root view, so they are looked up with findViewById on those child views
     * instead.
     */
    private ImageButton settings_img_btn;//设置图片按钮
    private FrameLayout investment_record_fl;//投资记录
    private FrameLayout cash_coupon_fl;//现金券
    private FrameLayout my_bag_fl;//我的红包
    private RelativeLayout sign_rl;//签到
    private RelativeLayout invite_friends_rl;//邀请好友
    private RelativeLayout credits_shop_rl;//积分商城
    private RelativeLayout wodehuiyuan_rl;//我的会员
    private RelativeLayout my_honor_rl;//我的荣誉证书
    private RelativeLayout concerned_project_rl;//我关注的项目
    private RelativeLayout zhanghuyue_rl;//账户余额
    private RelativeLayout bank_card_rl;//银行卡
    private RelativeLayout feedback_rl;//意见反馈
    private RelativeLayout online_service_rl;//在线客服

    private RelativeLayout user_head_rl;//用户信息的点击区域
    private TextView username_tv;//用户名
    private ImageView level_iv;//用户的级别头像图片
    private RoundImageViewTwo mine_round_iv;//圆角的头像图片
    private TextView login_tv;//登录
    private TextView my_level_tv;//我的会员 的那一行
    /**
     * Holds the most recent model delivered by loadUcCenter; it is replaced only when a
     * UcCenterActModel arrives, so a failed load keeps the previous one.
     */
    private UcCenterActModel mUcCenterActModel;
    /**
     * 我的积分值
     */
    private TextView jifen_tv;

    /**
     * One callback shared by every loadData call. Because the result arrives as a plain Object,
     * onSuccess checks its type; anything that is not a UcCenterActModel is ignored and the views
     * keep their current content. onFinish does nothing here.
     */
    private ActApi.ResultCallback mCommonRequestCallBackInterface = new ActApi.ResultCallback() {

        @Override
        public void onSuccess(Object object) {
            if (object instanceof UcCenterActModel) {
                mUcCenterActModel = (UcCenterActModel) object;
                bindData(mUcCenterActModel);
            }

        }

        @Override
        public void onFinish() {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_mine, container, false);

        // The order matters: inject must fill pull_to_zoom_scroll_view before initView uses it,
        // initView must find the rows before setListener attaches clicks to them, and loadData
        // runs last so bindData always finds its views.
        ViewUtils.inject(this, view);
        initView();
        setListener();
        loadData();
        return view;
    }

    /**
     * 控制是否需要刷新 首次onResume时不刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation skips the request because onCreateView already started
        // one; every later resume, such as returning from LoginActivity or ChangeInfoActivity,
        // fetches fresh data so name, score and level follow the current account.
        if (isFirstCreate) {
            isFirstCreate = false;
        } else {
            loadData();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Three separate trees: the header with avatar and settings button, the background the
        // scroll view stretches on pull, and the content list of rows. They are inflated without a
        // parent because the scroll view attaches them at the end of this method.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.mine_head_view, null, false);
        View mBgView = LayoutInflater.from(mActivity).inflate(R.layout.mine_bg_imagview, null, false);
        View inflate1 = LayoutInflater.from(mActivity).inflate(R.layout.mine_content_view, null, false);

        settings_img_btn = (ImageButton) inflate.findViewById(R.id.settings_img_btn);//设置图片按钮
        user_head_rl = (RelativeLayout) inflate.findViewById(R.id.user_head_rl);
        mine_round_iv = (RoundImageViewTwo) inflate.findViewById(R.id.frag_user_center_tv_image);
        username_tv = (TextView) inflate.findViewById(R.id.username_tv);
        level_iv = (ImageView) inflate.findViewById(R.id.level_iv);//用户的级别头像图片
        login_tv = (TextView) inflate.findViewById(R.id.login_tv);


        investment_record_fl = (FrameLayout) inflate1.findViewById(R.id.investment_record_fl);//投资记录
        cash_coupon_fl = (FrameLayout) inflate1.findViewById(R.id.cash_coupon_fl);//现金券
        my_bag_fl = (FrameLayout) inflate1.findViewById(R.id.my_bag_fl);//我的红包

        sign_rl = (RelativeLayout) inflate1.findViewById(R.id.sign_rl);//签到
        invite_friends_rl = (RelativeLayout) inflate1.findViewById(R.id.invite_friends_rl);//邀请好友
        credits_shop_rl = (RelativeLayout) inflate1.findViewById(R.id.credits_shop_rl);//积分商城
        wodehuiyuan_rl = (RelativeLayout) inflate1.findViewById(R.id.wodehuiyuan_rl);//我的会员
        my_honor_rl = (RelativeLayout) inflate1.findViewById(R.id.my_honor_rl);//我的荣誉证书
        concerned_project_rl = (RelativeLayout) inflate1.findViewById(R.id.concerned_project_rl);//我关注的项目
        zhanghuyue_rl = (RelativeLayout) inflate1.findViewById(R.id.zhanghuyue_rl);//账户余额
        bank_card_rl = (RelativeLayout) inflate1.findViewById(R.id.bank_card_rl);//银行卡
        feedback_rl = (RelativeLayout) inflate1.findViewById(R.id.feedback_rl);//意见反馈
        online_service_rl = (RelativeLayout) inflate1.findViewById(R.id.online_service_rl);//在线客服
        jifen_tv = (TextView) inflate1.findViewById(R.id.jifen_tv);
        my_level_tv = (TextView) inflate1.findViewById(R.id.my_level_tv);

        // Sets label visibility from the current login state before any data arrives, so a
        // logged-out user sees the login label instead of empty name and score fields.
        initUser();//刷新用户信息状态


        // The lookups above search each inflated tree directly, so they work before these three
        // calls place the views into the scroll view's header, zoom area and scrolling body.
        pull_to_zoom_scroll_view.setHeaderView(inflate);
        pull_to_zoom_scroll_view.setZoomView(mBgView);
        pull_to_zoom_scroll_view.setScrollContentView(inflate1);
    }

    /**
     * Both branches switch the same five views to opposite visibility; the avatar is not touched
     * here and keeps whatever bindData or the logout event last set.
     */
    private void initUser() {
        if (App.getInstance().isLogin()) {
            //登录状态显示
            level_iv.setVisibility(View.VISIBLE);
            username_tv.setVisibility(View.VISIBLE);
            login_tv.setVisibility(View.GONE);
            jifen_tv.setVisibility(View.VISIBLE);
            my_level_tv.setVisibility(View.VISIBLE);
        }else{
            level_iv.setVisibility(View.GONE);
            username_tv.setVisibility(View.GONE);
            login_tv.setVisibility(View.VISIBLE);
            jifen_tv.setVisibility(View.GONE);
            my_level_tv.setVisibility(View.GONE);
        }
    }

    //为控件设置事件监听
    private void setListener() {
        settings_img_btn.setOnClickListener(this);
        investment_record_fl.setOnClickListener(this);
        cash_coupon_fl.setOnClickListener(this);
        my_bag_fl.setOnClickListener(this);
        sign_rl.setOnClickListener(this);
        invite_friends_rl.setOnClickListener(this);
        credits_shop_rl.setOnClickListener(this);
        wodehuiyuan_rl.setOnClickListener(this);
        my_honor_rl.setOnClickListener(this);
        concerned_project_rl.setOnClickListener(this);
        zhanghuyue_rl.setOnClickListener(this);
        bank_card_rl.setOnClickListener(this);
        feedback_rl.setOnClickListener(this);
        online_service_rl.setOnClickListener(this);
        user_head_rl.setOnClickListener(this);
        // username_tv and user_head_rl fall into the same case in onClick, so tapping either one
        // opens profile editing.
        username_tv.setOnClickListener(this);

        login_tv.setOnClickListener(this);
    }

    /**
     * 事件监听的回调
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // When ClickUtils reports a click as too fast, the whole click is ignored, including the
        // login redirect below.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.settings_img_btn://设置
                startActivity(new Intent(getActivity(), MoreActivity.class));
                break;
            case R.id.user_head_rl://点击用户信息
            case R.id.username_tv://点击用户名
                // checkLoginStatus already opens LoginActivity when it returns false, so each
                // guarded case only handles the logged-in path.
                if (checkLoginStatus()) {
                    Intent intent_user = new Intent(mActivity, ChangeInfoActivity.class);
                    startActivity(intent_user);
                }
                break;
            case R.id.login_tv://登录按钮
                // The login label opens LoginActivity directly without a check; it is only visible
                // while logged out.
                Intent intent_user = new Intent(mActivity, LoginActivity.class);
                startActivity(intent_user);
                break;
            case R.id.investment_record_fl://投资记录
                if (checkLoginStatus()) {
                    Intent intent = new Intent(getActivity(), NewUserAccountActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cash_coupon_fl://现金券
                if (checkLoginStatus()) {
                    Intent intent1 = new Intent(getActivity(), CashVoucherActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.my_bag_fl://我的红包
                if (checkLoginStatus()) {
                    Intent intent1 = new Intent(getActivity(), UserConponActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.sign_rl://签到
                if (checkLoginStatus()) {
                    Intent intent1 = new Intent(getActivity(), SignActivityTwo.class);
                    startActivity(intent1);
                }
                break;
            case R.id.invite_friends_rl://邀请好友
                if (checkLoginStatus()) {
                    Intent intent1 = new Intent(getActivity(), NewInviteFriendsActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.credits_shop_rl://积分商城
                if (checkLoginStatus()) {
                    startActivity(new Intent(mActivity, UserScoreActivity.class));
                }
                break;
            case R.id.wodehuiyuan_rl://我的会员
                if (checkLoginStatus()) {
                    startActivity(new Intent(mActivity, UserLevelActivity.class));
                }
                break;
            case R.id.my_honor_rl://我的荣誉证书
                if (checkLoginStatus()) {
                    startActivity(new Intent(mActivity, ShareProjectActivity.class));
                }
                break;
            case R.id.concerned_project_rl://我的关注
                if (checkLoginStatus()) {
                    startActivity(new Intent(getActivity(), UcAccountFocusListActivity.class));
                }
                break;
            case R.id.zhanghuyue_rl://账户余额
                if (checkLoginStatus()) {
                    Intent intent1 = new Intent(getActivity(), RechargeLogActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.bank_card_rl://银行卡
                if (checkLoginStatus()) {
                    startActivity(new Intent(getActivity(), WrithdrawBankManager.class));
                }
                break;
            // Feedback and online service, like settings, open without a login check.
            case R.id.feedback_rl://意见反馈
                startActivity(new Intent(mActivity, SendFeedback.class));
                break;
            case R.id.online_service_rl://在线客服
                startActivity(new Intent(mActivity, UserServiceActivity.class));
                break;
        }
    }

    /**
     * 当事件总线推送过来的通知
     *
     * @param eventMessage
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // The event code carries an AppEvent ordinal, turned back into the enum by fromOrdinal.
        // Logout hides the user labels and restores the default avatar; login only shows the
        // labels, and the name, score and level are filled by bindData after the next load, such
        // as the one onResume triggers on return.
        super.onEventMainThread(eventMessage);
        switch (AppEvent.fromOrdinal(eventMessage.getCode())) {
            case EVENT_LOGOUT_SUCCESS://退出登录
                mine_round_iv.setImageResource(R.drawable.gerenzhongxin_tx22x);
                username_tv.setVisibility(View.GONE);
                login_tv.setVisibility(View.VISIBLE);
                jifen_tv.setVisibility(View.GONE);//我的积分的那一栏
                my_level_tv.setVisibility(View.GONE);//我的会员的那一栏
                level_iv.setVisibility(View.GONE);
                break;
            case EVENT_LOGIN_SUCCESS://登录成功
                username_tv.setVisibility(View.VISIBLE);
                login_tv.setVisibility(View.GONE);
                jifen_tv.setVisibility(View.VISIBLE);//我的积分的那一栏
                my_level_tv.setVisibility(View.VISIBLE);//我的会员的那一栏
                level_iv.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 获取数据
     */
    private void loadData() {
        // Asynchronous: the result comes back through mCommonRequestCallBackInterface, so this
        // returns before any view changes.
        ActApi.loadUcCenter(mCommonRequestCallBackInterface);
    }

    /**
     * 绑定数据
     *
     * @param model
     */
    private void bindData(UcCenterActModel model) {

        // A null model leaves every view as it was.
        if (model != null) {

            // Login state is read when the data arrives, not when the request was sent, so a
            // logout in between takes the hiding branch.
            if (App.getInstance().isLogin()) {
                ViewHelper.setText2(username_tv, model.getUser_name());
                ViewHelper.loadImage(level_iv, model.getUser_level_img());
                // The score is joined with the text 积分, so a score of 120 shows as "120积分".
                ViewHelper.setTextOrDefault(jifen_tv, model.getScore() + "积分", "");//我的积分
                ViewHelper.setTextOrDefault(my_level_tv, model.getUser_level(), "");//我的会员级别
            } else {
                //不登录的状态
                jifen_tv.setVisibility(View.GONE);//我的积分的那一栏
                my_level_tv.setVisibility(View.GONE);//我的会员的那一栏
            }
            // The avatar is loaded in both branches, so it follows the model's image even when
            // nobody is logged in.
            ViewHelper.loadImage(mine_round_iv, model.getImage());
        }
    }

    /**
     * 判断登录状态
     *
     * @return
     */
    private boolean checkLoginStatus() {
        // Returns true when logged in; otherwise it starts LoginActivity through the hosting
        // activity and returns false, so callers just skip their own navigation.
        boolean islogin = true;
        if (!App.getInstance().isLogin()) {//没有登录则跳转到登录页
            getActivity().startActivity(new Intent(mActivity, LoginActivity.class));
            islogin = false;
        }
        return islogin;
    }

}
