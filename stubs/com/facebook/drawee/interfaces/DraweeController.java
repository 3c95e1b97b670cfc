// Replacement for Fresco's DraweeController (the served Fresco AARs need native libraries), written
// from the app's calls: holds the image URI and listener, and loads the image into the view it is set
// on through Universal-Image-Loader.
package com.facebook.drawee.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DraweeController {

	private Uri mUri;
	private BaseControllerListener<? super ImageInfo> mListener;

	public DraweeController(Uri uri, BaseControllerListener<? super ImageInfo> listener) {
		mUri = uri;
		mListener = listener;
	}

	/** 把图片加载到 view 中，加载完成后回调 onFinalImageSet */
	public void attach(ImageView view) {
		if (mUri == null) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		loader.displayImage(mUri.toString(), view, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
				if (mListener != null && bitmap != null) {
					mListener.onFinalImageSet(imageUri, new ImageInfo(bitmap.getWidth(), bitmap.getHeight()), null);
				}
			}
		});
	}
}
