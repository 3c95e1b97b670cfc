/*
 * Support checkouts are walked through AppLauncher's text commands as a logged-in user, from a
 * deal's tiers through the pay cart to the third-party payment and the balance payment of the
 * order it leaves unpaid. checkOutBadge is shared by two tests, which continue from the cart it
 * submits. PaySdk's static paid flag is the only switch between the unpaid and the paid
 * third-party outcome. Amounts are traced across screens: the 76 badge order against a 5000
 * balance, and 30 as a free amount.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choose a support tier, check out, pay the order by balance. */
@RunWith(RobolectricTestRunner.class)
public class SupportPayTest {
    private final AppLauncher phone = new AppLauncher();

    /**
     * Login follows boot, so each test starts as the same user whose orders, balance and consignee
     * list the assertions read.
     */
    @Before
    public void boot() throws Exception {
        phone.boot();
        phone.login();
    }

    @After
    public void stop() {
        // The paid flag is static, so it outlives the test that set it. Clearing it before stop
        // keeps paidThirdPartyShowsResult from turning later third-party payments into paid ones.
        com.ralnolor.zc.pay.PaySdk.setPaidForTest(false);
        phone.stop();
    }


    /** Derivative detail → support list → pay cart with a picked address, submitted to the third party. */
    private void checkOutBadge() throws Exception {
        // Deal 3 is the derivative product whose detail lists the six badges that the first
        // support tier sells.
        phone.perform("open DealDetailActivityDerivative extra_id=3");
        assertTrue(phone.screen(), phone.screen().contains("徽章 6 枚"));
        phone.perform("click act_dericative_rl_support");
        assertEquals(DerivativeSupportActivity.class, phone.top().getClass());
        ((ViewGroup) phone.find("support_lv")).getChildAt(0).performClick();
        // The list child is clicked directly, outside perform, so the test runs the launcher for
        // 1500 ms itself before checking which screen is on top.
        phone.run(1500);
        assertEquals(PayCartActivity.class, phone.top().getClass());
        // 76.00 is the tier price. The card path later shows the same 76 as the amount due, and
        // the balance log shows it taken from 5000.
        assertTrue(phone.screen(), phone.screen().contains("76.00元"));
        phone.perform("click act_paycart_iv_address");
        assertEquals(SelectConsigneeActivity.class, phone.top().getClass());
        phone.perform("item act_consigness_list 0");
        assertEquals(PayCartActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("朝阳区建国路 1 号"));
        // This tick is the agreement. payCartChecksAddressAndAgreement shows that a submit with an
        // address but without it is refused with the service-agreement toast.
        phone.perform("click act_pay_cart_radio");
        phone.perform("click act_pay_cart_btn_submit_ll");
        // With the paid flag false, the third party answers unpaid and the cart stays on top.
        phone.run(1500);
    }

    @Test
    public void supportThenPayByBalance() throws Exception {
        checkOutBadge();
        // the third-party payment stays unpaid: the order waits in the list
        assertEquals(PayCartActivity.class, phone.top().getClass());
        phone.perform("open UcAccountListActivity");
        assertTrue(phone.screen(), phone.screen().contains("星际旅人 主题周边"));
        phone.perform("click item_uc_account_tv_continuspay");
        assertEquals(OrderPayActivity.class, phone.top().getClass());
        // ¥5,000.00 is the balance offered for the 76 order. RechargeLogActivity shows the same
        // 5000 when a payment fails.
        assertTrue(phone.screen(), phone.screen().contains("¥5,000.00"));
        phone.perform("type cet_password 123456");
        phone.perform("click btn_submit");
        assertTrue(phone.screen(), phone.screen().contains("支付成功"));
        // The first confirm closes the success dialog and opens PaymentTranslation. The second
        // shows the investor text with the verified name.
        phone.perform("click 确定");
        assertEquals(PaymentTranslation.class, phone.top().getClass());
        phone.perform("click 确定");
        assertTrue(phone.screen(), phone.screen().contains("恭喜您成为电影《星际旅人 主题周边》投资人") && phone.screen().contains("尊敬的电影投资人王小明:"));
        phone.perform("open RechargeLogActivity");
        // 4924 is the balance after the order: 5000 − 76 = 4924.
        assertTrue(phone.screen(), phone.screen().contains("4924"));
        phone.perform("open UcAccountListActivity");
        assertTrue(phone.screen(), !phone.screen().contains("支付失败"));
    }

    /** Following a derivative product from its detail shows it among the followed deals. */
    @Test
    public void followDerivative() throws Exception {
        phone.perform("open DealDetailActivityDerivative extra_id=3");
        // Following needs the logged-in user from boot, and the followed list reads the deal by
        // its name.
        phone.perform("click act_dericative_rl_foucs");
        assertEquals("关注成功", AppLauncher.toast());
        phone.perform("open UcAccountFocusListActivity");
        assertTrue(phone.screen(), phone.screen().contains("星际旅人 主题周边"));
    }

