/*
 * Backs a BaseAdapter with a list of experts, where each row is a single image loaded from the
 * expert's image address. The count, item lookup and row binding all read the list reference given
 * to the constructor, so caller changes to that list show on the next redraw.
 */
package com.ralnolor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.act.Expert_list;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

/**
 * @说明: 专家列表的adapter
 */
public class ExpertListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /** 上下文 **/
    private Context context;
    private List<Expert_list> experts;

    public ExpertListAdapter (Context context,List<Expert_list> experts) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.experts = experts;
    }

    @Override
    public int getCount() {
        return experts.size() >= 0 ? experts.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return experts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order, not the expert.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            // The layout is inflated only when no recycled row is supplied. After that, only the
            // image is rebound.
            view = inflater.inflate(R.layout.act_horizontal_socllview_adapter2,null);
        }
        ImageView imgAv = ViewFinder.find(view,R.id.act_horizontal_socllview_item2_img);
        if(experts != null){
      ViewHelper.loadBackgroundImage((View) imgAv,experts.get(i).getImg());
        }
        return view;
    }
}
