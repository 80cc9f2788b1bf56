package com.alletia.spushnotifications.datamanager;

/**
 * Answer of a DataManagerSPushNotifications call, on the UI thread: the parsed result, or the
 * error text (the service's strMsg, or the failure's message).
 */
public interface SDataManagerListener {
    void onError(Object result);
    void onCompletion(Object result);
}
