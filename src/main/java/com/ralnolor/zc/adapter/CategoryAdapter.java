/*
 * Shows each category entry's name in the single text view of a spinner item layout. A layout is
 * inflated only when no recycled row is supplied.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.Cate_ListModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class CategoryAdapter extends BaseListAdapter<Cate_ListModel> {

    public CategoryAdapter(List<Cate_ListModel> data, Activity activity) {
        super(data, activity);
    }

    @Override
    public View getItemView(final int pos, View view, ViewGroup viewGroup, final Cate_ListModel model) {
        view = null == view ? inflater.inflate(R.layout.item_iteminformationspinner_spinner, null) : view;
        TextView tv_name = ViewFinder.find(view, R.id.tv_name);
        // For a null model the text is left unchanged, so a reused row keeps the name it showed
        // before.
        if (null != model) {
            ViewHelper.setText2(tv_name, model.getName());
        }
        return view;
    }
}
