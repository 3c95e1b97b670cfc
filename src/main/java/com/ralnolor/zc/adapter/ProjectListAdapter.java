/*
 * Lists deals in six row layouts: deals whose model type is 1 use the equity layout, and the rest
 * use one of five layouts chosen by their status. Each getItemView call maps the position to a
 * view type and inflates that layout only when no row is offered for reuse. It then runs the
 * matching bind method. The five status binders share bindCommonFields and differ in progress bar
 * colour and time text. Every row's click opens a detail screen chosen by the listType given to
 * the constructor.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnolor.zc.DealDetailActivity;
import com.ralnolor.zc.EquityDetailActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class ProjectListAdapter extends BaseListAdapter<Deal_listModel> {
	/**
	 * Set once in the constructor: on a row click, 0 opens DealDetailActivity and 1 opens
	 * EquityDetailActivity.
	 */
	private int listType;
	public ProjectListAdapter(List<Deal_listModel> items, Activity activity,int type) {
		super(items, activity);
		this.listType=type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 to 5, because the list keeps one
		// recycle pool per type.
		return 6;
	}
	@Override
	public int getItemViewType(int position) {
		// Type 1 deals map to view type 5 whatever their status, and others use the status itself.
		// For example, type 0 with status 3 gives 3, while type 1 with status 3 gives 5. The
		// list's recycling requires every type to be below getViewTypeCount, so statuses must stay
		// within 0 to 4.
		return items.get(position).getType() == 1 ? 5 : items.get(position)
				.getStatus();
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			final Deal_listModel model) {
		int type = getItemViewType(position);
		View view = convertView;
		// A recycled convertView comes from the pool of the same view type, so it already has the
		// right layout and only needs binding.
		if (view == null) {
			switch (type) {
			case 0:
				view = inflater.inflate(R.layout.item_list_project_status,
						null);
				break;
			case 1:
				view = inflater.inflate(R.layout.item_list_project_status1,
						null);
				break;
			case 2:
				view = inflater.inflate(R.layout.item_list_project_status2,
						null);
				break;
			case 3:
				view = inflater.inflate(R.layout.item_list_project_status3,
						null);
				break;
			case 4:
				view = inflater.inflate(R.layout.item_list_project_status4,
						null);
				break;
			case 5:
				view = inflater.inflate(R.layout.item_equity_deal_list,
						null);
			default:
				break;
			}
		}
		switch (type) {
		case 0:
			bindOngoingFields(view, model);
			break;
		case 1:
			bindTimedFields(view, model);
			break;
		case 2:
			bindEndedFields(view, model);
			break;
		case 3:
			bindPendingFields(view, model);
			break;

		case 4:
			bindFundedFields(view, model);
			break;
		case 5:
			bindEquityFields(view, model);
			break;
		default:
			break;
		}
		
		// The listener is replaced on every bind so the captured model is the one this row shows
		// now, not the one it showed before recycling.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent();
				// Both detail screens receive the deal id under the extra_id key.
				if(listType==0){
					it.setClass(activity, DealDetailActivity.class);
					it.putExtra("extra_id", model.getId());
				}
				else if(listType==1){
					it.setClass(activity, EquityDetailActivity.class);
					it.putExtra("extra_id", model.getId());
				}
				activity.startActivity(it);
			}
		});
		
		
		return view;
	}

	/**
	 * Looks up the image, name, days, price, percent, amount and status views found in the five
	 * status layouts and fills them. The status label takes both its text and its background
	 * colour from the model.
	 */
	private void bindCommonFields(View view, Deal_listModel model) {
		ImageView image = ViewFinder.find(view, R.id.project_listitem_iv_image);
		TextView name = ViewFinder.find(view, R.id.project_listitem_tv_name);
		TextView support = ViewFinder.find(view, R.id.project_listitem_tv_num_days);
		TextView price = ViewFinder.find(view, R.id.listitem_project_tv_limit_price);
		TextView percent = ViewFinder.find(view, R.id.listitem_project_tv_percent);
		TextView fund = ViewFinder
				.find(view, R.id.listitem_project_tv_support_amount);
		TextView status = ViewFinder.find(view, R.id.listitem_project_tv_status);
		if (null != model) {
			ViewHelper.loadImage(image, model.getImage());
			ViewHelper.setText2(name, model.getName());
			ViewHelper.setText2(support, model.getNum_days_format());
			// The price gets a yuan sign in front, and the total amount gets a yuan suffix.
			ViewHelper.setText2(price, "￥" + model.getLimit_price());
			ViewHelper.setText2(percent, model.getPercent_format());
			ViewHelper.setText2(fund, model.getTotal_virtual_price() + "元");
			ViewHelper.setBackgroundAndText(status, model.getText(), model.getColor());
		}
	}

	/**
	 * Status 0 rows get the common fields, an orange progress bar at the model's percent and the
	 * formatted days left.
	 */
	private void bindOngoingFields(View view, Deal_listModel model) {
		bindCommonFields(view, model);
		ProgressBar percent = (ProgressBar) ViewFinder.find(view,
				R.id.listitem_project_pb_percent);
		percent.setProgress(model.getPercent());
		percent.setProgressDrawable(activity.getResources().getDrawable(
				R.drawable.pb_orange_item_project));
		TextView tv_leftDays = ViewFinder.find(view,
				R.id.listitem_project_tv_Leftdays);
		ViewHelper.setText2(tv_leftDays, model.getLeft_days_format());
	}

	/**
	 * Status 1 rows get a green bar, and their time text depends on remain_days.
	 */
	private void bindTimedFields(View view, Deal_listModel model) {
		bindCommonFields(view, model);
		ProgressBar percent = (ProgressBar) ViewFinder.find(view,
				R.id.listitem_project_pb_percent);
		percent.setProgress(model.getPercent());
		percent.setProgressDrawable(activity.getResources().getDrawable(
				R.drawable.pb_green_item_project));
		TextView staut = ViewFinder.find(view, R.id.listitem_project_tv_time);
		TextView yusheng = ViewFinder.find(view,
				R.id.listitem_project_tv_remaining_time);
		// A remain_days of exactly "0" switches to the end-time label and the end time. A value of
		// "3" instead shows the remaining-time label and the formatted remaining days.
		if(model.getRemain_days().equals("0")){
			ViewHelper.setText2(staut, "结束时间");			
			ViewHelper.setText2(yusheng, model.getEnd_time());	
		}
		else{
			ViewHelper.setText2(staut, "剩余时间");			
			ViewHelper.setText2(yusheng, model.getRemain_days_format());		
		}
	}

	/**
	 * Status 2 rows get a gray bar and always show the end-time label with the end time.
	 */
	private void bindEndedFields(View view, Deal_listModel model) {
		bindCommonFields(view, model);
		ProgressBar percent = (ProgressBar) ViewFinder.find(view,
				R.id.listitem_project_pb_percent);
			percent.setProgressDrawable(activity.getResources().getDrawable(
					R.drawable.pb_gray_item_project));
		percent.setProgress(model.getPercent());
		TextView staut = ViewFinder.find(view, R.id.listitem_project_tv_time);
		TextView yusheng = ViewFinder.find(view,
				R.id.listitem_project_tv_remaining_time);
		ViewHelper.setText2(staut, "结束时间");			
		ViewHelper.setText2(yusheng, model.getEnd_time());
	}

	/**
	 * Status 3 rows get a blue bar and show the formatted remaining days in the remaining-time
	 * view.
	 */
	private void bindPendingFields(View view, Deal_listModel model) {
		bindCommonFields(view, model);
		ProgressBar percent = (ProgressBar) ViewFinder.find(view,
				R.id.listitem_project_pb_percent);
		percent.setProgressDrawable(activity.getResources().getDrawable(
				R.drawable.pb_blue_item_project));
		percent.setProgress(model.getPercent());
		TextView text = ViewFinder.find(view,
				R.id.listitem_project_tv_remaining_time);
		ViewHelper.setText2(text, model.getRemain_days_format());
	}

	/**
	 * Status 4 rows set only the bar's progress and keep whatever drawable the layout defines.
	 */
	private void bindFundedFields(View view, Deal_listModel model) {
		bindCommonFields(view, model);
		ProgressBar percent = (ProgressBar) ViewFinder.find(view,
				R.id.listitem_project_pb_percent);
		percent.setProgress(model.getPercent());
	}
	/**
	 * Equity rows use their own layout ids and skip bindCommonFields. The price shows the invote
	 * money, the bar is blue, and three counters are shown behind short Chinese labels.
	 */
	private void bindEquityFields(View view, Deal_listModel model) {
		TextView item_equity_deal_list_tv_o,item_equity_deal_list_tv_s,item_equity_deal_list_tv_t;
		ImageView item_equity_deal_list_iv_image;
		TextView item_equity_deal_list_tv_name,item_equity_deal_list_tv_limit_price,item_equity_deal_list_tv_status;
		TextView item_equity_deal_list_tv_max_price,item_equity_deal_list_tv_min_price;
		ProgressBar item_equity_deal_list_pb_percent;
		item_equity_deal_list_iv_image=(ImageView) ViewFinder.find(view,R.id.item_equity_deal_list_iv_image);
		item_equity_deal_list_tv_name=ViewFinder.find(view,R.id.item_equity_deal_list_tv_name);
		item_equity_deal_list_tv_limit_price=ViewFinder.find(view,R.id.item_equity_deal_list_tv_limit_price);
		item_equity_deal_list_tv_status=ViewFinder.find(view,R.id.item_equity_deal_list_tv_status);
		item_equity_deal_list_pb_percent=(ProgressBar) ViewFinder.find(view,R.id.item_equity_deal_list_pb_percent);
		item_equity_deal_list_tv_max_price=ViewFinder.find(view,R.id.item_equity_deal_list_tv_max_price);
		item_equity_deal_list_tv_min_price=ViewFinder.find(view,R.id.item_equity_deal_list_tv_min_price);
		item_equity_deal_list_tv_o=ViewFinder.find(view,R.id.item_equity_deal_list_tv_o);
		item_equity_deal_list_tv_s=ViewFinder.find(view,R.id.item_equity_deal_list_tv_s);
		item_equity_deal_list_tv_t=ViewFinder.find(view,R.id.item_equity_deal_list_tv_t);
		// As in bindCommonFields, a null model leaves the row's previous values in place.
		if(model!=null){
			ViewHelper.loadImage(item_equity_deal_list_iv_image, model.getImage());
			ViewHelper.setText2(item_equity_deal_list_tv_name, model.getName());
			ViewHelper.setText2(item_equity_deal_list_tv_limit_price, "￥"+model.getInvote_money());
			ViewHelper.setText2(item_equity_deal_list_tv_status, model.getEquity_status_expression());            	
			ViewHelper.setText2(item_equity_deal_list_tv_max_price, model.getLimit_price_format());
			item_equity_deal_list_pb_percent.setProgress(model.getPercent());
			item_equity_deal_list_pb_percent.setProgressDrawable(activity.getResources().getDrawable(
					R.drawable.pb_blue_item_project));
			ViewHelper.setText2(item_equity_deal_list_tv_min_price, model.getInvote_mini_money_format());
			ViewHelper.setText2(item_equity_deal_list_tv_o, "支持:"+model.getPerson());
            ViewHelper.setText2(item_equity_deal_list_tv_s, "跟投:"+model.getGen_num());
            ViewHelper.setText2(item_equity_deal_list_tv_t, "询价:"+model.getXun_num());
		}
		
		
	}
}
