/*
 * Abstract broadcast receiver for one app-defined action. A subclass implements onMetadataUpdated
 * and registers with an activity. Any code holding a Context can fire the action through the
 * static sendBroadcast.
 */
package com.alletia.estrenos.objects.classes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

public abstract class MetadataReceiver extends BroadcastReceiver
{
    private Activity mActivity;
    private static final String BROADCAST = "com.alletia.estrenos.METADATA_UPDATED";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Runs for every intent delivered, without checking the action; only the filter set in
        // register limits what arrives.
        onMetadataUpdated();
    }

    protected abstract void onMetadataUpdated();

    public void register(@NonNull Activity activity)
    {
        // The activity is stored so that unregister detaches from the same one.
        mActivity = activity;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST);
        activity.registerReceiver(this, filter);
    }

    public void unregister()
    {
        // Does nothing if register was never called.
        if(mActivity != null)
        {
            mActivity.unregisterReceiver(this);
        }
    }

    public static void sendBroadcast(Context context)
    {
        Intent intent = new Intent();
        // Only the action is set, so every receiver registered for this action gets the broadcast.
        intent.setAction(BROADCAST);
        context.sendBroadcast(intent);
    }
}
