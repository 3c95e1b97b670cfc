// Replacement for net.frederico.showtipsview.ShowTipsView (no registry serves it), written from the
// app's calls: a dimmed overlay over the activity with a title, a description and a close button,
// placed under the target view; closing it removes it and calls the callback.
package net.frederico.showtipsview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowTipsView extends LinearLayout {

	View mTarget;
	String mTitle;
	String mDescription;
	int mDelay;
	private ShowTipsViewInterface mCallback;

	public ShowTipsView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(0xB0000000);
		setClickable(true);
	}

	public void setCallback(ShowTipsViewInterface callback) {
		mCallback = callback;
	}

	/** 延时 mDelay 毫秒后显示在 activity 上 */
	public void show(final Activity activity) {
		activity.getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				addToWindow(activity);
			}
		}, mDelay);
	}

	private void addToWindow(Activity activity) {
		if (mTarget != null) {
			int[] location = new int[2];
			mTarget.getLocationInWindow(location);
			setPadding(0, location[1] + mTarget.getHeight(), 0, 0);
		}
		TextView title = new TextView(getContext());
		title.setText(mTitle);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		addView(title);
		TextView description = new TextView(getContext());
		description.setText(mDescription);
		description.setTextColor(Color.WHITE);
		addView(description);
		Button button = new Button(getContext());
		button.setText("知道了");
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) getParent()).removeView(ShowTipsView.this);
				if (mCallback != null) {
					mCallback.gotItClicked();
				}
			}
		});
		addView(button);
		((ViewGroup) activity.getWindow().getDecorView()).addView(this,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
