/*
 * Shows the splash screen while the app configuration and then the new-releases list load, and
 * opens the main screen once both the splash and the loading have finished. Two flags meet in the
 * middle. splashGone is set when the 1500 ms delay or the edition video ends first, and
 * loadingDone is set when the list call answers first. Whichever side finishes second calls
 * obreApp. A state saved by onSaveInstanceState marks a recreated activity as already loaded, and
 * onResume and onStop then use loadingDone to open the main screen or finish.
 */
package com.alletia.estrenos.activities;

import android.content.ContentResolver;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alletia.estrenos.Manager;
import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.ActivitySplashBinding;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.crides.CridaConfig;
import com.alletia.estrenos.datamanager.crides.CridaList;
import com.alletia.estrenos.datamanager.database.helpers.ModelMovieHelper;
import com.alletia.estrenos.datamanager.database.model.Model_Edition;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.objects.EstrenosPreferences;
import com.alletia.estrenos.objects.classes.EstrenosActivity;
import com.alletia.sdatamanager.database.DatabaseAPI;

import hugo.weaving.DebugLog;

import java.util.List;

public class SplashActivity extends EstrenosActivity {


    /**
     * Delay in milliseconds before the splash counts as shown when the current edition has no
     * video.
     */
    private static final int TIME_SPLASH = 1500;
    /**
     * Static, so it outlives this instance: when set, the next onResume closes the whole task with
     * finishAffinity; a fresh load resets it to false.
     */
    public static boolean selfDestruct = false;

    private ActivitySplashBinding mBinding;
    private boolean loadingDone = false;
    private boolean splashGone = false;

    @Override
    protected String getTag() {
        return "Splash";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always written, so any recreation from saved state skips the config and list calls and
        // treats loading as done (see loadEstrenos).
        outState.putBoolean("loading", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs synchronously, so the helper's removeGone operation completes before the layout is
        // set and the loading calls start.
        DatabaseAPI.executeSynchDatabaseOperation(mContext, new ModelMovieHelper().removeGone());

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_splash);

        // Also called from the config callback, so the edition is read both before and after
        // config loads; each call can start the video or post another delayed check.
        checkEditionLogo();

        loadEstrenos(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (selfDestruct) {
            finishAffinity();
        } else if (isRunning() && loadingDone) {
            obreApp();
        }
    }

    private void obreApp() {
        // The logo is made visible before its view is passed to Manager.obreMain.
        mBinding.logo.setVisibility(View.VISIBLE);
        Manager.obreMain(SplashActivity.this, mBinding.logo);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping ends the activity only after loading has finished; while loading, the splash
        // stays alive so the callbacks can still open the app.
        if (loadingDone) {
            dlog("OnStop finish");
            finish();
        }
    }

    private void loadEstrenos(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("loading")) {
            loadingDone = true;
        } else {
            // Fresh start: clears the shared flags, then chains the config call, a new edition
            // check and the new-releases list call.
            selfDestruct = false;
            loadingDone = false;
            splashGone = false;
            setCrida("config", new CridaConfig(mContext, () -> {
                checkEditionLogo();
                doCridaMovies();
            }));
        }
    }

    @DebugLog
    private void checkEditionLogo() {
        Model_Edition model = EstrenosPreferences.getCurrentEdition(mContext);
        // An edition with a video name plays the raw resource of that name from this package;
        // without one, a timer takes the video's place.
        if (model != null && !TextUtils.isEmpty(model.getVideoName())) {
            prepareVideo(Uri.parse(String.format("%s://%s/raw/%s", ContentResolver.SCHEME_ANDROID_RESOURCE, mContext.getPackageName(), model.getVideoName())));
        } else {
            mBinding.getRoot().postDelayed(() -> {
                // Whichever of timer and loading ends last opens the app: here loading is done,
                // otherwise splashGone tells the list callbacks to do it.
                if (loadingDone && isRunning()) {
                    obreApp();
                } else {
                    splashGone = true;
                }
            }, TIME_SPLASH);
        }
    }

    private void doCridaMovies() {
        setCrida("list", new CridaList(mContext, "newreleases", false, new DatamanagerEstrenos.ListListener() {
            // Cached results are ignored; only the network answer or an error ends loading.
            @Override
            public void onCache(List<Model_Movie> movies) {
            }

            @Override
            public void onReceived(List<Model_Movie> movies) {
                loadingDone = true;
                if (splashGone) {
                    obreApp();
                }
            }

            @Override
            public void onError(String error) {
                dlog("Error loading: " + error);
                // An error still ends loading, so a failed list call lets the splash move on.
                loadingDone = true;
                if (splashGone) {
                    obreApp();
                }
            }
        }));
    }

    private void prepareVideo(@NonNull Uri uri) {
        try {
            mBinding.video.setVideoURI(uri);
            mBinding.video.requestFocus();
            // Playback starts at once; 200 ms later the video is revealed and the static
            // background hidden.
            mBinding.video.setOnPreparedListener(mp -> {
                mp.start();
                mBinding.getRoot().postDelayed(() -> {
                    mBinding.video.setAlpha(1);
                    mBinding.background.setVisibility(View.GONE);
                }, 200);
            });
            // As after the delay without a video: with loading still running, splashGone lets the
            // list callbacks open the app when they arrive.
            mBinding.video.setOnCompletionListener(mp -> {
                if (loadingDone) {
                    obreApp();
                } else {
                    splashGone = true;
                }
            });
            mBinding.video.setOnErrorListener((mp, what, extra) -> {
                Log.e(getClass().getSimpleName(), String.format("Error loading video: what[%s], extra[%s]", what, extra));
                // A video error opens the main screen at once, without waiting for loadingDone.
                obreApp();
                return true;
            });
        } catch (Exception ex) {
            elog(ex);
            obreApp();
        }
    }

    @Override
    public void onBackPressed() {
        // While the video is showing (alpha above 0.1), back skips to the main screen instead of
        // leaving.
        if (mBinding.video.getAlpha() > 0.1f) {
            obreApp();
        } else {
            super.onBackPressed();
        }
    }
}
