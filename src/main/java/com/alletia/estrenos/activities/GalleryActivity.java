/*
 * Pages full-screen through the images of one movie, either its photos or its cast pictures
 * depending on the type, starting at a given index. The movie, start index, type and DVD flag come
 * from the saved state first and from the intent extras otherwise. They are written back in
 * onSaveInstanceState, so a recreated activity reopens on the page last shown. ImagesAdapter
 * builds one ImageFragment per page from the movie's image or cast list, caches it in mFragments
 * and asks it to draw each time the pager requests that page.
 */
package com.alletia.estrenos.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.ActivityGalleryBinding;
import com.alletia.estrenos.datamanager.database.model.Model_Image;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.fragments.ImageFragment;
import com.alletia.estrenos.objects.classes.EstrenosActivity;

public class GalleryActivity extends EstrenosActivity {

    public static final String KEY_MOVIE = "movie";
    public static final String KEY_CLICKED_INDEX = "clickedIndex";
    public static final String KEY_TYPE = "type";
    public static final String KEY_IS_DVD = "isDvd";
    public static final int TYPE_PHOTOS = 0;
    public static final int TYPE_CAST = 1;
    public static final String TAG = "Gallery";
    /**
     * Parcelable movie whose image and cast lists back every page; onCreate finishes the activity
     * when it is still null after reading state and extras.
     */
    private Model_Movie movie;

    private ActivityGalleryBinding mBinding;
    /**
     * Fragments by page position, filled lazily by ImagesAdapter.getItem and created anew in each
     * onCreate.
     */
    private SparseArray<ImageFragment> mFragments;
    private int type = TYPE_PHOTOS;
    private boolean isDvd = false;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected boolean isFullscreen() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_MOVIE, movie);
        outState.putInt(KEY_CLICKED_INDEX, mBinding.pager.getCurrentItem());
        outState.putInt(KEY_TYPE, type);
        outState.putBoolean(KEY_IS_DVD, isDvd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        int index = 0;

        // Only a bundle holding KEY_MOVIE, as written by onSaveInstanceState, is used; any other
        // saved bundle falls through to the extras.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_MOVIE)) {
            movie = savedInstanceState.getParcelable(KEY_MOVIE);
            index = savedInstanceState.getInt(KEY_CLICKED_INDEX);
            type = savedInstanceState.getInt(KEY_TYPE, TYPE_PHOTOS);
            isDvd = savedInstanceState.getBoolean(KEY_IS_DVD, false);
            dlog(String.format("Saved instance: %s, %s, %s, %s", movie, index, type, isDvd));
        }


        Bundle extras = getIntent().getExtras();
        // Extras are read only when no saved movie was restored, so after recreation the pager
        // stays on the page the user moved to rather than the index it was opened with.
        if (extras != null && movie == null) {
            if (extras.containsKey(KEY_MOVIE)) {
                movie = extras.getParcelable(KEY_MOVIE);
                index = extras.getInt(KEY_CLICKED_INDEX);
                type = extras.getInt(KEY_TYPE, TYPE_PHOTOS);
                isDvd = extras.getBoolean(KEY_IS_DVD, false);
                dlog(String.format("Extras: %s, %s, %s, %s", movie, index, type, isDvd));
            }
        }

        if (movie == null) {
            finish();
            dlog("No he rebut la peli");
            return;
        }


        mFragments = new SparseArray<>();

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_gallery);
        // The DVD flag only swaps the back button to its red icon and background.
        mBinding.navBack.setImageResource(isDvd ? R.drawable.nav_back_red : R.drawable.nav_back);
        mBinding.navBack.setBackgroundResource(isDvd ? R.drawable.transparent_button_red : R.drawable.transparent_button);
        ImagesAdapter imagesAdapter = new ImagesAdapter(getSupportFragmentManager());
        mBinding.pager.setAdapter(imagesAdapter);
        mBinding.pager.setCurrentItem(index);

        mBinding.navBack.setOnClickListener(v -> finish());
    }

    private class ImagesAdapter extends FragmentPagerAdapter {

        ImagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            ImageFragment fragment;

            // A cached fragment is reused. Otherwise TYPE_CAST wraps the cast member's image URL
            // in a new Model_Image, and any other type takes the photo at that position.
            if (mFragments.get(position) != null) {
                fragment = mFragments.get(position);
            } else {
                switch (type) {
                    case TYPE_CAST:
                        fragment = ImageFragment.newInstance(new Model_Image(movie.getArrayCast().get(position).getUrlImg()));
                        break;
                    case TYPE_PHOTOS:
                    default:
                        fragment = ImageFragment.newInstance(movie.getArrayImg().get(position));
                        break;
                }
                mFragments.put(position, fragment);
            }
            // draw() is called on every request, for cached fragments too.
            fragment.draw();
            return fragment;
        }

        @Override
        public int getCount() {
            // Must pick the same list as getItem, because the page count bounds the positions
            // passed to it; any type other than TYPE_CAST counts photos.
            switch (type) {
                case TYPE_CAST:
                    return movie.getArrayCast().size();
                case TYPE_PHOTOS:
                default:
                    return movie.getArrayImg().size();
            }
        }
    }
}
