package com.alletia.spushnotifications;

import android.os.Bundle;

import com.alletia.spushnotifications.objects.SPushFragmentActivity;

/**
 * The notifications list screen (SPushFragment), which a notification opens when the app gives no
 * screen of its own.
 */
public class SModPushNotificationsListActivity extends SPushFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notifications_list);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame_list_notifications, new SPushFragment())
                    .commit();
        }
    }
}
