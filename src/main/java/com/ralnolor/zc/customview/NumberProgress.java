/*
 * Draws a horizontal bar split by a percentage label: a blue line up to the progress point, the
 * text just after it, and a grey line from the text to the right edge. Progress is clamped to
 * 0..100 when set, and the view's height comes from the text size.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的水平进度条: 已完成部分、百分比文字、未完成部分
 */
public class NumberProgress extends View {

	private int mProgress = 0;
	private int mMax = 100;
	private Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgress(Context context) {
		this(context, null);
	}

	public NumberProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mReachedPaint.setColor(0xff139eff);
		mReachedPaint.setStrokeWidth(2 * density);
		mUnreachedPaint.setColor(0xffcccccc);
		mUnreachedPaint.setStrokeWidth(2 * density);
		mTextPaint.setColor(0xff139eff);
		mTextPaint.setTextSize(12 * density);
	}

	public void setProgress(int progress) {
		// Clamps to 0..mMax, so 150 becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(progress, mMax));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 1.5 times the text size plus vertical padding. For example, 12 dp text at density 2
		// gives 36 px before padding.
		int height = (int) (mTextPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = mProgress + "%";
		float textWidth = mTextPaint.measureText(text);
		float gap = mTextPaint.getTextSize() / 3;
		float left = getPaddingLeft();
		// Bar length left after reserving room for the text and a gap on each side, so at 100% the
		// label still fits inside the right padding.
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - gap * 2;
		float cy = getHeight() / 2f;
		// Example: width 200 and progress 40 end the reached line at left + 80.
		float reachedEnd = left + width * mProgress / mMax;
		if (mProgress > 0) {
			canvas.drawLine(left, cy, reachedEnd, cy, mReachedPaint);
		}
		// At zero the text starts at the left edge with no gap in front of it.
		float textStart = mProgress > 0 ? reachedEnd + gap : left;
		// Shifting by half of descent plus ascent centres the text vertically on cy.
		canvas.drawText(text, textStart, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
		float unreachedStart = textStart + textWidth + gap;
		// Skipped when the text reaches the right padding edge, as it does at 100%.
		if (unreachedStart < getWidth() - getPaddingRight()) {
			canvas.drawLine(unreachedStart, cy, getWidth() - getPaddingRight(), cy, mUnreachedPaint);
		}
	}
}
