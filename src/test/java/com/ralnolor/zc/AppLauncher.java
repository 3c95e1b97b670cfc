package com.ralnolor.zc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.view.ViewPager;

import com.ralnolor.zc.app.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private long lastTap;

    @Test
    public void run() throws Exception {
        start();
        print("launch");
        String file = System.getProperty("actions");
        if (file == null || file.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                perform(line);
            } catch (RuntimeException e) {
                System.out.println("!! " + line + ": " + e);
            }
            print(line);
        }
    }

    /** Starts the stand-in, points the app at it, launches InitActivity and lets it run. */
    public void start() throws Exception {
        boot();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context(), InitActivity.class);
        push(Robolectric.buildActivity(InitActivity.class, launch).setup());
        run(8000);
    }

    /** Starts the stand-in and points the app at it, without launching a screen. */
    public void boot() {
        AppConfig.setServerUrl(StubServer.start());
    }

    /** Logs the seeded user in through LoginActivity, as a screen that needs a user sends them there. */
    public void login() throws Exception {
        perform("open LoginActivity");
        perform("type act_login_et_user_name 13800000000");
        perform("type act_login_et_pwd 123456");
        perform("click act_login_btn_login");
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void perform(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "open": {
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
                find(line.substring(6).trim()).performClick();
                break;
            case "item": {
                tap();
                AdapterView<?> list = (AdapterView<?>) listOf(find(w[1]));
                int n = Integer.parseInt(w[2]);
                if (list instanceof ListView) {
                    n += ((ListView) list).getHeaderViewsCount();
                }
                View row = list.getAdapter().getView(n, null, list);
                list.performItemClick(row, n, list.getAdapter().getItemId(n));
                break;
            }
            case "page":
                ((ViewPager) find(w[1])).setCurrentItem(Integer.parseInt(w[2]));
                break;
            case "type":
                ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "back": {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            }
            case "wait":
                run((long) (Double.parseDouble(w[1]) * 1000));
                return;
            case "shot":
                shot(new File(w[1]));
                return;
            default:
                throw new IllegalArgumentException("unknown action " + w[0]);
        }
        run(1500);
    }

    /** A person's taps are some time apart: the app refuses taps less than 800 ms apart (ClickUtils). */
    private void tap() throws InterruptedException {
        long wait = lastTap + 850 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastTap = System.currentTimeMillis();
    }

    private static String className(String name) {
        return name.contains(".") ? name : "com.ralnolor.zc." + name;
    }

    private View listOf(View v) {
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
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
        // the network runs in real time: let answers still on their way arrive
        for (int i = 0; i < 500 && StubServer.busy(); i++) {
            Thread.sleep(10);
        }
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
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        for (Intent intent : started) {
            ComponentName c = intent.getComponent();
            if (c != null && c.getPackageName().equals(context().getPackageName())) {
                launch(intent);
            }
        }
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
                stack.get(stack.size() - 1).pause().stop();
            }
            push(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void push(ActivityController<? extends Activity> c) {
        stack.add(c);
        requests.add(c.getIntent());
    }

    private View root() {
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

    /** A visible view by id name, or by its text. */
    public View find(String key) {
        List<View> views = new ArrayList<>();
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
                return clickable(v);
            }
        }
        throw new IllegalArgumentException("no visible view " + key);
    }

    private static View clickable(View v) {
        View c = v;
        while (c != null && !c.isClickable() && c.getParent() instanceof View) {
            c = (View) c.getParent();
        }
        return c != null && c.isClickable() ? c : v;
    }

    private static void collect(View v, List<View> out) {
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
