/*
 * Stores movies and maintains four list columns (home, newreleases, nowplaying, yearly), in which
 * each movie holds its 1-based position, with 0 meaning absent. resetType zeroes one list column,
 * saveMovies or updateMovies write positions from a fresh list, getAllFromType reads a list back
 * in position order, and removeGone drops movies that belong to no list. updateMovies and
 * updateMovie execute their queries here, while the other methods return them.
 */
package com.alletia.estrenos.datamanager.database.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.alletia.estrenos.datamanager.database.Taules;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.sdatamanager.database.DatabaseAPI;
import com.alletia.sdatamanager.database.executors.QueryEncapsulation;

import hugo.weaving.DebugLog;

import java.util.List;

public class ModelMovieHelper extends BaseEstrenosModelHelper {

    @Override
    public Class getModel() {
        return Model_Movie.class;
    }

    @Override
    public String getTableName() {
        return Taules.TAULA_MOVIE;
    }

    @DebugLog
    public QueryEncapsulation saveMovies(List<Model_Movie> movies, String type) {
        // The twelve values below must follow the column order of this field list, including the
        // list column named by type.
        String fields = Model_Movie.getFields(type, true, true, true, true);
        String[] values = new String[movies.size()];

        for (int i = 0; i < movies.size(); i++) {
            Model_Movie m = movies.get(i);
            // Positions start at 1, so the first movie gets 1 and stays above the 0 that
            // getAllFromType filters out.
            m.setTypeOrder(type, i + 1);
            values[i] = String.format("%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s",
                    escape(m.getId()),
                    escape(m.getTitle()),
                    escape(m.getUrlBackdrop()),
                    escape(m.getUrlPoster()),
                    escape(m.getUrlPosterThumb()),
                    escape(m.getIdRate()),
                    escape(m.getStrRate()),
                    escape(m.getDate()),
                    escape(m.getDirector().getId()),
                    escape(m.getGenre().getId()),
                    escape(m.getTypeOrder(type)),
                    escape(m.getRate())

            );
        }

        return insert(this, fields, values);
    }

    @DebugLog
    public void updateMovies(Context _context, List<Model_Movie> movies, String type) {
        for (int i = 0; i < movies.size(); i++) {
            Model_Movie m = movies.get(i);

            // Poster, thumbnail and date are included only when they are non-empty, so a movie
            // that arrives without them keeps its stored values. The same three flags go to
            // getValuesUpdateShort so that fields and values line up.
            String fields = Model_Movie.getFields(type, true,
                    !TextUtils.isEmpty(m.getUrlPoster()),
                    !TextUtils.isEmpty(m.getUrlPosterThumb()),
                    !TextUtils.isEmpty(m.getDate()));

            m.setTypeOrder(type, i + 1);
            QueryEncapsulation query = update(this,
                    fields.split(","),
                    m.getValuesUpdateShort(type,
                            !TextUtils.isEmpty(m.getUrlPoster()),
                            !TextUtils.isEmpty(m.getUrlPosterThumb()),
                            !TextUtils.isEmpty(m.getDate())),
                    "id",
                    Integer.toString(m.getId())
            );
            // Each movie's update is executed inside the loop, one query per movie, instead of
            // being returned.
            DatabaseAPI.executeSynchDatabaseOperation(_context, query);
        }
    }

    @DebugLog
    public void updateMovie(Context _context, Model_Movie m) {
        String fields = Model_Movie.getAllFields(null, false,
                !TextUtils.isEmpty(m.getUrlPoster()),
                !TextUtils.isEmpty(m.getUrlPosterThumb()));
        String[] values = m.getValuesUpdateLong(!TextUtils.isEmpty(m.getUrlPoster()),
                !TextUtils.isEmpty(m.getUrlPosterThumb()));

        QueryEncapsulation query = update(this,
                fields.split(","),
                values,
                "id",
                Integer.toString(m.getId())
        );
        // dlog does nothing in BaseEstrenosModelHelper, so this line has no effect unless a
        // subclass overrides it.
        dlog(query.getRawQuery());
        DatabaseAPI.executeSynchDatabaseOperation(_context, query);

    }

    public QueryEncapsulation getAll() {
        return selectAll(this);
    }

    public QueryEncapsulation getAllFromType(String type) {
        // type is inserted as a column name. For "home" the query keeps rows with home > 0,
        // ordered by home ascending, which is list position. The four list columns themselves are
        // not selected.
        return rawSelect(this, String.format("SELECT %s FROM %s WHERE %s > 0 ORDER BY %s ASC",
                "id,title,urlBackdrop,urlPoster,urlPosterThumb,idRate,strRate,strDate,director,genre,duration,synopsis,images,urlShare,hasVideos,edition,rate",
                Taules.TAULA_MOVIE,
                type,
                type)
        );
    }

    public QueryEncapsulation getMovie(int id) {
        return selectWhere(this, "id", id);
    }

    public QueryEncapsulation resetType(String type) {
        // Passing "1" as both key and value makes the condition 1 = 1, so every movie's type
        // column is set to 0.
        return update(this, new String[]{type}, new String[]{"0"}, "1", "1");
    }

    public QueryEncapsulation removeGone() {
        // Matches rows whose four list columns are all 0.
        return delete(this, new String[]{"home", "newreleases", "nowplaying", "yearly"}, new String[]{"0", "0", "0", "0"});
    }

    @DebugLog
    public QueryEncapsulation saveMovie(Model_Movie m) {
        // With all flags false, the field list must match the eight values below, which leave out
        // posters, date and list positions.
        String fields = Model_Movie.getFields(null, false, false, false, false);
        String[] values = new String[]{String.format("%s, %s, %s, %s, %s, %s, %s, %s",
                escape(m.getId()),
                escape(m.getTitle()),
                escape(m.getUrlBackdrop()),
                escape(m.getIdRate()),
                escape(m.getStrRate()),
                escape(m.getDirector().getId()),
                escape(m.getGenre().getId()),
                escape(m.getRate())
        )};

        return insert(this, fields, values);
    }

}