    /** When the third party answers paid (only a test can make it), a film deal ends on the pay result. */
    @Test
    public void paidThirdPartyShowsResult() throws Exception {
        // Set before the checkout, so the submit below lands directly on PaymentTranslation
        // without going through the order list.
        com.ralnolor.zc.pay.PaySdk.setPaidForTest(true);
        phone.perform("open DealDetailActivity extra_id=1");
        phone.perform("click button_of_support");
        // On a film deal the supporter row of the detail leads to the pay cart, with no separate
        // support list screen.
        phone.perform("click item_project_detail_supporter_ll");
        phone.perform("click act_paycart_iv_address");
        phone.perform("item act_consigness_list 0");
        phone.perform("click act_pay_cart_radio");
        phone.perform("click act_pay_cart_btn_submit_ll");
        assertEquals(PaymentTranslation.class, phone.top().getClass());
        phone.perform("click 确定");
        assertTrue(phone.screen(), phone.screen().contains("恭喜您成为电影《春江之夜》投资人"));
    }

    /** The card path: the order summary, then the third-party payment leaves the order unpaid. */
    @Test
    public void checkOutByCardStaysUnpaid() throws Exception {
        phone.perform("open DealDetailActivityDerivative extra_id=3");
        phone.perform("click act_dericative_rl_support");
        ((ViewGroup) phone.find("support_lv")).getChildAt(0).performClick();
        phone.run(1500);
        phone.perform("click act_paycart_iv_address");
        phone.perform("item act_consigness_list 0");
        phone.perform("click act_pay_cart_radio");
        // cardpay_rl picks the card method, so the submit opens the OkPayCartActivity summary
        // instead of paying at once.
        phone.perform("click cardpay_rl");
        phone.perform("click act_pay_cart_btn_submit_ll");
        assertEquals(OkPayCartActivity.class, phone.top().getClass());
        String s = phone.screen();
        assertTrue(s, s.contains("应付金额：76元") && s.contains("王小明  13800000000 朝阳区建国路 1 号"));
        phone.perform("type frag_paycart_normal_cet_password 123456");
        phone.perform("click frag_paycart_normal_cb_agree");
        phone.perform("click frag_paycart_normal_btn_submit");
        assertEquals(PayOrderActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("确定支付（76.00 )"));
        phone.perform("click act_payorder_btn_pay");
        // The third party stays unpaid, so the pay screen remains on top and the list marks the
        // order as failed.
        assertEquals(PayOrderActivity.class, phone.top().getClass());
        phone.perform("open UcAccountListActivity");
        assertTrue(phone.screen(), phone.screen().contains("支付失败"));
    }

    @Test
    public void shortCreditOrWrongPayPasswordLeavesOrderUnpaid() throws Exception {
        checkOutBadge();
        phone.perform("open UcAccountListActivity");
        phone.perform("click item_uc_account_tv_continuspay");
        phone.perform("type et_credit 10");
        phone.perform("type cet_password 123456");
        phone.perform("click btn_submit");
        // An entered credit of 10 against the 76 order is refused with the insufficient-balance
        // toast before the password is checked.
        assertEquals("您的余额不足，请选择其它支付方式!", AppLauncher.toast());
        phone.perform("type et_credit 76");
        // The full 76 passes the amount check, so the wrong password 654321 is what fails here.
        phone.perform("type cet_password 654321");
        phone.perform("click btn_submit");
        assertTrue(phone.screen(), phone.screen().contains("支付密码错误"));
        phone.perform("open RechargeLogActivity");
        // Neither failed attempt takes money, so the log still shows the untouched 5000.
        assertTrue(phone.screen(), phone.screen().contains("5000"));
    }

