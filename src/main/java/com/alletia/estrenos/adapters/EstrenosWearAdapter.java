/*
 * Shows a list of movies as rows on a wearable screen, each with an HTML-decoded title and a
 * poster thumbnail, and reports taps on a row to the supplied listener. The adapter keeps its own
 * list of movies, filled by the constructor and replaced by update, which also tells the
 * RecyclerView to redraw every row. onBindViewHolder ties each recycled row to the movie at its
 * position.
 */
package com.alletia.estrenos.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alletia.estrenos.R;
import com.alletia.estrenos.WearImageHelper;
import com.alletia.estrenos.models.Model_Movie;

import java.util.ArrayList;
import java.util.List;

public class EstrenosWearAdapter extends RecyclerView.Adapter<EstrenosWearAdapter.ViewHolder> {

    /**
     * This is the adapter's own list, not the caller's, so later changes to the passed list only
     * appear after update is called.
     */
    private final List<Model_Movie> mValues = new ArrayList<>();
    private final PeliListener mListener;


    public EstrenosWearAdapter(List<Model_Movie> movies, PeliListener listener) {
        mValues.addAll(movies);
        mListener = listener;
    }

    @Override
    public EstrenosWearAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_movie_wear, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.mItem = mValues.get(position);

        // The listener reads holder.mItem when the row is tapped, not when it is bound, so a
        // recycled row reports the movie it currently shows.
        holder.row_movie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(holder.mItem);
            }
        });

        holder.titol.setText(Html.fromHtml(holder.mItem.getTitle()));

        // The placeholder is set first so that a recycled row does not keep showing the previous
        // movie's poster while the new one loads.
        holder.imatge.setImageResource(R.drawable.placeholder);

        Glide.with(holder.imatge.getContext())
                .load(WearImageHelper.getFile(holder.imatge.getContext(), holder.mItem.getUrlPosterThumb()))
                .into(holder.imatge);

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        Model_Movie mItem;
        ImageView imatge;
        TextView titol;
        LinearLayout row_movie;

        ViewHolder(View view) {
            super(view);

            imatge = (ImageView) view.findViewById(R.id.imatge);
            titol = (TextView) view.findViewById(R.id.titol);
            row_movie = (LinearLayout) view.findViewById(R.id.row_movie);
        }

    }

    public void update(List<Model_Movie> movies) {
        mValues.clear();
        mValues.addAll(movies);
        notifyDataSetChanged();
    }

    public interface PeliListener {
        void onClick(Model_Movie pelicula);
    }
}
