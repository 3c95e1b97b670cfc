/*
 * Hosts two investor application forms, personal and institutional, behind a pair of tabs. A
 * SingleSelector owns both tab views and reports the tapped index. The activity then swaps the
 * matching fragment into the content frame through switchFragment and keeps the result in
 * currentFragment. The personal tab is selected during setup. Activity results go only to
 * whichever of the two fragments is current and visible.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSimpleTabView;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.fragment.InstitutionInvestmentFragment;
import com.ralnolor.zc.fragment.PersonalInvestmentFragment;
import com.ralnolor.zc.util.SingleSelector;

/**
 * @Description: 申请成为投资者
 */
public class ApplyEntrepreneurActivity extends BaseActivity {

    @ViewInject(R.id.act_apply_entrepreneur_sd_title)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.act_apply_entrepreneur_tab_personal_investment)
    private SDSimpleTabView personalTab;

    @ViewInject(R.id.act_apply_entrepreneur_tab_institutional_investment)
    private SDSimpleTabView institutionTab;

    private SingleSelector selector;
    private Fragment currentFragment;

    /**
     * The selector exists before onCreate so initTabs can use it; a null currentFragment means no
     * form has been shown yet.
     */
    public ApplyEntrepreneurActivity() {
        super();
        selector = new SingleSelector();

        currentFragment = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_entrepreneur);
        // Fills the @ViewInject fields; it must come after setContentView and before initViews
        // touches the tabs.
        ViewUtils.inject(this);
        initViews();
    }

    /************************************ View Initialization ************************************ */
    private void initViews() {
        initTitle();
        initTabs();
    }

    private void initTitle() {
        titleView.setTitle("申请成为投资者");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });

        titleView.setLeftButton(getResources().getString(R.string.backtrack),
                R.drawable.ic_header_left, null);
    }

    private void initTabs() {
        personalTab.setTabName("个人投资者");
        institutionTab.setTabName("机构投资者");
        
        // The text size is set in sp directly on each tab's exposed text view.
        personalTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        institutionTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        
        // Both tabs get grey text on a grey-bordered background when idle and black text on a
        // white-bordered background when selected.
        personalTab.setmTextColorNormal(Color.parseColor("#808080"));
        institutionTab.setmTextColorNormal(Color.parseColor("#808080"));
        
        personalTab.setmTextColorSelect(Color.parseColor("#000000"));
        institutionTab.setmTextColorSelect(Color.parseColor("#000000"));
        
        personalTab.setmBackgroundImageSelect(R.drawable.layer_white_stroke_top_bot);
        institutionTab.setmBackgroundImageSelect(R.drawable.layer_white_stroke_top_bot);
        
        personalTab.setmBackgroundImageNormal(R.drawable.layer_gray_stroke_top_bot);
        institutionTab.setmBackgroundImageNormal(R.drawable.layer_gray_stroke_top_bot);
        
        // Array order fixes the indices reported to onItemClick: 0 is personal and 1 is
        // institutional.
        SDSimpleTabView[] tabArray = new SDSimpleTabView[] { personalTab, institutionTab };
        selector.setItems(tabArray);
        selector.setListener(new SingleSelector.ItemClickListener() {

            @Override
            public void onItemClick(View v, int index) {
                switch (index) {
                case 0:
                    // switchFragment receives the current fragment and returns the one now shown;
                    // storing it lets the next switch and onActivityResult act on the right
                    // fragment.
                    currentFragment = switchFragment(R.id.act_apply_entrepreneur_fl_content,
                            currentFragment, PersonalInvestmentFragment.class, null);
                    break;
                case 1:
                    currentFragment = switchFragment(R.id.act_apply_entrepreneur_fl_content,
                            currentFragment, InstitutionInvestmentFragment.class, null);
                    break;
                default:
                    break;
                }
            }
        });
        
        // Selects the personal tab at startup; the listener is registered beforehand, so a
        // selection made here can already reach it.
        selector.selectItem(0, null, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the current fragment receives the result from here, and only while visible; when
        // currentFragment is null both instanceof checks fail and the result is dropped.
        if (currentFragment instanceof InstitutionInvestmentFragment) {
            if (currentFragment.isVisible()) {
                ((InstitutionInvestmentFragment) currentFragment).onActivityResult(requestCode,
                        resultCode, data);
            }
        }
        if (currentFragment instanceof PersonalInvestmentFragment) {
            if (currentFragment.isVisible()) {
                ((PersonalInvestmentFragment) currentFragment).onActivityResult(requestCode,
                        resultCode, data);
            }
        }
    }

}
