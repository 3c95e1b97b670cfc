/*
 * Hosts two tabs, each a clickable RelativeLayout whose label color and ImageView visibility mark
 * it as active. Each tab shows its own child fragment in the act_box_office_content container.
 * Views are injected into the annotated fields after inflation; then the click handlers are
 * registered and BoxOfficeImported is shown first. Every tab switch calls switchFragment with the
 * fragment currently shown, and the returned fragment is kept in mCurrentFragment for the next
 * switch.
 */
package com.ralnolor.zc.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;

/**
 * fragment  电影票房，电影票房预估
 */

public class BoxNewFragment extends BaseFragment implements View.OnClickListener {
	private Activity mActivity;
	@ViewInject(R.id.act_box_office_rb_domestic)//国产
	private RadioButton mRbDomestic;
	@ViewInject(R.id.act_box_office_rb_imported)//进口
	private RadioButton mRbImported;
	@ViewInject(R.id.act_box_office_rg)
	private RadioGroup mRgBox;
	@ViewInject(R.id.query_box_iv)//imageview
	ImageView query_box_iv;
	@ViewInject(R.id.query_box_tv)//电影票房查询
	TextView query_box_tv;
	@ViewInject(R.id.query_box_rl)//电影票房布局
	private RelativeLayout query_box_rl;
	@ViewInject(R.id.box_office_estimate_iv)//imageview
	ImageView box_office_estimate_iv;
	@ViewInject(R.id.box_office_estimate_tv)//票房预估
	TextView box_office_estimate_tv;
	@ViewInject(R.id.box_office_estimate_rl)//票房预估布局
	private RelativeLayout box_office_estimate_rl;
	/**
	 * Passed to and replaced by every switchFragment call; it is null until the first fragment is
	 * shown.
	 */
	Fragment mCurrentFragment = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.act_box_office, container, false);
		// Injection must come before init because the listeners are registered on the injected
		// layouts, which are null until then.
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		registerOnclick();
		initRadioGroup();
	}

	/**
	 * 默认显示电影票房查询（BoxOfficeImported）
	 */
	private void initRadioGroup() {
		// The initial switch has no previous fragment, so mCurrentFragment is passed as null.
		mCurrentFragment = switchFragment(R.id.act_box_office_content, mCurrentFragment, BoxOfficeImported.class, null);
	}

	private void registerOnclick() {
		query_box_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query_box_tv.setTextColor(getResources().getColor(R.color.white));
				// #90ffffff is white with alpha 0x90, which dims the label of the inactive tab.
				box_office_estimate_tv.setTextColor(Color.parseColor("#90ffffff"));
				query_box_iv.setVisibility(View.VISIBLE);
				box_office_estimate_iv.setVisibility(View.INVISIBLE);
				// Every click switches again, even when this tab is already the active one.
				mCurrentFragment = switchFragment(R.id.act_box_office_content, mCurrentFragment, BoxOfficeImported.class, null);
			}
		});
		box_office_estimate_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query_box_tv.setTextColor(Color.parseColor("#90ffffff"));
				box_office_estimate_tv.setTextColor(getResources().getColor(R.color.white));
				query_box_iv.setVisibility(View.INVISIBLE);
				box_office_estimate_iv.setVisibility(View.VISIBLE);
				// The second tab shows BoxOfficeDomesticFragment in the same container.
				mCurrentFragment = switchFragment(R.id.act_box_office_content, mCurrentFragment, BoxOfficeDomesticFragment.class, null);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
}
