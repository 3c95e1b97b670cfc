/*
 * Backs a BaseAdapter with a list of expert info entries, where each row is a single image loaded
 * from the entry's image address. getCount, getItem and getView all index the same list handed to
 * the constructor. That reference is kept rather than copied, so later changes the caller makes to
 * the list are seen on the next redraw.
 */
package com.ralnolor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.act.Expert_info_list;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

/**
 * @说明: 专家信息列表的适配器
 */
public class ExpertInfoListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /** 上下文 **/
    private Context context;
    private List<Expert_info_list> expertInfos;

    public ExpertInfoListAdapter (Context context,List<Expert_info_list> expertInfos) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.expertInfos = expertInfos;
    }

    @Override
    public int getCount() {
        return expertInfos.size() >= 0 ? expertInfos.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return expertInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id changes whenever items shift in the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            // A recycled row is reused, and only its image is reassigned.
            view = inflater.inflate(R.layout.act_horizontal_socllview_adapter_heard,null);
        }
        ImageView imageView  = ViewFinder.find(view,R.id.act_horizontal_socllview_item_heard_img);
        if(expertInfos != null){
          // The image goes through loadBackgroundImage, so it is applied as the view's background
          // rather than its image source.
          ViewHelper.loadBackgroundImage((View) imageView,expertInfos.get(i).getImg());
        }
        return view;
    }
}
