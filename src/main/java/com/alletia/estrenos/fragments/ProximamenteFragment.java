/*
 * Shows the yearly list of upcoming movies in a RecyclerView with pull-to-refresh, search and an
 * error screen. The adapter is built lazily by getAdapter and survives view recreation until
 * cleanup drops it. onCreateView fills it from saved state, then from the "yearly" movie cache,
 * and loads from the network only when both are empty. loadData registers a CridaList whose
 * callbacks update the adapter, the refresh spinner and the error screen. OpenFilmReceiver is
 * registered in onResume and unregistered in onPause, and while registered it refreshes the rows
 * shortly after a film is opened.
 */
package com.alletia.estrenos.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alletia.estrenos.Manager;
import com.alletia.estrenos.R;
import com.alletia.estrenos.adapters.ProximamenteAdapter;
import com.alletia.estrenos.databinding.FragmentProximamenteBinding;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.crides.CridaList;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.global.EstrenosUtils;
import com.alletia.estrenos.objects.ErrorScreen;
import com.alletia.estrenos.objects.classes.EstrenosFragment;
import com.alletia.estrenos.objects.classes.OpenFilmReceiver;
import com.alletia.sbaseobjects.listeners.ScrollHideListener;

import java.util.ArrayList;
import java.util.List;

public class ProximamenteFragment extends EstrenosFragment
{
    /**
     * Null until onCreateView runs, which is why the listener and focus methods check it.
     */
    public FragmentProximamenteBinding mBinding;
    private LinearLayoutManager mLayoutManager;
    private ProximamenteAdapter mAdapter;
    private ErrorScreen mError;
    private static final String KEY_MOVIES = "movies";
    private static final String KEY_ORIGINAL_MOVIES = "originalMovies";
    private static final String KEY_SEARCH = "search";
    private static final String KEY_FIRST = "first";
    private ScrollHideListener mScrollListener;
    /**
     * True until focused triggers the first load; it is saved and restored with the list.
     */
    private boolean firstRun = true;

    public static ProximamenteFragment newInstance()
    {

        ProximamenteFragment fragment = new ProximamenteFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * May be called before the view exists; the stored listener is then attached in onCreateView.
     */
    public void setScrollListener(ScrollHideListener listener)
    {
        mScrollListener = listener;
        if (mBinding != null)
        {
            mBinding.lista.addOnScrollListener(mScrollListener);
        }
    }

    /**
     * The field keeps the listener, so a later onCreateView attaches it again.
     */
    public void removeListener()
    {
        if (mBinding != null)
        {
            mBinding.lista.removeOnScrollListener(mScrollListener);
        }
    }

    /**
     * The next getAdapter call builds a new, empty adapter.
     */
    public void cleanup()
    {
        mAdapter = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Nothing is saved for an empty list. The movie lists are saved only when the original
        // list holds fewer than 100 items. With 120 movies, only the search and firstRun are
        // written, and onCreateView, which checks KEY_MOVIES, restores none of it.
        if (mAdapter != null && mAdapter.getItemCount() > 0)
        {
            if (mAdapter.getOriginalItems().size() < 100)
            {
                outState.putParcelableArrayList(KEY_MOVIES, mAdapter.getItems());
                outState.putParcelableArrayList(KEY_ORIGINAL_MOVIES, mAdapter.getOriginalItems());
            }
            outState.putString(KEY_SEARCH, mAdapter.getCurrentSearch());
            outState.putBoolean(KEY_FIRST, firstRun);
        }
    }

    /**
     * Creates the adapter once. Tapping a row passes the movie to Manager.obreDetall, and a long
     * press toasts the movie name. The adapter is attached to the list only if the view already
     * exists.
     */
    private ProximamenteAdapter getAdapter()
    {
        if (mAdapter == null)
        {
            mAdapter = new ProximamenteAdapter(mContext, new ProximamenteAdapter.PeliListener()
            {
                @Override
                public void onClick(Model_Movie peli)
                {
                    Manager.obreDetall(mContext, peli);
                }

                @Override
                public void onLongClick(String movieName) {
                    Toast.makeText(mContext, movieName, Toast.LENGTH_SHORT).show();
                }
            });
            if (mBinding != null)
            {
                mBinding.lista.setAdapter(mAdapter);
            }
        }
        return mAdapter;
    }

    public void metadataUpdated()
    {
        mAdapter.metadataUpdated(mContext);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        ArrayList<Model_Movie> movies = null;
        ArrayList<Model_Movie> originalMovies = null;
        String search = null;
        // Restoring depends on KEY_MOVIES, so firstRun is read back only when the lists were
        // saved.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_MOVIES))
        {
            movies = savedInstanceState.getParcelableArrayList(KEY_MOVIES);
            originalMovies = savedInstanceState.getParcelableArrayList(KEY_ORIGINAL_MOVIES);
            search = savedInstanceState.getString(KEY_SEARCH);
            firstRun = savedInstanceState.getBoolean(KEY_FIRST);
        }
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_proximamente, container, false);
        // The error screen's retry action reloads the list.
        mError = new ErrorScreen(mBinding.errorLayout, this::loadData);
        if (mScrollListener != null)
        {
            mBinding.lista.addOnScrollListener(mScrollListener);
        }

        mLayoutManager = new LinearLayoutManager(container.getContext());
        mLayoutManager.setItemPrefetchEnabled(false);
        mBinding.lista.setLayoutManager(mLayoutManager);
        ProximamenteAdapter adapter = getAdapter();
        if (movies != null)
        {
            adapter.setInitialData(movies, originalMovies, search);
        }

        // The refresh spinner starts below the top bar with search and ends one
        // progressview_offset lower.
        int offsetTop = (int) getResources().getDimension(R.dimen.full_top_bar_height_with_search);
        int offsetView = offsetTop + (int) getResources().getDimension(R.dimen.progressview_offset);
        mBinding.swipe.setColorSchemeResources(R.color.colorAccent);
        mBinding.swipe.setProgressViewOffset(true, offsetTop, offsetView);
        mBinding.swipe.setOnRefreshListener(this::loadData);

        // An empty adapter is filled from the "yearly" cache first; a network load starts only
        // when that cache is empty too.
        if (getAdapter().getItemCount() == 0)
        {
            List<Model_Movie> list = DatamanagerEstrenos.getMovieCache(mContext, "yearly");
            if (!list.isEmpty())
            {
                getAdapter().setArray(list);
                mBinding.lista.setAdapter(adapter);
            } else
            {
                loadData();
            }
        } else
        {
            mBinding.lista.setAdapter(adapter);
        }
        return mBinding.getRoot();
    }

