/*
 * Runs the app inside Robolectric as an interactive session. The single test method starts the two
 * local services, hands their addresses to the app through system properties and launches the
 * launcher activity. It then reads lines from a queue fed by a stdin thread and turns each into a
 * touch, key, location or push message. Between and during commands, run() advances the main
 * looper by the real time that has passed and drives activity starts and finishes through launch()
 * and host(). After each command, settle() waits for a still screen and screen() prints it.
 */
package com.alletia.estrenos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.alletia.estrenos.datamanager.WSConstants;
import com.alletia.spushnotifications.classes.PreferencesSPush;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import localservices.MovieService;
import pushservice.PushService;

/**
 * The start command's host (README, "Starting the programs"). It starts the movie and push
 * services on 127.0.0.1, starts the phone app from its LAUNCHER intent as Android would, and then
 * acts as a person's fingers and the device from the commands on standard input. It does the
 * host's part only: it creates the activities the app starts (one task, with its back stack, launch
 * modes and clear flags), runs the main looper in real time and delivers touches, keys, locations
 * and push messages; all else is the app's own code. Run by JUnitCore: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /**
     * Printed at start-up and for any unknown command word.
     */
    private static final String HELP = "Commands: tap TEXT | tap #id, type TEXT, back, scroll up|down|left|right,"
            + " location LAT LON, push CODE VALUE|- MESSAGE, wear, screen, png [FILE], quit";

    private final Application app = RuntimeEnvironment.getApplication();
    /** The task's activities, the resumed one last; the others are stopped. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Wall-clock time up to which the main looper has been advanced; run() advances it by the gap
     * since this value, so virtual time tracks real time.
     */
    private long ran = System.currentTimeMillis();
    /**
     * Counter for default-named images: target/screen-1.png, screen-2.png and so on.
     */
    private int pngs;
    /**
     * Toasts already seen; screen() prints the latest toast only when the shown count has grown
     * past this.
     */
    private int toasts;
    /**
     * Index of the next posted notification to print; push() prints from here to the end of the
     * list and advances it.
     */
    private int notifications;
    /**
     * Set by the first wear command and reused afterwards, so the watch app is started once.
     */
    private Class<? extends Activity> wear;
    /** The last permission request answered by "location". */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * One reusable frame, created on the first draw at the display size.
     */
    private Bitmap frame;

    @Test
    public void start() throws Exception {
        MovieService movies = MovieService.start(0);
        // Both properties are set before any activity is launched, so code that reads them at
        // start-up sees the local addresses.
        System.setProperty(WSConstants.PROPERTY_WS_URL, movies.getUrl());
        // A fresh temporary directory, so no file from an earlier session is reused.
        File data = Files.createTempDirectory("push").resolve("push-data.json").toFile();
        PushService push = PushService.start(0, data);
        System.setProperty(PreferencesSPush.PROPERTY_WS_URL, push.getBaseUrl());
        System.out.println("Movie service at " + movies.getUrl() + ", push service at " + push.getBaseUrl());

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        // readLine blocks, so input is read on its own thread while the test thread keeps the
        // looper running.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // At end of input or on a read error, a final quit ends the command loop.
            input.add("quit");
        });
        // A daemon, so a reader still blocked on stdin does not keep the JVM alive after the test
        // returns.
        reader.setDaemon(true);
        reader.start();

        try {
            // FCM hands the app its token when the app first starts.
            FirebaseMessagingService fcm = messagingService();
            background(() -> fcm.onNewToken("launcher-device"));
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // The first screen's first frames, before the activities it starts come up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Resets the looper clock. Without this, the next run() would advance virtual time by
            // all the real time spent starting the services and the first activity.
            ran = System.currentTimeMillis();
            // One screen and image after the first frames, then another once the screen has
            // stopped changing.
            screen();
            png("");
            settle();
            screen();
            png("");
            System.out.println(HELP);
            // Ends when no activity is left or on quit; next() keeps the looper running while no
            // line waits.
            for (String line; !stack.isEmpty() && !(line = next(input)).equals("quit"); ) {
                command(line);
                // png only captures the current frame, so the loop neither settles nor reprints
                // after it.
                if (!line.startsWith("png")) {
                    settle();
                    screen();
                }
            }
        } finally {
            movies.stop();
            push.stop();
        }
    }

    private void command(String line) throws Exception {
        // Splits off the command word, and the rest of the line, spaces included, is its argument;
        // an empty line gives the word "" and does nothing.
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                tap(arg);
                break;
            case "type":
                type(arg);
                break;
            case "back":
                long t = SystemClock.uptimeMillis();
                View window = top();
                // Key down and, 50 ms later by event time, key up, sent to the top window so a
                // shown dialog receives it before the activity.
                window.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                window.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                break;
            case "scroll":
                scroll(arg);
                break;
            case "location":
                // Spaces or a comma may separate the two numbers: "40.4 -3.7" and "40.4,-3.7" both
                // parse.
                String[] at = arg.split("[\\s,]+");
                location(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
                break;
            case "push":
                String[] message = arg.split("\\s+", 3);
                // Code and value are single words and the rest is the message; a value of - stands
                // for an empty value.
                push(message[0], message[1].equals("-") ? "" : message[1], message.length > 2 ? message[2] : "");
                break;
            case "wear":
                // The watch: the Wear app, started once beside the phone app, opened from its launcher.
                wear = wear != null ? wear : WearProgram.start();
                launch(new Intent(app, wear));
                break;
            case "screen":
                break;
            case "png":
                png(arg);
                break;
            case "":
                break;
            default:
                System.out.println(HELP);
        }
    }

    // ---- The host: the main looper in real time, and the activities the app starts ----

    private String next(BlockingQueue<String> input) throws InterruptedException {
        String line;
        // Runs one looper step every 20 ms while waiting, so timers and animations go on as the
        // person types.
        while ((line = input.poll(20, TimeUnit.MILLISECONDS)) == null) {
            run(0);
        }
        return line.trim();
    }

    private void run(long millis) throws InterruptedException {
        // With millis 0 the do-while body still runs once, as one step with no sleep.
        long end = System.currentTimeMillis() + millis;
        do {
            long now = System.currentTimeMillis();
            // A step taken 35 ms after the previous one runs everything due within those 35 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - ran));
            ran = now;
            // Starts the activities the app asked for and removes the finished ones before
            // drawing.
            host();
            if (!stack.isEmpty()) {
                draw();
            }
            if (millis > 0) {
                Thread.sleep(10);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the screen has not changed for two seconds (twenty at most). */
    private void settle() throws InterruptedException {
        String last = null;
        long since = System.currentTimeMillis();
        long end = since + 20000;
        while (!stack.isEmpty() && System.currentTimeMillis() < end) {
            run(100);
            // The snapshot is the resumed activity's class plus every shown text; a list that is
            // still filling in changes it, and settle returns two seconds after the last change.
            String now = stack.isEmpty() ? "" : resumed() + texts();
            if (!now.equals(last)) {
                last = now;
                since = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - since >= 2000) {
                return;
            }
        }
    }

    private Activity resumed() {
        // The last controller is the resumed one; this throws on an empty stack, so callers check
        // first.
        return stack.get(stack.size() - 1).get();
    }

    private void host() {
        // Robolectric records startActivity calls without creating anything, and each recorded
        // intent is created here through launch().
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            launch(intent);
        }
        // Finishing controllers are collected first and removed together, because removing while
        // iterating would fail.
        List<ActivityController<? extends Activity>> gone = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing()) {
                gone.add(c);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        stack.removeAll(gone);
        if (!stack.isEmpty()) {
            // The new bottom activity becomes the task root, so isTaskRoot answers as a real task
            // would.
            shadowOf(stack.get(0).get()).setIsTaskRoot(true);
        }
        // Only a finished top is replaced. For a stack [A, B] with B finishing, B is paused, A is
        // restarted and resumed, and then B is stopped and destroyed.
        if (gone.contains(top)) {
            top.pause();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
            top.stop();
        }
        for (ActivityController<? extends Activity> c : gone) {
            c.destroy();
        }
        if (stack.isEmpty()) {
            System.out.println("(the app has closed)");
        }
    }

    private void launch(Intent intent) {
        // An intent that resolves to no activity, or to another package, is only printed.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        if (resolved == null || !resolved.activityInfo.packageName.equals(app.getPackageName())) {
            System.out.println("(opens outside the app: " + intent + ")");
            return;
        }
        ActivityInfo info = resolved.activityInfo;
        ActivityController<? extends Activity> old = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The last live instance of the target class; finishing ones are ignored because host() is
        // about to remove them.
        ActivityController<? extends Activity> same = null;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(info.name) && !c.get().isFinishing()) {
                same = c;
            }
        }
        int flags = intent.getFlags();
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        // singleTask is handled as clear-top: everything above an existing instance is finished.
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        // Reuse needs a mode other than standard, or SINGLE_TOP, and the instance must be on top
        // or clear-top must apply. A singleTop activity already on top gets onNewIntent, while a
        // standard one started with CLEAR_TOP alone is finished and created anew.
        boolean reuse = !clearTask && same != null && (info.launchMode != ActivityInfo.LAUNCH_MULTIPLE
                || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) && (clearTop || same == old);
        // Every activity is finished, and host() removes them on its next step.
        if (clearTask) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
        } else if (same != null && clearTop) {
            // Starts just above the reused instance, or at the instance itself when it is not
            // reused.
            for (int i = stack.indexOf(same) + (reuse ? 1 : 0); i < stack.size(); i++) {
                stack.get(i).get().finish();
            }
        }
        // The old top is paused before the new one resumes and is stopped only afterwards, as on a
        // device.
        if (old != null) {
            old.pause();
        }
        if (reuse) {
            if (same != old) {
                // A reused instance below the top was stopped, so it goes through onRestart before
                // the new intent.
                same.restart();
            }
            same.newIntent(intent).resume();
            // Moved to the end so it counts as resumed, while the finishing ones above it wait for
            // host().
            stack.remove(same);
            stack.add(same);
        } else {
            try {
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                ActivityController<? extends Activity> created = Robolectric.buildActivity(type, intent);
                // After a clear, the old activities are still in the list, finishing, until host()
                // removes them.
                shadowOf(created.get()).setIsTaskRoot(stack.isEmpty() || clearTask);
                // setup() takes the activity through create, start, post-create, resume and
                // visible, so it is shown at once.
                stack.add(created.setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        if (old != null && old != same) {
            old.stop();
        }
    }

    // ---- What the screen shows ----

    /**
     * The resumed activity's window and the windows it shows over it (dialogs), in drawing order.
     * A dialog shown in onResume is added before the activity's window, and still draws over it.
     */
    private List<View> windows() {
        // Holds the windows of every activity, including the stopped ones behind.
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        List<View> shown = new ArrayList<>();
        View decor = resumed().getWindow().getDecorView();
        if (decor.isShown()) {
            shown.add(decor);
        }
        for (View window : all) {
            Context owner = window.getContext();
            // A dialog's context may be a wrapper, such as a theme wrapper; unwrapping it reaches
            // the owning activity.
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // The decor is already first in the list, so it is skipped here and not added twice.
            if (window != decor && window.isShown() && owner == resumed()) {
                shown.add(window);
            }
        }
        return shown;
    }

    private View top() {
        List<View> windows = windows();
        // The topmost window: a shown dialog if there is one, or else the activity; at least one
        // window must be shown.
        return windows.get(windows.size() - 1);
    }

    private String texts() {
        StringBuilder out = new StringBuilder();
        for (View window : windows()) {
            texts(window, out);
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        // Hidden views, and views entirely clipped off screen such as list rows scrolled away, are
        // left out with their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint in brackets, so a field hinted Email prints as
            // [Email].
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "[" + text.getHint() + "]";
            // Blank labels are skipped, but every field is listed, even one with no hint.
            if (!shown.trim().isEmpty() || view instanceof EditText) {
                out.append("  ").append(shown.trim().replace("\n", " / "));
                // The id is printed by resource name, the name that tap #id matches.
                out.append(view.getId() != View.NO_ID ? "  #" + idName(view) : "").append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private String idName(View view) {
        try {
            // An id set in code has no resource entry and throws, so the number itself is printed.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toString(view.getId());
        }
    }

    private void screen() {
        if (stack.isEmpty()) {
            return;
        }
        System.out.println("== " + resumed().getClass().getSimpleName());
        System.out.print(texts());
        // Prints at most one toast per call: the latest, and only when more have been shown than
        // before.
        if (shadowOf(app).getShownToasts().size() > toasts) {
            toasts = shadowOf(app).getShownToasts().size();
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Draws the screen, as the device does each frame (scrolls and animations go on from it). */
    private Bitmap draw() {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // One bitmap, drawn over each frame: a new one a frame holds on to native memory it
        // never gives back, gigabytes a minute.
        if (frame == null) {
            // At 360 by 640 dp and xhdpi, which is two pixels per dp, the frame is 720 by 1280
            // pixels.
            frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        }
        Bitmap bitmap = frame;
        // Cleared to transparent because it still holds the previous frame.
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = windows();
        for (View window : windows) {
            canvas.save();
            // The first window is the activity's and is drawn at the origin.
            if (window != windows.get(0)) {
                // Windows over the activity (dialogs) are centred, with the dim behind them.
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // Black with alpha from dimAmount: 0.6 gives 153, which is the colour
                    // 0x99000000.
                    canvas.drawColor(Math.round(params.dimAmount * 255) << 24);
                }
                // A 600-pixel-wide dialog on the 720-pixel frame shifts 60 pixels right.
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            }
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private void png(String name) throws Exception {
        // An empty name numbers the image in the target directory; any other name is used as a
        // path.
        File file = new File(name.isEmpty() ? "target/screen-" + (++pngs) + ".png" : name);
        try (OutputStream out = new FileOutputStream(file)) {
            draw().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + file.getAbsolutePath());
    }

    // ---- A person's fingers ----

    private void tap(String target) throws Exception {
        View view = null;
        List<View> windows = windows();
        // The topmost window is searched first, so a dialog's button wins over a view with the
        // same text behind it.
        for (int i = windows.size() - 1; view == null && i >= 0; i--) {
            view = find(windows.get(i), target);
        }
        if (view != null) {
            Rect shown = new Rect();
            view.getGlobalVisibleRect(shown);
            // A tap is a touch with no movement at the centre of the view's visible part, sent to
            // its root view.
            touch(view.getRootView(), shown.centerX(), shown.centerY(), shown.centerX(), shown.centerY());
            return;
        }
        // Not on the screen: a notification with that text, as in the notification shade.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (target.equalsIgnoreCase(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                // host() launches any activity this starts on its next step.
                n.contentIntent.send();
                return;
            }
        }
        System.out.println("(nothing shown as " + target + ")");
    }

    private View find(View view, String target) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // With #, the resource id name must match exactly. Otherwise a TextView's trimmed text or
        // any view's content description matches, ignoring case.
        boolean match = target.startsWith("#")
                ? view.getId() != View.NO_ID && idName(view).equals(target.substring(1))
                : view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(target)
                        || target.equalsIgnoreCase(String.valueOf(view.getContentDescription()));
        if (match) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched last first, so of overlapping matches the one drawn on top is
            // chosen.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger down at one point, moving to another over 300 ms, and up. */
    private void touch(View window, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // A swipe adds ten moves 30 ms apart, each a tenth of the way along. From x 144 to 576,
        // the fifth move is at 360, 150 ms after the down.
        if (x0 != x1 || y0 != y1) {
            for (int i = 1; i <= 10; i++) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE,
                        x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
            }
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private void scroll(String direction) {
        View window = top();
        float w = window.getWidth();
        float h = window.getHeight();
        switch (direction) {
            case "up":
                // Up drags the finger downward, from a quarter to three quarters of the height,
                // which brings earlier content into view; any other word drags the opposite way.
                touch(window, w / 2, h / 4, w / 2, h * 3 / 4);
                break;
            case "left":
                // Left drags from a fifth to four fifths of the width, which reveals what lies to
                // the left; right drags back.
                touch(window, w / 5, h / 2, w * 4 / 5, h / 2);
                break;
            case "right":
                touch(window, w * 4 / 5, h / 2, w / 5, h / 2);
                break;
            default:
                touch(window, w / 2, h * 3 / 4, w / 2, h / 4);
        }
    }

    /** Types into the field that has the focus, or else the first field shown, key by key. */
    private void type(String text) {
        // findFocus searches only the top window, so a field in a shown dialog is preferred.
        View focus = top().findFocus();
        EditText field = focus instanceof EditText ? (EditText) focus : firstField(top());
        if (field == null) {
            System.out.println("(no field to type into)");
            return;
        }
        field.requestFocus();
        for (char c : text.toCharArray()) {
            // Inserts at the cursor, or appends when there is no selection (-1): typing "ab" into
            // "x" with the cursor at 1 gives "xab".
            int at = field.getSelectionEnd() < 0 ? field.length() : field.getSelectionEnd();
            // One insert per character, so text watchers see one change per key.
            field.getText().insert(at, String.valueOf(c));
        }
    }

    private EditText firstField(View view) {
        // Depth-first in child order; fields inside hidden views are skipped.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstField(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- The device ----

    /**
     * The person lets the app use the location, and the GPS gets a fix there; a permission request
     * the screen has made is answered as allowed.
     */
    private void location(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        // answered keeps the same request from being answered again by a later location command.
        ShadowActivity.PermissionsRequest asked = shadowOf(resumed()).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            resumed().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
        }
    }

    /** Delivers a message as FCM does: to the app's messaging service, on a background thread. */
    private void push(String code, String value, String text) throws Exception {
        FirebaseMessagingService service = messagingService();
        RemoteMessage message = new RemoteMessage.Builder("launcher").addData("strCode", code)
                .addData("strValue", value).addData("message", text).build();
        // The looper runs while the service works, so anything it posts to the main thread has run
        // before the notifications are counted.
        background(() -> service.onMessageReceived(message));
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        for (; notifications < posted.size(); notifications++) {
            Notification n = posted.get(notifications);
            System.out.println("(notification) " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** The service FCM resolves in the app's manifest for its messages. */
    private FirebaseMessagingService messagingService() throws ClassNotFoundException {
        // The class is resolved from the app's manifest for the messaging action, as FCM does, and
        // not named here.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        // Creates a new service instance and runs its onCreate on every call.
        return Robolectric.setupService(Class.forName(name).asSubclass(FirebaseMessagingService.class));
    }

    /**
     * Pumps the main looper in 50 ms slices until the thread ends; work that waits on the main
     * thread would otherwise never finish.
     */
    private void background(Runnable work) throws InterruptedException {
        Thread fcm = new Thread(work);
        fcm.start();
        while (fcm.isAlive()) {
            run(50);
        }
    }
}
