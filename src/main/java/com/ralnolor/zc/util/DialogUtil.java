/*
 * Builds and immediately shows alert, message, custom-view and progress dialogs on the activity
 * that AppManager reports as topmost. Each one is returned so the caller can dismiss it later.
 * Every builder method follows the same flow: create an AlertDialog.Builder on the top activity,
 * set the title and message or view, attach buttons, create, then show. The Res variants take
 * string resource ids instead of text, and a title id of 0 means no title. Because each method
 * calls show(), it touches the UI and belongs on the main thread.
 */
package com.ralnolor.zc.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.dialog.SDProgressDialog;
import com.ralnolor.zc.download.AppManager;

public class DialogUtil {
	/**
	 * 显示确认对话框
	 */
	public static Dialog showConfirmDialog(CharSequence title,
			CharSequence message, String neLabel,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppManager
				.getInstance().getTopActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		// The only button is the negative one, so listener receives every button click this dialog
		// produces.
		builder.setNegativeButton(neLabel, listener);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 显示通知对话框
	 */
	public static Dialog showAlertDialog(CharSequence title,
			CharSequence message, String neLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppManager
				.getInstance().getTopActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		// This button only dismisses; no caller code is notified.
		builder.setNegativeButton(neLabel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * title and message are string resource ids, which the builder resolves against the top
	 * activity.
	 */
	public static Dialog showAlertDialogRes(int title, int message,
			String neLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppManager
				.getInstance().getTopActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(neLabel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 显示两个按钮的对话框
	 */
	public static Dialog showTwoButtonDialog(CharSequence title,
			CharSequence message,
			DialogInterface.OnClickListener posListener,
			DialogInterface.OnClickListener neListener, String posLabel,
			String neLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppManager
				.getInstance().getTopActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		// If attaching the caller's listener throws, the button is attached again with a listener
		// that only dismisses, so the dialog still ends up with both buttons.
		try {
			builder.setPositiveButton(posLabel, posListener);
		} catch (Exception e) {
			builder.setPositiveButton(posLabel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		try {
			builder.setNegativeButton(neLabel, neListener);
		} catch (Exception e) {
			builder.setNegativeButton(neLabel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 显示两个按钮的对话框
	 */
	public static Dialog showTwoButtonDialogRes(int title, int message,
			DialogInterface.OnClickListener posListener,
			DialogInterface.OnClickListener neListener, String posLabel,
			String neLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppManager
				.getInstance().getTopActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		// Both buttons use the same dismiss-only fallback as showTwoButtonDialog.
		try {
			builder.setPositiveButton(posLabel, posListener);
		} catch (Exception e) {
			builder.setPositiveButton(posLabel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		try {
			builder.setNegativeButton(neLabel, neListener);
		} catch (Exception e) {
			builder.setNegativeButton(neLabel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 显示一个两个按钮的对话框
	 */
	public static Dialog showViewDialog(CharSequence title, View view,
			DialogInterface.OnClickListener posListener,
			DialogInterface.OnClickListener neListener, String posLabel,
			String neLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppManager
				.getInstance().getTopActivity());
		if (title != "") {
			builder.setTitle(title);
		}
		// The caller's view supplies the whole body; no message text is set.
		builder.setView(view);

		try {
			builder.setPositiveButton(posLabel, posListener);
		} catch (Exception e) {
			builder.setPositiveButton(posLabel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		try {
			builder.setNegativeButton(neLabel, neListener);
		} catch (Exception e) {
			builder.setNegativeButton(neLabel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;

	}

	/**
	 * 显示一个两个按钮的对话框
	 */
	public static Dialog showViewDialogRes(int title, View view,
			DialogInterface.OnClickListener posListener,
			DialogInterface.OnClickListener neListener, String posLabel,
			String neLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppManager
				.getInstance().getTopActivity());
		// A title id of 0 leaves the dialog untitled.
		if (title != 0) {
			builder.setTitle(title);
		}
		builder.setView(view);

		try {
			builder.setPositiveButton(posLabel, posListener);
		} catch (Exception e) {
			builder.setPositiveButton(posLabel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		try {
			builder.setNegativeButton(neLabel, neListener);
		} catch (Exception e) {
			builder.setNegativeButton(neLabel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * No buttons are added; the dialog keeps the default cancel behaviour, and the caller can also
	 * dismiss it through the returned reference.
	 */
	public static Dialog showMessageDialog(CharSequence title,
			CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppManager
				.getInstance().getTopActivity());
		if (title != "") {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * Resource-id form of showMessageDialog; passing 0 as the title skips it.
	 */
	public static Dialog showMessageDialogRes(int title, int message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppManager
				.getInstance().getTopActivity());
		if (title != 0) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 显示带进度条的对话框
	 */
	public static Dialog showProgressDialog(String message) {
		// Uses the custom SDProgressDialog with the MainDialog style instead of AlertDialog.
		SDProgressDialog dialog = new SDProgressDialog(AppManager.getInstance()
				.getTopActivity(), R.style.MainDialog);
		TextView mProTxt = dialog.getmTxtMsg();
		// A null message leaves the default text untouched. An empty message hides the text view,
		// and a non-empty one is set and shown.
		if (null != message && null != mProTxt) {
			mProTxt.setText(message);
			mProTxt.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		}
		dialog.show();
		// Once this is set, back-press cannot close the dialog, so the caller must keep the
		// returned Dialog and dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}

}
