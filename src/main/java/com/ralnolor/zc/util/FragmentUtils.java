/*
 * Shows fragments in a container by class. replaceFragment swaps in a new instance, while
 * switchFragment reuses one found by tag and toggles visibility. Both tag with the class name and
 * commit allowing state loss. newFragment creates instances by reflection, so each class needs a
 * public no-argument constructor.
 */
package com.ralnolor.zc.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment 的替换和切换
 */
public class FragmentUtils {

	/** 用 clazz 的新实例替换容器中的 Fragment */
	public static Fragment replaceFragment(FragmentManager manager, int containerId, Class<?> clazz, Bundle args) {
		Fragment fragment = newFragment(clazz, args);
		manager.beginTransaction().replace(containerId, fragment, clazz.getName()).commitAllowingStateLoss();
		return fragment;
	}

	/**
	 * 隐藏当前的 Fragment，显示 clazz 的 Fragment（没有时创建并添加）
	 *
	 * @return 显示的 Fragment
	 */
	public static Fragment switchFragment(FragmentManager manager, int containerId, Fragment current,
			Class<? extends Fragment> clazz, Bundle args, boolean addToBackStack) {
		String tag = clazz.getName();
		Fragment target = manager.findFragmentByTag(tag);
		FragmentTransaction transaction = manager.beginTransaction();
		// current is hidden only when it differs from target, so switching to the shown fragment
		// keeps it visible.
		if (current != null && current != target) {
			transaction.hide(current);
		}
		// args reach only a newly created fragment; an existing one keeps its earlier arguments.
		if (target == null) {
			target = newFragment(clazz, args);
			transaction.add(containerId, target, tag);
		} else {
			transaction.show(target);
		}
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		transaction.commitAllowingStateLoss();
		return target;
	}

	private static Fragment newFragment(Class<?> clazz, Bundle args) {
		try {
			Fragment fragment = (Fragment) clazz.newInstance();
			if (args != null) {
				fragment.setArguments(args);
			}
			return fragment;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
