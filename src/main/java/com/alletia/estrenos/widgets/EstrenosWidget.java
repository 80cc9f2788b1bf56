package com.alletia.estrenos.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

import com.alletia.estrenos.R;

/**
 * Home screen widget of the new releases.
 */
public class EstrenosWidget extends AppWidgetProvider {

    /**
     * Updates every placed widget of this kind through the AppWidgetManager, as the system's update
     * broadcast does.
     */
    public static void callUpdate(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        new EstrenosWidget().onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, EstrenosWidget.class)));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appWidgetManager.updateAppWidget(appWidgetIds, CarteleraWidget.getViews(context, "newreleases", R.string.EstrenosFragment_title));
    }
}
