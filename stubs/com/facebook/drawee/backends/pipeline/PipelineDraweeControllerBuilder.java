// Replacement for Fresco's PipelineDraweeControllerBuilder (the served Fresco AARs need native
// libraries), written from the app's calls: collects the URI and listener and builds the controller.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

public class PipelineDraweeControllerBuilder {

	private Uri mUri;
	private BaseControllerListener<? super ImageInfo> mListener;

	public PipelineDraweeControllerBuilder setUri(Uri uri) {
		mUri = uri;
		return this;
	}

	/** The old controller is simply replaced by the one built here. */
	public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
		return this;
	}

	public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener<? super ImageInfo> listener) {
		mListener = listener;
		return this;
	}

	public DraweeController build() {
		return new DraweeController(mUri, mListener);
	}
}
