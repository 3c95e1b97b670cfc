/*
 * Shows the user's level page. onCreateView inflates the layout, injects the views and then runs
 * init, which sets the progress maximum, attaches click listeners and posts a
 * "point"/"get_user_level" request. A response with response_code 1 is stored in levelActModel and
 * passed to setLevel. setLevel fills in the level label, the distance-to-next-level text, the
 * avatar and the progress bar, and colors the one of ten level labels that matches the level. The
 * nameplate and crown pages receive the stored model. The upgrade-coupon page opens only for a
 * logged-in user. Every click first passes through ClickUtils.isFastClick.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.CreditDetailsActivity;
import com.ralnolor.zc.ExclusiveCrownActivity;
import com.ralnolor.zc.IdentityNameplateActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.UpgradeCashActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.AnimateHorizontalProgressBar;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.LevelActModel;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 个人中心-等级
 */
public class UserLevelFragmentTwo extends BaseFragment {
    @ViewInject(R.id.user_level_tv)
    private TextView user_lever_tv;
    @ViewInject(R.id.experience_value_difference_tv)
    private TextView experience_value_difference_tv;  //距离下一等级
    @ViewInject(R.id.animateHorizontalProgressBar)
    private AnimateHorizontalProgressBar animateHorizontalProgressBar;  //绿色进度
    @ViewInject(R.id.frag_user_lever_round_iv)
    private RoundImageViewTwo frag_user_lever_round_iv;  //头像
    @ViewInject(R.id.shengjixianjinquan_iv)
    private ImageView shengjixianjinquan_iv;  //升级现金券
    @ViewInject(R.id.mingpai_iv)
    private ImageView mingpai_iv;  //身份铭牌
    @ViewInject(R.id.huangguan_iv)
    private ImageView huangguan_iv;  //专属皇冠
    @ViewInject(R.id.experience_value_rl)
    private RelativeLayout experience_value_rl;  //经验值跳转
    /**
     * One label for each level, 1 to 10. setLevelText colors only the label whose number equals
     * the parsed level.
     */
    @ViewInject(R.id.level_tv01)
    private TextView level_tv01;//等级文本
    @ViewInject(R.id.level_tv02)
    private TextView level_tv02;
    @ViewInject(R.id.level_tv03)
    private TextView level_tv03;
    @ViewInject(R.id.level_tv04)
    private TextView level_tv04;
    @ViewInject(R.id.level_tv05)
    private TextView level_tv05;
    @ViewInject(R.id.level_tv06)
    private TextView level_tv06;
    @ViewInject(R.id.level_tv07)
    private TextView level_tv07;
    @ViewInject(R.id.level_tv08)
    private TextView level_tv08;
    @ViewInject(R.id.level_tv09)
    private TextView level_tv09;
    @ViewInject(R.id.level_tv10)
    private TextView level_tv10;

