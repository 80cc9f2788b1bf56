/*
 * Lists cinemas sorted by distance from a given point and passes clicked cinemas to a
 * CinesListener. Each row shows the cinema's short name and a subtitle built from its distance and
 * room value. setItems stores the point, replaces and sorts the list, then refreshes, and binding
 * reuses the stored point to compute the distance shown.
 */
package com.alletia.estrenos.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.CineBinding;
import com.alletia.estrenos.datamanager.database.model.Model_Cinema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CinesAdapter extends RecyclerView.Adapter<CinesAdapter.ViewHolder> {

	private final List<Model_Cinema> items = new ArrayList<>();
	private final CinesListener mListener;
	private double longitude;
	private double latitude;

	public interface CinesListener {
		void onClick(Model_Cinema item);
	}

	public CinesAdapter(CinesListener listener) {
		mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CineBinding binding = DataBindingUtil.inflate(
				LayoutInflater.from(parent.getContext()), R.layout.cine, parent, false);
		return new ViewHolder(binding);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.mItem = items.get(position);
		Context c = holder.mBinding.getRoot().getContext();
		holder.mBinding.title.setText(holder.mItem.getNameShort());
		// Distance from the point given to setItems; before that call latitude and longitude are
		// 0, but the list is still empty then.
		float km = holder.mItem.getDistance(latitude, longitude);
		// Room 0 shows only the distance, 1 uses the single-room text, and any other value is
		// passed with the distance into the plural text.
		switch (holder.mItem.getRoom()) {
			case 0:
				holder.mBinding.subtitle.setText(c.getString(R.string.detailMovie_cine_km, km));
				break;
			case 1:
				holder.mBinding.subtitle.setText(c.getString(R.string.detailMovie_cine_sala_km_one, km));
				break;
			default:
				holder.mBinding.subtitle.setText(c.getString(R.string.detailMovie_cine_sala_km_many, holder.mItem.getRoom(), km));
				break;
		}

		holder.mBinding.getRoot().setOnClickListener(v -> {
			if (null != mListener) {
				mListener.onClick(holder.mItem);
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		final CineBinding mBinding;
		Model_Cinema mItem;

		ViewHolder(CineBinding binding) {
			super(binding.getRoot());
			mBinding = binding;
		}
	}

	public void setItems(double latitude, double longitude, List<Model_Cinema> arrayCinema) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.items.clear();
		this.items.addAll(arrayCinema);
		Collections.sort(items, (o1, o2) -> {
			// Distances are scaled by 1000 and their difference rounded, so cinemas closer than
			// 0.0005 apart in the distance's unit compare as equal; e.g. 1.2 and 1.2004 give
			// round(-0.4) = 0.
			float r1 = o1.getDistance(latitude, longitude) * 1000;
			float r2 = o2.getDistance(latitude, longitude) * 1000;
			return Math.round(r1 - r2);
		});
		notifyDataSetChanged();
	}
}
