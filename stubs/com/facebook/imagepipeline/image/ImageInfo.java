// Replacement for Fresco's ImageInfo (the served Fresco AARs need native libraries), written from the
// app's calls: the loaded picture's pixel size.
package com.facebook.imagepipeline.image;

public class ImageInfo {

	private int mWidth;
	private int mHeight;

	public ImageInfo(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
