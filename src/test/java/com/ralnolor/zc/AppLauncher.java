/*
 * Drives the app inside Robolectric as a scripted phone. It keeps its own stack of activity
 * controllers alongside the intents that started them. It launches each screen the app starts,
 * hands results back when a screen finishes and restarts the one below. Each text action finds its
 * target by resource id name or by shown text in the front dialog, popup or activity window, acts
 * on it, then advances the main looper and waits for the stub server. boot must run before any
 * action; stop restores System.out and stops the server.
 */
package com.ralnolor.zc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnolor.zc.app.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The phone: runs the app under Robolectric from its launcher against the local server stand-in,
 * then performs the actions read from the file named by -Dactions (one per line), printing the
 * screen after the launch and after each action.
 * Start: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dactions=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Controllers in start order with the top last. requests holds the starting intent at the same
     * index, and push and follow change both lists together so a result goes back with its own
     * request.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    /**
     * Wall-clock time of the previous tap, 0 before the first; tap spaces taps from it.
     */
    private long lastTap;
    /** What the run printed, where the stand-in's SMS and e-mail codes appear. */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The console stream that boot replaced, or null before boot. It lets boot wrap System.out
     * only once and tells stop whether there is anything to restore.
     */
    private PrintStream out;

    @Test
    public void run() throws Exception {
        start();
        print("launch");
        // With no -Dactions property the run ends after the launch screen is printed.
        String file = System.getProperty("actions");
        if (file == null || file.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and lines starting with # are neither performed nor printed.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                perform(line);
            } catch (RuntimeException e) {
                // A failing action is reported with !! and the script goes on. The screen is still
                // printed after it, showing where the app stands.
                System.out.println("!! " + line + ": " + e);
            }
            print(line);
        }
    }

    /** Starts the stand-in, points the app at it, launches InitActivity and lets it run. */
    public void start() throws Exception {
        boot();
        // The intent carries ACTION_MAIN and CATEGORY_LAUNCHER, as the system's launcher sends
        // them, with InitActivity as the target class.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context(), InitActivity.class);
        push(Robolectric.buildActivity(InitActivity.class, launch).setup());
        // Eight seconds of looper and network time; any screen InitActivity starts in that time is
        // launched by follow.
        run(8000);
    }

    /** Starts the stand-in and points the app at it, without launching a screen. */
    public void boot() {
        // System.out is wrapped once: every byte still reaches the console and is also kept in
        // printed, which the code action searches.
        if (out == null) {
            final PrintStream console = System.out;
            out = console;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    console.write(b);
                    printed.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    console.write(b, off, len);
                    printed.write(b, off, len);
                }
            }, true));
        }
        // The address StubServer.start returns becomes the app's server URL, so app requests go to
        // the local stub server.
        AppConfig.setServerUrl(StubServer.start());
        // a phone's player finds a video of a few seconds at a URL (Robolectric's knows none by itself)
        // and goes to its error state, not an exception, when a call comes in the wrong state
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /** Logs the seeded user in through LoginActivity, as a screen that needs a user sends them there. */
    public void login() throws Exception {
        login("13800000000", "123456");
    }

    /** Logs a user in through LoginActivity with the given name (mobile or e-mail) and password. */
    public void login(String name, String pwd) throws Exception {
        // Each step is an ordinary action with its own looper run, so login waits on the network
        // as a script would. It leaves the stack in whatever state LoginActivity leaves it.
        perform("open LoginActivity");
        perform("type act_login_et_user_name " + name);
        perform("type act_login_et_pwd " + pwd);
        perform("click act_login_btn_login");
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        StubServer.stop();
        // Putting out back to null lets a later boot wrap System.out again.
        if (out != null) {
            System.setOut(out);
            out = null;
        }
    }

    public Activity top() {
        // Null once every screen has finished; screen prints that case, but most actions then fail
        // on the null.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void perform(String line) throws Exception {
        // Splits into at most three parts: verb, target, and the rest of the line unsplit. For
        // example, "type act_comment_et_reply_found 看好八亿" gives the field id and the text, which
        // may contain spaces.
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "open": {
                // A name without a dot gets the app's package prefix. Extras follow as key=value
                // words, all put as Strings: "open BoxOfficeEstimateActivity extra_id=1" puts the
                // string "1" under extra_id. A word without = makes substring throw.
                Intent intent = new Intent().setClassName(context(), className(w[1]));
                if (w.length > 2) {
                    for (String pair : w[2].split("\\s+")) {
                        int eq = pair.indexOf('=');
                        intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
                launch(intent);
                break;
            }
            case "click":
                tap();
                // Takes everything after the six characters "click ", so the target may be shown
                // text containing spaces.
                find(line.substring(6).trim()).performClick();
                break;
            case "item": {
                // as a touch on the row: its own click listener where it has one, else the list's item click
                tap();
                AdapterView<?> list = (AdapterView<?>) listOf(find(w[1]));
                // The index counts data rows. ListView header views are added, so 0 means the
                // first row below any headers.
                int n = Integer.parseInt(w[2]);
                if (list instanceof ListView) {
                    n += ((ListView) list).getHeaderViewsCount();
                }
                // The row view is built fresh from the adapter rather than taken from the screen,
                // so the row need not be on screen.
                View row = list.getAdapter().getView(n, null, list);
                if (row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    list.performItemClick(row, n, list.getAdapter().getItemId(n));
                }
                break;
            }
            case "page":
                ((ViewPager) find(w[1])).setCurrentItem(Integer.parseInt(w[2]));
                break;
            case "type":
                ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "back": {
                // Back goes to whatever is in front: a showing dialog first, then a showing popup
                // through its root view, otherwise the top activity. Each gets a down event and
                // then an up event.
                Dialog dialog = ShadowDialog.getLatestDialog();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else if (popup != null && popup.isShowing()) {
                    View decor = popup.getContentView().getRootView();
                    decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            }
            case "pull": {
                // a person first scrolls to that end of the list, then pulls it past the end
                View v = find(w[1]);
                View inner = v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v;
                // "down" gives dir 1, moving the finger down to pull at the list's top. Any other
                // word gives -1, pulling up at its bottom.
                int dir = "down".equals(w[2]) ? 1 : -1;
                // the finger moves half the screen's height, past the view's edge where it is short
                float x = v.getWidth() / 2f, y = v.getHeight() / 2f, d = dir * v.getRootView().getHeight() / 2f;
                // canScrollVertically(-dir) is true while the list can still move toward that end.
                // Up to 50 drags bring it there; the drag after the loop is the pull itself. For
                // example, with a 1920-px root view each drag moves the finger 960 px.
                for (int i = 0; i < 50 && inner.canScrollVertically(-dir); i++) {
                    drag(v, x, y, x, y + d);
                    run(300);
                }
                drag(v, x, y, x, y + d);
                break;
            }
            case "draw": {
                // down on the first cell, through the others, up on the last
                View v = find(w[1]);
                // Splits the view into a 3×3 grid of square cells sized by its shorter side,
                // numbered 1 to 9 row by row. For example, a 300-px view has 100-px cells, and
                // digit 5 becomes c = 4, the point (150, 150).
                float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
                long t = SystemClock.uptimeMillis();
                float x = 0, y = 0;
                for (int i = 0; i < w[2].length(); i++) {
                    int c = w[2].charAt(i) - '1';
                    x = cell * (c % 3) + cell / 2;
                    y = cell * (c / 3) + cell / 2;
                    // All events share one down time and are 50 ms apart, so the view reads the
                    // path as a single gesture.
                    touch(v, t, t + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
                }
                touch(v, t, t + w[2].length() * 50, MotionEvent.ACTION_UP, x, y);
                break;
            }
            case "long": {
                // the finger stays down on the view past the long-press time
                tap();
                // Uses sight rather than find, so the press lands on the view that shows the text,
                // not on its clickable parent.
                View v = sight(line.substring(5).trim());
                View root = v.getRootView();
                int[] at = new int[2];
                v.getLocationInWindow(at);
                // Coordinates are in window terms because the events go to the root view, which
                // routes them to whatever lies under the point.
                float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                touch(root, t, t, MotionEvent.ACTION_DOWN, x, y);
                // Holds through the tap timeout plus the long-press timeout, with 200 ms to spare,
                // so the long press fires before the up event.
                run(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 200);
                touch(root, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
                break;
            }
            case "swipe": {
                // Format is "swipe ID left|right [row]". The drag runs between 10% and 90% of the
                // width, at mid-height, or at the given row's centre within the list.
                String[] a = line.split("\\s+");
                View v = find(a[1]);
                float y = v.getHeight() / 2f;
                if (a.length > 3) {
                    // The row is looked up before v becomes the list, and its top is relative to
                    // the list, matching the list's own coordinates.
                    View row = row((AdapterView<?>) listOf(v), Integer.parseInt(a[3]));
                    v = listOf(v);
                    y = row.getTop() + row.getHeight() / 2f;
                }
                float left = v.getWidth() * 0.1f, right = v.getWidth() * 0.9f;
                boolean toLeft = "left".equals(a[2]);
                drag(v, toLeft ? right : left, y, toLeft ? left : right, y);
                // a pager settles on the page in the frames drawn after the finger lifts
                run(1000);
                v.computeScroll();
                break;
            }
            case "wheel": {
                // a flick down to the first item, then a drag up by n rows of 40 dp (ScrollerNumberPicker)
                View v = find(w[1]);
                float row = 40 * v.getResources().getDisplayMetrics().density;
                float y = v.getHeight() / 2f;
                drag(v, 10, y, 10, y + 1000 * row);
                run(300);
                // Moves the finger up by n rows. At density 2 a row is 80 px, so "wheel id 3"
                // drags 240 px after the 80000-px flick down.
                drag(v, 10, y, 10, y - Integer.parseInt(w[2]) * row);
                break;
            }
            case "pick": {
                // the gallery hands back the file's address, the camera a picture
                ShadowActivity.IntentForResult pending = shadowOf(top()).peekNextStartedActivityForResult();
                String action = pending == null ? null : pending.intent.getAction();
                // The file path is everything after the five characters "pick ".
                File file = new File(line.substring(5).trim());
                Intent answer = new Intent();
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
                    // The camera answer carries the decoded bitmap under the data extra; a gallery
                    // answer carries a file: URI as its data.
                    answer.putExtra("data", BitmapFactory.decodeFile(file.getPath()));
                } else if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
                    answer.setData(Uri.fromFile(file));
                } else {
                    throw new IllegalStateException("no gallery or camera request pending");
                }
                shadowOf(top()).getNextStartedActivityForResult();
                shadowOf(top()).receiveResult(pending.intent, Activity.RESULT_OK, answer);
                break;
            }
            case "tap": {
                tap();
                String[] a = line.split("\\s+");
                // Format is "tap LIST ROW ID". row scrolls the row into view, and the click goes
                // to the visible view with that id name inside it.
                View row = row((AdapterView<?>) listOf(find(a[1])), Integer.parseInt(a[2]));
                View v = null;
                List<View> views = new ArrayList<>();
                collect(row, views);
                for (View c : views) {
                    if (a[3].equals(idName(c))) {
                        v = c;
                        break;
                    }
                }
                if (v == null) {
                    throw new IllegalArgumentException("no visible view " + a[3] + " in row " + a[2]);
                }
                v.performClick();
                break;
            }
            case "code": {
                // Keeps the last match, so when several codes were requested the newest one is
                // typed.
                Matcher m = Pattern.compile("stubserver: verification code for .*?: (\\d+)").matcher(printed.toString());
                String code = null;
                while (m.find()) {
                    code = m.group(1);
                }
                if (code == null) {
                    throw new IllegalStateException("no verification code printed");
                }
                ((TextView) find(w[1])).setText(code);
                break;
            }
            case "turn":
                // the phone turns: the screen on top is built anew from its saved state
                stack.get(stack.size() - 1).recreate();
                break;
            case "wait":
                // Accepts fractions of a second, so "wait 2.5" runs 2500 ms. Like shot, it returns
                // before the closing 1500 ms run that the other actions get.
                run((long) (Double.parseDouble(w[1]) * 1000));
                return;
            case "shot":
                shot(new File(w[1]));
                return;
            default:
                // An unknown verb throws; run reports it and goes on.
                throw new IllegalArgumentException("unknown action " + w[0]);
        }
        // After every other action, 1.5 s of app time passes so its effects settle before the
        // screen prints.
        run(1500);
    }

    /** A person's taps are some time apart: the app refuses taps less than 800 ms apart (ClickUtils). */
    private void tap() throws InterruptedException {
        // Sleeps in real time until 850 ms after the previous tap, 50 ms over the app's limit. A
        // tap 300 ms after the last one waits 550 ms.
        long wait = lastTap + 850 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastTap = System.currentTimeMillis();
    }

    /** A finger on v (in v's own coordinates). */
    private static void touch(View v, long down, long t, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, t, action, x, y, 0);
        // The event is recycled after dispatch, so a view must not keep it.
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger's drag over v from one point to another, held still a moment before it lifts. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN, x0, y0);
        // Ten moves 20 ms apart cover the distance in equal steps. The final still move at 400 ms
        // means the lift carries little speed, so the drag ends without a fling.
        for (int i = 1; i <= 10; i++) {
            touch(v, t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(v, t, t + 400, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, t, t + 420, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Row n of a list as it shows on the screen, scrolled into view first. */
    private View row(AdapterView<?> list, int n) throws InterruptedException {
        // Visible children are indexed from the first visible position, so row n is child n minus
        // that position. If first visible is 4 and n is 6, the row is child 2. A row off screen is
        // selected first and given 300 ms to lay out.
        if (list instanceof ListView) {
            n += ((ListView) list).getHeaderViewsCount();
        }
        if (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) {
            list.setSelection(n);
            run(300);
        }
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (row == null) {
            throw new IllegalArgumentException("no row " + n);
        }
        return row;
    }

    private static String className(String name) {
        // A name with a dot is taken as a full class name; any other is looked up in
        // com.ralnolor.zc.
        return name.contains(".") ? name : "com.ralnolor.zc." + name;
    }

    private View listOf(View v) {
        // Depth-first search that returns the first AdapterView at or under v, or null. Callers
        // cast the result, so a missing list fails there.
        if (v instanceof AdapterView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = listOf(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the clock and the network run for ms milliseconds, starting and finishing screens. */
    public void run(long ms) throws InterruptedException {
        // Feeds looper time in 50 ms slices, each after a 10 ms real sleep so background threads
        // can progress. run(1500) makes 30 slices, about 300 ms of wall time plus the work done.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
        // the network runs in real time: let answers still on their way arrive
        for (int i = 0; i < 500 && StubServer.busy(); i++) {
            Thread.sleep(10);
        }
        // Waits at most 500 × 10 ms, about five seconds, for the server. Five final idles then run
        // callbacks the answers posted and launch any screens they start.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
    }

    private void follow() {
        // Robolectric hands back the last started first: launch them in the order they were started.
        List<Intent> started = new ArrayList<>();
        Intent next;
        // Every started intent is drained. Only those aimed at this app's package are launched;
        // the others are dropped.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        for (Intent intent : started) {
            ComponentName c = intent.getComponent();
            if (c != null && c.getPackageName().equals(context().getPackageName())) {
                launch(intent);
            }
        }
        // Walks from the top down so removals keep lower indices valid. When i equals the new
        // size, the finished screen was the top one. Its result then goes to the screen below,
        // which is restarted and resumed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing()) {
                ActivityController<? extends Activity> c = stack.remove(i);
                Intent request = requests.remove(i);
                if (i > 0 && i == stack.size()) {
                    Activity below = stack.get(i - 1).get();
                    try {
                        shadowOf(below).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started with startActivity: no result to hand back
                    }
                }
                // The finished controller goes through pause, stop and destroy so its own
                // lifecycle code runs.
                c.pause().stop().destroy();
                if (i > 0 && i == stack.size()) {
                    stack.get(i - 1).restart().resume();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                // The current top is paused and stopped before the new screen is set up, as when
                // one screen covers another.
                stack.get(stack.size() - 1).pause().stop();
            }
            push(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void push(ActivityController<? extends Activity> c) {
        stack.add(c);
        // Keeps the controller's starting intent as the request that follow pairs with this
        // screen's result.
        requests.add(c.getIntent());
    }

    private View root() {
        // A showing dialog comes before a showing popup, and a popup before the activity; only the
        // latest dialog and popup are checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        return top().getWindow().getDecorView();
    }

    /** The last toast's text, also from a toast with its own view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast without its own view gives Robolectric's recorded text. A toast with its own
        // view gives the text of its visible TextViews, joined in tree order.
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<View> views = new ArrayList<>();
        collect(toast.getView(), views);
        StringBuilder text = new StringBuilder();
        for (View v : views) {
            if (v instanceof TextView) {
                text.append(((TextView) v).getText());
            }
        }
        return text.toString();
    }

    /** A visible view by id name, or by its text (then the clickable view that holds it). */
    public View find(String key) {
        View v = sight(key);
        // An exact id-name match is returned as it is. A text match climbs to its nearest
        // clickable ancestor, so clicking a label presses the row or button that holds it.
        return key.equals(idName(v)) ? v : clickable(v);
    }

    /** A visible view by id name, or the view that shows the text. */
    private View sight(String key) {
        List<View> views = new ArrayList<>();
        // The front dialog's or popup's views are listed before the activity's, so they win over a
        // view with the same name beneath. Ids are matched across all views before any text is.
        collect(root(), views);
        if (root() != top().getWindow().getDecorView()) {
            collect(top().getWindow().getDecorView(), views);
        }
        for (View v : views) {
            if (key.equals(idName(v))) {
                return v;
            }
        }
        for (View v : views) {
            if (v instanceof TextView && key.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new IllegalArgumentException("no visible view " + key);
    }

    private static View clickable(View v) {
        View c = v;
        // Climbs parents until it reaches a clickable view; if none is clickable, the original
        // view is returned.
        while (c != null && !c.isClickable() && c.getParent() instanceof View) {
            c = (View) c.getParent();
        }
        return c != null && c.isClickable() ? c : v;
    }

    private static void collect(View v, List<View> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so actions and
        // screen dumps see only shown views.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        } else if (v instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) v;
            for (int i = 0; i < a.getChildCount(); i++) {
                collect(a.getChildAt(i), out);
            }
        }
    }

    private static String idName(View v) {
        // A view with no id, or an id missing from the resources, gets the empty name, which
        // screen prints as -.
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /** The screen as text: top activity, dialog, last toast, and the visible views. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        if (top() == null) {
            return "activity: - (the app has closed)\n";
        }
        sb.append("activity: ").append(top().getClass().getSimpleName()).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            sb.append("popup: ").append(popup.getClass().getSimpleName()).append('\n');
        }
        sb.append("toast: ").append(toast()).append('\n');
        List<View> views = new ArrayList<>();
        collect(root(), views);
        for (View v : views) {
            String id = idName(v);
            // Views with neither an id name nor text are left out. Newlines become spaces so each
            // view stays on one line, e.g. "  frag_box_office_import_list_movie_name TextView
            // "星际旅人"".
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
            if (id.isEmpty() && text.isEmpty()) {
                continue;
            }
            sb.append("  ").append(id.isEmpty() ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (!text.isEmpty()) {
                sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    private void print(String step) {
        System.out.println("== " + step);
        System.out.print(screen());
    }

    private void shot(File file) throws Exception {
        View v = root();
        // A view not yet laid out falls back to 480 × 800. The white fill gives the picture a
        // background where the views draw none.
        int w = v.getWidth() > 0 ? v.getWidth() : 480;
        int h = v.getHeight() > 0 ? v.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
