package com.ralnolor.zc.customview.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralnolor.zc.R;

/**
 * 底部的评论输入框: 弹出时显示软键盘, 点击发送把输入的文字交给回调
 */
public class KeyMapDialog extends DialogFragment {

	private String mHint;
	private String mText;
	private SendBackListener mSendBackListener;

	public interface SendBackListener {
		void sendBack(String inputText, EditText editText);
	}

	/** 系统重建对话框时用: 发送回调已丢失, 对话框随即关闭 */
	public KeyMapDialog() {
	}

	/**
	 * @param hint     输入框的提示
	 * @param listener 发送回调
	 */
	public KeyMapDialog(String hint, SendBackListener listener) {
		this(hint, listener, null);
	}

	/**
	 * @param text 输入框中预先填入的文字(如"回复xx:")
	 */
	public KeyMapDialog(String hint, SendBackListener listener, String text) {
		this.mHint = hint;
		this.mSendBackListener = listener;
		this.mText = text;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mSendBackListener == null) {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		final EditText editText = new EditText(getActivity());
		editText.setId(R.id.dialog_keymap_et_comment);
		editText.setHint(mHint);
		if (mText != null) {
			editText.setText(mText);
			editText.setSelection(mText.length());
		}
		layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button sendButton = new Button(getActivity());
		sendButton.setId(R.id.dialog_keymap_btn_send);
		sendButton.setText("发送");
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSendBackListener != null) {
					mSendBackListener.sendBack(editText.getText().toString(), editText);
				}
			}
		});
		layout.addView(sendButton);
		dialog.setContentView(layout);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return dialog;
	}
}
