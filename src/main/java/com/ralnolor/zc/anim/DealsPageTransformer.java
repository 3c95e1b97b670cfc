/*
 * Shrinks and fades each pager page by its distance from the centre.
 */
package com.ralnolor.zc.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 项目轮播的切换动画：两侧的页面缩小、变淡
 */
public class DealsPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		// The offset caps at 1, so a page half a position away gets scale 0.925 and alpha 0.75,
		// and one a full position or more away gets 0.85 and 0.5.
		float offset = Math.min(1f, Math.abs(position));
		float scale = 1f - (1f - MIN_SCALE) * offset;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
	}
}
