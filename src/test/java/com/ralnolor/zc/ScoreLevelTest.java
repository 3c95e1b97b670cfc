package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Daily sign-in, scores and their log, the user level and its privileges. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreLevelTest {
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


    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** The screens ignore a second tap within 800 ms of wall time (ClickUtils). */
    private static void pause() throws InterruptedException {
        Thread.sleep(850);
    }

    // Signing in adds the points, counts the day, joins the ranking and locks the button.
    @Test
    public void dailySignIn() throws Exception {
        phone.perform("open SignActivityTwo");
        assertEquals("签到", text("act_sign_btn"));
        assertEquals("0", text("sign_total_days_tv"));
        phone.perform("click act_sign_btn");
        assertEquals("签到成功，积分 +5", AppLauncher.toast());
        assertEquals("125", text("score_tv"));
        assertEquals("1", text("sign_total_days_tv"));
        assertEquals("1", text("sign_lianxu_days_tv"));
        assertEquals("已签到", text("act_sign_btn"));
        assertFalse(phone.find("act_sign_btn").isClickable());
        assertEquals("电影人老李", text("sign_username_tv01"));
        assertEquals("影迷小王", text("sign_username_tv02"));
        pause();
        phone.perform("click sign_jifen_ll");
        assertEquals(UserScoreActivity.class, phone.top().getClass());
        assertEquals("125", text("frag_user_my_score"));
    }

    // The older sign screen signs through its callbacks; the newer one then shows the day as signed.
    @Test
    public void olderSignScreens() throws Exception {
        phone.perform("open SignAvitvity");
        assertTrue(phone.find("act_sign_btn").isEnabled());
        phone.perform("click act_sign_btn");
        assertEquals("签到成功，积分 +5", AppLauncher.toast());
        assertEquals("已签到", text("act_sign_btn"));
        assertEquals("1", text("act_sign_tv_day"));
        phone.perform("open NewSignActivity");
        assertEquals("已签到", text("act_sign_btn"));
        assertFalse(phone.find("act_sign_btn").isEnabled());
    }

    // The score, its log, and the score shop opened for the logged-in user.
    @Test
    public void scoreAndLog() throws Exception {
        phone.perform("open UserScoreActivity");
        assertEquals("120", text("frag_user_my_score"));
        phone.perform("click frag_user_score_show_datial");
        assertEquals(IntegralDetailsActivity.class, phone.top().getClass());
        String s = phone.screen();
        assertTrue(s, s.contains("注册奖励") && s.contains("签到"));
        phone.perform("click view_special_title_ll_left");
        pause();
        phone.perform("click credits_exchange_rl");
        assertEquals(LevelShopActivity.class, phone.top().getClass());
        // the shop gets the login in a posted body: no URL with the password is loaded
        assertNull(shadowOf((WebView) phone.find("act_level_shop_wv")).getLastLoadedUrl());
    }

    // The level card, the nameplate, the crown (not yet earned below V5) and the credit log.
    @Test
    public void userLevelAndPrivileges() throws Exception {
        phone.perform("open UserLevelActivity");
        assertEquals("V2", text("user_level_tv"));
        assertEquals("资深影迷", text("user_level_desc_tv"));
        phone.perform("click mingpai_iv");
        assertEquals(IdentityNameplateActivity.class, phone.top().getClass());
        assertEquals("V2会员", text("for_the_crowd_desc_tv"));
        assertEquals("影迷小王", text("identity_nameplate_name_tv"));
        phone.perform("click view_special_title_ll_left");
        pause();
        phone.perform("click huangguan_iv");
        assertEquals(ExclusiveCrownActivity.class, phone.top().getClass());
        assertEquals("尚未获得", text("exclusive_crown_name_tv"));
        phone.perform("click view_special_title_ll_left");
        pause();
        phone.perform("click experience_value_rl");
        assertEquals(CreditDetailsActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("注册奖励"));
    }

    // The level's coupon is claimed once and lands among the cash vouchers; a higher level's is not claimable.
    @Test
    public void claimUpgradeCoupon() throws Exception {
        phone.perform("open UpgradeCashActivity");
        String s = phone.screen();
        assertTrue(s, s.contains("立即领取") && s.contains("不可领取"));
        phone.perform("item act_upgrade_cash_lv 1");
        assertFalse(phone.screen(), phone.screen().contains("确定领取"));
        phone.perform("item act_upgrade_cash_lv 0");
        assertTrue(phone.screen(), phone.screen().contains("确定领取"));
        phone.perform("click confirm_tv");
        assertEquals("领取成功", AppLauncher.toast());
        assertTrue(phone.screen(), phone.screen().contains("已经领取") && !phone.screen().contains("立即领取"));
        phone.perform("open CashVoucherActivity");
        assertTrue(phone.screen(), phone.screen().contains("2级升级礼券 满200可用"));
    }

    // The level-and-score screen starts on the score tab; the level tab shows the level and the points still needed.
    @Test
    public void levelAndScoreTabs() throws Exception {
        phone.perform("open UserLevelAndScoreActivity");
        assertEquals("120", text("frag_user_my_score"));
        phone.perform("click box_office_estimate_rl");
        assertEquals("V2", text("user_level_tv"));
        assertEquals("还差700经验值升级", text("experience_value_difference_tv"));
    }
}
