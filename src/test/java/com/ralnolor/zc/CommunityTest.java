/*
 * Drives the app on a Robolectric-hosted phone through the community tab: the banner and a board's
 * topics, posting a topic with a picture, reading and deleting a reply notice, and the older
 * subject screen. Before every test, boot starts the app, pages the guide, closes it and the
 * popup, logs in and opens the community tab. After every test, stop ends the session. The picture
 * test points the media store's authority at Gallery so that the image selector finds one real
 * PNG. Checks search the text dump from phone.screen for entries shaped as id, view class and
 * quoted text.
 */
package com.ralnolor.zc;

import static com.ralnolor.zc.TopicTest.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ralnolor.zc.muti_img_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The community tab, a board, posting a topic with a picture, reply notices, the older subject screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityTest {

    /**
     * JUnit 4 builds a new test instance for each test, so every test gets its own launcher.
     */
    private final AppLauncher phone = new AppLauncher();

    @Before
    public void boot() throws Exception {
        phone.start();
        // Each step acts on the screen the previous one leaves: the guide must reach page 2 before
        // its close button exists, and the tab is tapped only after the popup and the login are
        // done.
        phone.perform("page guidePages 2");
        phone.perform("click btn_close_guide");
        phone.perform("click close_iv");
        phone.login();
        phone.perform("click tab_rb_ydt");
    }

    /** The phone's media store, holding the one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * The path is static because Robolectric constructs the provider itself, so the test can
         * only hand it over through the class. It stays set for later tests in the same JVM.
         */
        static String picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, projection, selection, arguments and sort order are all ignored. Every query
            // answers with one row whose only column is DATA, holding picture, so the selector
            // always lists exactly one image.
            MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            c.addRow(new Object[] { picture });
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Only query matters to the selector; the write methods change nothing and report null or
         * zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void browseTheTabAndABoard() throws Exception {
        String s = phone.screen();
        // The tab's news list already holds the article headline before anything is tapped.
        assertTrue(s, s.contains("news_title_tv TextView \"揭秘电影众筹如何分账\""));
        // the second slide of the banner leads to a hot topic
        ViewPager banner = (ViewPager) ((ViewGroup) phone.find("mainBanner")).getChildAt(0);
        // Child 1 of the pager is the second banner page. Running 1500 ms lets the tap's work
        // finish before the top activity is checked.
        banner.getChildAt(1).performClick();
        phone.run(1500);
        assertEquals(TopicDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("subject_detail_title_tv AppCompatTextView \"大家最期待哪部国庆档电影？\""));
        phone.perform("click view_special_title_ll_left");
        // newest first: the own H5 topic, then the board's topics
        phone.perform("item topic_detail_sv 0");
        assertEquals(TopicH5Activity.class, phone.top().getClass());
        // Back to the tab, where the board button used next lives.
        phone.perform("click view_special_title_ll_left");

        pause();
        phone.perform("click home_icon_img_btn01");
        assertEquals(CommunityDetailActivity.class, phone.top().getClass());
        s = phone.screen();
        assertTrue(s, s.contains("community_name_tv AppCompatTextView \"影迷茶馆\""));
        // The count of 2 matches the board's two topics. Item 1 of its list opens the same topic
        // that the banner reached.
        assertTrue(s, s.contains("community_detail_num_tv AppCompatTextView \"帖子2\""));
        assertTrue(s, s.contains("community_detail_notice_content_tv01 TextView \"版规：文明发言\""));
        phone.perform("item community_detail_list 1");
        assertEquals(TopicDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("subject_detail_title_tv AppCompatTextView \"大家最期待哪部国庆档电影？\""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // native decoding of a file needs java.io opened to Robolectric
    public void postATopicWithAPicture() throws Exception {
        // the phone's gallery holds one picture
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery_1.png");
        // A 64×48 ARGB PNG written at quality 100 gives the selector a real file it can decode,
        // whose path Gallery returns.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path must be set before the provider is built. It is registered under
        // MediaStore.AUTHORITY so that media-store queries reach Gallery.
        Gallery.picture = picture.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

        phone.perform("click top_imgbtn");
        assertEquals(PostSubjectActivity.class, phone.top().getClass());
        // An empty title is refused with a toast, and the post screen stays on top.
        phone.perform("click post_subject_btn");
        assertEquals("标题不能为空", AppLauncher.toast());

        phone.perform("click post_img_rb");
        phone.perform("click select_img_btn");
        assertEquals(MultiImageSelectorActivity.class, phone.top().getClass());
        phone.perform("item act_multi_image_selector_grid 1");
        // The right title button confirms the selection and returns to the post screen, which then
        // shows the chosen image.
        phone.perform("click view_special_title_ll_right");
        assertEquals(PostSubjectActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("selected_img_iv"));

        phone.perform("type post_subiect_title_et 新片推荐");
        phone.perform("type post_subiect_content_et 周末一起去看");
        phone.perform("click post_subject_btn");
        // After a successful post the app returns to MainActivity. Item 0 of the topic list is the
        // newest topic, which is the one just posted.
        assertEquals("发表成功", AppLauncher.toast());
        assertEquals(MainActivity.class, phone.top().getClass());
        pause();
        phone.perform("item topic_detail_sv 0");
        assertEquals(TopicDetailActivity.class, phone.top().getClass());
        String s = phone.screen();
        assertTrue(s, s.contains("subject_detail_title_tv AppCompatTextView \"新片推荐\""));
        assertTrue(s, s.contains("subject_detail_image1"));
    }

    @Test
    public void readAndDeleteAReplyNotice() throws Exception {
        pause();
        phone.perform("click home_icon_img_btn01");
        // The message button sits on the board screen, so the board is opened first.
        phone.perform("click xiaoxi_btn");
        assertEquals(CommunityMessageActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("community_message_content_tv TextView \"回复了你：当然是《春江之夜》\""));

        // Item 0 is the reply notice. Its right title button then leads on to the topic that was
        // replied to.
        phone.perform("item community_message_list 0");
        assertEquals(SubjectReplyActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("subject_reply_content_tv AppCompatTextView \"当然是《春江之夜》\""));
        phone.perform("click view_special_title_ll_right");
        assertEquals(TopicDetailActivity.class, phone.top().getClass());
        // Two backs return from the topic through the reply screen to the message list.
        phone.perform("click view_special_title_ll_left");
        phone.perform("click view_special_title_ll_left");

        // A long press on the notice's own text brings up the delete confirmation, which
        // confirm_tv accepts.
        phone.perform("long 回复了你：当然是《春江之夜》");
        phone.perform("click confirm_tv");
        assertEquals("删除成功", AppLauncher.toast());
        // Back from the emptied message list lands on the board, whose message button is checked
        // again.
        phone.perform("click view_special_title_ll_left");
        assertEquals(CommunityDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("xiaoxi_btn AppCompatButton \"消息\""));
    }

    @Test
    public void olderSubjectScreenListsBoardsAndTopics() throws Exception {
        // The screen is opened directly rather than through the tab, and it must list both boards
        // by name.
        phone.perform("open SubjectActivity");
        String s = phone.screen();
        assertTrue(s, s.contains("影迷茶馆"));
        assertTrue(s, s.contains("片场探班"));
        assertFalse(s, s.contains("!!"));
        // The board is tapped by its visible name. The board screen it opens must show that same
        // name.
        phone.perform("click 片场探班");
        assertEquals(CommunityDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("community_name_tv AppCompatTextView \"片场探班\""));
    }
}
