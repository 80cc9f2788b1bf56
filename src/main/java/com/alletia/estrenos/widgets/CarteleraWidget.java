package com.alletia.estrenos.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Home screen widget of the films now playing.
 */
public class CarteleraWidget extends AppWidgetProvider {

    /**
     * Asks every placed widget of this kind to update.
     */
    public static void callUpdate(Context context) {
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, CarteleraWidget.class));
        Intent intent = new Intent(context, CarteleraWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }
}
