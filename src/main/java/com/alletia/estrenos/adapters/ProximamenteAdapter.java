/*
 * Lists upcoming movies sorted by date, with a header on each row that starts a new month group,
 * and filters them by title search. mOriginalValues holds the full sorted list from setArray;
 * mValues holds the rows on screen, either all of them or the search matches. Binding looks up
 * director and genre names in maps filled by metadataUpdated. It also reuses the single mDate
 * instance, which each header calculation overwrites. Searches typed by the user animate through
 * DiffUtil; a data reload refilters without animation.
 */
package com.alletia.estrenos.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.ItemPeliProximamenteBinding;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.database.model.Model_Cast;
import com.alletia.estrenos.datamanager.database.model.Model_Genre;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.objects.classes.EstrenosDate;
import com.alletia.estrenos.objects.classes.MovieDiff;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProximamenteAdapter extends RecyclerView.Adapter<ProximamenteAdapter.ViewHolder> {

    private static final String TAG = "ProximamenteAdapter";

    private final ArrayList<Model_Movie> mValues;
    private final ArrayList<Model_Movie> mOriginalValues;
    private final PeliListener mListener;
    private final EstrenosDate mDate;
    /**
     * Director records by id, refilled by metadataUpdated. A row whose director id is missing
     * shows "-".
     */
    private final HashMap<Integer, Model_Cast> mCast;
    private final HashMap<Integer, Model_Genre> mGenre;

    /**
     * Null or blank means no filter. setArray applies it again to newly loaded data.
     */
    private String currentSearch = null;

    /**
     * Loads the metadata maps straight away. With no rows yet, the range change notified there
     * covers zero items.
     */
    @SuppressLint("UseSparseArrays")
    public ProximamenteAdapter(Context context, PeliListener listener) {
        mValues = new ArrayList<>();
        mOriginalValues = new ArrayList<>();
        mListener = listener;
        mDate = new EstrenosDate();
        mCast = new HashMap<>();
        mGenre = new HashMap<>();
        metadataUpdated(context);
    }

    /**
     * Rebuilds both maps from the data manager. A duplicate id keeps the last record read. All
     * rows are then marked changed so their director and genre names are bound again.
     */
    public void metadataUpdated(Context context) {
        mCast.clear();
        mGenre.clear();
        for (Model_Cast cast : DatamanagerEstrenos.getAllCast(context)) mCast.put(cast.getId(), cast);
        for (Model_Genre genre : DatamanagerEstrenos.getAllGenres(context)) mGenre.put(genre.getId(), genre);

        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemPeliProximamenteBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_peli_proximamente, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        holder.mBinding.title.setText(holder.mItem.getTitle());
        holder.mBinding.data.setText(mDate.parseData(holder.mItem.getDate()));

        // getDirector() and getGenre() are dereferenced, so every movie must have both set. A
        // lookup that finds nothing, or finds an empty name, shows "-".
        final Model_Cast director = mCast.get(holder.mItem.getDirector().getId());
        holder.mBinding.director.setText(director != null && !TextUtils.isEmpty(director.getName())
                ? director.getName() : "-");

        final Model_Genre genero = mGenre.get(holder.mItem.getGenre().getId());
        holder.mBinding.genero.setText(genero != null && !TextUtils.isEmpty(genero.getName())
                ? genero.getName() : "-");

        // A null or empty title hides the header, so the row joins the group above it.
        final String title = getRowTitle(holder.mBinding.getRoot().getContext(), position);
        if (!TextUtils.isEmpty(title)) {
            holder.mBinding.rowTitle.setText(title);
            holder.mBinding.rowTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mBinding.rowTitle.setVisibility(View.GONE);
        }

        // Without a backdrop URL, a divider takes the place of the image.
        if (TextUtils.isEmpty(holder.mItem.getUrlBackdrop())) {
            holder.mBinding.image.setVisibility(View.GONE);
            holder.mBinding.divider.setVisibility(View.VISIBLE);
        } else {
            holder.mBinding.image.setVisibility(View.VISIBLE);
            holder.mBinding.divider.setVisibility(View.GONE);
            Glide.with(holder.mBinding.image.getContext())
                    .load(holder.mItem.getUrlBackdrop())
                    .apply(
                            new RequestOptions().placeholder(R.drawable.placeholder_horitzontal)
                    ).into(holder.mBinding.image);
        }


        holder.mBinding.getRoot().setOnClickListener((v) -> {
            if (mListener != null) {
                mListener.onClick(holder.mItem);
            }
        });
        holder.mBinding.getRoot().setOnLongClickListener((v) -> {
            if (mListener != null) {
                mListener.onLongClick(holder.mItem.getTitle());
            }
            return true;
        });
    }

    //------------------------------------
    // Gestió de títols
    //------------------------------------
    private String getRowTitle(Context c, int position) {
        // Row 0 always gets a header. Any other row gets one only when its title differs, ignoring
        // case, from the previous row's. If the previous row has no date, anterior is null,
        // equalsIgnoreCase returns false and a header is shown. Example: three rows in the same
        // later month, then one in the month after, get headers on rows 0 and 3 only.
        String rowTitle = null;
        if (position == 0) {
            rowTitle = calcTitle(c, position);
        } else {
            String actual = calcTitle(c, position);
            String anterior = (TextUtils.isEmpty(mValues.get(position - 1).getDate())) ? null : calcTitle(c, position - 1);
            if (!actual.equalsIgnoreCase(anterior)) {
                rowTitle = actual;
            }
        }
        return rowTitle;
    }

    /**
     * Points mDate at the row's date, then moves it 6 hours later (21,600,000 ms) before choosing
     * the label. A date in the current month gets the proximamente_breve string. One in the
     * current year gets the capitalized standalone month name. Any other gets the month name, an
     * apostrophe and the two-digit year; "_" is a literal in the pattern and is then replaced by
     * the apostrophe. Any exception gives "-".
     */
    private String calcTitle(Context c, int position) {
        String date;
        mDate.setData(mValues.get(position).getDate());
        mDate.setData(mDate.getLongData() + 6 * 60 * 60 * 1000);
        try {
            if (mDate.aquestMes()) {
                date = c.getString(R.string.proximamente_breve);
            } else if (mDate.aquestAny()) {
                date = capitalize(mDate.getStringData("LLLL"));
            } else {
                date = capitalize(mDate.getStringData("LLLL _yy").replace("_", "'"));
            }
        } catch (Exception ex) {
            date = "-";
            Log.e(TAG, "Error: " + ex.getLocalizedMessage(), ex);
        }

        return date;
    }

    private String capitalize(String str) {
        // An empty str makes substring throw StringIndexOutOfBoundsException; inside calcTitle the
        // catch turns that into "-". Upper-casing uses the default locale.
        return String.format("%s%s", str.substring(0, 1).toUpperCase(), str.substring(1));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    //------------------------------------
    // Gestió de buscador
    //------------------------------------
    public void search(String search) {
        // Searches from callers always animate.
        search(search, true);
    }

    private void search(String search, boolean animate) {
        // Stored before filtering, even when blank, so getCurrentSearch and setArray see the
        // latest text.
        currentSearch = search;
        List<Model_Movie> tmp = new ArrayList<>();

        if (search == null || search.trim().length() == 0) {
            tmp.addAll(mOriginalValues); //No hi ha cap búsqueda feta → mostra tots els valors
        } else {
            for (Model_Movie model_movie : mOriginalValues) {
                if (matches(model_movie, search)) {
                    tmp.add(model_movie);
                }
            }
        }
        // Animated changes are diffed against the rows on screen. The other path is used after
        // setArray has replaced the master list, so every row is rebound.
        if (animate) {
            change(tmp);
        } else {
            mValues.clear();
            mValues.addAll(tmp);
            notifyDataSetChanged();
        }
    }

    /**
     * Every non-empty space-separated word must appear in the title, ignoring accents and case.
     * The loop stops at the first miss. Example: "star  wars" splits into "star", "" and "wars",
     * and the empty word is skipped. A search made only of spaces, or of words that unaccent
     * removes, matches nothing, since count stays 0; the limit -1 keeps its empty words, so the
     * array is never empty.
     */
    private boolean matches(Model_Movie peli, String search) {
        String[] paraules = unaccent(search).toLowerCase().split(" ", -1);
        boolean allMatches = true;
        int count = 0;
        int i = 0;
        do {
            String tmp = paraules[i].trim();
            if (!TextUtils.isEmpty(tmp)) {
                allMatches = unaccent(peli.getTitle()).toLowerCase().contains(paraules[i]);
                if (allMatches) count++;
            }
            i++;
        } while (allMatches && i < paraules.length);
        return allMatches && count > 0;
    }

    private static String unaccent(String src) {
        // NFD splits each accented letter into its base letter and combining marks, and every
        // non-ASCII character is then removed. So "é" becomes "e", while a non-ASCII character
        // with no ASCII base letter disappears completely.
        return Normalizer.normalize(src, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }

    //------------------------------------
    // GETTERS i SETTERS
    //------------------------------------
    public ArrayList<Model_Movie> getItems() {
        // Returns the live list, not a copy. getOriginalItems and getCurrentSearch below give the
        // other two values that setInitialData takes.
        return mValues;
    }

    public ArrayList<Model_Movie> getOriginalItems() {
        return mOriginalValues;
    }

    public String getCurrentSearch() {
        return currentSearch;
    }

    /**
     * Restores both lists and the search text exactly as given, without filtering items against
     * search again.
     */
    public void setInitialData(final ArrayList<Model_Movie> items, final ArrayList<Model_Movie> original, String search) {
        mValues.clear();
        mOriginalValues.clear();
        mValues.addAll(items);
        mOriginalValues.addAll(original);
        currentSearch = search;
        notifyDataSetChanged();
    }

    /**
     * Copies movies into the master list and sorts it. mValues is cleared first, so the rows on
     * screen come only from the new data.
     */
    public void setArray(List<Model_Movie> movies) {
        mValues.clear();
        mOriginalValues.clear();
        mOriginalValues.addAll(movies);

        final EstrenosDate date = new EstrenosDate();
        final EstrenosDate date2 = new EstrenosDate();
        // When both dates parse as integers they are compared by subtraction. Otherwise the
        // exception is logged and both are parsed with EstrenosDate and compared. date and date2
        // belong to this sort, so it leaves mDate untouched.
        Collections.sort(mOriginalValues, (o1, o2) -> {
            int order;
            try {
                order = Integer.parseInt(o1.getDate()) - Integer.parseInt(o2.getDate());
            } catch (Exception ex) {
                Log.v(TAG, "Error: " + ex.getLocalizedMessage(), ex);
                date.setData(o1.getDate());
                date2.setData(o2.getDate());
                order = date.getData().compareTo(date2.getData());
            }
            return order;
        });

        // Every row is shown until an active search filters the list again below.
        mValues.addAll(mOriginalValues);

        //en el cas de tenir algún search, el vull notificar
        if (!TextUtils.isEmpty(currentSearch))
            search(currentSearch, false);
        else
            notifyDataSetChanged();
    }

    /**
     * Builds the diff between the rows on screen and newValues with MovieDiff, dispatches it, then
     * replaces the contents of mValues with newValues.
     */
    private void change(List<Model_Movie> newValues) {
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MovieDiff(mValues, newValues));
        diffResult.dispatchUpdatesTo(this);
        mValues.clear();
        mValues.addAll(newValues);
    }

    //------------------------------------
    // Classes internes
    //------------------------------------
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The binding for one row, used by onBindViewHolder and toString.
         */
        final ItemPeliProximamenteBinding mBinding;

        Model_Movie mItem;

        ViewHolder(ItemPeliProximamenteBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mBinding.title.getText() + "'";
        }
    }

    /**
     * onLongClick receives only the title, as in the home list's listener.
     */
    public interface PeliListener {

        void onClick(Model_Movie peli);

        void onLongClick(String title);

    }
}
