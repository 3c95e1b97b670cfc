/*
 * Tests equity deals end to end: the detail screen with its leader and follow records, applying to
 * lead and then leading with an amount, a valuation enquiry with a private message, the deposit
 * paid from the balance, an approved follow paid on the stock payment screen, and personal and
 * institutional investor certification. Each test starts the app itself, with boot or start, and
 * logs in, sometimes as a chosen account or as two accounts in turn. Deal 4 is the equity deal
 * every deal test opens. pickPhoto answers the album pick with a drawable file from the source
 * tree.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralnolor.zc.customview.dialog.DialogInvestorEnquirySave;
import com.ralnolor.zc.customview.dialog.DialogInvestorSaveMoney;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Equity deals, investing in them, the deposit, investor certification. */
@RunWith(RobolectricTestRunner.class)
public class EquityTest {

    private final AppLauncher phone = new AppLauncher();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void equityDetailShowsTheLeaderFollowsAndFollowRecords() throws Exception {
        phone.boot();
        phone.login();
        phone.perform("open EquityDetailActivity extra_id=4");
        String detail = phone.screen();
        assertTrue(detail, detail.contains("\"光影传媒 A轮\""));
        assertTrue(detail, detail.contains("frag_equity_detail_center_tv_lead_investor AppCompatTextView \"投资人老赵\""));
        phone.perform("click collect");
        // Following shows a toast and flips the button label to its cancel form.
        assertEquals("关注成功", AppLauncher.toast());
        assertTrue(phone.screen().contains("tv_collect AppCompatTextView \"取消关注\""));
        phone.perform("click frag_equity_detail_center_ll_project_follow");
        assertEquals(ProjectFollowActivity.class, phone.top().getClass());
        String records = phone.screen();
        assertTrue(records, records.contains("act_project_follow_tv_help_count AppCompatTextView \"十年影视投资经验，领投过三部网络电影\""));
        assertTrue(records, records.contains("item_project_follow_tv_to_vote_for_money TextView \"20000元\""));
    }

    @Test
    public void applyForLeadThenLeadWithAnAmount() throws Exception {
        phone.start();
        phone.login();
        phone.perform("open EquityDetailActivity extra_id=4");
        phone.perform("click frag_equity_detail_up_btn_lead_investor");
        // The lead button first asks for confirmation, and confirming opens the apply screen.
        phone.perform("click 确定");
        assertEquals(ApplyHeadmostActivity.class, phone.top().getClass());
        phone.perform("click act_apply_headmost_btn_confirm");
        // Submitting with no industry chosen is refused. The industry is then chosen by its
        // visible label.
        assertEquals("至少选择一个领投行业", AppLauncher.toast());
        phone.perform("click 影视股权");
        phone.perform("type act_apply_headmost_et_individual_resume 太短的简介");
        phone.perform("click act_apply_headmost_btn_confirm");
        // A short resume is refused, since it must reach 100 characters.
        assertEquals("个人简介，不少于100字", AppLauncher.toast());
        StringBuilder resume = new StringBuilder();
        // The sentence is 25 characters long, so four appends give exactly 25 × 4 = 100, which
        // passes the rule.
        while (resume.length() < 100) {
            resume.append("多年影视行业投资经验，熟悉制作发行流程与风险控制。");
        }
        phone.perform("type act_apply_headmost_et_individual_resume " + resume);
        phone.perform("click act_apply_headmost_btn_confirm");
        assertEquals("领投申请已提交", AppLauncher.toast());
        assertEquals(EquityDetailActivity.class, phone.top().getClass());
        // with the application in, the same button now asks for the amount
        phone.perform("click frag_equity_detail_up_btn_lead_investor");
        // Once the application is in, the same button opens the amount dialog instead of the apply
        // flow.
        assertEquals(DialogInvestorSaveMoney.class, ShadowDialog.getLatestDialog().getClass());
        assertTrue(phone.screen().contains("\"\"领投\"投资金额\""));
        phone.perform("type dialog_investor_save_money_et_money 50000");
        phone.perform("click dialog_investor_save_money_tv_confirm");
        assertEquals("已提交", AppLauncher.toast());
        // the amount is among my lead investments; the deal's records keep the approved leader
        phone.perform("open InvestmentProjectsActivity");
        phone.perform("click 领投");
        // rows puts a space after every text, so " 50000 " matches a text view holding exactly
        // 50000 that follows another text in the row. Values such as 150000 or 500000 would not
        // match.
        String mine = DiscoverTest.rows((android.widget.AdapterView<?>) phone.find("act_investment_projects_ptrlv_list"));
        assertTrue(mine, mine.contains(" 50000 "));
        phone.perform("open ProjectFollowActivity extra_deal_id=4");
        assertTrue(phone.screen(), phone.screen().contains("act_project_follow__tv_lead_investor_money AppCompatTextView \"100000元\""));
    }

