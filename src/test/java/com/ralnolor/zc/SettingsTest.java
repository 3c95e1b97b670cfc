package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.download.ActApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

/** Settings and security: the settings screens, the security centre, passwords, mobile, phone and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final AppLauncher phone = new AppLauncher();

    @Before
    public void boot() {
        phone.boot();
    }

    @After
    public void stop() {
        phone.stop();
    }

    /** Clear the cache, then open "about us" and close it. */
    @Test
    public void clearCacheThenAboutUs() throws Exception {
        phone.perform("open MoreActivity");
        phone.perform("click act_more_setting_item_clear_cache");
        assertTrue(phone.screen(), phone.screen().contains("dialog: SDProgressDialog"));
        // The clearing thread and the rows' click lock wait a real second.
        Thread.sleep(1200);
        phone.run(200);
        assertEquals("清除完毕", AppLauncher.toast());
        assertFalse(phone.screen().contains("dialog:"));
        phone.perform("click act_more_setting_item_about_us");
        assertEquals(NewAboutUsActivity.class, phone.top().getClass());
        phone.perform("click about_us_finish_btn");
        assertEquals(MoreActivity.class, phone.top().getClass());
    }

    /** The older settings screen clears the cache and logs out. */
    @Test
    public void olderSettingsScreenClearsTheCacheAndLogsOut() throws Exception {
        phone.login();
        phone.perform("open SettingsActivity");
        assertTrue(phone.screen(), phone.screen().contains("title_tv AppCompatTextView \"清除缓存\""));
        phone.perform("click clear_cache_siv");
        assertEquals("清除完毕", AppLauncher.toast());
        // Taps closer than 0.8 s (real time) are dropped.
        Thread.sleep(900);
        phone.perform("click logout_btn");
        phone.perform("click 确定");
        assertTrue(phone.screen(), phone.screen().contains("logout_btn AppCompatButton \"登录\""));
        assertFalse(App.getInstance().isLogin());
    }

    /** Feedback refuses an empty text, then sends it and closes. */
    @Test
    public void sendFeedback() throws Exception {
        phone.login();
        phone.perform("open SendFeedback");
        phone.perform("click view_special_title_ll_right");
        assertEquals("反馈意见不能为空", AppLauncher.toast());
        phone.perform("type sendfeed_edtext 希望增加夜间模式");
        assertTrue(phone.screen(), phone.screen().contains("sendfeed_tvtext AppCompatTextView \"8/150\""));
        phone.perform("click view_special_title_ll_right");
        assertEquals("反馈成功", AppLauncher.toast());
        assertNull(phone.top());
    }

    /** Customer service shows the contacts of the init config and copies the WeChat account. */
    @Test
    public void customerServiceShowsTheContactsAndCopiesTheWeChatAccount() throws Exception {
        phone.perform("open UserServiceActivity");
        phone.perform("click act_user_service_callphone");
        phone.perform("click 确定");
        assertEquals("未找到客服电话", AppLauncher.toast());
        // With the init config the start loads, the contacts are there.
        ActApi.loadInit(null);
        phone.run(1000);
        phone.perform("open UserServiceActivity");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("act_user_service_phonenumber AppCompatTextView \"400-000-0000\""));
        assertTrue(screen, screen.contains("act_user_service_kfemail AppCompatTextView \"service@example.com\""));
        phone.perform("click act_user_service_weixin");
        assertEquals("示例公众号已复制到剪贴板", AppLauncher.toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_account", clipboard.getText().toString());
    }

    /** Online service sends a guest to the login; signed in, the chat's message carries the user as visitor. */
    @Test
    public void onlineServiceSendsTheUserAsVisitor() throws Exception {
        phone.perform("open UserServiceActivity");
        phone.perform("click online_service_rl");
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.perform("type act_login_et_user_name 13800000000");
        phone.perform("type act_login_et_pwd 123456");
        phone.perform("click act_login_btn_login");
        phone.perform("click online_service_rl");
        assertEquals(com.easemob.ui.LoginActivity.class, phone.top().getClass());
        phone.perform("type et_sendmessage 你好，想咨询一下项目");
        phone.perform("click btn_send");
        assertTrue(phone.screen(), phone.screen().contains("text1 TextView \"你好，想咨询一下项目\""));
        List<EMMessage> kept = EMChatManager.getInstance().getAllMessages();
        EMMessage sent = kept.get(kept.size() - 1);
        assertEquals("你好，想咨询一下项目", sent.getText());
        JSONObject visitor = new JSONObject(sent.getStringAttribute("weichat", null)).getJSONObject("visitor");
        assertEquals("13800000000", visitor.getString("phone"));
    }

    /** Logging out relabels the row; the security centre then asks for a login. */
    @Test
    public void logOutThenTheSecurityCentreAsksForALogin() throws Exception {
        phone.login();
        phone.perform("open MoreActivity");
        phone.perform("click act_more_item_exit_account");
        phone.perform("click 确定");
        assertEquals("成功退出账号!", AppLauncher.toast());
        assertTrue(phone.screen(), phone.screen().contains("\"登录\""));
        assertFalse(App.getInstance().isLogin());
        Thread.sleep(1100);
        phone.perform("click act_more_setting_item_send_opinion");
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    /** The security centre shows the user's settings from the server. */
    @Test
    public void securityCentreShowsTheSettings() throws Exception {
        phone.login();
        phone.perform("open MoreActivity");
        phone.perform("click act_more_setting_item_send_opinion");
        assertEquals(SecurityInformationActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("tv_nickname AppCompatTextView \"影迷小王\""));
        assertTrue(screen, screen.contains("tv_mobile AppCompatTextView \"已绑定\""));
        assertTrue(screen, screen.contains("tv_pay_password AppCompatTextView \"已设置\""));
        assertTrue(screen, screen.contains("tv_autonym_modify AppCompatTextView \"查看认证\""));
    }

    /** The old password must match; the new one is the one that logs in afterwards. */
    @Test
    public void changeLoginPassword() throws Exception {
        phone.login();
        phone.perform("open SecurityInformationActivity");
        phone.perform("click tv_password_modify");
        phone.perform("type actPassword_edt_oldPassword 111111");
        phone.perform("type actPassword_edt_newPassword1 654321");
        phone.perform("click actPassword_btn_submit");
        assertEquals("旧密码输入错误", AppLauncher.toast());
        phone.perform("type actPassword_edt_oldPassword 123456");
        phone.perform("click actPassword_btn_submit");
        assertEquals("密码修改成功", AppLauncher.toast());
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.perform("type act_login_et_user_name 13800000000");
        phone.perform("type act_login_et_pwd 654321");
        phone.perform("click act_login_btn_login");
        assertEquals(SecurityInformationActivity.class, phone.top().getClass());
    }

    /** A forgotten password is reset with the SMS code; both entries must agree. */
    @Test
    public void resetForgottenPasswordBySms() throws Exception {
        phone.perform("open MoreActivity");
        phone.perform("open SaveResetPwdActivity");
        phone.perform("type act_save_reset_pwd_et_mobile 13800000000");
        phone.perform("click act_save_reset_pwd_btn_send_mobile_code");
        phone.perform("code act_save_reset_pwd_et_mobile_code");
        phone.perform("type act_save_reset_pwd_et_user_pwd 111111");
        phone.perform("type act_save_reset_pwd_et_user_pwd_confirm 222222");
        phone.perform("click act_save_reset_pwd_btn_submit");
        assertEquals("两次输入密码不一致", AppLauncher.toast());
        phone.perform("type act_save_reset_pwd_et_user_pwd_confirm 111111");
        phone.perform("click act_save_reset_pwd_btn_submit");
        assertEquals("密码已重置，请登录", AppLauncher.toast());
        assertEquals(MoreActivity.class, phone.top().getClass());
        phone.perform("open LoginActivity");
        phone.perform("type act_login_et_user_name 13800000000");
        phone.perform("type act_login_et_pwd 111111");
        phone.perform("click act_login_btn_login");
        assertTrue(phone.screen(), phone.screen().contains("\"退出账号\""));
    }

    /** The pay password is set with the SMS code sent to the user's mobile. */
    @Test
    public void setPayPassword() throws Exception {
        phone.login();
        phone.perform("open SecurityInformationActivity");
        phone.perform("click tv_pay_password_modify");
        assertTrue(phone.screen(), phone.screen().contains("\"修改支付密码\""));
        phone.perform("type act_modify_user_name 王小明");
        phone.perform("type act_modify_id_care 110101199001011237");
        phone.perform("type et_paypassword 112233");
        phone.perform("type et_paypassword_confirm 112233");
        phone.perform("click btn_send_email_code");
        assertEquals("验证码已发送至 13800000000", AppLauncher.toast());
        phone.perform("type et_mobile_code 000000");
        phone.perform("click btn_submit");
        assertEquals("验证码错误", AppLauncher.toast());
        phone.perform("code et_mobile_code");
        phone.perform("click btn_submit");
        assertEquals("支付密码设置成功", AppLauncher.toast());
        assertEquals(SecurityInformationActivity.class, phone.top().getClass());
    }

    /** The add-bank screen sets the pay password without a code (it has no code field). */
    @Test
    public void setPayPasswordWhenAddingABank() throws Exception {
        phone.login();
        phone.perform("open AddbankModifyPayPasswordActivity");
        phone.perform("type add_bank_et_paypassword 112233");
        phone.perform("type add_bank_et_paypassword_confirm 112233");
        phone.perform("click add_bank_btn_submit");
        assertEquals("支付密码设置成功", AppLauncher.toast());
        assertFalse(phone.top() instanceof AddbankModifyPayPasswordActivity);
    }

    /** Changing the mobile needs the code sent to the old one; the new one logs in afterwards. */
    @Test
    public void changeMobile() throws Exception {
        phone.login();
        phone.perform("open SecurityInformationActivity");
        phone.perform("click tv_mobile_modify");
        assertTrue(phone.screen(), phone.screen().contains("tv_old_mobile AppCompatTextView \"1380****000\""));
        phone.perform("type et_mobile 13811112222");
        phone.perform("click btn_send_mobile_code");
        phone.perform("code et_mobile_code");
        phone.perform("click btn_submit");
        assertEquals(SecurityInformationActivity.class, phone.top().getClass());
        // The old mobile no longer names the user: the next request logs the user out.
        assertFalse(App.getInstance().isLogin());
        phone.login("13811112222", "123456");
        assertEquals("13811112222", App.getInstance().getLocalUser().getMobile());
    }

    /** A phone is bound with the code sent to it. */
    @Test
    public void bindPhone() throws Exception {
        phone.login();
        phone.perform("open BindPhoneActivity");
        phone.perform("type act_bind_phone_et_mobile 13822223333");
        phone.perform("click act_bind_phone_btn_send_mobile_code");
        phone.perform("code act_bind_phone_et_mobile_code");
        phone.perform("click act_bind_phone_btn_bind");
        assertEquals("手机绑定成功", AppLauncher.toast());
        assertNull(phone.top());
        phone.login("13822223333", "123456");
        assertEquals("13822223333", App.getInstance().getLocalUser().getMobile());
    }

    /** An e-mail is bound with the code sent to it, then changed with the code sent to the old one. */
    @Test
    public void bindThenChangeEmail() throws Exception {
        phone.login();
        phone.perform("open BindEmailActivity");
        phone.perform("type et_email one@example.com");
        phone.perform("click btn_send_email_code");
        phone.perform("code et_email_code");
        phone.perform("click btn_submit");
        assertEquals("邮箱绑定成功", AppLauncher.toast());
        // The security centre's e-mail row is gone from its layout; its handler opens the screen.
        phone.perform("open SecurityInformationActivity");
        Method openEmail = SecurityInformationActivity.class.getDeclaredMethod("startEmailActivity");
        openEmail.setAccessible(true);
        openEmail.invoke(phone.top());
        phone.run(1500);
        assertEquals(ModifyEmailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("tv_old_email AppCompatTextView \"one@example.com\""));
        phone.perform("click btn_send_email_code");
        phone.perform("type et_email two@example.com");
        phone.perform("code et_email_code");
        phone.perform("click btn_submit");
        assertEquals("邮箱绑定成功", AppLauncher.toast());
        assertEquals(SecurityInformationActivity.class, phone.top().getClass());
        App.getInstance().logout();
        phone.login("two@example.com", "123456");
        assertEquals("two@example.com", App.getInstance().getLocalUser().getEmail());
    }
}
