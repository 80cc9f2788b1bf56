/*
 * Shows the detail screen for one movie. The movie is resolved from saved state, intent extras, a
 * numeric id or a deep-link URI, and then a detail request fills the header, synopsis, cast, image
 * gallery, share and video controls through config. In cinema mode (isDvd false) the screen also
 * lists nearby cinemas, which needs location: getCinemas runs at once when fine-location
 * permission is already granted, and otherwise waits for locationUpdated through the
 * reloadOnLocation flag or the permission dialog in needsPermission. The five rating rows post a
 * user vote, and isVoting blocks further taps until the rate callback returns. The movie, the
 * home/cinema mode and whether a detail request was still open all survive recreation through the
 * saved-instance bundle.
 */
package com.alletia.estrenos.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flurry.android.FlurryAgent;
import com.alletia.estrenos.Manager;
import com.alletia.estrenos.R;
import com.alletia.estrenos.adapters.CinesAdapter;
import com.alletia.estrenos.adapters.ThumbnailAdapter;
import com.alletia.estrenos.adapters.ThumbnailCastAdapter;
import com.alletia.estrenos.databinding.ActivityDetailBinding;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.crides.CridaCinemaNearby;
import com.alletia.estrenos.datamanager.crides.CridaDetail;
import com.alletia.estrenos.datamanager.database.model.Model_Cinema;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.global.FlurryConstants;
import com.alletia.estrenos.global.GPSTracker;
import com.alletia.estrenos.objects.ErrorScreen;
import com.alletia.estrenos.objects.EstrenosPreferences;
import com.alletia.estrenos.objects.classes.EstrenosActivity;
import com.alletia.estrenos.objects.classes.EstrenosDate;
import com.alletia.sbaseobjects.objects.SFragmentActivity;
import com.alletia.sutils.classes.SNetworkUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the five rating rows and the score header; onClick tells them
 * apart by view id.
 */
public class MovieDetailActivity extends EstrenosActivity implements View.OnClickListener {

    /**
     * Only the presence of this extra is checked, never its value, and it switches the screen to
     * home mode; the same key stores isDvd in saved state.
     */
    public static final String KEY_DOMESTIC = "domestic";
    /**
     * Key for a parcelable Model_Movie in both intent extras and saved state; its presence in
     * saved state marks a restore.
     */
    public static final String KEY_PELI = "peli";
    /**
     * Key for an int movie id, used when no parcelable movie was passed; the movie is then looked
     * up in local data.
     */
    public static final String KEY_PELI_ID = "peliId";
    /**
     * Saved-state only: on restore a true value stops onCreate from issuing the detail request a
     * second time.
     */
    private static final String KEY_IS_LOADING = "isLoading";

