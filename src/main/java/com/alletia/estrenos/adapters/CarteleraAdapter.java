/*
 * Shows each movie as a backdrop image with its title and reports taps to a PeliListener: a click
 * passes the movie, a long click passes only its title. The adapter owns the list; setItems and
 * setArray each replace it entirely and then refresh the whole view.
 */
package com.alletia.estrenos.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.ItemPeliCarteleraBinding;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;

import java.util.ArrayList;
import java.util.List;

public class CarteleraAdapter extends RecyclerView.Adapter<CarteleraAdapter.ViewHolder> {

	private final ArrayList<Model_Movie> mValues = new ArrayList<>();
	private final PeliListener mListener;

	public interface PeliListener {
		void onClick(Model_Movie item);
		void onLongClick(String text);
	}

	public CarteleraAdapter(PeliListener listener) {
		mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemPeliCarteleraBinding b = DataBindingUtil.inflate(
				LayoutInflater.from(parent.getContext()), R.layout.item_peli_cartelera,
				parent, false);
		return new ViewHolder(b);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		// The bound movie is kept on the holder so the listeners below read whatever movie the
		// recycled row shows at tap time.
		holder.mItem = mValues.get(position);
		String url = holder.mItem.getUrlBackdrop();

		holder.mBinding.title.setText(holder.mItem.getTitle());

		// Glide shows the horizontal placeholder until the backdrop loads; a recycled view gets a
		// new request for its new URL.
		Glide.with(holder.mBinding.image.getContext())
				.load(url)
				.apply(new RequestOptions().placeholder(R.drawable.placeholder_horitzontal))
				.into(holder.mBinding.image);

		holder.mBinding.getRoot().setOnClickListener(v -> {
			if (null != mListener) {
				mListener.onClick(holder.mItem);
			}
		});

		holder.mBinding.getRoot().setOnLongClickListener(v -> {
			if (null != mListener) {
				mListener.onLongClick(holder.mItem.getTitle());
			}
			// Returning true consumes the long click, so no ordinary click follows it.
			return true;
		});
	}

	@Override
	public int getItemCount() {
		return mValues.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		final ItemPeliCarteleraBinding mBinding;
		Model_Movie mItem;

		ViewHolder(ItemPeliCarteleraBinding binding) {
			super(binding.getRoot());
			mBinding = binding;
		}

		@Override
		public String toString() {
			return super.toString() + " '" + mBinding.title.getText() + "'";
		}
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made through it alter the adapter's
	 * data without notifying the view.
	 */
	public ArrayList<Model_Movie> getItems() {
		return mValues;
	}

	public void setItems(ArrayList<Model_Movie> initialMovies) {
		this.mValues.clear();
		this.mValues.addAll(initialMovies);

		notifyDataSetChanged();
	}

	public void setArray(List<Model_Movie> movies) {
		this.mValues.clear();
		this.mValues.addAll(movies);
		notifyDataSetChanged();
	}
}
