/*
 * Drives the push settings and notification list screens through failures against
 * PushServiceRule's local service: no FCM token yet, a device the service does not know, and the
 * service stopped. settings opens the settings activity, with or without a wsUrl extra, and
 * returns its list. tap clicks a row and waits for the row's thinking flag to clear, which marks
 * the end of its request, before returning the row's category.
 */
package com.alletia.spushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alletia.spushnotifications.classes.PreferencesSPush;
import com.alletia.spushnotifications.model.SModPushCategory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

    @Rule
    public PushServiceRule push = new PushServiceRule();

    private final Context context = RuntimeEnvironment.getApplication();

    private ListView settings(String wsUrl) {
        Intent intent = new Intent(context, SModPushNotificationsSettingsActivity.class);
        // Without wsUrl the screen shows only the global switch, as globalSwitchWithoutServiceUrl
        // in SettingsTest checks.
        if (wsUrl != null) intent.putExtra("wsUrl", wsUrl);
        return Robolectric.buildActivity(SModPushNotificationsSettingsActivity.class, intent).setup().get().findViewById(R.id.list);
    }

    private static SModPushCategory tap(ListView list, int position) {
        SModPushCategory category = (SModPushCategory) list.getAdapter().getItem(position);
        list.performItemClick(null, position, 0);
        PushServiceRule.waitFor(() -> !category.thinking);
        return category;
    }

    /** Before FCM has given a token the device cannot register: the global switch goes back. */
    @Test
    public void globalSwitchRevertsWhenRegistrationFails() {
        // No register call runs in this test, so the tap cannot complete, and the switch must end
        // enabled in both the row and the preference.
        SModPushCategory global = tap(settings(null), 0);
        assertTrue(global.getEnabled());
        assertTrue(PreferencesSPush.isEnabled(context));
    }

    /** A device the service does not know cannot switch a category: it stays on, with a message. */
    @Test
    public void categoryStaysOnWhenTheServiceRefuses() {
        ListView list = settings(push.service.getBaseUrl());
        // Waits until the category download has filled the list; this device never registered.
        PushServiceRule.waitFor(() -> list.getAdapter().getCount() == 5);
        assertTrue(tap(list, 0).getEnabled());
        assertEquals(context.getString(R.string.smodpushnotifications_notificacions_download_error), ShadowToast.getTextOfLatestToast());
    }

    /** With the service down the settings list is empty and the notifications list shows the error. */
    @Test
    public void serviceDown() {
        push.service.stop();
        ListView list = settings(push.service.getBaseUrl());
        // The toast shows that the download failed; row 0 is then the global switch, with id -1.
        PushServiceRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(-1, ((SModPushCategory) list.getAdapter().getItem(0)).getId());

        Activity activity = Robolectric.setupActivity(SModPushNotificationsListActivity.class);
        TextView message = activity.findViewById(R.id.message);
        // Waits for the list screen's own download to fail and show its message.
        PushServiceRule.waitFor(message::isShown);
        assertEquals(context.getString(R.string.smodpushnotifications_notificacions_download_error), message.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }
}
