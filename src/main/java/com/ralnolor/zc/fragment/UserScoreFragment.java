/*
 * Shows the user's points total from an "uc_center" request. The request is first sent in init. It
 * is sent again in onResume, except on the first resume in the process, and whenever the fragment
 * is shown again through onHiddenChanged. Two rows open the points detail page and the exchange
 * shop, and the shop opens only for a logged-in user. Both rows share one flag: a tap clears it,
 * and a TimeThread sets it back after one second, so neither row reacts during that second.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.IntegralDetailsActivity;
import com.ralnolor.zc.LevelShopActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 个人中心-积分
 */
public class UserScoreFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.frag_user_my_score)//我的积分
    private TextView mTvMyScore;
    @ViewInject(R.id.credits_exchange_rl)//积分兑换
    private RelativeLayout credits_exchange_rl;
    @ViewInject(R.id.frag_user_score_show_datial)
    private RelativeLayout mRlScoreDetail;
    /**
     * This flag is static, so every instance shares it and it survives recreation of the fragment.
     * Only the very first onResume in the process is skipped. A later instance sends one request
     * from init and another from its first onResume.
     */
    private static boolean isFirstCreate = true;
    /**
     * The same flag guards both rows. Tapping the detail row also blocks the exchange row until
     * TimeThread resets it.
     */
    private boolean flag=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.frag_user_score, container, false);
        ViewUtils.inject(this, view);
        init();

        return view;
    }

    private void init() {
        // Listeners are attached before the request is posted, so the rows respond while the score
        // is still loading.
        registerOnclick();
        requestUcScoreInterface();
    }

    /**
     * 请求uc_center获取model得到积分
     */
    private void requestUcScoreInterface() {
        RequestModel model = new RequestModel();
        model.putAct("uc_center");
        model.putUser();
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            private Dialog dialog = null;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                UcCenterActModel actModel = JSON.parseObject(response.result, UcCenterActModel.class);
                // The score is written only when ActResultUtil.checkActResult returns false. The
                // empty-string concatenation turns a score of 120 into "120".
                if (!ActResultUtil.checkActResult(actModel)) {
                    ViewHelper.setText2(mTvMyScore, "" + actModel.getScore());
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

    private void registerOnclick() {
        mRlScoreDetail.setOnClickListener(this);
        credits_exchange_rl.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstCreate) {
            isFirstCreate = false;
        } else {
            // Fires on every resume after the first in the process, so the score refreshes when
            // the user returns from the detail or shop pages.
            requestUcScoreInterface(); // else 情况表示该 frag 已经 create
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_user_score_show_datial:
               // The flag is cleared before navigating, so a second tap within one second is
               // ignored.
               if(flag){
                   flag=false;
                   clickIntegalDetail();
                   new TimeThread().start();
               }
                break;
            case R.id.credits_exchange_rl:
               if(flag){
                   flag=false;
                   // Without a login this opens LoginActivity. The flag is still cleared and a
                   // TimeThread still starts, so the lock applies either way.
                   if(!App.getInstance().isLogin()){

                       startActivity(new Intent(mActivity, LoginActivity.class));

                   }else{
                       Intent intent = new Intent(mActivity, LevelShopActivity.class);
                       startActivity(intent);
                   }
                   new TimeThread().start();
               }
                break;
        }
    }

    /**
     * Sleeps for 1000 ms on its own thread, then sets flag back to true so the rows accept taps
     * again.
     */
    private class TimeThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(1000);
                flag=true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clickIntegalDetail() {
        startActivity(new Intent(getActivity(), IntegralDetailsActivity.class));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes when a show/hide transaction makes the fragment visible again. Hiding it sends
        // no request.
        if (!hidden){
            requestUcScoreInterface();
        }
    }
}
