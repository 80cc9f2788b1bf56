/*
 * Tests how FirebaseEstrenos turns a push code and value into a launch intent, and the full
 * receipt path. A message is received, a notification is posted, and its tap opens MainActivity on
 * the right tab. The service is created through Robolectric.setupService and shares the local
 * movie service rule with the activities it starts.
 */
package com.alletia.estrenos.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.alletia.estrenos.R;
import com.alletia.estrenos.activities.MainActivity;
import com.alletia.estrenos.activities.MovieDetailActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import localservices.MovieServiceRule;

import static localservices.MovieServiceRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FirebaseEstrenosTest {

    @Rule
    public MovieServiceRule movies = new MovieServiceRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final FirebaseEstrenos service = Robolectric.setupService(FirebaseEstrenos.class);

    /**
     * The list codes open MainActivity on their section, a movie id opens that movie, both with the
     * code as "fromPush"; anything else is left to the library.
     */
    @Test
    public void codesOpenSectionsAndIdsOpenMovies() {
        // Parallel arrays: codes[i] must open sections[i].
        String[] codes = {"encartell", "estrenos", "proximament", "dvd"};
        int[] sections = {MainActivity.SECTION_CARTELERA, MainActivity.SECTION_ESTRENOS, MainActivity.SECTION_PROXIMAMENTE, MainActivity.SECTION_DVD};
        for (int i = 0; i < codes.length; i++) {
            Intent intent = service.getCustomNotificationIntent(app, null, codes[i], "");
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(sections[i], intent.getIntExtra("section", -1));
            assertEquals(codes[i], intent.getStringExtra("fromPush"));
        }

        // For the movie code, the value string is read as the movie id, so "42" becomes the int
        // extra 42.
        Intent movie = service.getCustomNotificationIntent(app, null, "peli", "42");
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(42, movie.getIntExtra("peliId", -1));
        assertEquals("peli", movie.getStringExtra("fromPush"));

        // An unknown code, or no code at all, yields null, leaving the notification to the
        // library's default handling.
        assertNull(service.getCustomNotificationIntent(app, null, "festival", "avui"));
        assertNull(service.getCustomNotificationIntent(app, null, null, null));
    }

    /** A message FCM delivers posts a notification; its tap opens MainActivity on Próximamente. */
    @Test
    public void deliveredMessageOpensItsSection() throws Exception {
        // FCM calls onMessageReceived off the main thread, so the test calls it from a separate
        // thread and waits until that thread has finished.
        Thread fcm = new Thread(() -> service.onMessageReceived(new RemoteMessage.Builder("test")
                .addData("strCode", "proximament").addData("strValue", "").addData("message", "Les estrenes del mes que ve").build()));
        fcm.start();
        await(() -> !fcm.isAlive());
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification title is the app name; the text is the message's "message" data field.
        assertEquals(app.getString(R.string.app_name), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Les estrenes del mes que ve", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        posted.get(0).contentIntent.send();
        // Idling the main looper lets the sent PendingIntent record its activity start before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        // Building MainActivity from the tapped intent checks that the extras select the
        // Próximamente page in the view pager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        assertEquals(MainActivity.SECTION_PROXIMAMENTE, main.<ViewPager>findViewById(R.id.viewPager).getCurrentItem());
    }
}
