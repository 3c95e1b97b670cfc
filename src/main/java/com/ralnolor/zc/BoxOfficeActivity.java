/*
 * Box office helper screen. It sets up the title bar, then asks ActApi for box office data. Only
 * when that call reports success does it show the domestic fragment and attach the radio group's
 * check listener. Until the load succeeds, the content area stays empty and switching tabs does
 * nothing.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.download.ActApi;
import com.ralnolor.zc.fragment.BoxOfficeDomesticFragment;

/**
 * 票房助手
 */
public class BoxOfficeActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.act_box_office_SDTitle)
    private SDSpecialTitleView titleView;
	
	@ViewInject(R.id.act_box_office_rg)
	private RadioGroup radioGroup;
	
	@ViewInject(R.id.act_box_office_rb_domestic)
	private RadioButton domesticRadio;
	@ViewInject(R.id.act_box_office_rb_imported)
	private RadioButton importedRadio;
	
	/**
	 * Holds the fragment currently in the content container. It is passed to switchFragment as the
	 * one being replaced and is overwritten with what switchFragment returns.
	 */
	Fragment currentFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_box_office);
		// Injection fills the @ViewInject fields from the inflated layout, so it must follow
		// setContentView and come before init, which uses those views.
		ViewUtils.inject(this);
		init();
	}
	
	private void init(){
		setupTitle();
		initListeners();
		// 国产页从App里读票房数据，先取回再显示
		ActApi.loadBoxOffice(new ActApi.ResultCallback() {
			@Override
			public void onSuccess(Object actModel) {
				initContent();
			}

			@Override
			public void onFinish() {
			}
		});
	}
	
	private void initContent(){
		 // The domestic fragment is only shown if the domestic button is already checked when data
		 // arrives; otherwise the area stays empty until the check listener reacts.
		 if(domesticRadio.isChecked()){
			 currentFragment = switchFragment(R.id.act_box_office_content, currentFragment, BoxOfficeDomesticFragment.class, null);
		 }
		 radioGroup.setOnCheckedChangeListener(new BoxOfficeCheckedListener(this));
	}

	private void initListeners(){
	
	}
	
	private void setupTitle() {
		titleView.setTitle("小幕票房助手");
		titleView.setLeftLinearLayout(new BoxOfficeBackListener(this));
		titleView.setLeftButton(null, R.drawable.icon_back, null);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
}
