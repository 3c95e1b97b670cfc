/*
 * Shows withdrawal records in one or two tabs and offers a button that leads to WithdrawActivity.
 * After view injection, initViews runs title, tabs, listener and balance loading in that order. A
 * SingleSelector drives the tabs and swaps the fragment in ll_content; the right tab stays visible
 * only when the local user's view_tg is 1. loadBalance requests uc_center and stores the returned
 * money in balance, which goWithdraw checks before allowing navigation.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSimpleTabView;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.fragment.PresentRecord_leftFragment;
import com.ralnolor.zc.fragment.PresentRecord_rightFragment;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.SingleSelector;

import java.math.BigDecimal;

/**
 * 提现记录Activity
 */
public class PresentRecordActivity extends BaseActivity implements View.OnClickListener
{
    @ViewInject(R.id.act_presentrecord_title)
    private SDSpecialTitleView titleView = null; //标题

    @ViewInject(R.id.tab_left)
    private SDSimpleTabView leftTab; //左边选项

    @ViewInject(R.id.tab_right)
    private SDSimpleTabView rightTab; //右边选项

    @ViewInject(R.id.act_presentrecord_button)
    private Button withdrawButton; //去提现按钮

    /**
     * Holds the two tab views and reports clicks by position to the listener set in initTabs.
     */
    private SingleSelector tabSelector = new SingleSelector();
    /**
     * The fragment now shown in ll_content. switchFragment receives it and its return value
     * replaces it, so each tab click swaps away from whatever is on screen.
     */
    private Fragment currentFragment;
    /**
     * Null until loadBalance succeeds; goWithdraw ignores clicks until then.
     */
    private BigDecimal balance; //余额

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_presentrecord);
        ViewUtils.inject(this);
        initViews();
    }

    /**
     * 初始化Views
     */
    private void initViews()
    {
        initTitle();
        initTabs();
        initListeners();
        loadBalance();
    }



    private void initTabs()
    {
        // With no local user, neither the tabs nor their listener are set up, so the content area
        // stays empty.
        if(App.getInstance().getLocalUser() == null)
        {

        }
        else
        {
            int view_tg = App.getInstance().getLocalUser().getView_tg();
            leftTab.setTabName("\u672c\u7ad9\u63d0\u73b0");
            rightTab.setTabName("\u7b2c\u4e09\u65b9\u63d0\u73b0");
            leftTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rightTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            leftTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
            rightTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
            leftTab.setmTextColorSelect(getResources().getColor(R.color.white));
            rightTab.setmTextColorSelect(getResources().getColor(R.color.white));

            // A view_tg other than 1 hides the right tab and gives the left tab a fully rounded
            // selected background. With 1, each tab gets backgrounds rounded only on its outer
            // side, so the pair looks like one segmented control.
            if (view_tg != 1)
            {
                rightTab.setVisibility(View.GONE);
                leftTab.setmBackgroundImageSelect(R.drawable.layer_blue_round);
            }
            else
            {
                leftTab.setmBackgroundImageSelect(R.drawable.layer_blue_left_top_left_bot_corner);
                rightTab.setmBackgroundImageSelect(R.drawable.layer_blue_right_top_right_bot_corner);
                leftTab.setmBackgroundImageNormal(R.drawable.layer_white_left_top_left_bot_corner_stroke_gray);
                rightTab.setmBackgroundImageNormal(R.drawable.layer_white_right_top_right_bot_corner_stroke_gray);
            }

            // Array order sets the positions: 0 is the left tab and 1 the right, matching the
            // cases in the listener below.
            SDSimpleTabView[] views = new SDSimpleTabView[2];
            views[0] = leftTab;
            views[1] = rightTab;
            tabSelector.setItems(views);
            tabSelector.setListener(new SingleSelector.ItemClickListener()
            {
                @Override
                public void onItemClick(View v, int position)
                {
                    switch(position)
                    {
                        case 0:
                            //显示本站提现
                            currentFragment = switchFragment(R.id.ll_content, currentFragment, PresentRecord_leftFragment.class, null);
                            break;
                        case 1:
                            //显示第三方提现
                            currentFragment = switchFragment(R.id.ll_content, currentFragment, PresentRecord_rightFragment.class, null);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Starts on the left tab, position 0.
            tabSelector.selectItem(0, leftTab, true);
        }

    }

    private void initTitle()
    {
        titleView.setTitle("\u63d0\u73b0");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener()
        {
            @Override
            public void onLeftBtnClick(View v)
            {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    private void initListeners()
    {
        // The activity itself handles the click and dispatches by view id in onClick.
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.act_presentrecord_button:
                goWithdraw();
                break;

            default:
                break;
        }
    }

    /**
     * 去提现
     */
    private void goWithdraw()
    {
        if(balance == null)
        {
            //余额尚未获取
            return;
        }
        // compareTo is used rather than equals so that a zero of any scale, such as 0.00, counts
        // as zero. A zero balance shows an alert instead of opening WithdrawActivity.
        if(balance.compareTo(BigDecimal.ZERO) == 0)
        {
            CustomDialog.alert("\u60a8\u7684\u4f59\u989d\u4e3a0\u5143\uff0c\u6682\u65f6\u4e0d\u53ef\u63d0\u73b0","\u786e\u5b9a",null);
        }
        else
        {
            startActivity(new Intent(PresentRecordActivity.this, WithdrawActivity.class));
        }
    }

    /**
     * 请求接口获取余额
     */
    private void loadBalance()
    {
        // With no local user no request is sent, balance stays null, and the withdraw button does
        // nothing.
        if(App.getInstance().getLocalUser() == null)
        {

        }
        else
        {
            RequestModel model = new RequestModel();
            model.putAct("uc_center");
            model.putUser();
            RequestCallBack<String> callback = new RequestCallBack<String>()
            {
                private Dialog dialog;
                @Override
                public void onStart()
                {
                    dialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData)
                {
                    UcCenterActModel model = JSON.parseObject(responseData.result, UcCenterActModel.class);
                    // The money value is turned into a string first and then parsed into a
                    // BigDecimal: a value of 12.5 becomes "12.5" and then a BigDecimal of 12.5.
                    String balance = String.valueOf(model.getMoney());
                    PresentRecordActivity.this.balance = new BigDecimal(balance);
                }

                @Override
                public void onFinish()
                {
                    // Null-checked because onFinish runs even when the dialog was never created.
                    if(dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
            };
            // Sent as GET; the result arrives asynchronously, so balance may still be null when
            // the button is first pressed.
            ApiServer.getInstance().get(model, callback);
        }
    }




}
