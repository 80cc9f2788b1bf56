/*
 * Shows a list of movie posters. The adapter keeps its own copy of the movies, and setArray
 * replaces all of them with a full refresh. Binding first resets the row to its plain layout, then
 * loads the poster thumbnail through Glide with a placeholder. When the URL is empty, or the load
 * fails, the movie title is shown instead. Click and long click go to an optional listener.
 */
package com.alletia.estrenos.adapters;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.ItemPeliBinding;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    /**
     * Owned by the adapter. getItems hands out this same list, so changes made through it are not
     * notified to the RecyclerView.
     */
    private final ArrayList<Model_Movie> mValues;
    private final PeliListener mListener;

    public HomeAdapter(List<Model_Movie> items, PeliListener listener) {
        mValues = new ArrayList<>();
        // A null list gives an empty adapter instead of failing.
        if (items != null)
            mValues.addAll(items);
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemPeliBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_peli, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Called on every bind so a recycled row starts from the plain layout. The image it sets
        // is replaced below by the placeholder or by the poster.
        mostraNormal(holder.mBinding);

        if (!TextUtils.isEmpty(holder.mItem.getUrlPosterThumb())) {
            // The title stays hidden unless the poster load fails.
            holder.mBinding.titlePoster.setVisibility(View.GONE);
            Glide.with(holder.mBinding.image)
                    .load(holder.mItem.getUrlPosterThumb())
                    .apply(
                            new RequestOptions().placeholder(R.drawable.placeholder_vertical)
                    )
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.mBinding.titlePoster.setText(holder.mItem.getTitle());
                            holder.mBinding.titlePoster.setVisibility(View.VISIBLE);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into the image
                            // view as usual.
                            return false;
                        }
                    }).into(holder.mBinding.image);
        } else {
            // An earlier load for this recycled view is cancelled, or it would still draw its poster.
            Glide.with(holder.mBinding.image).clear(holder.mBinding.image);
            holder.mBinding.image.setImageResource(R.drawable.placeholder_vertical);
            holder.mBinding.titlePoster.setText(holder.mItem.getTitle());
            holder.mBinding.titlePoster.setVisibility(View.VISIBLE);
        }
        // Both handlers read holder.mItem when the click happens. With a null listener, clicks do
        // nothing.
        holder.mBinding.getRoot().setOnClickListener((v) -> {
            if (mListener != null) {
                mListener.onClick(holder.mItem);
            }
        });
        holder.mBinding.getRoot().setOnLongClickListener((v) -> {
            if (mListener != null) {
                mListener.onLongClick(holder.mItem.getTitle());
            }
            // Returning true consumes the long press, so it is not also handled as a normal click.
            return true;
        });
    }

    /**
     * Shows relativeNoPrimera, hides relativePrimera and puts the res drawable into both images.
     */
    private void mostraNormal(ItemPeliBinding mBinding) {

        mBinding.imageTop.setImageResource(R.drawable.res);
        mBinding.image.setImageResource(R.drawable.res);
        mBinding.relativeNoPrimera.setVisibility(View.VISIBLE);
        mBinding.relativePrimera.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public ArrayList<Model_Movie> getItems() {
        return mValues;
    }

    /**
     * movies must not be null. Every row is rebound without animation.
     */
    public void setArray(List<Model_Movie> movies) {
        mValues.clear();
        mValues.addAll(movies);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ItemPeliBinding mBinding;
        Model_Movie mItem;

        ViewHolder(ItemPeliBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        @Override
        public String toString() {
            // Adds the bound title text to the default description, for debugging output.
            return super.toString() + " '" + mBinding.title.getText() + "'";
        }
    }

    /**
     * onLongClick receives only the movie title, not the movie.
     */
    public interface PeliListener {
        void onClick(Model_Movie peli);

        void onLongClick(String title);
    }
}
