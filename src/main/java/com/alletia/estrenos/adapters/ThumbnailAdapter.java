/*
 * Shows the images of one movie as thumbnails. Each bind loads the thumbnail URL, falls back to
 * the full image URL, and otherwise shows a placeholder. The adapter reads the movie's image list
 * directly for both count and binding, with no copy, so a change to that list needs a notify from
 * whoever made it. A tap reports the tapped adapter position to the listener.
 */
package com.alletia.estrenos.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.ThumbnailBinding;
import com.alletia.estrenos.datamanager.database.model.Model_Image;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {

    /**
     * Shared with the caller. getArrayImg() must not return null, because the count and every bind
     * call size() and get() on it.
     */
    private final Model_Movie movie;
    private final ThumbListener mListener;

    public ThumbnailAdapter(Model_Movie peli, ThumbListener listener) {
        movie = peli;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ThumbnailBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.thumbnail, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = movie.getArrayImg().get(position);
        // Only the first thumbnail shows the left margin. It is set on every bind because a
        // recycled holder may have been at position 0 before.
        holder.mBinding.marginLeft.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(holder.mItem.getThumb())) {
            Glide.with(holder.mBinding.img.getContext())
                    .load(holder.mItem.getThumb())
                    .apply(
                            new RequestOptions().placeholder(R.drawable.placeholder_horitzontal)
                    ).into(holder.mBinding.img);
        } else if (!TextUtils.isEmpty(holder.mItem.getImage())) {
            Glide.with(holder.mBinding.img.getContext())
                    .load(holder.mItem.getImage())
                    .apply(
                            new RequestOptions().placeholder(R.drawable.placeholder_horitzontal)
                    ).into(holder.mBinding.img);
        } else {
            // Clearing cancels any load still running for this recycled view before the
            // placeholder is set, so an older image cannot replace it later.
            Glide.with(holder.mBinding.img.getContext()).clear(holder.mBinding.img);
            holder.mBinding.img.setImageResource(R.drawable.placeholder_horitzontal);
        }
        holder.mBinding.getRoot().setOnClickListener((v) -> {
            if (mListener != null) {
                // The position is read when the tap happens. It can be RecyclerView.NO_POSITION
                // (-1) if the item was removed and layout has not yet run.
                mListener.onClick(holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return movie.getArrayImg().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ThumbnailBinding mBinding;
        Model_Image mItem;

        ViewHolder(ThumbnailBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

    }

    /**
     * pos is an index into the movie's image list.
     */
    public interface ThumbListener {

        void onClick(int pos);

    }
}
