/*
 * Builds support-record rows exactly as DealDetailSupportListAdapter does, from the same layout
 * and the same model fields. It shows the mobile number, payment time and total price, and stripes
 * rows by position parity.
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

public class DealDetailSupportListAdapterCopy extends BaseListAdapter<DealDetailSupportListModel> {


    public DealDetailSupportListAdapterCopy(List<DealDetailSupportListModel> items,Activity activity){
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

        // Odd positions are striped light grey and even ones white, e.g. position 0 gives 0 % 2 =
        // 0, so white.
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
