/*
 * Runs the app's main screen, which switches between four windows inside one layout: a three-tab
 * film pager, a home movie grid, an edition movie grid and a notifications panel. The `showing`
 * field records which window is open. Each open* method changes view visibility, applies a colour
 * theme and sets that field, while onSaveInstanceState and onNewIntent translate it to and from a
 * section number under KEY_SECTION. Scrolling in the pager fragments and in both grids feeds one
 * ScrollHideListener, which calls amagaUI or mostraUI to collapse or restore the top bar. The two
 * grids show cached movies first and fetch fresh ones through CridaList. Once the Google API
 * client connects, cached new releases get director and genre data updated and are handed to
 * Manager.sendEstrenosToWear.
 */
package com.alletia.estrenos.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.alletia.estrenos.Manager;
import com.alletia.estrenos.R;
import com.alletia.estrenos.adapters.HomeAdapter;
import com.alletia.estrenos.adapters.ViewPagerMainAdapter;
import com.alletia.estrenos.databinding.ActivityMainBinding;
import com.alletia.estrenos.databinding.CustomTabBinding;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.crides.CridaList;
import com.alletia.estrenos.datamanager.database.model.Model_Cast;
import com.alletia.estrenos.datamanager.database.model.Model_Edition;
import com.alletia.estrenos.datamanager.database.model.Model_Genre;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.fragments.EnCarteleraFragment;
import com.alletia.estrenos.fragments.EstrenosMainFragment;
import com.alletia.estrenos.fragments.ProximamenteFragment;
import com.alletia.estrenos.global.EstrenosUtils;
import com.alletia.estrenos.global.FlurryConstants;
import com.alletia.estrenos.objects.ErrorScreen;
import com.alletia.estrenos.objects.EstrenosPreferences;
import com.alletia.estrenos.objects.classes.EstrenosActivity;
import com.alletia.estrenos.objects.classes.EstrenosDate;
import com.alletia.estrenos.objects.classes.MetadataReceiver;
import com.alletia.sbaseobjects.listeners.ScrollHideListener;
import com.alletia.spushnotifications.classes.FirebasePushService;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own Google API connection callback and failure listener, and as the
 * EstrenosMainFragment listener, so all three kinds of callback arrive on this instance.
 */
public class MainActivity extends EstrenosActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, EstrenosMainFragment.EstrenosListener {

    /**
     * Extra key used in launch intents, new intents and saved state; it holds one of the SECTION_*
     * values, and readers fall back to -1 when it is absent.
     */
    public static final String            KEY_SECTION                   = "section";
    public static final String            ACTION_OPEN_FILM              = "com.alletia.estrenos.open.film";
    private static final String           ACTION_OPEN_HOME              = "com.alletia.estrenos.open.home";
    private static final String           ACTION_OPEN_EDITION           = "com.alletia.estrenos.open.edition";
    /**
     * Values 0 to 2 are also ViewPager page positions and TabLayout indexes, so they are passed
     * straight to setCurrentItem and getTabAt; values 3 to 5 name windows, not pages.
     */
    public static final int               SECTION_CARTELERA             = 0;
    public static final int               SECTION_ESTRENOS              = 1;
    public static final int               SECTION_PROXIMAMENTE          = 2;
    public static final int               SECTION_DVD                   = 3;
    public static final int               SECTION_EDITION               = 4;
    public static final int               SECTION_PUSH                  = 5;
    /**
     * Keys under which the fragment manager stores the three pager fragments, so that onCreate can
     * hand the same instances back to the adapter.
     */
    private static final String           KEY_CARTELERA_FRAGMENT        = "carteleraFragment";
    private static final String           KEY_ESTRENOS_FRAGMENT         = "estrenosFragment";
    private static final String           KEY_PROXIMAMENTE_FRAGMENT     = "proximamenteFragment";
    /**
     * Values kept in `showing`. They do not line up with SECTION_* (WINDOW_HOME is 1 but
     * SECTION_DVD is 3), which is why onSaveInstanceState maps one onto the other.
     */
    private static final int              WINDOW_FILM                   = 0;
    private static final int              WINDOW_HOME                   = 1;
    private static final int              WINDOW_EDITION                = 2;
    private static final int              WINDOW_PUSH                   = 3;
    private ActivityMainBinding           mBinding;
    private ViewPagerMainAdapter          mAdapter;
    private HomeAdapter                   mHomeAdapter;
    private HomeAdapter                   mEditionAdapter;
    /**
     * -1 means no section was requested; every switch on it sends -1 to the default case, the
     * Estrenos page.
     */
    private int                           intSection                    = -1;
    private ErrorScreen                   mError, mErrorEdition;
    private Model_Edition                 edition;
    /**
     * Lookup maps keyed by id, filled lazily from the database on the first onMoviesReceived call
     * and reused for every later list.
     */
    private HashMap<Integer, Model_Cast>  mCast;
    private HashMap<Integer, Model_Genre> mGenres;
    private GoogleApiClient mGoogleApiClient;
    private MetadataReceiver mReceiver;
    /**
     * Starts as the film window, matching the layout shown before any open* call changes it.
     */
    private int showing = WINDOW_FILM;
    private CustomTabBinding mTabOne;
    private CustomTabBinding mTabTwo;
    private CustomTabBinding mTabThree;
    /**
     * Last unread-notification count from FirebasePushService; only its zero or non-zero state
     * affects the UI.
     */
    private int mNumNotif;

