/*
 * Turns Firebase data messages, and test messages built on the device, into system notifications.
 * onMessageReceived and the fake-notification methods all pass into createNotification. It chooses
 * where a tap leads: a webview activity for webview messages, otherwise a subclass-supplied intent
 * or the notifications list activity. It then builds the notification with icons from the app's
 * stoppo_icons array and an optional poster image loaded through Glide, and posts it through
 * NotificationHelper, which registers the channels on Android O and later. A static counter shared
 * by every call gives each notification a new id and PendingIntent request code.
 */
package com.alletia.spushnotifications.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alletia.sbaseobjects.SWebViewActivity;
import com.alletia.sbaseobjects.SWebViewFragment;
import com.alletia.spushnotifications.R;
import com.alletia.spushnotifications.SModPushNotificationsListActivity;
import com.alletia.spushnotifications.classes.FirebasePushService;
import com.alletia.spushnotifications.classes.PreferencesSPush;

import java.util.ArrayList;
import java.util.List;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

// FIREBASE
public abstract class PushMessagingServiceBase extends FirebaseMessagingService {

    /**
     * Resources that getSmallNotificationIcon and getLargeNotificationIcon read the stoppo_icons
     * array from.
     */
    protected abstract Resources getAppResources();
    /**
     * Drawable placed in the poster layout's logo view; it is only used when a message carries an
     * image.
     */
    protected abstract int getLogoBigNotification();
    protected abstract String getAppName(Context context);


    /**
     * Read as lastNotificationId + 1 for the request code and incremented only when the
     * notification is posted, so the first notification in a process gets id 1.
     */
    private static int lastNotificationId = 0;

    public static final String NOTIFICATION_CHANNEL_DEFAULT = "default";

    public static final String EXTRA_CODE = "strCode";
    public static final String EXTRA_VALUE = "strValue";
    /**
     * Compared against the value stored under EXTRA_CODE rather than used as a key itself.
     */
    public static final String EXTRA_PUSH_WEBVIEW_URL = "webview";
    /**
     * A non-empty value under this key switches the notification to the poster layout.
     */
    public static final String EXTRA_IMAGE = "attachment-url";

    public static final String TAG = "FBMessaging";

    public Class getNotificationListActivity() {
        return SModPushNotificationsListActivity.class;
    }

