/*
 * A PopupWindow that spans the full width and wraps its content height. Callers inflate a menu
 * view, typically with mInflater, and pass it to initPopupView before showing the popup through
 * PopupWindow's show methods. The menu view must contain a child with id popupview_ll, and a touch
 * released above that child's top edge dismisses the popup.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralnolor.zc.R;

public class BasePopupBottomView extends PopupWindow {

    protected Activity mActivity;
    protected LayoutInflater mInflater;

    public BasePopupBottomView(Activity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
        // The inflater is taken from the activity so that subclasses inflate with the activity's
        // theme.
        mInflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Must run before the popup is shown, and mMenuView must contain popupview_ll, or the lookup
     * inside the touch listener returns null when touched.
     */
    public void initPopupView(final View mMenuView) {
        //设置菜单View
        this.setContentView(mMenuView);
        //设置弹出的窗口的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出的窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可聚焦
        this.setFocusable(true);
        //设置进出动画
        this.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
        //设置弹出窗口背景
        this.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.transparent_color)));
        // getTop is relative to the child's parent while event.getY is relative to mMenuView, so
        // the comparison matches only when popupview_ll sits directly in mMenuView. For example,
        // with a top of 400 px, releasing at y 150 dismisses the popup, while releasing at y 500
        // keeps it open.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取内容区域的top值
                int height = mMenuView.findViewById(R.id.popupview_ll).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        BasePopupBottomView.this.dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the menu view itself, including
                // touches that do not dismiss it.
                return true;
            }
        });
    }
}
