/*
 * Serves a fixed list of fragments to a FragmentPagerAdapter, so a ViewPager shows one fragment
 * per page in list order.
 */
package com.ralnolor.zc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * FragmentPagerAdapter的适配器
 *
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragment集合
     */
	private ArrayList<Fragment> fragments = null;

    /**
     * 如果传的fragments是null,会报空指针异常
     * @param fm
     * @param fragments
     */
	public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

    /**
     * 获得Fragment的个数
     * @return
     */
	@Override
	public int getCount() {
		return fragments.size();
	}

    /**
     * 获得Fragment
     * @param position
     * @return
     */
	@Override
	public Fragment getItem(int position) {
		// A position past the end falls back to the first fragment. For example, position 3 with
		// two fragments returns fragments.get(0). An empty list throws at this lookup.
		return position < fragments.size() ? fragments.get(position) : fragments.get(0);
	}

}
