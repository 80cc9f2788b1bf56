/*
 * Shows the "nowplaying" movie list in a vertical RecyclerView with pull-to-refresh. onCreateView
 * fills it from saved state first, then from the DatamanagerEstrenos cache, and falls back to
 * loadData only when the cache is empty too. focused() forces one network load guarded by
 * firstRun, and a swipe or the error screen's retry forces another. A failed load shows the full
 * ErrorScreen while the list is empty and an alert dialog while items are visible. getAdapter
 * builds the adapter and layout manager lazily and every loading path goes through it.
 */
package com.alletia.estrenos.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alletia.estrenos.Manager;
import com.alletia.estrenos.R;
import com.alletia.estrenos.adapters.CarteleraAdapter;
import com.alletia.estrenos.databinding.FragmentEnCarteleraBinding;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.crides.CridaList;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.global.EstrenosUtils;
import com.alletia.estrenos.objects.ErrorScreen;
import com.alletia.estrenos.objects.classes.EstrenosFragment;
import com.alletia.estrenos.widgets.CarteleraWidget;
import com.alletia.sbaseobjects.listeners.ScrollHideListener;
import com.alletia.sutils.classes.SNetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class EnCarteleraFragment extends EstrenosFragment {

    /**
     * Bundle keys for the adapter's movies and the firstRun flag, written in onSaveInstanceState
     * and read in onCreateView.
     */
    private static final String KEY_MOVIES = "movies";
    private static final String KEY_FIRST = "first";

    public FragmentEnCarteleraBinding mBinding;

    private ScrollHideListener mScrollListener;
    private CarteleraAdapter mAdapter;
    private ErrorScreen mError;
    /**
     * Set from saved state or from onCache; while it holds items, loadData does nothing unless
     * forced.
     */
    private ArrayList<Model_Movie> mMovies;
    private LinearLayoutManager mLayoutManager;

    /**
     * Cleared by focused() after its forced load, and saved in the state bundle.
     */
    private boolean firstRun = true;

    public static EnCarteleraFragment newInstance() {
        EnCarteleraFragment fragment = new EnCarteleraFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is kept so onCreateView can attach it to a later view; it is also attached
     * right away when a view already exists.
     */
    public void setScrollListener(ScrollHideListener mScrollListener) {
        this.mScrollListener = mScrollListener;
        if (mBinding != null) {
            mBinding.recyclerCartellera.addOnScrollListener(this.mScrollListener);
        }
    }

    public void removeListener() {
        if (mBinding != null) {
            mBinding.recyclerCartellera.removeOnScrollListener(this.mScrollListener);
        }
    }

    /**
     * The next getAdapter call then builds a new adapter and a new LinearLayoutManager and
     * installs both on the RecyclerView.
     */
    public void cleanup() {
        mAdapter = null;
    }

    /**
     * Builds the adapter only when mAdapter is null, setting the layout manager and adapter on the
     * given RecyclerView at the same time, so mLayoutManager stays null until the first call. A
     * click opens the movie through Manager.obreDetall; a long click shows its name in a toast.
     */
    private CarteleraAdapter getAdapter(@NonNull RecyclerView recyclerView) {
        if (mAdapter == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setItemPrefetchEnabled(false);

            recyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new CarteleraAdapter(new CarteleraAdapter.PeliListener() {
                @Override
                public void onClick(Model_Movie peli) {
                    Manager.obreDetall(mContext, peli);
                }

                @Override
                public void onLongClick(String movieName) {
                    Toast.makeText(mContext, movieName, Toast.LENGTH_SHORT).show();
                }
            });
            recyclerView.setAdapter(mAdapter);
        }
        return mAdapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Movies are saved only when an adapter exists; without KEY_MOVIES, onCreateView also
        // skips reading back firstRun.
        if (mAdapter != null) {
            outState.putParcelableArrayList(KEY_MOVIES, mAdapter.getItems());
        }
        outState.putBoolean(KEY_FIRST, firstRun);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_MOVIES)) {
            mMovies = savedInstanceState.getParcelableArrayList(KEY_MOVIES);
        }

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_en_cartelera, container, false);

        // The error screen's retry forces a network load, ignoring mMovies.
        mError = new ErrorScreen(mBinding.errorLayoutCartellera, () -> loadData(true));

        if (mScrollListener != null) {
            mBinding.recyclerCartellera.addOnScrollListener(mScrollListener);
        }

        ArrayList<Model_Movie> initialMovies = new ArrayList<>();
        // Dropping the old adapter makes getAdapter build a fresh one and attach it, with a new
        // layout manager, to the RecyclerView just inflated.
        mAdapter = null;

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_MOVIES)) {
            initialMovies = savedInstanceState.getParcelableArrayList(KEY_MOVIES);
            firstRun = savedInstanceState.getBoolean(KEY_FIRST);
        }

        // Sets the restored list, or an empty one on a fresh start, so the item count checked
        // below is 0 unless state held movies.
        getAdapter(mBinding.recyclerCartellera).setItems(initialMovies);

        // The refresh spinner starts at the top bar's height and ends at that height plus the
        // offset; a bar of 56 and an offset of 64 make it travel from 56 to 120 pixels.
        int normalProgressOnTop = (int) getResources().getDimension(R.dimen.full_top_bar_height);
        int normalProgressOffset = (int) getResources().getDimension(R.dimen.progressview_offset);
        int progressOffsetTop = normalProgressOnTop + normalProgressOffset;

        mBinding.swipeCartellera.setColorSchemeResources(R.color.colorAccent);
        mBinding.swipeCartellera.setProgressViewOffset(true, normalProgressOnTop, progressOffsetTop);
        mBinding.swipeCartellera.setOnRefreshListener(() -> loadData(true));

        // With nothing restored, the cached list is shown without a network call; only an empty
        // cache leads to loadData(false).
        if (getAdapter(mBinding.recyclerCartellera).getItemCount() == 0) {
            List<Model_Movie> list = DatamanagerEstrenos.getMovieCache(mContext, "nowplaying");

            if (!list.isEmpty()) {
                getAdapter(mBinding.recyclerCartellera).setArray(list);
            } else {
                loadData(false);
            }
        }

        return mBinding.getRoot();
    }

    /**
     * Skips unless forced or mMovies is null or empty. Online, it shows the spinner and registers
     * a CridaList for "nowplaying" under the key "enCartelera" through setCrida; offline, it
     * refills from the cache and then picks between the error screen and a dialog.
     */
    private void loadData(boolean force) {
        if (mMovies == null || mMovies.isEmpty() || force) {
            if (SNetworkUtils.isInternetConnectionAvailable(mContext)) {
                mBinding.swipeCartellera.setRefreshing(true);
                setCrida("enCartelera", new CridaList(mContext, "nowplaying", true, new DatamanagerEstrenos.ListListener() {
                    @Override
                    public void onCache(List<Model_Movie> list) {
                        // A copy of the cached list is kept in mMovies, so unforced loadData calls
                        // skip from then on.
                        mMovies = new ArrayList<>(list);
                        getAdapter(mBinding.recyclerCartellera).setArray(mMovies);
                    }

                    @Override
                    public void onReceived(List<Model_Movie> list) {
                        mError.hide();
                        getAdapter(mBinding.recyclerCartellera).setArray(list);
                        mBinding.swipeCartellera.setRefreshing(false);
                        CarteleraWidget.callUpdate(mContext);
                    }

                    @Override
                    public void onError(String error) {

                        // With items on screen the error goes to a dialog so the list stays
                        // visible; with none, the full error screen replaces it.
                        if (mAdapter != null && mAdapter.getItemCount() > 0) {
                            showErrorDialog(error);
                        } else if (mError != null) {
                            mError.setLoading(false);
                            mError.show(error);
                        }
                        mBinding.swipeCartellera.setRefreshing(false);
                    }
                }));
            } else {
                mBinding.swipeCartellera.setRefreshing(false);
                // Loading the cache before the emptiness check lets cached movies turn the full
                // error screen into a no-connection dialog.
                loadFromDatabase();
                if (mAdapter.getItems() == null || mAdapter.getItems().isEmpty()) {
                    mError.show();
                } else {
                    showErrorDialog(getString(R.string.error_no_connection_available));
                }
            }
        }
    }

    /**
     * Forces a network load on the first focus only. firstRun is saved with the state, so a
     * restore does not repeat the load. A focus before the view exists (the pager hidden under a
     * window until then) is left to onCreateView, which loads the list itself.
     */
    public void focused() {
        if (firstRun && mBinding != null) {
            loadData(true);
            firstRun = false;
        }
    }

    private void loadFromDatabase() {
        List<Model_Movie> movies = DatamanagerEstrenos.getMovieCache(mContext, "nowplaying");

        if (!movies.isEmpty()) {
            getAdapter(mBinding.recyclerCartellera).setArray(movies);
        }
    }

    private void showErrorDialog(String text) {
        EstrenosUtils.createGenericAlert(mContext, getString(R.string.errorLayout_title), text);
    }

    /**
     * True when the first fully visible position is 0, or -1 when no item is fully visible or the
     * list is empty. mLayoutManager is set only by getAdapter, so this needs the view to have been
     * created.
     */
    public boolean atTop() {
        return mLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0;
    }
}
