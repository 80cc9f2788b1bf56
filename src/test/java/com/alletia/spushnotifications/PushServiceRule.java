package com.alletia.spushnotifications;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alletia.spushnotifications.classes.PreferencesSPush;
import com.alletia.spushnotifications.classes.PushMessagingService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import pushservice.PushService;

/** Starts the push service on a free loopback port, with a copy of its data, for one test. */
public class PushServiceRule extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    public PushService service;
    private File data;

    @Override
    protected void before() throws Throwable {
        folder.create();
        data = new File(folder.getRoot(), "push-data.json");
        service = PushService.start(0, data);
        System.setProperty(PreferencesSPush.PROPERTY_WS_URL, service.getBaseUrl());
    }

    @Override
    protected void after() {
        service.stop();
        System.clearProperty(PreferencesSPush.PROPERTY_WS_URL);
        folder.delete();
    }

    /** Registers this device as FCM's host would: by handing the messaging service a token. */
    public void register(Context context, String token) {
        Robolectric.setupService(PushMessagingService.class).onNewToken(token);
        waitFor(() -> PreferencesSPush.getDeviceId(context) != null);
    }

    /** The device as the service recorded it in its data file. */
    public JsonObject device(String did) {
        JsonObject all;
        try {
            all = new Gson().fromJson(new String(Files.readAllBytes(data.toPath()), "UTF-8"), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (com.google.gson.JsonElement device : all.getAsJsonArray("devices")) {
            if (device.getAsJsonObject().get("did").getAsString().equals(did)) return device.getAsJsonObject();
        }
        return null;
    }

    /** Runs the main looper until the condition holds (background calls post their answers there). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
