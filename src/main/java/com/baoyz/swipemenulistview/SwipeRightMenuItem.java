/*
 * Plain holder for how one menu entry looks: title, icon, background, width, height, weight, title
 * size and text color. The Context is used only by the resource-id overloads, which resolve the
 * resource right away and store the result.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeRightMenuItem {

	private Context mContext;
	private String mTitle;
	private Drawable mIcon;
	private Drawable background;
	/**
	 * Width, height, weight, title size and text color stay 0 until their setters are called.
	 */
	private int width;
	private int height;
	private int weight;
	private int titleSize;
	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	private int textColor;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public SwipeRightMenuItem(Context context) {
		mContext = context;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	/**
	 * Looks up the string through the Context and then goes through setTitle(String), so both
	 * overloads store into the same field.
	 */
	public void setTitle(int resId) {
		setTitle(mContext.getString(resId));
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(Drawable icon) {
		this.mIcon = icon;
	}

	public void setIcon(int resId) {
		// Resolves the drawable at call time. An id that does not exist makes Resources throw
		// instead of leaving the icon null.
		this.mIcon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setBackground(int resId) {
		// Like setIcon(int), the background is loaded once here, and a later
		// setBackground(Drawable) replaces it.
		this.background = mContext.getResources().getDrawable(resId);
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

}
