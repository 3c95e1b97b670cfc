/*
 * Covers the mine tab and the user pages reached from it or opened directly. These are the login
 * gate, profile editing checked by reopening the form, investment records down to order detail and
 * receipt confirmation, the honor certificate, unfollowing a project, and the old user center.
 * Each test either opens the tab through DiscoverTest's helper or boots and opens an activity by
 * name. It then reads screen dumps, toasts or intent extras. The text() helper reads a TextView by
 * id.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralnolor.zc.app.App;


/** The mine tab, profile, investment records and orders, followed projects, the old user center. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final AppLauncher phone = new AppLauncher();

    /**
     * Stops the app after every test, even a failed one.
     */
    @After
    public void stop() {
        phone.stop();
    }

    /** The mine tab without a user asks to log in; with the user it shows them and opens the entries. */
    @Test
    public void mineTabWithoutAndWithAUser() throws Exception {
        // Launches the app and opens the mine tab through the shared helper in DiscoverTest.
        DiscoverTest.startAndOpenTab(phone, "tab_rb_wd");
        String out = phone.screen();
        // The trailing space matches the view's id followed by its class, so these checks only
        // test whether the view is present, whatever its text.
        assertTrue(out, out.contains("login_tv "));
        assertFalse(out, out.contains("username_tv "));
        assertFalse(out, out.contains("jifen_tv "));

        // As a guest, the investment records entry goes to the login screen.
        phone.perform("click investment_record_fl");
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.perform("type act_login_et_user_name 13800000000");
        phone.perform("type act_login_et_pwd 123456");
        phone.perform("click act_login_btn_login");
        assertEquals(MainActivity.class, phone.top().getClass());
        String in = phone.screen();
        assertTrue(in, in.contains("username_tv AppCompatTextView \"影迷小王\""));
        assertTrue(in, in.contains("jifen_tv AppCompatTextView \"120积分\""));
        assertFalse(in, in.contains("login_tv "));

        // After login the same entry opens the investment records.
        phone.perform("click investment_record_fl");
        assertEquals(NewUserAccountActivity.class, phone.top().getClass());
    }

    /** A bad nickname is refused; nickname, sex, region (picked on the wheels) and a camera avatar are saved and shown back. */
    @Test
    public void editProfile() throws Exception {
        DiscoverTest.startAndOpenTab(phone, "tab_rb_wd");
        // Logs in after the tab is open, so the tab is showing the user when the header is tapped.
        phone.login();
        phone.perform("click user_head_rl");
        assertEquals(ChangeInfoActivity.class, phone.top().getClass());

        phone.perform("type act_changeinfo_tv_account 客服小王");
        phone.perform("click act_changeinfo_btn_confirm");
        // The form stays open after the refusal, so the next nickname is typed into the same
        // screen.
        assertEquals("您输入的昵称不合规则", AppLauncher.toast());
        assertEquals(ChangeInfoActivity.class, phone.top().getClass());

        phone.perform("type act_changeinfo_tv_account 王大影迷");
        // The left sex button, asserted checked after reopening.
        phone.perform("click act_changeinfo_rb_left");
        phone.perform("click act_changeinfo_ll_area");
        // the province wheel to its third row: 北京, 上海, 广东
        phone.perform("wheel province 2");
        // The city wheel's row 1 gives 深圳, read back below.
        phone.perform("wheel city 1");
        // Back closes the picker and leaves the picked values in the form.
        phone.perform("back");
        assertEquals("广东", text("act_changeinfo_tv_provinces"));
        assertEquals("深圳", text("act_changeinfo_tv_city"));

        // a new avatar from the camera
        phone.perform("click act_changeinfo_ll_head");
        phone.perform("click 拍照");
        // Hands a local image file to the app as the camera's result.
        phone.perform("pick src/main/res/drawable/default_error.png");

        // follow one category: the user follows none yet
        assertFalse(((android.widget.CheckBox) phone.find("影视股权")).isChecked());
        phone.perform("click 影视股权");

        // Confirming saves everything and returns to MainActivity, where the new nickname shows.
        phone.perform("click act_changeinfo_btn_confirm");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("username_tv AppCompatTextView \"王大影迷\""));

        // Reopening the form checks that every field was saved, not just displayed.
        phone.perform("click user_head_rl");
        assertEquals("王大影迷", text("act_changeinfo_tv_account"));
        assertEquals("广东", text("act_changeinfo_tv_provinces"));
        assertEquals("深圳", text("act_changeinfo_tv_city"));
        assertTrue(((android.widget.RadioButton) phone.find("act_changeinfo_rb_left")).isChecked());
        assertTrue(((android.widget.CheckBox) phone.find("影视股权")).isChecked());
        // Only the category that was tapped is followed.
        assertFalse(((android.widget.CheckBox) phone.find("衍生品")).isChecked());
        // The saved avatar is an uploaded image path. The path is the failure message.
        assertTrue(App.getInstance().getLocalUser().getImage(), App.getInstance().getLocalUser().getImage().contains("/img/avatar_1_"));
    }

    /** Investment records → a project's orders → order detail → confirm receipt of the return. */
    @Test
    public void confirmReceiptOfAReturn() throws Exception {
        phone.boot();
        phone.login();
        phone.perform("open NewUserAccountActivity");
        // The first project in the records is the themed merchandise one whose orders are opened
        // next.
        assertTrue(phone.screen(), phone.screen().contains("account_name_tv TextView \"星际旅人 主题周边\""));
        phone.perform("item act_uc_account_project_list_ptrlv_list 0");
        assertEquals(UcAccountListActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("item_uc_account_tv_no TextView \"未确认收到\""));
        // The order list holds only the chosen project's orders.
        assertFalse(phone.screen(), phone.screen().contains("春江之夜"));

        phone.perform("click item_uc_account_ll_avatar");
        assertEquals(OrderdetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("tv_logistics_number AppCompatTextView \"SF1000000001\""));
        phone.perform("click btn_submit");
        // Confirms in the dialog. The order's status then turns to received.
        phone.perform("click 确定");
        assertEquals(UcAccountListActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("item_uc_account_tv_no TextView \"确认收到\""));
    }

    /** An order still waiting for its return offers no confirmation; its honor certificate names the user and the film. */
    @Test
    public void honorCertificateOfAnOrder() throws Exception {
        phone.boot();
        phone.login();
        phone.perform("open NewUserAccountActivity");
        // Opens the row at index 1, the second project, whose order still waits for its return.
        phone.perform("item act_uc_account_project_list_ptrlv_list 1");
        assertTrue(phone.screen(), phone.screen().contains("item_uc_account_tv_no TextView \"等待发放回报\""));
        phone.perform("click item_uc_account_ll_avatar");
        assertEquals(OrderdetailActivity.class, phone.top().getClass());
        // String.valueOf turns a missing toast into "null", so the contains check also works when
        // no toast was shown.
        assertFalse(AppLauncher.toast(), String.valueOf(AppLauncher.toast()).contains("没有找到该记录"));
        // No confirm button is shown while the return is pending.
        assertFalse(phone.screen(), phone.screen().contains("btn_submit "));
        assertTrue(phone.screen(), phone.screen().contains("act_orderdetail_tv_returns AppCompatTextView \"等待发放回报\""));

        // The return entry opens the certificate, which names the user, the film and the payment
        // time.
        phone.perform("click act_orderdetail_tv_huibao");
        assertEquals(InvestorHonorCertificate.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("\"尊敬的电影投资人王小明:\""));
        assertTrue(phone.screen(), phone.screen().contains("《春江之夜》"));
        assertTrue(phone.screen(), phone.screen().contains("payment_time AppCompatTextView \"2016-06-01 12:00:00\""));
    }

    /** A followed project opens its detail; the swipe action unfollows it, and the list stays empty on return. */
    @Test
    public void followedProjectsOpenAndUnfollow() throws Exception {
        phone.boot();
        phone.login();
        phone.perform("open UcAccountFocusListActivity");
        assertTrue(phone.screen(), phone.screen().contains("item_uc_account_focus_tv_title TextView \"小城故事\""));
        // Opens the followed project at index 0.
        phone.perform("item act_uc_account_project_list_ptrlv_list 0");
        assertEquals(ProjectDetailActivity.class, phone.top().getClass());
        // The detail receives the project id as the string extra "extra_id".
        assertEquals("2", phone.top().getIntent().getStringExtra("extra_id"));
        phone.perform("back");
        assertEquals(UcAccountFocusListActivity.class, phone.top().getClass());

        // The swipe action's button is tapped by its text.
        phone.perform("click 取消关注");
        assertEquals("已取消关注", AppLauncher.toast());
        assertFalse(phone.screen(), phone.screen().contains("小城故事"));
        // With its only project gone, the list shows its empty view.
        assertTrue(phone.screen(), phone.screen().contains("act_uc_account_project_list_iv_empty "));

        phone.perform("click view_special_title_ll_left");
        // Reopening the list confirms the unfollow lasts.
        phone.perform("open UcAccountFocusListActivity");
        assertFalse(phone.screen(), phone.screen().contains("小城故事"));
    }

    /** The old user center shows the user and opens my funds with the balance. */
    @Test
    public void legacyUserCenterAndMyFunds() throws Exception {
        phone.boot();
        phone.login();
        phone.perform("open UserCenterActivity");
        assertTrue(phone.screen(), phone.screen().contains("act_user_center_tv_username AppCompatTextView \"影迷小王\""));
        // The funds entry is tapped by its text and shows the balance.
        phone.perform("click 我的资金");
        assertEquals(MyFinancing.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("\"¥5,000.00\""));
    }

    /**
     * Reads the shown text of the TextView with the given id.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
