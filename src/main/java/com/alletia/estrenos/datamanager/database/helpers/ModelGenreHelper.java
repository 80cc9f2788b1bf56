/*
 * Saves genres and movie-genre links and reads genres globally, by id or by movie; every method
 * returns a query instead of running it.
 */
package com.alletia.estrenos.datamanager.database.helpers;

import com.alletia.estrenos.datamanager.database.Taules;
import com.alletia.estrenos.datamanager.database.model.Model_Genre;
import com.alletia.sdatamanager.database.executors.QueryEncapsulation;

import java.util.List;

public class ModelGenreHelper extends BaseEstrenosModelHelper {

    @Override
    public Class getModel() {
        return Model_Genre.class;
    }

    @Override
    public String getTableName() {
        return Taules.TAULA_GENRE;
    }

    public QueryEncapsulation saveGenres(List<Model_Genre> genres) {
        String fields = "id,title";
        String[] values = new String[genres.size()];

        for(int i = 0 ; i < genres.size(); i ++) {
            Model_Genre genre = genres.get(i);
            // The model's name is written to the title column.
            values[i] = String.format("%s, %s",
                    escape(genre.getId()),
                    escape(genre.getName())
            );
        }
        return insertOrReplace(Taules.TAULA_GENRE, this, fields, values);
    }

    public QueryEncapsulation saveMovieGenres(int movieId,List<Model_Genre> genres) {
        String fields = "movieId,genreId";
        String[] values = new String[genres.size()];

        for(int i = 0 ; i < genres.size(); i ++) {
            Model_Genre genre = genres.get(i);
            // The movieGenres key is (movieId, genreId), so saving the same pair again replaces it
            // instead of adding a row.
            values[i] = String.format("%s, %s",
                    escape(movieId),
                    escape(genre.getId())

            );
        }
        // The rows go into movieGenres rather than this helper's genre table, so the table is
        // named explicitly.
        return insertOrReplace(Taules.TAULA_MOVIE_GENRES, this, fields, values);
    }

    public QueryEncapsulation getAll() {
        return selectAll(Taules.TAULA_GENRE, this);
    }

    public QueryEncapsulation getMovieGenres(int movieId) {
        // For movieId 7 this builds SELECT * FROM genre WHERE id IN ( SELECT genreId FROM
        // movieGenres WHERE movieId = 7 ), which returns the genres linked to movie 7.
        return rawSelect(this, String.format("SELECT * FROM %s WHERE %s IN ( SELECT %s FROM %s WHERE %s = %s )",
                Taules.TAULA_GENRE, "id", "genreId", Taules.TAULA_MOVIE_GENRES, "movieId", movieId)
        );
    }

    public QueryEncapsulation getFromId(int id) {
        return selectWhere(this, "id", escape(id));
    }
}
