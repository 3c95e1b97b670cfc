/*
 * Renders each bank entry as a one-line text row showing its name, for use in a bank-selection
 * list. A row is inflated only when no recycled view is passed in, and the name is written on
 * every bind, so a recycled row never keeps an earlier bank's name.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.ItemBankList;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class BankListAdapter extends BaseListAdapter<ItemBankList> {


    public BankListAdapter(List<ItemBankList> list, Activity activity) {
        super(list, activity);
    }


    @Override
    public View getItemView(int position, View view, ViewGroup parent,
                          ItemBankList bankItem) {
        if (view == null) {
            // Inflated without a parent, so the layout params declared on the row's root element
            // are not applied.
            view = activity.getLayoutInflater().inflate(R.layout.item_simple_pop_bank_list, null);
        }
        TextView txt_content = ViewFinder.find(view, R.id.item_simple_pop_bank_list_txt_content);
        ViewHelper.setText2(txt_content, bankItem.getName());
        return view;
    }

}
