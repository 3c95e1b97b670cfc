/*
 * Binds each equity deal model to a reusable list row: the inherited list machinery passes
 * getItemView the row's deal, and the method fills the image, name, prices, status, progress bar
 * and three counters. It then attaches a click handler that opens EquityDetailActivity with the
 * deal id. Fields are only rewritten when the deal is non-null. A fresh click listener replaces
 * the old one on every bind, so its repeat-click timer starts over each time the row is rebound.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnolor.zc.EquityDetailActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.EquityDealListActDeal_listModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.Calendar;
import java.util.List;

/**
 * 股权交易列表Adapter
 */
public class EquityDealAdapter extends BaseListAdapter<EquityDealListActDeal_listModel> {

    /**
     * EquityDealAdapter的构造方法
     */
    public EquityDealAdapter(List<EquityDealListActDeal_listModel> list,
                             Activity activity) {
        super(list, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, final EquityDealListActDeal_listModel deal) {

        // A recycled row is reused as is. Otherwise the layout is inflated with no parent, so the
        // root's XML layout parameters are not applied at inflate time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_equity_deal_list, null);
        }

        final ImageView imageView = ViewFinder.find(convertView, R.id.item_equity_deal_list_iv_image);
        TextView tvName = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_name);
        TextView tvLimit_price = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_limit_price);
        TextView tvStatus = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_status);
        ProgressBar progressBar = ViewFinder.find(convertView, R.id.item_equity_deal_list_pb_percent);
        TextView tvMax_price = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_max_price);
        TextView tvMin_price = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_min_price);
        TextView tvPerson = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_o);
        TextView tvGen_num = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_s);
        TextView tvXun_num = ViewFinder.find(convertView, R.id.item_equity_deal_list_tv_t);

        // With a null deal nothing is rewritten, so a recycled row keeps the values it last
        // showed.
        if (deal != null) {

            // Posting defers the image load to a later turn of the UI thread's message queue,
            // after this getView call has returned.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    ViewHelper.loadImageScreenWidth(imageView, deal.getImage());
                }
            });

            ViewHelper.setText2(tvName, deal.getName());
            // The yuan sign is prefixed to the raw investment amount, while the other price fields
            // already arrive formatted.
            ViewHelper.setText2(tvLimit_price, "￥" + deal.getInvote_money());
            ViewHelper.setText2(tvStatus, deal.getEquity_status_expression());
            ViewHelper.setText2(tvMax_price, deal.getLimit_price_format());
            progressBar.setProgress(deal.getPercent());
            progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.pb_blue_item_project));
            ViewHelper.setText2(tvMin_price, deal.getInvote_mini_money_format());
            ViewHelper.setText2(tvPerson, "支持:" + deal.getPerson());
            ViewHelper.setText2(tvGen_num, "跟投:" + deal.getGen_num());
            ViewHelper.setText2(tvXun_num, "询价:" + deal.getXun_num());
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            // Repeat taps are ignored for one second. If a tap at 5000 ms opens the detail, a
            // second tap at 5600 ms is dropped because 600 is not greater than 1000. A tap at 6100
            // ms passes again.
            private final static int CLICK_INTERVAL = 1000;
            private long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                long curTime = Calendar.getInstance().getTimeInMillis();
                if (curTime - lastClickTime > CLICK_INTERVAL) {
                    lastClickTime = curTime;
                    String id = deal.getId();
                    // A null or empty id skips navigation, but the tap still resets lastClickTime
                    // because that field was updated first.
                    if (!TextUtils.isEmpty(id)) {
                        // 跳转
                        Intent intent = new Intent(activity, EquityDetailActivity.class);
                        intent.putExtra("extra_id", deal.getId());
                        activity.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }
}
