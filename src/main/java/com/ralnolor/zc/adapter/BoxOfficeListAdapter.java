/*
 * Fills box-office list rows for InitTimeMovie items, showing each movie's name, limit day,
 * category and several box-office figures as text. The base adapter supplies the item and a row
 * that may be recycled. A row is inflated only when none is recycled, and every view is looked up
 * again on each bind. When the item is null, no text is set and a toast asks the user to wait
 * while the screen refreshes.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.InitTimeMovie;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class BoxOfficeListAdapter extends BaseListAdapter<InitTimeMovie>{

	public BoxOfficeListAdapter(List<InitTimeMovie> list, Activity activity) {
		super(list, activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, InitTimeMovie item) {
		// The empty branch keeps a recycled row as it is, and only a null convertView leads to
		// inflating frag_box_office_imported_list_item.
		if(convertView!=null){
		}else{
			convertView=inflater.inflate(R.layout.frag_box_office_imported_list_item,null);
	     }
		LinearLayout ll_bg = (LinearLayout) ViewFinder.find(convertView, R.id.frag_box_office_list_item_ll_bg);
		// Views are found on every bind rather than kept in a holder, so each call pays for the
		// lookups through ViewFinder.
		TextView tv_movie_name = (TextView)ViewFinder.find(convertView, R.id.frag_box_office_import_list_movie_name);
		TextView tv_limit_day = (TextView) ViewFinder.find(convertView, R.id.frag_box_office_import_list_limit_day);
		TextView tv_movie_cate = (TextView) ViewFinder.find(convertView, R.id.frag_box_office_import_list_movie_cate);
		TextView tv_movie_intime = (TextView) ViewFinder.find(convertView, R.id.frag_box_office_import_list_movie_intime);
		TextView tv_movie_percent = (TextView) ViewFinder.find(convertView, R.id.frag_box_office_import_list_movie_percent);
		TextView tv_movie_queue = (TextView) ViewFinder.find(convertView, R.id.frag_box_office_import_list_movie_queue);
		TextView tv_movie_total = (TextView) ViewFinder.find(convertView, R.id.frag_box_office_import_list_movie_total);
		
		if(item!=null){
			ViewHelper.setText2(tv_movie_name, item.getName());
			// A comma is appended to the limit day, so a value of 3 shows as "3,".
			ViewHelper.setText2(tv_limit_day, item.getLimit_day()+",");
			ViewHelper.setText2(tv_movie_cate, item.getCate());
			ViewHelper.setText2(tv_movie_intime, item.getIntime_box_office());
			ViewHelper.setText2(tv_movie_percent, item.getTotal_office());
			ViewHelper.setText2(tv_movie_queue, item.getBox_office_percent());
			ViewHelper.setText2(tv_movie_total,  item.getQueue_percent());
		}else{
			ToastUtils.showToast("刷新界面中请稍等");
		}
		return convertView;
	}

}
