/*
 * Shows one image in a zoomable PhotoView, preferring a quick thumbnail and then swapping in the
 * full image. newInstance puts the Model_Image into a field. onSaveInstanceState stores it and
 * onCreateView reads it back, so a recreated fragment still has it. onCreateView then calls draw,
 * which picks a load path by which of the thumb and image URLs are empty.
 */
package com.alletia.estrenos.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.alletia.estrenos.R;
import com.alletia.estrenos.datamanager.database.model.Model_Image;
import com.alletia.estrenos.objects.classes.EstrenosFragment;

public class ImageFragment extends EstrenosFragment
{
    /**
     * The same key is used to write and read the model in the saved state bundle.
     */
    private static final String KEY_URL = "url";

    /**
     * The model is kept in a field and not in the arguments bundle, so after recreation it comes
     * back only through onSaveInstanceState.
     */
    public static ImageFragment newInstance(Model_Image url) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.url = url;
        return fragment;
    }

    private PhotoView image;
    private Model_Image url;

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_URL, url);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        image = root.findViewById(R.id.image);
        // A saved model takes precedence over the field, which is null on a freshly recreated
        // instance.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_URL))
        {
            url = savedInstanceState.getParcelable(KEY_URL);
        }
        if (url != null)
        {
            draw();
        } else
        {
            Log.e("Gallery", "Null url");
        }
        return root;
    }


    /**
     * Expects url to be non-null; onCreateView calls it only then. With both URLs empty it shows
     * the vertical placeholder; with no thumb it loads the full image over that placeholder;
     * otherwise it loads the thumb first.
     */
    public void draw()
    {
        if (image == null)
        {
            dlog("Image null!?!?");
        } else
        {
            if (TextUtils.isEmpty(url.getThumb()))
            {
                if (TextUtils.isEmpty(url.getImage()))
                {
                    dlog("No urls...");
                    image.setImageResource(R.drawable.placeholder_vertical);
                } else
                {
                    dlog("No thumb, painting big image");
                    Glide.with(mContext).load(url.getImage()).apply(new RequestOptions().placeholder(R.drawable.placeholder_vertical)).into(image);
                }
            } else
            {
                // The full image load is chained from this listener, so it starts only once the
                // thumb load has finished or failed.
                Glide.with(mContext).load(url.getThumb()).listener(new RequestListener<Drawable>()
                {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                    {
                        elog(e);
                        // Posted: Glide refuses a load on this view started inside its own callbacks.
                        image.post(() -> Glide.with(mContext).load(url.getImage()).apply(new RequestOptions().placeholder(R.drawable.placeholder_vertical)).into(image));
                        // Returning true marks the failure as handled, so Glide does not apply its
                        // own failure handling to the view; the posted full-image load takes over.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                    {
                        dlog("Thumbnail ready, loading big image");
                        // The thumbnail stays shown while the full image loads: as that load's
                        // thumbnail, since Glide may recycle this drawable once its load is cleared.
                        image.post(() -> Glide.with(mContext).load(url.getImage()).thumbnail(Glide.with(mContext).load(url.getThumb())).into(image));
                        // Returning false lets Glide put the thumbnail into the view, so something
                        // is visible until the full image arrives.
                        return false;
                    }
                }).into(image);
            }
        }
    }
}
