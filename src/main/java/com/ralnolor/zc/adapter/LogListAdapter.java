/*
 * Renders score-log entries as rows with alternating background shades. The add and reduce labels
 * are coloured by whether the entry's score is positive.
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

public class LogListAdapter extends BaseListAdapter<LogListItemModel> {

    public LogListAdapter(List<LogListItemModel> data, Activity activity) {
        super(data, activity);
    }

    @Override
    public View getItemView(final int pos, View view, ViewGroup viewGroup, final LogListItemModel model) {
        // Inflates through the activity's own layout inflater, whereas the other adapters use the
        // base class's inflater field.
        view = null == view ? activity.getLayoutInflater().inflate(R.layout.item_integral_details_list, null) : view;
        LinearLayout ll = ViewFinder.find(view, R.id.item_integral_detail_list_fill_ll);
        // Odd positions get the light grey shade and even ones white. For example, position 3
        // gives #fafafa and position 4 gives #ffffff. The colour is set on every bind because rows
        // are recycled.
        if (pos % 2 != 0) {
            ll.setBackgroundColor(Color.parseColor("#fafafa"));
        } else {
            ll.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        TextView tv_log_info = ViewFinder.find(view, R.id.tv_log_info);
        TextView tv_log_time = ViewFinder.find(view, R.id.tv_log_time);
        TextView tv_score = ViewFinder.find(view, R.id.tv_score);
        TextView tv_add = ViewFinder.find(view, R.id.tv_add);
        TextView tv_reduce = ViewFinder.find(view, R.id.tv_reduce);

        if (null != model) {
            ViewHelper.setText2(tv_log_info, model.getLog_info());
            ViewHelper.setText2(tv_log_time, model.getLog_time());
            ViewHelper.setText2(tv_score, model.getScore());

            // The score goes through toString into a BigDecimal and is then truncated to an int. A
            // score of 0.5 therefore counts as 0, and it highlights the reduce label just as zero
            // and negatives do. A non-numeric score makes BigDecimal throw NumberFormatException.
            if (new BigDecimal(model.getScore().toString()).intValue() > 0) {
                tv_add.setTextColor(Color.parseColor("#ff4081"));
                tv_reduce.setTextColor(Color.parseColor("#ADADAD"));
            } else {
                tv_add.setTextColor(Color.parseColor("#ADADAD"));
                tv_reduce.setTextColor(Color.parseColor("#ff4081"));
            }


        }
        return view;
    }
}
