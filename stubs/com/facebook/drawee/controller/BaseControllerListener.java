// Replacement for Fresco's BaseControllerListener (the served Fresco AARs need native libraries),
// written from the app's calls: onFinalImageSet runs when the image has been loaded and shown.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<INFO> {

	public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
	}
}
