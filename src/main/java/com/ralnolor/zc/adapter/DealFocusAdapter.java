/*
 * Binds a list of deals to rows in a swipe-menu list, showing image, name, person count and an
 * amount line. Row creation (generateView) and binding (fillValues) are split to satisfy
 * SwipeMenuAdapter. getItemView calls both, so the base adapter path and the swipe menu path
 * produce the same row.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuAdapter;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class DealFocusAdapter extends BaseListAdapter<Deal_listModel> implements SwipeMenuAdapter {


	public DealFocusAdapter(List<Deal_listModel> list, Activity activity ,SwipeMenuListView listview) {
		super(list, activity);
	}


	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent, final Deal_listModel model) {
		if (convertView == null) {
			convertView = generateView(position, convertView, parent);
		}
		fillValues(position, convertView, parent);
		return convertView;
	}

	@Override
	public View generateView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled view to reuse.
		return convertView == null ? inflater.inflate(R.layout.item_uc_account_focus, null) : convertView;
	}

	/**
	 * 绑定数据
	 * 
	 * @param position
	 * @param view
	 * @param parent
	 */
	@Override
	public void fillValues(final int position, View view, ViewGroup parent) {
		// Binding reads the item again by position through getItem rather than using the model
		// passed to getItemView, so the two must refer to the same list.
		final Deal_listModel deal= getItem(position);
		ImageView ivAvatar = ViewFinder.find(view, R.id.item_uc_account_focus_iv_avatar);
		TextView tvTitle = ViewFinder.find(view, R.id.item_uc_account_focus_tv_title);
		TextView tvMoney = ViewFinder.find(view, R.id.item_uc_account_focus_tv_money);
		TextView tvNo = ViewFinder.find(view, R.id.item_uc_account_focus_tv_no);
		if (deal != null) {
			ViewHelper.loadImage(ivAvatar, deal.getImage());
			ViewHelper.setText2(tvTitle, deal.getName());
			ViewHelper.setText2(tvNo, deal.getPerson());
			// Type 1 shows the invested amount with a yuan suffix. Any other type shows the
			// preformatted virtual price text.
			if(deal.getType()==1){
				ViewHelper.setText2(tvMoney, deal.getInvote_money()+"元");
			}else{
				ViewHelper.setText2(tvMoney, deal.getTotal_virtual_price_format());
			}
		}
	}

	@Override
	public BaseAdapter getAdapter() {
		// Hands the swipe menu wrapper this same adapter, so both share one data set.
		return this;
	}
}