    @Override
    protected String getTag() {
        return "Main";
    }

    /**
     * super runs first, then the pager fragments and the current section are added. Any exception
     * is logged rather than thrown, so the bundle may lack KEY_SECTION, and onCreate then skips
     * its restoring branch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            mAdapter.getEnCarteleraFragment().removeListener();
            mAdapter.getEstrenosMainFragment().removeListener();
            mAdapter.getProximamenteFragment().removeListener();

            // Stored by reference through the fragment manager, so that getFragment in onCreate
            // returns these instances instead of new ones.
            getSupportFragmentManager().putFragment(outState, KEY_CARTELERA_FRAGMENT, mAdapter.getEnCarteleraFragment());
            getSupportFragmentManager().putFragment(outState, KEY_ESTRENOS_FRAGMENT, mAdapter.getEstrenosMainFragment());
            getSupportFragmentManager().putFragment(outState, KEY_PROXIMAMENTE_FRAGMENT, mAdapter.getProximamenteFragment());

            // Converts the open window into a section: home saves 3, edition 4, notifications 5,
            // and the film window saves the current page, 0 to 2. For example, with WINDOW_HOME
            // open the bundle gets 3, and initViewPager later turns that back into openHome.
            if (showing == WINDOW_HOME) {
                outState.putInt(KEY_SECTION, SECTION_DVD);
            } else if (showing == WINDOW_EDITION) {
                outState.putInt(KEY_SECTION, SECTION_EDITION);
            } else if (showing == WINDOW_PUSH) {
                outState.putInt(KEY_SECTION, SECTION_PUSH);
            } else {
                outState.putInt(KEY_SECTION, mBinding.viewPager.getCurrentItem());
            }
        } catch (Exception ex) {
            elog(ex);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                intSection = extras.getInt(KEY_SECTION, -1);
                // The "fromPush" value is turned into a Flurry parameter map, so launches from a
                // notification are counted separately.
                if (extras.containsKey("fromPush")) {
                    FlurryAgent.logEvent("access_by_push", FlurryConstants.getCodeMap(extras.getString("fromPush")));
                }
                // A tab only shows in the film window, so an open window gives way to it first.
                if ((intSection < SECTION_DVD || intSection > SECTION_PUSH) && showing != WINDOW_FILM) {
                    openFilm();
                }
                switch (intSection) {
                    case SECTION_CARTELERA:
                        mBinding.viewPager.setCurrentItem(SECTION_CARTELERA);
                        break;
                    case SECTION_ESTRENOS:
                        mBinding.viewPager.setCurrentItem(SECTION_ESTRENOS);
                        break;
                    case SECTION_PROXIMAMENTE:
                        mBinding.viewPager.setCurrentItem(SECTION_PROXIMAMENTE);
                        // The search field copies the menu button's visibility, so it appears only
                        // while the top UI is expanded; amagaUI sets openMenu to GONE once its
                        // hide animation ends.
                        mBinding.buscador.setVisibility(mBinding.openMenu.getVisibility());
                        break;
                    case SECTION_DVD:
                        openHome(true);
                        break;
                    case SECTION_EDITION:
                        // The edition is read again from preferences, so one that became current
                        // after onCreate can still open; when it is null, no window changes.
                        edition = EstrenosPreferences.getCurrentEdition(mContext);
                        if (edition != null) {
                            openEdition(true);
                        }
                        break;
                    case SECTION_PUSH:
                        openNotifications();
                        break;
                    default:
                        mBinding.viewPager.setCurrentItem(SECTION_ESTRENOS);
                        break;
                }
            }
        }
    }

    @Override
    @SuppressLint ("UseSparseArrays")
    protected void onCreate(Bundle savedInstanceState) {
        // All three branches set the content view, the search icon, the edition button, the film
        // theme and both error screens, then call initViewPager. They differ only in where
        // intSection comes from and whether saved fragments are reused.
        super.onCreate(savedInstanceState);

        // Created before anything else so that onMoviesReceived, reached through onConnected after
        // onResume connects, always finds non-null maps.
        mCast = new HashMap<>();
        mGenres = new HashMap<>();

        // Restores only when the bundle carries KEY_SECTION, which onSaveInstanceState writes only
        // after storing all three fragments.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SECTION)) {
            // The restored instances go to the adapter, and estrenosFragment being non-null later
            // tells initViewPager to open a saved window without animation.
            EstrenosMainFragment _estrenosFragment = (EstrenosMainFragment) getSupportFragmentManager().getFragment(savedInstanceState, KEY_ESTRENOS_FRAGMENT);
            EnCarteleraFragment _carteleraFragment = (EnCarteleraFragment) getSupportFragmentManager().getFragment(savedInstanceState, KEY_CARTELERA_FRAGMENT);
            ProximamenteFragment _proximamenteFragment = (ProximamenteFragment) getSupportFragmentManager().getFragment(savedInstanceState, KEY_PROXIMAMENTE_FRAGMENT);
            intSection = savedInstanceState.getInt(KEY_SECTION);

            edition = EstrenosPreferences.getCurrentEdition(mContext);

            mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);

            mBinding.buscador.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(mContext, R.drawable.icon_magnifyingglass), null, null, null);
            // The edition button is enabled only when a current edition exists and reports itself
            // active.
            mBinding.edition.setEnabled(edition != null && edition.isActive(mContext));


            setFilmTheme();

            // Each error screen's retry action runs the same loader as pull-to-refresh on its
            // grid.
            mError = new ErrorScreen(mBinding.errorLayout, this::loadHomeData);
            mErrorEdition = new ErrorScreen(mBinding.errorLayoutEdition, this::loadEditionData);
            SplashActivity.selfDestruct = true;

            initViewPager(_estrenosFragment, _carteleraFragment, _proximamenteFragment);
        } else if (getIntent().getExtras() != null) {
            // Launched with extras: the section comes from the intent, or is -1 when the key is
            // absent.
            intSection = getIntent().getExtras().getInt(KEY_SECTION, -1);
            edition = EstrenosPreferences.getCurrentEdition(mContext);

            // Launches from a notification carry "fromPush" and are logged as an access event here
            // as well as in onNewIntent.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("fromPush")) {
                FlurryAgent.logEvent("access_by_push", FlurryConstants.getCodeMap(getIntent().getExtras().getString("fromPush")));
            }

            mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);

            mBinding.buscador.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(mContext, R.drawable.icon_magnifyingglass), null, null, null);
            mBinding.edition.setEnabled(edition != null && edition.isActive(mContext));

            setFilmTheme();

            mError = new ErrorScreen(mBinding.errorLayout, this::loadHomeData);
            mErrorEdition = new ErrorScreen(mBinding.errorLayoutEdition, this::loadEditionData);
            SplashActivity.selfDestruct = true;

            initViewPager(null, null, null);
        } else {
            // A plain launch with no state and no extras leaves intSection at -1, so the pager
            // opens on the Estrenos page.
            edition = EstrenosPreferences.getCurrentEdition(mContext);
            mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);

            mBinding.buscador.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(mContext, R.drawable.icon_magnifyingglass), null, null, null);
            mBinding.edition.setEnabled(edition != null && edition.isActive(mContext));

            setFilmTheme();

            mError = new ErrorScreen(mBinding.errorLayout, this::loadHomeData);
            mErrorEdition = new ErrorScreen(mBinding.errorLayoutEdition, this::loadEditionData);
            SplashActivity.selfDestruct = true;

            initViewPager(null, null, null);
        }

        // Must run after initViewPager, because setupWithViewPager creates the tabs that getTabAt
        // reads; before that getTabAt returns null and the custom views would be skipped.
        customTab();
        // Both grids start from an empty list; the init methods swap in cached movies or start a
        // network load.
        initHomeAdapter(new ArrayList<>());
        initEdition(new ArrayList<>());

        // Each text change filters the pager's lists through the adapter, as the user types.
        mBinding.buscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mAdapter != null && s != null)
                    mAdapter.search(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The keyboard action runs the same search over the whole text, hides the keyboard and
        // returns true so the action is treated as handled.
        mBinding.buscador.setOnEditorActionListener((v, actionId, event) -> {
            if (mAdapter != null) {
                mAdapter.search(mBinding.buscador.getText().toString());
            }
            amagarTeclat(mBinding.buscador);
            return true;
        });

        // The four menu buttons each switch to one window.
        mBinding.film.setOnClickListener(v -> openFilm());
        mBinding.dvd.setOnClickListener(v -> openHome(true));
        mBinding.push.setOnClickListener(v -> openNotifications());
        mBinding.edition.setOnClickListener(v -> openEdition(true));

        FlurryAgent.logEvent("view_newreleases");

        // Wearable is added only if available on the device; the client connects in onResume and
        // disconnects in onPause.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext, this, this)
                .addApiIfAvailable(Wearable.API)
                .build();

        // Forwards metadata updates to the Proximamente fragment only; a failure to reach it is
        // logged. It is registered and unregistered together with the API client.
        mReceiver = new MetadataReceiver() {
            @Override
            protected void onMetadataUpdated() {
                if (mAdapter != null) {
                    try {
                        mAdapter.getProximamenteFragment().metadataUpdated();
                    } catch (Exception ex){
                        elog(ex);

                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        // The shared scroll listener is handed to the adapter again on every resume. The API
        // client, the receiver and the notification badge are all refreshed here, in step with
        // their teardown in onPause.
        super.onResume();
        if (mAdapter != null) {
            mAdapter.setScrollListener(listenerScrollEstrenosMain);
        }
        mGoogleApiClient.connect();
        mReceiver.register(this);
        getNumNotif();
    }

    /**
     * The count arrives through a callback. Zero shows the plain bell and any other count shows
     * the active one; setNotificationsTheme sets the plain bell again when the panel opens.
     */
    private void getNumNotif() {
        FirebasePushService.getNumNovesNotificacions(mContext, intNumNovesNotificacions -> {
            mNumNotif = intNumNovesNotificacions;
            if (mNumNotif == 0) {
                mBinding.push.setImageResource(R.drawable.push);
            } else {
                mBinding.push.setImageResource(R.drawable.push_active);
            }
        });
    }

