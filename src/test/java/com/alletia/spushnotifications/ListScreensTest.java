/*
 * Checks both notification list screens, the RecyclerView in SModPushNotificationsListActivity and
 * the ListView in PushActivityTest, against the four notifications of the local push service.
 * Before each test the device registers with a token, and its device id is kept so that
 * push.device can read what the service recorded. Both tests share tapNewest, which waits for the
 * rows and checks that they start unread. It then taps the newest and waits for the read to reach
 * first the service and then the row.
 */
package com.alletia.spushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alletia.spushnotifications.classes.FirebasePushService;
import com.alletia.spushnotifications.classes.PreferencesSPush;
import com.alletia.spushnotifications.test.PushActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Rule
    public PushServiceRule push = new PushServiceRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private String did;

    @Before
    public void register() {
        push.register(context, "token-1");
        did = PreferencesSPush.getDeviceId(context);
    }

    private static boolean unread(View row) {
        View indicator = row.findViewById(R.id.viewNewMessageIndicator);
        // Also asserts that the row background was made from the unread drawable exactly when the
        // indicator is visible, so a row cannot look half read.
        int background = shadowOf(row.findViewById(R.id.layoutInfoNotificacio).getBackground()).getCreatedFromResId();
        assertEquals(indicator.getVisibility() == View.VISIBLE ? R.drawable.notification_unread : R.drawable.notification_read, background);
        return indicator.getVisibility() == View.VISIBLE;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.txtDescription)).getText().toString();
    }

    /** Taps the newest notification; it is recorded read and shown read. */
    private void tapNewest(ViewGroup list) throws Exception {
        PushServiceRule.waitFor(() -> list.getChildCount() == 4);
        assertEquals("Els estrenos d'aquest divendres ja són aquí", text(list.getChildAt(0)));
        for (int i = 0; i < 4; i++) assertTrue(unread(list.getChildAt(i)));

        list.getChildAt(0).performClick();
        // Waits first for the service to record the read, then for the row to be redrawn as read.
        PushServiceRule.waitFor(() -> push.device(did).getAsJsonArray("read").size() == 1);
        PushServiceRule.waitFor(() -> !unread(list.getChildAt(0)));
        // The recorded id is 4, the newest notification; the next row must stay unread.
        assertEquals(4, push.device(did).getAsJsonArray("read").get(0).getAsInt());
        assertTrue(unread(list.getChildAt(1)));
    }

    @Test
    public void listScreenShowsAndMarksRead() throws Exception {
        Activity activity = Robolectric.setupActivity(SModPushNotificationsListActivity.class);
        tapNewest((RecyclerView) activity.findViewById(R.id.list));

        // A one-element array lets the callback write the count, and -1 means it has not run yet.
        // Four notifications less the one read leaves 3.
        int[] count = {-1};
        FirebasePushService.getNumNovesNotificacions(context, n -> count[0] = n);
        PushServiceRule.waitFor(() -> count[0] == 3);
    }

    @Test
    public void olderListScreenShowsAndMarksRead() throws Exception {
        ActivityController<PushActivityTest> controller = Robolectric.buildActivity(PushActivityTest.class);
        // The AppCompat theme is set before setup so that it is in place when the views are
        // created.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        ListView list = controller.setup().get().findViewById(R.id.listNotificacions);
        tapNewest(list);
        assertFalse(controller.get().findViewById(R.id.pbLoading).isShown());
    }
}
