/*
 * Abstract notifications screen. onCreateView inflates the subclass layout, takes its views
 * through the abstract getters and starts a load, and each pull to refresh loads again. Loads go
 * through DataManagerSPushNotifications with the base URL stored in PreferencesSPush. Both error
 * and success end in showNotificacions, which fills the ListView and sets the loading and
 * no-results views unless the subclass takes over that state. getDefaultAdapter lets a subclass
 * reuse the RecyclerView adapter SPushAdapter inside a ListView.
 */
package com.alletia.spushnotifications.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alletia.sbaseobjects.objects.SFragment;
import com.alletia.spushnotifications.R;
import com.alletia.spushnotifications.adapters.SPushAdapter;
import com.alletia.spushnotifications.classes.PreferencesSPush;
import com.alletia.spushnotifications.datamanager.DataManagerSPushNotifications;
import com.alletia.spushnotifications.datamanager.SDataManagerListener;
import com.alletia.spushnotifications.model.SModPushNotification;
import com.alletia.spushnotifications.model.SModPushNotificationsList;

import java.util.ArrayList;

/**
 * The list of this device's notifications from the push service in a ListView with pull to refresh,
 * in the subclass's layout. The loading hooks return true when the subclass shows that state
 * itself; clickNotificacio returns true when it handles a tap, else the notification is marked read.
 */
public abstract class SModPushNotificationsListBaseFragment extends SFragment {

    /** The library's colours for the refresh indicator. */
    protected int[] defaultSwipeColors;

    private ProgressBar mPbLoading;
    private TextView mLoading;
    private TextView mNoResults;
    private ListView mList;
    private SwipeRefreshLayout mSwipe;
    /**
     * Created in onCreateView and used both for loads and for read marks.
     */
    private DataManagerSPushNotifications mDataManager;

    protected abstract int getLayout();
    protected abstract ProgressBar getPbLoading(View vLayout);
    protected abstract TextView getLoading(View vLayout);
    protected abstract TextView getNoResults(View vLayout);
    protected abstract ListView getListNotificacions(View vLayout);
    protected abstract SwipeRefreshLayout getSwipeRefreshLayout(View vLayout);
    protected abstract boolean isLoading();
    protected abstract boolean loadingDone();
    protected abstract boolean loadingDoneNoData();
    protected abstract BaseAdapter getAdapter(ArrayList<SModPushNotification> _arrayNotificacions);
    protected abstract boolean clickNotificacio(SModPushNotification notif);
    protected abstract int[] getSwipeRefreshColors();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vLayout = inflater.inflate(getLayout(), container, false);
        mPbLoading = getPbLoading(vLayout);
        mLoading = getLoading(vLayout);
        mNoResults = getNoResults(vLayout);
        mList = getListNotificacions(vLayout);
        mSwipe = getSwipeRefreshLayout(vLayout);
        // The loading text is treated as HTML, so markup in the string resource is rendered.
        mLoading.setText(Html.fromHtml(getString(R.string.smodpushnotifications_loading_notifications)));
        // Filled before getSwipeRefreshColors is called, so a subclass may return this array from
        // it.
        defaultSwipeColors = new int[] {
                ContextCompat.getColor(mContext, R.color.smodpushnotifications_refresh_loading_color_1),
                ContextCompat.getColor(mContext, R.color.smodpushnotifications_refresh_loading_color_2),
                ContextCompat.getColor(mContext, R.color.smodpushnotifications_refresh_loading_color_3),
                ContextCompat.getColor(mContext, R.color.smodpushnotifications_refresh_loading_color_4)};
        mSwipe.setColorSchemeColors(getSwipeRefreshColors());
        // A swipe reloads by the same path as the first load; showNotificacions stops the refresh
        // indicator.
        mSwipe.setOnRefreshListener(this::loadNotificacions);
        mDataManager = new DataManagerSPushNotifications(mContext);
        loadNotificacions();
        return vLayout;
    }

    private void loadNotificacions() {
        // When isLoading returns true the subclass shows its own loading state, so the default
        // views are left alone.
        if (!isLoading()) {
            mPbLoading.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.VISIBLE);
            mNoResults.setVisibility(View.GONE);
        }
        mDataManager.getNotificationsList(PreferencesSPush.getWSBaseUrl(mContext), listener());
    }

    private SDataManagerListener listener() {
        return new SDataManagerListener() {
            @Override
            public void onError(Object result) {
                // An error shows an empty list with the download-error text in place of the
                // no-notifications text.
                showNotificacions(new ArrayList<SModPushNotification>(), R.string.smodpushnotifications_notificacions_download_error);
            }

            @Override
            public void onCompletion(Object result) {
                // The array is copied into a new ArrayList, the type getAdapter takes.
                showNotificacions(new ArrayList<>(((SModPushNotificationsList) result).array), R.string.smodpushnotifications_no_notifications_available);
            }
        };
    }

    private void showNotificacions(ArrayList<SModPushNotification> notificacions, int noResults) {
        // An answer can arrive after the fragment has left its activity, and then the views are
        // not touched.
        if (!isAdded()) return;
        mSwipe.setRefreshing(false);
        mList.setAdapter(getAdapter(notificacions));
        // An empty list asks loadingDoneNoData and a full one asks loadingDone; when the hook
        // returns false the defaults apply. For example, an empty download-error result with
        // loadingDoneNoData false hides the spinner and loading text and shows the error text.
        if (notificacions.isEmpty() ? !loadingDoneNoData() : !loadingDone()) {
            mPbLoading.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            mNoResults.setText(noResults);
            mNoResults.setVisibility(notificacions.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The library's rows (those of SPushAdapter) for a ListView; a tap goes to clickNotificacio.
     */
    protected BaseAdapter getDefaultAdapter(final ArrayList<SModPushNotification> notificacions) {
        final SPushAdapter rows = new SPushAdapter(mContext, item -> {
            // When the subclass does not handle a tap on an unread notification, a read mark is
            // sent; tapping one already read sends nothing. The answer goes to the same listener
            // as a load.
            if (!clickNotificacio(item) && item.isNew) {
                mDataManager.setNotificationRead(PreferencesSPush.getWSBaseUrl(mContext), item.getId(), listener());
            }
        });
        rows.setItems(notificacions);
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return notificacions.size();
            }

            @Override
            public SModPushNotification getItem(int position) {
                return notificacions.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is the notification's id.
                return notificacions.get(position).getId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RecyclerView.Adapter adapter = rows;
                // A fresh row gets a holder from the RecyclerView adapter with view type 0, and a
                // recycled row gets back the holder saved as its tag below.
                RecyclerView.ViewHolder holder = convertView == null ? adapter.createViewHolder(parent, 0) : (RecyclerView.ViewHolder) convertView.getTag();
                adapter.bindViewHolder(holder, position);
                // Keeping the holder on its view lets the next getView for that recycled
                // convertView bind it again without creating a new one.
                holder.itemView.setTag(holder);
                return holder.itemView;
            }
        };
    }
}
