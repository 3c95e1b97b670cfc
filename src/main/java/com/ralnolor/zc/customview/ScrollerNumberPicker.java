package com.ralnolor.zc.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器: 上下拖动选择一项, 中间一行为选中项
 */
public class ScrollerNumberPicker extends View {

	/** 显示的行数 */
	private static final int SHOW_COUNT = 5;

	private ArrayList<String> mData = new ArrayList<String>();
	private int mSelected = 0;
	/** 拖动的偏移(像素), 正数表示内容向下移动 */
	private float mOffset = 0;
	private float mLastY;
	private float mItemHeight;
	private OnSelectListener mOnSelectListener;
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mLinePaint = new Paint();

	public interface OnSelectListener {
		/** 选择结束(手指抬起) */
		void endSelect(int id, String text);

		/** 拖动中经过的选项 */
		void selecting(int id, String text);
	}

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mItemHeight = 40 * density;
		mTextPaint.setTextSize(16 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(0xffdddddd);
		mLinePaint.setStrokeWidth(density);
	}

	public void setData(ArrayList<String> data) {
		mData = data != null ? data : new ArrayList<String>();
		mSelected = 0;
		mOffset = 0;
		invalidate();
	}

	/** 设置默认选中项, 不通知监听 */
	public void setDefault(int index) {
		if (index >= 0 && index < mData.size()) {
			mSelected = index;
			mOffset = 0;
			invalidate();
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.mOnSelectListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (mItemHeight * SHOW_COUNT), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mData.isEmpty()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// 偏移超过半行时选中项移动一行
			while (mOffset > mItemHeight / 2 && mSelected > 0) {
				mSelected--;
				mOffset -= mItemHeight;
				notifySelecting();
			}
			while (mOffset < -mItemHeight / 2 && mSelected < mData.size() - 1) {
				mSelected++;
				mOffset += mItemHeight;
				notifySelecting();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mOffset = 0;
			invalidate();
			if (mOnSelectListener != null) {
				mOnSelectListener.endSelect(mSelected, mData.get(mSelected));
			}
			break;
		}
		return true;
	}

	private void notifySelecting() {
		if (mOnSelectListener != null) {
			mOnSelectListener.selecting(mSelected, mData.get(mSelected));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float textOffset = -(mTextPaint.descent() + mTextPaint.ascent()) / 2;
		for (int i = 0; i < mData.size(); i++) {
			float y = centerY + (i - mSelected) * mItemHeight + mOffset;
			if (y < -mItemHeight || y > getHeight() + mItemHeight) {
				continue;
			}
			mTextPaint.setColor(i == mSelected ? 0xff333333 : 0xffaaaaaa);
			canvas.drawText(mData.get(i), getWidth() / 2f, y + textOffset, mTextPaint);
		}
		// 选中行的上下两条线
		canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
		canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
	}
}
