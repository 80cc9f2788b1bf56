package com.alletia.estrenos.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alletia.estrenos.datamanager.WSConstants;
import com.alletia.estrenos.datamanager.crides.CridaConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import localservices.MovieService;

import static localservices.MovieServiceRule.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the main screen's tests share: the movie service on changed data, the splash's steps
 * before MainActivity, and reading the lists as a person does.
 */
class MainScreen {

    /**
     * Starts the movie service on its data file as change leaves it and points the app at it.
     */
    static MovieService service(Consumer<JsonObject> change) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(MovieService.class.getResourceAsStream("movies.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        change.accept(data);
        MovieService service = new MovieService(0, new StringReader(data.toString()));
        System.setProperty(WSConstants.PROPERTY_WS_URL, service.getUrl());
        return service;
    }

    /**
     * The service's date of the day so many days from today.
     */
    static String day(int days) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /**
     * The splash's configuration call, which stores the current edition.
     */
    static void config() {
        boolean[] done = {false};
        new CridaConfig(RuntimeEnvironment.getApplication(), () -> done[0] = true);
        await(() -> done[0]);
    }

    /**
     * MainActivity as the splash (no extras) or a notification ("section") starts it.
     */
    static ActivityController<MainActivity> open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Pull to refresh: the listener the app gave the spinner, which it calls once a finger has
     * pulled the list far enough down.
     */
    static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName());
    }

    /**
     * The titles of the rows shown, as a long tap on each tells them.
     */
    static List<String> titles(RecyclerView list) {
        idle(1000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performLongClick();
            titles.add(ShadowToast.getTextOfLatestToast());
        }
        return titles;
    }
}
