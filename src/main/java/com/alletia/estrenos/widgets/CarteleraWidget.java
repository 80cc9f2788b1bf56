package com.alletia.estrenos.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.alletia.estrenos.R;
import com.alletia.estrenos.activities.MovieDetailActivity;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;

/**
 * Home screen widget of the films now playing.
 */
public class CarteleraWidget extends AppWidgetProvider {

    /**
     * Updates every placed widget of this kind through the AppWidgetManager, as the system's update
     * broadcast does.
     */
    public static void callUpdate(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        new CarteleraWidget().onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, CarteleraWidget.class)));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appWidgetManager.updateAppWidget(appWidgetIds, getViews(context, "nowplaying", R.string.EnCarteleraFragment_title));
    }

    /**
     * The widget's views: the heading and a row of widget_cartelera_item for each cached film of
     * the type, whose tap opens the film's detail.
     */
    static RemoteViews getViews(Context context, String type, int titleId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_movies);
        views.setTextViewText(R.id.widget_title, context.getString(titleId));
        // The host applies an update over the views it shows, so the rows start again from none.
        views.removeAllViews(R.id.widget_list);
        for (Model_Movie peli : DatamanagerEstrenos.getMovieCache(context, type)) {
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_cartelera_item);
            row.setTextViewText(R.id.title, peli.getTitle());
            Intent intent = new Intent(context, MovieDetailActivity.class);
            intent.putExtra(MovieDetailActivity.KEY_PELI_ID, peli.getId());
            row.setOnClickPendingIntent(R.id.title, PendingIntent.getActivity(context, peli.getId(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            views.addView(R.id.widget_list, row);
        }
        return views;
    }
}
