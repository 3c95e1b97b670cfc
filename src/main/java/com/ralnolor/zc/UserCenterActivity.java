/*
 * Shows the user center screen, with the user's name, avatar and level at the top and six menu
 * rows below. Each row opens another screen, but only when the user is logged in. init wires the
 * clicks, title and rows, then starts three loads: ActApi.loadUcCenter feeding dataCallback for
 * the profile, a "tg_money" request, and a "uc_center" request for the level. The static
 * skipReload flag, set in init and cleared by the first onResume, stops the loads running twice at
 * start. Every later onResume runs all three again, so the data is refreshed after returning from
 * another screen. The last profile model is kept in ucCenter for the third-party binding link.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSimpleSetItemView;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.download.ActApi;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.TgMoneyActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.http.ApiServer;

public class UserCenterActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.act_user_center_stv_title)
    private SDSimpleTitleView titleView;

    @ViewInject(R.id.act_user_center_tv_image)
    private RoundImageViewTwo userImage;

    @ViewInject(R.id.act_user_center_tv_username)
    private TextView userNameView;

    /**
     * 用户等级
     * */
    @ViewInject(R.id.act_user_center_tv_userlerver)
    private TextView userLevelView;

    @ViewInject(R.id.act_user_center_ll_support_project)
    private SDSimpleSetItemView supportProjectItem;

    @ViewInject(R.id.act_user_center_ll_my_interest_project)
    private SDSimpleSetItemView interestProjectItem;

    @ViewInject(R.id.act_user_center_ll_my_financing)
    private SDSimpleSetItemView financingItem;

    @ViewInject(R.id.act_user_center_ll_modify_information)
    private SDSimpleSetItemView modifyInfoItem;

    @ViewInject(R.id.act_ll_security_information)
    private SDSimpleSetItemView securityItem;

    @ViewInject(R.id.act_user_center_ll_recipient_address_manager)
    private SDSimpleSetItemView addressItem;

    /**
     * Static, so every instance of this activity shares it. Trace: onCreate sets it to true; the
     * first onResume sets it to false without loading; the second onResume loads again.
     */
    private static boolean skipReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_crnter);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // Set before the loads start, so the onResume that follows onCreate does not repeat them.
        skipReload = true;
        setClickListeners();
        initTitle();
        initItems();
        // The order of the three loads does not matter; each request updates only its own views.
        registerCallback();
        loadTgMoney();
        loadUserLevel();
    }

    /**
     * 获取用户最新等级
     */
    private void loadUserLevel() {
        RequestModel model = new RequestModel();
        // Only the act is set here, with no act_2, unlike the other requests.
        model.putAct("uc_center");
        model.putUser();
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Deal_listModel model = JSON.parseObject(response.result,
                        Deal_listModel.class);
                // The code goes on only when ActResultUtil.checkActResult returns false; within
                // that case, only response_code 1 writes the level.
                if (!ActResultUtil.checkActResult(model)) {
                    switch (model.getResponse_code()) {
                        case 1:
                            /**
                             * 更新用户等级
                             */
                            ViewHelper.setText2(userLevelView,
                                    model.getUser_level());
                            break;
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        ApiServer.getInstance().post(model, callback);
    }

    /**
     * 请求第三方托管资金信息，返回结果未使用
     */
    private void loadTgMoney() {
        RequestModel model = new RequestModel();
        model.putAct("tg_money");
        model.putUser();
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                TgMoneyActModel model = JSON.parseObject(response.result,
                        TgMoneyActModel.class);
                if (!ActResultUtil.checkActResult(model)) {
                    // Response code 1 is matched but nothing is shown or stored from this model.
                    switch (model.getResponse_code()) {
                        case 1:
                            break;
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        ApiServer.getInstance().post(model, callback);
    }

    private void registerCallback() {
        // ActApi delivers its result to dataCallback. The same callback object is passed on every
        // reload.
        ActApi.loadUcCenter(dataCallback);
    }

    /**
     * A field initializer, so the callback already exists when init calls registerCallback from
     * onCreate.
     */
    private ActApi.ResultCallback dataCallback = new ActApi.ResultCallback() {
        @Override
        public void onSuccess(Object actModel) {
            // Results of any other type are ignored. For a UcCenterActModel, ucCenter is stored
            // and the views are bound in one step.
            if (actModel instanceof UcCenterActModel) {
                bindUserInfo(ucCenter = (UcCenterActModel) actModel);
            }
        }

        @Override
        public void onFinish() {
        }
    };
    /**
     * Stays null until the first profile load succeeds; openThirdBind does nothing while it is
     * null.
     */
    private UcCenterActModel ucCenter;

    private void bindUserInfo(UcCenterActModel model) {
        if (model != null) {
            ViewHelper.setText2(userNameView, model.getUser_name());
            // Stores money_format in the static DealState.dealImage, so any code reading that
            // field sees it after this screen binds.
            DealState.dealImage = model.getMoney_format();
            ViewHelper.loadImage(userImage, model.getImage());
            if (!TextUtils.isEmpty(model.getProvince())
                    && !TextUtils.isEmpty(model.getCity())) {
            }
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // The event code is mapped through AppEvent.fromOrdinal. Every event then returns after
        // the base class has handled it.
        AppEvent e = AppEvent.fromOrdinal(event.getCode());
        switch (e) {
            default:
                return;
        }
    }

    private void openFinancing() {
        startActivity(new Intent(this, MyFinancing.class));
    }

    /**
     * 第三方托管绑定
     */
    private void openThirdBind() {
        // Needs both a loaded profile and a non-empty acct_url; otherwise the tap does nothing.
        // The web view receives the url and a fixed title as extras.
        if (ucCenter != null) {
            String url = ucCenter.getAcct_url();
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(this, ProjectDetailWebviewActivity.class);
                intent.putExtra("extra_url", url);
                intent.putExtra("extra_title", "第三方托管绑定");
                startActivity(intent);
            }
        }
    }

    private void initItems() {

        supportProjectItem.setTitleImage(R.drawable.grzx1_tzdxm2x);
        supportProjectItem.setTitleText("支持的项目");
        supportProjectItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        supportProjectItem.setBackgroundImage(R.drawable.selector_single_item_top);

        // When the system invest status is 2, the support row is hidden, so interestProjectItem
        // becomes the first visible row of its group.
        if (AppConfig.getInstance().getSysInvestStatus() == 2) {
            supportProjectItem.setVisibility(View.GONE);
        }

        interestProjectItem.setTitleImage(R.drawable.grzx1_tjdxm2x);
        interestProjectItem.setTitleText("关注的项目");
        interestProjectItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        interestProjectItem
                .setBackgroundImage(R.drawable.selector_single_item_middle);

        financingItem.setTitleImage(R.drawable.grzx1_tx2x);
        financingItem.setTitleText("我的资金");
        financingItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        financingItem
                .setBackgroundImage(R.drawable.selector_single_item_middle);

        modifyInfoItem.setTitleImage(R.drawable.grzx1_zlxg2x);
        modifyInfoItem.setTitleText("资料修改");
        modifyInfoItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        // modifyInfoItem uses the top background, like supportProjectItem, and starts the second
        // group of rows; the rows after it use the middle background.
        modifyInfoItem.setBackgroundImage(R.drawable.selector_single_item_top);

        securityItem.setTitleImage(R.drawable.grzx1_aqxx2x);
        securityItem.setTitleText("安全信息");
        securityItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        securityItem
                .setBackgroundImage(R.drawable.selector_single_item_middle);

        addressItem.setTitleImage(R.drawable.grzx1_sjdzgl2x);
        addressItem.setTitleText("收件地址管理");
        addressItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        addressItem
                .setBackgroundImage(R.drawable.selector_single_item_middle);
    }

    private void setClickListeners() {
        securityItem.setOnClickListener(this);
        supportProjectItem.setOnClickListener(this);
        interestProjectItem.setOnClickListener(this);
        modifyInfoItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        financingItem.setOnClickListener(this);
    }

    private void initTitle() {
        titleView.setTitle(getResources()
                .getString(R.string.user_center_title));
        titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        // The left button shows a menu icon with no text, but its click listener just finishes
        // this activity.
        titleView.setLeftButton(null, R.drawable.ic_menu, null);
    }

    @Override
    public void onClick(View v) {
        // When the user is logged out, any row tap opens LoginActivity and the row's own screen is
        // not opened.
        if (checkLogin()) {
            switch (v.getId()) {
                case R.id.act_user_center_ll_support_project:
                    openSupportProjects();
                    break;
                case R.id.act_user_center_ll_my_interest_project:
                    openInterestProjects();
                    break;
                case R.id.act_user_center_ll_my_financing:
                    openFinancing();
                    break;
                case R.id.act_user_center_ll_modify_information:
                    openModifyInfo();
                    break;
                case R.id.act_ll_security_information:
                    openSecurity();
                    break;
                case R.id.act_user_center_ll_recipient_address_manager:
                    // The address row opens ConsigneeActivity directly rather than through a
                    // helper method like the other rows.
                    startActivity(new Intent(this, ConsigneeActivity.class));
                    break;
                case R.id.ll_bind_third:
                    openThirdBind();
                    break;
                default:
                    break;
            }
        }
    }

    private void openSecurity() {
        startActivity(new Intent(this, SecurityInformationActivity.class));
    }

    private void openSupportProjects() {
        startActivity(new Intent(this, UcAccountListActivity.class));
    }

    private void openInterestProjects() {
        startActivity(new Intent(this, UcAccountFocusListActivity.class));
    }

    private void openModifyInfo() {
        startActivity(new Intent(this, ChangeInfoActivity.class));
    }

    private boolean checkLogin() {
        if (!App.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            // After starting the login screen, it returns false so the caller stops; this activity
            // stays in the back stack.
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 首次显示时数据已在 onCreate 中加载
         */
        if (skipReload) {
            // The first resume after init only consumes the flag, because onCreate has already
            // started the loads.
            skipReload = false;
        } else {
            // Each later resume reloads the profile, money and level, so edits made on other
            // screens show up here.
            registerCallback();
            loadTgMoney();
            loadUserLevel();
        }
    }
}
