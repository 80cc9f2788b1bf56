package com.alletia.spushnotifications.classes;

import android.content.Context;
import android.content.res.Resources;

import com.alletia.spushnotifications.R;
import com.alletia.spushnotifications.base.PushMessagingServiceBase;

/**
 * The library's own messaging service: notifications with the app's name, resources and launcher
 * icon.
 */
public class PushMessagingService extends PushMessagingServiceBase {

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
