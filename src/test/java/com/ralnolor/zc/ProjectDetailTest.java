/*
 * Tests the project detail screen and the screens it leads to: description, praise and follow,
 * backers, the earnings calculator and comments, mostly against seeded project 1. Each test boots
 * the app and starts as a guest. Tests that praise, follow or comment log in first, and a guest's
 * invest or praise tap lands on LoginActivity. pause waits out the fast-click guard between taps.
 * html returns the markup a WebView was last given through loadDataWithBaseURL. rows unwraps a
 * PullToRefreshListView to the ListView that holds its rows.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Project detail, follow and praise, backers, calculator, comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectDetailTest {

    /**
     * One launcher per test instance, so a login in one test never leaks into another.
     */
    private final AppLauncher phone = new AppLauncher();

    @Before
    public void boot() {
        phone.boot();
    }

    @After
    public void stop() {
        phone.stop();
    }

    /** Taps guarded by ClickUtils.isFastClick need 800 ms of real time between them. */
    private void pause() throws InterruptedException {
        // 850 ms clears the 800 ms guard with 50 ms to spare; without it the second tap is dropped
        // as a fast click.
        Thread.sleep(850);
    }


    private String html(String webViewId) {
        // Reads the data of the last loadDataWithBaseURL call recorded by the WebView's shadow, so
        // it only sees HTML loaded that way.
        return shadowOf((WebView) phone.find(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void detailShowsTheProjectAndOpensItsDescription() throws Exception {
        phone.perform("open ProjectDetailActivity extra_id=1");
        String s = phone.screen();
        assertTrue(s, s.contains("title_name_tv AppCompatTextView \"春江之夜\""));
        // The invested, praise and follow counts are the seeded ones; later tests expect them to
        // move by one from here.
        assertTrue(s, s.contains("frag_project_invested_tv AppCompatTextView \"320\""));
        assertTrue(s, s.contains("frag_project_thumb_up_tv AppCompatTextView \"88\""));
        assertTrue(s, s.contains("frag_project_focus_on_tv AppCompatTextView \"56\""));
        assertTrue(html("project_wv").contains("春江之夜讲述了"));
        // still raising: the 进行中 picture
        assertEquals(R.drawable.xmxq_zhuangtai_jinxingzhong,
                shadowOf(((ImageView) phone.find("project_stauts_iv")).getDrawable()).getCreatedFromResId());

        // The description picture opens a full web page that gets the same HTML as the embedded
        // one.
        phone.perform("click project_desc_img_iv");
        assertEquals(ProiectWebViewActivity.class, phone.top().getClass());
        assertTrue(html("act_projectdetailwebview_web").contains("春江之夜讲述了"));
        pause();
        phone.perform("click goto_invest_btn");
        // A guest's invest tap is sent to login instead.
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void praiseCountsOnceAndFollowToggles() throws Exception {
        phone.login();
        phone.perform("open ProjectDetailActivity extra_id=1");
        phone.perform("click frag_project_thumb_up_ll");
        assertEquals("点赞成功", AppLauncher.toast());
        // Praise raises the count from 88 to 89.
        assertEquals("89", ((TextView) phone.find("frag_project_thumb_up_tv")).getText().toString());
        pause();
        phone.perform("click frag_project_thumb_up_ll");
        assertEquals("您已点赞", AppLauncher.toast());
        phone.perform("click frag_project_focus_on_ll");
        assertEquals("关注成功", AppLauncher.toast());

        // Reopening reloads the counts from the server, so 89 and 57 show that praise and follow
        // were kept.
        phone.perform("open ProjectDetailActivity extra_id=1");
        String s = phone.screen();
        assertTrue(s, s.contains("frag_project_thumb_up_tv AppCompatTextView \"89\""));
        assertTrue(s, s.contains("frag_project_focus_on_tv AppCompatTextView \"57\""));
        phone.perform("click frag_project_focus_on_ll");
        // Unfollowing toggles back and brings the count from 57 to 56.
        assertEquals("已取消关注", AppLauncher.toast());
        assertTrue(phone.screen().contains("frag_project_focus_on_tv AppCompatTextView \"56\""));
    }

    @Test
    public void guestPraiseGoesToLogin() throws Exception {
        phone.perform("open ProjectDetailActivity extra_id=1");
        phone.perform("click frag_project_thumb_up_ll");
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void backersListShowsThePaidBackersMasked() throws Exception {
        phone.perform("open ProjectDetailActivity extra_id=1");
        phone.perform("click frag_project_invested_ll");
        assertEquals(InvestmentActivity.class, phone.top().getClass());
        String s = phone.screen();
        // Backers' phone numbers are masked in the middle, and amounts are formatted with a
        // thousands separator.
        assertTrue(s, s.contains("act_deal_detail_supportlist_tv_phone TextView \"138****0000\""));
        assertTrue(s, s.contains("act_deal_detail_supportlist_tv_price TextView \"1,000.00\""));

        // The derivative backers list of project 1 masks numbers the same way.
        phone.perform("open DerivativeInvesmentActviity id=1");
        assertTrue(phone.screen(), phone.screen().contains("137****0003"));
    }

    @Test
    public void calculatorSimulatesEarningsAndRejectsAmountsOverTheLimit() throws Exception {
        // The dialog shown on opening must be dismissed before the inputs can be typed into.
        phone.perform("open CalculatorActivity id=1");
        phone.perform("click calculator_dialog_btn");
        phone.perform("type act_calcutor_invest 1000");
        phone.perform("type act_calcutor_box_office 20000");
        phone.perform("click act_calcutor_btn");
        String s = phone.screen();
        // With 1000 invested and a box office of 20000, the screen shows 1244.83 as earning and
        // 2214.83 as paid.
        assertTrue(s, s.contains("act_calcutor_earning AppCompatTextView \"1244.83\""));
        assertTrue(s, s.contains("act_calcutor_paid AppCompatTextView \"2214.83\""));

        // 5000 goes over the project's raising limit, so a warning dialog shows in place of a
        // result.
        phone.perform("type act_calcutor_invest 5000");
        phone.perform("click act_calcutor_btn");
        assertTrue(phone.screen(), phone.screen().contains("\"您输入的金额已超过募集资金\""));
        phone.perform("click confirm");
        // Confirming the warning leaves the earnings at 0.00.
        assertTrue(phone.screen(), phone.screen().contains("act_calcutor_earning AppCompatTextView \"0.00\""));
    }

    @Test
    public void calculatorButtonOfAProjectWithAnHtmlCalculatorOpensThePage() throws Exception {
        phone.perform("open ProjectDetailActivity extra_id=2");
        // Project 2 has an HTML calculator, so its calculator button opens a web page with
        // calculator query parameters for id 2.
        phone.perform("click project_problem_jisuqi");
        assertEquals(ProjectDetailWebviewActivity.class, phone.top().getClass());
        assertTrue(phone.top().getIntent().getStringExtra("extra_url").contains("ctl=deal&act=calculator&id=2"));
    }

    private ListView rows(String listId) {
        return ((PullToRefreshListView) phone.find(listId)).getRefreshableView();
    }

    @Test
    public void commentOnAProjectAndDeleteItAgain() throws Exception {
        phone.login();
        phone.perform("open CommentListActivity act_comment_extra_id=1");
        ListView rows = rows("act_comment_list");
        // The count includes header and footer views; only the change of one matters.
        int before = rows.getCount();
        phone.perform("type act_comment_et_reply 好片子，期待上映");
        phone.perform("click act_comment_tv_reply");
        assertEquals("评论成功", AppLauncher.toast());
        assertEquals(before + 1, rows.getCount());
        // Selects the last data row before the footers, for example position 4 when the count is 6
        // with one footer, so the new comment gets laid out and shows in the dump after run.
        rows.setSelection(rows.getCount() - rows.getFooterViewsCount() - 1);
        phone.run(300);
        assertTrue(phone.screen(), phone.screen().contains("coment_content_tv TextView \"好片子，期待上映\""));

        phone.perform("click comment_user_delete_iv");
        phone.perform("click confirm_tv");
        assertEquals("删除成功", AppLauncher.toast());
        phone.perform("open CommentListActivity act_comment_extra_id=1");
        // Reopening the list shows the deletion went to the server and the count is back to
        // before.
        assertEquals(before, rows("act_comment_list").getCount());
    }

    @Test
    public void replyWithinACommentThread() throws Exception {
        phone.login();
        phone.perform("open CommentListActivity act_comment_extra_id=1");
        // The seeded comment already carries a reply from 电影人老李, shown with its time.
        assertTrue(phone.screen(), phone.screen().contains("comment_reply_content_tv01 TextView \"电影人老李：谢谢支持  2016-06-02 11:00:00\""));
        phone.perform("click comment_reply_iv");
        // The reply icon opens the thread screen, whose list also uses the id act_comment_list.
        assertEquals(NewUserCommentActivity.class, phone.top().getClass());
        ListView rows = rows("act_comment_list");
        int before = rows.getCount();
        phone.perform("type act_comment_et_reply 同感");
        phone.perform("click act_comment_tv_reply");
        assertEquals("评论成功", AppLauncher.toast());
        assertEquals(before + 1, rows.getCount());

        phone.perform("open CommentListActivity act_comment_extra_id=1");
        assertTrue(phone.screen(), phone.screen().contains("同感"));

        // the new reply's delete removes the reply, not the comment it answers
        phone.perform("back");
        phone.perform("click user_reply_delete_iv");
        phone.perform("click confirm_tv");
        assertEquals("删除成功", AppLauncher.toast());
        phone.perform("open CommentListActivity act_comment_extra_id=1");
        // After the delete, the answered comment is still listed and the reply text is gone.
        assertTrue(phone.screen(), phone.screen().contains("很期待，已支持！") && !phone.screen().contains("同感"));
    }
}
