/*
 * Covers the project listings: the projects tab with opening a project and pull-to-refresh, the
 * categorized project list, search with its keyword history, and the article list. There is no
 * @Before, so each test launches the app itself, either through projectsTab or through show, and
 * @After stops it. show places a fragment straight into MainActivity's content container, in place
 * of the tabs' content. A plain 850 ms sleep stands in for a pause, spacing taps past the
 * fast-click guard.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnolor.zc.fragment.ArticleListItemFragment;
import com.ralnolor.zc.fragment.DealsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The project list with paging, the categorized list, search, articles. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {

    /**
     * A fresh launcher per test instance, started by the test's own first step.
     */
    private final AppLauncher phone = new AppLauncher();

    @After
    public void stop() {
        phone.stop();
    }

    /** From the launch through the guide to the projects tab. */
    private void projectsTab() throws Exception {
        // Paging the guide to page 2 brings up its close button, and close_iv dismisses the popup
        // that follows.
        phone.start();
        phone.perform("page guidePages 2");
        phone.perform("click btn_close_guide");
        phone.perform("click close_iv");
        phone.perform("click tab_rb_ygc");
    }

    @Test
    public void projectsTabListsTheProjectsAndOpensAFilmProject() throws Exception {
        projectsTab();
        String s = phone.screen();
        assertTrue(s, s.contains("deal_name_tv TextView \"春江之夜\""));
        assertTrue(s, s.contains("deal_name_tv TextView \"小城故事\""));
        // The wait keeps the row tap from being dropped as a fast click after the launch taps.
        Thread.sleep(850);
        phone.perform("item deals_detail_list 0");
        assertEquals(ProjectDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("title_name_tv AppCompatTextView \"春江之夜\""));
    }

    @Test
    public void pullingDownReloadsTheListWithTheServersNewCounts() throws Exception {
        projectsTab();
        phone.login();
        Thread.sleep(850);
        phone.perform("item deals_detail_list 0");
        // Following changes the server's count, but the list shown behind the detail keeps its old
        // value of 56 until reloaded.
        phone.perform("click frag_project_focus_on_ll");
        phone.perform("click community_detail_title_lin_left");
        assertEquals(MainActivity.class, phone.top().getClass());
        PullToRefreshListView list = (PullToRefreshListView) phone.find("deals_detail_list");
        ListView rows = list.getRefreshableView();
        int deals = rows.getAdapter().getCount();
        assertTrue(phone.screen(), phone.screen().contains("deal_focus_tv TextView \"56\""));

        // Pulling down reloads the list, which now shows 57 for the followed project.
        phone.perform("pull deals_detail_list down");
        assertTrue(phone.screen(), phone.screen().contains("deal_focus_tv TextView \"57\""));
        // The reload replaces the rows rather than appending, so the number of deals stays the
        // same.
        assertEquals(deals, rows.getAdapter().getCount());
    }

    /** The launch to the home tab, then the (unreached) fragment in place of the tabs' content. */
    private void show(Fragment fragment) throws Exception {
        phone.start();
        phone.perform("page guidePages 2");
        phone.perform("click btn_close_guide");
        phone.perform("click close_iv");
        ((FragmentActivity) phone.top()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_main_frame_container_main_content, fragment).commitNow();
        // Gives the fragment 2000 ms to load its data before the screen is read.
        phone.run(2000);
    }

    @Test
    public void categorizedListShowsTheFirstCategorysProjectsAndOpensOne() throws Exception {
        show(new DealsFragment());
        String s = phone.screen();
        assertTrue(s, s.contains("project_listitem_tv_name TextView \"春江之夜\""));
        // The summary line joins the raised amount, the backer count and the progress percentage.
        assertTrue(s, s.contains("\"已筹￥650,000.00 · 支持320人 · 进度65%\""));
        // Only the first category's projects are listed; a project from another category is
        // absent.
        assertFalse(s, s.contains("星际旅人 主题周边"));
        phone.perform("item frag_crowdfunding_item_ptrlv_crowdfunding 0");
        assertEquals(ProjectDetailActivity.class, phone.top().getClass());
        // The project id travels to the detail screen as the String extra_id.
        assertEquals("1", phone.top().getIntent().getStringExtra("extra_id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchFindsProjectsByKeywordAndStateAndKeepsTheKeyword() throws Exception {
        phone.start();
        phone.perform("open SearchActivity");
        // The state filter is chosen before the keyword is typed, and both apply to the search.
        phone.perform("click 进行中");
        phone.perform("type act_search_et_key 春江");
        phone.perform("click act_search_ll_search");
        assertEquals(SearchResultActivity.class, phone.top().getClass());
        String s = phone.screen();
        // The result screen repeats the keyword it searched for.
        assertTrue(s, s.contains("act_searchresult_tv_key AppCompatTextView \"春江\""));
        assertTrue(s, s.contains("project_listitem_tv_name TextView \"春江之夜\""));

        phone.perform("open SearchActivity");
        // Reopening search lists the last keyword as history; clearing it asks for confirmation
        // and then removes every history row.
        assertTrue(phone.screen(), phone.screen().contains("auto_content AppCompatTextView \"春江\""));
        phone.perform("click act_search_ll_clean");
        phone.perform("click confirm");
        assertFalse(phone.screen(), phone.screen().contains("auto_content"));
    }

    @Test
    public void articleListShowsTheCategorysArticlesAndOpensOne() throws Exception {
        show(ArticleListItemFragment.newInstance("1"));
        String s = phone.screen();
        assertTrue(s, s.contains("item_article_list_tv_cate_title TextView \"行业\""));
        // Only the articles of category 1 are listed, so another category's title is absent.
        assertFalse(s, s.contains("\"活动\""));
        phone.perform("click 行业");
        assertEquals(ProjectDetailWebviewActivity.class, phone.top().getClass());
        // An article opens in a web screen that receives its content as HTML in an extra, not as a
        // URL.
        assertTrue(phone.top().getIntent().getStringExtra("extra_html_content").contains("票房分账的基本规则"));
    }
}
