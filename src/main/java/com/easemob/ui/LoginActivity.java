package com.easemob.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.easemob.MobModel;
import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.act.UcCenterActModel;

/**
 * Online customer service: signs the app's current user in to the chat service, then shows the
 * chat in this screen. Callers open it only for a signed-in user.
 */
public class LoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);

        // The chat account is the user's mobile (the visitor ChatFragment sends) with the password
        // the app keeps for the user.
        UcCenterActModel user = App.getInstance().getLocalUser();
        MobModel mobModel = new MobModel(this);
        mobModel.setCurrentUserName(user.getMobile());
        mobModel.setCurrentUserPwd(user.getUser_pwd());
        EMChatManager.getInstance().login(user.getMobile(), user.getUser_pwd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the screen may have been closed, or its state saved, while the user was signed in
                        if (!getSupportFragmentManager().isDestroyed()) {
                            getSupportFragmentManager().beginTransaction()
                                    .add(R.id.em_chat_container, new ChatFragment()).commitAllowingStateLoss();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, "连接客服失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }
}
