/*
 * Chat screen that registers itself as its own listener, so that when the parent asks it to set
 * message attributes it attaches a visitor profile under the message's "weichat" attribute.
 * setUpView sets the listener before the parent's setup runs. onSetMessageAttributes then merges
 * the visitor fields into any weichat JSON already on the message. The other listener callbacks do
 * nothing and return false or null.
 */
package com.easemob.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.ralnolor.zc.app.App;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseChatFragment implements BaseChatFragment.EaseChatFragmentListener{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    protected void setUpView() {
        // Set before super.setUpView so the parent already has this listener when its setup runs.
        setChatFragmentListener(this);
        super.setUpView();
    }


    @Override
    public void onSetMessageAttributes(EMMessage message) {
        setUserInfoAttribute(message);
    }

    private void setUserInfoAttribute(EMMessage message) {
        // Reuses any weichat JSON already on the message so its other keys survive; only the
        // visitor key is replaced.
        JSONObject weichatJSONObject = getWeichatJSONObject(message);
        try {
            JSONObject userJSONObject = new JSONObject();
            // The local user's mobile number fills nickname, true name and phone; the other
            // visitor fields are sent as empty strings.
            userJSONObject.put("userNickname", App.getInstance().getLocalUser().getMobile());
            userJSONObject.put("trueName", App.getInstance().getLocalUser().getMobile());
            userJSONObject.put("qq", "");
            userJSONObject.put("phone", App.getInstance().getLocalUser().getMobile());
            userJSONObject.put("companyName", "");
            userJSONObject.put("description", "");
            userJSONObject.put("email", "");
            weichatJSONObject.put("visitor", userJSONObject);

            message.setAttribute("weichat", weichatJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject getWeichatJSONObject(EMMessage message) {
        JSONObject weichatJSONObject = null;
        try {
            // A missing attribute yields the null default, which gives a fresh empty object;
            // otherwise the stored string is parsed.
            String weichatJSONObjectStr = message.getStringAttribute("weichat",null);
            if (weichatJSONObjectStr == null) {
                weichatJSONObject = new JSONObject();
            } else {
                weichatJSONObject = new JSONObject(weichatJSONObjectStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weichatJSONObject;
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public boolean onExtendPromptItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }
}