    @Test
    public void enquireOnTheValuationAndMessageTheInitiator() throws Exception {
        phone.boot();
        phone.login();
        phone.perform("open EquityDetailActivity extra_id=4");
        phone.perform("click frag_equity_detail_up_btn_to_vote_for");
        // Answering yes in the continue dialog and confirming leads to the enquiry dialog.
        phone.perform("click dialog_continue_investor_application_rb_yes");
        phone.perform("click dialog_continue_investor_application_tv_confirm");
        assertEquals(DialogInvestorEnquirySave.class, ShadowDialog.getLatestDialog().getClass());
        phone.perform("type dialog_project_enquiry_et_project_appraisement 3000");
        phone.perform("type dialog_project_enquiry_et_invest_money 20000");
        phone.perform("type dialog_project_enquiry_et_invest_reason 看好团队");
        phone.perform("type dialog_project_enquiry_et_helpreason 愿意追加");
        phone.perform("click dialog_project_enquiry_tv_confirm");
        assertEquals("已提交", AppLauncher.toast());
        // The meet button opens the private-message dialog.
        phone.perform("click frag_equity_detail_up_btn_meet");
        phone.perform("type dialog_send_usermessage_et_message 您好，想了解项目详情");
        phone.perform("click dialog_send_usermessage_tv_confirm");
        assertEquals("私信已发送", AppLauncher.toast());
        // the enquiry is now among the deal's investment records
        phone.perform("click frag_equity_detail_center_ll_project_follow");
        // The enquiry's reason now appears among the deal's investment records.
        assertTrue(phone.screen(), phone.screen().contains("item_project_follow_tv_reason TextView \"看好团队\""));
    }

    @Test
    public void depositScreenWantsThePayPasswordThenPaysByBalance() throws Exception {
        phone.boot();
        phone.login();
        phone.perform("open MortgatePayActivity extra_id=4");
        String screen = phone.screen();
        // The deposit is 1000.0 and the balance ¥5,000.00 before paying.
        assertTrue(screen, screen.contains("act_mortgate_pay_tv_money AppCompatTextView \"1000.0\""));
        assertTrue(screen, screen.contains("tv_account AppCompatTextView \"¥5,000.00\""));
        phone.perform("click act_mortgate_pay_btn_submit");
        // With no password the submit is refused, and the deposit screen stays on top.
        assertEquals("亲!请输入密码!", AppLauncher.toast());
        assertEquals(MortgatePayActivity.class, phone.top().getClass());
        // the screen sends the pay password as typed
        phone.perform("type cet_password 123456");
        phone.perform("click act_mortgate_pay_btn_submit");
        assertEquals("诚意金已缴纳", AppLauncher.toast());
        phone.perform("open RechargeLogActivity");
        // The recharge log shows 4000.0, which is 5000 − 1000 after the deposit.
        assertTrue(phone.screen(), phone.screen().contains("￥4000.0"));
    }

    /** The initiator approves a follow investment; the investor pays it on the stock payment (password as typed). */
    @Test
    public void approvedFollowIsPaidByStockPayment() throws Exception {
        phone.boot();
        phone.login("13900000002", "654321");
        // Logged in as the deal's initiator, the test opens deal 4's apply list on the follow tab,
        // approves the application and confirms.
        phone.perform("open Uc_accountProjectApplyListActivity extra_id=4");
        phone.perform("click 跟投");
        phone.perform("click tv_apply_list_status_ok");
        phone.perform("click 确定");
        // Logging in again switches to the investor account in the same session, whose pending
        // follow payment is then continued.
        phone.login("13600000004", "444444");
        phone.perform("open InvestmentProjectsActivity");
        phone.perform("click 跟投");
        phone.perform("click 继续支付");
        assertEquals(OrderPayStockActivity.class, phone.top().getClass());
        // The total is the 20000 of the approved follow, and the payment password is that
        // account's login password.
        assertTrue(phone.screen(), phone.screen().contains("tv_total_price AppCompatTextView \"20000元\""));
        phone.perform("type cet_password 444444");
        phone.perform("click btn_submit");
        assertTrue(phone.screen(), phone.screen().contains("支付成功"));
        phone.perform("open InvestmentProjectsActivity");
        phone.perform("click 跟投");
        assertTrue(phone.screen(), phone.screen().contains("tv_investor_money_status_info TextView \"已支付\""));
        // the paid investment is an investment order, not 无私奉献
        phone.perform("open UcAccountListActivity id=4");
        assertTrue(phone.screen(), phone.screen().contains("item_uc_account_tv_no TextView \"支持成功\""));
    }

