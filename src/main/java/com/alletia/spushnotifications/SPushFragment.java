/*
 * Supplies a push-message fragment built on SPushBaseFragment with no custom layouts, adapter or
 * error text: each optional hook returns null or false, and only the messaging service is given a
 * concrete value.
 */
package com.alletia.spushnotifications;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alletia.spushnotifications.base.PushMessagingServiceBase;
import com.alletia.spushnotifications.base.SPushBaseFragment;
import com.alletia.spushnotifications.classes.PushMessagingService;

public class SPushFragment extends SPushBaseFragment {

    @Nullable
    @Override
    protected View getCustomNoDataLayout() {
        return null;
    }

    @Nullable
    @Override
    protected View getCustomErrorLayout() {
        return null;
    }

    @Nullable
    @Override
    protected View getCustomLoadingLayout() {
        return null;
    }

    @Override
    protected boolean setCustomErrorMessage(@NonNull String error) {
        return false;
    }

    @Nullable
    @Override
    protected RecyclerView.Adapter getCustomAdapter() {
        return null;
    }

    @NonNull
    @Override
    protected PushMessagingServiceBase getPushMessagingService() {
        // A new PushMessagingService is created on each call; no instance is kept here.
        return new PushMessagingService();
    }
}
