/*
 * Lays out a horizontal row of ImageViews, one per indicator position, and marks the selected
 * position by its background. Subclasses supply the selected and normal drawables. setup must run
 * first: it rebuilds the row, asks the subclass for both drawables once, and selects position 0.
 * setCurrent then swaps backgrounds between the previously selected view and the new one, tracked
 * through currentIndex and bounded by count.
 */
package com.ralnolor.zc.customviewrollviewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 圆点指示器view的基类
 */
public abstract class ShapeHintView extends LinearLayout implements HintView {

    /**
     * count and hintViews are replaced together in setup. setCurrent relies on count to keep
     * indexes inside hintViews, and while count is still 0 every call returns early, so the null
     * array is never read.
     */
    private int count = 0;// 记录指示器的个数
    private int currentIndex = 0;// 记录选中位置

    // 图片视图对象组
    private ImageView[] hintViews;

    public ShapeHintView(Context context) {
        super(context);
    }

    public ShapeHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 非选中状态的形状
    private Drawable normalDrawable;
    // 选中状态的形状
    private Drawable selectedDrawable;

    /**
     * 可以在子类中定义 选中时的样式
     **/
    public abstract Drawable createSelectedDrawable();

    /**
     * 可以用来在子类中定义 非选中时的样式
     **/
    public abstract Drawable createNormalDrawable();

    /**
     * 构造指定个数的指示器
     *
     * @param count   - IndicatorCount
     * @param gravity - IndicatorGravity
     **/
    @Override
    public void setup(int count, int gravity) {
        // 移除当前所有View
        removeAllViews();
        // Reset before the new array is built because setCurrent(0) below reads
        // hintViews[currentIndex]; an old index such as 4 would overrun a new row of 3.
        currentIndex = 0;
        setOrientation(HORIZONTAL);
        // Codes 0, 1 and 2 map to left, center and right. Any other value leaves whatever gravity
        // was set before.
        switch (gravity) {// 根据view的位置设置相对父控件中的对齐方式，也就是靠左、居中、靠右
            case 0:
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case 1:
                setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            default:
                break;
        }
        // 记录圆点指示器的个数
        this.count = count;
        // 根据指示灯个数创建用来展示的图片对象数组
        hintViews = new ImageView[count];
        // Each drawable is created once per setup, and the same instance is set as background on
        // every ImageView in that state.
        selectedDrawable = createSelectedDrawable();
        normalDrawable = createNormalDrawable();
        // 创建imageview对象，然后设置imageview的属性添加到ImageView数组对象中，并且把它的布局也设置添加到linearlayout布局中
        // 所以ShapeHintView 本质上还是linearlayout，只是ImageView是用来显示用户传递的圆点样式
        for (int i = 0; i < count; i++) {
            hintViews[i] = new ImageView(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these 10-pixel gaps on each side are not scaled for
            // screen density.
            params.setMargins(10, 0, 10, 0);
            hintViews[i].setLayoutParams(params);
            hintViews[i].setBackgroundDrawable(normalDrawable);
            addView(hintViews[i]);
        }
        setCurrent(0);
    }

    /**
     * 设置当前指示灯
     *
     * @param current 当前指示灯位置
     **/
    @Override
    public void setCurrent(int current) {
        // Out-of-range positions are ignored. With count 0, as after setup(0, g), the check 0 > -1
        // returns here before the array is touched.
        if (current < 0 || current > count - 1) {
            return;
        }
        // The old selection is cleared before the new one is set, so when current equals
        // currentIndex that view still ends up selected.
        hintViews[currentIndex].setBackgroundDrawable(normalDrawable);
        hintViews[current].setBackgroundDrawable(selectedDrawable);
        currentIndex = current;
    }
}
