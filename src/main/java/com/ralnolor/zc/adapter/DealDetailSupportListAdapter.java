/*
 * Renders one row of a support-record list, showing a supporter's mobile number, payment time and
 * total price from a DealDetailSupportListModel. Each row gets a zebra-striped background by
 * position, and the model values go through ViewHelper.setText2.
 */
package com.ralnolor.zc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.act.DealDetailSupportListModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.ToastUtils;

import java.util.List;

/**
 * 支持记录
 */
public class DealDetailSupportListAdapter extends BaseListAdapter<DealDetailSupportListModel> {

    public DealDetailSupportListAdapter(List<DealDetailSupportListModel> items,
                                        Activity activity) {
        super(items, activity);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent,
                          final DealDetailSupportListModel curData) {

        convertView = inflater.inflate(R.layout.act_deal_detail_supportlist,
                null);

        LinearLayout ll = ViewFinder.find(convertView,
                R.id.act_deal_detail_supportll);

        TextView tel = ViewFinder.find(convertView,
                R.id.act_deal_detail_supportlist_tv_phone);

        TextView time = ViewFinder.find(convertView,
                R.id.act_deal_detail_supportlist_tv_time);

        TextView price = ViewFinder.find(convertView,
                R.id.act_deal_detail_supportlist_tv_price);

        // Odd positions get light grey and even ones white, e.g. position 3 gives 3 % 2 = 1, so
        // grey.
        if (position % 2 !=0){
            ll.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }else{
            ll.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if (curData != null) {

            ViewHelper.setText2(tel, curData.getMobile());
            ViewHelper.setText2(time, curData.getPay_time());
            ViewHelper.setText2(price, curData.getTotal_price());

        } else {
            ToastUtils.showToast("刷新界面中请稍等");
        }

        return convertView;
    }

}
