/*
 * Rotates ViewPager pages about their vertical axis as they scroll. A page at or left of center
 * turns around its right edge and a page right of it around its left edge, both by 90 degrees
 * times position, so position -0.5 gives -45 degrees.
 */
package com.ralnolor.zc.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotatePageTransformer implements ViewPager.PageTransformer{
    @Override
    public void transformPage(View view, float position) {
        if (position <= 0) {
            com.nineoldandroids.view.ViewHelper.setPivotX(view, view.getMeasuredWidth());
            com.nineoldandroids.view.ViewHelper.setPivotY(view, view.getMeasuredHeight()*0.5f);
            com.nineoldandroids.view.ViewHelper.setRotationY(view, 90*position);
        } else if (position <= 1) {
            com.nineoldandroids.view.ViewHelper.setPivotX(view, 0);
            com.nineoldandroids.view.ViewHelper.setPivotY(view, view.getMeasuredHeight()*0.5f);
            com.nineoldandroids.view.ViewHelper.setRotationY(view, 90*position);
        }

    }
}
