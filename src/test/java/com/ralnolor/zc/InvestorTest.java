/*
 * Checks the investor pages. One test logs in as the lead investor, reads the follow and lead tabs
 * of their investments, and edits the lead introduction. A too-short text is refused. An accepted
 * one appears in the deal's investment records. A second test opens the recommendations list and
 * follows its first row to the equity detail.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My equity investments and the lead info, projects recommended to me. */
@RunWith(RobolectricTestRunner.class)
public class InvestorTest {

    private final AppLauncher phone = new AppLauncher();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void myLeadInvestmentAndEditingTheLeadInfo() throws Exception {
        phone.start();
        // the seeded lead investor of the equity deal
        phone.login("13600000004", "444444");
        phone.perform("open InvestmentProjectsActivity");
        // The tabs are tapped by their visible text, follow first, then lead.
        phone.perform("click 跟投");
        assertTrue(phone.screen(), phone.screen().contains("item_enquiry_tv_investmentAmount TextView \"20000\""));
        phone.perform("click 领投");
        String leads = phone.screen();
        assertTrue(leads, leads.contains("item_enquiry_tv_title TextView \"光影传媒 A轮\""));
        assertTrue(leads, leads.contains("item_enquiry_tv_investmentAmount TextView \"100000\""));
        phone.perform("click tv_edit");
        assertEquals(EditLeadInvestorActivity.class, phone.top().getClass());
        phone.perform("type et_introduction 十五年影视投资经验");
        phone.perform("click btn_submit");
        // A 9-character introduction is under the 100-character minimum, so the form stays open
        // with a toast.
        assertEquals("个人简介，不少于100字", AppLauncher.toast());
        StringBuilder intro = new StringBuilder("十五年影视投资经验");
        // Starting from 9 characters and adding 15 per pass, six passes reach only 99, so the loop
        // runs a seventh time and ends at 114.
        while (intro.length() < 100) {
            intro.append("，领投过多部网络电影并协助发行");
        }
        phone.perform("type et_introduction " + intro);
        phone.perform("click btn_submit");
        assertEquals(InvestmentProjectsActivity.class, phone.top().getClass());
        // the deal's investment records show the new lead info
        phone.perform("open ProjectFollowActivity extra_deal_id=4");
        assertTrue(phone.screen(), phone.screen().contains("act_project_follow_tv_help_count AppCompatTextView \"" + intro + "\""));
    }

    @Test
    public void aProjectRecommendedToMeOpensItsDetail() throws Exception {
        phone.boot();
        phone.login();
        phone.perform("open UcRecommendActivity");
        String list = phone.screen();
        assertTrue(list, list.contains("item_uc_recommend_tv_title TextView \"光影传媒 A轮\""));
        // The state column marks the recommended project as an equity deal.
        assertTrue(list, list.contains("item_uc_recommend_tv_state TextView \"股\""));
        // Opens the row at index 0, the first recommendation.
        phone.perform("item act_uc_recommend_list 0");
        assertEquals(EquityDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("frag_equity_detail_up_tv_project_name AppCompatTextView \"光影传媒 A轮\""));
    }
}
