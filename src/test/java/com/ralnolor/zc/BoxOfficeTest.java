/*
 * Robolectric tests that walk the box-office screens with an AppLauncher phone against the stub
 * server. They check titles, figures and list rows in the printed screen text. Some start from the
 * launcher through DiscoverTest.startAndOpenTab; others boot without a screen and open one
 * directly.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Real-time and historical box office, the box-office helper and its experts. */
@RunWith(RobolectricTestRunner.class)
public class BoxOfficeTest {
    private final AppLauncher phone = new AppLauncher();

    @After
    public void stop() {
        phone.stop();
    }

    /** Community tab → real-time box office → historical box office. */
    @Test
    public void realTimeThenHistoricalBoxOffice() throws Exception {
        DiscoverTest.startAndOpenTab(phone, "tab_rb_ydt");
        phone.perform("click home_icon_img_btn03");
        assertEquals(BoxNewActivity.class, phone.top().getClass());
        String now = phone.screen();
        // Screen lines read id, class simple name and quoted text, so each check pins the exact
        // view a value appears in.
        assertTrue(now, now.contains("frag_box_office_import_list_movie_name TextView \"星际旅人\""));
        assertTrue(now, now.contains("frag_box_office_import_list_movie_intime TextView \"1520.3万\""));
        // the real-time list leaves out the films that only have a history
        assertTrue(now, !now.contains("往事如烟"));

        phone.perform("click watch_box_office_tv_ll");
        assertEquals(HistoryBoxOfficeActivity.class, phone.top().getClass());
        // The row checks expect each row's fields joined by spaces, such as title, total, genre
        // and date.
        String history = DiscoverTest.rows((AdapterView<?>) phone.find("movie_history_lv"));
        assertTrue(history, history.contains("往事如烟 6.5亿 剧情 2016-04-10"));
        assertTrue(history, history.contains("星际旅人 8.2亿"));
        // The estimate switch refills the same list view, so after it the historical-only film
        // must be gone.
        phone.perform("click box_office_estimate_rl");
        String estimates = DiscoverTest.rows((AdapterView<?>) phone.find("movie_history_lv"));
        assertTrue(estimates, estimates.contains("春江之夜 8.6亿 爱情"));
        assertTrue(estimates, !estimates.contains("往事如烟"));
    }

    /** The box-office helper loads its data and shows the domestic estimate, then the expert panel and one expert. */
    @Test
    public void boxOfficeHelperAndExperts() throws Exception {
        // boot leaves the stack empty; the open action then makes BoxOfficeActivity the first
        // screen.
        phone.boot();
        phone.perform("open BoxOfficeActivity");
        String helper = phone.screen();
        // AppCompatTextView rather than TextView, because the screen prints each view's runtime
        // class name.
        assertTrue(helper, helper.contains("frag_box_office_domestic_title AppCompatTextView \"春江之夜 票房预测\""));
        assertTrue(helper, helper.contains("\"陈影评/资深影评人\""));

        phone.perform("click frag_box_office_domestic_more_comment");
        assertEquals(ExpertopinionActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("act_expert_opinion_prospect AppCompatTextView \"8.6亿\""));
        assertTrue(phone.screen(), phone.screen().contains("item_expert_opinion_name TextView \"赵发行\""));

        phone.perform("click view_special_title_ll_left");
        phone.perform("click act_horizontal_socllview_item2_img");
        assertEquals(ExpertCompositionActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("item_expert_composition_name TextView \"陈影评\""));
    }

    /** An expert's estimate — praise once only, then comment on it. */
    @Test
    public void praiseAndCommentAnExpertEstimate() throws Exception {
        phone.boot();
        // login goes through LoginActivity before the estimate screen is opened on top.
        phone.login();
        phone.perform("open BoxOfficeEstimateActivity extra_id=1");
        assertTrue(phone.screen(), phone.screen().contains("frag_box_office_profression_estimate_praise_count AppCompatTextView \"3\""));
        // one tab for each film this expert estimated
        assertEquals(1, ((android.view.ViewGroup) phone.find("frag_box_office_profression_estimate_rg")).getChildCount());
        // The count goes from 3 to 4 after the first praise and stays at 4 after the second is
        // refused.
        phone.perform("click frag_box_office_profression_estimate_praise_img");
        assertEquals("点赞成功", AppLauncher.toast());
        assertTrue(phone.screen(), phone.screen().contains("frag_box_office_profression_estimate_praise_count AppCompatTextView \"4\""));
        Thread.sleep(800); // the screen drops a second tap within 800 ms of wall-clock time
        phone.perform("click frag_box_office_profression_estimate_praise_img");
        assertEquals("您已经赞过了", AppLauncher.toast());
        assertTrue(phone.screen(), phone.screen().contains("frag_box_office_profression_estimate_praise_count AppCompatTextView \"4\""));

        phone.perform("click frag_box_office_profression_estimate_qupinglun");
        assertEquals(CommentListActivityEstimate.class, phone.top().getClass());
        phone.perform("type act_comment_et_reply_found 看好八亿");
        phone.perform("click act_comment_tv_reply_found");
        // An extra second gives the posted comment time to come back and the list time to reload
        // before its rows are read.
        phone.run(1000);
        String rows = DiscoverTest.rows((AdapterView<?>) phone.find("list"));
        assertTrue(rows, rows.contains("看好八亿"));
        assertTrue(rows, rows.contains("同意专家意见"));
    }
}
