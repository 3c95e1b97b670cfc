// Stand-in for the EaseMob chat screen's base fragment (part of the chat SDK stand-in), written from
// the app's ChatFragment: the conversation with the customer service, a list of the messages the
// signed-in user has sent, a field and a send button. Sending builds a text message, hands it to the
// listener's onSetMessageAttributes and to the chat manager, then shows it in the list. No answers
// come: no chat service is reached. setUpView() runs once the view exists.
package com.easemob.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.ralnolor.zc.R;

public class BaseChatFragment extends Fragment {

	public interface EaseChatFragmentListener {
		void onSetMessageAttributes(EMMessage message);

		void onEnterToChatDetails();

		void onAvatarClick(String username);

		boolean onMessageBubbleClick(EMMessage message);

		void onMessageBubbleLongClick(EMMessage message);

		boolean onExtendMenuItemClick(int itemId, View view);

		boolean onExtendPromptItemClick(int itemId, View view);

		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}

	protected EaseChatFragmentListener chatFragmentListener;

	private ListView mMessageList;
	private EditText mInputText;
	private ArrayAdapter<String> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
		mMessageList = (ListView) view.findViewById(R.id.message_list);
		mInputText = (EditText) view.findViewById(R.id.et_sendmessage);
		view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mInputText.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					sendTextMessage(content);
					mInputText.setText("");
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpView();
	}

	protected void setUpView() {
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		mMessageList.setAdapter(mAdapter);
		refresh();
	}

	public void setChatFragmentListener(EaseChatFragmentListener listener) {
		chatFragmentListener = listener;
	}

	protected void sendTextMessage(String content) {
		EMMessage message = EMMessage.createTxtSendMessage(content);
		if (chatFragmentListener != null) {
			chatFragmentListener.onSetMessageAttributes(message);
		}
		EMChatManager.getInstance().sendMessage(message);
		refresh();
	}

	private void refresh() {
		mAdapter.clear();
		for (EMMessage message : EMChatManager.getInstance().getAllMessages()) {
			mAdapter.add(message.getText());
		}
		mMessageList.setSelection(mAdapter.getCount() - 1);
	}
}
