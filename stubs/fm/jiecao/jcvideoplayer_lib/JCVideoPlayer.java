// Replacement for fm.jiecao.jcvideoplayer_lib.JCVideoPlayer (no registry serves it), written from the
// app's calls: a FrameLayout that holds a video URL and plays it in a VideoView; one plays at a time.
// It has no fullscreen mode, so backPress() never consumes the press and the sensor listener does nothing.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class JCVideoPlayer extends FrameLayout {

	private static JCVideoPlayer sPlaying;

	protected String mUrl;
	protected VideoView mVideoView;

	public JCVideoPlayer(Context context) {
		super(context);
	}

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean setUp(String url, int screen, Object... objects) {
		mUrl = url;
		return true;
	}

	protected void startVideo() {
		releaseAllVideos();
		mVideoView = new VideoView(getContext());
		addView(mVideoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mVideoView.setVideoURI(Uri.parse(mUrl));
		mVideoView.start();
		sPlaying = this;
	}

	protected void release() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			removeView(mVideoView);
			mVideoView = null;
		}
	}

	public static boolean backPress() {
		return false;
	}

	public static void releaseAllVideos() {
		if (sPlaying != null) {
			sPlaying.release();
			sPlaying = null;
		}
	}

	public static class JCAutoFullscreenListener implements SensorEventListener {

		@Override
		public void onSensorChanged(SensorEvent event) {
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}
}
