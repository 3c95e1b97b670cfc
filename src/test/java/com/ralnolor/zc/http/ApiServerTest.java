package com.ralnolor.zc.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.CryptoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The app's request path: RequestModel -> ApiServer -> net.ResponseCallback -> the model. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {

    @Before
    public void start() {
        AppConfig.setServerUrl(StubServer.start());
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private UcCenterActModel ucCenter(String pwd) throws InterruptedException {
        RequestModel model = new RequestModel();
        model.putAct("uc_center");
        model.put("email", "13800000000");
        model.put("pwd", CryptoUtil.md5(pwd + "YOUR_PASSWORD_SALT"));
        final UcCenterActModel[] answer = new UcCenterActModel[1];
        ApiServer.getInstance().post(model, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                answer[0] = JSON.parseObject(response.result, UcCenterActModel.class);
            }
        });
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer[0]);
        return answer[0];
    }

    @Test
    public void ucCenterBringsBackTheStoredUser() throws Exception {
        UcCenterActModel user = ucCenter("123456");
        assertEquals(1, user.getResponse_code());
        assertEquals(1, user.getUser_login_status());
        assertEquals("13800000000", user.getMobile());
        assertEquals("影迷小王", user.getUser_name());
    }

    @Test
    public void wrongPasswordComesBackNotLoggedIn() throws Exception {
        UcCenterActModel user = ucCenter("000000");
        assertEquals(0, user.getUser_login_status());
    }
}
