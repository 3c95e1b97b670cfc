/*
 * Tests the delivery-address screens of a logged-in user: adding an address with validation,
 * switching the default, adding from the checkout picker, editing and deleting. Each test boots
 * the app and logs in first, and stops it afterwards. The row and rows helpers read the address
 * list through its adapter rather than its visible children, so positions count even when scrolled
 * away. A list screen is reopened after each change so its rows are rebuilt before they are read.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delivery addresses — list, add, edit, delete, default. */
@RunWith(RobolectricTestRunner.class)
public class ConsigneeTest {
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

    /** The text of a view in row n of the address list, as the list's adapter draws it. */
    private String row(int n, int id) {
        ListView list = (ListView) phone.find("consignee_list");
        // Passing null as the recycled view makes the adapter build a fresh row for position n, so
        // the text is what the adapter binds there. n must be below rows().
        return ((TextView) list.getAdapter().getView(n, null, list).findViewById(id)).getText().toString();
    }

    private int rows() {
        return ((ListView) phone.find("consignee_list")).getAdapter().getCount();
    }

    @Test
    public void addAddressThenMakeTheOldOneDefault() throws Exception {
        phone.perform("open NewConsigneeActivity");
        phone.perform("click add_consignee_btn");
        assertEquals(AddConsigneeActivity.class, phone.top().getClass());
        phone.perform("type act_add_consignee_name_tv 李四");
        phone.perform("type act_add_consignee_mobile_tv 1391111");
        phone.perform("type act_consigneeDetail_et_address 南京路 8 号");
        // The province is chosen before the city because the city list follows the province, as
        // the edit test checks.
        phone.perform("click province_rl");
        phone.perform("item dialog_customer_consignee_list 1");
        phone.perform("click city_rl");
        phone.perform("item dialog_customer_consignee_list 0");
        phone.perform("click act_add_consignee_save_btn");
        // The 7-digit mobile number fails validation with this toast. Retyping it with 11 digits
        // lets the same form save.
        assertEquals("请填写收货人、正确的手机号和详细地址", AppLauncher.toast());
        phone.perform("type act_add_consignee_mobile_tv 13911112222");
        phone.perform("click act_add_consignee_save_btn");
        assertEquals("地址已保存", AppLauncher.toast());
        phone.perform("click view_special_title_ll_left");
        assertEquals(NewConsigneeActivity.class, phone.top().getClass());
        // Row 0 is the address that existed before and row 1 the new one. The new one reads as
        // default, so saving made it the default.
        assertEquals(2, rows());
        assertEquals("李四", row(1, R.id.consignee_list_name_tv));
        assertEquals("默认地址", row(1, R.id.consignee_list_cb_tv));
        assertEquals("设为默认", row(0, R.id.consignee_list_cb_tv));
        // The click hits the first checkbox, which is row 0's. Reopening the list then shows the
        // default moved back to row 0.
        phone.perform("click consignee_list_cb");
        phone.perform("open NewConsigneeActivity");
        assertEquals("默认地址", row(0, R.id.consignee_list_cb_tv));
        assertEquals("设为默认", row(1, R.id.consignee_list_cb_tv));
    }

    /** At checkout the picker adds an address on the spot and lists it. */
    @Test
    public void addAddressFromThePicker() throws Exception {
        phone.perform("open SelectConsigneeActivity");
        phone.perform("click act_select_consigness_btn_add");
        assertEquals(ConsigneeDetailActivity.class, phone.top().getClass());
        phone.perform("type act_consigneeDetail_et_consignee 赵六");
        phone.perform("type act_consigneeDetail_et_mobile 13722223333");
        phone.perform("type act_consigneeDetail_et_zip 310000");
        phone.perform("type act_consigneeDetail_et_address 静安路 3 号");
        phone.perform("click act_consigneeDetail_tv_province");
        // Province item 3, then that province's first city. Saving here returns straight to the
        // picker, which now has 2 entries with the new one at position 1.
        phone.perform("item dialog_customer_consignee_list 3");
        phone.perform("click act_consigneeDetail_tv_city");
        phone.perform("item dialog_customer_consignee_list 0");
        phone.perform("click act_consigineeDetail_btn_save");
        assertEquals(SelectConsigneeActivity.class, phone.top().getClass());
        ListView list = (ListView) phone.find("act_consigness_list");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("赵六", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.item_consigness_tv_consignee)).getText().toString());
    }

    @Test
    public void editThenDeleteAddress() throws Exception {
        phone.perform("open NewConsigneeActivity");
        // Item 0 is the existing address, and tapping it opens the edit screen filled with its
        // data.
        phone.perform("item consignee_list 0");
        assertEquals(EditAddActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("王小明"));
        phone.perform("type act_consigneeDetail_et_address 朝阳区建国路 9 号");
        phone.perform("click province_rl");
        // Item 2 is the province whose cities the second edit checks.
        phone.perform("item dialog_customer_consignee_list 2");
        phone.perform("click act_add_consignee_save_btn");
        assertEquals("地址已保存", AppLauncher.toast());
        phone.perform("open NewConsigneeActivity");
        // The area column shows the edited street text.
        assertEquals("朝阳区建国路 9 号", row(0, R.id.consignee_list_area_tv));
        // edited again, the 广东 address's city picker lists 广东's cities
        phone.perform("item consignee_list 0");
        phone.perform("click city_rl");
        assertTrue(phone.screen(), phone.screen().contains("\"深圳\""));
        phone.perform("back");
        phone.perform("open NewConsigneeActivity");
        // Deleting needs confirm_tv in the confirmation. Reopening the list then shows that the
        // name is gone.
        phone.perform("click consignee_list_delete_tv");
        phone.perform("click confirm_tv");
        assertEquals("地址已删除", AppLauncher.toast());
        phone.perform("open NewConsigneeActivity");
        assertTrue(phone.screen(), !phone.screen().contains("王小明"));
    }
}
