package com.alletia.spushnotifications.classes;

import android.content.Context;
import android.text.TextUtils;

import com.alletia.spushnotifications.datamanager.DataManagerSPushNotifications;
import com.alletia.spushnotifications.datamanager.SDataManagerListener;
import com.alletia.spushnotifications.model.SModPushNotification;
import com.alletia.spushnotifications.model.SModPushNotificationsList;
import com.google.gson.JsonObject;

/**
 * The device's side of the push service: registration of its push token and the count of its
 * unread notifications.
 */
public class FirebasePushService {

    public interface OnRegisterListener {
        void onRegisterFailed(Exception e);
        void onRegisterDone(String alletiaDID, String googleDID);
    }

    public interface OnNumNovesNotificacionsListener {
        void onNumNovesNotificacions(int numNovesNotificacions);
    }

    /**
     * Sends the push token (the one FCM handed to the messaging service) and the global switch of
     * PreferencesSPush to the push service, and keeps the device id it answers. The listener may be
     * null.
     */
    public static void registerPush(final Context context, final OnRegisterListener listener) {
        String token = PreferencesSPush.getToken(context);
        if (TextUtils.isEmpty(token)) {
            answer(listener, new Exception("No push token yet"), null, null);
            return;
        }
        final String googleDID = token;
        new DataManagerSPushNotifications(context).register(PreferencesSPush.getWSBaseUrl(context), token,
                PreferencesSPush.isEnabled(context), new SDataManagerListener() {
            @Override
            public void onError(Object result) {
                answer(listener, new Exception(String.valueOf(result)), null, null);
            }

            @Override
            public void onCompletion(Object result) {
                String alletiaDID = ((JsonObject) result).get("did").getAsString();
                PreferencesSPush.setDeviceId(context, alletiaDID);
                answer(listener, null, alletiaDID, googleDID);
            }
        });
    }

    private static void answer(OnRegisterListener listener, Exception e, String alletiaDID, String googleDID) {
        if (listener == null) {
            return;
        }
        if (e != null) {
            listener.onRegisterFailed(e);
        } else {
            listener.onRegisterDone(alletiaDID, googleDID);
        }
    }

    /**
     * Counts this device's unread notifications and answers on the UI thread; on an error the
     * listener is not called.
     */
    public static void getNumNovesNotificacions(Context context, final OnNumNovesNotificacionsListener listener) {
        new DataManagerSPushNotifications(context).getNotificationsList(PreferencesSPush.getWSBaseUrl(context), new SDataManagerListener() {
            @Override
            public void onError(Object result) {
            }

            @Override
            public void onCompletion(Object result) {
                int count = 0;
                for (SModPushNotification notification : ((SModPushNotificationsList) result).array) {
                    if (notification.isNew) count++;
                }
                listener.onNumNovesNotificacions(count);
            }
        });
    }
}
