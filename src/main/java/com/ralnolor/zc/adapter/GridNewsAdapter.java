/*
 * Binds news items into grid cells that show a thumbnail, a title, a line with play count and
 * creation time, and a duration label. A cell is inflated only when no recycled view is supplied,
 * and every field is rewritten on each bind, so a recycled cell always shows the current item.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.News;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class GridNewsAdapter extends BaseListAdapter<News> {

    public GridNewsAdapter(List<News> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent, News news) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_grid_news, parent, false);
        }
        SimpleDraweeView gridIv = ViewFinder.find(view, R.id.news_grid_iv);
        TextView numTv = ViewFinder.find(view, R.id.news_grid_num_tv);
        TextView titleTv = ViewFinder.find(view, R.id.news_grid_title_tv);
        TextView infoTv = ViewFinder.find(view, R.id.news_grid_info_tv);

        // Only the first image's small URL is used; an item without images shows none.
        ViewHelper.loadImage(gridIv, news.getImages().isEmpty() ? null : news.getImages().get(0).getImg_small_url());
        ViewHelper.setTextOrDefault(titleTv, news.getTitle(), "");
        // A read count of 120 and a create time t give "播放120    t". The prefix and the four
        // spaces are fixed text.
        ViewHelper.setTextOrDefault(infoTv, "播放" + news.getRead_count() + "    " + news.getCreate_time(), "");
        ViewHelper.setTextOrDefault(numTv, news.getVideo_time(), "");
        return view;
    }
}
