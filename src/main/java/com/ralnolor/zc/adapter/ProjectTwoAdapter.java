/*
 * Renders project rows in which at most one row at a time is expanded to show a bar of record
 * links. Expansion state lives on each Deal_listModel through isSelected/setSelected.
 * selectedPosition remembers which index is open, so that row can be collapsed when another one is
 * checked, and notifyDataSetChanged then rebinds every row from those flags. The
 * PullToRefreshListView is kept to scroll the list when a newly expanded row at the bottom would
 * otherwise be cut off.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnolor.zc.DealDetailActivity;
import com.ralnolor.zc.EquityDetailActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.Uc_accountProjectApplyListActivity;
import com.ralnolor.zc.Uc_account_investmentActivity;
import com.ralnolor.zc.Uc_account_loanActivity;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.app.AppConfig;

import java.util.List;

public class ProjectTwoAdapter extends BaseListAdapter<Deal_listModel>{
	/**
	 * Index into items of the expanded row, or -1 when no row is open.
	 */
	private int selectedPosition =-1;
	private PullToRefreshListView listView;
	
	public ProjectTwoAdapter(List<Deal_listModel> items, Activity activity,PullToRefreshListView listView) {
		super(items, activity);
		this.listView = listView;
	}
	
	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent, final Deal_listModel model) {
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.item_uc_account_project_two, null);
		}
		ImageView imageView = ViewFinder.find(convertView, R.id.item_uc_account_project_iv_avatar);
		TextView title = ViewFinder.find(convertView, R.id.item_uc_account_project_tv_title);
		TextView type = ViewFinder.find(convertView, R.id.item_uc_account_project_tv_type);
		TextView tv_deal_status = ViewFinder.find(convertView, R.id.tv_deal_status);
		CheckBox cb_uc_account_down = ViewFinder.find(convertView, R.id.cb_uc_account_down);
		
		LinearLayout fl_uc_account_top = ViewFinder.find(convertView, R.id.fl_uc_account_top);
		final LinearLayout ll_uc_account_bottom = ViewFinder.find(convertView, R.id.ll_uc_account_bottom);
		// Hidden by default here, then shown again below only if the model is marked selected.
		ll_uc_account_bottom.setVisibility(View.GONE);
		
		TextView tv_one = ViewFinder.find(convertView, R.id.tv_one);
		TextView tv_two = ViewFinder.find(convertView, R.id.tv_two);
		TextView tv_three = ViewFinder.find(convertView, R.id.tv_three);
		TextView tv_four = ViewFinder.find(convertView, R.id.tv_four);
		
		if (model!=null) {
			ViewHelper.loadImage(imageView, model.getImage());
			ViewHelper.setText2(title, model.getName());
			ViewHelper.setText2(type, model.getPerson());
			ViewHelper.setText2(tv_deal_status, model.getDeal_status_expression());
			
			if (model.getType()==0) {
				ViewHelper.setText2(type,"产品投资");
			}else{
				ViewHelper.setText2(type,AppConfig.getInstance().getGqName());
			}
		}
		
		// Record links two to four use INVISIBLE rather than GONE, so they keep their layout space
		// when the project has not succeeded.
		if (model.getIs_success()==1) {
			tv_two.setVisibility(View.VISIBLE);
			tv_three.setVisibility(View.VISIBLE);
			tv_four.setVisibility(View.VISIBLE);
		}else{
			tv_two.setVisibility(View.INVISIBLE);
			tv_three.setVisibility(View.INVISIBLE);
			tv_four.setVisibility(View.INVISIBLE);
		}
		
		//申请记录
		tv_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The application list opens with extra_select 3. The investment-record link below
				// opens the same screen without that extra.
				Intent intent = new Intent(activity, Uc_accountProjectApplyListActivity.class);
				intent.putExtra("extra_id", model.getId());
				intent.putExtra("extra_select", 3);
				activity.startActivity(intent);
			}
		});
		
		//投资记录
		tv_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, Uc_accountProjectApplyListActivity.class);
				intent.putExtra("extra_id", model.getId());
				activity.startActivity(intent);
			}
		});
		
		//股权投资记录
		tv_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, Uc_account_investmentActivity.class);
				intent.putExtra("extra_id", model.getId());
				activity.startActivity(intent);
			}
		});
		
		//还款记录
		tv_four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, Uc_account_loanActivity.class);
				intent.putExtra("extra_id", model.getId());
				activity.startActivity(intent);
			}
		});
		
		fl_uc_account_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if (model.getType()==0) {
					intent.setClass(activity, DealDetailActivity.class);
					intent.putExtra("extra_id", model.getId());
				}else if (model.getType()==1){
					intent.setClass(activity, EquityDetailActivity.class);
					intent.putExtra("extra_id", model.getId());
				}
				activity.startActivity(intent);
			}
		});
		// The listener is removed before the checked state is restored. Otherwise setChecked on a
		// recycled row would fire the previous row's listener and change the selection of the
		// wrong position.
		cb_uc_account_down.setOnCheckedChangeListener(null);
		if (model.isSelected()) {
			cb_uc_account_down.setChecked(true);
			ll_uc_account_bottom.setVisibility(View.VISIBLE);
		}else{
			cb_uc_account_down.setChecked(false);
			ll_uc_account_bottom.setVisibility(View.GONE);
		}
		
		cb_uc_account_down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Collapses the previously open row through its model before marking this one.
					// For example, with row 2 open, checking row 5 unselects items[2], sets
					// selectedPosition to 5 and selects items[5].
					int p=selectedPosition;
					if (p!=-1) {
						items.get(p).setSelected(false);
					}
					selectedPosition = position;
					items.get(position).setSelected(true);
					//自动滚动
					//判断当前最后一条是否展开，如果展开会影响显示，会自动滚动一下。
					int lastVisiblePosition = listView.getRefreshableView().getLastVisiblePosition();
					// ListView positions count header views. With one header, data position p sits
					// at list position p+1, so this matches when the tapped row is the last
					// visible one and its newly opened bar may fall below the screen edge.
					if (lastVisiblePosition==position+1) {
						// The scroll is posted 50 ms later on the main looper, after this callback
						// has finished. setSelection adds getHeaderViewsCount to convert a data
						// position to a list position; for example, position 4 with one header
						// selects list position 5 and brings that row to the top.
						Handler mHandler = new Handler(activity.getMainLooper());
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.getRefreshableView().setSelection(position + listView.getRefreshableView().getHeaderViewsCount());
							}
						}, 50);
					}
					ll_uc_account_bottom.setVisibility(View.VISIBLE);
					
				}else{
					// Unchecking clears selectedPosition only when it points at this row, but the
					// model itself is always unselected.
					if (selectedPosition==position) {
						selectedPosition =-1;
					}
					model.setSelected(false);
					ll_uc_account_bottom.setVisibility(View.GONE);
				}
				// Rebinding all rows makes the collapsed row, and any other row whose flag
				// changed, redraw from its model.
				notifyDataSetChanged();
			}				
		});
		return convertView;
	}
}
