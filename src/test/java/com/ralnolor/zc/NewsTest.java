/*
 * Covers the news features reached from the home icons: list and grid columns, praising and
 * commenting on a news item, replying inside a comment thread, and picture news with its comments.
 * Each test starts the app, pages the guide and closes it, closes the popup, logs in and opens the
 * first home icon's column. The pause and rows helpers come from TopicTest, and pause sits between
 * taps that follow closely on each other. The send helper only works while the comment dialog is
 * already open.
 */
package com.ralnolor.zc;

import static com.ralnolor.zc.TopicTest.pause;
import static com.ralnolor.zc.TopicTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnolor.zc.activity.GifCommentActivity;
import com.ralnolor.zc.activity.GifPagerActivity;
import com.ralnolor.zc.activity.NewsCommentDetailActivity;
import com.ralnolor.zc.activity.NewsGridActivity;
import com.ralnolor.zc.activity.NewsH5DetailActivity;
import com.ralnolor.zc.activity.NewsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** News columns from the home icons; a news item's praise, comments and replies; picture news. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest {

    private final AppLauncher phone = new AppLauncher();

    @Before
    public void boot() throws Exception {
        phone.start();
        // Paging the guide to page 2 is what brings up btn_close_guide.
        phone.perform("page guidePages 2");
        phone.perform("click btn_close_guide");
        phone.perform("click close_iv");
        phone.login();
        pause();
        // The first home icon opens the list-style column that every test begins from.
        phone.perform("click home_icon_img_btn01");
    }

    @After
    public void stop() {
        phone.stop();
    }

    /** Types into the comment box of the dialog on top and taps send. */
    private void send(String text) throws Exception {
        // Typing into dialog_keymap_et_comment needs the dialog opened beforehand by comment_tv or
        // a row tap.
        phone.perform("type dialog_keymap_et_comment " + text);
        phone.perform("click dialog_keymap_btn_send");
    }

    @Test
    public void readTheListAndTheGridColumns() throws Exception {
        assertEquals(NewsListActivity.class, phone.top().getClass());
        String s = phone.screen();
        assertTrue(s, s.contains("view_special_title_txt_title AppCompatTextView \"影讯\""));
        assertTrue(s, s.contains("big_title_tv TextView \"《春江之夜》定档\""));
        assertTrue(s, s.contains("small_title_tv TextView \"暑期档前瞻\""));
        // Leaves the list column through the title's left button to return home before the second
        // icon.
        phone.perform("click view_special_title_ll_left");

        pause();
        phone.perform("click home_icon_img_btn02");
        assertEquals(NewsGridActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("news_grid_title_tv TextView \"片场花絮图集\""));
        pause();
        phone.perform("item news_gv 0");
        assertEquals(NewsH5DetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("news_detail_title_tv AppCompatTextView \"片场花絮图集\""));
    }

    @Test
    public void praiseCommentAndReplyOnANewsItem() throws Exception {
        pause();
        phone.perform("item news_lv 0");
        assertEquals(NewsH5DetailActivity.class, phone.top().getClass());
        // Praise moves the count by one, 12 to 13, and a second praise is refused with a toast
        // instead of counting again.
        assertTrue(phone.screen(), phone.screen().contains("zan_num_tv AppCompatTextView \"12\""));
        pause();
        phone.perform("click zan_rl");
        assertTrue(phone.screen(), phone.screen().contains("zan_num_tv AppCompatTextView \"13\""));
        pause();
        phone.perform("click zan_rl");
        assertEquals("您已经赞过了", AppLauncher.toast());

        pause();
        phone.perform("click comment_tv");
        // the phone turns with the box open: the screen is made anew, and the box is opened again
        phone.perform("turn");
        phone.perform("click comment_tv");
        // Sending after the rotation checks that the reopened box still posts the comment.
        send("好消息");
        assertEquals("评论成功", AppLauncher.toast());
        assertTrue(phone.screen(), phone.screen().contains("news_comment_content_tv TextView \"好消息\""));

        phone.perform("item news_detail_lv 0");
        assertEquals(NewsCommentDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("news_comment_content_tv TextView \"一起去看\""));
        phone.perform("click zan_ll");
        assertTrue(phone.screen(), phone.screen().contains("news_comment_zan_tv AppCompatTextView \"5\""));
        pause();
        phone.perform("item comment_detail_lv 0");
        // Tapping a comment row opens the dialog as a reply; text made only of the reply prefix is
        // refused, and a prefix followed by content is accepted.
        send("回复电影人老李:");
        assertEquals("亲！请输入您对他人的评论", AppLauncher.toast());
        send("回复电影人老李:同去");
        assertEquals("评论成功", AppLauncher.toast());
        // rows reads the texts of comment_detail_lv, so the new reply is found even if it is not
        // in the screen dump.
        assertTrue(rows(phone.find("comment_detail_lv")).contains("回复电影人老李:同去"));
    }

    @Test
    public void picturesAndTheirComments() throws Exception {
        pause();
        // Row 2 is a picture item, which opens the GIF pager instead of the HTML detail.
        phone.perform("item news_lv 2");
        assertEquals(GifPagerActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("zan_num_tv AppCompatTextView \"1\""));
        pause();
        phone.perform("click zan_rl");
        assertTrue(phone.screen(), phone.screen().contains("zan_num_tv AppCompatTextView \"2\""));
        pause();
        // The comment count on the picture pager leads to the picture's own comment screen.
        phone.perform("click comment_num_rl");
        assertEquals(GifCommentActivity.class, phone.top().getClass());
        phone.perform("click comment_tv");
        send("好看");
        assertEquals("评论成功", AppLauncher.toast());
        assertTrue(phone.screen(), phone.screen().contains("news_comment_content_tv TextView \"好看\""));
    }
}
