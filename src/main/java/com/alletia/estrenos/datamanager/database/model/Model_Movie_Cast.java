/*
 * Links a cast member to a movie, together with the member's billing position and character name,
 * read from a cursor row by column name. All setters are private, so only the Cursor constructor
 * fills the fields.
 */
package com.alletia.estrenos.datamanager.database.model;

import android.database.Cursor;

import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

public class Model_Movie_Cast extends BasicEstrenosResult {

    public static final String FIELD_MOVIE_ID = "movieId";
    public static final String FIELD_CAST_ID = "castId";
    public static final String FIELD_ORDER = "castOrder";
    public static final String FIELD_CHARACTER = "character";

    private int movieId;
    private int castId;
    private int castOrder;
    private String character;

    public static final String SQL_ALL_FIELDS = FIELD_MOVIE_ID
            + "," + FIELD_CAST_ID
            + "," + FIELD_ORDER
            + "," + FIELD_CHARACTER;

    /**
     * The composite primary key allows one row per person per movie. A second character for the
     * same person in the same movie cannot be stored as a separate row.
     */
    public static final String SQL_CREATE_FIELDS = FIELD_MOVIE_ID + " INTEGER,"
            + FIELD_CAST_ID + " INTEGER,"
            + FIELD_ORDER + " INTEGER,"
            + FIELD_CHARACTER + " TEXT"
            + ", PRIMARY KEY (" + FIELD_MOVIE_ID + ", " + FIELD_CAST_ID + ")";

    /**
     * This creates an empty row with zero ids, order 0 and a null character, since no public
     * setter can fill it afterwards.
     */
    public Model_Movie_Cast() {
    }

    public Model_Movie_Cast(Cursor _cursor) {
        String[] field = _cursor.getColumnNames();
        int pos = 0;

        // Columns are matched by name, with pos following the cursor's column index. Unmatched
        // columns are skipped without shifting the ones after them.
        for (String f : field) {
            switch (f) {
                case FIELD_MOVIE_ID:
                    setMovieId(_cursor.getInt(pos));
                    break;
                case FIELD_CAST_ID:
                    setCastId(_cursor.getInt(pos));
                    break;
                case FIELD_ORDER:
                    setCastOrder(_cursor.getInt(pos));
                    break;
                case FIELD_CHARACTER:
                    setCharacter(_cursor.getString(pos));
                    break;
            }

            pos++;
        }
    }

    public int getMovieId() {
        return movieId;
    }

    private void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public int getCastId() {
        return castId;
    }

    private void setCastId(int castId) {
        this.castId = castId;
    }

    public int getCastOrder() {
        return castOrder;
    }

    private void setCastOrder(int castOrder) {
        this.castOrder = castOrder;
    }

    public String getCharacter() {
        return character;
    }

    private void setCharacter(String character) {
        this.character = character;
    }
}
