/*
 * Binds investor list rows, each showing an avatar, a name, a level icon, an optional
 * investor-type badge and an optional province/city line, and wires three actions. The recommend
 * button needs a logged-in user and a cached recommend-project response that holds at least one
 * effective deal. When both hold, it opens a recommend dialog for that investor. The
 * private-letter area and the details area open dialogs for the same row item. canRecommend reads
 * only RecommendProjectActCache, so whatever filled that cache decides whether recommending is
 * offered.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.cache.RecommendProjectActCache;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.dialog.DialogPrivateLetter;
import com.ralnolor.zc.customview.dialog.DialogRecommend;
import com.ralnolor.zc.customview.dialog.DialogViewdetails;
import com.ralnolor.zc.model.InvesterActInvester_listModel;
import com.ralnolor.zc.model.act.RecommendProjectActModel;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class AngelInvestmentAdapter extends BaseListAdapter<InvesterActInvester_listModel> {

	public AngelInvestmentAdapter(List<InvesterActInvester_listModel> items, Activity act) {
		super(items, act);

	}



	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			final InvesterActInvester_listModel item) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_angel_investment, null);
		}
		
		//------------------------------头像--------------------------------
		RoundImageViewTwo rivt_image = ViewFinder.find(convertView, R.id.item_angel_investment_rivt_image);
		
		//------------------------------用户名--------------------------------
		TextView tv_name = ViewFinder.find(convertView, R.id.item_angel_investment_tv_name);
		
		//-----------中间按钮  推荐-----------
		TextView btn_button = ViewFinder.find(convertView, R.id.item_angel_investment_btn_button);
		
		//------------------------------用户等级--------------------------------
		ImageView iv_user_level_icon = ViewFinder.find(convertView, R.id.iv_user_level_icon);
		//-----------------------投资者类型  主要是个人还是机构------------------------
		ImageView iv_type = ViewFinder.find(convertView, R.id.iv_type);
		
		// Reset to hidden on every bind because rows are recycled. Only is_investor values 1 and 2
		// show the badge again, and any other value leaves it hidden.
		iv_type.setVisibility(View.GONE);
		//------------------------贴条底部   查看投资者详情的布局-------------------------------
		LinearLayout ll_angel_investment_detail = ViewFinder.find(convertView, R.id.ll_angel_investment_detail);
		
		//-----------------------贴条底部   给投资者发私信的布局-------------------------------
		LinearLayout ll_angel_investment_send= ViewFinder.find(convertView, R.id.ll_angel_investment_send);
		
		//------------------------贴条底部   投资者地区的布局-------------------------------
		LinearLayout ll_angel_investment_address = ViewFinder.find(convertView, R.id.ll_angel_investment_address);
		ll_angel_investment_address.setVisibility(View.GONE);
		
		//-----------------------投资者所在省份----------------------------------
		TextView tv_angel_investment_province  = ViewFinder.find(convertView, R.id.tv_angel_investment_province);
		
		//-----------------------投资者所在城市----------------------------------
		TextView tv_angel_investment_city  = ViewFinder.find(convertView, R.id.tv_angel_investment_city);
		
		
		if (item != null) {
			//头像图片链接
			ViewHelper.loadImage(rivt_image, item.getImage());
			
			// 用户名字
			ViewHelper.setText2(tv_name, item.getUser_name());
			
			//投资者所在省份
			ViewHelper.setText2(tv_angel_investment_province, item.getProvince());
			
			// 投资者所在城市
			ViewHelper.setText2(tv_angel_investment_city, item.getCity());
			
			// The investor id travels on the button's tag and is read back in the click handler
			// with String.valueOf. The dialog therefore gets the id of the row last bound to this
			// view.
			btn_button.setTag(item.getId());
			
			// 用户等级
			ViewHelper.loadImage(iv_user_level_icon, item.getUser_level_icon());

		

			//投资者类型  主要是个人还是机构

			
			switch (item.getIs_investor()) {
				case 0:
					iv_type.setVisibility(View.GONE);
				break;
				case 1:
					iv_type.setVisibility(View.VISIBLE);
					iv_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.investor_type_icon_1));
				break;
				case 2:
					iv_type.setVisibility(View.VISIBLE);
					iv_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.investor_type_icon_2));
				break;
			}
			ll_angel_investment_address.setVisibility(View.VISIBLE);
		}
		// The address row stays visible if either the province or the city is non-empty. A null
		// value counts as empty.
		if (item == null || (TextUtils.isEmpty(item.getProvince())&&TextUtils.isEmpty(item.getCity()))) {
			ll_angel_investment_address.setVisibility(View.GONE);
		}

		
	//点击Button按钮
		btn_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There are three outcomes. With no local user, the login screen opens. With a
				// usable recommend cache, the dialog opens unless the investor is the user
				// themself. Otherwise a toast asks the user to create a project on the PC site.
				if (App.getInstance().getLocalUser() == null) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				}else if(canRecommend()){
					// Recommending yourself is refused with a toast instead of a dialog.
					if (App.getInstance().getLocalUser().getId()==item.getId()) {
						ToastUtils.showToast("亲，不能给自己推荐哦!");
					}else {
						new DialogRecommend(activity,String.valueOf(v.getTag())).show();
					}
				}
				else{
					// When canRecommend failed on a response code other than 1, it has already
					// toasted the cached info text, so the user sees that message followed by this
					// one.
					ToastUtils.showToast("请到PC端创建项目!");
				}
			}
		});
		
		//发站内信
		ll_angel_investment_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DialogPrivateLetter(activity,item.getId()).show();
			}
		});
		
		// All three listeners are reattached on every bind, so a recycled view's clicks act on the
		// current item rather than the one it showed before.
		ll_angel_investment_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DialogViewdetails(activity, item).show();
			}
		});
		

		
		return convertView;
	}

	/**
	 * Returns true only when the cached model exists, its response code is 1 and its effective
	 * deal list is non-empty. A code other than 1 toasts the cached info text, and a missing cache
	 * returns false without a message.
	 */
	private boolean canRecommend(){
		RecommendProjectActModel actModel = RecommendProjectActCache.load();
		if(actModel != null){
			if(actModel.getResponse_code() == 1){
				if(actModel.getEffective_deal_info().size() > 0){
					return true;
				}
			}else{
				ToastUtils.showToast(actModel.getInfo());
			}
		}
		return false;
	}

}
