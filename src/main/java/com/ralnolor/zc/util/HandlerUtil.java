/*
 * Posts work to the main thread through one static Handler bound to the main Looper, and builds
 * Message objects from the shared message pool. dispatchMessage runs a callback at once when
 * already on the main thread and otherwise queues it there, so the callback always runs on the
 * main thread.
 */
package com.ralnolor.zc.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/*
 * 借助Handler处理多线程中的消息传递的工具类
 */
public class HandlerUtil {

	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public static void postAtFrontOfQueue(Runnable runnable) {
		mainHandler.postAtFrontOfQueue(runnable);
	}

	public static void postAtTime(Runnable runnable, long uptimeMillis) {
		mainHandler.postAtTime(runnable, uptimeMillis);
	}

	public static void postAtTimeWithToken(Runnable runnable, Object token,
			long uptimeMillis) {
		mainHandler.postAtTime(runnable, token, uptimeMillis);
	}

	public static void postDelayed(Runnable runnable, long delayMillis) {
		mainHandler.postDelayed(runnable, delayMillis);
	}

	public static boolean dispatchMessage(final Message message,
			final Handler.Callback callback) {
		if (callback != null && message != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				callback.handleMessage(message);
			} else {
				HandlerUtil.post(new Runnable() {
					@Override
					public void run() {
						callback.handleMessage(message);
					}
				});
			}
			// Returns true once the callback has run or been queued, not necessarily after it has
			// finished.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sends through the caller's handler, which shadows the static field, so the message goes to
	 * that handler's thread, not necessarily the main one.
	 */
	public static boolean sendMessage(Message message, Handler mainHandler) {
		if (mainHandler != null && message != null) {
			return mainHandler.sendMessage(message);
		} else {
			return false;
		}
	}

	// msg utils
	public Message newMessage() {
		// Message.obtain reuses pooled instances, so a message should not be touched after it has
		// been sent.
		return Message.obtain();
	}

	public Message newMessageWhat(int what) {
		return newMessageWithAll(what, null, 0, 0);
	}

	public Message newMessageWithData(int what, Bundle data) {
		Message msg = this.newMessageWhat(what);
		msg.setData(data);
		return msg;
	}

	public Message newMessageWithArg1(int what, int arg1) {
		return newMessageWithAll(what, null, arg1, 0);
	}

	public Message newMessageWithArgs(int what, int arg1, int arg2) {
		return newMessageWithAll(what, null, arg1, arg2);
	}

	public Message newMessageWithObj(int what, Object object) {
		return newMessageWithAll(what, object, 0, 0);
	}

	/**
	 * The Object goes to msg.obj and the int to msg.arg1: newMessageWithObjArg(5, o, 7) gives what
	 * 5, obj o, arg1 7, arg2 0.
	 */
	public Message newMessageWithObjArg(int what, Object arg1, int arg2) {
		return newMessageWithAll(what, arg1, arg2, 0);
	}

	public Message newMessageWithAll(int what, Object obj, int arg1, int arg2) {
		Message msg = newMessage();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		return msg;
	}
}
