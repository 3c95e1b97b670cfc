/*
 * Plays a video whose address and cover image come from the fragment arguments: the cover and a
 * start button show first, and a MediaPlayer draws onto a SurfaceView. The start button runs the
 * ReadVideoUrl task, which resets, loads, prepares and starts the player off the main thread, then
 * shows or hides the isempty overlay by whether it plays. When the surface is created, PlayMovie
 * points the player at the address and surface and installs SeekPreparedListener. On preparation
 * that listener hides the controls, seeks to the saved position and starts a once-per-second seek
 * bar refresh, which runs through mHandler while flag stays set. The lifecycle methods pause, stop
 * and finally release the one shared player.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.util.ViewHelper;

public class DealDetailVideoFragment extends BaseFragment
{
	/**
	 * True while the seek bar refresh loop should keep reposting itself; the handler sets it from
	 * the player state, and completion, surfaceDestroyed and onDestroyView clear it.
	 */
	private boolean flag = true;
	@ViewInject(R.id.seekbar)
	private SeekBar seekbar;
	private MediaPlayer mediaPlayer;
	/**
	 * Playback position in milliseconds, saved when the play button pauses or the surface is
	 * destroyed mid-play; surfaceCreated resumes from it.
	 */
	private int postSize;
	/**
	 * Set from the "url" argument only when non-empty, so it stays null otherwise.
	 */
	private String url;
	private String coverImgUrl;
	@ViewInject(R.id.btn_of_video)
	private ImageButton btn_of_video;
	
	/**
	 * Shown when the surface is destroyed during playback, and hidden again once playback is
	 * prepared or resumed.
	 */
	@ViewInject(R.id.pb)
	private View view;

	@ViewInject(R.id.play)
	private Button playButton;

	@ViewInject(R.id.out_of_fillparent)
	private Button fillview;

	@ViewInject(R.id.mSurfaceView)
	private SurfaceView pView;

	@ViewInject(R.id.rl2)
	private LinearLayout controlLayout;
	
	@ViewInject(R.id.project_listitem_iv_image)
	private ImageView mIv_image;
	
	@ViewInject(R.id.is_empty)
	private RelativeLayout isempty;

	

	/**
	 * Whether the overlay controls are showing; surface taps toggle it and preparation resets it
	 * to false.
	 */
	private boolean display;

	/** Set when onPause paused a playing video, so the next onResume can start it again. */
	private boolean pausedOnPause;

	/**
	 * Static, so it spans instances. init sets it and the first onResume clears it, so only later
	 * resumes hide the cover and resume a video that onPause paused.
	 */
	private static boolean isFirstCreate = false; 

	/**
	 * Static, so one timestamp is shared by every instance's start button.
	 */
	private static long lastClickTime;

	private Bundle args;
	
	/**
	 * Each message moves the seek bar to the player's current position; upDateSeekBar sends these.
	 */
	Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// A released player leaves mediaPlayer null, so clearing flag stops the refresh loop
			// from reposting.
			if (mediaPlayer == null)
			{
				flag = false;
			} else if (mediaPlayer.isPlaying())
			{
				flag = true;
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();

				int ss = seekbar.getMax();

				// Scales position to the bar's range, with one added to the divisor so a zero
				// duration cannot divide by zero; e.g. position 30000, duration 60000, max 100
				// gives 30001*101/60001 = 50.
				int mm = (position + 1) * (ss + 1) / (duration + 1);

				seekbar.setProgress(mm);

			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Injection must come before init, which reads the injected views; init must come before
		// setListener, which needs the player it creates.
		View view = inflater.inflate(R.layout.frag_deal_detail_video, container, false);
		ViewUtils.inject(this, view);
		init();
		initinfo();
		setListener();
		return view;
	}
	
	
	private void init(){
		
		initArgs();
		
		isFirstCreate = true;
		
		mediaPlayer = new MediaPlayer();
		
		// The runnable is built once and reused for every refresh loop start.
		update = new upDateSeekBar();
		// Stays disabled until SeekPreparedListener enables it after preparation.
		playButton.setEnabled(false);

		pView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		pView.getHolder().setKeepScreenOn(true);
		pView.getHolder().addCallback(new surFaceView());
		
		
	}
	
	private void initArgs(){
		// Requires arguments to have been set; getString on a null bundle would throw.
		args = getArguments();
		if(!TextUtils.isEmpty(args.getString("url"))){
			url = args.getString("url");
		}
		if(!TextUtils.isEmpty(args.getString("img"))){
			coverImgUrl = args.getString("img");
		}
	}
	
	private void setListener(){
		mediaPlayer
		.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
		{
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent)
			{

			}
		});
		mediaPlayer
		.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// Clearing flag ends the refresh loop, so the next press on play restarts it.
				flag = false;
				playButton.setBackgroundResource(R.drawable.bofangqi_01_03);
			}
		});

		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{

			}

		});

		playButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mediaPlayer.isPlaying())
				{
					playButton
					.setBackgroundResource(R.drawable.bofangqi_01_03);
					mediaPlayer.pause();
					// Saving the position lets surfaceCreated resume there if the surface is
					// rebuilt.
					postSize = mediaPlayer.getCurrentPosition();
				} else
				{
					// A cleared flag means the loop has stopped, so it is restarted; the runnable
					// only sends a message and reposts itself through mHandler.
					if (!flag)
					{
						flag = true;
						new Thread(update).start();
					}
					mediaPlayer.start();
					playButton
					.setBackgroundResource(R.drawable.medioplay_splay);
				}
			}
		});

		fillview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btn_of_video.setVisibility(View.VISIBLE);
				mIv_image.setVisibility(View.VISIBLE);
				// Hands the address to another app as an mp4 view intent and shows the cover again
				// here.
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setDataAndType(uri, "video/mp4");
				startActivity(it);
			}
		});

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				int progress = seekbar.getProgress();
				// Converts bar progress to milliseconds; e.g. progress 25 of 100 on a 200000 ms
				// video seeks to 50000.
				int time = progress * mediaPlayer.getDuration()
						/ seekbar.getMax();
				mediaPlayer.seekTo(time);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{

			}
		});

		// Each tap on the surface flips the controls between hidden and shown full size.
		pView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (display)
				{
					playButton.setVisibility(View.GONE);
					controlLayout.setVisibility(View.GONE);
					fillview.setVisibility(View.GONE);
					display = false;
				} else
				{
					controlLayout.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.VISIBLE);
					fillview.setVisibility(View.VISIBLE);
					pView.setVisibility(View.VISIBLE);
					android.view.ViewGroup.LayoutParams params = pView
							.getLayoutParams();
					params.height = ViewGroup.LayoutParams.MATCH_PARENT;
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					pView.setLayoutParams(params);
					display = true;
				}
			}
		});
	
	}
	
	private void initinfo() {
		if(!TextUtils.isEmpty(coverImgUrl)){
			ViewHelper.loadImageScreenWidth(mIv_image, coverImgUrl);
		}
		if(!TextUtils.isEmpty(url)){
			// The cover shows on first creation; on a later creation the video is treated as
			// already under way.
			if(isFirstCreate){
				btn_of_video.setVisibility(View.VISIBLE);
				mIv_image.setVisibility(View.VISIBLE);
			}else{
				btn_of_video.setVisibility(View.INVISIBLE);
				mIv_image.setVisibility(View.INVISIBLE);
			}
			btn_of_video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cover is hidden before the debounce check, so a fast second tap hides it
					// but does not load again.
					btn_of_video.setVisibility(View.INVISIBLE);
					mIv_image.setVisibility(View.INVISIBLE);
					if (!isFastDoubleClick()) {
						ReadVideoUrl();
					}
				}
			});
		}
		
	}	

	/**
	 * Every call records its time, so only the gap to the previous call counts; taps at 1000 and
	 * 1500 ms give 500, a fast double click, while a gap of 0 does not.
	 */
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();   
	    long timeD = time - lastClickTime;   
	    lastClickTime = time;   
	    if ( 0 < timeD && timeD < 800 ) {   
	        return true;   
	    }   
	    return false; 
	}
	

	private void ReadVideoUrl(){
		
		ReadUrl();

	}

	private void ReadUrl(){
		// Kept in a field so onDestroyView can cancel it.
		readVideoUrl = new ReadVideoUrl(this);
		readVideoUrl.execute();
		
	}
	
	
	@Override
	public void onStop() 
	{
		// After stop the player is not playing, so the overlay always shows; clearing
		// pausedOnPause keeps onResume from starting a stopped player.
		mediaPlayer.stop();
		pausedOnPause = false;
		if (!mediaPlayer.isPlaying()) {
			
			isempty.setVisibility(View.VISIBLE);
			
		}
		super.onStop();
	};
	
	@Override
	public void onDestroyView()
	{
		// The loop and queued messages are stopped before release so no refresh reads a released
		// player.
		flag = false;
		mHandler.removeCallbacksAndMessages(null);
		if (readVideoUrl != null) {
			// Passing false lets a running doInBackground finish rather than interrupting it.
			readVideoUrl.cancel(false);
		}
		mediaPlayer.release();
		mediaPlayer = null;
		super.onDestroyView();
	}
	
	
	
	@Override
	public void onPause()
	{
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			pausedOnPause = true;
		}
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		
		super.onResume();
		if(isFirstCreate){
			
			isFirstCreate = false;
			
		}else{
			btn_of_video.setVisibility(View.INVISIBLE);
			mIv_image.setVisibility(View.INVISIBLE);
			if (pausedOnPause) {
				pausedOnPause = false;
				mediaPlayer.start();
			}
		}
		// Whatever branch ran, the cover and start button show again whenever nothing is playing;
		// without an address the start button stays hidden.
		if (!mediaPlayer.isPlaying()) {
			btn_of_video.setVisibility(View.VISIBLE);
			mIv_image.setVisibility(View.VISIBLE);
			
		}
		if(TextUtils.isEmpty(url)){
			btn_of_video.setVisibility(View.INVISIBLE);
		}
	}

	private upDateSeekBar update;
	ReadVideoUrl readVideoUrl;
	/**
	 * Loads and starts the video for the fragment it holds; doInBackground swallows and prints any
	 * failure and always returns null.
	 */
	class ReadVideoUrl extends AsyncTask<Void, String, String>
	{
		private DealDetailVideoFragment dealDetailVideoFragment;
		
        ReadVideoUrl(DealDetailVideoFragment dealDetailVideoFragment)
        {
        	this.dealDetailVideoFragment = dealDetailVideoFragment;
           
        }
       
		@Override
		protected String doInBackground(Void... params) {
			try {
				dealDetailVideoFragment.mediaPlayer.reset();
				dealDetailVideoFragment.mediaPlayer.setDataSource(dealDetailVideoFragment.url);
				dealDetailVideoFragment.mediaPlayer.prepare();
				dealDetailVideoFragment.mediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			
			// Runs on the main thread; if playback started, the overlay is hidden with a fade,
			// otherwise kept visible.
			if (mediaPlayer.isPlaying()) {
				
				dealDetailVideoFragment.isempty.setVisibility(View.INVISIBLE);
				Animation anim_alpha_video_view = AnimationUtils.loadAnimation(dealDetailVideoFragment.isempty
						.getContext(), R.anim.alpha_video_view);
				dealDetailVideoFragment.isempty.startAnimation(anim_alpha_video_view);
				
			}else{
				
				dealDetailVideoFragment.isempty.setVisibility(View.VISIBLE);
				
			}
		
			super.onPostExecute(result);
		}

	};



	private class surFaceView implements SurfaceHolder.Callback
	{

		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			// With a saved position, the bar is set in proportion before reloading, e.g. max 100,
			// position 30000 of 60000 gives 50; resetting postSize makes the next creation start
			// from zero unless surfaceDestroyed saves again.
			if (postSize > 0 && url != null)
			{
				flag = true;
				int ss = seekbar.getMax();
				int temp = mediaPlayer.getDuration();
				seekbar.setProgress(ss * postSize / temp);
				new PlayMovie(postSize).start();
				postSize = 0;
				view.setVisibility(View.GONE);
			} else
			{
				new PlayMovie(0).start();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height)
		{

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			// Only an active playback saves its position, so a paused video keeps the position the
			// play button saved.
			if (mediaPlayer != null && mediaPlayer.isPlaying())
			{
				postSize = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
				flag = false;
				view.setVisibility(View.VISIBLE);
			}
		}

	};

	/**
	 * Posts itself through mHandler every 1000 ms while flag is set, so after the first run the
	 * loop runs on the handler's thread.
	 */
	class upDateSeekBar implements Runnable
	{
		@Override
		public void run()
		{
			mHandler.sendMessage(Message.obtain());
			if (flag)
			{
				mHandler.postDelayed(update, 1000);
			}
		}
	};

	class PlayMovie extends Thread
	{
		int post = 0;

		public PlayMovie(int post)
		{
			this.post = post;
		}

		@Override
		public void run()
		{
			Message msg = Message.obtain();
			try
			{
				// Reloads the source and attaches the surface, leaving seeking and the refresh
				// loop to SeekPreparedListener.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(url);
				mediaPlayer.setDisplay(pView.getHolder());
				mediaPlayer.setOnPreparedListener(new SeekPreparedListener(
						post));
			} catch (Exception e)
			{
				msg.what = 2;
			}
			super.run();
		}
	};

	class SeekPreparedListener implements MediaPlayer.OnPreparedListener
	{
		/**
		 * Its own copy of the resume position, captured when PlayMovie was built, so later changes
		 * to the outer field do not affect it.
		 */
		int postSize;

		public SeekPreparedListener(int postSize)
		{
			this.postSize = postSize;
		}

		@Override
		public void onPrepared(MediaPlayer mp)
		{

			view.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			fillview.setVisibility(View.GONE);
			controlLayout.setVisibility(View.GONE);
			playButton.setEnabled(true);
			fillview.setEnabled(true);
			display = false;
			if (postSize > 0)
			{
				// Zero means start from the beginning, so no seek is made.
				mediaPlayer.seekTo(postSize);
			}
			new Thread(update).start();
		}

	}
}