    /**
     * Replaced by config each time a detail callback delivers data; the click lambdas read this
     * field when they run, so they see the latest instance.
     */
    private Model_Movie movie;
    private EstrenosDate mDate;
    private ActivityDetailBinding mBinding;
    /**
     * posterDone makes setInfoSuperior run once, isVoting blocks rating taps while a vote is in
     * flight, and reloadOnLocation defers getCinemas until a location arrives.
     */
    private boolean posterDone = false, isDvd = false, isVoting = false, isLoading = false, reloadOnLocation = false;
    private ErrorScreen mError;
    private CinesAdapter mCinemaAdapter;
    /**
     * Backing list for the cinema carousel; it is final so the scroll listener keeps the same
     * reference while the callbacks clear and refill it.
     */
    private final List<Model_Cinema> mCinemas = new ArrayList<>();
    /**
     * True while the location dialog is showing, so repeated needsPermission calls don't stack
     * dialogs.
     */
    private boolean askingPermission = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PELI, movie);
        outState.putBoolean(KEY_DOMESTIC, isDvd);
        // Stored as isLoading, so that on restore onCreate skips getMovie.
        outState.putBoolean(KEY_IS_LOADING, existCrida("detail"));
    }

    @Override
    protected String getTag() {
        // Uses the title with spaces removed, e.g. "The Big Movie" becomes "TheBigMovie"; a result
        // longer than 23 characters is cut to its first 22.
        String toReturn = movie == null ? "MovieDetail" : movie.getTitle().replace(" ", "");
        if (toReturn.length() > 23) toReturn = toReturn.substring(0, 22);
        return toReturn;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dlog("On new intent: " + intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored state takes priority over intent extras: a saved movie sets the field, so the
        // extras block below is skipped.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_PELI)) {
            movie = savedInstanceState.getParcelable(KEY_PELI);
            isDvd = savedInstanceState.getBoolean(KEY_DOMESTIC);
            isLoading = savedInstanceState.getBoolean(KEY_IS_LOADING);
            // The theme has to be set before super.onCreate and setContentView for the views to
            // use it.
            if (isDvd) setTheme(R.style.AppTheme_Home);
        }

        // Fresh start: isDvd comes only from whether the KEY_DOMESTIC extra is present, and no
        // request is open yet.
        if (getIntent().getExtras() != null && movie == null) {
            isLoading = false;
            isDvd = getIntent().getExtras().containsKey(KEY_DOMESTIC);
            if (isDvd) setTheme(R.style.AppTheme_Home);
        }

        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_detail);
        // The error screen's retry action runs getMovie again with the loading overlay.
        mError = new ErrorScreen(mBinding.layoutError, this::getMovie);
        mDate = new EstrenosDate();

        if (isDvd) setDvd();
        mBinding.toolbar.setNavigationIcon(isDvd ? R.drawable.nav_back_red : R.drawable.nav_back);
        mBinding.back.setImageResource(isDvd ? R.drawable.nav_back_red : R.drawable.nav_back);
        mBinding.back.setOnClickListener(v -> finish());
        // The back button stays hidden until a detail request fails with nothing cached; onError
        // shows it and onReceived hides it again.
        mBinding.back.setVisibility(View.GONE);

        mBinding.toolbar.setNavigationOnClickListener(view -> NavUtils.navigateUpFromSameTask(MovieDetailActivity.this));

        // The movie is resolved in this order: saved state, then a parcelable extra, then an id
        // extra, then a deep-link URI; each step runs only if the earlier ones left movie null.
        Bundle extras = getIntent().getExtras();
        if (movie == null && extras != null && extras.containsKey(KEY_PELI)) {
            movie = extras.getParcelable(KEY_PELI);
        }

        if (movie == null && extras != null && extras.containsKey(KEY_PELI_ID)) {
            int movieId = extras.getInt(KEY_PELI_ID);
            movie = DatamanagerEstrenos.getMovie(mContext, movieId);
            // An id that isn't stored locally still gets a bare Model_Movie with empty strings, so
            // the detail request can be made by id alone.
            if (movie == null) movie = new Model_Movie(movieId, "", "");
        }

        if (movie == null) {
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    dlog("Uri: " + uri);
                    // The second-to-last path segment is Base64 of "<id*23>;...;<title>"
                    String[] tmp = uri.toString().split("/");
                    String tmp2 = new String(Base64.decode(tmp[tmp.length - 2], Base64.NO_WRAP));
                    dlog(tmp2);

                    String[] tmp3 = tmp2.split(";");
                    // The first field is divided by 23 with integer division, e.g. "2760" yields
                    // 120. A non-numeric field throws NumberFormatException, which the catch logs,
                    // and movie stays null.
                    int id = Integer.parseInt(tmp3[0]) / 23;
                    dlog("Id: " + id);

                    movie = DatamanagerEstrenos.getMovie(mContext, id);
                    // The last field supplies the title when the movie isn't stored locally.
                    if (movie == null) movie = new Model_Movie(id, tmp3[tmp3.length - 1], "");
                }
            } catch (Exception e) {
                // Any decode or parse failure is only logged; a null movie is handled by finish
                // below.
                elog(e);
            }
        } else {
            // Analytics fire on every path except the URI branch, and that includes restores after
            // recreation.
            FlurryAgent.logEvent(isDvd ? "view_detail_home" : "view_detail_cine", FlurryConstants.getMovieIdMap(movie.getId()));
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("fromPush"))
                FlurryAgent.logEvent("access_by_push", FlurryConstants.getCodeMap(getIntent().getExtras().getString("fromPush")));
        }

        if (movie == null) {
            // No movie could be resolved, so the activity closes without showing anything.
            finish();
        } else {
            // Skipped when saved state reports that a detail request was still open before
            // recreation.
            if (!isLoading) getMovie();

            if (!isDvd) {
                final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                mBinding.cines.setLayoutManager(manager);
                // Tapping a cinema opens it through Manager.obreCine with its URL and short name.
                mCinemaAdapter = new CinesAdapter(cine -> Manager.obreCine(mContext, cine.getUrl(), cine.getNameShort()));
                mBinding.cines.setAdapter(mCinemaAdapter);
                mBinding.cines.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The gradient hints that more cinemas lie to the right. It fades out once
                        // the last item is visible and fades back in when the list scrolls away
                        // from the end, e.g. with 6 cinemas and last visible position 5, 5 + 1 >=
                        // 6, so it hides.
                        if (manager.findLastVisibleItemPosition() != RecyclerView.NO_POSITION) {
                            boolean lastVisible = manager.findLastVisibleItemPosition() + 1 >= mCinemas.size();
                            // The visibility checks make each fade run only on a real change, not
                            // on every scroll event.
                            if (lastVisible && mBinding.gradientCines.getVisibility() == View.VISIBLE) {
                                mBinding.gradientCines.clearAnimation();
                                mBinding.gradientCines.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
                                mBinding.gradientCines.setVisibility(View.GONE);
                            } else if (!lastVisible && mBinding.gradientCines.getVisibility() == View.GONE) {
                                mBinding.gradientCines.clearAnimation();
                                mBinding.gradientCines.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
                                mBinding.gradientCines.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                // Initial state before any layout pass: with no visible position yet, the gradient
                // is shown.
                mBinding.gradientCines.setVisibility(manager.findLastVisibleItemPosition() == RecyclerView.NO_POSITION || manager.findLastVisibleItemPosition() < mCinemas.size() - 1 ? View.VISIBLE : View.GONE);

                // Without the permission, loading waits: granting it in needsPermission sets
                // reloadOnLocation, so locationUpdated calls getCinemas.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) getCinemas();
            } else {
                // Home mode has no cinema section.
                mBinding.layoutCines.setVisibility(View.GONE);
            }

            // These are set again in getMovie; calling setOnClickListener again only replaces the
            // listener.
            mBinding.linearUnAsco.setOnClickListener(this);
            mBinding.linearMala.setOnClickListener(this);
            mBinding.linearPse.setOnClickListener(this);
            mBinding.linearBuena.setOnClickListener(this);
            mBinding.linearBrutal.setOnClickListener(this);
            // Retries an empty or failed cinema list.
            mBinding.cinemaNoData.setOnClickListener(view -> getCinemas());
            // Lets the user reopen the permission flow after declining it.
            mBinding.cinemaPermissions.setOnClickListener(view -> needsPermission());
        }
    }

    /**
     * Picks the large image, the poster or else the backdrop, and paints the thumbnail first with
     * the large image chained after it when a thumbnail exists. For example, thumb and poster both
     * set gives paintPoster(thumb, poster), only a backdrop set gives paintPoster(backdrop), and
     * none of the three gives the placeholder.
     */
    private void loadBigPoster() {
        if (isRunning()) {
            String thumb = movie.getUrlPosterThumb();
            String big;
            if (!TextUtils.isEmpty(movie.getUrlPoster())) {
                big = movie.getUrlPoster();
            } else if (!TextUtils.isEmpty(movie.getUrlBackdrop())) {
                big = movie.getUrlBackdrop();
            } else {
                if (!TextUtils.isEmpty(thumb)) paintPoster(thumb);
                else {
                    dlog("Loading placeholder");
                    mBinding.cartell.setImageResource(R.drawable.placeholder_vertical);
                }
                return;
            }

            if (!TextUtils.isEmpty(thumb)) {
                if (!TextUtils.isEmpty(big)) paintPoster(thumb, big);
                else paintPoster(thumb);
            } else if (!TextUtils.isEmpty(big)) {
                paintPoster(big);
            } else {
                mBinding.cartell.setImageResource(R.drawable.placeholder_vertical);
            }
        }
    }

    private void paintPoster(@NonNull String url) {
        paintPoster(url, null);
    }

    /**
     * Loads url with Glide and sets the image on the poster view from the listener, not through a
     * view target, so a second url can follow. After a success nextUrl is loaded 250 ms later,
     * after a failure nextUrl is tried at once, and with no nextUrl a failure shows the
     * placeholder.
     */
    private void paintPoster(@NonNull String url, @Nullable String nextUrl) {
        if (isRunning()) {
            dlog("Painting: " + url);
            Glide.with(mContext)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            dlog("Loading failed");
                            if (!TextUtils.isEmpty(nextUrl)) paintPoster(nextUrl);
                            else mBinding.cartell.setImageResource(R.drawable.placeholder_vertical);
                            // Returning false lets Glide pass the failure on to the request's
                            // target as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            dlog("Loading correct");
                            mBinding.cartell.setImageDrawable(resource);
                            // The large image is requested 250 ms after the thumbnail is shown;
                            // that call passes no nextUrl, so the chain ends there.
                            if (nextUrl != null) mBinding.cartell.postDelayed(() -> paintPoster(nextUrl), 250);
                            // Returning true marks the resource as handled here, so Glide doesn't
                            // deliver it to the submit target.
                            return true;
                        }
                    })
                    .submit();
        }
    }

    /**
     * Puts the cinema section into its loading state and then requests nearby cinemas for this
     * movie at the tracker's position. With no location yet it only sets reloadOnLocation, so that
     * locationUpdated retries. Results can arrive from cache and then from the network, and each
     * one replaces the list as a whole.
     */
    private void getCinemas() {
        dlog("GetCinemas");
        GPSTracker.enableLocation(this);
        mBinding.cines.setVisibility(View.INVISIBLE);
        mBinding.progressCines.setVisibility(View.VISIBLE);
        mBinding.loadingCines.setVisibility(View.VISIBLE);
        mBinding.cinemaNoData.setVisibility(View.GONE);
        mBinding.cinemaPermissions.setVisibility(View.GONE);
        if (mGpsTracker.getLocation() != null) {
            setCrida("cinemas", new CridaCinemaNearby(mContext, movie.getId(), mGpsTracker.getLatitude(), mGpsTracker.getLongitude(), new DatamanagerEstrenos.CinemaListener() {
                @Override
                public void onReceived(@NonNull List<Model_Cinema> cinemas) {
                    // Animates the section only when nothing was shown yet, for example when no
                    // cache hit came first.
                    if (mCinemas.isEmpty()) SFragmentActivity.anima(mBinding.layoutCines, 160);
                    mCinemas.clear();
                    mCinemas.addAll(cinemas);
                    showCinemas();
                }

                @Override
                public void onCache(@NonNull List<Model_Cinema> cinemas) {
                    dlog("GetCinemas cache: " + cinemas);
                    mCinemas.clear();
                    mCinemas.addAll(cinemas);
                    showCinemas();
                }

                @Override
                public void onError(@NonNull String error) {
                    dlog("GetCinemas Error: " + error);
                    // On error, a list received earlier stays visible; the no-data view appears
                    // only when nothing was ever received.
                    mBinding.cines.setVisibility(mCinemas.isEmpty() ? View.GONE : View.VISIBLE);
                    mBinding.progressCines.setVisibility(View.GONE);
                    mBinding.loadingCines.setVisibility(View.GONE);
                    mBinding.cinemaNoData.setVisibility(mCinemas.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }));
        } else {
            dlog("GetCinemas Reload on location");
            reloadOnLocation = true;
        }
    }

    /**
     * Switches the rating icons and the play button to the red variants used in home mode; it
     * depends only on isDvd, so it can run before the movie loads.
     */
    private void setDvd() {
        mBinding.ivUnAsco.setImageResource(R.drawable.valoracion_1_selector_iv_red);
        mBinding.ivMala.setImageResource(R.drawable.valoracion_2_selector_iv_red);
        mBinding.ivPse.setImageResource(R.drawable.valoracion_3_selector_iv_red);
        mBinding.ivBuena.setImageResource(R.drawable.valoracion_4_selector_iv_red);
        mBinding.ivBrutal.setImageResource(R.drawable.valoracion_5_selector_iv_red);
        mBinding.ivVideoPlay.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.btn_play_selector_dvd));
    }

    @DebugLog
    private void mostraLoading() {
        mBinding.loading.getRoot().setVisibility(View.VISIBLE);
        mBinding.loading.front.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.star_spin));
        mBinding.loading.fons.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popcorn_anim));
    }

    @DebugLog
    private void amagaLoading(boolean animated) {
        if (mBinding.loading.getRoot().getVisibility() == View.VISIBLE) {
            if (animated)
                mBinding.getRoot().postDelayed(() -> {
                    anima(mBinding.getRoot(), 250);
                    amagaLoading(false);
                }, 100);
            else {
                mBinding.loading.getRoot().setVisibility(View.GONE);
                mBinding.loading.front.clearAnimation();
                mBinding.loading.fons.clearAnimation();
            }
        }
    }

    private void getMovie() {
        getMovie(true);
    }

    /**
     * Issues the detail request under the "detail" key. Cached data with hasCachedData is shown at
     * once and sets withCache, so a later network error leaves that content on screen rather than
     * showing the error screen. Network data replaces the cached data and closes the request.
     */
    private void getMovie(boolean mostraLoading) {
        if (mostraLoading) mostraLoading();
        setCrida("detail", new CridaDetail(mContext, movie.getId(), mGpsTracker.getLatitude(), mGpsTracker.getLongitude(), new DatamanagerEstrenos.DetailListener() {
            // Belongs to each listener instance, so every getMovie call starts with it false.
            boolean withCache = false;

            @Override
            public void onCache(Model_Movie m) {
                // A cache result without cached data is ignored, and the overlay keeps spinning
                // until network data or an error arrives.
                if (m.hasCachedData()) {
                    withCache = true;
                    amagaLoading(false);
                    config(m);
                }
            }

            @Override
            @DebugLog
            public void onReceived(Model_Movie m) {
                // Clears an error screen left by an earlier failed attempt, e.g. after a retry
                // from mError.
                mBinding.layoutError.getRoot().setVisibility(View.GONE);
                mBinding.back.setVisibility(View.GONE);
                amagaLoading(false);
                config(m);
                // Closes the request once final data has arrived; onError does the same on
                // failure.
                cancelCrida("detail");
            }

            @Override
            @DebugLog
            public void onError(String err) {
                if (!withCache) {
                    amagaLoading(true);
                    mError.show(err);
                    mBinding.back.setVisibility(View.VISIBLE);
                    dlog(err);
                }
                cancelCrida("detail");
            }
        }));

        mBinding.linearUnAsco.setOnClickListener(this);
        mBinding.linearMala.setOnClickListener(this);
        mBinding.linearPse.setOnClickListener(this);
        mBinding.linearBuena.setOnClickListener(this);
        mBinding.linearBrutal.setOnClickListener(this);
    }

    @DebugLog
    private void config(Model_Movie _movie) {
        movie = _movie;
        mBinding.collapsingToolbar.setTitle(movie.getTitle().toUpperCase());
        setInfoSuperior();
        configureText();
        setArrays();
        setValoracio();
        configShare();
        cridaVideos();
        // When the callback already hid the overlay immediately, it is no longer visible and this
        // call does nothing.
        amagaLoading(true);
    }

    /**
     * Each section is shown only for a non-null, non-empty list; an empty list hides it.
     */
    private void setArrays() {
        if (movie.getArrayCast() != null && movie.getArrayCast().size() != 0) {
            mBinding.layoutReparto.setVisibility(View.VISIBLE);
            addCast();
        } else {
            mBinding.layoutReparto.setVisibility(View.GONE);
        }

        if (movie.getArrayImg() != null && movie.getArrayImg().size() != 0) {
            mBinding.layoutImagenes.setVisibility(View.VISIBLE);
            addThumbnails();
        } else {
            mBinding.layoutImagenes.setVisibility(View.GONE);
        }
    }

    private void addThumbnails() {
        // A new adapter is built on every config call, so the gallery follows the latest movie;
        // tapping an image opens the gallery at that index.
        final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mBinding.galeria.setLayoutManager(manager);
        mBinding.galeria.setAdapter(new ThumbnailAdapter(movie, index -> {
            FlurryAgent.logEvent("view_images", FlurryConstants.getMovieIdMap(movie.getId()));
            Manager.obreGaleria(mContext, movie, index, isDvd);
        }));
        mBinding.numeroImagenes.setText(String.format("%s", movie.getArrayImg().size()));
    }

    /**
     * Shared end state for cache and network results; it is only reached in cinema mode, where
     * onCreate created mCinemaAdapter, and the adapter also gets the current coordinates.
     */
    private void showCinemas() {
        mBinding.cinemaPermissions.setVisibility(View.GONE);
        mBinding.cines.setVisibility(mCinemas.isEmpty() ? View.GONE : View.VISIBLE);
        mBinding.progressCines.setVisibility(View.GONE);
        mBinding.loadingCines.setVisibility(View.GONE);
        mBinding.cinemaNoData.setVisibility(mCinemas.isEmpty() ? View.VISIBLE : View.GONE);
        mCinemaAdapter.setItems(mGpsTracker.getLatitude(), mGpsTracker.getLongitude(), mCinemas);
        mBinding.numeroCines.setText(String.format("%s", mCinemas.size()));
    }

    private void addCast() {
        final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mBinding.cast.setLayoutManager(manager);
        mBinding.cast.setAdapter(new ThumbnailCastAdapter(mContext, movie, index -> {
            FlurryAgent.logEvent("view_cast", FlurryConstants.getMovieIdMap(movie.getId()));
            // Looks up the actor id by the tapped index in the current movie's cast list.
            Manager.obreActor(mContext, movie.getArrayCast().get(index).getId(), movie.getId());
        }));
        mBinding.numeroReparto.setText(String.format("%s", movie.getArrayCast().size()));
    }

    /**
     * Fills the header row once. Any exception inside, such as a non-numeric vote-count string, is
     * logged and leaves the remaining header fields unset.
     */
    private void setInfoSuperior() {
        if (!posterDone) {
            posterDone = true;
            try {
                if (mContext != null) {
                    loadBigPoster();
                    mBinding.tvCalendar.setText(getDate(movie.getDate()));
                    // A zero duration shows "-"; otherwise, e.g., 118 becomes "118" followed by
                    // the minutes suffix string.
                    mBinding.tvTemps.setText(movie.getDuration() == 0 ? "-" : movie.getDuration() + " " + getString(R.string.detailMovie_btnSuperiors_min));
                    // Only the first genre is shown; a missing list, an empty list or a blank
                    // first name gives "-".
                    mBinding.tvCategoria.setText(movie.getArrayGenre() == null || movie.getArrayGenre().size() == 0 || TextUtils.isEmpty(movie.getArrayGenre().get(0).getName()) ? "-" : movie.getArrayGenre().get(0).getName());
                    mBinding.ivPuntuacio.setImageResource(getDrawableByRate(movie.getIdRate()));

                    // A negative rate shows "?". A fractional rate such as 7.25 uses the
                    // two-decimal string, while a whole value such as 7.0 uses the plain one
                    // because 7.0 - 7 is 0.
                    if (movie.getRate() < 0) {
                        mBinding.tvRate.setText("?");
                    } else {
                        mBinding.tvRate.setText(movie.getRate() - (int) movie.getRate() > 0 ?
                                getString(R.string.textrate_xsobre10_2decimals, movie.getRate())
                                :
                                getString(R.string.textrate_xsobre10, movie.getRate()));
                    }
                    mBinding.tvRate.setTextColor(getColorByRate(movie.getIdRate()));
                    if (TextUtils.isEmpty(movie.getStrRate())) {
                        mBinding.tvStrRate.setVisibility(View.GONE);
                    } else {
                        // The vote-count string is parsed to pick the plural form, e.g. "1" versus
                        // "25", and the original string is then inserted as text.
                        mBinding.tvStrRate.setText(String.format(mContext.getResources().getQuantityString(R.plurals.textrate_xvotes, Integer.parseInt(movie.getStrRate())), movie.getStrRate()));
                        mBinding.tvStrRate.setTextColor(getColorByRate(movie.getIdRate()));
                    }
                    // Tapping the score scrolls down to the voting row; onClick handles it.
                    mBinding.linearPuntuacio.setOnClickListener(this);
                }
            } catch (Exception e) {
                elog(e);
            }
        }
    }

    /**
     * The synopsis is rendered as HTML. Its line count is only known after layout, so it is read
     * in a runnable posted to the view.
     */
    private void configureText() {
        String synopsis = movie.getSynopsis();
        mBinding.tvContent.setText(TextUtils.isEmpty(synopsis) ? getString(R.string.detailMovie_sinopsisNoDisponible) : Html.fromHtml(synopsis));
        mBinding.tvContent.post(() -> {
            int totalLine = mBinding.tvContent.getLineCount();
            runOnUiThread(() -> setByLines(totalLine));
        });
    }

    /**
     * Text of five lines or fewer gets no gradient and no read-more button. Longer text is clamped
     * to five lines, and the button or a tap on the text expands it to 10000 lines, hides both
     * hints and detaches the text's listener, so later taps do nothing.
     */
    private void setByLines(int totalLine) {
        if (totalLine <= 5) {
            mBinding.tvContent.setMaxLines(5);
            mBinding.gradientContent.setVisibility(View.GONE);
            mBinding.btnLeerMas.setVisibility(View.GONE);
        } else {
            mBinding.tvContent.setMaxLines(5);
            View.OnClickListener listener = view -> {
                FlurryAgent.logEvent("view_read_more", FlurryConstants.getMovieIdMap(movie.getId()));
                anima(mBinding.getRoot(), 120);
                mBinding.tvContent.setMaxLines(10000);
                mBinding.gradientContent.setVisibility(View.GONE);
                mBinding.btnLeerMas.setVisibility(View.GONE);
                mBinding.tvContent.setOnClickListener(null);
            };
            mBinding.btnLeerMas.setOnClickListener(listener);
            mBinding.tvContent.setOnClickListener(listener);
        }
    }

    /**
     * The share button is shown only when a share URL exists.
     */
    private void configShare() {
        if (!TextUtils.isEmpty(movie.getUrlShare())) {
            mBinding.buttonShare.setVisibility(View.VISIBLE);
            mBinding.buttonShare.setOnClickListener(view -> {
                FlurryAgent.logEvent("movie_share", FlurryConstants.getMovieIdMap(movie.getId()));
                Manager.share(mContext, movie);
            });
        } else {
            mBinding.buttonShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (!isVoting) {
            int userRate = 0, currentRate = getSelected();
            switch (v.getId()) {
                case R.id.linearUnAsco:
                    userRate = 1;
                    break;
                case R.id.linearMala:
                    userRate = 2;
                    break;
                case R.id.linearPse:
                    userRate = 3;
                    break;
                case R.id.linearBuena:
                    userRate = 4;
                    break;
                case R.id.linearBrutal:
                    userRate = 5;
                    break;
                case R.id.linearPuntuacio:
                    mBinding.appBarLayout.setExpanded(false);
                    mBinding.scroll.fullScroll(View.FOCUS_DOWN);
                    mBinding.scrollView.fullScroll(View.FOCUS_DOWN);
                    break;
                default:
                    break;
            }

            // Tapping the vote that is already selected does nothing. Otherwise every row is
            // cleared before the request, so none shows as selected while it runs; the callbacks
            // select a row again.
            if (userRate != 0 && userRate != currentRate) {
                pintaSeleccio(0);
                isVoting = true;
                votar(v, userRate);
            }
        }
    }

    private int getSelected() {
        // Returns the first selected row in order 1 to 5, or 0 when none is selected.
        return mBinding.linearUnAsco.isSelected() ? 1 :
                mBinding.linearMala.isSelected() ? 2 :
                        mBinding.linearPse.isSelected() ? 3 :
                                mBinding.linearBuena.isSelected() ? 4 :
                                        (mBinding.linearBrutal.isSelected() ? 5 : 0);
    }

    /**
     * Selects only the row that matches userRate; 0 or any value outside 1 to 5 clears them all.
     */
    private void pintaSeleccio(int userRate) {
        mBinding.linearUnAsco.setSelected(userRate == 1);
        mBinding.linearMala.setSelected(userRate == 2);
        mBinding.linearPse.setSelected(userRate == 3);
        mBinding.linearBuena.setSelected(userRate == 4);
        mBinding.linearBrutal.setSelected(userRate == 5);
    }

    private void setValoracio() {
        // Restores the vote stored for this movie when the screen is configured.
        int rate = EstrenosPreferences.getCurrentVote(mContext, movie.getId());
        pintaSeleccio(rate);
    }

    /**
     * Plays the hide animation on the icon, then swaps it for the progress view, and only after
     * that runs onDone, so the request starts once the animation has ended.
     */
    private void animateVoting(View image, View pb, @NonNull Runnable onDone) {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.vote_hide);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image.setVisibility(View.INVISIBLE);
                pb.setVisibility(View.VISIBLE);
                onDone.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Nothing
            }
        });
        image.clearAnimation();
        image.startAnimation(anim);
    }

    private void animateVoted(View image, View pb) {
        // Acts only on a row whose progress view is visible, which is the one whose vote was in
        // flight, and brings its icon back with the show animation.
        if (pb.getVisibility() == View.VISIBLE) {
            image.clearAnimation();
            pb.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.vote_show);
            image.startAnimation(anim);
        }
    }

    private void animateVoted() {
        // Runs over all five rows; the visibility check inside leaves idle rows untouched.
        animateVoted(mBinding.ivUnAsco, mBinding.pbUnAsco);
        animateVoted(mBinding.ivMala, mBinding.pbMala);
        animateVoted(mBinding.ivPse, mBinding.pbPse);
        animateVoted(mBinding.ivBuena, mBinding.pbBuena);
        animateVoted(mBinding.ivBrutal, mBinding.pbBrutal);
    }

    /**
     * Sends the vote once the icon animation ends, passing the stored previous vote along with the
     * new one. On success the row is selected, the vote is stored, and the header score is
     * refreshed when idTextRate is 1 to 5 and a vote count is present. On error the stored vote is
     * selected again. Both paths clear isVoting.
     */
    private void votar(View v, final int userRate) {
        FlurryAgent.logEvent("movie_rate", FlurryConstants.getMovieIdMap(movie.getId()));
        // The previous vote is read when onDone runs, before setVote stores the new one.
        Runnable onDone = () -> DatamanagerEstrenos.Rate(mContext, movie.getId(), userRate, EstrenosPreferences.getCurrentVote(mContext, movie.getId()), new DatamanagerEstrenos.RateListener() {
            @Override
            public void onRateReceived(int idTextRate, String strRate, double rate) {
                v.setSelected(true);
                EstrenosPreferences.setVote(mContext, movie.getId(), userRate);
                animateVoted();
                if (idTextRate > 0 && idTextRate < 6 && !TextUtils.isEmpty(strRate)) {
                    mBinding.ivPuntuacio.setImageResource(getDrawableByRate(idTextRate));

                    if (rate < 0) {
                        mBinding.tvRate.setText("?");
                    } else {
                        mBinding.tvRate.setText(rate - (int) rate > 0 ? getString(R.string.textrate_xsobre10_2decimals, rate) : getString(R.string.textrate_xsobre10, rate));
                    }

                    mBinding.tvRate.setTextColor(getColorByRate(idTextRate));
                    if (TextUtils.isEmpty(strRate)) {
                        mBinding.tvStrRate.setVisibility(View.GONE);
                    } else {
                        mBinding.tvStrRate.setText(String.format(mContext.getResources().getQuantityString(R.plurals.textrate_xvotes, Integer.parseInt(strRate)), strRate));
                        mBinding.tvStrRate.setTextColor(getColorByRate(idTextRate));
                        mBinding.tvStrRate.setVisibility(View.VISIBLE);
                    }
                }
                isVoting = false;
            }

            @Override
            public void onError(String wsErrorMessage) {
                v.setSelected(false);
                pintaSeleccio(EstrenosPreferences.getCurrentVote(mContext, movie.getId()));
                animateVoted();
                isVoting = false;
            }
        });

        // onClick only passes 1 to 5, so one case always runs and starts the request.
        switch (userRate) {
            case 1:
                animateVoting(mBinding.ivUnAsco, mBinding.pbUnAsco, onDone);
                break;
            case 2:
                animateVoting(mBinding.ivMala, mBinding.pbMala, onDone);
                break;
            case 3:
                animateVoting(mBinding.ivPse, mBinding.pbPse, onDone);
                break;
            case 4:
                animateVoting(mBinding.ivBuena, mBinding.pbBuena, onDone);
                break;
            case 5:
                animateVoting(mBinding.ivBrutal, mBinding.pbBrutal, onDone);
                break;
            default:
                break;
        }
    }

    /**
     * Formats the date as dd/MM/yy; empty or unparsable input yields "-", and parse errors are
     * logged.
     */
    private String getDate(String _date) {
        String toReturn = "-";

        if (!TextUtils.isEmpty(_date)) {
            try {
                mDate.setData(_date);
                toReturn = mDate.getStringData("dd/MM/yy");
            } catch (Exception pe) {
                elog(pe);
            }
        }
        return toReturn;
    }

    private int getDrawableByRate(int idRate) {
        // Rate ids 1, 2, 4 and 5 have their own icon; 3 and any other value use the regular one.
        switch (idRate) {
            case 1:
                return R.drawable.pop_horrible_color;
            case 2:
                return R.drawable.pop_bad_color;
            case 4:
                return R.drawable.pop_good_color;
            case 5:
                return R.drawable.pop_awesome_color;
            default:
                return R.drawable.pop_regular_color;
        }
    }

    private int getColorByRate(int idRate) {
        // Uses the same mapping as getDrawableByRate: 3 and any unknown id fall back to the third
        // colour.
        switch (idRate) {
            case 1:
                return getColorS(R.color.detailActivity_valoracion_1_textColor_selected);
            case 2:
                return getColorS(R.color.detailActivity_valoracion_2_textColor_selected);
            case 4:
                return getColorS(R.color.detailActivity_valoracion_4_textColor_selected);
            case 5:
                return getColorS(R.color.detailActivity_valoracion_5_textColor_selected);
            default:
                return getColorS(R.color.detailActivity_valoracion_3_textColor_selected);
        }
    }

    private void cridaVideos() {
        // The play icon shows only when there are videos and a network connection, but tapping the
        // poster opens the video list whenever the movie has videos.
        mBinding.ivVideoPlay.setVisibility(movie.isHasVideos() && SNetworkUtils.isInternetConnectionAvailable(mContext) ? View.VISIBLE : View.GONE);
        mBinding.relativeCartell.setOnClickListener(view -> {
            if (movie.isHasVideos()) {
                FlurryAgent.logEvent("view_movie_list_video", FlurryConstants.getMovieIdMap(movie.getId()));
                Manager.obreVideos(mContext, movie, isDvd);
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // When this screen is the task root, the main screen is opened instead of simply
        // finishing.
        if (isTaskRoot()) Manager.obreMain(mContext);
        else finish();
    }

    @Override
    protected boolean isRequireGps() {
        // Also passed to startLocationUpdates in the permission-grant path.
        return true;
    }

    @Override
    public void locationUpdated(Location loc) {
        super.locationUpdated(loc);
        if (!isDvd && reloadOnLocation) {
            dlog("Localització trobada: " + loc);
            reloadOnLocation = false;
            getCinemas();
        }
    }

    @Override
    public void needsPermission() {
        if (!askingPermission) {
            if (mBinding == null) {
                // The binding is null before setContentView runs in onCreate, so the call is
                // retried on the main thread after 160 ms.
                new Handler(getMainLooper()).postDelayed(this::needsPermission, 160);
            } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                dlog("Needs permission");
                mBinding.cines.setVisibility(View.INVISIBLE);
                mBinding.progressCines.setVisibility(View.VISIBLE);
                mBinding.loadingCines.setVisibility(View.VISIBLE);
                mBinding.cinemaNoData.setVisibility(View.GONE);
                mBinding.cinemaPermissions.setVisibility(View.GONE);

                if (isDvd) {
                    mBinding.layoutCines.setVisibility(View.GONE);
                } else if (EstrenosPreferences.isNoGps(mContext)) {
                    mBinding.layoutCines.setVisibility(View.GONE);
                } else {
                    dlog("No dvd, gps allowed");
                    AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                    b.setMessage(R.string.gps_permission_explained);
                    b.setPositiveButton(R.string.gps_permission_yes, (dialog, which) -> askForPermissions(Manifest.permission.ACCESS_FINE_LOCATION, new SFragmentActivity.PermissionListener() {
                        @Override
                        public void onPermissionsGranted() {
                            // A grant doesn't load directly: it starts location updates and leaves
                            // it to locationUpdated to call getCinemas.
                            reloadOnLocation = true;
                            dlog("Demanant GPS.");
                            mGpsTracker.startLocationUpdates(MovieDetailActivity.this, isRequireGps());
                            askingPermission = false;
                        }

                        @Override
                        public void onPermissionsDenied() {
                            dlog("GPS Permission denied");
                            mBinding.cines.setVisibility(View.INVISIBLE);
                            mBinding.progressCines.setVisibility(View.GONE);
                            mBinding.loadingCines.setVisibility(View.GONE);
                            mBinding.cinemaNoData.setVisibility(View.GONE);
                            mBinding.cinemaPermissions.setVisibility(View.VISIBLE);
                            askingPermission = false;
                        }
                    }));
                    b.setNeutralButton(R.string.gps_permission_no, (dialog, which) -> {
                        dlog("Don't ask for GPS");
                        mBinding.cines.setVisibility(View.INVISIBLE);
                        mBinding.progressCines.setVisibility(View.GONE);
                        mBinding.loadingCines.setVisibility(View.GONE);
                        mBinding.cinemaNoData.setVisibility(View.GONE);
                        mBinding.cinemaPermissions.setVisibility(View.VISIBLE);
                        askingPermission = false;
                    });
                    b.setNegativeButton(R.string.gps_permission_never, (dialog, which) -> {
                        dlog("Never ask for GPS");
                        EstrenosPreferences.setNoGps(mContext, true);
                        mBinding.layoutCines.setVisibility(View.GONE);
                        askingPermission = false;
                    });
                    b.setCancelable(false);
                    b.show();
                    // Each button resets the flag, and setCancelable(false) stops the dialog from
                    // being dismissed by back or an outside touch.
                    askingPermission = true;
                }
            } else {
                // Permission is already held, so only location services may need switching on.
                if (!GPSTracker.locationEnabled(this)) GPSTracker.enableLocation(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPSTracker.REQUEST_CHECK_SETTINGS && resultCode != RESULT_OK) {
            mBinding.cines.setVisibility(View.INVISIBLE);
            mBinding.progressCines.setVisibility(View.GONE);
            mBinding.loadingCines.setVisibility(View.GONE);
            mBinding.cinemaNoData.setVisibility(View.GONE);
            mBinding.cinemaPermissions.setVisibility(View.VISIBLE);
        } else {
            mBinding.cines.setVisibility(View.INVISIBLE);
            mBinding.progressCines.setVisibility(View.VISIBLE);
            mBinding.loadingCines.setVisibility(View.VISIBLE);
            mBinding.cinemaNoData.setVisibility(View.GONE);
            mBinding.cinemaPermissions.setVisibility(View.GONE);
        }
    }
}
