// Stand-in for the EaseMob chat SDK's callback, written from the chat login: the answer to a login.
package com.easemob.chat;

public interface EMCallBack {

	int ERROR_INVALID_USER = 101;

	void onSuccess();

	void onError(int code, String error);
}
