/*
 * Lets a logged-in user apply to lead the investment in a deal. The deal id arrives as an intent
 * extra. Category tabs are built from the app's cached init data, and a selection listener keeps
 * the chosen list in selectedCateIds. Pressing confirm runs validateForm, which needs at least one
 * chosen category and a resume of at least 100 characters; submitApply then posts everything to
 * the "led_info_submit" action. A response code of 1 returns RESULT_OK to the caller and closes
 * the screen.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.FlowLayout;
import com.ralnolor.zc.customview.SDSimpleTabView;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Cate_ListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.MultiSelector;
import com.ralnolor.zc.util.ToastUtils;

import java.util.List;

public class ApplyHeadmostActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key read by loadIntentExtras; its string value becomes dealId and is sent as
     * "deal_id".
     */
    public static final String EXTRA_EQUITY_DEAL_ID = "extra_equity_deal_id";

    @ViewInject(R.id.act_apply_headmost_sdstv_title)
    private SDSimpleTitleView titleView = null;

    @ViewInject(R.id.act_apply_headmost_fl_type)
    private FlowLayout typeLayout = null;

    @ViewInject(R.id.act_apply_headmost_et_individual_resume)
    private EditText resumeEdit = null;

    @ViewInject(R.id.act_apply_headmost_btn_confirm)
    private Button confirmButton = null;

    /**
     * Receives the tab array in initCateTabs and reports selection changes through the listener
     * set there.
     */
    private MultiSelector tabSelector = new MultiSelector();

    private String dealId;
    /**
     * Null until the selector first reports a change; validateForm rejects null or empty, so
     * submitApply can call toString on it.
     */
    private List<Integer> selectedCateIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, which fills the @ViewInject fields from
        // it; initViews runs afterwards so those fields are non-null.
        setContentView(R.layout.act_apply_headmost);
        ViewUtils.inject(this);
        initViews();
    }

    /**
     * 初始化子视图
     */
    private void initViews() {
        loadIntentExtras();
        initTitleBar();
        bindClickListeners();
        initCateTabs();
    }

    private void loadIntentExtras() {
        // Without the extra, dealId stays null and is posted as null.
        if (getIntent().hasExtra(EXTRA_EQUITY_DEAL_ID)) {
            dealId = getIntent().getStringExtra(EXTRA_EQUITY_DEAL_ID);
        }
    }

    private void initTitleBar() {
        titleView.setTitle("申请领投资格");
        titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
    }

    private void initCateTabs() {
        List<Cate_ListModel> cates_list = App.getInstance().getInitActModel().getCates_list();
        if (cates_list != null && cates_list.size() > 0) {
            // The array is sized to the whole list so array index i matches list index i; slot 0
            // and any slot whose category has no name stay null. With four categories, tabs go to
            // slots 1 to 3 and three views are added to typeLayout.
            SDSimpleTabView[] tabViews = new SDSimpleTabView[cates_list.size()];
            for (int i = 1; i < cates_list.size(); i++) { // ignore the first.
                SDSimpleTabView tabView = createCateTab(cates_list.get(i));
                if (tabView != null) {
                    tabViews[i] = tabView;
                    typeLayout.addView(tabView);
                }
            }
            tabSelector.setItems(tabViews);
            tabSelector.setSelectListener(new MultiSelector.MultiSelectListener() {
                @Override
                public void onSelectChanged(List<Integer> indices) {
                    // Replaces the stored list on each change, so it always holds the selector's
                    // latest report.
                    selectedCateIds = indices;
                }
            });
        }
    }

    /**
     * Returns null for a null model or a null name, which initCateTabs skips; the tag carries the
     * category id.
     */
    private SDSimpleTabView createCateTab(Cate_ListModel cateModel) {
        SDSimpleTabView tabView = null;
        if (cateModel != null && cateModel.getName() != null) {
            tabView = new SDSimpleTabView(getApplicationContext());
            styleCateTab(tabView, cateModel.getName());
            tabView.setTag(cateModel.getId());
        }
        return tabView;
    }

    /**
     * The normal state is transparent with gray text and the selected state uses the blue rounded
     * background with white text. Returns the same tab, or changes nothing for null input.
     */
    private SDSimpleTabView styleCateTab(SDSimpleTabView tab, String text) {
        if (tab != null && text != null) {
            tab.setmBackgroundImageNormal(R.color.transparent_color);
            tab.setmBackgroundImageSelect(R.drawable.layer_blue_round);
            tab.setmTextColorNormal(getResources().getColor(R.color.gray_x));
            tab.setmTextColorSelect(getResources().getColor(android.R.color.white));
            tab.setTabName(text);
        }
        return tab;
    }

    private void submitApply() {
        // When no user is logged in, nothing is sent and no message is shown.
        if (App.getInstance().isLogin()) {
            RequestModel model = new RequestModel();
            model.put("act", "led_info_submit");
            model.put("email", App.getInstance().getLocalUser().getMobile());
            model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            model.put("deal_id", dealId);
            // Sent as the list's string form, e.g. a list holding 2 and 5 becomes "[2, 5]".
            model.put("cates", selectedCateIds.toString());
            model.put("introduce", resumeEdit.getText().toString());

            RequestCallBack<String> handler = new RequestCallBack<String>() {
                private Dialog progressDialog;

                @Override
                public void onStart() {
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> data) {
                    // A true result from ActResultUtil.checkActResult ends handling here;
                    // otherwise the server's info text is always toasted.
                    BaseActModel model = JSON.parseObject(data.result, BaseActModel.class);
                    if (ActResultUtil.checkActResult(model)) {
                        return;
                    } else {
                        ToastUtils.showToast(model.getInfo());
                        switch (model.getResponse_code()) {
                            // Code 1 means success: RESULT_OK lets the starting activity react in
                            // onActivityResult before this screen closes. Other codes leave the
                            // user on the form.
                            case 1:
                                setResult(RESULT_OK);
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Guards the dismiss in case no dialog was created in onStart.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            };
            ApiServer.getInstance().post(model, handler);
        }
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_apply_headmost_btn_confirm:
                confirmApply();
                break;
        }
    }

    private void confirmApply() {
        if (validateForm())
            submitApply();
    }

    private boolean validateForm() {
        if (selectedCateIds == null || selectedCateIds.size() < 1) {
            ToastUtils.showToast("至少选择一个领投行业");
            return false;
        }

        // The length counts the characters of the edit text, so 99 characters are rejected and 100
        // pass.
        if (resumeEdit.getText().length() < 100) {
            ToastUtils.showToast("个人简介，不少于100字");
            return false;
        }

        return true;
    }
}
