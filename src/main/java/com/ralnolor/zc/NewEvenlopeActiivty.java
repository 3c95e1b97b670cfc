/*
 * Shows a title bar with a back button and one cash-voucher entry that opens CashVoucherActivity;
 * the screen makes no request and keeps no state.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;

public class NewEvenlopeActiivty extends BaseActivity {
    @ViewInject(R.id.act_new_evenlope_SDTitle)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.watvh_cash_ll)
    private RelativeLayout cashVoucherEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_evenlope);
        // Runs after setContentView so both @ViewInject fields resolve against the inflated layout
        // before initPage uses them.
        ViewUtils.inject(this);
        initPage();
    }

    private void initPage() {
        setupTitle();
        bindListeners();
    }

    private void bindListeners() {
        cashVoucherEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewEvenlopeActiivty.this, CashVoucherActivity.class));
            }
        });
    }

    private void setupTitle() {
        titleView.setTitle("新手礼");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                NewEvenlopeActiivty.this.finish();
            }
        });
        // Passes null text, so the back button is given only the icon_back image; the click
        // handling comes from setLeftLinearLayout above.
        titleView.setLeftButton(null, R.drawable.icon_back, null);
    }
}
