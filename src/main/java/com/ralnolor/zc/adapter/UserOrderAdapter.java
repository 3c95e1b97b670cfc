/*
 * Shows the user's orders with an image, a name and a total-price line, and plugs into a
 * swipe-menu list through SwipeMenuAdapter. getAdapter hands back this same adapter, so the
 * library and the base adapter bind rows through the same code.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuAdapter;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.NewUserOrderListModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

/**
 * Order list adapter. getItemView delegates to generateView and fillValues, so both paths produce the same row.
 */
public class UserOrderAdapter extends BaseListAdapter<NewUserOrderListModel> implements SwipeMenuAdapter {

    private BigDecimal totalAmount;
    private NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

    public UserOrderAdapter(List<NewUserOrderListModel> items, Activity activity) {
        super(items, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, NewUserOrderListModel model) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view exists. fillValues then re-binds
            // from getItem(position) rather than from the model argument.
            convertView = generateView(position, convertView, parent);
        }
        fillValues(position, convertView, parent);
        return convertView;
    }

    @Override
    public View generateView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_new_user_account, null);
        }
        return view;
    }

    @Override
    public void fillValues(int position, View view, ViewGroup parent) {
        NewUserOrderListModel item = getItem(position);

        ImageView image = (ImageView) ViewFinder.find(view, R.id.account_project_iv);
        TextView name = (TextView) ViewFinder.find(view, R.id.account_name_tv);
        TextView total = (TextView) ViewFinder.find(view, R.id.account_total_price_tv);

        if (item != null) {
            ViewHelper.loadImage(image, item.getImage());
            ViewHelper.setText2(name, item.getName());
            // The raw total_price value is appended to the label without any number formatting.
            ViewHelper.setText2(total, "总金额" + item.getTotal_price());
        }

    }

    @Override
    public BaseAdapter getAdapter() {
        // Returns this instance, so the swipe-menu library wraps this same adapter and its data.
        return this;
    }
}
