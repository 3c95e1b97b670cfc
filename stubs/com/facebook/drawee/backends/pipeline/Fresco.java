// Replacement for Fresco's entry class (the served Fresco AARs need native libraries), written from
// the app's calls.
package com.facebook.drawee.backends.pipeline;

public class Fresco {

	public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
		return new PipelineDraweeControllerBuilder();
	}
}
