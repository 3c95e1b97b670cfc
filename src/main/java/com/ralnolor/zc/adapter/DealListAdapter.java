/*
 * Drives a list of crowdfunding deals in which each row's view type picks both the layout and the
 * binder. Equity deals use type 5, and all other deals use their status, 0 to 4. getItemView
 * inflates a layout only when no recycled view is supplied, relying on the list to hand back views
 * of the same type, then calls the matching bind method. Types 1–4 share bindProjectItem for the
 * common name, image, price and status fields before adding their own progress-bar styling. Every
 * row also gets a click listener that opens one of two detail screens, with taps less than a
 * second apart ignored.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnolor.zc.DealDetailActivityDerivative;
import com.ralnolor.zc.ProjectDetailActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.Calendar;
import java.util.List;

public class DealListAdapter extends BaseListAdapter<Deal_listModel> {

    public DealListAdapter(List<Deal_listModel> items, Activity activity) {
        super(items, activity);
    }

    /**
     * Returns 5 when the model's type is 1, otherwise the model's status. If the list is null or
     * any exception is thrown, such as an index out of range, type 0 is returned. Android requires
     * the result to stay below getViewTypeCount, so the status must stay within 0–4.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        try {
            if (items != null){
                if (items.get(position).getType() == 1){
                    type = 5;
                }else {
                    type = items.get(position).getStatus();
                }
            }
        } catch (Exception e) {

        }
        return type;
    }

    /**
     * Six types, 0 through 5, matching the cases handled in getItemView.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, final Deal_listModel curData) {
        int type = getItemViewType(position);
        // Types 1, 2 and 3 share one layout but get different binders below. Type 0 uses its own
        // layout and ids, and types 4 and 5 have separate layouts.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_list_project_status, null);//即将开始
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_list_project_status3, null);//众筹中
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.item_list_project_status3, null);//已结束
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.item_list_project_status3, null);//即将结束
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.item_list_project_status4, null);
                    break;
                case 5:
                    convertView = inflater.inflate(R.layout.item_equity_deal_list, null);//股权标
                    break;
            }
        }
        // Binding runs on every call, including for recycled views, so each binder must overwrite
        // whatever the previous item left in the row.
        switch (type) {
            case 0:
                bindIntroItem(convertView, curData);
                break;
            case 1:
                bindProgressItem(convertView, curData);
                break;
            case 2:
                bindEndedItem(convertView, curData);
                break;
            case 3:
                bindRemainingItem(convertView, curData);
                break;
            case 4:
                bindFullItem(convertView, curData);
                break;
            case 5:
                bindEquityItem(convertView, curData);
                break;
        }
        // A new listener replaces the previous one each time the row is bound, so the debounce
        // state below starts fresh after every rebind.
        convertView.setOnClickListener(new View.OnClickListener() {
            // Starts at 0, so the first click always passes, since the current epoch time in
            // milliseconds far exceeds 1000.
            private long lastClickTime = 0L;
            public static final int CLICK_INTERVAL = 1000;

            @Override
            public void onClick(View v) {
                long curClickTime = Calendar.getInstance().getTimeInMillis();
                // A click is accepted only if more than 1000 ms have passed since the last
                // accepted one. For example, clicks at t, t+500 and t+1200 open the screen at t
                // and t+1200 only.
                if ((curClickTime - lastClickTime) > CLICK_INTERVAL) {
                    lastClickTime = curClickTime;
                    Intent intent;
                    // A category id of "1" opens ProjectDetailActivity and any other value opens
                    // DealDetailActivityDerivative. In both cases the deal id is passed under
                    // "extra_id".
                    if (curData.getCate_id().equals("1")){
                        intent = new Intent(activity, ProjectDetailActivity.class);
                    }else {
                        intent = new Intent(activity, DealDetailActivityDerivative.class);
                    }
                    intent.putExtra("extra_id", curData.getId());
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Fills the fields shared by types 1–4 and resets the background to white. When the item is
     * null, nothing is written, so a recycled row keeps the previous item's texts.
     */
    private void bindProjectItem(View convertView, final Deal_listModel item) {
        LinearLayout ll = ViewFinder.find(convertView, R.id.project_listitem_linear);
        ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
        final ImageView image =  ViewFinder.find(convertView, R.id.project_listitem_iv_image);
        TextView tvName = ViewFinder.find(convertView, R.id.project_listitem_tv_name);
        TextView tvBrief = ViewFinder.find(convertView, R.id.project_listitem_tv_intro);
        TextView tvLimitPrice = ViewFinder.find(convertView, R.id.listitem_project_tv_limit_price);
        TextView tvSupportAmount = ViewFinder.find(convertView, R.id.listitem_project_tv_support_amount);
        TextView tvStatus = ViewFinder.find(convertView, R.id.listitem_project_tv_status);
        if (item != null) {
            // The image load is queued with View.post and runs later on the UI thread rather than
            // during this bind.
            image.post(new Runnable() {
                @Override
                public void run() {
                    ViewHelper.loadImage(image, item.getImage());
                }
            });
            ViewHelper.setText2(tvName, item.getName());
            ViewHelper.setText2(tvBrief, item.getBrief());
            ViewHelper.setText2(tvLimitPrice, "￥" + item.getLimit_price());
            // Builds one summary line, e.g. amount "1,200", 5 people and 40 percent become
            // "已筹￥1,200 · 支持5人 · 进度40%".
            ViewHelper.setText2(tvSupportAmount, "已筹￥" + item.getTotal_virtual_price_format() + " · 支持" + item.getPerson() + "人 · 进度" + item.getPercent() + "%");
            ViewHelper.setBackgroundAndText(tvStatus, item.getText(), item.getColor());
        }
    }

    /**
     * Binds type 0 rows from their own layout ids. All work is wrapped in try/catch, so a missing
     * view or a failing getter silently stops binding at that point and leaves the remaining
     * fields unchanged.
     */
    private void bindIntroItem(View convertView, final Deal_listModel item) {
        LinearLayout ll = ViewFinder.find(convertView, R.id.project_listitem_linear0);
        ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
        TextView tvInfo = ViewFinder.find(convertView, R.id.project_listitem_tv_intro_0);
        final ImageView image = ViewFinder.find(convertView, R.id.project_listitem_iv_image);
        TextView tvName = ViewFinder.find(convertView, R.id.project_listitem_tv_name);
        TextView tvDays = ViewFinder.find(convertView, R.id.project_listitem_tv_num_days);
        TextView tvLimitPrice = ViewFinder.find(convertView, R.id.listitem_project_tv_limit_price);
        image.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewHelper.loadImage(image, item.getImage());
                } catch (Exception e) {

                }
            }
        });
        try {
            ViewHelper.setText2(tvInfo, item.getBrief());
            ViewHelper.setText2(tvName, item.getName());
            ViewHelper.setText2(tvDays, item.getNum_days_format());
            ViewHelper.setText2(tvLimitPrice, "￥" + item.getLimit_price());
            ProgressBar pb_vessel = ViewFinder.find(convertView, R.id.listitem_project_pb_percent);
            pb_vessel.setProgress(item.getPercent());
            // Type 0 rows use the orange bar drawable, while the other project types use blue or
            // gray.
            pb_vessel.setProgressDrawable(activity.getResources().getDrawable((R.drawable.pb_orange_item_project)));
            TextView tvTime = ViewFinder.find(convertView, R.id.listitem_project_tv_Leftdays);
            ViewHelper.setText2(tvTime, item.getLeft_days_format());
        } catch (Exception e) {

        }

    }

    /**
     * Type 1 rows use the common fields plus a blue progress bar.
     */
    private void bindProgressItem(View convertView, Deal_listModel item) {//绑定进度项目,众筹中
        bindProjectItem(convertView, item);
        ProgressBar pb_project = ViewFinder.find(convertView, R.id.listitem_project_pb_percent);
        pb_project.setProgress(item.getPercent());
        pb_project.setProgressDrawable(activity.getResources().getDrawable((R.drawable.pb_blue_item_project)));
        TextView tvRemainingTimeName = ViewFinder.find(convertView,R.id.listitem_project_tv_time);
        TextView tvRemainingTime = ViewFinder.find(convertView, R.id.listitem_project_tv_remaining_time);
        if (item.getRemain_days().equals("0")){
        }
    }

    /**
     * Type 2 rows use a gray bar and relabel the time row as "结束时间" (end time), showing the end
     * time beside it.
     */
    private void bindEndedItem(View convertView, Deal_listModel item) {// 绑定以结束项目
        bindProjectItem(convertView, item);
        ProgressBar pb_project = ViewFinder.find(convertView, R.id.listitem_project_pb_percent);
        pb_project.setProgressDrawable(activity.getResources().getDrawable((R.drawable.pb_gray_item_project)));
        pb_project.setProgress(item.getPercent());
        TextView tvEndTimeName = ViewFinder.find(convertView,R.id.listitem_project_tv_time);
        TextView tvEndTime = ViewFinder.find(convertView, R.id.listitem_project_tv_remaining_time);
        ViewHelper.setText2(tvEndTimeName, "结束时间");
        ViewHelper.setText2(tvEndTime, item.getEnd_time());
    }

    /**
     * Type 3 rows use a blue bar and show the formatted remaining days, keeping the layout's own
     * label for that row.
     */
    private void bindRemainingItem(View convertView, final Deal_listModel item) {// 绑定剩余天数项目
        bindProjectItem(convertView, item);
        ProgressBar pb_project = ViewFinder.find(convertView, R.id.listitem_project_pb_percent);
        pb_project.setProgressDrawable(activity.getResources().getDrawable((R.drawable.pb_blue_item_project)));
        pb_project.setProgress(item.getPercent());
        TextView tvRemainingTime = ViewFinder.find(convertView, R.id.listitem_project_tv_remaining_time);
        ViewHelper.setText2(tvRemainingTime, item.getRemain_days_format());
    }

    /**
     * Type 4 rows only update the progress value, so the bar keeps whatever drawable the status4
     * layout defines.
     */
    private void bindFullItem(View convertView, Deal_listModel item) {
        bindProjectItem(convertView, item);
        ProgressBar pb_project = ViewFinder.find(convertView, R.id.listitem_project_pb_percent);
        pb_project.setProgress(item.getPercent());
    }

    /**
     * Binds type 5 equity rows from their own layout, without the shared project binder. It shows
     * the invest amount, equity status, formatted limit and minimum amounts, and the supporter,
     * follow-on and inquiry counts. A null item leaves a recycled row's previous content in place.
     */
    private void bindEquityItem(View convertView, final Deal_listModel item) {// 股权
        final ImageView image = ViewFinder.find(convertView, R.id.item_equity_deal_list_iv_image);
        TextView tvName = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_name);
        TextView tvLimitPrice  = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_limit_price);
        TextView tvStatus  = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_status);
        ProgressBar pbPercent = ViewFinder.find(convertView, R.id.item_equity_deal_list_pb_percent);
        TextView tvMaxPrice = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_max_price);
        TextView tvMinPrice = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_min_price);
        TextView tvO = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_o);
        TextView tvS = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_s);
        TextView tvT = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_t);
        if (item != null) {
            image.post(new Runnable() {
                @Override
                public void run() {
                    ViewHelper.loadImage(image, item.getImage());
                }
            });
            ViewHelper.setText2(tvName, item.getName());
            ViewHelper.setText2(tvLimitPrice, "￥" + item.getInvote_money());
            ViewHelper.setText2(tvStatus, item.getEquity_status_expression());
            ViewHelper.setText2(tvMaxPrice, item.getLimit_price_format());
            pbPercent.setProgress(item.getPercent());
            pbPercent.setProgressDrawable(activity.getResources().getDrawable((R.drawable.pb_blue_item_project)));
            ViewHelper.setText2(tvMinPrice, item.getInvote_mini_money_format());
            ViewHelper.setText2(tvO, "支持:" + item.getPerson());
            ViewHelper.setText2(tvS, "跟投:" + item.getGen_num());
            ViewHelper.setText2(tvT, "询价:" + item.getXun_num());
        }
    }


}
