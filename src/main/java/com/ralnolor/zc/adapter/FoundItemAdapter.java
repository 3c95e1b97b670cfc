/*
 * Lists discovery-feed items (title, comment count, time, picture) and opens a detail web page
 * when an item is tapped. Taps that come within 800 ms of the previous tap are ignored.
 * getItemView binds the row through bindItem, records the item in DealState.foundItem and attaches
 * a click listener that passes the URL, the id and both counts as string extras.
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
import com.ralnolor.zc.model.act.FoundItemModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.ToastUtils;

import java.util.List;

public class FoundItemAdapter extends BaseListAdapter<FoundItemModel> {
    /**
     * Static, so one debounce timestamp is shared by every instance of this adapter and every row.
     */
    private static long lastClickTime;

    public FoundItemAdapter(List<FoundItemModel> items, Activity activity) {
        super(items, activity);
    }

    /**
     * Stamps the time on every call, even for taps that are rejected. For example, taps at 0, 500
     * and 1100 ms: the second comes 500 ms after the first and the third 600 ms after the second,
     * so both are rejected. The very first call compares against 0 and always passes, and a gap of
     * exactly 0 ms also passes.
     */
    public static boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        long timeD = nowTime - lastClickTime;
        lastClickTime = nowTime;
        return 0 < timeD && timeD < 800;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent,
                         final FoundItemModel model) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_movie_dynamic, parent,
                    false);
        }
        final FoundItemModel item = model;
        // Overwritten on every bind, so it holds the item most recently bound for display, not the
        // one last tapped.
        DealState.foundItem = item;
        bindItem(convertView, item);


        convertView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (!isFastClick()) {
                    Intent mIntent = new Intent(activity, ProjectDetailWebviewFoundActivity.class);
                    mIntent.putExtra("extra_url", model.getUrl());
                    mIntent.putExtra("extra_title", "详情");
                    // Key names are used as they stand: the comment count goes under
                    // extra_praise_count and the praise count under extra_praise_num, both as
                    // strings.
                    mIntent.putExtra("extra_praise_count", String.valueOf(model.getComment_count()));
                    mIntent.putExtra("extra_commlist_id", model.getId());
                    mIntent.putExtra("extra_praise_num", String.valueOf(model.getPraise_count()));
                    activity.startActivity(mIntent);

                }
            }
        });

        return convertView;
    }

    private void bindItem(View convertView, FoundItemModel item) {
        TextView name = (TextView) ViewFinder.find(convertView, R.id.news_title_tv);
        TextView count = (TextView) ViewFinder.find(convertView, R.id.news_pinglun_tv);
        TextView time = (TextView) ViewFinder.find(convertView, R.id.news_time_tv);
        ImageView image = (ImageView) ViewFinder.find(convertView, R.id.news_iv);

        if (item != null) {
            ViewHelper.setTextOrDefault(name, item.getName(), "");
            ViewHelper.setTextOrDefault(count, "评论 " + item.getComment_count(), "");
            ViewHelper.setTextOrDefault(time, item.getCreate_time(), "");
            ViewHelper.loadImage(image, item.getPic());
        }

    }


    /**
     * Binds a movie-project row layout: the image load is posted to the view's queue instead of
     * running inline. A comment count of 0 hides the comment icon and blanks the count text, and a
     * null item shows a toast instead of binding.
     */
    private void bindMovieItem(View convertView, FoundItemModel item) {
        final ImageView image = (ImageView) ViewFinder
                .find(convertView, R.id.movie_project_listitem_iv_image);
        final TextView name = (TextView) ViewFinder
                .find(convertView, R.id.movie_project_listitem_tv_name);
        final TextView title = (TextView) ViewFinder
                .find(convertView, R.id.movie_project_listitem_tv_brief);
        final TextView createTime = (TextView) ViewFinder
                .find(convertView,
                        R.id.movie_project_listitem_tv_create_time);
        final TextView comment = (TextView) ViewFinder
                .find(convertView, R.id.movie_project_listitem_tv_comment);
        final ImageView image_comment = (ImageView) ViewFinder
                .find(convertView, R.id.movie_project_listitem_img_comment);
        if (item != null) {
            image.post(new Runnable() {

                @Override
                public void run() {
                    ViewHelper.loadImage(image, item.getPic());
                }
            });

            ViewHelper.setText2(name, item.getName());
            ViewHelper.setText2(title, item.getBrief());
            ViewHelper.setText2(createTime, item.getCreate_time());
            if (item.getComment_count() == 0) {
                image_comment.setVisibility(View.GONE);
                ViewHelper.setText2(comment, "");
            } else {
                image_comment.setVisibility(View.VISIBLE);
                ViewHelper.setText2(comment, String.valueOf(item.getComment_count()));
            }

        } else {
            ToastUtils.showToast("刷新页面中");
        }
    }
}
