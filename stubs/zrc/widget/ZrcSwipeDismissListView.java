// Replacement for zrc.widget.ZrcSwipeDismissListView (no registry serves it), written from the app's
// calls: a ZrcListView whose rows are dismissed by a sideways swipe; the callback gets the row's position.
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ZrcSwipeDismissListView extends ZrcListView {

	/** 滑动删除回调 */
	public interface OnDismissCallback {
		void onDismiss(int position);
	}

	private OnDismissCallback mDismissCallback;
	private float mDownX;
	private float mDownY;
	private int mDownPosition = INVALID_POSITION;

	public ZrcSwipeDismissListView(Context context) {
		super(context);
	}

	public ZrcSwipeDismissListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDismissCallback(OnDismissCallback callback) {
		mDismissCallback = callback;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY) - getHeaderViewsCount();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			// a sideways swipe over a third of the width dismisses the row it started on
			if (mDismissCallback != null && mDownPosition >= 0
					&& mDownPosition < getCount() - getHeaderViewsCount() - getFooterViewsCount()
					&& Math.abs(dx) > getWidth() / 3 && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				int position = mDownPosition;
				mDownPosition = INVALID_POSITION;
				mDismissCallback.onDismiss(position);
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
