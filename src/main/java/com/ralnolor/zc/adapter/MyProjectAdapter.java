/*
 * A single-choice picker over the user's projects: each row shows a name, an image and a
 * non-clickable checkbox tagged with the project id, and tapping the row toggles that project's
 * check flag. selectedId remembers the last tapped project so that a new choice can uncheck the
 * previous one. It clears both the previous checkbox, found through the ListView by tag, and the
 * previous model's flag. The registered ItemCheckListener receives the new id on check, or null on
 * uncheck.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.RecommendProjectActEffective_deal_infoModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class MyProjectAdapter extends BaseListAdapter<RecommendProjectActEffective_deal_infoModel> {

    private ItemCheckListener listener;
    /**
     * Id of the most recently tapped row, whether that tap checked or unchecked it; null until the
     * first tap.
     */
    private String selectedId;
    private ListView listView;
    /**
     * The same list given to the base adapter, scanned to clear the previous selection's flag.
     */
    private List<RecommendProjectActEffective_deal_infoModel> items2;

    public MyProjectAdapter(List<RecommendProjectActEffective_deal_infoModel> items, Activity activity, ListView listView) {
        super(items, activity);
        this.listView = listView;
        this.items2 = items;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, final RecommendProjectActEffective_deal_infoModel model) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_project, null);
        }

        final RecommendProjectActEffective_deal_infoModel item = model;
        final CheckBox cb_cb = (CheckBox) ViewFinder.find(convertView, R.id.item_my_project_cb_cb);
        ImageView image = (ImageView) ViewFinder.find(convertView, R.id.item_my_project_iv_image);
        TextView name = (TextView) ViewFinder.find(convertView, R.id.item_my_project_tv_name);

        if (item != null) {
            ViewHelper.setText2(name, item.getName());
            ViewHelper.loadImage(image, item.getImage());
        }
        // Checkbox state is read from the model on every bind, so recycled rows show the current
        // selection. Making it non-clickable sends taps to the row listener, and the id tag lets
        // findViewWithTag locate it later.
        cb_cb.setChecked(item.isCheck());
        cb_cb.setClickable(false);
        cb_cb.setTag(item.getId());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isCheck()) {
                    cb_cb.setChecked(false);
                    item.setCheck(false);
                    if (listener != null) listener.onClickListener(null);
                } else {
                    cb_cb.setChecked(true);
                    item.setCheck(true);
                    if (listener != null) listener.onClickListener(item.getId());
                }
                // uncheck the previously selected project, if it was another one
                if (selectedId == null || selectedId.equals(item.getId())) {

                } else {
                    View view = listView.findViewWithTag(selectedId);
                    if (view != null) {
                        if (view instanceof CheckBox) {
                            ((CheckBox) view).setChecked(false);
                        }
                    }
                    // the flag is cleared even when the row is scrolled off and has no view
                    for (RecommendProjectActEffective_deal_infoModel m : items2) {
                        if (selectedId.equals(m.getId())) {
                            m.setCheck(false);
                        }
                    }
                }

                // Example: tap A, then B. B is checked, A's box and flag are cleared, and
                // selectedId becomes B. Tapping B again unchecks it and the listener receives
                // null.
                selectedId = item.getId();
            }
        });
        return convertView;
    }

    /**
     * Replaces any earlier listener. With none set, taps still toggle the selection, just without
     * a callback.
     */
    public void setItemCheckListener(ItemCheckListener clicked) {
        listener = clicked;
    }

    public interface ItemCheckListener {
        void onClickListener(String selectedId);
    }
}
