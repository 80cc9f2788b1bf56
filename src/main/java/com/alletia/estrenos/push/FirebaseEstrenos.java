package com.alletia.estrenos.push;

import android.content.Context;
import android.content.res.Resources;

import com.alletia.estrenos.R;
import com.alletia.spushnotifications.base.PushMessagingServiceBase;

/**
 * The app's push messaging service: its notifications carry the app's name, resources and icon.
 */
public class FirebaseEstrenos extends PushMessagingServiceBase {

    @Override
    protected Resources getAppResources() {
        return getResources();
    }

    @Override
    protected int getLogoBigNotification() {
        return R.drawable.ic_launcher;
    }

    @Override
    protected String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }
}
