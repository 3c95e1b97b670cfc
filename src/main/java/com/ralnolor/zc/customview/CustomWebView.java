/*
 * Pauses the WebView and its timers when its window becomes GONE and resumes them on VISIBLE. It
 * destroys itself on detach only if the last visibility seen was GONE, and it calls an optional
 * DisplayFinish callback after every draw.
 */
package com.ralnolor.zc.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class CustomWebView extends WebView {
	private boolean is_gone = false;
	private DisplayFinish df;

	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.GONE) {
			try {
				// onPause is looked up by reflection and any failure is ignored, so pauseTimers
				// below still runs. WebView timers are shared by every WebView in the process.
				Method onPause = WebView.class.getMethod("onPause");
				onPause.invoke(this);
			} catch (Exception e) {
			}
			pauseTimers();
			is_gone = true;
		} else if (visibility == View.VISIBLE) {
			try {
				Method onResume = WebView.class.getMethod("onResume");
				onResume.invoke(this);
			} catch (Exception e) {
			}
			resumeTimers();
			is_gone = false;
		}
		
	}

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onDetachedFromWindow() {
		// super is not called here, and destroy runs only when the window was last reported as
		// GONE.
		if (is_gone) {
			try {
				destroy();
			} catch (Exception e) {
				
			}
		}
	}
	
	public interface DisplayFinish {
		void After();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs after every draw pass, not only the first, so After may be called many times.
		if (df != null) {
			df.After();
		}
	}
	public void setDf(DisplayFinish df) {
		this.df = df;
	}
}
