/*
 * Serves a caller-built list of image views as ViewPager pages. Each page's key object is the view
 * itself, which is added to the container when the page is created and removed when it is
 * destroyed, so an identity check matches views to pages.
 */
package com.ralnolor.zc.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 查看大图的ViewPager适配器：每页是调用者建好的一张图片view
 */
public class ImagePagerAdapter2 extends PagerAdapter {

	/**
	 * The caller's list is kept by reference, so the page count follows later changes made to it.
	 */
	private List<ImageView> imageViews;

	public ImagePagerAdapter2(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(imageViews.get(position));
		return imageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(imageViews.get(position));
	}
}
