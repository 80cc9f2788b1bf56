/*
 * Writes cast members and their per-movie billing to the cast and movieCast tables and reads them
 * back, returning queries for a caller to execute. saveCastInMovies records list order, which
 * getFromMovieId uses to return a movie's cast in billing order.
 */
package com.alletia.estrenos.datamanager.database.helpers;

import com.alletia.estrenos.datamanager.database.Taules;
import com.alletia.estrenos.datamanager.database.model.Model_Cast;
import com.alletia.sdatamanager.database.executors.QueryEncapsulation;

import java.util.List;

public class ModelCastHelper extends BaseEstrenosModelHelper {


    @Override
    public Class getModel() {
        return Model_Cast.class;
    }

    @Override
    public String getTableName() {
        return Taules.TAULA_CAST;
    }

    public QueryEncapsulation saveCast(List<Model_Cast> cast) {
        String fields = "id,name,urlImg,character,urlThumb";
        String[] values = new String[cast.size()];

        for(int i = 0 ; i < cast.size(); i ++) {
            Model_Cast c = cast.get(i);
            values[i] = String.format("%s, %s, %s, %s, %s",
                    escape(c.getId()),
                    escape(c.getName()),
                    escape(c.getUrlImg()),
                    escape(c.getCharacter()),
                    escape(c.getUrlThumb())

            );
        }
        // Insert-or-replace is keyed on id, so saving a person again overwrites the stored row.
        return insertOrReplace(Taules.TAULA_CAST, this, fields, values);
    }
    public QueryEncapsulation saveCastInMovies(List<Model_Cast> cast, int movieId) {
        String fields = "movieId,castId,castOrder,character";
        String[] values = new String[cast.size()];

        for(int i = 0 ; i < cast.size(); i ++) {
            Model_Cast c = cast.get(i);
            // castOrder is the 0-based list index, so the third person saved gets 2; because the
            // movieCast key is (movieId, castId), a repeated save replaces each pair.
            values[i] = String.format("%s, %s, %s, %s",
                    movieId,
                    c.getId(),
                    i,
                    escape(c.getCharacter())

            );
        }
        return insertOrReplace(Taules.TAULA_MOVIE_CAST, this, fields, values);
    }

    public QueryEncapsulation getAll() {
        return selectAll(Taules.TAULA_CAST, this);
    }

    public QueryEncapsulation getFromId(int id) {
        return selectWhere(this, "id", escape(id));
    }

    public QueryEncapsulation getFromMovieId(int movieId) {
        // cast is quoted with backticks because CAST is an SQL keyword; the character column comes
        // from movieCast, which gives the role in this movie.
        return rawSelect(this, String.format("SELECT `cast`.id, `cast`.name, `cast`.urlImg, movieCast.character, `cast`.urlThumb FROM `cast`, movieCast WHERE `cast`.id = movieCast.castId AND movieCast.movieId = %s ORDER BY movieCast.castOrder ASC",
                movieId)
        );
    }
}
