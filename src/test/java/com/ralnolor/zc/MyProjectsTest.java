/*
 * Drives the initiator's side of crowdfunding through an AppLauncher under Robolectric: a project
 * list with product and equity tabs, the backers of a project, delivering a reward, the payouts,
 * approving follow investments and the equity investment records. Each test gets a fresh launcher
 * that boot starts and logs in as the seeded initiator, and stop shuts it down after the test. The
 * test then issues text commands through perform. It checks the screen dump, whose lines read as
 * view id, class and quoted text, along with the top activity and the last toast.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The initiator's projects, delivering rewards and payouts, reviewing investor applications, equity investment records. */
@RunWith(RobolectricTestRunner.class)
public class MyProjectsTest {

    /**
     * One launcher per test instance, so no screen or login state carries over between tests.
     */
    private final AppLauncher phone = new AppLauncher();

    @Before
    public void boot() throws Exception {
        // boot has to come before login; every test here relies on that login to see the
        // initiator's own projects.
        phone.boot();
        // the seeded initiator of the deals
        phone.login("13900000002", "654321");
    }

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void myLaunchedProductsLeadToTheirBackers() throws Exception {
        // the start loads the init settings the tabs follow (sys_invest_status, gq_name)
        phone.start();
        phone.perform("open UcAccountProjectListActivity");
        String list = phone.screen();
        // The product tab is the one shown first, so its rows are checked before any tab is
        // clicked.
        assertTrue(list, list.contains("item_uc_account_project_tv_title TextView \"春江之夜\""));
        assertTrue(list, list.contains("item_uc_account_project_tv_state TextView \"普\""));
        // both tabs show: the equity tab lists the equity project
        phone.perform("click 股权众筹");
        assertTrue(phone.screen(), phone.screen().contains("item_uc_account_project_tv_title TextView \"光影传媒 A轮\""));
        // Switching back to the product tab makes tv_support_record belong to a product project
        // rather than the equity one.
        phone.perform("click 产品投资");
        phone.perform("click tv_support_record");
        assertEquals(Uc_account_supportActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("tv_support_content TextView \"影迷小王\""));
    }

    @Test
    public void deliverARewardThenSeeThePayouts() throws Exception {
        // extra_id=1 opens the backers of project 1 directly, skipping the list.
        phone.perform("open Uc_account_supportActivity extra_id=1");
        phone.perform("click tv_set_return");
        assertEquals(Uc_account_support_rightNowActivity.class, phone.top().getClass());
        phone.perform("type et_support_remarks 门票已寄出");
        phone.perform("type et_support_company 顺丰速运");
        phone.perform("type et_support_company_address www.sf-express.example");
        phone.perform("type et_support_number SF1234567890");
        phone.perform("click tv_support_sendout");
        assertEquals("请输入正确的地址(带:http://)!", AppLauncher.toast());
        phone.perform("type et_support_company_address http://www.sf-express.example");
        phone.perform("click tv_support_sendout");
        // back on the backers, the first one now shows the delivery instead of the button
        assertEquals(Uc_account_supportActivity.class, phone.top().getClass());
        // The PullToRefreshListView wraps the real ListView, which is where the row views live.
        ListView backers = ((PullToRefreshListView) phone.find("list")).getRefreshableView();
        // Header views come before the data rows among the children, so the header count is the
        // index of the first backer, for example child 1 when there is one header.
        View first = backers.getChildAt(backers.getHeaderViewsCount());
        TextView delivery = (TextView) first.findViewById(R.id.tv_support_returnoperation);
        assertEquals(View.VISIBLE, delivery.getVisibility());
        assertEquals("门票已寄出", delivery.getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.tv_set_return).getVisibility());
        // The payouts of the same project show the payment note.
        phone.perform("open Uc_account_loanActivity extra_id=1");
        assertTrue(phone.screen(), phone.screen().contains("tv_loan_remarks TextView \"支持款到账：201606010001\""));
    }

    @Test
    public void approveAFollowInvestment() throws Exception {
        // extra_id=4 is the equity project whose applications are reviewed; the 跟投 tab holds the
        // follow investors.
        phone.perform("open Uc_accountProjectApplyListActivity extra_id=4");
        phone.perform("click 跟投");
        assertTrue(phone.screen(), phone.screen().contains("tv_apply_list_user_name TextView \"投资人老赵\""));
        phone.perform("click tv_apply_list_status_ok");
        // Approval goes through a confirmation dialog, and the toast only appears after 确定.
        phone.perform("click 确定");
        assertEquals("已通过", AppLauncher.toast());
        String list = phone.screen();
        assertTrue(list, list.contains("tv_apply_list_investor_money_status_info TextView \"已通过\""));
        // Once approved, the row shows its status text and no longer offers the approve button.
        assertFalse(list, list.contains("tv_apply_list_status_ok"));
        phone.perform("click 领投资格");
        assertTrue(phone.screen(), phone.screen().contains("tv_apply_list_introduce TextView \"十年影视投资经验，领投过三部网络电影\""));
        assertTrue(phone.screen(), phone.screen().contains("tv_apply_list_cates TextView \"衍生品\""));
    }

    @Test
    public void equityInvestmentRecordsDeliverAReturn() throws Exception {
        // start is needed here as in the first test, so the equity tab has its init settings.
        phone.start();
        phone.perform("open Uc_account_investmentActivity extra_id=4");
        // Opened directly with extra_id=4, the records screen shows its empty state, unlike the
        // route through the list below.
        assertTrue(phone.screen(), phone.screen().contains("act_uc_account_investment_empty AppCompatTextView \"暂无投资记录\""));
        // the succeeded equity project's row links to its records, which list the paid investment
        phone.perform("open UcAccountProjectListActivity");
        phone.perform("click 股权众筹");
        // Tapping cb_uc_account_down inside row 1 of the equity tab reveals the row's actions,
        // including 股权投资记录.
        phone.perform("tap list 1 cb_uc_account_down");
        phone.perform("click 股权投资记录");
        assertTrue(phone.screen(), phone.screen().contains("tv_investment_user_name TextView \"投资人老赵\""));
        phone.perform("click 发放回报");
        assertEquals(Uc_account_investment_rightNowActivity.class, phone.top().getClass());
        phone.perform("type act_investment_rightnow_et_remarks 股权证明已寄出");
        // After sending, the app returns to the records screen, where the note replaces the button
        // for delivering a return.
        phone.perform("click act_investment_rightnow_btn_sendout");
        assertEquals(Uc_account_investmentActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("tv_investment_repay_info TextView \"股权证明已寄出\""));
        assertFalse(phone.screen(), phone.screen().contains("tv_set_return"));
    }
}
