/*
 * Walks one project from the initiation form through the reward list to submission. The test fills
 * the form step by step and checks that each validation toast comes in the order the form checks
 * its fields: the funding amount first, then the cover. Once the project is saved, the reward list
 * refuses to submit until a reward is added. A saved reward shows in the list. Submitting ends on
 * the user's project list with the new title.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Initiating a project, setting its rewards and submitting it for review. */
@RunWith(RobolectricTestRunner.class)
public class InitiateProjectTest {

    private final AppLauncher phone = new AppLauncher();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void initiateAProjectSetARewardAndSubmitIt() throws Exception {
        // The app is started and logged in before the form is opened, so the project belongs to
        // the seeded user.
        phone.start();
        phone.login();
        phone.perform("open InitiatesProjectsActivity");
        phone.perform("click ll_initiates_top");
        assertEquals(ItemInformationActivity.class, phone.top().getClass());
        phone.perform("type et_name 小成本悬疑片《夜行》");
        phone.perform("click tv_submit");
        // Only the name is filled here, so the first missing field reported is the funding amount.
        assertEquals("请输入筹资金额!", AppLauncher.toast());
        phone.perform("type et_limit_price 200000");
        phone.perform("type et_deal_days 30");
        // what the province/city wheel hands back
        phone.perform("type tv_provinces 浙江");
        phone.perform("type tv_city 杭州");
        phone.perform("type et_brief 一部小成本悬疑电影");
        phone.perform("type et_descript 讲述一个夜班司机的故事");
        phone.perform("click tv_submit");
        // With every text field filled, the cover is the only thing left missing.
        assertEquals("请选择封面!", AppLauncher.toast());
        // Reuses the photo-picking helper from EquityTest for the cover view.
        EquityTest.pickPhoto(phone, "tv_image");
        phone.perform("click tv_submit");
        assertEquals(ReturnSettingListActivity.class, phone.top().getClass());
        // nothing to submit before a reward is set
        phone.perform("click tv_look");
        assertEquals("亲,请先添加回报哦!", AppLauncher.toast());
        phone.perform("click tv_addreturnsetting");
        assertEquals(ReturnIncreaseActivity.class, phone.top().getClass());
        phone.perform("type et_returnmoney 100");
        phone.perform("type et_returncontent 首映礼门票一张");
        phone.perform("type et_return_day 30");
        // Saving the reward returns to the reward list, which must then show its description.
        phone.perform("click tv_returnpreservation");
        assertEquals(ReturnSettingListActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("tv_item_description TextView \"首映礼门票一张\""));
        phone.perform("click tv_look");
        // Submitting gives the review toast and lands on the user's project list, which shows the
        // new title.
        assertEquals("项目已提交审核", AppLauncher.toast());
        assertEquals(UcAccountProjectListActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("item_uc_account_project_tv_title TextView \"小成本悬疑片《夜行》\""));
        // the form opened again offers the same categories
        phone.perform("open ItemInformationActivity");
        // The category spinner offers 2 entries when the form is opened again.
        assertEquals(2, ((android.widget.Spinner) phone.find("spinner_cate_id")).getAdapter().getCount());
    }
}
