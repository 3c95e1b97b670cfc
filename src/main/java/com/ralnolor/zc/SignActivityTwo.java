/*
 * Runs the daily sign-in screen. On creation it injects the views, sets up the title bar, groups
 * the five ranking rows into indexed slots, starts a looping float animation on qiqiuIv and
 * requests the sign-in summary from the server. The summary response fills the score, the total
 * and continuous day counts, the ranking text, the sign button state and the ranking rows. Tapping
 * the sign button posts a sign-in request; for a handled response it shows the server's message
 * and requests the summary again, so the screen shows the new state. The animator is created in
 * init and cancelled in onDestroy.
 */
package com.ralnolor.zc;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.SignTwoListModel;
import com.ralnolor.zc.model.SignTwoListViewModel;
import com.ralnolor.zc.model.act.SignActModel;
import com.ralnolor.zc.model.act.SignTwoActModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到页面
 */
public class SignActivityTwo extends BaseActivity{

    @ViewInject(R.id.act_sign_SDTitle)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.score_tv)
    private TextView scoreTv;   // 当前积分
    @ViewInject(R.id.sign_total_days_tv)    // 累计签到天数
    private TextView totalDaysTv;
    @ViewInject(R.id.sign_lianxu_days_tv)   // 连续签到天数
    private TextView continuityDaysTv;
    @ViewInject(R.id.act_sign_btn)
    private Button signBtn; // 签到按钮


    @ViewInject(R.id.sign_lianxu_ranking_tv)    // 排名情况显示
    private TextView rankingTv;


    @ViewInject(R.id.sign_user_head_riv01)   // 第一名头像
    private RoundImageViewTwo userHeadRiv01;
    @ViewInject(R.id.sign_username_tv01)   // 第一名用户名
    private TextView usernameTv01;
    @ViewInject(R.id.sign_days_tv01)   // 第一名已签到天数
    private TextView daysTv01;

    @ViewInject(R.id.sign_user_head_riv02)   // 第二头像
    private RoundImageViewTwo userHeadRiv02;
    @ViewInject(R.id.sign_username_tv02)   // 第二名用户名
    private TextView usernameTv02;
    @ViewInject(R.id.sign_days_tv02)   // 第二名天数
    private TextView daysTv02;

    @ViewInject(R.id.sign_user_head_riv03)   //第三头像
    private RoundImageViewTwo userHeadRiv03;
    @ViewInject(R.id.sign_username_tv03)   // 第三明户名
    private TextView usernameTv03;
    @ViewInject(R.id.sign_days_tv03)   // 第三连续签到次数
    private TextView daysTv03;

    @ViewInject(R.id.sign_user_head_riv04)   //第四头像
    private RoundImageViewTwo userHeadRiv04;
    @ViewInject(R.id.sign_username_tv04)   // 第四明户名
    private TextView usernameTv04;
    @ViewInject(R.id.sign_days_tv04)   // 第四连续签到次数
    private TextView daysTv04;

    @ViewInject(R.id.sign_user_head_riv05)   //第五头像
    private RoundImageViewTwo userHeadRiv05;
    @ViewInject(R.id.sign_username_tv05)   // 第五明户名
    private TextView usernameTv05;
    @ViewInject(R.id.sign_days_tv05)   // 第五连续签到次数
    private TextView daysTv05;


    @ViewInject(R.id.sign_jifen_ll)
    private LinearLayout signJifenLl;

    //气球
    @ViewInject(R.id.qiqiu_iv)
    private ImageView qiqiuIv;
    /**
     * Created in startQiqiuAnimation and cancelled in onDestroy; the null check there covers the
     * case where it was never created.
     */
    private ObjectAnimator qiqiuAnimator;
    /**
     * Translation qiqiuIv had before animating. Every keyframe is an offset from it, so each cycle
     * ends where the layout placed the image.
     */
    private float baseTranslationY;

    /**
     * Five slots filled in rank order by initUserList; showSignList draws entry i of the server's
     * sign list into slot i.
     */
    List<SignTwoListViewModel> signUserList = new ArrayList<SignTwoListViewModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sign_two);
        // ViewUtils.inject fills the @ViewInject fields from the content view, so it must run
        // after setContentView and before init, which uses those fields.
        ViewUtils.inject(this);
        init();
    }
    /** * 初始化页面效果 */
    private void init() {
        // Views are set up and listeners bound before loadSignInfo, so the response callback finds
        // the ranking slots already built.
        setupTitle();
        initUserList();
        bindListeners();
        loadSignInfo();
    }
    /**
     * 绑定监听事件
     */
    private void bindListeners() {

		/* 签到按钮事件 */
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastClick returns true the tap is ignored, so one burst of taps does not
                // post several sign-in requests.
                if (ClickUtils.isFastClick())
                    return;
                signIn();
            }
        });
		/* 积分按钮 */
        signJifenLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fast-click guard as the sign button, here against opening the next screen
                // twice.
                if (ClickUtils.isFastClick())
                    return;
                // When App.getInstance().isLogin() is false, the login screen opens instead of the score page.
                if (!App.getInstance().isLogin()) {
                    startActivity(new Intent(SignActivityTwo.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(SignActivityTwo.this, UserScoreActivity.class));
                }
            }
        });
    }
    /**
     * 初始化标题栏
     */
    private void setupTitle() {
        titleView.setTitle("签到");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(null, R.drawable.icon_back, null);
    }
    /**
     * 初始化用户列表
     */
    private void initUserList() {
        signUserList.add(createListViewModel(userHeadRiv01,usernameTv01,daysTv01));
        signUserList.add(createListViewModel(userHeadRiv02,usernameTv02,daysTv02));
        signUserList.add(createListViewModel(userHeadRiv03,usernameTv03,daysTv03));
        signUserList.add(createListViewModel(userHeadRiv04,usernameTv04,daysTv04));
        signUserList.add(createListViewModel(userHeadRiv05,usernameTv05,daysTv05));
        // The animation starts as part of setup, whether or not the summary request later
        // succeeds.
        startQiqiuAnimation();
    }

    /**
     * 气球动画
     */
    private void startQiqiuAnimation(){
        this.baseTranslationY = qiqiuIv.getTranslationY();

        // Five keyframes spread evenly over the duration. With a base of 0 the image sits at 0,
        // 50, 0, -50 and 0 at 0, 500, 1000, 1500 and 2000 ms: down, back, up and back in one
        // cycle.
        this.qiqiuAnimator = ObjectAnimator.ofFloat(qiqiuIv, "translationY",
                baseTranslationY, baseTranslationY + 50, baseTranslationY, baseTranslationY - 50, baseTranslationY);
        // 动画周期为2000ms
        qiqiuAnimator.setDuration(2000);
        qiqiuAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // RESTART begins each repeat at the first keyframe. Because the first and last values are
        // both the base, the loop shows no jump.
        qiqiuAnimator.setRepeatMode(ObjectAnimator.RESTART);
        qiqiuAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling ends the infinite repeat, so the animator stops updating qiqiuIv once the
        // screen is destroyed.
        if (qiqiuAnimator!= null){
            qiqiuAnimator.cancel();
        }
    }

    /**
     * Bundles one ranking row's avatar, name and day-count views so showSignList can reach a row
     * by index.
     */
    private SignTwoListViewModel createListViewModel(ImageView headView,TextView usernameView,TextView countView){
        SignTwoListViewModel model = new SignTwoListViewModel();
        model.setHeadIv(headView);
        model.setCountTv(countView);
        model.setUsernameTv(usernameView);
        return  model;
    }

    /**
     * 签到
     * */
    private void signIn() {
        // Selects the point module's sign_in action and adds putUser's fields to the request.
        RequestModel model = new RequestModel();
        model.putActAndAct_2("point", "sign_in");
        model.putUser();
        RequestCallBack<String> callback = new RequestCallBack<String>() {

            // Each request gets its own progress dialog, shown in onStart and dismissed in
            // onFinish; the null check covers an onFinish with no dialog created.
            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                SignActModel model = JSON.parseObject(responseData.result,
                        SignActModel.class);
                // Codes are handled only when checkActResult returns false. Code 0 shows an alert
                // with a confirm button, codes 1 and 2 show a toast, and any other code shows
                // nothing. In all of these cases the summary is reloaded.
                if (!ActResultUtil.checkActResult(model)) {
                    switch (model.getResponse_code()) {
                        case 0:
                            CustomDialog.alert(model.getInfo(), "确定", null);
                            break;

                        case 1:
                        case 2:
                            ToastUtils.showToast(model.getInfo());
                            break;
                        default:
                            break;
                    }
                    // The reloaded summary carries the new is_sign value, so updateSignButton
                    // switches the button to its signed, non-clickable look.
                    loadSignInfo();// 重新加载签到信息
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

    /* 加载签到页面信息 */
    private void loadSignInfo() {
        RequestModel model = new RequestModel();
        model.putUser();
        // Uses the sign action of the point module, whose reply is parsed as SignTwoActModel to
        // fill the summary.
        model.putActAndAct_2("point", "sign");
        RequestCallBack<String> callback = new RequestCallBack<String>() {

            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                SignTwoActModel model = JSON.parseObject(responseData.result,
                        SignTwoActModel.class);
                // Only response_code 1 updates the views. Any other code shows response_info as a
                // toast, and a null parse result changes nothing.
                if (model != null&&model.getResponse_code()==1) {
                    showSignInfo(model);
                } else if (model != null) {
                    ToastUtils.showToast(model.getResponse_info());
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
    /* 显示从服务器获取到的签到信息 */
    protected void showSignInfo(SignTwoActModel model) {
        // The third argument is the fallback: "0" for the score and day counts, and an empty
        // string for the ranking text.
        ViewHelper.setTextOrDefault(scoreTv, model.getScore(), "0");
        ViewHelper.setTextOrDefault(totalDaysTv, model.getSign_count(), "0");
        ViewHelper.setTextOrDefault(continuityDaysTv, model.getContinuity_count(), "0");
        updateSignButton(model.getIs_sign());
        ViewHelper.setTextOrDefault(rankingTv,model.getSign_desc(),"");
        showSignList(model.getSign_list());
    }

    /**
     * 展示用户信息
     */
    private void showSignList(List<SignTwoListModel> signList){
        // A null or empty list leaves the rows as they were. Otherwise row i gets entry i's
        // avatar, nickname and continuous count, so the server's order decides which row each user
        // lands in.
        if (signList!= null && signList.size()>0){
            for (int i=0;i<signList.size();i++){
                SignTwoListViewModel model = signUserList.get(i);
                ViewHelper.loadImage(
                        model.getHeadIv(),
                        signList.get(i).getHeadimgurl());
                ViewHelper.setTextOrDefault(
                        model.getUsernameTv(), signList.get(i).getNick_name(), "");
                ViewHelper.setTextOrDefault(
                        model.getCountTv(),
                        signList.get(i).getContinuity_count(), "");
            }
        }
    }



    /* 根据是否已签到设置签到按钮 */
    private void updateSignButton(int isSign) {
        /* 0：未签到，1：已签到 */
        switch (isSign) {
            // 0 means not yet signed: normal background, jifen_color text, the noSign string, and
            // the button is clickable.
            case 0:
                signBtn.setBackgroundResource(R.drawable.sign_text_bg_normal);
                signBtn.setTextColor(this.getResources().getColor(R.color.jifen_color));
                signBtn.setText(this.getResources().getString(R.string.noSign));
                signBtn.setClickable(true);
                break;
            // 1 means signed: the clicked background and setClickable(false) stop further sign-in
            // taps. Any other value leaves the button unchanged.
            case 1:
                signBtn.setBackgroundResource(R.drawable.sign_text_bg_click);
                signBtn.setTextColor(this.getResources().getColor(R.color.signed_stroke));
                signBtn.setText(this.getResources().getString(R.string.sign));
                signBtn.setClickable(false);
                break;
            default:
                break;
        }
    }
}
