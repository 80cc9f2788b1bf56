/*
 * Stores and fetches the castMovies rows of one cast member, taking both the column list and each
 * row's values from Model_Cast_Movie so that they stay aligned.
 */
package com.alletia.estrenos.datamanager.database.helpers;

import android.support.annotation.NonNull;

import com.alletia.estrenos.datamanager.database.Taules;
import com.alletia.estrenos.datamanager.database.model.Model_Cast_Movie;
import com.alletia.sdatamanager.database.executors.QueryEncapsulation;

import java.util.List;

public class ModelCastMoviesHelper extends BaseEstrenosModelHelper {

    @Override
    public Class getModel() {
        return Model_Cast_Movie.class;
    }

    @Override
    public String getTableName() {
        return Taules.TAULA_CAST_MOVIES;
    }

    /**
     * Builds one value string per movie, in the order of SQL_ALL_FIELDS; an empty list gives an
     * empty values array.
     */
    public QueryEncapsulation saveMovies(@NonNull List<Model_Cast_Movie> movies) {
        String fields = Model_Cast_Movie.SQL_ALL_FIELDS;
        String[] values = new String[movies.size()];
        for (int i = 0, moviesSize = movies.size(); i < moviesSize; i++) {
            Model_Cast_Movie movie = movies.get(i);
            values[i] = movie.getValues();
        }
        return insertOrReplace(Taules.TAULA_CAST_MOVIES, this, fields, values);
    }

    /**
     * Filters by idCast, the column indexed by indexCastMovies.
     */
    public QueryEncapsulation getMovies(int idCast) {
        return selectWhere(this, "idCast", idCast);
    }

    /**
     * Removes every castMovies row for that cast member, not a single movie.
     */
    public QueryEncapsulation deleteMovies(int idCast) {
        return delete(this, "idCast", idCast);
    }

}
