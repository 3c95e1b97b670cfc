/*
 * Shows toasts built from the view_toast layout from any thread. Calls made off the main thread
 * are posted to a main-looper handler, and each new toast cancels the one before, so only the
 * newest stays on screen.
 */
package com.ralnolor.zc.util;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;

public class ToastUtils {
	/**
	 * Only read and written inside displayToast, which always runs on the main thread.
	 */
	private static Toast currentToast;
	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * 展示提示
	 */
	public static void showToast(final CharSequence text) {
		showToastWithDuration(text, Toast.LENGTH_SHORT);
	}

	/**
	 * 展示提示
	 */
	public static void showToastWithDuration(final CharSequence text, final int duration) {
		// Already on the main thread, so the toast is shown directly; any other thread posts the
		// work to mainHandler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			displayToast(text, duration);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					displayToast(text, duration);
				}
			});
		}
	}
	
	/**
	 * 展示提示
	 */
	private static void displayToast(CharSequence text, int duration) {
		// Cancelling the previous toast makes rapid calls replace each other instead of queuing.
		if (null != currentToast) {
			currentToast.cancel();
		}
		LayoutInflater inflater = LayoutInflater.from(App.getInstance());
		// Inflated with a null root; the text goes into view_toast_tv_content.
		View layout = inflater.inflate(R.layout.view_toast, null);

		TextView view = (TextView) layout.findViewById(R.id.view_toast_tv_content);
		view.setText(text);

		// Built from the application context held by App, so no Activity reference is kept by the
		// static toast.
		currentToast = new Toast(App.getInstance());
		currentToast.setDuration(duration);
		currentToast.setView(layout);
		currentToast.show();
	}
	
	
}
