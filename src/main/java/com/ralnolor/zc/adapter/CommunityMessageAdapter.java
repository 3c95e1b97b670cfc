/*
 * Binds a reply-notification row: loads the replier's avatar and puts the nickname, time and reply
 * text into the row, reusing the recycled view when ListView offers one.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.model.NewReplyListModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class CommunityMessageAdapter extends BaseListAdapter<NewReplyListModel> {

	public CommunityMessageAdapter(List<NewReplyListModel> items,
			Activity activity) {
		super(items, activity);
	}


	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			NewReplyListModel model) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_community_message,
					parent, false);
		}

		// These fields go straight to setText rather than through ViewHelper.setText2 as the other
		// adapters do; with a null model the row keeps its previous text.
		if (model != null) {
			RoundImageViewTwo imageView = ViewFinder.find(convertView, R.id.community_message_head_iv);
			ViewHelper.loadImage(imageView, model.getHeadimgurl());
			
			TextView nameTv = ViewFinder.find(convertView, R.id.community_message_name_tv);
			nameTv.setText(model.getNickname());
			
			TextView timeTv = ViewFinder.find(convertView, R.id.community_message_time_tv);
			timeTv.setText(model.getCreate_time());
			
			TextView conentTv = ViewFinder.find(convertView, R.id.community_message_content_tv);
			conentTv.setText(model.getContent());
		}
		return convertView;
	}

}
