/*
 * Drives the community screens in Robolectric through the shared AppLauncher and checks the text
 * dump from phone.screen() and the latest toast. Each test starts from the launcher and clears the
 * guide in boot(). It then either logs in and opens the community tab through community(), or
 * stays a guest. The paths are hot topic to topic detail to a comment's floor, or board to topic
 * page to delete. pause() spaces taps that land on screens refusing rapid repeats. rows() and
 * texts() flatten every row of a list into newline-separated text.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A topic from the community tab; reply, praise, delete own; reply within a comment's floor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so every test gets its own launcher
     * and starts from a fresh app.
     */
    private final AppLauncher phone = new AppLauncher();

    @Before
    public void boot() throws Exception {
        phone.start();
        // The guide is turned to page index 2 before btn_close_guide is clicked, and close_iv is
        // tapped after that, so each test starts with nothing over the tabs.
        phone.perform("page guidePages 2");
        phone.perform("click btn_close_guide");
        phone.perform("click close_iv");
    }

    /**
     * Login comes before the tab click, so the tab opens for the signed-in user; the guest test
     * skips this and clicks the tab itself.
     */
    private void community() throws Exception {
        phone.login();
        phone.perform("click tab_rb_ydt");
    }

    @After
    public void stop() {
        // @After runs even when an assertion fails, so the launcher is always stopped.
        phone.stop();
    }

    /** The texts of every row of a list, as the user sees them scrolling through it. */
    static String rows(View list) {
        // A pull-to-refresh wrapper is not itself an AdapterView, so its inner refreshable view is
        // unwrapped. Any other view must already be an AdapterView, or the cast throws
        // ClassCastException.
        AdapterView<?> l = list instanceof PullToRefreshAdapterViewBase ? (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) list).getRefreshableView()
                : (AdapterView<?>) list;
        StringBuilder sb = new StringBuilder();
        // getView with a null convertView inflates a new row for each position, so rows outside
        // the visible window are read too, not only the laid-out children.
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            texts(l.getAdapter().getView(i, null, l), sb);
        }
        return sb.toString();
    }

    /**
     * Depth-first walk: each TextView, including EditText and Button subclasses, appends its text
     * and a newline, and views of other kinds add nothing. For a row holding two TextViews "a" and
     * "b" the result is "a\nb\n".
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Lets real time pass, as the screens refuse taps closer than 800 ms. */
    static void pause() throws InterruptedException {
        // Thread.sleep advances wall-clock time, not Robolectric's looper; 850 ms leaves a 50 ms
        // margin over the 800 ms gap.
        Thread.sleep(850);
    }

    @Test
    public void replyAndPraiseAHotTopic() throws Exception {
        community();
        pause();
        phone.perform("click hot_topic_rl");
        pause();
        // Opens the first topic of the hot-topic list; the reply count on it starts at 1.
        phone.perform("item topic_detail_sv 0");
        assertEquals(TopicDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("subject_detail_title_tv AppCompatTextView \"大家最期待哪部国庆档电影？\""));
        assertTrue(phone.screen(), phone.screen().contains("回复  1"));

        // A sent reply shows at once, and the count goes from 1 to 2.
        phone.perform("type subject_detail_et_reply 我也期待");
        phone.perform("click subject_detail_tv_reply");
        assertEquals("发送成功", AppLauncher.toast());
        String s = phone.screen();
        assertTrue(s, s.contains("subject_content_tv TextView \"我也期待\""));
        assertTrue(s, s.contains("回复  2"));

        pause();
        phone.perform("click subject_detail_dianzan");
        assertEquals("点赞成功", AppLauncher.toast());
        assertTrue(phone.screen(), phone.screen().contains("subject_detail_look AppCompatTextView \"7\""));
        // A second praise is refused with "您已点赞", and the count stays at 7 instead of reaching 8.
        pause();
        phone.perform("click subject_detail_dianzan");
        assertEquals("您已点赞", AppLauncher.toast());
        assertTrue(phone.screen(), phone.screen().contains("subject_detail_look AppCompatTextView \"7\""));
    }

    @Test
    public void aGuestReadsButIsSentToLogInToReply() throws Exception {
        // No login here, so the topic is read as a guest.
        phone.perform("click tab_rb_ydt");
        pause();
        phone.perform("click hot_topic_rl");
        pause();
        phone.perform("item topic_detail_sv 0");
        assertEquals(TopicDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("subject_content_tv TextView \"当然是《春江之夜》\""));
        phone.perform("type subject_detail_et_reply 我也期待");
        phone.perform("click subject_detail_tv_reply");
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.perform("type act_login_et_user_name 13800000000");
        phone.perform("type act_login_et_pwd 123456");
        phone.perform("click act_login_btn_login");
        assertEquals(TopicDetailActivity.class, phone.top().getClass());
        // No new text is typed, so the "发送成功" toast shows that the reply typed before the login
        // survived the trip to LoginActivity and back.
        phone.perform("click subject_detail_tv_reply");
        assertEquals("发送成功", AppLauncher.toast());
    }

    @Test
    public void deleteOwnTopicFromTheBoard() throws Exception {
        community();
        pause();
        phone.perform("click home_icon_img_btn01");
        // The board's post count is 2 before and must be 1 after the delete, and closing the topic
        // page returns to CommunityDetailActivity.
        assertTrue(phone.screen(), phone.screen().contains("community_detail_num_tv AppCompatTextView \"帖子2\""));
        phone.perform("item community_detail_list 0");
        assertEquals(TopicH5Activity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("subject_detail_name_tv AppCompatTextView \"影迷小王\""));
        phone.perform("click delete_topic_iv");
        phone.perform("click confirm_tv");
        assertEquals("删帖成功", AppLauncher.toast());
        assertEquals(CommunityDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("community_detail_num_tv AppCompatTextView \"帖子1\""));
    }

    @Test
    public void replyWithinAFloor() throws Exception {
        community();
        pause();
        phone.perform("click hot_topic_rl");
        pause();
        phone.perform("item topic_detail_sv 0");
        // The first item of topic_detail_lv is the comment whose floor opens in
        // SubjectReplyActivity.
        phone.perform("item topic_detail_lv 0");
        assertEquals(SubjectReplyActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("subject_reply_content_tv AppCompatTextView \"当然是《春江之夜》\""));

        phone.perform("type subject_reply_et 同意");
        phone.perform("click subject_reply_tv");
        assertEquals("发送成功", AppLauncher.toast());
        assertTrue(phone.screen(), phone.screen().contains("user_reply_tv TextView \"影迷小王：同意"));
        // the topic opened again previews the floor's one reply
        phone.perform("click view_special_title_ll_left");
        phone.perform("back");
        pause();
        // Reopening the topic shows the floor's new reply in the detail list's preview line.
        phone.perform("item topic_detail_sv 0");
        assertTrue(phone.screen(), phone.screen().contains("subject_reply_user_content_tv01 TextView \"影迷小王：同意"));
        phone.perform("item topic_detail_lv 0");

        // a reply to a reply must say more than the "回复<name>:" the tap puts in
        phone.perform("item subject_reply_list 0");
        // Tapping a reply fills the field with "回复" plus the name and a colon. Sending only that
        // prefix is refused with a toast.
        assertEquals("回复影迷小王:", ((TextView) phone.find("subject_reply_et")).getText().toString());
        phone.perform("click subject_reply_tv");
        assertEquals("亲！请输入您对他人的评论", AppLauncher.toast());
        // The prefix is kept and text is added after it, so the screen lists the whole string
        // after the sender's name.
        phone.perform("type subject_reply_et 回复影迷小王:再顶");
        phone.perform("click subject_reply_tv");
        phone.perform("click view_special_title_ll_left");
        phone.perform("item topic_detail_lv 0");
        String s = phone.screen();
        assertTrue(s, s.contains("user_reply_tv TextView \"影迷小王：回复影迷小王:再顶"));

        // The delete tapped is expected to remove the earlier "同意" reply, which the final
        // assertion checks is gone.
        phone.perform("click user_reply_delete_iv");
        phone.perform("click confirm_tv");
        assertEquals("删除成功", AppLauncher.toast());
        assertFalse(phone.screen(), phone.screen().contains("影迷小王：同意"));
    }
}
