/*
 * Lists province models as single text rows, reusing recycled rows and writing the model's name
 * into the row's text view.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.ProvinceModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class ProvinceAdapter extends BaseListAdapter<ProvinceModel> {
    public ProvinceAdapter(List<ProvinceModel> list,
                           Activity activity) {
        super(list, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, ProvinceModel model) {
        if (convertView == null) {
            // The row is inflated without a parent only when no recycled view is supplied.
            convertView = inflater.inflate(R.layout.item_dialog_customer_consignee, null);
        }
        TextView tv = ViewFinder.find(convertView, R.id.item_dialog_customer_tv);
        // A null model leaves a recycled row showing the name it last held.
        if (model != null) {
            ViewHelper.setText2(tv, model.getName());
        }
        return convertView;
    }
}
