/*
 * Binds news rows with title, comment count, time and picture, and makes the whole row open the
 * item's URL in ProjectDetailWebviewFoundActivity. The screen opens only when
 * ClickUtils.isFastClick reports false.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.ProjectDetailWebviewFoundActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.Mnews;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class NewsListAdapter2 extends BaseListAdapter<Mnews> {

	public NewsListAdapter2(List<Mnews> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			final Mnews model){
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_news_list, parent,false);
		}
		
		TextView newsTitle = ViewFinder.find(convertView, R.id.news_title_tv);
		TextView newsPinglun = ViewFinder.find(convertView, R.id.news_pinglun_tv);
		TextView newsTime = ViewFinder.find(convertView, R.id.news_time_tv);
		ImageView newsIV = ViewFinder.find(convertView, R.id.news_iv);
		
		if (model != null) {
			// The empty string is the fallback setTextOrDefault uses for a missing value; the
			// comment label is never empty, because it is always prefixed with "评论 ".
			ViewHelper.setTextOrDefault(newsTitle, model.getName(), "");
			ViewHelper.setTextOrDefault(newsPinglun, "评论 "+model.getComment_count(), "");
			ViewHelper.setTextOrDefault(newsTime, model.getCreate_time(), "");
			ViewHelper.loadImage(newsIV, model.getPic());
		}
		
		// The listener is set even for a null model, and model is read only when the row is
		// tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick()) {
			        Intent intent = new Intent(activity, ProjectDetailWebviewFoundActivity.class);
			        intent.putExtra("extra_url", model.getUrl());
			        intent.putExtra("extra_title", "详情");
			        // The comment count goes under extra_praise_count and the praise count under
			        // extra_praise_num, both converted to strings.
			        intent.putExtra("extra_praise_count", String.valueOf(model.getComment_count()));
			        intent.putExtra("extra_commlist_id", model.getJump_id());
			        intent.putExtra("extra_praise_num", String.valueOf(model.getPraise_count()));
			        activity.startActivity(intent);
				}
			}
		});

		return convertView;
	}

}
