package com.ralnolor.zc.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotatePageTransformer implements ViewPager.PageTransformer{
    @Override
    public void transformPage(View view, float position) {
        if (position <= 0) {
            com.c.c.a_2.b(view, view.getMeasuredWidth());
            com.c.c.a_2.c(view, view.getMeasuredHeight()*0.5f);
            com.c.c.a_2.f(view, 90*position);
        } else if (position <= 1) {
            com.c.c.a_2.b(view, 0);
            com.c.c.a_2.c(view, view.getMeasuredHeight()*0.5f);
            com.c.c.a_2.f(view, 90*position);
        }

    }
}
