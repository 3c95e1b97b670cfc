package com.ralnolor.zc.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波进度: 水面高度随进度(0-100)上升, 水面波浪不断移动
 */
public class WaveView extends View {

	private int mProgress = 0;
	/** 波浪的相位, 每帧移动一点 */
	private float mPhase = 0;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();

	public WaveView(Context context) {
		this(context, null);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xff139eff);
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(progress, 100));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float amplitude = h / 40f;
		float level = h - h * mProgress / 100f;
		mPath.reset();
		mPath.moveTo(0, h);
		for (int x = 0; x <= w; x += 4) {
			float y = level + amplitude * (float) Math.sin(2 * Math.PI * x / w + mPhase);
			mPath.lineTo(x, y);
		}
		mPath.lineTo(w, h);
		mPath.close();
		canvas.drawPath(mPath, mPaint);
		mPhase += 0.2f;
		// 约每秒20帧重绘, 让波浪移动
		postInvalidateDelayed(50);
	}
}
