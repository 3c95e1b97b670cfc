/*
 * Clips the image to a rounded rectangle covering the whole view by wrapping ImageView's normal
 * drawing in a clip path that is rebuilt on every draw. The path is rebuilt each time, so it
 * follows the current size.
 */
package com.ralnolor.zc.customview.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedImageView extends ImageView {

	/** 圆角半径(dp) */
	private static final float CORNER_RADIUS_DP = 5;

	private Path mPath = new Path();
	private RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The fixed dp radius becomes pixels here, e.g. 5 × density 3.0 = 15 px.
		float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		// save and restore keep the clip from affecting anything drawn later on the same canvas.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
