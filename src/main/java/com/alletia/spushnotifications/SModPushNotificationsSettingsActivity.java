/*
 * Shows a screen listing push notification categories that the user can switch on or off. The
 * web-service URL arrives as an intent extra set by open. onCreate builds the views, then attaches
 * the adapter and listeners and loads the list, keeping a loading view up until the first answer.
 * Tapping a row flips its category: the entry with id -1 changes the global setting and
 * re-registers for push, while any other id is sent to the server through the data manager. Each
 * category's thinking flag blocks repeated taps while a change is pending.
 */
package com.alletia.spushnotifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alletia.sbaseobjects.views.STextView;
import com.alletia.spushnotifications.adapters.NotificationCategoryAdapter;
import com.alletia.spushnotifications.classes.FirebasePushService;
import com.alletia.spushnotifications.classes.PreferencesSPush;
import com.alletia.spushnotifications.datamanager.DataManagerSPushNotifications;
import com.alletia.spushnotifications.datamanager.SDataManagerListener;
import com.alletia.spushnotifications.db.DataBase;
import com.alletia.spushnotifications.model.SModPushCategoriesList;
import com.alletia.spushnotifications.model.SModPushCategory;
import com.alletia.spushnotifications.model.SModPushConfig;
import com.alletia.spushnotifications.objects.SPushFragmentActivity;
import com.alletia.spushnotifications.styles.SPushNotificationsStyleManager;

import java.util.ArrayList;

public class SModPushNotificationsSettingsActivity extends SPushFragmentActivity {

    private static final String KEY_WS_URL = "wsUrl";

    private ListView mList;
    private NotificationCategoryAdapter mAdapter;
    private DataManagerSPushNotifications dataManager;

    /**
     * Set only from the intent extra; when it is empty or missing, loadCategories shows an empty
     * list and makes no request.
     */
    private String mWsUrl;

    private ProgressBar pbLoading;
    private STextView txtLoading;
    private SwipeRefreshLayout mSwipe;

    /**
     * Open activity with the default wsBaseUrl.
     */
    public static void open(@NonNull Context context) {
        open(context, null);
    }

