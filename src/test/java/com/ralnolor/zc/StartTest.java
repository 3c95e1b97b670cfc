/*
 * One test drives a first launch end to end. start() opens the app with no boot() before it, the
 * guide is paged to its last page and closed, and the home tab and the second tab are checked by
 * their rendered titles. stop() after the test ends the launcher.
 */
package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launch goes from InitActivity through the guide to MainActivity and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppLauncher phone = new AppLauncher();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheHomeTab() throws Exception {
        phone.start();
        assertEquals(AppGuideActivity.class, phone.top().getClass());
        phone.perform("page guidePages 2");
        phone.perform("click btn_close_guide");
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.perform("click close_iv");
        String home = phone.screen();
        assertTrue(home, home.contains("home_project_title_tv AppCompatTextView \"春江之夜\""));
        phone.perform("click tab_rb_ygc");
        // Unlike the check above, this assertion passes no message, so a failure reports only
        // false and not the screen dump.
        assertTrue(phone.screen().contains("deal_name_tv TextView \"小城故事\""));
    }
}
