/*
 * A base fragment that a subclass completes with its state views, adapter and messaging service.
 * onCreateView inflates the binding, attaches any custom state views to the container, picks the
 * adapter and creates the data manager. It then calls onLayoutReady and starts the first load
 * through getData. Load answers come back on the UI thread and pick the view to show through show,
 * which leaves only the given view visible. A tap marks an unread item read on the service and,
 * without waiting for that answer, builds and starts the intent that opens it.
 */
package com.alletia.spushnotifications.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alletia.sbaseobjects.objects.SFragment;
import com.alletia.spushnotifications.R;
import com.alletia.spushnotifications.adapters.SPushAdapter;
import com.alletia.spushnotifications.classes.PreferencesSPush;
import com.alletia.spushnotifications.databinding.FragmentSpushBaseBinding;
import com.alletia.spushnotifications.datamanager.DataManagerSPushNotifications;
import com.alletia.spushnotifications.datamanager.SDataManagerListener;
import com.alletia.spushnotifications.model.SModPushNotification;
import com.alletia.spushnotifications.model.SModPushNotificationsList;

import java.util.List;

/**
 * The list of this device's notifications from the push service. It shows a loading view while
 * they load, then the list, a no-data view or an error view: the subclass's own views where it
 * gives them, else the default ones. A tapped notification is marked read and opens what the
 * messaging service opens for it (the web view for a "webview" one).
 */
public abstract class SPushBaseFragment extends SFragment implements SPushAdapter.SModPushNotificationListener {

    /**
     * Set in onCreateView; getRecyclerView checks it for null, but getParent, getData and show
     * expect it to be set.
     */
    private FragmentSpushBaseBinding mBinding;
    private LayoutInflater mInflater;
    /**
     * Either the subclass's adapter or a SPushAdapter built with this fragment as its click
     * listener.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Null when the subclass gives no such view; getData then falls back to the binding's message
     * or loading view.
     */
    private View mCustomNoData;
    private View mCustomError;
    private View mCustomLoading;
    private DataManagerSPushNotifications mDataManager;

    /**
     * Shown when the list comes back empty; null means the binding's message view with a default
     * text.
     */
    @Nullable
    protected abstract View getCustomNoDataLayout();

    /**
     * Shown instead of the default message on a failed load, after setCustomErrorMessage has
     * received the error text.
     */
    @Nullable
    protected abstract View getCustomErrorLayout();

    /**
     * Takes the place of the binding's progress bar while a load runs.
     */
    @Nullable
    protected abstract View getCustomLoadingLayout();

    /** Shows the error's text in the custom error view; false when it does not. */
    protected abstract boolean setCustomErrorMessage(@NonNull String error);

    /** The list's adapter, or null for SPushAdapter; a custom one gets the items through setItems. */
    @Nullable
    protected abstract RecyclerView.Adapter getCustomAdapter();

    /**
     * Supplies the web view class, its config and parameter names, and the custom intents that
     * onClick uses to open a notification.
     */
    @NonNull
    protected abstract PushMessagingServiceBase getPushMessagingService();

    /** Called once the views exist, before the first load. */
    protected void onLayoutReady() {
    }

    /**
     * The default casts the adapter to SPushAdapter, so a subclass that returns its own adapter
     * from getCustomAdapter must override this to hand the list to it.
     */
    protected void setItems(@NonNull List<SModPushNotification> list) {
        ((SPushAdapter) mAdapter).setItems(list);
    }

    /**
     * Read once in onCreateView; false sets the toolbar to GONE, so it takes no space.
     */
    protected boolean showToolbar() {
        return true;
    }

    /**
     * Runs right after the loading view is shown in getData.
     */
    protected void onShowLoading() {
    }

