package com.ralnolor.zc.customview.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可以双指缩放、双击放大、放大后拖动的图片
 */
public class PhotoDraweeView extends SimpleDraweeView {

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private Matrix mMatrix = new Matrix();
	private float[] mValues = new float[9];
	private float mScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoDraweeView(Context context) {
		super(context);
		init();
	}

	public PhotoDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float target = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
				float factor = target / mScale;
				mScale = target;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mScale > 1f) {
					mMatrix.postTranslate(-distanceX, -distanceY);
					fixTranslation();
					return true;
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mScale > 1f) {
					mScale = 1f;
					mMatrix.reset();
				} else {
					mScale = DOUBLE_TAP_SCALE;
					mMatrix.setScale(mScale, mScale, e.getX(), e.getY());
				}
				fixTranslation();
				return true;
			}
		});
	}

	/**
	 * 图片加载完成, 传入图片原始宽高; 新图片从不缩放开始显示
	 */
	public void update(int imageWidth, int imageHeight) {
		mScale = 1f;
		mMatrix.reset();
		invalidate();
	}

	/** 放大后的图片不能拖出控件 */
	private void fixTranslation() {
		mMatrix.getValues(mValues);
		float minX = getWidth() * (1 - mScale);
		float minY = getHeight() * (1 - mScale);
		mValues[Matrix.MTRANS_X] = Math.max(minX, Math.min(mValues[Matrix.MTRANS_X], 0));
		mValues[Matrix.MTRANS_Y] = Math.max(minY, Math.min(mValues[Matrix.MTRANS_Y], 0));
		mMatrix.setValues(mValues);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// 放大时由本控件处理拖动, ViewPager不翻页
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
		}
		super.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.concat(mMatrix);
		super.onDraw(canvas);
		canvas.restore();
	}
}
