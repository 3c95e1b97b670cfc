/*
 * Shows one row per investor following a project: avatar, name, investment time, reason, amount in
 * 元, level icon and an investor-type badge chosen from getIs_investor. When the item is present,
 * each bind rewrites every view it shows, because rows are recycled.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.model.ProjectFollowActEnquiry_info_listModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class ProjectFollowAdapter extends BaseListAdapter<ProjectFollowActEnquiry_info_listModel> {	
	
	public ProjectFollowAdapter(List<ProjectFollowActEnquiry_info_listModel> items,Activity activity) {
		super(items,activity);
	}

	@Override
	public View getItemView(int paramInt, View paramView, ViewGroup paramViewGroup,ProjectFollowActEnquiry_info_listModel item) {
		if (paramView == null) {
			// Inflating with a null root means the layout params declared on the row's root are
			// not applied here.
			paramView = inflater.inflate(R.layout.item_project_follow, null);
		}
		RoundImageViewTwo riv_image_head = ViewFinder.find(paramView, R.id.item_project_follow_rivt_image);
		TextView tv_to_vote_for = ViewFinder.find(paramView, R.id.item_project_follow_tv_to_vote_for);
		TextView tv_recognition_for_time = ViewFinder.find(paramView, R.id.item_project_follow_tv_recognition_for_time);//投资时间
		TextView tv_reason = ViewFinder.find(paramView, R.id.item_project_follow_tv_reason);
		TextView tv_to_vote_for_money = ViewFinder.find(paramView, R.id.item_project_follow_tv_to_vote_for_money);
		ImageView iv_user_level_icon=ViewFinder.find(paramView, R.id.iv_user_level_icon);
		ImageView iv_type=ViewFinder.find(paramView, R.id.iv_type);
		if (item != null) {
			// The avatar and level icon go through ViewHelper.loadImage with the item's image
			// URLs. The text fields are built by joining the item values with fixed labels and
			// units.
			ViewHelper.loadImage(riv_image_head, item.getImage());
			ViewHelper.setText2(tv_to_vote_for, item.getUser_name());
			ViewHelper.setText2(tv_recognition_for_time, "认投时间:"+item.getCreate_time());
			ViewHelper.setText2(tv_reason, item.getInvestment_reason());
			// The amount is shown as the raw money value followed by 元, with no formatting or
			// rounding done here.
			ViewHelper.setText2(tv_to_vote_for_money, item.getMoney()+"元");
			ViewHelper.loadImage(iv_user_level_icon, item.getUser_level_icon());
			// Only 1 and 2 set the type icon; any other value clears iv_type so a recycled row
			// shows no type icon.
			switch (item.getIs_investor()){
			case 1:
				iv_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.investor_type_icon_1));
				break;
			case 2:
				iv_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.investor_type_icon_2));
				break;
			default:
				iv_type.setImageDrawable(null);
				break;
			}
		}
		return paramView;
	}
}
