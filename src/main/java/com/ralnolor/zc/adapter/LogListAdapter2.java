/*
 * Shows one points-log entry per row, with its description, time and point value on a
 * zebra-striped background. It reuses the recycled row when one is given and only inflates when
 * none is. The point value is also parsed as a number to decide which of two indicator labels is
 * highlighted.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.LogListItemModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.math.BigDecimal;
import java.util.List;

public class LogListAdapter2 extends BaseListAdapter<LogListItemModel> {
    public LogListAdapter2(List<LogListItemModel> items, Activity activity) {
        super(items, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, final LogListItemModel curData) {
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.item_credit_details_list, null);
        }
        LinearLayout ll_fill= ViewFinder.find(convertView, R.id.item_credit_detail_list_ll_fill);
        // Odd positions get #fafafa and even ones white, e.g. position 5 gives grey.
        if (position%2!=0){
            ll_fill.setBackgroundColor(Color.parseColor("#fafafa"));
        }else {
            ll_fill.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        TextView tvInfo = ViewFinder.find(convertView, R.id.tv_log_info);
        TextView tvTime = ViewFinder.find(convertView,R.id.tv_log_time);
        TextView tvPoint = ViewFinder.find(convertView,R.id.tv_point);
        TextView tvPlus = ViewFinder.find(convertView,R.id.tv_add);
        TextView tvReduce = ViewFinder.find(convertView,R.id.tv_reduce);
        if (curData != null) {
            ViewHelper.setText2(tvInfo, curData.getLog_info());
            ViewHelper.setText2(tvTime, curData.getLog_time());
            ViewHelper.setText2(tvPoint, curData.getPoint());
            // Parsing through BigDecimal accepts decimal text, and BigDecimal throws
            // NumberFormatException for non-numeric text. intValue truncates toward zero, so "0.5"
            // becomes 0 and "-0.5" becomes 0.
            BigDecimal pointToDecimal = new BigDecimal(curData.getPoint().toString());
            int point = pointToDecimal.intValue();
            // Positive points highlight the plus label and grey out the minus label. Zero or
            // negative points do the reverse, so 0 is shown as a reduction.
            if (point>0){
                tvPlus.setTextColor(Color.parseColor("#ff4081"));
                tvReduce.setTextColor(Color.parseColor("#ADADAD"));
            }else{
                tvPlus.setTextColor(Color.parseColor("#ADADAD"));
                tvReduce.setTextColor(Color.parseColor("#ff4081"));
            }
        }
        return convertView;
    }
}
