package com.alletia.spushnotifications.base;

import android.os.Bundle;
import android.view.Menu;

import com.alletia.spushnotifications.objects.SPushFragmentActivity;

/**
 * A screen that shows a SModPushNotificationsListBaseFragment in its layout, with its options menu.
 */
public abstract class SModPushNotificationsListBaseActivity extends SPushFragmentActivity {

    protected abstract int getLayout();

    /** The id of the container the list fragment goes in. */
    protected abstract int getFrameLayout();

    protected abstract SModPushNotificationsListBaseFragment newFragmentInstance();

    protected abstract int getMenu();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(getFrameLayout(), newFragmentInstance())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenu(), menu);
        return true;
    }
}
