// Replacement for the ShowTipsView builder (no registry serves the library), written from the app's
// calls: a(View) target, a(String) title, b(String) description, b(int) delay in ms, a() builds.
package net.frederico.showtipsview;

import android.app.Activity;
import android.view.View;

public class a_2 {

	private ShowTipsView mView;

	public a_2(Activity activity) {
		mView = new ShowTipsView(activity);
	}

	public a_2 a(View target) {
		mView.mTarget = target;
		return this;
	}

	public a_2 a(String title) {
		mView.mTitle = title;
		return this;
	}

	public a_2 b(String description) {
		mView.mDescription = description;
		return this;
	}

	public a_2 b(int delay) {
		mView.mDelay = delay;
		return this;
	}

	public ShowTipsView a() {
		return mView;
	}
}
