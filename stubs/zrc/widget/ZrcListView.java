// Replacement for zrc.widget.ZrcListView (no registry serves it), written from the app's calls:
// a ListView with pull-down refresh and load-more callbacks.
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class ZrcListView extends ListView {

	public interface OnStartListener {
		void onStart();
	}

	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}

	private OnStartListener mRefreshListener;
	private OnStartListener mLoadMoreListener;
	private AbsListView.OnScrollListener mScrollListener;
	private boolean mRefreshing;
	private boolean mLoadMoreEnabled;
	private boolean mLoadingMore;
	private int mTopInAnim;
	private int mBottomInAnim;
	private int mLastFirst = -1;
	private int mLastLast = -1;
	private float mDownY;
	private boolean mDownAtTop;

	public ZrcListView(Context context) {
		this(context, null);
	}

	public ZrcListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public ZrcListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mScrollListener != null) {
					mScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				onListScroll(first, visible, total);
				if (mScrollListener != null) {
					mScrollListener.onScroll(view, first, visible, total);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	public void setItemAnimForTopIn(int animRes) {
		mTopInAnim = animRes;
	}

	public void setItemAnimForBottomIn(int animRes) {
		mBottomInAnim = animRes;
	}

	public void setOnRefreshStartListener(OnStartListener l) {
		mRefreshListener = l;
	}

	public void setOnLoadMoreStartListener(OnStartListener l) {
		mLoadMoreListener = l;
	}

	public void setOnItemClickListener(final OnItemClickListener l) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int dataPosition = position - getHeaderViewsCount();
				if (l != null && dataPosition >= 0 && dataPosition < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
					l.onItemClick(ZrcListView.this, view, dataPosition, id);
				}
			}
		});
	}

	/** Starts a refresh: the refresh listener runs once the current message has been handled. */
	public void refresh() {
		mRefreshing = true;
		post(new Runnable() {
			@Override
			public void run() {
				if (mRefreshListener != null) {
					mRefreshListener.onStart();
				}
			}
		});
	}

	/**
	 * This stub ignores msg and only clears the refreshing flag, unlike the library's ZrcListView,
	 * which also shows the message in its refresh header.
	 */
	public void setRefreshSuccess(String msg) {
		mRefreshing = false;
	}

	/** Turns load-more on: reaching the last row calls the load-more listener. */
	public void startLoadMore() {
		mLoadMoreEnabled = true;
		mLoadingMore = false;
	}

	/** Turns load-more off (no more pages). */
	public void stopLoadMore() {
		mLoadMoreEnabled = false;
		mLoadingMore = false;
	}

	/** The running load-more has finished; the next one can start. */
	public void setLoadMoreSuccess() {
		mLoadingMore = false;
	}

	private void onListScroll(int first, int visible, int total) {
		int last = first + visible - 1;
		if (mLastFirst >= 0 && getChildCount() > 0) {
			if (first < mLastFirst && mTopInAnim != 0) {
				getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), mTopInAnim));
			} else if (last > mLastLast && mBottomInAnim != 0) {
				getChildAt(getChildCount() - 1).startAnimation(AnimationUtils.loadAnimation(getContext(), mBottomInAnim));
			}
		}
		mLastFirst = first;
		mLastLast = last;
		if (mLoadMoreEnabled && !mLoadingMore && !mRefreshing && mLoadMoreListener != null
				&& total > getHeaderViewsCount() + getFooterViewsCount() && first + visible >= total) {
			mLoadingMore = true;
			post(new Runnable() {
				@Override
				public void run() {
					mLoadMoreListener.onStart();
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDownAtTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
			break;
		case MotionEvent.ACTION_UP:
			// a pull down of a quarter of the list's height from the top starts a refresh
			if (mDownAtTop && !mRefreshing && ev.getY() - mDownY > getHeight() / 4) {
				refresh();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
