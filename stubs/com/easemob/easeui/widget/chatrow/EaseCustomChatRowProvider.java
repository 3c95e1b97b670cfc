// Stand-in for the EaseUI custom chat row provider, written from the app's calls (a type only).
package com.easemob.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
