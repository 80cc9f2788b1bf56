/*
 * Shows the new-release movies, with the first as a large top item using its backdrop and title
 * and every other one as a poster tile. Each row layout holds both forms, and mostraTop and
 * mostraNormal switch between them and reset both images before any load. Posters without a URL,
 * or whose load fails, fall back to a placeholder with the title drawn as text. Clicks pass the
 * movie, and long clicks its title, to the PeliListener.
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

public class EstrenosAdapter extends RecyclerView.Adapter<EstrenosAdapter.ViewHolder> {

	private final List<Model_Movie> mValues = new ArrayList<>();
	private final PeliListener mListener;

	public interface PeliListener {
		void onClick(Model_Movie item);

		void onLongClick(String text);
	}

	public EstrenosAdapter(PeliListener listener) {
		mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemPeliBinding binding = DataBindingUtil.inflate(
				LayoutInflater.from(parent.getContext()), R.layout.item_peli, parent, false);
		return new ViewHolder(binding);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.mItem = mValues.get(position);

		// Only position 0 uses the top form; a recycled view moving between position 0 and other
		// positions is switched either way.
		if (position == 0) {
			mostraTop(holder);
			if (TextUtils.isEmpty(holder.mItem.getUrlBackdrop())) {
				// An earlier load for this view is cancelled, or it would still draw its backdrop.
				Glide.with(holder.mBinding.imageTop).clear(holder.mBinding.imageTop);
				holder.mBinding.imageTop.setBackgroundResource(R.drawable.placeholder_horitzontal);
			} else {
				Glide.with(holder.mBinding.imageTop)
						.load(holder.mItem.getUrlBackdrop())
						.apply(new RequestOptions().placeholder(R.drawable.placeholder_horitzontal))
						.into(holder.mBinding.imageTop);
			}
		} else {
			mostraNormal(holder);
			if (TextUtils.isEmpty(holder.mItem.getUrlPosterThumb())) {
				// An earlier load for this recycled view is cancelled, or it would still draw its poster.
				Glide.with(holder.mBinding.image).clear(holder.mBinding.image);
				holder.mBinding.image.setImageResource(R.drawable.placeholder_vertical);
				holder.mBinding.titlePoster.setText(holder.mItem.getTitle());
				holder.mBinding.titlePoster.setVisibility(View.VISIBLE);
			} else {
				// The title text is hidden only when a poster URL exists; a failed load shows it
				// again.
				holder.mBinding.titlePoster.setVisibility(View.GONE);
				Glide.with(holder.mBinding.image)
						.load(holder.mItem.getUrlPosterThumb())
						.apply(new RequestOptions().placeholder(R.drawable.placeholder_vertical))
						.listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								// On failure the vertical placeholder and the title text stand in
								// for the poster; returning false leaves Glide's own failure
								// handling in place.
								holder.mBinding.image.setImageResource(R.drawable.placeholder_vertical);
								holder.mBinding.titlePoster.setText(holder.mItem.getTitle());
								holder.mBinding.titlePoster.setVisibility(View.VISIBLE);
								return false;
							}

							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								// Returning false lets Glide put the loaded drawable into the view
								// as usual.
								return false;
							}
						}).into(holder.mBinding.image);
			}
		}

		holder.mBinding.getRoot().setOnClickListener(v -> {
			if (null != mListener) {
				mListener.onClick(holder.mItem);
			}
		});
		// Long clicks report only the title and return true, consuming the gesture so no click
		// follows.
		holder.mBinding.getRoot().setOnLongClickListener(v -> {
			if (null != mListener) {
				mListener.onLongClick(holder.mItem.getTitle());
			}
			return true;
		});
	}

	private void mostraTop(ViewHolder holder) {
		// Both images are reset so a recycled view does not keep its previous movie's pictures.
		holder.mBinding.imageTop.setImageResource(R.drawable.res);
		holder.mBinding.image.setImageResource(R.drawable.res);

		holder.mBinding.title.setVisibility(View.VISIBLE);
		holder.mBinding.relativeNoPrimera.setVisibility(View.GONE);
		holder.mBinding.relativePrimera.setVisibility(View.VISIBLE);
		// The top form also shows the title in its own text view.
		holder.mBinding.title.setText(mValues.get(holder.getAdapterPosition()).getTitle());
	}

	private void mostraNormal(ViewHolder holder) {
		holder.mBinding.imageTop.setImageResource(R.drawable.res);
		holder.mBinding.image.setImageResource(R.drawable.res);
		holder.mBinding.relativeNoPrimera.setVisibility(View.VISIBLE);
		holder.mBinding.relativePrimera.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		return mValues.size();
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
			return super.toString() + " '" + mBinding.title.getText() + "'";
		}
	}

	public void setArray(List<Model_Movie> movies) {
		this.mValues.clear();
		this.mValues.addAll(movies);
		notifyDataSetChanged();
	}
}
