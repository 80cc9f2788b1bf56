/*
 * Shows "newreleases" movies in a grid whose first item spans the full row. Creating the view
 * fills the grid from the DatamanagerEstrenos cache and calls the network only when the cache is
 * empty, while a pull-to-refresh goes straight to the network request. Each network reply
 * refreshes the grid, updates EstrenosWidget and is passed to the host activity when it implements
 * EstrenosListener. Errors show the ErrorScreen while the grid has no adapter or no items, and an
 * alert dialog otherwise.
 */
package com.alletia.estrenos.fragments;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alletia.estrenos.Manager;
import com.alletia.estrenos.R;
import com.alletia.estrenos.adapters.EstrenosAdapter;
import com.alletia.estrenos.databinding.FragmentEstrenosMainBinding;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.crides.CridaList;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.global.EstrenosUtils;
import com.alletia.estrenos.objects.ErrorScreen;
import com.alletia.estrenos.objects.classes.EstrenosFragment;
import com.alletia.estrenos.widgets.EstrenosWidget;
import com.alletia.sbaseobjects.listeners.ScrollHideListener;
import com.alletia.sutils.classes.SNetworkUtils;

import java.util.List;

public class EstrenosMainFragment extends EstrenosFragment {

    /**
     * Null until onCreateView, hence the checks in setScrollListener, removeListener and fillData.
     */
    public FragmentEstrenosMainBinding mBinding;

    /**
     * The host context when it implements EstrenosListener; set in onAttach, cleared in onDetach.
     */
    private EstrenosListener mListener;

    /**
     * Each instance has its own, kept until cleanup() clears it. While it is non-null, initAdapter
     * does not touch the RecyclerView.
     */
    private EstrenosAdapter mAdapter;

    private ErrorScreen mError;

    /**
     * Receives only network replies, from onReceived; cached lists are not reported.
     */
    public interface EstrenosListener {
        void onMoviesReceived(List<Model_Movie> estrenos);
    }

    /**
     * Kept so initRecycler can attach it to a view created later.
     */
    private ScrollHideListener onRecyclerScrollListener = null;

    public static EstrenosMainFragment newInstance() {
        EstrenosMainFragment fragment = new EstrenosMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setScrollListener(ScrollHideListener listener) {
        onRecyclerScrollListener = listener;
        if (mBinding != null) {
            mBinding.lista.addOnScrollListener(onRecyclerScrollListener);
        }
    }

    public void removeListener() {
        if (mBinding != null) {
            mBinding.lista.removeOnScrollListener(onRecyclerScrollListener);
        }
    }

    /**
     * The next initAdapter builds a new grid layout manager and adapter and sets them on the
     * RecyclerView.
     */
    public void cleanup() {
        mAdapter = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_estrenos_main, container, false);

        // Retry runs the cache-then-network path when online and shows the error screen again when
        // offline.
        mError = new ErrorScreen(mBinding.errorLayout, () -> {
            if (SNetworkUtils.isInternetConnectionAvailable(mContext)) {
                getDataBBDDAndFill();
            } else {
                mError.show();
            }
        });
        // mError must exist before initRecycler, because its data load calls mError.hide().
        initRecycler();
        initSwipeToRefresh();

        return mBinding.getRoot();
    }

    private void initRecycler() {
        if (onRecyclerScrollListener != null) {
            mBinding.lista.addOnScrollListener(onRecyclerScrollListener);
        }

        getDataBBDDAndFill();
    }

    private void initSwipeToRefresh() {
        int normalProgressOnTop = (int) getResources().getDimension(R.dimen.full_top_bar_height);
        int normalProgressOffset = (int) getResources().getDimension(R.dimen.progressview_offset);
        int progressOffsetTop = normalProgressOnTop + normalProgressOffset;
        mBinding.swipe.setColorSchemeResources(R.color.colorAccent);
        mBinding.swipe.setProgressViewOffset(true, normalProgressOnTop, progressOffsetTop);
        // A pull goes straight to getDataWSAndFill, skipping the cache read.
        mBinding.swipe.setOnRefreshListener(() -> getDataWSAndFill());
    }

