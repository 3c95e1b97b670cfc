// Replacement for fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard (no registry serves it), written
// from the app's calls: the player with a thumbnail (a plain grey placeholder until the app sets one)
// and the word 播放 over it; a tap hides both and plays the URL.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {

	public ImageView thumbImageView;
	private TextView mPlayText;

	public JCVideoPlayerStandard(Context context) {
		this(context, null);
	}

	public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
		thumbImageView = new ImageView(context);
		thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumbImageView.setBackgroundColor(Color.LTGRAY);
		addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mPlayText = new TextView(context);
		mPlayText.setText("播放");
		mPlayText.setTextColor(Color.WHITE);
		mPlayText.setBackgroundColor(Color.DKGRAY);
		mPlayText.setPadding(24, 12, 24, 12);
		addView(mPlayText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUrl != null && mVideoView == null) {
					thumbImageView.setVisibility(View.GONE);
					mPlayText.setVisibility(View.GONE);
					startVideo();
				}
			}
		});
	}

	@Override
	protected void release() {
		super.release();
		thumbImageView.setVisibility(View.VISIBLE);
		mPlayText.setVisibility(View.VISIBLE);
	}
}
