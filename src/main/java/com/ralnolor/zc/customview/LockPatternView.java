/*
 * Lets the user draw an unlock pattern by dragging through a 3x3 grid of circles, and reports the
 * drawn sequence of cells. Touch events go to detectCell, which maps a point to a cell only when
 * it falls inside a circle around that cell's centre. addCell appends the cell and fills in a
 * skipped middle cell, and addSingleCell records each cell in both the ordered list and the lookup
 * grid before notifying the listener. onDraw reads that list and grid to colour visited circles
 * and draw the connecting path, plus a trailing segment to the finger while drawing. Listeners
 * always receive copies of the list.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码: 3x3的点阵, 手指依次划过的点组成图案, 抬起手指时通知监听
 */
public class LockPatternView extends View {

	/** 点阵中的一个点 */
	public static class Cell {
		/**
		 * One shared instance per position for all nine positions, so cells can be compared by
		 * identity.
		 */
		private static final Cell[][] sCells = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		/** 同一个位置总是同一个对象 */
		public static Cell of(int row, int column) {
			// Throws ArrayIndexOutOfBoundsException for a row or column outside 0..2.
			return sCells[row][column];
		}
	}

	/** 图案的显示方式: 正确为正常颜色, 错误为红色 */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		/** 开始画图案 */
		void onPatternStart();

		/** 图案被清除 */
		void onPatternCleared();

		/** 加入了一个点 */
		void onPatternCellAdded(List<Cell> pattern);

		/** 图案画完(手指抬起) */
		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mOnPatternListener;
	/**
	 * Cells in the order they were added. Each cell appears at most once, because every addition
	 * is guarded by mPatternDrawLookup or follows a clear.
	 */
	private ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Row-by-column flags for the cells already in mPattern, kept in step with the list.
	 */
	private boolean[][] mPatternDrawLookup = new boolean[3][3];
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	/**
	 * True from the first cell hit until the finger lifts or the gesture is cancelled.
	 */
	private boolean mPatternInProgress = false;
	private boolean mEnableHapticFeedback = false;
	/** 手指当前位置, 画最后一个点到手指的线 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(2 * density);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeWidth(4 * density);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mEnableHapticFeedback = tactileFeedbackEnabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	/** 清除图案 */
	public void clearPattern() {
		mPattern.clear();
		mPatternDrawLookup = new boolean[3][3];
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 保持正方形
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int size = Math.min(width, height);
		// When the height is unconstrained, the width alone sets the side.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			size = width;
		}
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		// Uses the shorter side, so on a view that isn't square the grid sits in the top-left
		// square.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int column) {
		return cellSize() * column + cellSize() / 2;
	}

	private float centerY(int row) {
		return cellSize() * row + cellSize() / 2;
	}

	/** 手指所在的点, 落在点的圆内才算 */
	private Cell detectCell(float x, float y) {
		float size = cellSize();
		if (size <= 0) {
			return null;
		}
		// Division truncated to an integer picks the grid square. For example, size 100 and x 250
		// give column 2.
		int column = (int) (x / size);
		int row = (int) (y / size);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		float dx = x - centerX(column);
		float dy = y - centerY(row);
		// Only touches within 0.35 of a cell width from the centre count, which is slightly wider
		// than the drawn 0.3 radius. The gaps between circles can be crossed without adding a
		// cell. At size 100 the hit radius is 35 px.
		if (dx * dx + dy * dy > (size * 0.35f) * (size * 0.35f)) {
			return null;
		}
		return Cell.of(row, column);
	}

	private void addCell(Cell cell) {
		if (!mPattern.isEmpty()) {
			// 两个点中间隔着的点也加入图案
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			// Matches straight or diagonal jumps that span two rows or two columns, with the other
			// step zero or also two. For example, (0,0) to (2,2) gives middle (1,1). A zero step
			// yields the last cell itself, which is already flagged and so is skipped.
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
				// A middle cell that is already visited is passed over and not added again.
				if (!mPatternDrawLookup[middle.row][middle.column]) {
					addSingleCell(middle);
				}
			}
		}
		addSingleCell(cell);
	}

	private void addSingleCell(Cell cell) {
		mPatternDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mEnableHapticFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (mOnPatternListener != null) {
			// The listener gets a copy, so it can keep or change the list without affecting the
			// view's own list.
			mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch starts over and resets the display mode to Correct, even if a wrong
			// pattern was showing.
			clearPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			Cell cell = detectCell(x, y);
			// A touch that starts outside every circle still returns true, so later move events
			// arrive. The pattern then starts on the first circle reached.
			if (cell != null) {
				mPatternInProgress = true;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternStart();
				}
				addCell(cell);
			}
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			Cell hit = detectCell(x, y);
			if (hit != null && !mPatternDrawLookup[hit.row][hit.column]) {
				if (!mPatternInProgress) {
					mPatternInProgress = true;
					if (mOnPatternListener != null) {
						mOnPatternListener.onPatternStart();
					}
				}
				addCell(hit);
			}
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// Only a gesture that hit at least one cell is reported. Lifting after touching no
			// circle reports nothing.
			if (mPatternInProgress) {
				mPatternInProgress = false;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
			}
			// The pattern stays drawn after the lift. mPatternInProgress is now false, so onDraw
			// leaves out the segment to the finger.
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mPatternInProgress) {
				mPatternInProgress = false;
				// Unlike a lift, a cancel discards the pattern.
				clearPattern();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Wrong mode colours visited circles and the path red, and Correct mode colours them blue.
		// Unvisited circles stay grey.
		int color = mPatternDisplayMode == DisplayMode.Wrong ? 0xffff3b30 : 0xff139eff;
		float radius = cellSize() * 0.3f;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mCirclePaint.setColor(mPatternDrawLookup[i][j] ? color : 0xffcccccc);
				canvas.drawCircle(centerX(j), centerY(i), radius, mCirclePaint);
			}
		}
		if (mPattern.isEmpty()) {
			return;
		}
		mPath.reset();
		for (int k = 0; k < mPattern.size(); k++) {
			Cell c = mPattern.get(k);
			if (k == 0) {
				mPath.moveTo(centerX(c.column), centerY(c.row));
			} else {
				mPath.lineTo(centerX(c.column), centerY(c.row));
			}
		}
		// While drawing is in progress, a segment runs from the last cell to the finger position.
		if (mPatternInProgress) {
			mPath.lineTo(mInProgressX, mInProgressY);
		}
		mPathPaint.setColor(color);
		canvas.drawPath(mPath, mPathPaint);
	}
}
