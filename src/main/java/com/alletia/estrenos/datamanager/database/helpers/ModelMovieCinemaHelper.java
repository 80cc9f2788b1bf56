/*
 * Links movies to cinemas one pair at a time in movieCinema and reads or removes the links of a
 * movie, returning queries for the caller to execute.
 */
package com.alletia.estrenos.datamanager.database.helpers;

import com.alletia.estrenos.datamanager.database.Taules;
import com.alletia.estrenos.datamanager.database.model.Model_MovieCinema;
import com.alletia.sdatamanager.database.executors.QueryEncapsulation;

public class ModelMovieCinemaHelper extends BaseEstrenosModelHelper {

    @Override
    public Class getModel() {
        return Model_MovieCinema.class;
    }

    @Override
    public String getTableName() {
        return Taules.TAULA_MOVIE_CINEMA;
    }

    public QueryEncapsulation saveMovieCinema(Model_MovieCinema movieCinema) {
        String fields = "idMovie,idCinema";
        String value = String.format("%s, %s",
                    escape(movieCinema.getIdMovie()),
                    escape(movieCinema.getIdCinema())
        );
        // The unique index indexMovieCinema on (idMovie, idCinema) lets a repeated pair replace
        // the existing row instead of duplicating it.
        return insertOrReplace(this, fields, value);
    }

    public QueryEncapsulation getAll() {
        return selectAll(Taules.TAULA_MOVIE_CINEMA, this);
    }

    public QueryEncapsulation getFromMovieId(int movieId) {
        return rawSelect(this, String.format("SELECT `movieCinema`.idMovie, `movieCinema`.idCinema FROM `movieCinema` WHERE `movieCinema`.idMovie = %s ",
                movieId)
        );
    }

    public QueryEncapsulation removeMovieCinema(int idMovie) {
        // Deletes every cinema link of that movie at once.
        return delete(this, "idMovie", idMovie);
    }
}
