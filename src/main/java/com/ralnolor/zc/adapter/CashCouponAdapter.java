/*
 * Renders each coupon entry as a row of the invalid-cash-coupon layout, reusing the recycled row
 * view when the list passes one in. For each row it fills in the brief, the limit amount, the
 * expiry line and the usage rule, then picks one of two stamp images from the model's type.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.PayCarCouponListModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class CashCouponAdapter extends BaseListAdapter<PayCarCouponListModel> {

    Activity activity2;

    public CashCouponAdapter(List<PayCarCouponListModel> data, Activity activity) {
        super(data, activity);
        activity2 = activity;
        Log.i("listModel", data + "");
    }

    @Override
    public View getItemView(final int pos, View view, ViewGroup viewGroup, final PayCarCouponListModel model) {
        // A layout is inflated only when no recycled view is given. A reused row still shows the
        // previous item's values until the setters below overwrite them.
        view = null == view ? inflater.inflate(R.layout.act_action_invalid_cash_coupon_item, null) : view;
        TextView brief = ViewFinder.find(view, R.id.act_item_brief3);
        TextView money = ViewFinder.find(view, R.id.act_item_money3);
        TextView time = ViewFinder.find(view, R.id.act_item_time3);
        TextView act_item_desc2 = ViewFinder.find(view, R.id.act_item_desc2);
        ImageView invailmark = ViewFinder.find(view, R.id.no_cash_iv);
        if (null != model) {
            // Concatenating with "" turns every value into a String, so a null brief or limit
            // becomes the text "null" rather than null.
            ViewHelper.setText2(brief, model.getBrief() + "");
            ViewHelper.setText2(money, model.getLimit() + "");
            // The composed string always carries the prefix, so it is never null even when the
            // date is null, which would print as "null".
            ViewHelper.setTextOrDefault(time, "到期时间:  " + model.getDate(), "到期时间:  ");
            ViewHelper.setTextOrDefault(act_item_desc2, model.getUse_rule(), "");

            // equals is called on the type, so the model's type must be non-null. "1" selects the
            // yiguoqi stamp, and any other value selects yishiyong.
            if (model.getType().equals("1")) {
                invailmark.setBackgroundResource(R.drawable.yiguoqi);
            } else {
                invailmark.setBackgroundResource(R.drawable.yishiyong);
            }

        }
        return view;
    }
}
