// Replacement for Fresco's SimpleDraweeView (the served Fresco AARs need native libraries), written
// from the app's calls: an ImageView that shows the image of the controller set on it.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {

	private DraweeController mController;

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DraweeController getController() {
		return mController;
	}

	public void setController(DraweeController controller) {
		mController = controller;
		if (controller != null) {
			controller.attach(this);
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
	}
}
