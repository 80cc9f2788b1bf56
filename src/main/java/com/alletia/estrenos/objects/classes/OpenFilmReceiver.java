package com.alletia.estrenos.objects.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Same pattern, bound to a fragment's host activity.
 */
public abstract class OpenFilmReceiver extends BroadcastReceiver
{
    private Fragment mFragment;
    private static final String BROADCAST = "com.alletia.estrenos.open.film";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        onFilmOpened();
    }

    protected abstract void onFilmOpened();

    public void register(@NonNull Fragment fragment)
    {
        mFragment = fragment;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST);
        // A detached fragment registers nothing but is still stored.
        if(fragment.getActivity() != null)
        {
            fragment.getActivity().registerReceiver(this, filter);
        }
    }

    public void unregister()
    {
        // Skipped once the fragment has lost its activity, so a receiver registered earlier stays
        // registered.
        if(mFragment != null && mFragment.getActivity() != null)
        {
            mFragment.getActivity().unregisterReceiver(this);
        }
    }
}
