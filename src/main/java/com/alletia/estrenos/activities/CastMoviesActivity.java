/*
 * Lists the movies of one actor, whose id comes in the KEY_ACTOR_ID extra, under a collapsing
 * toolbar showing the actor's name and picture. The actor is read from DatamanagerEstrenos before
 * any layout is set, so a missing key or an unknown id closes the activity. The movie grid is
 * filled through a CridaCastMoviesList whose listener hands both cached and received items to the
 * adapter, and taps on items come back through onClick.
 */
package com.alletia.estrenos.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alletia.estrenos.Manager;
import com.alletia.estrenos.R;
import com.alletia.estrenos.adapters.CastMoviesAdapter;
import com.alletia.estrenos.databinding.ActivityCastMoviesBinding;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.crides.CridaCastMoviesList;
import com.alletia.estrenos.datamanager.database.model.Model_Cast;
import com.alletia.estrenos.datamanager.database.model.Model_Cast_Movie;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.objects.classes.EstrenosActivity;

import java.util.List;

public class CastMoviesActivity extends EstrenosActivity implements CastMoviesAdapter.Model_Cast_MovieListener {

    public static final String KEY_ACTOR_ID = "actorId";
    public static final String KEY_MOVIE_ID = "movieId";

    private ActivityCastMoviesBinding mBinding;
    private CastMoviesAdapter mAdapter;
    private int mActorId;
    private int mMovieId;
    private Model_Cast mActor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey(KEY_ACTOR_ID)) {
            finish();
            return;
        }

        mActorId = extras.getInt(KEY_ACTOR_ID);
        // KEY_MOVIE_ID is optional: Bundle.getInt returns 0 when it is absent, and the value is
        // only compared in onClick.
        mMovieId = extras.getInt(KEY_MOVIE_ID);
        mActor = DatamanagerEstrenos.getCast(mContext, mActorId);

        if (mActor == null) {
            finish();
            return;
        }

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_cast_movies);
        mBinding.collapsingToolbar.setTitle(mActor.getName().toUpperCase());
        mBinding.toolbar.setNavigationIcon(R.drawable.nav_back);
        mBinding.toolbar.setNavigationOnClickListener(v -> NavUtils.navigateUpFromSameTask(this));
        mBinding.click.setOnClickListener(v -> Manager.obreImatgeActor(mContext, mActorId));

        // One more column than the numCols resource gives. The span lookup gives position 0 the
        // full width and every other cell one column, so numCols 2 gives a three-column grid whose
        // first row is a single full-width cell.
        final int maxSpan = getResources().getInteger(R.integer.numCols) + 1;
        GridLayoutManager manager = new GridLayoutManager(mContext, maxSpan);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? maxSpan : 1;
            }
        });
        mBinding.list.setLayoutManager(manager);

        mAdapter = new CastMoviesAdapter(this);

        Glide.with(mContext).load(mActor.getUrlImg()).into(mBinding.cartell);
        mBinding.list.setAdapter(mAdapter);
        // Cached and received results both replace the adapter's items, so whichever arrives last
        // is shown.
        setCrida("movies",new CridaCastMoviesList(mContext, mActorId, new DatamanagerEstrenos.CastMoviesListener() {
            @Override
            public void onReceived(@NonNull List<Model_Cast_Movie> items) {
                mAdapter.setItems(items);
            }

            @Override
            public void onCache(@NonNull List<Model_Cast_Movie> items) {
                mAdapter.setItems(items);
            }

            @Override
            public void onError(@NonNull String error) {
                dlog("Error: " + error);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                // On error the list is hidden rather than left showing whatever it held.
                mBinding.list.setVisibility(View.GONE);
            }
        })) ;

    }

    @Override
    public void onClick(@NonNull Model_Cast_Movie item) {
        // Tapping the movie this screen was opened for just closes it, rather than opening the
        // same movie again.
        if (item.getIdMovie() == mMovieId) {
            finish();
        } else {
            Model_Movie movie = DatamanagerEstrenos.getMovie(mContext, item.getIdMovie());
            // When the movie is not stored yet, initMovie is given the cast-movie item before
            // obreDetall opens it by id.
            if (movie == null) {
                DatamanagerEstrenos.initMovie(mContext, item);
            }
            Manager.obreDetall(mContext, item.getIdMovie());
        }
    }
}
