/*
 * Drives the app through a simulated phone from a fresh launch, past the guide, onto
 * MainActivity's home tab. Each test then reads the screen dump or the activity on top to check
 * what the home feed, the activity page, the login-guarded icons, the ad popup and the calculator
 * button lead to. Every test begins with home(). All but the popup test close the popup first.
 * Taps guarded against fast clicks are spaced by pause(). The two legacy fragments are swapped
 * into the main container by show(), since no navigation reaches them.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnolor.zc.app.App;
import com.ralnolor.zc.fragment.HomeScreenFragment;
import com.ralnolor.zc.fragment.NewHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The home tab, the activity page with its invest button, the legacy home screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own launcher.
     */
    private final AppLauncher phone = new AppLauncher();

    /**
     * Runs after every test, including one whose assertion failed, so a launched app is always
     * stopped.
     */
    @After
    public void stop() {
        phone.stop();
    }

    /** From the launch through the guide to the home tab, whose ad popup shows on the first day. */
    private void home() throws Exception {
        phone.start();
        // The guide is paged to page 2 before its close button is tapped; home() then requires
        // MainActivity on top.
        phone.perform("page guidePages 2");
        phone.perform("click btn_close_guide");
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    /** Taps guarded by ClickUtils.isFastClick need 800 ms of real time between them. */
    private void pause() throws InterruptedException {
        // Sleeping 850 ms rather than exactly 800 leaves a 50 ms margin over the guard's interval.
        // It has to be a real sleep because the guard counts real time.
        Thread.sleep(850);
    }

    @Test
    public void homeFeedShowsHotProjectsAndOpensOne() throws Exception {
        home();
        // Closes the ad popup that home() leaves showing on the first day, so the feed underneath
        // can be read and tapped.
        phone.perform("click close_iv");
        // The screen dump lists views as id, class and quoted text, which is the form every
        // contains check below matches.
        String home = phone.screen();
        assertTrue(home, home.contains("home_project_title_tv AppCompatTextView \"春江之夜\""));
        assertTrue(home, home.contains("home_project_title_tv AppCompatTextView \"小城故事\""));
        assertTrue(home, home.contains("dapan_tv AppCompatTextView \"大盘 8,620.5 万\""));
        // the icons show the blocks' pictures (4:3), not the square empty-picture placeholder
        phone.perform("wait 1");
        Bitmap icon = ((BitmapDrawable) ((ImageView) phone.find("home_icon_img_btn01")).getDrawable()).getBitmap();
        // Width greater than height separates a 4:3 picture, e.g. 400x300, from the square
        // placeholder, e.g. 300x300. The size is the failure message.
        assertTrue(icon.getWidth() + "x" + icon.getHeight(), icon.getWidth() > icon.getHeight());
        pause();
        phone.perform("click 春江之夜");
        assertEquals(ProjectDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("title_name_tv AppCompatTextView \"春江之夜\""));
        assertTrue(phone.screen(), phone.screen().contains("investment_amount_tv AppCompatTextView \"￥650,000.00\""));
    }

    @Test
    public void activityRowOpensTheFanPageWhoseInvestButtonOpensTheProject() throws Exception {
        home();
        phone.perform("click close_iv");
        pause();
        // Opens the row at index 2, the third row of the news list, which should lead to the fan
        // activity page.
        phone.perform("item home_news_lv 2");
        assertEquals(HomeFanActivities.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("home_fans_invest AppCompatButton \"投资\""));
        phone.perform("click home_fans_invest");
        assertEquals(ProjectDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("project_name_tv AppCompatTextView \"春江之夜\""));
    }

    @Test
    public void iconNeedingLoginSendsAGuestToLoginAndAUserToThePageWithTheMobile() throws Exception {
        home();
        phone.perform("click close_iv");
        pause();
        // Icon 03 needs a user, so as a guest the tap ends on the login screen.
        phone.perform("click home_icon_img_btn03");
        assertEquals(LoginActivity.class, phone.top().getClass());

        phone.perform("type act_login_et_user_name 13800000000");
        phone.perform("type act_login_et_pwd 123456");
        phone.perform("click act_login_btn_login");
        // A successful login returns to MainActivity, where the same icon now opens the page.
        assertTrue(App.getInstance().isLogin());
        assertEquals(MainActivity.class, phone.top().getClass());
        pause();
        phone.perform("click home_icon_img_btn03");
        assertEquals(HomeFanActivities.class, phone.top().getClass());
        // The page's video URL carries the logged-in user's mobile appended as its last parameter.
        assertTrue(phone.top().getIntent().getStringExtra("video").endsWith("&mobile=13800000000"));
    }

    @Test
    public void adPopupShowsOncePerDayAndLeadsAGuestToLogin() throws Exception {
        home();
        assertTrue(phone.screen(), phone.screen().contains("goto_act_iv"));
        phone.perform("click goto_act_iv");
        assertEquals(LoginActivity.class, phone.top().getClass());
        // back from the login, the popup is gone
        phone.perform("click view_special_title_ll_left");
        assertEquals(MainActivity.class, phone.top().getClass());
        // Once dismissed by leaving, the popup is not shown again on return.
        assertFalse(phone.screen(), phone.screen().contains("goto_act_iv"));

        // Reopening MainActivity in the same run shows the feed but no popup, which is the
        // once-per-day rule.
        phone.perform("open MainActivity");
        assertFalse(phone.screen(), phone.screen().contains("goto_act_iv"));
        assertTrue(phone.screen(), phone.screen().contains("春江之夜"));
    }

    @Test
    public void hotProjectCalculatorButtonFollowsTheCalculatorType() throws Exception {
        home();
        phone.perform("click close_iv");
        pause();
        phone.perform("click calculator_btn");
        assertEquals(CalculatorActivity.class, phone.top().getClass());
        // The calculator gets its type as the string extra "id", which is "1" for this hot
        // project.
        assertEquals("1", phone.top().getIntent().getStringExtra("id"));
    }

    /** A legacy home fragment (no path reaches it) in place of the tabs' content. */
    private void show(Fragment fragment) throws Exception {
        ((FragmentActivity) phone.top()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_main_frame_container_main_content, fragment).commitNow();
        // The fragment is committed with commitNow, so it is attached before this run step gives
        // it time to put its content on screen.
        phone.run(2000);
    }

    @Test
    public void legacyHomeShowsHotProjectsAndOpensOne() throws Exception {
        home();
        phone.perform("click close_iv");
        show(new NewHomeFragment());
        assertTrue(phone.screen(), phone.screen().contains("home_project_title_tv AppCompatTextView \"春江之夜\""));
        pause();
        phone.perform("click 春江之夜");
        assertEquals(ProjectDetailActivity.class, phone.top().getClass());
    }

    @Test
    public void legacyHomeScreenListsProjectsAndLeadsAUserToTheNewbieGift() throws Exception {
        home();
        phone.perform("click close_iv");
        // Logs in before the fragment is built, so the screen is shown to a user.
        phone.login();
        show(new HomeScreenFragment());
        ListView rows = (ListView) phone.find("frag_home_scree");
        // Selecting the position equal to the header count scrolls to the first data row. For
        // example, with 2 headers, position 2 is the first project.
        rows.setSelection(rows.getHeaderViewsCount());
        phone.run(300);
        assertTrue(phone.screen(), phone.screen().contains("project_listitem_tv_name TextView \"春江之夜\""));
        pause();
        // The title's right button leads the logged-in user to the newbie gift page.
        phone.perform("click view_special_title_ll_right");
        assertEquals(RedEnvelopes.class, phone.top().getClass());
    }
}
