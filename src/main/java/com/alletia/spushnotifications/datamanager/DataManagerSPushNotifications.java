/*
 * A client for the push service's JSON API, with one public method per endpoint. Each method
 * starts its body from device(), which holds the stored device id under "did", adds its own fields
 * and hands the body to call. call does the HTTP on a new thread per request and posts the outcome
 * through a Handler on the main looper. getCategoriesList alone touches the local database: it may
 * answer from it synchronously, and it stores every download. Calls share nothing but the
 * application context and the handler.
 */
package com.alletia.spushnotifications.datamanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alletia.spushnotifications.classes.PreferencesSPush;
import com.alletia.spushnotifications.db.CategoriesObjectSet;
import com.alletia.spushnotifications.db.DataBase;
import com.alletia.spushnotifications.model.SModPushCategoriesList;
import com.alletia.spushnotifications.model.SModPushConfig;
import com.alletia.spushnotifications.model.SModPushNotificationsList;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls to the push service (protocol at the top of stubs/pushservice/PushService.java): each one
 * POSTs a JSON object to wsUrl + path on a background thread and answers on the UI thread, with the
 * parsed result when the service says "OK", else with its message. The device is the one
 * FirebasePushService.registerPush registered.
 */
public class DataManagerSPushNotifications {

    private static final String TAG = "SPush";
    /**
     * Used for both the connect and the read timeout, in milliseconds (60 s each).
     */
    private static final int TIMEOUT = 60000;

    private final Context mContext;
    /**
     * Bound to the main looper, so answers reach the UI thread whichever thread created this
     * object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DataManagerSPushNotifications(Context context) {
        // The application context is kept, so a manager created by a fragment does not hold on to
        // its activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * The categories with this device's on/off state. useCache answers from the stored categories
     * when there are any; every download is stored.
     */
    public void getCategoriesList(String wsUrl, boolean useCache, final SDataManagerListener listener) {
        // Null before DataBase.initialize; the cache is then neither read nor updated.
        final CategoriesObjectSet cache = DataBase.getCategories();
        if (useCache && cache != null) {
            SModPushCategoriesList cached = new SModPushCategoriesList();
            cached.array = cache.getAllCategoriesFromBDD();
            // An empty store counts as a miss, so the service is called.
            if (!cached.array.isEmpty()) {
                // A cache hit answers on the calling thread before this method returns, unlike a
                // download.
                listener.onCompletion(cached);
                return;
            }
        }
        call(wsUrl, "category/list", device(), SModPushCategoriesList.class, new SDataManagerListener() {
            @Override
            public void onError(Object result) {
                listener.onError(result);
            }

            @Override
            public void onCompletion(Object result) {
                if (cache != null) {
                    // The store is updated before the listener sees the result.
                    cache.updateWithCategories(((SModPushCategoriesList) result).array);
                }
                listener.onCompletion(result);
            }
        });
    }

    /** Switches category categoryId on or off for this device. */
    public void getConfigList(String wsUrl, String categoryId, boolean enabled, SDataManagerListener listener) {
        JsonObject body = device();
        // categoryId must be a decimal integer; otherwise parseInt throws NumberFormatException on
        // the caller's thread, and no listener is called.
        body.addProperty("id", Integer.parseInt(categoryId));
        body.addProperty("enabled", enabled);
        call(wsUrl, "category/config", body, SModPushConfig.class, listener);
    }

    /** This device's notifications, newest first (SModPushNotificationsList). */
    public void getNotificationsList(String wsUrl, SDataManagerListener listener) {
        call(wsUrl, "notification/list", device(), SModPushNotificationsList.class, listener);
    }

    /** Marks notification id read for this device; answers the list as it stands then. */
    public void setNotificationRead(String wsUrl, int id, SDataManagerListener listener) {
        JsonObject body = device();
        body.addProperty("id", id);
        call(wsUrl, "notification/read", body, SModPushNotificationsList.class, listener);
    }

    /** Sends the push token and the global switch; answers the device id the service gives. */
    public void register(String wsUrl, String token, boolean enabled, SDataManagerListener listener) {
        JsonObject body = device();
        body.addProperty("token", token);
        body.addProperty("enabled", enabled);
        call(wsUrl, "device/register", body, JsonObject.class, listener);
    }

    private JsonObject device() {
        JsonObject body = new JsonObject();
        // Null until FirebasePushService.registerPush has stored the id the service gave.
        body.addProperty("did", PreferencesSPush.getDeviceId(mContext));
        return body;
    }

    private void call(final String wsUrl, final String path, final JsonObject body, final Class resultClass, final SDataManagerListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                boolean ok = false;
                try {
                    Gson gson = new Gson();
                    String url = wsUrl + (wsUrl.endsWith("/") ? "" : "/") + path;
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    // The body is written and the stream closed before the answer is read;
                    // getInputStream throws on an HTTP error status, which lands in the catch
                    // below.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
                    }
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        // Copies the answer in 4 KB chunks until the stream ends.
                        for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
                    }
                    // The answer is one JSON object with a "result" string; on success the same
                    // object is mapped onto resultClass, e.g. its "array" for
                    // SModPushNotificationsList, or the whole object for JsonObject in register.
                    JsonObject json = gson.fromJson(answer.toString("UTF-8"), JsonObject.class);
                    if ("OK".equals(json.get("result").getAsString())) {
                        result = gson.fromJson(json, resultClass);
                        ok = true;
                    } else {
                        // For any other result, the service's strMsg becomes the error text.
                        result = json.get("strMsg").getAsString();
                    }
                } catch (Exception e) {
                    // Any failure (network, HTTP status, malformed JSON, a missing result or
                    // strMsg) is logged, and its message, which may be null, becomes the error
                    // text.
                    Log.e(TAG, "Error: " + e.getLocalizedMessage(), e);
                    result = e.getLocalizedMessage();
                }
                // Copied into finals for the posted runnable, which calls exactly one of
                // onCompletion and onError for each request.
                final Object answer = result;
                final boolean success = ok;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onCompletion(answer);
                        } else {
                            listener.onError(answer);
                        }
                    }
                });
            }
        }).start();
    }
}
