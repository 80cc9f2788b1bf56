/*
 * Drives the push settings screen against the local push service and checks both the rows and the
 * service's data file. loaded opens the screen through SModPushNotificationsSettingsActivity.open,
 * builds the activity from the intent that call started, and waits for the five downloaded rows.
 * toggle taps a row and waits for its request to end. Each change is then read back through
 * push.device, keyed by the device id saved at registration.
 */
package com.alletia.spushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alletia.spushnotifications.classes.PreferencesSPush;
import com.alletia.spushnotifications.model.SModPushCategory;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public PushServiceRule push = new PushServiceRule();

    private final Context context = RuntimeEnvironment.getApplication();

    private ListView open(Intent intent) {
        return Robolectric.buildActivity(SModPushNotificationsSettingsActivity.class, intent).setup().get().findViewById(R.id.list);
    }

    /** Opens the screen as the app does and waits for the downloaded categories. */
    private ListView loaded() {
        // Under Robolectric, open only records the started intent, so the next line takes that
        // intent and builds the activity from it.
        SModPushNotificationsSettingsActivity.open(context, push.service.getBaseUrl());
        ListView list = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PushServiceRule.waitFor(() -> list.getAdapter().getCount() == 5);
        return list;
    }

    private static SModPushCategory category(ListView list, int position) {
        return (SModPushCategory) list.getAdapter().getItem(position);
    }

    /** Taps a row and waits until the service has answered. */
    private static void toggle(ListView list, int position) {
        list.performItemClick(null, position, 0);
        // The flag is set at once on the tap, before the service answers.
        assertTrue(category(list, position).thinking);
        PushServiceRule.waitFor(() -> !category(list, position).thinking);
    }

    @Test
    public void switchesACategoryOffAndOn() {
        push.register(context, "token-1");
        String did = PreferencesSPush.getDeviceId(context);
        ListView list = loaded();
        assertEquals("En cartellera", category(list, 1).getStrTitle());
        assertTrue(category(list, 1).getEnabled());

        toggle(list, 1);
        assertFalse(category(list, 1).getEnabled());
        // Row 1, En cartellera, is category 2, so turning it off records [2].
        JsonArray disabled = push.device(did).getAsJsonArray("disabledCategories");
        assertEquals(1, disabled.size());
        assertEquals(2, disabled.get(0).getAsInt());

        toggle(list, 1);
        assertTrue(category(list, 1).getEnabled());
        assertEquals(0, push.device(did).getAsJsonArray("disabledCategories").size());

        // A switch changed on a later visit shows on the next one as the service has it.
        toggle(loaded(), 1);
        assertFalse(category(loaded(), 1).getEnabled());
    }

    /** Without a service address only the global switch shows; it turns notifications off and on. */
    @Test
    public void globalSwitchWithoutServiceUrl() {
        push.register(context, "token-1");
        String did = PreferencesSPush.getDeviceId(context);
        // There is no wsUrl extra, so no categories are downloaded and row 0 is the global switch,
        // with id -1.
        ListView list = open(new Intent(context, SModPushNotificationsSettingsActivity.class));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(-1, category(list, 0).getId());

        toggle(list, 0);
        assertFalse(category(list, 0).getEnabled());
        // Turning the global switch off changes both the local preference and the enabled flag the
        // service keeps.
        assertFalse(PreferencesSPush.isEnabled(context));
        assertFalse(push.device(did).get("enabled").getAsBoolean());

        toggle(list, 0);
        assertTrue(category(list, 0).getEnabled());
        assertTrue(push.device(did).get("enabled").getAsBoolean());
        // Turning it back on keeps the device's token-1 on the service.
        assertEquals("token-1", push.device(did).get("token").getAsString());
    }
}
