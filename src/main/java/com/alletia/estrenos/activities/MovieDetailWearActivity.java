/*
 * Shows one movie passed in the intent as a parcelable under KEY_MOVIE, and finishes at once with
 * a toast when none is found. Once the WatchViewStub inflates, it fills the poster from the cache
 * file WearImageHelper names for the thumbnail URL, then the title, director, rating and genre
 * rows, hiding each row whose source text is empty. Tapping the content sends the movie id to the
 * phone as a data item on "/open", which needs the client connected, so it connects in onResume
 * and disconnects in onPause. Each opening is logged to analytics with the movie id.
 */
package com.alletia.estrenos.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.wearable.view.WatchViewStub;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.alletia.estrenos.FlurryConstants;
import com.alletia.estrenos.R;
import com.alletia.estrenos.WearImageHelper;
import com.alletia.estrenos.models.Model_Movie;

/**
 * Peli detail screen
 */
public class MovieDetailWearActivity extends AppCompatActivity {

  /**
   * Extras key under which EstrenosWearActivity stores the tapped movie.
   */
  public static final String KEY_MOVIE = "movie";

  private ImageView imatge;
  private TextView titol, director, valoracio, genere;

  private GoogleApiClient mGoogleApiClient;
  private Model_Movie mMovie;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_movie_detail_wear);

    // Set the title null
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      getSupportActionBar().setTitle("");
    }

    if (getIntent() != null) {
      // getParcelable returns null when the key is absent, and the check below turns that into a
      // toast and finish.
      mMovie = getIntent().getExtras().getParcelable(KEY_MOVIE);
    }

    if (mMovie == null) {
      Toast.makeText(this, R.string.movie_not_loaded, Toast.LENGTH_SHORT).show();
      finish();
    } else {
      // Log
      FlurryAgent.logEvent(FlurryConstants.FLURRY_DETAIL_CINE, FlurryConstants.getMovieIdMap(mMovie.getId()));

      final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
      stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
        @Override public void onLayoutInflated(WatchViewStub stub) {
          imatge = (ImageView) findViewById(R.id.imatge);
          titol = (TextView) findViewById(R.id.titol);
          director = (TextView) findViewById(R.id.director);
          valoracio = (TextView) findViewById(R.id.valoracio);
          genere = (TextView) findViewById(R.id.genere);

          // getFile builds the path whether or not the poster was ever saved, so a poster that has
          // not arrived from the phone leaves the image empty.
          Glide.with(imatge.getContext()).load(WearImageHelper.getFile(imatge.getContext(), mMovie.getUrlPosterThumb())).into(imatge);

          // titol stands in for the whole set of text views: when it is absent from the inflated
          // layout, no row is filled and no tap listener is set.
          if (titol != null) {
            if (TextUtils.isEmpty(mMovie.getTitle())) {
              titol.setVisibility(View.GONE);
            } else {
              titol.setText(mMovie.getTitle());
            }

            if (TextUtils.isEmpty(mMovie.getDirector().getName())) {
              director.setVisibility(View.GONE);
            } else {
              tvFormatted(director, getString(R.string.moviedetail_director), mMovie.getDirector().getName());
            }

            // Valoracio
            if (TextUtils.isEmpty(mMovie.getStrRate())) {
              valoracio.setVisibility(View.GONE);
            } else {
              // Starts empty so that an idRate outside 1 to 5 shows the rating label with no value
              // text after it.
              String strValoracio = "";
              // Maps idRate to its rating string; for example, idRate 3 shows the
              // moviedetail_valoracio label followed by the text of valoracio_3.
              switch (mMovie.getIdRate()) {
                case 1:
                  strValoracio = getString(R.string.valoracio_1);
                  break;
                case 2:
                  strValoracio = getString(R.string.valoracio_2);
                  break;
                case 3:
                  strValoracio = getString(R.string.valoracio_3);
                  break;
                case 4:
                  strValoracio = getString(R.string.valoracio_4);
                  break;
                case 5:
                  strValoracio = getString(R.string.valoracio_5);
                  break;
                default:
                  break;
              }
              tvFormatted(valoracio, getString(R.string.moviedetail_valoracio), strValoracio);
            }

            if (TextUtils.isEmpty(mMovie.getGenre().getName())) {
              genere.setVisibility(View.GONE);
            } else {
              tvFormatted(genere, getString(R.string.moviedetail_genere), mMovie.getGenre().getName());
            }

            // Set onclick
            findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
              // The whole content area is the tap target; the id is read from mMovie at tap time.
              @Override public void onClick(View v) {
                openMovie(mMovie.getId());
              }
            });
          }
        }
      });

      // No connection callbacks are attached; openMovie checks isConnected at tap time instead.
      mGoogleApiClient = new GoogleApiClient.Builder(this)
          .addApiIfAvailable(Wearable.API)
          .build();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    mGoogleApiClient.connect();
  }

  @Override protected void onPause() {
    mGoogleApiClient.disconnect();
    super.onPause();
  }

  /**
   * Easy format one line of description
   */
  private void tvFormatted(TextView tv, String title, String desc) {
    // For title "T" and desc "D" the view shows "T D", with "T " coloured groc_estrenos and "D" in
    // white.
    Spannable word = new SpannableString(title + " ");
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps this colour from spreading to text appended right after it,
    // so the appended desc keeps only its own white span.
    word.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.groc_estrenos)), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tv.setText(word);
    Spannable wordTwo = new SpannableString(desc);
    wordTwo.setSpan(new ForegroundColorSpan(Color.WHITE), 0, wordTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tv.append(wordTwo);
  }

  /**
   * Open movie in mobile
   */
  private void openMovie(int movieId) {
    // When the client is not connected, the tap is only logged and nothing reaches the phone.
    if (mGoogleApiClient.isConnected()) {
      PutDataMapRequest dataMap = PutDataMapRequest.create("/open");
      dataMap.getDataMap().putInt("movieId", movieId);
      // The timestamp makes each tap a changed item, so opening the same movie twice still reaches
      // the phone.
      dataMap.getDataMap().putLong("timestamp", System.currentTimeMillis());
      Wearable.DataApi.putDataItem(mGoogleApiClient, dataMap.asPutDataRequest());
    } else {
      Log.e("EstrenosWear", "Google disconnected");
    }
  }
}
