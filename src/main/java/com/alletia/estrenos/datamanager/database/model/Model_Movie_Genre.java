/*
 * Holds one movie-to-genre link. The table strings define two integer columns that together form
 * the primary key. The cursor constructor fills both ids by matching each column name of the
 * current row, and because the setters are private, values come only from that row.
 */
package com.alletia.estrenos.datamanager.database.model;

import android.database.Cursor;

import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

public class Model_Movie_Genre extends BasicEstrenosResult
{
    // Constantes para crear la tabla en la base de datos.
    public static final String FIELD_MOVIE_ID = "movieId";
    public static final String FIELD_GENRE_ID = "genreId";

    /**
     * The composite key lets a movie have many genres, but each movie-genre pair can be stored
     * once.
     */
    public static final String SQL_CREATE_FIELDS =
            FIELD_MOVIE_ID + " INTEGER," +
            FIELD_GENRE_ID + " INTEGER," +
            " PRIMARY KEY (" + FIELD_MOVIE_ID + ", " + FIELD_GENRE_ID + ")";

    // Cadena con todos los campos de la tabla.
    public static final String SQL_ALL_FIELDS = FIELD_MOVIE_ID + "," + FIELD_GENRE_ID;


    // Atributos.
    private int movieId;
    private int genreId;

    // Constructor vacío.
    public Model_Movie_Genre() {}

    // Constructor con cursor de base de datos.
    public Model_Movie_Genre(Cursor _cursor) {
        String[] columNames = _cursor.getColumnNames();

        int i = 0;
        // Columns are matched by name, not position, so a query may select them in any order or
        // include others. Unmatched columns are skipped, and a missing one leaves its id at 0.
        for(String column : columNames) {
            switch (column){
                case FIELD_MOVIE_ID:
                    setMovieId(_cursor.getInt(i));
                    break;
                case FIELD_GENRE_ID:
                    setGenreId(_cursor.getInt(i));
                    break;
            }
            // The index must advance for every column, matched or not, so that getInt(i) reads the
            // column whose name was just tested.
            i++;
        }
    }

    /**
     *
     * GETTERS & SETTERS.
     *
     */
    public int getMovieId() {
        return movieId;
    }

    private void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public int getGenreId() {
        return genreId;
    }

    private void setGenreId(int genreId) {
        this.genreId = genreId;
    }
}
