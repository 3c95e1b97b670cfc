// Replacement for the ShowTipsView builder (no registry serves the library), written from the app's
// calls: the target view, title, description and delay in ms of the tip, then build().
package net.frederico.showtipsview;

import android.app.Activity;
import android.view.View;

public class ShowTipsBuilder {

	private ShowTipsView mView;

	public ShowTipsBuilder(Activity activity) {
		mView = new ShowTipsView(activity);
	}

	public ShowTipsBuilder setTarget(View target) {
		mView.mTarget = target;
		return this;
	}

	public ShowTipsBuilder setTitle(String title) {
		mView.mTitle = title;
		return this;
	}

	public ShowTipsBuilder setDescription(String description) {
		mView.mDescription = description;
		return this;
	}

	public ShowTipsBuilder setDelay(int delay) {
		mView.mDelay = delay;
		return this;
	}

	public ShowTipsView build() {
		return mView;
	}
}
