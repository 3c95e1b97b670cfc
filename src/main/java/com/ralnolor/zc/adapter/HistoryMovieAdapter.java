/*
 * Renders one row per history box-office item for a list view. Each call inflates a new row, fills
 * four text fields from the item, or shows a toast when the item is null, and returns that row.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.HistoryMovieItemmodel;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

/**
 * 查看历史票房的动态的listview的adapter
 */
public class HistoryMovieAdapter extends BaseListAdapter<HistoryMovieItemmodel> {

    public HistoryMovieAdapter(List<HistoryMovieItemmodel> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, HistoryMovieItemmodel historyitem) {
        // A new row is inflated on every call, so the convertView passed in is never reused.
        View view = inflater.inflate(R.layout.act_movie_history_dynamic, null);
        LinearLayout lyItembg = ViewFinder.find(view,R.id.act_movie_history_dynamic_item_bg_ll);
        TextView name = ViewFinder.find(view,R.id.act_history_office_import_list_movie_name);
        TextView scene = ViewFinder.find(view,R.id.act_history_office_import_list_movie_cate);
        TextView Office = ViewFinder.find(view,R.id.act_history_office_import_list_movie_queue);
        TextView totalOfficeToday = ViewFinder.find(view,R.id.act_history_office_import_list_movie_total);

        if(historyitem != null){
            // The views are filled in this pairing: the name view gets the name, the scene view
            // the total office figure, the office view the category, and the today-total view the
            // show time.
            ViewHelper.setText2(name,historyitem.getName());
            ViewHelper.setText2(scene,historyitem.getTotal_office());
            ViewHelper.setText2(Office,historyitem.getCate());
            ViewHelper.setText2(totalOfficeToday,historyitem.getShow_time());
        }else{
            // A null item still returns the freshly inflated, unfilled row after showing a
            // "refreshing, please wait" toast.
            ToastUtils.showToast("刷新界面中请稍等");
        }
        return view;
    }
}
