/*
 * Shows the exclusive crown screen: a LevelActModel comes in as a serializable intent extra and
 * decides whether the user's name or a "not yet earned" text appears, under a title bar whose back
 * button closes the screen.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.model.act.LevelActModel;

public class ExclusiveCrownActivity extends BaseActivity {
	
	public static final String EXTRA_LEVEL_MODEL = "level_model";
	
	@ViewInject(R.id.act_exclusive_crown_title)
	private SDSpecialTitleView titleView;
	
	@ViewInject(R.id.exclusive_crown_name_tv)
	private TextView nameText;
	
	private LevelActModel levelModel;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_exclusive_crown);
		ViewUtils.inject(this);
		init();
	}

	
	private void init() {
		readLevelModel();
		showCrownName();
	}
	
	
	private void readLevelModel() {
		Intent intent = getIntent();
		if(intent != null){
			levelModel = (LevelActModel) intent.getSerializableExtra(EXTRA_LEVEL_MODEL);
		}
	}
	
	
	private void showCrownName(){
		initTitleBar();
		// The level string is parsed with Integer.valueOf, so a non-numeric value throws
		// NumberFormatException. For example, "5" or higher shows the user name, while "4" shows
		// the placeholder.
		if(Integer.valueOf(levelModel.getLevel()) >= 5){
			nameText.setText(levelModel.getUser_name());
		}else{
			nameText.setText("尚未获得");
		}
	}
	
	private void initTitleBar(){
		titleView.setTitle(getResources().getString(R.string.exclusive_crown));
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				ExclusiveCrownActivity.this.finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
	}
	
}
