/*
 * Lists a cast member's movies below a header row: position 0 is the header and position n shows
 * item n-1, so every count and index carries a +1 offset. While no items are set, the header shows
 * only a progress indicator. Once items exist, it shows a "more" text with the item count and
 * fades the progress out once per adapter. setItems diffs the old and new lists with DiffUtil,
 * treating the header as a row of its own, and dispatches only the changes.
 */
package com.alletia.estrenos.adapters;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.Glide;
import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.RowCastMovieBinding;
import com.alletia.estrenos.datamanager.database.model.Model_Cast_Movie;

import java.util.ArrayList;
import java.util.List;

public class CastMoviesAdapter extends RecyclerView.Adapter<CastMoviesAdapter.ViewHolder> {

    /**
     * Item count shown in the header text; -1 until setItems runs.
     */
    private int mMas = -1;
    /**
     * Makes the progress fade-out run at most once for this adapter; later header binds just hide
     * the progress.
     */
    private boolean fadeDone = false;

    private final List<Model_Cast_Movie> mItems = new ArrayList<>();
    private final Model_Cast_MovieListener mListener;

    public interface Model_Cast_MovieListener {
        void onClick(@NonNull Model_Cast_Movie item);
    }

    public CastMoviesAdapter(@NonNull Model_Cast_MovieListener listener) {
        mListener = listener;
    }

    public void setItems(List<Model_Cast_Movie> items) {
        // The diff must be computed before mItems is cleared, because the callback holds mItems
        // itself as its old list.
        Model_Cast_MovieDiffCallback diffCallback = new Model_Cast_MovieDiffCallback(this.mItems, items);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        this.mItems.clear();
        this.mItems.addAll(items);
        // Example: setting 3 items stores 3 here and makes getItemCount return 4.
        mMas = items.size();

        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowCastMovieBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.row_cast_movie,
                parent,
                false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (position == 0) {
            holder.b.click.setVisibility(View.GONE);
            holder.b.image.setVisibility(View.GONE);
            holder.b.mas.setText(Html.fromHtml(holder.b.mas.getContext().getString(R.string.cast_movies_more, Integer.toString(mMas))));
            // Only the header row exists, meaning no items yet: show the progress and hide the
            // count text.
            if (getItemCount() == 1) {
                holder.b.mas.setVisibility(View.GONE);
                holder.b.progress.setVisibility(View.VISIBLE);
            } else {
                holder.b.mas.setVisibility(View.VISIBLE);
                if (!fadeDone) {
                    fadeDone = true;
                    holder.b.progress.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(holder.b.getRoot().getContext(), R.anim.notifications_fade_out);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            holder.b.progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // The fade starts 250 ms after binding, and the progress is hidden when the
                    // animation ends.
                    holder.b.progress.postDelayed(() -> holder.b.progress.startAnimation(anim), 250);
                } else {
                    holder.b.progress.setVisibility(View.GONE);
                }
            }

        } else {
            holder.b.click.setVisibility(View.VISIBLE);
            holder.b.image.setVisibility(View.VISIBLE);
            holder.b.mas.setVisibility(View.GONE);
            holder.b.progress.setVisibility(View.GONE);

            // Row positions are one past item indexes because of the header.
            holder.mItem = mItems.get(position - 1);
            Glide.with(holder.b.image).load(holder.mItem.getUrlPosterThumb()).into(holder.b.image);
            holder.b.click.setOnClickListener(v -> mListener.onClick(holder.mItem));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows one row.
        return mItems.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final RowCastMovieBinding b;
        Model_Cast_Movie mItem;

        ViewHolder(RowCastMovieBinding binding) {
            super(binding.getRoot());
            b = binding;
        }
    }

    private class Model_Cast_MovieDiffCallback extends DiffUtil.Callback {

        private List<Model_Cast_Movie> oldList;
        private List<Model_Cast_Movie> newList;

        private Model_Cast_MovieDiffCallback(List<Model_Cast_Movie> oldList, List<Model_Cast_Movie> newList) {
            super();
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // Sizes include the header row, matching getItemCount.
            return oldList.size() + 1;
        }

        @Override
        public int getNewListSize() {
            // Example: going from 0 to 3 items diffs a 1-row list against a 4-row list; the counts
            // differ, so the header is replaced and three movie rows are inserted.
            return newList.size() + 1;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            boolean same;
            // The header counts as the same row only as the header and when the item count is
            // unchanged. A count change therefore removes and inserts the header, so its text is
            // rebound.
            if (oldItemPosition == 0 || newItemPosition == 0) {
                same = (oldItemPosition == newItemPosition && oldList.size() == newList.size());
            } else {
                Model_Cast_Movie oldItem = oldList.get(oldItemPosition - 1);
                Model_Cast_Movie newItem = newList.get(newItemPosition - 1);
                // Movie rows are the same item when their ids are equal, even if other fields
                // changed.
                same = (oldItem.getIdMovie() == newItem.getIdMovie());
            }
            return same;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // For the header, an unchanged item count means unchanged text; movie rows compare
            // with equals, so changed fields rebind the row.
            return (oldItemPosition == 0 || newItemPosition == 0) ? oldList.size() == newList.size() : oldList.get(oldItemPosition - 1).equals(newList.get(newItemPosition - 1));
        }
    }
}
