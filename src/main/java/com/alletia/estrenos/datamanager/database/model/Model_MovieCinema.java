/*
 * Links one movie id to one cinema id as a row of a two-column table. A row can be built from a
 * pair of ids, from a cursor row or from a Parcel. The cursor constructor matches columns by name,
 * so queries may return them in any order or alongside other columns.
 */
package com.alletia.estrenos.datamanager.database.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

public class Model_MovieCinema extends BasicEstrenosResult implements Parcelable {

    public static final String FIELD_ID_MOVIE = "idMovie";
    public static final String FIELD_ID_CINEMA = "idCinema";

    private int idMovie;
    private int idCinema;

    public static final String SQL_ALL_FIELDS = FIELD_ID_MOVIE
            + "," + FIELD_ID_CINEMA;

    /**
     * Neither column is declared a key, so the table itself does not reject a repeated movie and
     * cinema pair.
     */
    public static final String SQL_CREATE_FIELDS = FIELD_ID_MOVIE + " INTEGER,"
            + FIELD_ID_CINEMA + " INTEGER";

    /**
     * This list has the same columns in the same order as SQL_ALL_FIELDS.
     */
    public static final String SQL_UPDATE_FIELDS = ""
            + FIELD_ID_MOVIE
            + "," + FIELD_ID_CINEMA;

    public Model_MovieCinema() {
    }

    public Model_MovieCinema(int idMovie, int idCinema) {
        this.idMovie = idMovie;
        this.idCinema = idCinema;
    }

    public Model_MovieCinema(Cursor _cursor) {

        String[] field = _cursor.getColumnNames();
        int pos = 0;

        // pos advances for every column, so unmatched columns are skipped without shifting idMovie
        // or idCinema.
        for (String f : field) {

            switch (f) {
                case FIELD_ID_MOVIE:
                    setIdMovie(_cursor.getInt(pos));
                    break;
                case FIELD_ID_CINEMA:
                    setIdCinema(_cursor.getInt(pos));
                    break;

            }

            pos++;
        }
    }

    public int getIdMovie() {
        return idMovie;
    }

    public void setIdMovie(int idMovie) {
        this.idMovie = idMovie;
    }

    public int getIdCinema() {
        return idCinema;
    }

    public void setIdCinema(int idCinema) {
        this.idCinema = idCinema;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // idMovie is written before idCinema, and the Parcel constructor reads the two back in
        // that order.
        dest.writeInt(this.idMovie);
        dest.writeInt(this.idCinema);
    }

    protected Model_MovieCinema(Parcel in) {
        this.idMovie = in.readInt();
        this.idCinema = in.readInt();
    }

    public static final Parcelable.Creator<Model_MovieCinema> CREATOR = new Parcelable.Creator<Model_MovieCinema>() {
        @Override
        public Model_MovieCinema createFromParcel(Parcel source) {
            return new Model_MovieCinema(source);
        }

        @Override
        public Model_MovieCinema[] newArray(int size) {
            return new Model_MovieCinema[size];
        }
    };
}