    /**
     * Ensures the adapter, shows the list and starts the spinner, then fills from the cache, whose
     * fillData stops the spinner, or falls back to the network call, which stops it on reply.
     */
    private void getDataBBDDAndFill() {
        initAdapter();
        mBinding.swipe.setVisibility(View.VISIBLE);
        mError.hide();
        mBinding.swipe.setRefreshing(true);

        List<Model_Movie> peliList = DatamanagerEstrenos.getMovieCache(mContext, "newreleases");
        if (peliList.size() != 0) {
            fillData(peliList);
        } else {
            getDataWSAndFill();
        }

        if (mError != null) {
            mError.setLoading(false);
        }
    }

    private void getDataWSAndFill() {
        // Registers a CridaList for "newreleases" under the key "newReleases" through setCrida;
        // cached and received lists both go through fillData.
        setCrida("newReleases", new CridaList(mContext, "newreleases", true, new DatamanagerEstrenos.ListListener() {
            @Override
            public void onCache(List<Model_Movie> peliList) {
                fillData(peliList);
            }

            @Override
            public void onReceived(List<Model_Movie> peliList) {
                mBinding.swipe.setVisibility(View.VISIBLE);
                mBinding.swipe.setRefreshing(false);
                fillData(peliList);
                EstrenosWidget.callUpdate(mContext);
                if (mListener != null) {
                    mListener.onMoviesReceived(peliList);
                }
            }

            @Override
            public void onError(String error) {
                // Without an adapter, or with an empty one, the full error screen shows; with
                // items on screen, a dialog keeps the grid visible.
                if (mAdapter == null) {
                    mError.show(error);
                } else {
                    if (mAdapter.getItemCount() == 0) {
                        mError.show(error);
                    } else {
                        showErrorDialog(error);
                    }
                    mBinding.swipe.setRefreshing(false);
                }
            }
        }));

    }

    /**
     * Builds the grid only while mAdapter is null. The span lookup gives position 0 all columns
     * and every other position one, so with numCols 2 the first movie fills row one and movies 1
     * and 2 share row two.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            final int columns = getResources().getInteger(R.integer.numCols);
            // Usaremos esta variable para el glm.setSpanSizeLookup
            GridLayoutManager glm = new GridLayoutManager(getContext(), columns);
            glm.setItemPrefetchEnabled(false);
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (position == 0 ? columns : 1);
                }
            });

            mAdapter = new EstrenosAdapter(new EstrenosAdapter.PeliListener() {
                @Override
                public void onClick(Model_Movie peli) {
                    Manager.obreDetall(mContext, peli);
                }

                @Override
                public void onLongClick(String title) {
                    Toast.makeText(mContext, title, Toast.LENGTH_SHORT).show();
                }
            });

            mBinding.lista.setLayoutManager(glm);
            mBinding.lista.setItemAnimator(new DefaultItemAnimator());
            mBinding.lista.setAdapter(mAdapter);
        }
    }

    /**
     * Creates the adapter if needed before setting the list, then stops the spinner and makes the
     * list visible, so callers need not do either.
     */
    private void fillData(List<Model_Movie> movies) {
        initAdapter();
        mAdapter.setArray(movies);

        if (mBinding != null) {
            if (mBinding.swipe.isRefreshing()) {
                mBinding.swipe.setRefreshing(false);
            }

            if (mBinding.swipe.getVisibility() != View.VISIBLE) {
                mBinding.swipe.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Alert titled with the errorLayout_title string.
     */
    private void showErrorDialog(String text) {

        EstrenosUtils.createGenericAlert(mContext, getString(R.string.errorLayout_title), text);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing EstrenosListener is kept; others get no callbacks.
        if (context instanceof EstrenosListener) {
            mListener = (EstrenosListener) context;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }
}