    /**
     * Stays null until the first response with response_code 1 is parsed. It is replaced only by
     * parsed responses with response_code 1. The nameplate and crown pages receive
     * whatever it holds at click time.
     */
    private LevelActModel levelActModel;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.frag_user_lever_two, container, false);
        // Injection has to run before init, because initView and setListener use the @ViewInject
        // fields, which are still null until this call.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    private void init() {
        // initView and setListener run before initData, so the bar's maximum and the listeners are
        // already in place when the asynchronous response calls setLevel.
        initView();
        setListener();
        initData();
    }

    private void initView() {
        // getRatio is later given to this bar without scaling, so it is read out of 100. A ratio
        // of 40 fills 40/100 of the bar.
        animateHorizontalProgressBar.setMax(100);
    }
    private void setListener() {
        // Login is checked when the user taps, not when the listener is attached. A user who logs
        // in later reaches UpgradeCashActivity on the next tap.
        shengjixianjinquan_iv.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Taps that ClickUtils.isFastClick reports as fast are dropped, so rapid repeats do
               // not stack activities.
               if(!ClickUtils.isFastClick()){
                   if (App.getInstance().isLogin()) {
                       Intent intent = new Intent(mActivity, UpgradeCashActivity.class);
                       startActivity(intent);
                   } else {
                       startActivity(new Intent(mActivity, LoginActivity.class));
                   }
               }
           }
       });
        mingpai_iv.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if(!ClickUtils.isFastClick()){
                   Intent intent = new Intent(mActivity, IdentityNameplateActivity.class);
                   intent.putExtra("level_model",levelActModel);
                   startActivity(intent);
               }
           }
       });
        huangguan_iv.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if(!ClickUtils.isFastClick()){
                   Intent intent = new Intent(mActivity, ExclusiveCrownActivity.class);
                   intent.putExtra("level_model",levelActModel);
                   startActivity(intent);
               }
           }
       });
        // Unlike the upgrade coupon, the experience row opens CreditDetailsActivity without any
        // login check.
        experience_value_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickUtils.isFastClick()){
                    Intent intent = new Intent(mActivity, CreditDetailsActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        requestUserLevel();
    }

    /**
     * Sends act "point" with act_2 "get_user_level" plus the user fields from putUser. A progress
     * dialog is shown in onStart and dismissed in onFinish.
     */
    private void requestUserLevel() {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("point", "get_user_level");
        model.putUser();
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            // Each request builds its own callback, so each request keeps its own dialog
            // reference.
            private Dialog dialog = null;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String str = response.result;
                // An empty response body is ignored: no toast is shown and the views are not
                // touched.
                if(!TextUtils.isEmpty(str)){
                            LevelActModel parsed = JSON.parseObject(str, LevelActModel.class);
                            // Only response_code 1 replaces the stored model and updates the
                            // views. Any other code shows the server's response_info, and a null
                            // parse result does nothing.
                            if (parsed != null && parsed.getResponse_code() == 1) {
                                levelActModel = parsed;
                                setLevel(levelActModel);
                            } else if (parsed != null) {
                                ToastUtils.showToast(parsed.getResponse_info());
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

    /**
     * The level string must be a decimal integer, because both this method and setLevelText pass
     * it to Integer.valueOf, which throws NumberFormatException on anything else.
     */
    protected void setLevel(LevelActModel levelActModel) {
        if (levelActModel != null) {
            String levelint = levelActModel.getLevel();
            // The text is the level with a "V" prefix, so level "5" is shown as "V5".
            ViewHelper.setTextOrDefault(user_lever_tv, "V" + levelint, "");
            // Levels of 10 and above get the top-level message. Below 10, limit is parsed as an
            // integer and placed into the experience_value_difference string. For level 3 with
            // limit "250", the string is formatted with 250.
            if (Integer.valueOf(levelint) >= 10) {
                experience_value_difference_tv.setText("您已达到最高等级");
            } else {
                experience_value_difference_tv.setText(getString(R.string.experience_value_difference, Integer.valueOf(levelActModel.getLimit())));
            }
            ViewHelper.loadImage(frag_user_lever_round_iv, levelActModel.getHeadimgurl());
            // The ratio goes straight to the bar, whose maximum was set to 100 in initView.
            animateHorizontalProgressBar.setProgressWithAnim(levelActModel.getRatio());
            setLevelText(levelint);
        }
    }

    /**
     * Maps the level to one of the ten labels. An empty string is skipped before parsing.
     */
    private void setLevelText(String levelint) {
        if(!TextUtils.isEmpty(levelint)){
            switch (Integer.valueOf(levelint)){
                case 1:
                    setLevelTextView(level_tv01);
                    break;
                case 2:
                    setLevelTextView(level_tv02);
                    break;
                case 3:
                    setLevelTextView(level_tv03);
                    break;
                case 4:
                    setLevelTextView(level_tv04);
                    break;
                case 5:
                    setLevelTextView(level_tv05);
                    break;
                case 6:
                    setLevelTextView(level_tv06);
                    break;
                case 7:
                    setLevelTextView(level_tv07);
                    break;
                case 8:
                    setLevelTextView(level_tv08);
                    break;
                case 9:
                    setLevelTextView(level_tv09);
                    break;
                case 10:
                    setLevelTextView(level_tv10);
                    break;
                // Levels outside 1 to 10, such as 0 or 11, leave every label at its layout color.
                default:
                    break;
            }
        }

    }

    private void setLevelTextView(TextView view) {
        view.setTextColor(getResources().getColor(R.color.user_lever));
    }
}
