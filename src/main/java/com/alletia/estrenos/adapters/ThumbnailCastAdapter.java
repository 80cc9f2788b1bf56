/*
 * Binds a movie's cast list to RecyclerView rows showing a thumbnail, character and name, and
 * reports row taps to a CastListener by adapter position. The constructor first rewrites the
 * movie's own cast list through sortArray, which may put a separate director entry at the head.
 * Every later bind and count reads that same list back from the movie. The director badge is
 * decided only for row 0.
 */
package com.alletia.estrenos.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.ThumbnailCastBinding;
import com.alletia.estrenos.datamanager.database.model.Model_Cast;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;

import java.util.ArrayList;

public class ThumbnailCastAdapter extends RecyclerView.Adapter<ThumbnailCastAdapter.ViewHolder> {
    private final Model_Movie movie;
    private final CastListener mListener;

    public ThumbnailCastAdapter(Context c, Model_Movie peli, CastListener listener) {
        movie = peli;
        // Must run before any bind, since it replaces the cast list that onBindViewHolder and
        // getItemCount read from the movie.
        sortArray(c);
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ThumbnailCastBinding binding = DataBindingUtil.inflate(inflater, R.layout.thumbnail_cast, parent, false);

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = movie.getArrayCast().get(position);


        // The placeholder stays up while Glide loads, and is set directly, with any earlier load
        // cancelled, when there is no thumbnail URL. A recycled holder therefore never keeps an
        // older picture.
        if (!TextUtils.isEmpty(holder.mItem.getUrlThumb())) {
            Glide.with(holder.mBinding.img.getContext())
                    .load(holder.mItem.getUrlThumb())
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder_actors))
                    .into(holder.mBinding.img);
        } else {
            Glide.with(holder.mBinding.img.getContext()).clear(holder.mBinding.img);
            holder.mBinding.img.setImageResource(R.drawable.placeholder_actors);

        }
        holder.mBinding.marginLeft.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.mBinding.role.setText(holder.mItem.getCharacter());
        holder.mBinding.name.setText(holder.mItem.getName());

        // The badge can show only at position 0, where sortArray puts the director entry, and only
        // when that row's id is the director's and its role text is the director role string. A
        // director listed first as an actor shows no badge.
        if(position>0) {
            holder.mBinding.directorBadge.setVisibility(View.GONE);
        }else {
            holder.mBinding.directorBadge.setVisibility(
                    (holder.mItem.getId() == movie.getDirector().getId() &&
                            holder.mItem.getCharacter().equalsIgnoreCase(holder.mBinding.getRoot().getContext().getString(R.string.rol_director))) ?
                            View.VISIBLE : View.GONE);
        }

        // The position is read when the tap happens, not when the row is bound, so it follows
        // later moves; it can be RecyclerView.NO_POSITION for a holder already removed.
        holder.mBinding.getRoot().setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return movie.getArrayCast().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ThumbnailCastBinding mBinding;
        Model_Cast mItem;

        ViewHolder(ThumbnailCastBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }

    /**
     * Copies the cast and, only when the director's id also appears in it, prepends a new entry
     * with that member's images and name and the director role text. The loop stops at the first
     * matching id whose role differs from that text, so a match already holding it sets no flag.
     * Example: director id 7 found at index 3 yields n+1 entries, the director at 0 and the actor
     * at 4.
     */
    private void sortArray(Context context) {
        ArrayList<Model_Cast> arrayAux = new ArrayList<>();
        arrayAux.addAll(movie.getArrayCast());

        Model_Cast director = new Model_Cast();
        director.setId(movie.getDirector().getId());
        director.setName(movie.getDirector().getName());

        boolean trobat = false;
        Model_Cast c;

        for (int i = 0; !trobat && i < movie.getArrayCast().size(); i++) {
            c = movie.getArrayCast().get(i);
            if (c.getId() == movie.getDirector().getId()) {
                director.setUrlImg(c.getUrlImg());
                director.setUrlThumb(c.getUrlThumb());
                director.setName(c.getName());
                director.setCharacter(context.getString(R.string.rol_director));
                trobat = !director.getCharacter().equalsIgnoreCase(c.getCharacter());
            }
        }

        if (trobat) {
            arrayAux.add(0, director);
        }

        // The movie keeps this new list after the adapter is gone.
        movie.setArrayCast(arrayAux);

    }

    public interface CastListener {
        void onClick(int position);
    }
}
