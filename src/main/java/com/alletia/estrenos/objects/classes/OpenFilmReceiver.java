/*
 * Abstract broadcast receiver for one app-defined action, registered through a fragment's host
 * activity; a subclass implements onFilmOpened.
 */
package com.alletia.estrenos.objects.classes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public abstract class OpenFilmReceiver extends BroadcastReceiver
{
    private Activity mActivity;
    private static final String BROADCAST = "com.alletia.estrenos.open.film";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Runs for every intent delivered, without checking the action.
        onFilmOpened();
    }

    protected abstract void onFilmOpened();

    public void register(@NonNull Fragment fragment)
    {
        // The host activity is captured at registration time and kept for unregister.
        mActivity = fragment.getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST);
        // A detached fragment registers nothing.
        if(mActivity != null)
        {
            mActivity.registerReceiver(this, filter);
        }
    }

    public void unregister()
    {
        // The activity it was registered with, even once the fragment has lost it.
        if(mActivity != null)
        {
            mActivity.unregisterReceiver(this);
        }
    }
}
