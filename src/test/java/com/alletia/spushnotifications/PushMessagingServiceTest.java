/*
 * Delivers FCM data messages to PushMessagingService and inspects the notifications posted to
 * Robolectric's NotificationManager, and the activity that tapping one starts. The data keys
 * strCode, strValue, message and attachment-url give the target screen, its argument, the text and
 * an optional image served by the local push service.
 */
package com.alletia.spushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alletia.sbaseobjects.SWebViewActivity;
import com.alletia.spushnotifications.classes.PushMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    @Rule
    public PushServiceRule push = new PushServiceRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Delivers the message as FCM does, on a background thread, and returns what was posted. */
    private List<Notification> deliver(RemoteMessage message) {
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        // onMessageReceived runs on its own thread, as FCM calls it off the main thread.
        Thread fcm = new Thread(() -> service.onMessageReceived(message));
        fcm.start();
        // waitFor idles the main looper while it waits, so work the service posts there still
        // runs.
        PushServiceRule.waitFor(() -> !fcm.isAlive());
        // Reads the notifications from Robolectric's shadow of the NotificationManager.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Intent tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        // Fires the content intent as a tap would and takes the next activity start recorded by
        // the shadow application.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void messageWithImageOpensTheList() throws Exception {
        List<Notification> posted = deliver(new RemoteMessage.Builder("test")
                .addData("strCode", "estrenos").addData("strValue", "").addData("message", "Nous estrenos")
                .addData("attachment-url", push.service.getBaseUrl() + "img/estrenos.png").build());

        assertEquals(1, posted.size());
        assertEquals("Nous estrenos", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // A non-null bigContentView means the image was set on the expanded layout.
        assertNotNull(posted.get(0).bigContentView);
        assertEquals(SModPushNotificationsListActivity.class.getName(), tap(posted.get(0)).getComponent().getClassName());
    }

    /** An image that loads in neither attempt leaves the message posted without it. */
    @Test
    public void messageWithMissingImageIsPosted() {
        List<Notification> posted = deliver(new RemoteMessage.Builder("test")
                .addData("strCode", "estrenos").addData("strValue", "").addData("message", "Nous estrenos")
                .addData("attachment-url", push.service.getBaseUrl() + "img/missing.png").build());

        assertEquals(1, posted.size());
        assertEquals("Nous estrenos", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /** A later message to the web view leaves the earlier notification opening its own URL. */
    @Test
    public void webviewMessageOpensTheUrl() throws Exception {
        // The first URL holds a space, which must reach the web view encoded as %20.
        List<Notification> posted = deliver(new RemoteMessage.Builder("test")
                .addData("strCode", "webview").addData("strValue", "https://www.example.com/a b").addData("message", "Festival").build());
        // A second message, to another URL, must not change what the first notification opens.
        deliver(new RemoteMessage.Builder("test")
                .addData("strCode", "webview").addData("strValue", "https://www.example.com/c").addData("message", "Cinema").build());

        Intent intent = tap(posted.get(0));
        assertEquals(SWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.example.com/a%20b", intent.getStringExtra("webview_url"));
    }
}
