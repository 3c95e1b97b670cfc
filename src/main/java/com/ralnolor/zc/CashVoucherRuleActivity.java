/*
 * Shows the cash-coupon usage rules page. onCreate inflates the layout, injects the title view and
 * sets its title and back button; clicking the back button finishes the activity.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;

/**
 * 现金券使用规则
 *
 */
public class CashVoucherRuleActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.act_cash_voucher_rule_SDTitle)
	private SDSpecialTitleView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cash_voucher_rule);
		ViewUtils.inject(this);
		initViews();
	}
	
	private void initViews(){
		initTitle();
	}

	private void initTitle() {
		titleView.setTitle("现金券使用说明");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		// The back button shows only the icon, with no label text.
		titleView.setLeftButton(null, R.drawable.icon_back, null);
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