    /**
     * Runs when a load answer arrives while the fragment is still added, before the result view is
     * chosen.
     */
    protected void onHideLoading() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mBinding = FragmentSpushBaseBinding.inflate(inflater, container, false);
        mBinding.toolbar.setVisibility(showToolbar() ? View.VISIBLE : View.GONE);
        // The custom views are requested and attached before the first load, so getData can show
        // them straight away.
        mCustomNoData = addCustomView(getCustomNoDataLayout());
        mCustomError = addCustomView(getCustomErrorLayout());
        mCustomLoading = addCustomView(getCustomLoadingLayout());
        mAdapter = getCustomAdapter();
        if (mAdapter == null) {
            mAdapter = new SPushAdapter(mContext, this);
        }
        mBinding.list.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.list.setAdapter(mAdapter);
        mDataManager = new DataManagerSPushNotifications(mContext);
        // Runs before getData, so a subclass can still adjust the views before the loading view is
        // shown.
        onLayoutReady();
        // A load starts every time the view is created, including when the fragment's view is
        // rebuilt.
        getData();
        return mBinding.getRoot();
    }

    private View addCustomView(@Nullable View view) {
        // A view that already has a parent stays where it is; only a view with no parent goes into
        // the container.
        if (view != null && view.getParent() == null) {
            getParent().addView(view);
        }
        return view;
    }

    protected RecyclerView getRecyclerView() {
        // Null before onCreateView has run.
        return mBinding == null ? null : mBinding.list;
    }

    protected LayoutInflater getInflater() {
        return mInflater;
    }

    /** The container of the list and of the state views. */
    protected ViewGroup getParent() {
        return mBinding.container;
    }

    /** Loads the notifications again. */
    protected void getData() {
        // A custom loading view is used in place of the binding's progress bar.
        show(mCustomLoading != null ? mCustomLoading : mBinding.loading);
        onShowLoading();
        mDataManager.getNotificationsList(PreferencesSPush.getWSBaseUrl(mContext), new SDataManagerListener() {
            @Override
            public void onError(Object result) {
                // The answer can arrive after the fragment was detached; isAdded stops any view
                // change then.
                if (!isAdded()) return;
                onHideLoading();
                if (mCustomError != null) {
                    // result is the service's strMsg or the failure's message; the boolean from
                    // setCustomErrorMessage is ignored, so the error view is shown either way.
                    setCustomErrorMessage(String.valueOf(result));
                    show(mCustomError);
                } else {
                    mBinding.message.setText(R.string.smodpushnotifications_notificacions_download_error);
                    show(mBinding.message);
                }
            }

            @Override
            public void onCompletion(Object result) {
                if (!isAdded()) return;
                onHideLoading();
                List<SModPushNotification> list = ((SModPushNotificationsList) result).array;
                // When the list is empty, the custom no-data view is shown if there is one, else
                // the message view with the default text.
                if (!list.isEmpty()) {
                    show(mBinding.list);
                } else if (mCustomNoData != null) {
                    show(mCustomNoData);
                } else {
                    mBinding.message.setText(R.string.smodpushnotifications_no_notifications_available);
                    show(mBinding.message);
                }
                // Called in every case, so an empty answer also replaces the adapter's items.
                setItems(list);
            }
        });
    }

    private void show(View visible) {
        // Null custom views are skipped; every other view becomes VISIBLE only if it is the one
        // passed, e.g. show(mBinding.list) hides loading, message and all three custom views.
        for (View view : new View[] {mBinding.list, mBinding.loading, mBinding.message, mCustomNoData, mCustomError, mCustomLoading}) {
            if (view != null) {
                view.setVisibility(view == visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * A tapped notification: marked read on the push service (the list then shows it read), and
     * opened.
     */
    @Override
    public void onClick(@NonNull SModPushNotification item) {
        // Only unread items are marked; the answer is the refreshed list, which replaces the
        // adapter's items so the row shows as read.
        if (item.isNew) {
            mDataManager.setNotificationRead(PreferencesSPush.getWSBaseUrl(mContext), item.getId(), new SDataManagerListener() {
                @Override
                public void onError(Object result) {
                    // A failed mark is only logged; the notification still opens below.
                    elog(new Exception(String.valueOf(result)));
                }

                @Override
                public void onCompletion(Object result) {
                    if (isAdded()) {
                        setItems(((SModPushNotificationsList) result).array);
                    }
                }
            });
        }
        // The intent is built right away, independent of the mark-read call.
        PushMessagingServiceBase service = getPushMessagingService();
        Intent intent;
        // A webview notification carries its URL in strValue; an empty URL falls through to the
        // custom intent.
        if (PushMessagingServiceBase.EXTRA_PUSH_WEBVIEW_URL.equals(item.strCode) && !TextUtils.isEmpty(item.strValue)) {
            // A web view screen stored in PreferencesSPush takes precedence over the service's own
            // class.
            Class webview = PreferencesSPush.getNotificationsWebviewActivity(mContext);
            intent = new Intent(mContext, webview != null ? webview : service.getWebviewClass());
            Parcelable config = service.getWebviewConfig(mContext);
            if (config != null) {
                intent.putExtra(service.getWebviewParamConfig(), config);
            }
            // Only spaces are encoded, e.g. "a b.html" becomes "a%20b.html"; other characters pass
            // unchanged.
            intent.putExtra(service.getWebviewParamUrl(), item.strValue.replace(" ", "%20"));
        } else {
            // Every other code is handed to the service, which may answer null; nothing is started
            // then.
            intent = service.getCustomNotificationIntent(mContext, service.getNotificationListActivity(), item.strCode, item.strValue);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
