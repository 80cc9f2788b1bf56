/*
 * Saves cinema rows, deletes one by id and lists the cinemas linked to a movie by joining cinema
 * with movieCinema; each method returns a query for the caller to run.
 */
package com.alletia.estrenos.datamanager.database.helpers;

import com.alletia.estrenos.datamanager.database.Taules;
import com.alletia.estrenos.datamanager.database.model.Model_Cinema;
import com.alletia.sdatamanager.database.executors.QueryEncapsulation;

import java.util.List;

public class ModelCinemaHelper extends BaseEstrenosModelHelper {

    @Override
    public Class getModel() {
        return Model_Cinema.class;
    }

    @Override
    public String getTableName() {
        return Taules.TAULA_CINEMA;
    }

    public QueryEncapsulation saveCinemas(List<Model_Cinema> cinemas) {
        String fields = "id,nameShort,room,url,lat,lon";
        String[] values = new String[cinemas.size()];

        for(int i = 0 ; i < cinemas.size(); i ++) {
            Model_Cinema cinema = cinemas.get(i);
            values[i] = String.format("%s, %s, %s, %s, %s, %s",
                    escape(cinema.getId()), 
                    escape(cinema.getNameShort()), 
                    escape(cinema.getRoom()),
                    escape(cinema.getUrl()), 
                    escape(cinema.getLat()), 
                    escape(cinema.getLon())

            );
            
        }
        // No table name is passed here, unlike in ModelCastHelper and ModelGenreHelper; each value
        // string follows the order of fields.
        return insertOrReplace(this, fields, values);
    }
    
    public QueryEncapsulation removeCinemas(int idCinema) {
        // Deletes only the cinema whose id matches; movieCinema links to it are left in place.
        return delete(this, "id", idCinema);
    }

    public QueryEncapsulation getMovieCinemas(int movieId) {
        // For movieId 7 this reads the six cinema columns of each cinema that has a movieCinema
        // row whose idMovie is 7.
        return rawSelect(this, String.format("SELECT `cinema`.id, `cinema`.nameShort, `cinema`.room, `cinema`.url, `cinema`.lat, `cinema`.lon FROM %s, %s WHERE `cinema`.id = `movieCinema`.idCinema AND `movieCinema`.idMovie = %s", Taules.TAULA_CINEMA, Taules.TAULA_MOVIE_CINEMA,
                escape(movieId))
        );
    }
}
