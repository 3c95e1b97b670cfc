/*
 * Draws a circular progress indicator: a grey ring, a blue arc that starts at the top and sweeps
 * clockwise in proportion to progress over the maximum, and the percentage centred inside. The
 * default size is a 50 dp square, used unless the parent's constraints say otherwise. Neither
 * setter clamps its value, and onDraw caps the arc at one full circle.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条, 中间显示百分比
 */
public class OvalProgressBar extends View {

	private int mMaxValue = 100;
	private int mProgress = 0;
	private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public OvalProgressBar(Context context) {
		this(context, null);
	}

	public OvalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(3 * density);
		mCirclePaint.setColor(0xffdddddd);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(3 * density);
		mArcPaint.setColor(0xff139eff);
		mTextPaint.setColor(0xff139eff);
		mTextPaint.setTextSize(12 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMaxValue(int maxValue) {
		this.mMaxValue = maxValue;
		invalidate();
	}

	public void setProgress(int progress) {
		this.mProgress = progress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (50 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = mCirclePaint.getStrokeWidth() / 2;
		// Insets the oval by half the stroke width so the ring's outer edge isn't cut off at the
		// view bounds.
		mOval.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawOval(mOval, mCirclePaint);
		// 进度超过最大值时画满一圈, 文字仍显示实际百分比
		float sweep = mMaxValue > 0 ? 360f * Math.min(mProgress, mMaxValue) / mMaxValue : 0;
		// -90 degrees puts the start at the top, and a positive sweep runs clockwise.
		canvas.drawArc(mOval, -90, sweep, false, mArcPaint);
		// Integer percentage, truncated, so progress 1 of max 3 shows 33%.
		int percent = mMaxValue > 0 ? mProgress * 100 / mMaxValue : 0;
		float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(percent + "%", getWidth() / 2f, y, mTextPaint);
	}
}