    /**
     * Open activity with the given wsBaseUrl if not empty, use the default wsBaseUrl otherwise.
     */
    public static void open(@NonNull Context context, @Nullable String newWsUrl) {
        // A null or empty argument falls back to the URL stored in PreferencesSPush.
        String wsBaseURL = (TextUtils.isEmpty(newWsUrl) ? PreferencesSPush.getWSBaseUrl(context) : newWsUrl);
        Intent intent = new Intent(context, SModPushNotificationsSettingsActivity.class);
        intent.putExtra(KEY_WS_URL, wsBaseURL);
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity, such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A database setup failure is logged and the screen still opens.
        try {
            DataBase.initialize(getApplicationContext());
        } catch (Exception e) {
            elog(e);
        }
        setContentView(R.layout.activity_push_notifications_settings);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey(KEY_WS_URL)) {
                mWsUrl = extras.getString(KEY_WS_URL);
            }
        }
        // initUI must run first: initContent uses mList and mSwipe, which are looked up there and
        // would otherwise still be null.
        initUI();
        initContent();
    }

    private void initContent(){
        dataManager = new DataManagerSPushNotifications(mContext);
        mAdapter = new NotificationCategoryAdapter(mContext);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SModPushCategory cat = mAdapter.getItem(position);
                toggleCategory(cat);
            }
        });

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads with useCache false, the same as the first load.
                loadCategories(false);
            }
        });

        loadCategories(false);
    }

    private void initUI() {
        SPushNotificationsStyleManager.init(mContext);

        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        txtLoading = (STextView) findViewById(R.id.txtLoading);
        mList = (ListView) findViewById(R.id.list);
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);

        txtLoading.setCustomFont(SPushNotificationsStyleManager.Current(mContext).getStyle().getStrFontFamily());
        txtLoading.setText(Html.fromHtml(getResources().getString(R.string.smodpushnotifications_loading_notifications)));

        txtLoading.setTextSize(SPushNotificationsStyleManager.Current(mContext).getStyle().getFontSize());
        txtLoading.setTextColor(SPushNotificationsStyleManager.Current(mContext).getStyle().getFontColor());

        mSwipe.setColorSchemeResources(
                R.color.smodpushnotifications_refresh_loading_color_1,
                R.color.smodpushnotifications_refresh_loading_color_2,
                R.color.smodpushnotifications_refresh_loading_color_3,
                R.color.smodpushnotifications_refresh_loading_color_4);

        findViewById(R.id.background).setBackgroundColor(SPushNotificationsStyleManager.Current(mContext).getStyle().getBackgroundColor());

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setTitle(R.string.smodpushnotifications_action_settings);
            dlog("Old title: " + this.getSupportActionBar().getTitle());
        } else if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setTitle(R.string.smodpushnotifications_action_settings);
            dlog("Support Title: " + this.getSupportActionBar().getTitle());
        }

        applyStylesToActionBar();

        // The spinner and text stay visible, with the list hidden, until loadCategories calls
        // showData on success, on error or for an empty URL.
        showLoading();
    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
        txtLoading.setVisibility(View.VISIBLE);
        mSwipe.setVisibility(View.GONE);
    }

    private void showData() {
        pbLoading.setVisibility(View.GONE);
        txtLoading.setVisibility(View.GONE);
        mSwipe.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getTag() {
        return "SPush";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Both the layout's home id and the platform's home id close the screen, so the action
        // bar's up arrow finishes this activity.
        if((item.getItemId() == R.id.home) || (item.getItemId() == android.R.id.home)){
            finish();
            result = true;
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void toggleCategory(final SModPushCategory cat){
        final boolean enabled;
        // thinking marks a change already in progress, so a second tap on the same row before the
        // answer arrives is ignored. Otherwise the adapter is refreshed so the row can show the
        // pending state, and the target value is the opposite of the current one.
        if(cat.thinking) {
            return;
        }else{
            cat.thinking = true;
            mAdapter.notifyDataSetChanged();
            enabled = !cat.getEnabled();
            setCategoryEnabled(cat, enabled);
        }
    }

    private void setCategoryEnabled(final SModPushCategory cat, final boolean enabled){
        // An id of -1 stands for the global switch rather than a server-side category.
        if(cat.getId() == -1){
            //Global Enable
            PreferencesSPush.setEnabled(mContext, enabled);
            FirebasePushService.registerPush(mContext, new FirebasePushService.OnRegisterListener() {
                @Override
                public void onRegisterFailed(final Exception e) {
                    // Posted to the UI thread because the adapter and its views may only be
                    // changed there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            elog(e);
                            cat.setEnabled(!enabled);
                            cat.thinking = false;
                            PreferencesSPush.setEnabled(mContext, !enabled);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onRegisterDone(final String alletiaDID, String googleDID) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dlog("Registered with: " + alletiaDID);
                            cat.thinking = false;
                            // The category switch changes only after registration succeeds.
                            cat.enabled = enabled;
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }else{
            //Specific category enable
            dataManager.getConfigList(mWsUrl, Integer.toString(cat.getId()), enabled, new SDataManagerListener() {
                // Sends the category id as text together with the wanted state. On error the
                // switch is left unchanged, thinking is cleared so the row can be tapped again,
                // and a toast is shown.
                @Override
                public void onError(Object result) {
                    cat.thinking = false;
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(mContext, getString(R.string.smodpushnotifications_notificacions_download_error), Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onCompletion(Object result) {
                    SModPushConfig res = (SModPushConfig) result;
                    // The new state is kept only when the reply's result is exactly OK; any other
                    // result leaves the old state, but thinking is still cleared.
                    if(res.result.equals("OK")){
                        cat.setEnabled(enabled);
                    }
                    cat.thinking = false;
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void loadCategories(boolean useCache) {
        if (!TextUtils.isEmpty(mWsUrl)) {
            mSwipe.setRefreshing(true);
            dataManager.getCategoriesList(mWsUrl, useCache,
                    new SDataManagerListener() {
                        @Override
                        public void onError(Object result) {
                            // On error the list is emptied and shown rather than left on the
                            // loading view, and a toast reports the failure.
                            mSwipe.setRefreshing(false);
                            mAdapter.updateCategories(new ArrayList<SModPushCategory>());
                            showData();
                            Toast.makeText(mContext, getString(R.string.smodpushnotifications_notificacions_download_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCompletion(Object result) {
                            mSwipe.setRefreshing(false);
                            SModPushCategoriesList res = (SModPushCategoriesList) result;
                            // Replaces the adapter contents with the categories from the reply,
                            // then swaps the loading view for the list.
                            mAdapter.updateCategories(res.array);
                            showData();
                        }
                    });
        }else{
            mSwipe.setRefreshing(false);
            mAdapter.updateCategories(new ArrayList<SModPushCategory>());
            showData();
        }
    }
}
