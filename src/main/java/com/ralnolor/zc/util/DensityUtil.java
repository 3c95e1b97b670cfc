/*
 * Gathers view helpers that read display metrics, measure views, shake or focus an EditText, and
 * animate a view's height. expand and collapse each run a 300 ms custom Animation that rewrites
 * the layout height every frame and calls requestLayout. Both end at WRAP_CONTENT so the view can
 * resize normally afterwards.
 */
package com.ralnolor.zc.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 尺寸转换、屏幕尺寸、输入框提示和展开收起动画
 */
public class DensityUtil {

	/** dp 转 px */
	public static int dp2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds before the cast truncates: 3dp at density 1.5 gives 4.5 + 0.5 = 5, not
		// 4.
		return (int) (dp * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** View 的宽度，未布局时先测量 */
	public static int getViewWidth(View view) {
		int width = view.getWidth();
		// Zero width means the view has no layout yet, so it is measured with no limit to get its
		// preferred width.
		if (width == 0) {
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			width = view.getMeasuredWidth();
		}
		return width;
	}

	/** 按条目高度设置 ListView 的高度（放在 ScrollView 中时使用） */
	public static void adjustListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// A fresh item view is built and measured for each position.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			return;
		}
		// Dividers sit only between items: 3 items of 50 px with a 2 px divider give 150 + 4 =
		// 154.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** 输入框抖动，有提示时弹出提示 */
	public static void showInputError(Context context, EditText editText, String msg) {
		// Moves 10 px right and back, repeated seven times by CycleInterpolator within 700 ms.
		Animation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setDuration(700);
		shake.setInterpolator(new CycleInterpolator(7));
		editText.startAnimation(shake);
		if (!TextUtils.isEmpty(msg)) {
			ToastUtils.showToast(msg);
		}
	}

	/** 输入框获取焦点，showInput 为 true 时弹出软键盘 */
	public static void showSoftInput(Context context, EditText editText, boolean showInput) {
		editText.requestFocus();
		if (showInput) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** 展开 */
	public static void expand(final View view, Context context) {
		// The parent's width caps the measured width and height is unlimited, so targetHeight is
		// the wrapped content height.
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.UNSPECIFIED);
		final int targetHeight = view.getMeasuredHeight();
		// Height is zeroed before VISIBLE so the view starts collapsed on the first frame.
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// Midway, 0.5 of a 200 px target gives 100; the last frame switches to
				// WRAP_CONTENT.
				view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int) (targetHeight * interpolatedTime);
				view.requestLayout();
			}
		};
		animation.setDuration(300);
		view.startAnimation(animation);
	}

	/** 收起 */
	public static void collapse(final View view, Context context) {
		final int initialHeight = view.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// At the end the view is hidden and WRAP_CONTENT restored, so a later expand
				// measures it normally.
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
					view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					// Height shrinks linearly: 200 px at 0.25 gives 200 - 50 = 150.
					view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
				}
				view.requestLayout();
			}
		};
		animation.setDuration(300);
		view.startAnimation(animation);
	}
}