    /**
     * Checked in priority order: close the menu, then leave the home, edition or notifications
     * window for the film pager, then bring back the hidden top UI. Only when none applies does
     * the app exit, with the whole task finished.
     */
    @Override
    public void onBackPressed() {
        if (mBinding.menu.isOpen()) {
            mBinding.menu.toggle();
        } else if (mBinding.relativeDvd.getVisibility() == View.VISIBLE || mBinding.relativeEdition.getVisibility() == View.VISIBLE || mBinding.pushContainer.getVisibility() == View.VISIBLE) {
            openFilm();
            mostraUI();
        } else if (mBinding.openMenu.getVisibility() == View.GONE) {
            mostraUI();
        } else {
            finishAffinity();
        }

    }

    /**
     * The adapter receives the saved fragments, which are null on a fresh start, and the shared
     * scroll listener. The section is applied before the page listener is attached, so this first
     * selection logs no Flurry page event and does not touch the search field through
     * onPageSelected.
     */
    private void initViewPager(EstrenosMainFragment estrenosFragment, EnCarteleraFragment carteleraFragment, ProximamenteFragment proximamenteFragment) {
        mAdapter = new ViewPagerMainAdapter(mContext, getSupportFragmentManager(), listenerScrollEstrenosMain, estrenosFragment, carteleraFragment, proximamenteFragment);
        mBinding.viewPager.setAdapter(mAdapter);

        switch (intSection) {
            case SECTION_CARTELERA:
                mBinding.viewPager.setCurrentItem(SECTION_CARTELERA);
                break;
            case SECTION_ESTRENOS:
                mBinding.viewPager.setCurrentItem(SECTION_ESTRENOS);
                break;
            case SECTION_PROXIMAMENTE:
                mBinding.viewPager.setCurrentItem(SECTION_PROXIMAMENTE);
                mBinding.buscador.setVisibility(mBinding.openMenu.getVisibility());
                break;
            case SECTION_DVD:
                // estrenosFragment is non-null only when restoring, so a restored home window
                // opens without the transition.
                openHome(estrenosFragment == null); // Si ja tinc datos, no animo
                break;
            case SECTION_EDITION:
                edition = EstrenosPreferences.getCurrentEdition(mContext);
                if (edition != null) {
                    openEdition(estrenosFragment == null); // Si ja tinc datos, no animo
                }
                break;
            case SECTION_PUSH:
                openNotifications();
                break;
            default:
                mBinding.viewPager.setCurrentItem(SECTION_ESTRENOS);
                break;
        }

        // Creates one tab per adapter page; customTab later replaces these tabs' views.
        mBinding.tabs.setupWithViewPager(mBinding.viewPager);

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                amagarTeclat(mBinding.buscador);
                mBinding.buscador.setVisibility(View.GONE);
                switch (position) {
                    case SECTION_CARTELERA:
                        // Cartelera gets focus without the top-container animation that the other
                        // pages run.
                        mAdapter.focusCarteleraFragment();
                        FlurryAgent.logEvent("view_nowplaying");
                        break;
                    case SECTION_ESTRENOS:
                        anima(mBinding.topContainer, 90);
                        mBinding.buscador.setVisibility(View.GONE);
                        FlurryAgent.logEvent("view_newreleases");
                        break;
                    case SECTION_PROXIMAMENTE:
                        mAdapter.focusProximamenteFragment();
                        anima(mBinding.topContainer, 90);
                        mBinding.buscador.setVisibility(mBinding.logo.getVisibility()); // Nomes voldrem que es vegi l'edit text si es veu el logo

                        FlurryAgent.logEvent("view_yearly");
                        break;
                    default:
                        anima(mBinding.topContainer, 90);
                        mBinding.buscador.setVisibility(View.GONE);
                        break;
                }

                try {
                    // Arriving on Cartelera or Proximamente with its list already at the top
                    // restores the top UI, so it does not stay collapsed with nothing left to
                    // scroll back. Adapter exceptions are logged.
                    if (position == SECTION_CARTELERA && mAdapter.carteleraAtTop()) {
                        mostraUI();
                    }
                    if (position == SECTION_PROXIMAMENTE && mAdapter.proximamenteAtTop()) {
                        mostraUI();
                    }
                } catch (Exception ex) {
                    elog(ex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initHomeAdapter(List<Model_Movie> pelis) {
        // The column count comes from a resource, so it can differ by screen configuration; item
        // prefetch is turned off on this grid.
        GridLayoutManager manager = new GridLayoutManager(mContext, getResources().getInteger(R.integer.numCols));
        manager.setItemPrefetchEnabled(false);
        mBinding.lista.setLayoutManager(manager);
        // Scrolls the home grid to the top; initEdition replaces this listener whenever an edition
        // exists.
        mBinding.logoDvd.setOnClickListener(view -> {
            mBinding.lista.smoothScrollToPosition(0);
        });

        mHomeAdapter = new HomeAdapter(pelis, new HomeAdapter.PeliListener() {
            @Override
            public void onClick(Model_Movie peli) {
                // Opens the movie detail with true; the edition grid passes false to the same
                // call.
                Manager.obreDetall(mContext, peli, true);
            }

            @Override
            public void onLongClick(String filmName) {
                Toast.makeText(mContext, filmName, Toast.LENGTH_SHORT).show();
            }
        });
        mBinding.lista.setAdapter(mHomeAdapter);

        mBinding.lista.addOnScrollListener(listenerScrollEstrenosMain);

        mBinding.swipe.setColorSchemeResources(R.color.colorDomestic);
        mBinding.swipe.setOnRefreshListener(this::loadHomeData);

        try {
            // Movies cached under "home" are shown at once when the cache is non-empty. If reading
            // the cache throws, the error is logged and the empty list that was passed in stays.
            List<Model_Movie> value = DatamanagerEstrenos.getMovieCache(mContext, "home");
            if (!value.isEmpty()) {
                pelis = value;
                mHomeAdapter.setArray(pelis);
            }
        } catch (Exception ex) {
            elog(ex);
        }

        // With the empty list from onCreate, a network load starts whenever the cache was empty or
        // could not be read.
        if (pelis == null || pelis.isEmpty()) {
            loadHomeData();
        }
    }

    private void initEdition(List<Model_Movie> pelis) {
        // Without an edition, nothing here runs and the edition grid gets no adapter; the edition
        // window is opened only when edition is non-null.
        if (edition != null) {
            GridLayoutManager manager = new GridLayoutManager(mContext, getResources().getInteger(R.integer.numCols));
            manager.setItemPrefetchEnabled(false);

            // The header takes the edition's background colour, the same one setEditionTheme
            // applies to the bars and menu button.
            mBinding.titleEdition.setBackgroundColor(edition.getBgColorInt());
            mBinding.title.setText(edition.getTitle());
            // The date line needs both dates; if either is empty it is hidden instead.
            if (!TextUtils.isEmpty(edition.getDateEventStart()) && !TextUtils.isEmpty(edition.getDateEventEnd())) {

                EstrenosDate dateStart = new EstrenosDate(edition.getDateEventStart());
                EstrenosDate dateEnd = new EstrenosDate(edition.getDateEventEnd());

                // Three formats are chosen. Equal start and end give one day and month. The same
                // month and year give two days and one month; for example, start day 3 and end day
                // 9 produce format_three with "3", "9" and that month's name. Anything else gives
                // two day-and-month pairs.
                if (dateStart.getData().compareTo(dateEnd.getData()) == 0) { // ¿es el mismo día?
                    mBinding.date.setText(getString(R.string.editiondate_format_two, dateStart.getStringData("d"), dateStart.getStringData("MMMM")));
                } else if (dateStart.getCalendar().get(Calendar.MONTH) == dateEnd.getCalendar().get(Calendar.MONTH) &&
                        dateStart.getCalendar().get(Calendar.YEAR) == dateEnd.getCalendar().get(Calendar.YEAR)) {  // ¿mismo mes y año?
                    mBinding.date.setText(getString(R.string.editiondate_format_three, dateStart.getStringData("d"), dateEnd.getStringData("d"), dateStart.getStringData("MMMM")));
                } else {
                    mBinding.date.setText(getString(R.string.editiondate_format_four, dateStart.getStringData("d"), dateStart.getStringData("MMMM"), dateEnd.getStringData("d"), dateEnd.getStringData("MMMM")));
                }
            } else {
                mBinding.date.setVisibility(View.GONE);
            }

            mBinding.listaEdition.setLayoutManager(manager);
            // The home and edition windows share this logo; it takes the shown list back to the top.
            mBinding.logoDvd.setOnClickListener(view -> {
                (showing == WINDOW_EDITION ? mBinding.listaEdition : mBinding.lista).smoothScrollToPosition(0);
            });

            // Built like the home adapter; the only difference is the false flag passed to
            // Manager.obreDetall.
            mEditionAdapter = new HomeAdapter(pelis, new HomeAdapter.PeliListener() {
                @Override
                public void onClick(Model_Movie peli) {
                    Manager.obreDetall(mContext, peli, false);
                }

                @Override
                public void onLongClick(String filmName) {
                    Toast.makeText(mContext, filmName, Toast.LENGTH_SHORT).show();
                }
            });
            mBinding.listaEdition.setAdapter(mEditionAdapter);

            mBinding.listaEdition.addOnScrollListener(listenerScrollEstrenosMain);

            mBinding.swipeEdition.setColorSchemeResources(R.color.colorDomestic);
            mBinding.swipeEdition.setOnRefreshListener(this::loadEditionData);

            try {
                // Uses the "edition" cache with the same rules as the home grid: show it if
                // non-empty, log a read failure, and load when nothing was found.
                List<Model_Movie> value = DatamanagerEstrenos.getMovieCache(mContext, "edition");
                if (!value.isEmpty()) {
                    pelis = value;
                    mEditionAdapter.setArray(pelis);
                }
            } catch (Exception ex) {
                elog(ex);
            }

            if (pelis == null || pelis.isEmpty()) {
                loadEditionData();
            }
        }
    }

    private void loadHomeData() {
        // The spinner turns on before the request, which setCrida registers under "home".
        mBinding.swipe.setRefreshing(true);
        setCrida("home", new CridaList(mContext, "home", true, new DatamanagerEstrenos.ListListener() {
            @Override
            public void onCache(List<Model_Movie> movies) {
                // Cached results fill the grid while the request is still running.
                mHomeAdapter.setArray(movies);
            }

            @Override
            public void onReceived(List<Model_Movie> movies) {
                // Success stops the spinner, stops the error screen's loading state, hides it and
                // replaces the grid's movies.
                mBinding.swipe.setRefreshing(false);
                if (mError != null) {
                    mError.setLoading(false);
                }
                if (mError != null) {
                    mError.hide();
                }
                mHomeAdapter.setArray(movies);
            }

            @Override
            public void onError(String strError) {
                // An empty grid gets the full error screen with its retry action. A grid that
                // already has movies keeps them and shows an alert instead; the spinner stops
                // either way.
                if (mHomeAdapter.getItemCount() == 0) {
                    if (mError != null) {
                        mError.setLoading(false);
                        mError.show(strError);
                    }
                } else {
                    EstrenosUtils.createGenericAlert(mContext, getString(R.string.errorLayout_title), strError);
                }
                mBinding.swipe.setRefreshing(false);
            }
        }));
    }

    private void loadEditionData() {
        // Mirrors loadHomeData for the edition grid, with the "edition" request, mEditionAdapter
        // and mErrorEdition.
        mBinding.swipeEdition.setRefreshing(true);
        setCrida("edition", new CridaList(mContext, "edition", true, new DatamanagerEstrenos.ListListener() {
            @Override
            public void onCache(List<Model_Movie> movies) {
                mEditionAdapter.setArray(movies);
            }

            @Override
            public void onReceived(List<Model_Movie> movies) {
                mBinding.swipeEdition.setRefreshing(false);
                if (mErrorEdition != null) {
                    mErrorEdition.setLoading(false);
                }
                if (mErrorEdition != null) {
                    mErrorEdition.hide();
                }
                mEditionAdapter.setArray(movies);
            }

            @Override
            public void onError(String strError) {
                if (mEditionAdapter.getItemCount() == 0) {
                    if (mErrorEdition != null) {
                        mErrorEdition.setLoading(false);
                        mErrorEdition.show(strError);
                    }
                } else {
                    EstrenosUtils.createGenericAlert(mContext, getString(R.string.errorLayout_title), strError);
                }
                mBinding.swipeEdition.setRefreshing(false);
            }
        }));
    }

    // Listener to hide/show UI
    private final ScrollHideListener listenerScrollEstrenosMain = new ScrollHideListener(new ScrollHideListener.StartScrollListener() {
        // This one instance is shared by the pager fragments, the home grid and the edition grid,
        // so scrolling in any of them collapses or restores the same top bar.
        @Override
        public void hideUI() {
            amagaUI();

        }

        @Override
        public void showUI() {
            mostraUI();
        }
    });

    public void mostraUI() {
        // Acts only while the logo is GONE, so repeated calls do nothing until amagaUI hides the
        // bar again. The listener is told the bar is shown, and the search field returns only on
        // the Proximamente page.
        if (mBinding.logo.getVisibility() == View.GONE) {
            anima(mBinding.topContainer, 180);

            mBinding.logo.setVisibility(View.VISIBLE);
            mTabOne.tabImage.setVisibility(View.VISIBLE);
            mTabTwo.tabImage.setVisibility(View.VISIBLE);
            mTabThree.tabImage.setVisibility(View.VISIBLE);
            listenerScrollEstrenosMain.isShown();
            mBinding.buscador.setVisibility(mBinding.viewPager.getCurrentItem() == SECTION_PROXIMAMENTE ? View.VISIBLE : View.GONE);

            Animation mostra = AnimationUtils.loadAnimation(mContext, R.anim.show_selector);
            mostra.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The menu button becomes visible as soon as its show animation starts, which
                    // ends the GONE state that onBackPressed checks.
                    mBinding.openMenu.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mBinding.openMenu.startAnimation(mostra);
        }
    }

    public void amagaUI() {
        // The keyboard is hidden on every call; everything else runs only while the logo is
        // visible.
        amagarTeclat(mBinding.buscador);
        if (mBinding.logo.getVisibility() == View.VISIBLE) {
            anima(mBinding.topContainer, 180);

            mBinding.logo.setVisibility(View.GONE);
            mTabOne.tabImage.setVisibility(View.GONE);
            mTabTwo.tabImage.setVisibility(View.GONE);
            mTabThree.tabImage.setVisibility(View.GONE);
            listenerScrollEstrenosMain.isHidden();
            mBinding.buscador.setVisibility(View.GONE);


            Animation amaga = AnimationUtils.loadAnimation(mContext, R.anim.hide_selector);
            amaga.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // openMenu becomes GONE only after the hide animation ends, so that state lags
                    // the hidden logo by the animation's length.
                    mBinding.openMenu.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mBinding.openMenu.startAnimation(amaga);
        }
    }

    private void customTab() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mTabOne = DataBindingUtil.inflate(inflater, R.layout.custom_tab, (ViewGroup) mBinding.getRoot(), false);
        mTabOne.tab.setText(getString(R.string.EnCarteleraFragment_title));
        mTabOne.tabImage.setImageResource(R.drawable.icon_ticket);
        TabLayout.Tab tab = mBinding.tabs.getTabAt(SECTION_CARTELERA);
        if (tab != null)
            tab.setCustomView(mTabOne.getRoot());

        mTabTwo = DataBindingUtil.inflate(inflater, R.layout.custom_tab, (ViewGroup) mBinding.getRoot(), false);
        mTabTwo.tab.setText(getString(R.string.EstrenosFragment_title));
        mTabTwo.tabImage.setImageResource(R.drawable.icon_popcorn);
        TabLayout.Tab tab2 = mBinding.tabs.getTabAt(SECTION_ESTRENOS);
        if (tab2 != null)
            tab2.setCustomView(mTabTwo.getRoot());

        mTabThree = DataBindingUtil.inflate(inflater, R.layout.custom_tab, (ViewGroup) mBinding.getRoot(), false);
        mTabThree.tab.setText(getString(R.string.ProximamenteFragment_title));
        mTabThree.tabImage.setImageResource(R.drawable.icon_calendar);
        TabLayout.Tab tab3 = mBinding.tabs.getTabAt(SECTION_PROXIMAMENTE);
        if (tab3 != null)
            tab3.setCustomView(mTabThree.getRoot());

        View.OnClickListener click1 = v -> {
            clickTab(SECTION_CARTELERA);
        };
        View.OnClickListener click2 = v -> {
            clickTab(SECTION_ESTRENOS);
        };
        View.OnClickListener click3 = v -> {
            clickTab(SECTION_PROXIMAMENTE);
        };

        mTabOne.getRoot().setOnClickListener(click1);
        mTabOne.tab.setOnClickListener(click1);

        mTabTwo.getRoot().setOnClickListener(click2);
        mTabTwo.tab.setOnClickListener(click2);

        mTabThree.getRoot().setOnClickListener(click3);
        mTabThree.tab.setOnClickListener(click3);
    }

    private void clickTab(int tab) {
        // Tapping the tab already selected calls the adapter's clickTitle for that page; any other
        // tab switches with smooth scrolling. For example, on page 1, tapping tab 1 gives
        // clickTitle(1).
        if (tab == mBinding.viewPager.getCurrentItem()) {
            mAdapter.clickTitle(tab);
        } else {
            mBinding.viewPager.setCurrentItem(tab, true);
        }
    }

    public void openHome(boolean animate) {
        // Both branches show the home grid and its header and hide the film pager, tabs and
        // notifications, then set WINDOW_HOME. Only the animated branch runs the root transition
        // and also hides the edition container.
        FlurryAgent.logEvent("view_home");
        if (animate) {
            anima(mBinding.getRoot(), 90);
            mBinding.layoutTopDvd.setVisibility(View.VISIBLE);
            mBinding.relativeDvd.setVisibility(View.VISIBLE);
            mBinding.relativeEdition.setVisibility(View.GONE);
            mBinding.layoutTop.setVisibility(View.GONE);
            mBinding.viewPager.setVisibility(View.GONE);
            mBinding.tabLayout.setVisibility(View.GONE);
            mBinding.pushContainer.setVisibility(View.GONE);
            mBinding.openMenu.setClickable(true);

            setHomeTheme();
            showing = WINDOW_HOME;

            mBinding.openMenu.setClickable(true);
        } else {
            mBinding.layoutTopDvd.setVisibility(View.VISIBLE);
            mBinding.relativeDvd.setVisibility(View.VISIBLE);
            mBinding.layoutTop.setVisibility(View.GONE);
            mBinding.viewPager.setVisibility(View.GONE);
            mBinding.tabLayout.setVisibility(View.GONE);
            mBinding.pushContainer.setVisibility(View.GONE);
            mBinding.openMenu.setClickable(true);
            setHomeTheme();
            showing = WINDOW_HOME;
        }

        // Sent in both cases, after the views and `showing` are updated.
        sendBroadcast(new Intent(ACTION_OPEN_HOME));
    }

    public void openFilm() {
        // Always animated; it shows the film header, pager and tabs and hides all three other
        // windows. ACTION_OPEN_FILM is broadcast before `showing` is set back to WINDOW_FILM.
        anima(mBinding.getRoot(), 90);
        mBinding.layoutTop.setVisibility(View.VISIBLE);
        mBinding.viewPager.setVisibility(View.VISIBLE);
        mBinding.tabLayout.setVisibility(View.VISIBLE);
        mBinding.layoutTopDvd.setVisibility(View.GONE);
        mBinding.relativeDvd.setVisibility(View.GONE);
        mBinding.relativeEdition.setVisibility(View.GONE);
        mBinding.pushContainer.setVisibility(View.GONE);
        setFilmTheme();

        sendBroadcast(new Intent(ACTION_OPEN_FILM));

        showing = WINDOW_FILM;

        mBinding.openMenu.setClickable(true);
    }

    private void openNotifications() {
        // Unlike the other open methods, this one logs no Flurry event and sends no broadcast. Its
        // theme also resets the bell icon to the plain one.
        anima(mBinding.getRoot(), 90);

        setNotificationsTheme();
        mBinding.openMenu.setClickable(true);


        mBinding.pushContainer.setVisibility(View.VISIBLE);
        mBinding.layoutTop.setVisibility(View.GONE);
        mBinding.viewPager.setVisibility(View.GONE);
        mBinding.tabLayout.setVisibility(View.GONE);
        mBinding.layoutTopDvd.setVisibility(View.GONE);
        mBinding.relativeDvd.setVisibility(View.GONE);
        mBinding.relativeEdition.setVisibility(View.GONE);

        showing = WINDOW_PUSH;
    }

    private void openEdition(boolean animate) {
        // Callers check that edition is non-null first, because setEditionTheme reads its colour.
        // Otherwise this matches openHome with the edition container in place of the home one.
        FlurryAgent.logEvent("view_edition");
        if (animate) {
            anima(mBinding.getRoot(), 90);
            mBinding.layoutTopDvd.setVisibility(View.VISIBLE);
            mBinding.relativeEdition.setVisibility(View.VISIBLE);
            mBinding.relativeDvd.setVisibility(View.GONE);
            mBinding.layoutTop.setVisibility(View.GONE);
            mBinding.viewPager.setVisibility(View.GONE);
            mBinding.tabLayout.setVisibility(View.GONE);
            mBinding.pushContainer.setVisibility(View.GONE);
            mBinding.openMenu.setClickable(true);

            setEditionTheme();
            showing = WINDOW_EDITION;

            mBinding.openMenu.setClickable(true);
        } else {
            mBinding.layoutTopDvd.setVisibility(View.VISIBLE);
            mBinding.relativeEdition.setVisibility(View.VISIBLE);
            mBinding.relativeDvd.setVisibility(View.GONE);
            mBinding.layoutTop.setVisibility(View.GONE);
            mBinding.viewPager.setVisibility(View.GONE);
            mBinding.tabLayout.setVisibility(View.GONE);
            mBinding.pushContainer.setVisibility(View.GONE);
            mBinding.openMenu.setClickable(true);
            setEditionTheme();
            showing = WINDOW_EDITION;
        }

        sendBroadcast(new Intent(ACTION_OPEN_EDITION));
    }

    @DebugLog
    private void setFilmTheme() {
        // Each theme method sets both system bars and the menu button's colour and icon, then
        // plays the "boing" animation on that icon.
        changeNavigationBarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark), true, 300);
        changeStatusBarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark), true, 300);

        mBinding.openMenu.setImageResource(R.drawable.film);
        mBinding.openMenu.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        mBinding.openMenu.getIcon().startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.boing));
    }

    @DebugLog
    private void setHomeTheme() {
        changeNavigationBarColor(ContextCompat.getColor(mContext, R.color.colorDomestic), true, 300);
        changeStatusBarColor(ContextCompat.getColor(mContext, R.color.colorDomestic), true, 300);

        mBinding.layoutTopDvd.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDomestic));
        mBinding.openMenu.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDomestic));
        mBinding.openMenu.setImageResource(R.drawable.dvd);
        mBinding.openMenu.getIcon().startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.boing));
    }

    @DebugLog
    private void setNotificationsTheme() {
        changeNavigationBarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark), true, 300);
        changeStatusBarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark), true, 300);

        mBinding.openMenu.setImageResource(R.drawable.push);
        mBinding.openMenu.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));

        mBinding.push.setImageResource(R.drawable.push);

        mBinding.openMenu.getIcon().startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.boing));
    }

    @DebugLog
    private void setEditionTheme() {
        // Every colour comes from the current edition, so edition must be non-null here.
        changeNavigationBarColor(edition.getBgColorInt(), true, 300);
        changeStatusBarColor(edition.getBgColorInt(), true, 300);

        mBinding.relativeEdition.setBackgroundColor(edition.getBgColorInt());
        mBinding.layoutTopDvd.setBackgroundColor(edition.getBgColorInt());
        mBinding.openMenu.setBackgroundColor(edition.getBgColorInt());
        mBinding.openMenu.setImageResource(R.drawable.festival);
        mBinding.openMenu.getIcon().startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.boing));
    }

    @Override
    protected void onDestroy() {
        // Adapter cleanup failures are logged, so super.onDestroy always runs.
        try {
            mAdapter.cleanup();
        } catch (Exception ex) {
            elog(ex);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Undoes onResume's connection and registration, so that each resume starts with one
        // connection and one registration.
        mGoogleApiClient.disconnect();
        mReceiver.unregister();
        super.onPause();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        dlog("Google api connected");
        try {
            // On each connection, the cached "newreleases" list goes through onMoviesReceived and
            // is sent on; any failure is logged.
            onMoviesReceived(DatamanagerEstrenos.getMovieCache(mContext, "newreleases"));
        } catch (Exception ex) {
            elog(ex);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        dlog("Google api suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        dlog("Google api failed: " + connectionResult.getErrorMessage());
    }

    @Override
    public void onMoviesReceived(List<Model_Movie> movies) {
        // The maps are filled from the database only while empty; if the database returns no rows,
        // the load is tried again on the next call.
        if (mCast.isEmpty()) {
            List<Model_Cast> cast = DatamanagerEstrenos.getAllCast(mContext);
            for (Model_Cast c: cast) {
                mCast.put(c.getId(), c);
            }
        }
        if (mGenres.isEmpty()) {
            List<Model_Genre> genres = DatamanagerEstrenos.getAllGenres(mContext);
            for (Model_Genre g: genres) {
                mGenres.put(g.getId(), g);
            }
        }

        // Each movie is updated from the shared maps before the list is sent through the connected
        // client.
        for (Model_Movie m: movies) {
            m.updateDirector(mCast);
            m.updateGenre(mGenres);
        }

        Manager.sendEstrenosToWear(mContext, mGoogleApiClient, movies);
    }
}
