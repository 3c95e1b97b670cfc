/*
 * Walks the wallet screens in Robolectric, each test logging in as an account whose server data
 * decides what shows. With 13700000003 there is no card, so one is added and deleted. With
 * 13800000000 there is a paid card, a balance of 5000.0, a withdrawal record and frozen earnest
 * money. Screens are opened directly with "open", and results are read from the screen dump and
 * the latest toast. The balance is read again after the withdrawal and the recharge, to show that
 * neither one changes it.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Bank cards, withdrawing, withdraw records, balance log, recharge, trustee funds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest {
	private final AppLauncher phone = new AppLauncher();

	@Before
	public void boot() throws Exception {
		// boot() does not pass the launcher screen; rechargeStaysUnpaid calls start() itself.
		phone.boot();
	}

	@After
	public void stop() {
		phone.stop();
	}


	/** A user without a card adds one, sees it in the manager, deletes it in edit mode. */
	@Test
	public void addAndDeleteBankCard() throws Exception {
		phone.login("13700000003", "111111");
		phone.perform("open WrithdrawBankManager");
		phone.perform("click rl_add_bankcard");
		assertEquals(AddBankCardActivity.class, phone.top().getClass());
		phone.perform("type act_add_bank_card_et_real_name 张小影");
		phone.perform("type act_add_bank_card_et_idcard 110101199001011234");
		phone.perform("click act_add_bank_card_tv_bank_name");
		// The bank picker is a PopupWindow outside the activity's view tree, so its list is taken
		// from the shadow application's latest popup.
		PopupWindow banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) banks.getContentView().findViewById(R.id.pop_lsv_lsv_content);
		// A fresh row view is built for position 2 and passed with position and id 2. The chosen
		// bank name then shows in the form's bank field.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertEquals("招商银行", ((TextView) phone.find("act_add_bank_card_tv_bank_name")).getText().toString());
		phone.perform("type act_add_bank_card_et_bankcard 6225880000005678");
		phone.perform("click act_add_bank_card_btn_submit");
		assertEquals("银行卡添加成功", AppLauncher.toast());

		phone.perform("open WrithdrawBankManager");
		String screen = phone.screen();
		// The card number is shown with only its first and last four digits: 6225880000005678
		// appears as "6225 **** **** 5678".
		assertTrue(screen, screen.contains("招商银行储蓄卡") && screen.contains("6225 **** **** 5678"));
		// 新卡未付过款：可编辑删除
		phone.perform("click view_special_title_ll_right");
		// The right title button switches to edit mode, and its label becomes "取消".
		assertTrue(phone.screen(), phone.screen().contains("\"取消\""));
		// Deleting with no card checked only shows a toast; the card's check state must be set
		// first.
		phone.perform("click tv_delete_bank");
		assertEquals("请选择要删除的银行卡!", AppLauncher.toast());
		phone.perform("click item_lsv_withdraw_bank_check_state");
		phone.perform("click tv_delete_bank");
		assertEquals("删除成功", AppLauncher.toast());

		phone.perform("open WrithdrawBankManager");
		screen = phone.screen();
		assertFalse(screen, screen.contains("招商银行储蓄卡"));
		// The dump lists view ids, so rl_add_bankcard appearing shows that the add-card row is
		// back once no card is left.
		assertTrue(screen, screen.contains("rl_add_bankcard"));
	}

	/** A card that has paid can't be edited or deleted. */
	@Test
	public void paidCardHasNoEditMode() throws Exception {
		phone.login("13800000000", "123456");
		phone.perform("open WrithdrawBankManager");
		String screen = phone.screen();
		assertTrue(screen, screen.contains("中国工商银行储蓄卡"));
		// A paid card lists no "编辑" button, so the edit mode cannot be entered.
		assertFalse(screen, screen.contains("\"编辑\""));
	}

	/**
	 * The balance and its log, on to withdraw, pick the card, fill the form. The
	 * stand-in keeps the pay password as the order-pay screen hashes it; this screen hashes it with
	 * its own placeholder salt, so the withdrawal is refused and the balance stays.
	 */
	@Test
	public void balanceLogAndWithdraw() throws Exception {
		phone.login("13800000000", "123456");
		phone.perform("open RechargeLogActivity");
		String screen = phone.screen();
		// The log shows both the balance, ￥5000.0, and entries of different kinds, a project
		// support and an online recharge.
		assertTrue(screen, screen.contains("￥5000.0") && screen.contains("支持项目《春江之夜》") && screen.contains("在线充值"));
		phone.perform("click view_special_title_ll_right");
		assertEquals(PresentRecordActivity.class, phone.top().getClass());
		phone.perform("click act_presentrecord_button");
		assertEquals(WithdrawActivity.class, phone.top().getClass());
		phone.perform("item list_frag 0");
		assertEquals(ApplyWithdrawActivity.class, phone.top().getClass());
		assertTrue(phone.screen(), phone.screen().contains("王小明"));

		phone.perform("type act_apply_tv_provinces 北京");
		phone.perform("type cet_open_account_bank 朝阳支行");
		// Each refusal below is checked in turn: 0.00 asks for an amount, 9000 is more than the
		// 5000.0 balance, and 100 passes both checks but fails on the pay password.
		phone.perform("type cet_money 0.00");
		phone.perform("type cet_pay_password 123456");
		phone.perform("click btn_apply_withdraw");
		assertEquals("请输入金额!", AppLauncher.toast());
		phone.perform("type cet_money 9000");
		phone.perform("click btn_apply_withdraw");
		assertEquals("余额不足", AppLauncher.toast());
		phone.perform("type cet_money 100");
		phone.perform("click btn_apply_withdraw");
		assertEquals("支付密码错误", AppLauncher.toast());
		assertEquals(ApplyWithdrawActivity.class, phone.top().getClass());

		phone.perform("open RechargeLogActivity");
		// Reopening the log confirms that the refused withdrawal left the balance at ￥5000.0.
		assertTrue(phone.screen(), phone.screen().contains("￥5000.0"));
	}

	/** The withdraw records list the user's withdrawals; one is deleted and stays gone. */
	@Test
	public void withdrawRecords() throws Exception {
		phone.login("13800000000", "123456");
		phone.perform("open PresentRecordActivity");
		String screen = phone.screen();
		assertTrue(screen, screen.contains("已提现") && screen.contains("中国工商银行(朝阳支行)"));
		// The record masks the name down to its first character and the card down to its last four
		// digits.
		assertTrue(screen, screen.contains("real_name TextView \"王**\"") && screen.contains("bankcard TextView \"******1234\""));
		phone.perform("click tv_presentrecord_left_delete");
		assertEquals("删除成功", AppLauncher.toast());
		assertFalse(phone.screen(), phone.screen().contains("已提现"));
		phone.perform("back");
		// Reopening the screen reloads the list, so the record staying absent shows that the
		// delete was not only removed from the adapter.
		phone.perform("open PresentRecordActivity");
		assertFalse(phone.screen(), phone.screen().contains("已提现"));
	}

	/**
	 * A recharge order goes to the third-party pay page and stays unpaid in the records (the
	 * records screen needs the init settings, so the app starts from its launcher).
	 */
	@Test
	public void rechargeStaysUnpaid() throws Exception {
		phone.start();
		phone.login("13800000000", "123456");
		phone.perform("open UcInchargeActivity");
		// With no amount typed, the recharge button leaves the user on UcInchargeActivity.
		phone.perform("click btn_recharge");
		assertEquals(UcInchargeActivity.class, phone.top().getClass());
		phone.perform("type et_money_recharge 200");
		phone.perform("click btn_recharge");
		assertEquals(ProjectDetailWebviewActivity.class, phone.top().getClass());

		// The 200 order shows as unpaid, since the pay page opened in the web view is never
		// completed here.
		phone.perform("open RechargeRecordActivity");
		String screen = phone.screen();
		assertTrue(screen, screen.contains("￥200") && screen.contains("未支付"));
		phone.perform("click 未支付");
		assertEquals(RecordPayActivity.class, phone.top().getClass());
		phone.perform("click act_record_pay_btn_submit");
		// Submitting before a payment method is chosen is refused with a toast, and the screen
		// stays.
		assertEquals("亲，请选择支付方式！", AppLauncher.toast());
		assertEquals(RecordPayActivity.class, phone.top().getClass());
		phone.perform("click 支付宝");
		phone.perform("click act_record_pay_btn_submit");
		assertEquals(ProjectDetailWebviewActivity.class, phone.top().getClass());

		phone.perform("open RechargeRecordActivity");
		assertTrue(phone.screen(), phone.screen().contains("未支付"));
		phone.perform("open RechargeLogActivity");
		// Neither payment attempt completed, so the order stays unpaid and the balance is still
		// ￥5000.0.
		assertTrue(phone.screen(), phone.screen().contains("￥5000.0"));
	}

	/** Frozen earnest money: apply to unfreeze, then take the application back. */
	@Test
	public void unfreezeAndCancel() throws Exception {
		phone.login("13800000000", "123456");
		phone.perform("open JinMingxiActivity");
		assertTrue(phone.screen(), phone.screen().contains("诚意金已冻结"));
		phone.perform("click tv_jinmingxi_apply");
		// Each action asks for confirmation, and the "确定" tap sends it. The status text moves from
		// frozen to under review, then back after the cancel.
		phone.perform("click 确定");
		assertEquals("解冻申请已提交", AppLauncher.toast());
		assertTrue(phone.screen(), phone.screen().contains("申请解冻审核中"));
		phone.perform("click tv_jinmingxi_cancle");
		phone.perform("click 确定");
		assertEquals("已取消解冻申请", AppLauncher.toast());
		assertTrue(phone.screen(), phone.screen().contains("诚意金已冻结"));
	}
}
