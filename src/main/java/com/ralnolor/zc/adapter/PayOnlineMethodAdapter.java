/*
 * Shows payment methods as rows with a logo, a name, an optional description and a check box, and
 * tracks one selected method. selectedIndex is the state shared by all rows. The check-box
 * listener moves the selection: it flags the new item as selected, unflags the old one and
 * refreshes. getSelectedItem then reads the item at that index. Each row's check box is drawn from
 * that item's own select flag.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.SDImageCheckBox;
import com.ralnolor.zc.model.Uc_Incharge_ListModel;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class PayOnlineMethodAdapter extends BaseAdapter {
    private List<Uc_Incharge_ListModel> list = null;

    private Activity activity = null;

    /**
     * Starts at 0, so getSelectedItem returns the first item before any click whenever the list is
     * non-empty.
     */
    private int selectedIndex = 0;

    public PayOnlineMethodAdapter(List<Uc_Incharge_ListModel> list, Activity activity) {
        super();
        this.list = list;
        this.activity = activity;
    }

    /**
     * Returns null when the list is null or empty, or when the index is outside its range.
     */
    public Uc_Incharge_ListModel getSelectedItem() {
        Uc_Incharge_ListModel item = null;
        if (null != list && selectedIndex >= 0 && list.size() > 0 && selectedIndex < list.size()) {
            item = list.get(selectedIndex);
        }
        return item;

    }

    /**
     * A null or empty list is ignored, so the previous data stays on screen. selectedIndex is not
     * reset.
     */
    public void setData(List<Uc_Incharge_ListModel> list) {
        if (null != list && list.size() > 0) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        // Returns null for a null list, or for a position at or past the list's size.
        if (null != list && position < list.size()) {
            result = list.get(position);
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is built only when nothing is recycled, and its views are cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_lsv_pay_online_method, null);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.item_lsv_pay_online_method_img_method);
            holder.name = (TextView) convertView
                    .findViewById(R.id.item_lsv_pay_online_method_txt_method_name);
            holder.description = (TextView) convertView
                    .findViewById(R.id.item_lsv_pay_online_method_txt_method_description);
            holder.checkBox = (SDImageCheckBox) convertView
                    .findViewById(R.id.item_lsv_pay_online_method_check_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Uc_Incharge_ListModel item = (Uc_Incharge_ListModel) getItem(position);
        if (null != item) {
            // A null logo leaves whatever image the recycled row already showed.
            if (null != item.getLogo()) {
                ViewHelper.loadImage(holder.img, item.getLogo());
            }
            if (null != item.getClass_name()) {
                holder.name.setText(item.getName());
            } else {
                holder.name.setText("");
            }
            // The description is shown when present and hidden otherwise.
            if (null != item.getDescription() && item.getDescription().length() > 0) {
                holder.description.setText(item.getDescription());
                holder.description.setVisibility(View.VISIBLE);
            } else {
                holder.description.setVisibility(View.GONE);
            }
            if (item.isSelect()) {
                holder.checkBox.setCheckState(true);
            } else {
                holder.checkBox.setCheckState(false);
            }
            if (item.isSelect()) {
                holder.checkBox.setCheckState(true);
            } else {
                holder.checkBox.setCheckState(false);
            }
            // The listener captures this row's position, so it is replaced on every bind.
            holder.checkBox.setOnClickListener(new CheckClickListener(position, holder));
        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView img = null;
        public TextView name = null;
        public TextView description = null;
        public SDImageCheckBox checkBox = null;
    }

    /**
     * Moves the selection to this row's position. Clicking the row that is already selected does
     * nothing, so the selection can't be cleared. Example: with 0 selected, clicking row 2 flags
     * item 2, unflags item 0, sets selectedIndex to 2 and refreshes, so both check boxes redraw.
     */
    class CheckClickListener implements View.OnClickListener {
        private int position = 0;

        private ViewHolder holder = null;

        public CheckClickListener(int position, ViewHolder holder) {
            super();
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (null != list && list.size() > 0 && position < list.size()) {
                if (selectedIndex != position) {
                    list.get(position).setSelect(true);
                    // These checks guard against an old index that no longer fits after setData
                    // swapped in a shorter list.
                    if (selectedIndex != -1 && selectedIndex < list.size()) {
                        list.get(selectedIndex).setSelect(false);
                    }
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            }
        }
    }
}
