// Replacement for fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard (no registry serves it), written
// from the app's calls: the player with a thumbnail; a tap hides the thumbnail and plays the URL.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class JCVideoPlayerStandard extends JCVideoPlayer {

	public ImageView thumbImageView;

	public JCVideoPlayerStandard(Context context) {
		this(context, null);
	}

	public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
		thumbImageView = new ImageView(context);
		thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUrl != null && mVideoView == null) {
					thumbImageView.setVisibility(View.GONE);
					startVideo();
				}
			}
		});
	}

	@Override
	protected void release() {
		super.release();
		thumbImageView.setVisibility(View.VISIBLE);
	}
}
