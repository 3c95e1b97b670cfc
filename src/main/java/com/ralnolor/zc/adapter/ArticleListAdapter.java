/*
 * Builds list rows for article items, showing each item's category title and update time, and
 * opens a detail web view with the item's title and HTML content when a row is tapped.
 * BaseListAdapter supplies the item for each position along with a recycled row, which is inflated
 * here only when none is given.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.ArticleListActArtilce_itemModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class ArticleListAdapter extends BaseListAdapter<ArticleListActArtilce_itemModel>{

	public ArticleListAdapter(List<ArticleListActArtilce_itemModel> list,
			Activity activity) {
		super(list, activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,	final ArticleListActArtilce_itemModel item) {
		// A recycled row is reused as it is and only a missing row is inflated, so both branches
		// end with the same item_article_list layout.
		if(convertView!=null){
		}else{
	    	 convertView=inflater.inflate(R.layout.item_article_list,null);
	     }
		TextView tv_cate_title = (TextView) ViewFinder.find(convertView, R.id.item_article_list_tv_cate_title);
		TextView tv_update_time = (TextView) ViewFinder.find(convertView, R.id.item_article_list_tv_update_time);
		
		if(item!=null){
			ViewHelper.setText2(tv_cate_title, item.getCate_title());
			ViewHelper.setText2(tv_update_time, item.getUpdate_time());
		}
		// The listener is replaced on every bind, so a recycled row always opens the item it now
		// shows, captured through the final parameter.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title and HTML body travel as two extras under fixed keys, and the detail
				// screen has to read them under those same keys.
				Intent it = new Intent(activity, ProjectDetailWebviewActivity.class);
				it.putExtra("extra_title", item.getTitle());
				it.putExtra("extra_html_content", item.getContent());
				activity.startActivity(it);
			}
		});
		return convertView;
	}

}