    protected Class getWebviewClass() {
        return SWebViewActivity.class;
    }
    protected String getWebviewParamUrl() {
        return "webview_url";
    }
    protected String getWebviewParamConfig() {
        return "config";
    }
    /**
     * Any exception while building the config is logged and null is returned, in which case
     * createNotification adds no config extra.
     */
    protected Parcelable getWebviewConfig(Context context) {
        Parcelable config = null;
        try {
            config = new SWebViewFragment.Config(context);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getLocalizedMessage(), e);
        }
        return config;
    }

    /**
     * Returning null makes createNotification fall back to a plain intent for
     * defaultReceivingActivity; strCode and strValue are the raw data values and are null when
     * their keys are absent.
     */
    protected Intent getCustomNotificationIntent(Context c, Class defaultReceivingActivity, @Nullable String strCode, @Nullable String strValue) {
        return null;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the message's data map is read; any notification payload is ignored.
        createNotification(this, remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        // FCM hands over the device's push token here; the push service gets it.
        PreferencesSPush.setToken(this, token);
        FirebasePushService.registerPush(this, null);
    }

    public void createFakeNotification(Context c, String message) {
        createFakeNotification(c, false, null, message);
    }

    public void createFakeWebsiteNotification(Context c, String url) {
        createFakeNotification(c, true, url, null);
    }

    /**
     * The message is built locally, so nothing goes over the network. An empty url fails the
     * non-empty check in createNotification, so the test opens the list activity instead of the
     * webview.
     */
    public void createFakeNotification(Context c, boolean webview, @Nullable String url, @Nullable String message) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("test");
        if (webview) {
            b.addData(EXTRA_CODE, EXTRA_PUSH_WEBVIEW_URL)
            .addData(EXTRA_VALUE, url);
        } else {
            b.addData("message", message);
        }
        createNotification(c, b.build());
    }

    /**
     * Unless strCode equals the webview marker, the code and value reach
     * getCustomNotificationIntent.
     */
    public void createCustomFakeNotification(Context context, String strCode, String strValue, String message) {
        createNotification(context, new RemoteMessage.Builder("test").addData(EXTRA_CODE, strCode)
                                                                         .addData(EXTRA_VALUE, strValue)
                                                                         .addData("message", message).build());
    }

    private void createNotification(Context _context, RemoteMessage message) {
        // Any failure while building or posting is logged under the SPush tag, and that message is
        // dropped.
        try {
            boolean error = false;
            NotificationHelper helper = new NotificationHelper(_context);
            Intent notificationIntent;
            // The code must equal "webview" exactly, case included. For example, strCode "Webview"
            // or an empty strValue sends the message to the list path.
            if (message.getData().containsKey(EXTRA_CODE) && message.getData().containsKey(EXTRA_VALUE) &&
                    !TextUtils.isEmpty(message.getData().get(EXTRA_CODE)) &&
                    !TextUtils.isEmpty(message.getData().get(EXTRA_VALUE)) &&
                    EXTRA_PUSH_WEBVIEW_URL.equals(message.getData().get(EXTRA_CODE))) {
                // An activity set in preferences takes precedence over getWebviewClass.
                Class webview = PreferencesSPush.getNotificationsWebviewActivity(_context);
                if (webview == null) webview = getWebviewClass();
                notificationIntent = new Intent(_context, webview);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.putExtra("comingFromPush", true);
                Parcelable config = getWebviewConfig(_context);
                if (config != null)
                    notificationIntent.putExtra(getWebviewParamConfig(), config);
                String strUrlWebview = message.getData().get(EXTRA_VALUE);
                if (strUrlWebview != null) {
                    // Only spaces are encoded, so "a b.html" becomes "a%20b.html"; other
                    // characters pass through unchanged.
                    strUrlWebview = strUrlWebview.replace(" ", "%20");
                }
                notificationIntent.putExtra(getWebviewParamUrl(), strUrlWebview);
            } else {
                Class receiver = PreferencesSPush.getNotificationsListActivity(_context);
                if (receiver == null) receiver = getNotificationListActivity();
                notificationIntent = getCustomNotificationIntent(_context, receiver, message.getData().get(EXTRA_CODE), message.getData().get(EXTRA_VALUE));
                if (notificationIntent == null) {
                    notificationIntent = new Intent(_context, receiver);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Intents returned by getCustomNotificationIntent get neither this extra nor
                    // the flag unless the subclass adds them.
                    notificationIntent.putExtra("comingFromPush", true);
                }
            }
            // The request code is the id this notification is posted with, so FLAG_CANCEL_CURRENT
            // cancels only the PendingIntent of the notification it replaces, not those still shown.
            PendingIntent contentIntent = PendingIntent.getActivity(_context, lastNotificationId + 1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String strTitle = _context.getResources().getString(R.string.app_name);
            // Website test notifications add no "message" key, so their text and ticker are null.
            String strMessage = message.getData().get("message");
            NotificationCompat.Builder notification;
            // From Android O a channel id is required; earlier versions use the channel-less
            // builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new NotificationCompat.Builder(_context, getDefaultChannelId(_context));
            } else {
                notification = new NotificationCompat.Builder(_context);
            }
            String image = message.getData().get(EXTRA_IMAGE);
            notification.setContentIntent(contentIntent)
                    .setSmallIcon(getSmallNotificationIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(_context.getResources(), getLargeNotificationIcon()))
                    .setTicker(strMessage)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(strTitle)
                    .setContentText(strMessage)
                    .setVibrate(new long[] { 100, 500});
            if (!TextUtils.isEmpty(image)) {
                RemoteViews vista = new RemoteViews(getPackageName(), R.layout.notification_poster);

                // The same integer bounds both the width and the height of the poster image.
                int maxSize = getResources().getInteger(R.integer.smodpushnotifications_notification_image_max_size);
                try {
                    // get() blocks the calling thread until Glide has downloaded and decoded the
                    // full-size image, which resize then fits into maxSize.
                    Bitmap bitmap = Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(image)
                            .submit(SIZE_ORIGINAL, SIZE_ORIGINAL).get();
                    bitmap = resize(bitmap, maxSize, maxSize);
                    vista.setImageViewBitmap(R.id.image, bitmap);
                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e.getLocalizedMessage(), e);
                    Log.e(TAG, "Error loading image: " + image);
                    error = true;
                }

                // Retry letting Glide scale the image to the maximum size
                if (error) {
                    try {
                        Bitmap bitmap = Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(image)
                                .submit(maxSize, maxSize).get();
                        // Glide has already fitted the image to maxSize here, so no resize step
                        // follows.
                        vista.setImageViewBitmap(R.id.image, bitmap);
                        error = false;
                    } catch (Exception e) {
                        Log.e(TAG, "Error 2: " + e.getLocalizedMessage(), e);
                        Log.e(TAG, "Error 2 loading image: " + image);
                    }
                }

                try {
                    // A failure here only leaves the logo out; the text and image are still set.
                    vista.setImageViewResource(R.id.logo_notificacio, getLogoBigNotification());
                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e.getLocalizedMessage(), e);
                }
                vista.setTextViewText(R.id.content, strMessage);
                // This layout replaces only the expanded view; the collapsed view still shows the
                // title and text.
                notification.setCustomBigContentView(vista);
            }

            try {
                // This is the device's current default notification sound; if it can't be read,
                // the notification is posted without a sound.
                Uri alarmSound = RingtoneManager.getActualDefaultRingtoneUri(_context, RingtoneManager.TYPE_NOTIFICATION);
                notification.setSound(alarmSound);
            } catch (Exception e) {
                Log.e(TAG, "Error: " + e.getLocalizedMessage(), e);
            }
            // If both image attempts fail, the message is still posted, without the image.
            notification.setStyle(new NotificationCompat.BigTextStyle().bigText(strMessage)
            );
            // Pre-increment keeps the id equal to the request code computed above: with the
            // counter at 4, the request code is 5, the notification is posted as id 5 and the
            // counter becomes 5.
            helper.notify(++lastNotificationId, notification);
        } catch (Exception e) {
            Log.e("SPush", "Error: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Scales the image to fit inside the box while keeping its aspect ratio, and enlarges small
     * images too. For example, 1000x500 into 300x300 gives a ratio of 2.0 against 1.0, so the
     * height becomes 300/2 = 150 and the result is 300x150. For 500x1000 the ratio is 0.5 and the
     * result is 150x300. A non-positive bound returns the image unchanged.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            return Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
        } else {
            return image;
        }
    }

    /**
     * An inner class, so it can call the service's getNotificationChannels. On Android O and later
     * its constructor registers every returned channel before anything is posted, and it does this
     * on each createNotification call.
     */
    public class NotificationHelper extends ContextWrapper {
        /**
         * Fetched on first use by getManager and then reused.
         */
        private NotificationManager manager;

        public NotificationHelper(Context context) {
            super(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List<NotificationChannel> channels = getNotificationChannels(context);
                if (!channels.isEmpty()) {
                    for (NotificationChannel channel : channels) {
                        getManager().createNotificationChannel(channel);
                    }
                }
            }
        }

        public void notify(int id, Notification.Builder notification) {
            getManager().notify(id, notification.build());
        }

        /**
         * Posting with an id that is already shown replaces that notification.
         */
        public void notify(int id, NotificationCompat.Builder notification) {
            getManager().notify(id, notification.build());
        }

        public NotificationManager getManager() {
            if (manager == null) {
                manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            return manager;
        }
    }

    protected int getSmallNotificationIcon() {
        // Entry 0 of the array is used, with ic_notification as the fallback when the entry isn't
        // a resource. The TypedArray has to be recycled once it has been read.
        TypedArray icons = getAppResources().obtainTypedArray(R.array.stoppo_icons);
        int id = icons.getResourceId(0, R.drawable.ic_notification);
        icons.recycle();
        return id;
    }

    @NonNull
    protected List<NotificationChannel> getNotificationChannels(@NonNull Context context) {
        List<NotificationChannel> channels = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel defaultChannel = new NotificationChannel(NOTIFICATION_CHANNEL_DEFAULT,
                                                                         context.getString(R.string.default_notification_channel_title),
                                                                         NotificationManager.IMPORTANCE_DEFAULT);
            defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channels.add(defaultChannel);
        }
        return channels;
    }

    @NonNull
    protected String getDefaultChannelId(@NonNull Context context) {
        return NOTIFICATION_CHANNEL_DEFAULT;
    }

    protected int getLargeNotificationIcon() {
        TypedArray icons = getAppResources().obtainTypedArray(R.array.stoppo_icons);
        // Entry 1 of the array is used, with ic_launcher as the fallback. createNotification
        // decodes this drawable into a bitmap for every notification.
        int id = icons.getResourceId(1, R.drawable.ic_launcher);
        icons.recycle();
        return id;
    }
}
