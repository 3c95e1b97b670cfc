/*
 * Binds each CityModel into a reusable row of the consignee dialog layout, showing only the city's
 * name in a single TextView.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.CityModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class CityConsigneeAdapter extends BaseListAdapter<CityModel> {

    public CityConsigneeAdapter(List<CityModel> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public View getItemView (int position, View convertView, ViewGroup parent, CityModel model) {
        // A recycled row is reused as it is; only a null convertView inflates a fresh layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialog_customer_consignee, null);
        }
        TextView cityTv = ViewFinder.find(convertView, R.id.item_dialog_customer_tv);
        // With a null model the text is left untouched, so a recycled row keeps the name it showed
        // before.
        if (model != null) {
            ViewHelper.setText2(cityTv, model.getName());
        }
        return convertView;
    }
}
