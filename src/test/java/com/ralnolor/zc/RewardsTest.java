package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.act.UcCenterActModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Cash vouchers, lucky bags, newbie gifts, inviting friends, the honor certificate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardsTest {
    private final AppLauncher phone = new AppLauncher();

    @Before
    public void boot() throws Exception {
        phone.boot();
        phone.login();
    }

    @After
    public void stop() {
        phone.stop();
    }

    /** Acts as the seeded second user (no vouchers, nothing backed), whose password hash data.json keeps. */
    private static void asSecondUser() {
        UcCenterActModel other = new UcCenterActModel();
        other.setMobile("13900000002");
        other.setUser_pwd("e4adef8e456dc851b708221eb4c7663c");
        App.getInstance().setLocalUser(other);
    }


    // Valid vouchers, the expired ones behind the footer, the rules behind the title button.
    @Test
    public void cashVouchersValidInvalidAndRules() throws Exception {
        phone.perform("open CashVoucherActivity");
        assertEquals(CashVoucherActivity.class, phone.top().getClass());
        String s = phone.screen();
        assertTrue(s, s.contains("满100减20") && s.contains("满1000减50"));
        assertFalse(s, s.contains("已过期") || s.contains("\"邀请好友\""));
        phone.perform("click 查看过期现金券");
        assertEquals(InvalidCashCoupon.class, phone.top().getClass());
        s = phone.screen();
        assertTrue(s, s.contains("已过期") && !s.contains("满100减20"));
        phone.perform("click view_special_title_ll_left");
        phone.perform("click view_special_title_ll_right");
        assertEquals(CashVoucherRuleActivity.class, phone.top().getClass());
    }

    // A user with no valid voucher gets the empty state, whose button invites friends.
    @Test
    public void noCashVoucherShowsInvite() throws Exception {
        asSecondUser();
        phone.perform("open CashVoucherActivity");
        assertFalse(phone.screen(), phone.screen().contains("act_cash_coupon_list"));
        phone.perform("click invite_friends");
        assertEquals(NewInviteFriendsActivity.class, phone.top().getClass());
    }

    // The lucky bags list; a bag opens its page.
    @Test
    public void luckyBags() throws Exception {
        phone.perform("open UserConponActivity");
        assertTrue(phone.screen(), phone.screen().contains("2030-12-31"));
        phone.perform("click 2030-12-31");
        assertEquals(ProjectDetailWebviewActivity.class, phone.top().getClass());
        assertTrue(phone.top().getIntent().getStringExtra("extra_url").contains("ctl=lucky"));
    }

    // Opening the red envelope puts the newbie vouchers in the account, once.
    @Test
    public void newbieRedEnvelope() throws Exception {
        phone.perform("open RedEnvelopes");
        phone.perform("click red_envelopes_open_btn");
        assertTrue(phone.screen(), phone.screen().contains("新手红包已放入您的账户"));
        phone.perform("click 确定");
        assertEquals(NewEvenlopeActiivty.class, phone.top().getClass());
        phone.perform("click watvh_cash_ll");
        assertEquals(CashVoucherActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("新手红包"));
        phone.perform("open RedEnvelopes");
        phone.perform("click red_envelopes_open_btn");
        assertTrue(phone.screen(), phone.screen().contains("您已领取过新手红包"));
    }

    // The gift-pack screen: the claim switches to the claimed layout, which it also shows on reopening.
    @Test
    public void newbieGiftPack() throws Exception {
        phone.perform("open MoneyEvenlopeActivity");
        assertFalse(phone.screen(), phone.screen().contains("watch_use_cash_button"));
        phone.perform("click act_money_button");
        assertTrue(phone.screen(), phone.screen().contains("新手红包已放入您的账户"));
        phone.perform("click 确定");
        assertTrue(phone.screen(), phone.screen().contains("您的20元新手礼包已成功领取！"));
        phone.perform("open MoneyEvenlopeActivity");
        assertTrue(phone.screen(), phone.screen().contains("您的20元新手礼包已成功领取！"));
        phone.perform("click watch_use_cash_button");
        assertEquals(CashVoucherActivity.class, phone.top().getClass());
    }

    // The invite page shows the user's invite link and shares it through the share board.
    @Test
    public void inviteFriends() throws Exception {
        phone.perform("open NewInviteFriendsActivity");
        assertEquals(NewInviteFriendsActivity.class, phone.top().getClass());
        WebView web = (WebView) phone.find("invite_friend_webview");
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("ctl=invite&act=index&id=1"));
        phone.perform("click act_invite_friend_btn");
        assertTrue(phone.screen(), phone.screen().contains("dialog:"));
    }

    // A backed project gives a certificate in the user's name; sharing it goes through the board.
    @Test
    public void honorCertificate() throws Exception {
        phone.perform("open ShareProjectActivity");
        assertEquals(ShareProjectActivity.class, phone.top().getClass());
        phone.perform("item share_no_scroll_gv 0");
        assertEquals(ShareProjectCertificateActivity.class, phone.top().getClass());
        String s = phone.screen();
        assertTrue(s, s.contains("恭喜您荣获电影《春江之夜》投资人") && s.contains("尊敬的投资人王小明:"));
        phone.perform("click pay_fenxiang");
        phone.perform("item select_dialog_listview 0");
        assertTrue(AppLauncher.toast(), AppLauncher.toast().contains("分享取消了"));
    }

    // A user who backed nothing gets the empty state instead of the grid.
    @Test
    public void noHonorsShowsEmpty() throws Exception {
        asSecondUser();
        phone.perform("open ShareProjectActivity");
        String s = phone.screen();
        assertTrue(s, s.contains("empty_rl") && !s.contains("share_no_scroll_gv"));
    }
}
