/*
 * Runs the daily sign-in screen. On create it sets the title, binds the sign button, and asks the
 * server for the sign state with a "point"/"is_sign" request carrying user data, whose reply goes
 * to NewSignStatusCallback. A tap on the button posts "point"/"sign_in", answered by
 * NewSignInCallback. Taps are debounced for about one second by a flag that a background thread
 * restores. This class writes nothing to the count and day text views it injects.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;

public class NewSignActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.act_sign_SDTitle)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.act_sign_btn)
    Button signButton;

    @ViewInject(R.id.act_sign_tv_num)
    TextView signCountText;

    @ViewInject(R.id.qiandao_days_tv01)
    TextView dayOneText;

    @ViewInject(R.id.qiandao_days_tv02)
    TextView dayTwoText;

    /**
     * True while a sign tap may go through. It is reset to true only by SignInCooldownThread.
     */
    private boolean clickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_sign);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        setupTitle();
        bindListeners();
        requestSignStatus();
    }

    private void setupTitle() {
        titleView.setTitle("签到");
        titleView.setLeftLinearLayout(new NewSignBackListener(this));
        titleView.setLeftButton(null, R.drawable.icon_back, null);
    }

    private void bindListeners() {
        signButton.setOnClickListener(this);
    }

    private void requestSignStatus() {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("point", "is_sign");
        model.putUser();
        NewSignStatusCallback handler = new NewSignStatusCallback(this);
        ApiServer.getInstance().post(model, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_sign_btn:
                // A second tap within the cooldown is dropped, so at most one sign_in request is
                // sent per second of tapping.
                if (clickable) {
                    onSignClick();
                    clickable = false;
                    // The flag is cleared before the thread starts, so the thread's reset always
                    // comes after it.
                    new SignInCooldownThread().start();
                }
                break;
            default:
                break;
        }
    }

    private void onSignClick() {
        requestSignIn();
    }

    private void requestSignIn() {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("point", "sign_in");
        model.putUser();
        NewSignInCallback handler = new NewSignInCallback(this);
        // The reply is handled by NewSignInCallback, not by the status callback used when the
        // screen opens.
        ApiServer.getInstance().post(model, handler);
    }

    private class SignInCooldownThread extends Thread {
        @Override
        public void run() {
            try {
                // If the sleep is interrupted, the trace is printed and the button stays locked.
                Thread.sleep(1000);
                clickable = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