    /**
     * Shows the spinner and registers the request under "proximamente". Cached data fills the list
     * without stopping the spinner, and received data hides the error screen, fills the list and
     * stops it.
     */
    private void loadData()
    {
        mBinding.swipe.setRefreshing(true);
        setCrida("proximamente", new CridaList(mContext, "yearly", true, new DatamanagerEstrenos.ListListener()
        {
            @Override
            public void onCache(List<Model_Movie> list)
            {
                getAdapter().setArray(list);
            }

            @Override
            public void onReceived(List<Model_Movie> list)
            {
                mError.hide();
                getAdapter().setArray(list);
                mBinding.swipe.setRefreshing(false);
            }

            @Override
            public void onError(String error)
            {
                if (mError != null)
                {
                    mError.setLoading(false);
                }
                // On failure, an empty list gets the full error screen with the message; a list
                // that already has movies keeps them and shows an alert instead.
                if (getAdapter() != null)
                {
                    mBinding.swipe.setRefreshing(false);
                    if (getAdapter().getItemCount() == 0)
                    {
                        mError.show(error);
                    } else
                    {
                        showErrorDialog(error);
                    }
                }
            }
        }));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The receiver is active only while the fragment is resumed.
        openFilmReceiver.register(this);
    }

    private OpenFilmReceiver openFilmReceiver = new OpenFilmReceiver()
    {
        @Override
        protected void onFilmOpened()
        {
            if (mAdapter != null)
            {
                // Redraws every row on the main thread 333 ms after a film is opened.
                new Handler(Looper.getMainLooper()).postDelayed(mAdapter::notifyDataSetChanged, 333);
            }
        }
    };

    @Override
    public void onPause()
    {
        openFilmReceiver.unregister();
        super.onPause();
    }

    /**
     * Loads only on the first focus. firstRun is saved, so a restored fragment does not reload.
     * A focus before the view exists (the pager hidden under a window until then) is left to
     * onCreateView, which loads the list itself.
     */
    public void focused()
    {
       if (firstRun && mBinding != null) {
           loadData();
           firstRun = false;
       }
    }

    /**
     * Counts as at the top when there is no layout manager, or when the first fully visible
     * position is 0 or -1 (none fully visible, as with an empty list).
     */
    public boolean atTop()
    {
        return mLayoutManager == null || mLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0;
    }

    /**
     * Filters through the adapter. Once the view exists, zero matches shows the no-results error
     * and any match hides the error screen.
     */
    public void search(String query)
    {
        if (getAdapter() != null)
        {
            getAdapter().search(query);
            if (mError != null)
            {
                if (getAdapter().getItemCount() == 0)
                {
                    mError.showSearchError(getString(R.string.buscador_no_resultados));
                } else
                {
                    mError.hide();
                }
            }
        }
    }

    /**
     * Shows a generic alert titled with the error layout title and the given message.
     */
    private void showErrorDialog(String text)
    {
        EstrenosUtils.createGenericAlert(mContext, getString(R.string.errorLayout_title), text);
    }
}
