package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralnolor.zc.util.DialogUtil;

/** The legacy deal detail with its fragments and floating menu (opened directly). */
@RunWith(RobolectricTestRunner.class)
public class DealDetailTest {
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

    @Test
    public void followDealAndOpenSupportTiers() throws Exception {
        phone.perform("open DealDetailActivity extra_id=1");
        String s = phone.screen();
        assertTrue(s, s.contains("春江之夜") && s.contains("粉丝支持  50.00") && s.contains("56人关注"));
        // 动态: the number of the project's updates
        assertTrue(s, s.contains("frag_dealdynamic_tv_comment_count AppCompatTextView \"(1)\""));
        // the latest update shows, the latest comment once back on the screen, with the video's play button
        assertTrue(s, s.contains("frag_dealdown_tv_content AppCompatTextView \"剧本完成，开机在即\""));
        phone.perform("click frag_dealdown_ll_comment_count");
        phone.perform("back");
        s = phone.screen();
        assertTrue(s, s.contains("frag_dealdown_tv_content AppCompatTextView \"很期待，已支持！\"") && s.contains("btn_of_video"));
        // play: the video block leaves its cover for the playing state
        phone.perform("click btn_of_video");
        assertFalse(phone.screen(), phone.screen().contains("is_empty"));
        assertTrue(phone.screen(), phone.screen().contains("mSurfaceView"));
        assertEquals("关注", ((android.widget.TextView) phone.find("tv_collect")).getText().toString());
        phone.perform("click collect");
        phone.perform("open DealDetailActivity extra_id=1");
        assertTrue(phone.screen(), phone.screen().contains("57人关注"));
        assertEquals("取消关注", ((android.widget.TextView) phone.find("tv_collect")).getText().toString());
        phone.perform("click button_of_support");
        assertEquals(DealDetailSupportActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("电影票一张 + 片尾鸣谢"));
        phone.perform("click item_project_detail_supporter_ll");
        assertEquals(PayCartActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("春江之夜") && phone.screen().contains("50.00元"));
        // the progress dialog that a project's load shows carries its words
        DialogUtil.showProgressDialog("正在载入中");
        assertTrue(phone.screen(), phone.screen().contains("\"正在载入中\""));
    }

    /** A project without a detail picture opens with the placeholder. */
    @Test
    public void dealWithoutDetailPictureOpens() throws Exception {
        phone.perform("open DealDetailActivity extra_id=2");
        assertEquals(DealDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("project_listitem_tv_name AppCompatTextView \"小城故事\""));
    }
}