    @Test
    public void certifyAsPersonalInvestor() throws Exception {
        phone.start();
        phone.login("13700000003", "111111");
        phone.perform("open SecurityInformationActivity");
        assertTrue(phone.screen().contains("tv_autonym_modify AppCompatTextView \"申请认证\""));
        phone.perform("click tv_autonym_modify");
        assertEquals(YourInformationActivity.class, phone.top().getClass());
        phone.perform("click act_your_information_btn_send_mobile_code");
        phone.perform("code act_your_information_cet_code");
        phone.perform("click act_your_information_cb_checkbox");
        phone.perform("click act_your_information_tv_submit");
        assertEquals(ApplyEntrepreneurActivity.class, phone.top().getClass());
        phone.perform("type frag_personal_investment_cet_name 陈小影");
        phone.perform("type frag_personal_investment_cet_id 11010119900307803X");
        // Submitting before any photo is uploaded is refused, with the toast naming the front of
        // the ID card first.
        phone.perform("click frag_personal_investment_tv_submit");
        assertEquals("请上传身份证正面", AppLauncher.toast());
        pickPhoto(phone, "frag_personal_investment_tv_select1");
        pickPhoto(phone, "frag_personal_investment_tv_select2");
        phone.perform("click frag_personal_investment_tv_submit");
        assertEquals(FinalDecisionActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("系统将在1-3个工作日审核通过"));
        // the countdown runs, then the screen goes back by itself
        assertTrue(phone.screen(), phone.screen().contains("秒后将自动跳转"));
        // 20000 ms is long enough for the countdown to finish and return to the security screen by
        // itself, where the button now offers to view the certification.
        phone.run(20000);
        assertEquals(SecurityInformationActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("tv_autonym_modify AppCompatTextView \"查看认证\""));
        phone.perform("click tv_autonym_modify");
        assertEquals(AutonymPersonActivity.class, phone.top().getClass());
        // The certified name is shown with its first character replaced by an asterisk.
        assertTrue(phone.screen(), phone.screen().contains("\"*小影\""));
    }

    @Test
    public void certifyAsInstitutionalInvestor() throws Exception {
        phone.start();
        phone.login("13700000003", "111111");
        phone.perform("open ApplyEntrepreneurActivity");
        // The institution form is chosen by its tab label.
        phone.perform("click 机构投资者");
        phone.perform("type et_identify_name 陈小影");
        phone.perform("type et_identify_number 11010119900307803X");
        pickPhoto(phone, "tv_identify_positive_image");
        pickPhoto(phone, "tv_identify_nagative_image");
        phone.perform("type frag_institution_investment_cet_name 小影文化传媒有限公司");
        pickPhoto(phone, "frag_institution_investment_tv_select1");
        phone.perform("click frag_institution_investment_tv_submit");
        // With only the first institution photo uploaded, submitting asks for the organization
        // code certificate. The remaining two photos then let it pass.
        assertEquals("请上传机构代码证", AppLauncher.toast());
        pickPhoto(phone, "frag_institution_investment_tv_select2");
        pickPhoto(phone, "frag_institution_investment_tv_select3");
        phone.perform("click frag_institution_investment_tv_submit");
        assertEquals(FinalDecisionActivity.class, phone.top().getClass());
        phone.perform("open SecurityInformationActivity");
        assertTrue(phone.screen(), phone.screen().contains("tv_autonym_modify AppCompatTextView \"查看认证\""));
        // the certification shows the names it was made with, without logging in again
        phone.perform("click tv_autonym_modify");
        assertEquals(AutonymBusinessActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("tv_id_card_name AppCompatTextView \"陈小影\""));
        assertTrue(phone.screen(), phone.screen().contains("\"小影文化传媒有限公司\""));
    }

    /** Taps the photo view, picks "from the album" in the popup and answers as the gallery with a picture file. */
    static void pickPhoto(AppLauncher phone, String id) throws Exception {
        phone.perform("click " + id);
        phone.perform("click 从相册选择");
        // Peeking reads the started album intent without removing it, so the pick step that
        // follows can still answer it.
        assertEquals(Intent.ACTION_PICK, shadowOf(phone.top()).peekNextStartedActivityForResult().intent.getAction());
        // The path is relative to the test's working directory and points at a drawable in the
        // source tree.
        phone.perform("pick src/main/res/drawable/default_error.png");
    }
}
