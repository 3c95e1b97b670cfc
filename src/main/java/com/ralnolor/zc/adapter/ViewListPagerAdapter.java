/*
 * Pages through a caller-supplied list of prebuilt views, adding the view for a position when the
 * pager instantiates it and removing that same view when the page is destroyed.
 */
package com.ralnolor.zc.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view's id is overwritten with its position, replacing any id it had from its
        // layout.
        views.get(position).setId(position);// 将view看作一个对象并设置id
        container.addView(views.get(position));// 将view添加到容器
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {// 从当前container中删除指定位置（position）的View
        // The view is looked up by position again rather than taken from object, which relies on
        // the list order staying unchanged while pages are live.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object is the view itself, so a reference comparison matches them.
        return view == o;// 判断view和object的对应关系
    }

}
