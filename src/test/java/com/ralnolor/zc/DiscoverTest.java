/*
 * Tests the discovery features: praising and commenting an article, comment order in the comment
 * list, reply rules, the login needed to comment, and the activity center. There is no @Before, so
 * each test chooses its own start. Some go from the launcher through the guide with
 * startAndOpenTab, others boot and open a screen directly. Every test is stopped afterwards. The
 * static helpers rows and startAndOpenTab are also used from other test classes.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The article feed with praise and comments, and the activity center. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    private final AppLauncher phone = new AppLauncher();

    @After
    public void stop() {
        phone.stop();
    }

    /** The texts of every row a list holds, also those scrolled out of sight. */
    static String rows(AdapterView<?> list) {
        // Each row is built by the adapter with a null recycled view, so rows outside the viewport
        // are included. Each row's texts end with a newline; a row with text views "A" and "B"
        // gives "A B \n".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * Depth-first over the view tree. TextView subclasses such as buttons add their text plus a
     * space, groups recurse into their children, and any other view adds nothing.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** From the launcher through the guide to the tabs (the tabs need what the start loads), then a tab. */
    static void startAndOpenTab(AppLauncher phone, String tab) throws Exception {
        phone.start();
        // The guide is paged to 2 before its close button is used, then the popup is closed, and
        // only then is the tab tapped.
        phone.perform("page guidePages 2");
        phone.perform("click btn_close_guide");
        phone.perform("click close_iv");
        phone.perform("click " + tab);
    }

    /** Feed → article → praise → comment → the comment list holds the comment. */
    @Test
    public void readPraiseAndCommentAnArticle() throws Exception {
        startAndOpenTab(phone, "tab_rb_ydt");
        // Here the tab is opened before the login, so the tab screen is already on top when the
        // user logs in.
        phone.login();
        phone.perform("click home_icon_img_btn04");
        assertEquals(FoundActivity.class, phone.top().getClass());
        phone.perform("click 揭秘电影众筹如何分账");
        assertEquals(ProjectDetailWebviewFoundActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("act_project_detail_webview_tv_parise_count AppCompatTextView \"5\""));

        // One tap on the praise area raises the count from 5 to 6.
        phone.perform("click act_project_detail_webview_ll_parise_count");
        assertTrue(phone.screen(), phone.screen().contains("act_project_detail_webview_tv_parise_count AppCompatTextView \"6\""));

        phone.perform("type act_project_detail_webview_tv_content 分账讲得很清楚");
        phone.perform("click act_project_detail_webview_tv_submit");
        assertEquals("评论成功", AppLauncher.toast());
        // After a successful comment the input box is emptied.
        assertEquals("", ((TextView) phone.find("act_project_detail_webview_tv_content")).getText().toString());

        phone.perform("click view_special_title_ll_right");
        assertEquals(CommentListActivityFound.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("\"分账讲得很清楚\""));
        assertTrue(phone.screen(), phone.screen().contains("\"写得好\""));
        // newest last, where the list scrolls to
        String rows = rows((AdapterView<?>) phone.find("list"));
        // Both texts were found above, so neither indexOf is -1. The older comment must come
        // first.
        assertTrue(rows, rows.indexOf("写得好") < rows.indexOf("分账讲得很清楚"));

        // the feed counts the new comment
        phone.perform("click view_special_title_ll_left");
        phone.perform("click view_special_title_ll_left");
        phone.perform("click view_special_title_ll_left");
        phone.perform("click home_icon_img_btn04");
        assertTrue(phone.screen(), phone.screen().contains("\"评论 2\""));
    }

    /** An empty reply is refused, a reply to another user goes out with the prefix. */
    @Test
    public void replyInTheCommentList() throws Exception {
        phone.boot();
        phone.login();
        phone.perform("open CommentListActivityFound act_comment_extra_id=1");
        phone.perform("click act_comment_tv_reply_found");
        // An empty box is refused with this toast.
        assertEquals("亲，请输入评论!", AppLauncher.toast());

        // Tapping a row's reply fills the box with a prefix naming that row's author. Sending only
        // the prefix draws a different toast than an empty box.
        phone.perform("click listitem_comment_tv_reply");
        assertEquals("回复小影:", ((TextView) phone.find("act_comment_et_reply_found")).getText().toString());
        phone.perform("click act_comment_tv_reply_found");
        assertEquals("亲！请输入您对他人的评论", AppLauncher.toast());

        phone.perform("type act_comment_et_reply_found 回复小影:同意");
        phone.perform("click act_comment_tv_reply_found");
        // The list is read only after 1000 ms of running, so the posted reply is in the adapter.
        phone.run(1000);
        String rows = rows((AdapterView<?>) phone.find("list"));
        assertTrue(rows, rows.contains("回复小影:同意"));
        assertTrue(rows, rows.contains("写得好"));
    }

    /** Without a user, commenting on an article sends the user to log in, nothing is posted. */
    @Test
    public void commentingNeedsALogin() throws Exception {
        phone.boot();
        phone.perform("open FoundActivity");
        phone.perform("click 揭秘电影众筹如何分账");
        phone.perform("type act_project_detail_webview_tv_content 路过");
        // With no user logged in, submitting opens the login screen instead. Reopening the feed
        // shows the count still at 1.
        phone.perform("click act_project_detail_webview_tv_submit");
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.perform("open FoundActivity");
        assertTrue(phone.screen(), phone.screen().contains("\"评论 1\""));
    }

    /** Community tab → activity center → an activity opens its page. */
    @Test
    public void activityCenterOpensAnActivity() throws Exception {
        startAndOpenTab(phone, "tab_rb_ydt");
        phone.perform("click home_icon_img_btn02");
        assertEquals(ActionCenterActivity.class, phone.top().getClass());
        phone.perform("item action_center_lv 0");
        phone.run(1500);
        assertEquals(HomeFanActivities.class, phone.top().getClass());
        // The activity's page address travels in the "video" extra. It must name activity 2 and
        // have its {base} placeholder already replaced.
        String page = phone.top().getIntent().getStringExtra("video");
        assertTrue(page, page.contains("/mapi/wphtml/index.php?ctl=activity&act=show&id=2"));
        assertFalse(page, page.contains("{base}"));
    }
}
