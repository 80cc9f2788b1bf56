/*
 * Places a widget with ShadowAppWidgetManager, loads a movie list through CridaList, and calls the
 * widget's static callUpdate from onReceived. It then reads the rendered widget views back. texts
 * collects the heading followed by each row's title in row order, so one assertion checks both
 * content and order.
 */
package com.alletia.estrenos.widgets;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alletia.estrenos.R;
import com.alletia.estrenos.activities.MovieDetailActivity;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.crides.CridaList;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localservices.MovieServiceRule;

import static localservices.MovieServiceRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A placed widget after a load from the movie service, made as the tab fragments make it: the
 * fragment's CridaList, whose onReceived calls the widget's callUpdate.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Rule
    public MovieServiceRule service = new MovieServiceRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of the app widget manager, used to create widgets and read back their
     * views.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void estrenosWidgetShowsTheNewReleases() {
        // Creates a placed widget with the movies layout and returns the id used to fetch its
        // view.
        int id = widgets.createWidget(EstrenosWidget.class, R.layout.widget_movies);
        load("newreleases", () -> EstrenosWidget.callUpdate(app));

        // The heading, then the newreleases titles in the order the service returned them.
        assertEquals(Arrays.asList("Estrenos", "La última estación", "Niebla en el puerto", "El jardín de invierno",
                "Los náufragos del cielo"), texts(id));
    }

    /**
     * Also, a tap on a film opens its detail by its id.
     */
    @Test
    public void carteleraWidgetShowsTheFilmsNowPlaying() {
        int id = widgets.createWidget(CarteleraWidget.class, R.layout.widget_movies);
        load("nowplaying", () -> CarteleraWidget.callUpdate(app));

        assertEquals(Arrays.asList("En cartelera", "Operación Medianoche", "El jardín de invierno", "La última estación",
                "Niebla en el puerto", "Ecos del desierto"), texts(id));
        ViewGroup list = widgets.getViewFor(id).findViewById(R.id.widget_list);
        // Rows follow the service order 4, 3, 1, 2, 11, so row 1 is movie 3, the id the started
        // activity must carry.
        list.getChildAt(1).findViewById(R.id.title).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra(MovieDetailActivity.KEY_PELI_ID, 0));
    }

    private void load(String type, Runnable onReceived) {
        boolean[] received = new boolean[1];
        // The boolean true is passed as the tab fragments pass it.
        new CridaList(app, type, true, new DatamanagerEstrenos.ListListener() {
            @Override
            public void onCache(List<Model_Movie> list) {
            }

            @Override
            public void onReceived(List<Model_Movie> list) {
                onReceived.run();
                // Set after callUpdate returns, so the await also covers the update call itself.
                received[0] = true;
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        await(() -> received[0]);
        // Runs any main-thread work the update posted before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The heading and then the title of each row.
     */
    private List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        texts.add(((TextView) widgets.getViewFor(id).findViewById(R.id.widget_title)).getText().toString());
        ViewGroup list = widgets.getViewFor(id).findViewById(R.id.widget_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return texts;
    }
}
