/*
 * Drives MainActivity's push panel end to end, against the local movie service and a local push
 * service, on a small-screen configuration. Helpers read a menu button's icon resource, find the
 * first visible view with a given id, tap the panel open, and fetch the panel fragment's view. The
 * first test registers a device, then waits for the unread badge and the panel's four
 * notifications. It opens one image, marks every row read, and expects the badge to clear after a
 * pause and resume. The second test stops the push service to reach the error state, then reloads
 * from an empty push service to reach the no-data state.
 */
package com.alletia.estrenos.fragments;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletia.estrenos.R;
import com.alletia.estrenos.activities.ImageActivity;
import com.alletia.estrenos.activities.MainActivity;
import com.alletia.sbaseobjects.views.SMenuButton;
import com.alletia.spushnotifications.PushServiceRule;
import com.alletia.spushnotifications.classes.PreferencesSPush;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import localservices.MovieServiceRule;
import pushservice.PushService;

import static localservices.MovieServiceRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EstrenosSPushFragmentTest {

    @Rule
    public MovieServiceRule movies = new MovieServiceRule();
    @Rule
    public PushServiceRule push = new PushServiceRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private static int icon(SMenuButton button) {
        // Gives the resource id the icon drawable was created from, so tests compare it with
        // R.drawable values rather than with drawable objects.
        return shadowOf(button.getIcon().getDrawable()).getCreatedFromResId();
    }

    /** The first shown view with that id under root, or null. */
    private static View shown(View root, int id) {
        // Depth-first, root before children. isShown also requires every ancestor to be visible,
        // so hidden views that share an id, such as the error state's image and a row's image, are
        // skipped.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        // The instanceof test runs on every pass, so a leaf view simply ends the loop with no
        // children searched.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A person's taps: the menu's main button, then its push button. */
    private static void openPanel(MainActivity main) {
        for (int id : new int[] {R.id.openMenu, R.id.push}) {
            main.findViewById(id).performClick();
            // Advances the main looper 600 ms after each tap, so work posted by the menu opening
            // runs before the push button is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    private View panel(MainActivity main) {
        // Returns the view of the fragment held in the pushFragment container.
        return main.getSupportFragmentManager().findFragmentById(R.id.pushFragment).getView();
    }

    /**
     * The push button shows the unread badge and opens the panel, which lists the service's
     * notifications with their images; an image opens ImageActivity; once all are read the badge
     * clears.
     */
    @Test
    public void panelListsTheNotificationsAndTheBadgeClearsOnceRead() {
        // Registers before the activity is built, so the activity's first load already finds a
        // registered device.
        push.register(app, "token-1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        SMenuButton button = main.findViewById(R.id.push);
        // push_active marks unread notifications; the plain push icon is expected once all are
        // read.
        await(() -> icon(button) == R.drawable.push_active);

        openPanel(main);
        RecyclerView list = panel(main).findViewById(R.id.list);
        // Waits for the list to be visible with all four rows bound.
        await(() -> list.isShown() && list.getChildCount() == 4);
        ImageView image = list.getChildAt(0).findViewById(R.id.image);
        await(() -> image.getDrawable() != null);
        // The second notification has no image, so its image view is gone rather than empty.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.image).getVisibility());
        list.getChildAt(0).findViewById(R.id.clickImage).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), opened.getComponent().getClassName());
        // The image URL is the push service's base URL plus the notification's relative image
        // path.
        assertEquals(push.service.getBaseUrl() + "img/estrenos.png", opened.getStringExtra("url"));

        // A pause and resume makes the badge be checked again; it stays active because nothing has
        // been read yet.
        controller.pause().resume();
        await(() -> icon(button) == R.drawable.push_active);
        for (int i = 0; i < 4; i++) {
            // Each row tap marks that notification read on the push service.
            list.getChildAt(i).performClick();
        }
        // Waits until the service's record for this device lists all four as read, before the
        // badge is checked again.
        await(() -> push.device(PreferencesSPush.getDeviceId(app)).getAsJsonArray("read").size() == 4);
        controller.pause().resume();
        await(() -> icon(button) == R.drawable.push);
    }

    /** With the service down the panel shows the error; Reload from a service with none shows no data. */
    @Test
    public void panelShowsTheErrorThenNoData() throws Exception {
        // Stopped before the activity is built, so the panel's first load fails.
        push.service.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openPanel(main);
        // The reload button becoming visible marks the error state.
        await(() -> shown(panel(main), R.id.reload) != null);
        ImageView image = (ImageView) shown(panel(main), R.id.image);
        assertEquals(R.drawable.graphic_error, shadowOf(image.getDrawable()).getCreatedFromResId());

        File empty = folder.newFile("push-data.json");
        // An empty JSON object as the data file gives a push service with no notifications.
        Files.write(empty.toPath(), "{}".getBytes("UTF-8"));
        PushService none = PushService.start(0, empty);
        try {
            // Points the library at the empty service, so the Reload tap below reaches it instead
            // of the stopped one.
            System.setProperty(PreferencesSPush.PROPERTY_WS_URL, none.getBaseUrl());
            shown(panel(main), R.id.reload).performClick();
            await(() -> {
                View message = shown(panel(main), R.id.message);
                return message != null && ((TextView) message).getText().toString()
                        .equals(app.getString(R.string.smodpushnotifications_no_notifications_available));
            });
            ImageView noData = (ImageView) shown(panel(main), R.id.image);
            assertEquals(R.drawable.graphic_data_empty, shadowOf(noData.getDrawable()).getCreatedFromResId());
            // Reload stays available in the no-data state too.
            assertNotNull(shown(panel(main), R.id.reload));
        } finally {
            // Stops the extra service even when an assertion above fails.
            none.stop();
        }
    }
}
