/*
 * Supplies ShapeHintView with its two indicator drawables. Both are GradientDrawables built the
 * same way and differ only in fill color, using the selected and normal colors passed to the
 * constructor.
 */
package com.ralnolor.zc.customviewrollviewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.ralnolor.zc.util.DensityUtil;

public class ColorPointHintView extends ShapeHintView {

    private int selectedColor;
    private int normalColor;

    /**
     * The colors are stored after super(context) returns, and that is early enough: ShapeHintView
     * calls the create methods only from setup, never from its constructor.
     */
    public ColorPointHintView(Context context, int selectedColor, int normalColor) {
        super(context);
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable createSelectedDrawable() {
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setColor(selectedColor);
        // Both drawables pass a corner radius of 4 and a side of 8 through the same dp2px call, so
        // shape and size stay identical between states and only the color changes on selection.
        selectedDrawable.setCornerRadius(DensityUtil.dp2px(getContext(), 4));
        selectedDrawable.setSize(DensityUtil.dp2px(getContext(), 8), DensityUtil.dp2px(getContext(), 8));
        return selectedDrawable;
    }

    @Override
    public Drawable createNormalDrawable() {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normalColor);
        normalDrawable.setCornerRadius(DensityUtil.dp2px(getContext(), 4));
        normalDrawable.setSize(DensityUtil.dp2px(getContext(), 8), DensityUtil.dp2px(getContext(), 8));
        return normalDrawable;
    }
}