    /**
     * The support tiers of a film deal, opened with the extras the project detail screen
     * gives: a tier goes to the pay cart, the free amount asks for a sum first.
     */
    @Test
    public void chooseTierOrFreeAmount() throws Exception {
        // The order list is opened only to have a running activity to start the support screen
        // from.
        phone.perform("open UcAccountListActivity");
        com.ralnolor.zc.model.Deal_listModel deal = new com.ralnolor.zc.model.Deal_listModel();
        deal.setId("1");
        deal.setName("春江之夜");
        deal.setCate_id("1");
        deal.setStatus(1);
        deal.setRemain_days("30");
        com.ralnolor.zc.model.act.DealDetailActModel detail = new com.ralnolor.zc.model.act.DealDetailActModel();
        detail.setDeal_list(deal);
        android.content.Intent intent = new android.content.Intent(phone.top(), ProjectSupportActivity.class);
        intent.putExtra("cate_id", "1");
        // The detail model carries deal 1 with status 1 and 30 remaining days, as the project
        // detail screen would pass it.
        intent.putExtra("model", detail);
        phone.top().startActivity(intent);
        phone.run(1500);
        assertEquals(ProjectSupportActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("电影票一张 + 片尾鸣谢"));
        // Row 0 is a fixed tier and goes straight to the cart at its 50.00 price.
        phone.perform("item lv_id 0");
        assertEquals(PayCartActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("春江之夜") && phone.screen().contains("50.00元"));
        phone.perform("click view_special_title_ll_left");
        Thread.sleep(850); // the list ignores taps closer than 800 ms apart (ClickUtils)
        // Row 1 opens the cart with an investment field whose hint asks for a multiple of 1000.
        phone.perform("item lv_id 1");
        assertEquals(PayCartActivity.class, phone.top().getClass());
        assertEquals("请输入投资金额(1000的倍数)", ((android.widget.TextView) phone.find("act_paycart_tv_investment")).getHint().toString());
        phone.perform("click view_special_title_ll_left");
        Thread.sleep(850);
        phone.perform("item lv_id 2");
        phone.perform("type et_money 0");
        phone.perform("click tv_confirm");
        // A free amount of 0 is refused, and the support screen stays on top.
        assertEquals("余额为0，不能提交!", AppLauncher.toast());
        assertEquals(ProjectSupportActivity.class, phone.top().getClass());
        Thread.sleep(850);
        phone.perform("item lv_id 2");
        // A free amount of 30 passes and reaches the cart as 30.00.
        phone.perform("type et_money 30");
        phone.perform("click tv_confirm");
        assertEquals(PayCartActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("30.00元"));
        // the order keeps the free amount and the remark: paid by balance, its detail shows both
        phone.perform("type act_paycart_et_remark 请寄到公司");
        phone.perform("click act_pay_cart_radio");
        phone.perform("click act_pay_cart_btn_submit_ll");
        phone.perform("open UcAccountListActivity");
        phone.perform("click item_uc_account_tv_continuspay");
        phone.perform("type cet_password 123456");
        phone.perform("click btn_submit");
        phone.perform("click 确定");
        // The two confirms clear the success dialog and then PaymentTranslation, as in
        // supportThenPayByBalance.
        phone.perform("click 确定");
        phone.perform("open UcAccountListActivity");
        phone.perform("click item_uc_account_ll_avatar");
        assertEquals(OrderdetailActivity.class, phone.top().getClass());
        // The detail keeps the free 30 as ￥30.0 together with the remark typed in the cart.
        assertTrue(phone.screen(), phone.screen().contains("\"￥30.0\"") && phone.screen().contains("\"请寄到公司\""));
    }

    /** After a paid checkout without a verified name, the pay cart sends the user here. */
    @Test
    public void realNameBeforePay() throws Exception {
        phone.perform("open UcAccountListActivity");
        android.content.Intent intent = new android.content.Intent(phone.top(), RealNameActivity.class);
        intent.putExtra("money", "50");
        intent.putExtra("model", new com.ralnolor.zc.model.Deal_item_listModel());
        // An empty userName leaves the name to the form, and the typed name is the one the result
        // text shows.
        intent.putExtra("userName", "");
        intent.putExtra("Pname", "春江之夜");
        phone.top().startActivity(intent);
        phone.run(1500);
        assertEquals(RealNameActivity.class, phone.top().getClass());
        phone.perform("type act_real_name_name_et 张三");
        phone.perform("type act_real_name_id_et 1101011990");
        phone.perform("click act_register_confirm_btn");
        // A 10-digit ID is refused. The 18-digit one below is accepted and leads to
        // PaymentTranslation.
        assertEquals("身份证号不符合规范", AppLauncher.toast());
        phone.perform("type act_real_name_id_et 110101199001011111");
        phone.perform("click act_register_confirm_btn");
        assertEquals(PaymentTranslation.class, phone.top().getClass());
        phone.perform("click 确定");
        assertTrue(phone.screen(), phone.screen().contains("尊敬的电影投资人张三:"));
    }

    @Test
    public void payCartChecksAddressAndAgreement() throws Exception {
        phone.perform("open DealDetailActivityDerivative extra_id=3");
        phone.perform("click act_dericative_rl_support");
        ((ViewGroup) phone.find("support_lv")).getChildAt(0).performClick();
        phone.run(1500);
        // Submitting before any address is chosen is refused first, ahead of the agreement check.
        phone.perform("click act_pay_cart_btn_submit_ll");
        assertEquals("亲!请选择配送信息!", AppLauncher.toast());
        Thread.sleep(5200); // the submit button opens again 5 s after a tap
        phone.perform("click act_paycart_iv_address");
        phone.perform("item act_consigness_list 0");
        // Now that the address is set, the missing agreement tick is the next refusal.
        phone.perform("click act_pay_cart_btn_submit_ll");
        assertEquals("请阅读并同意《用户服务协议》", AppLauncher.toast());
    }
}
