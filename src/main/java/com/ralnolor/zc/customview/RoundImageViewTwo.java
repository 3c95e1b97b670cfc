/*
 * An ImageView that draws its usual content clipped to a circle, centred in the view, whose
 * diameter is the shorter side.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像)
 */
public class RoundImageViewTwo extends ImageView {

	private Path mPath = new Path();

	public RoundImageViewTwo(Context context) {
		super(context);
	}

	public RoundImageViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 只在以短边为直径的圆内绘制图片
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip limited to the image drawing.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
