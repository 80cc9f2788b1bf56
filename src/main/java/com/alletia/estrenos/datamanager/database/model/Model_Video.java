/*
 * Represents one video of a movie, stored in a table keyed by video id plus movie id, and passed
 * between Android components as a Parcelable. An object is built from explicit values, from the
 * current cursor row by matching column names, or from a Parcel filled by writeToParcel. The new
 * flag is kept as the int 1 or 0 so it maps directly to the INTEGER column and to Parcel ints,
 * while the public accessors expose it as a boolean.
 */
package com.alletia.estrenos.datamanager.database.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

public class Model_Video extends BasicEstrenosResult implements Parcelable
{
    // Constantes para crear la tabla en la base de datos.
    public static final String FIELD_ID = "id";
    public static final String FIELD_ID_MOVIE = "idMovie";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_URL_VIDEO = "urlVideo";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_DURATION = "duration";
    public static final String FIELD_NEW = "new";

    /**
     * The key pairs video id with movie id, so the same video id can be stored once for each
     * movie.
     */
    public static final String SQL_CREATE_FIELDS =
            FIELD_ID + " INTEGER," +
            FIELD_ID_MOVIE + " INTEGER," +
            FIELD_TITLE + " TEXT," +
            FIELD_URL_VIDEO + " TEXT," +
            FIELD_TYPE + " TEXT," +
            FIELD_DURATION + " INTEGER," +
            FIELD_NEW + " INTEGER," +
            " PRIMARY KEY(" + FIELD_ID + "," + FIELD_ID_MOVIE + ")";

    // Cadena con todos los campos de la tabla.
    public static final String SQL_ALL_FIELDS =
            FIELD_ID + "," +
            FIELD_ID_MOVIE + "," +
            FIELD_TITLE + "," +
            FIELD_URL_VIDEO + "," +
            FIELD_TYPE + "," +
            FIELD_DURATION + "," +
            FIELD_NEW;



    // Atributos.
    private int id;
    private int idMovie;

    private String strTitle;
    private String strUrlVideo;
    private String strType;
    private int duration;
    /**
     * Holds 1 for true and 0 for false; isNewMovie and setNewMovie convert it to and from boolean.
     */
    private int newMovie;


    // Constructor vacío.
    public Model_Video() {
    }

    // Constructor con todos los parámetros.
    public Model_Video(int id, int idMovie, String strTitle, String strUrlVideo, String strType, boolean newMovie) {
        this.id = id;
        this.idMovie = idMovie;
        this.strTitle = strTitle;
        this.strUrlVideo = strUrlVideo;
        this.strType = strType;
        this.newMovie = newMovie ? 1 : 0;
    }

    // Crear un objeto con un cursor.
    public Model_Video(Cursor _cursor) {
        String[] columNames = _cursor.getColumnNames();

        int i = 0;
        // Only the columns present in the query are set; the others keep their defaults, 0 for
        // ints and null for strings.
        for(String column : columNames) {
            switch (column){
                case FIELD_ID:
                    setId(_cursor.getInt(i));
                    break;
                case FIELD_ID_MOVIE:
                    setIdMovie(_cursor.getInt(i));
                    break;
                case FIELD_TITLE:
                    setTitle(_cursor.getString(i));
                    break;
                case FIELD_URL_VIDEO:
                    setUrlVideo(_cursor.getString(i));
                    break;
                case FIELD_TYPE:
                    setType(_cursor.getString(i));
                    break;
                case FIELD_DURATION:
                    setDuration(_cursor.getInt(i));
                    break;
                case FIELD_NEW:
                    // Only a stored 1 reads as true; 0, or any other number such as 2, gives
                    // false.
                    setNewMovie(_cursor.getInt(i) == 1);
                    break;
            }
            // Advanced for every column so the index stays aligned with the cursor's column order.
            i++;
        }
    }

    /**
     *
     * GETTERS & SETTERS
     *
     */
    public int getId() {
        return id;
    }

    private void setId(int id) {
        this.id = id;
    }

    public int getIdMovie() {
        return idMovie;
    }

    public void setIdMovie(int idMovie) {
        this.idMovie = idMovie;
    }

    public String getTitle() {
        return strTitle;
    }

    private void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getUrlVideo() {
        return strUrlVideo;
    }

    private void setUrlVideo(String strUrlVideo) {
        this.strUrlVideo = strUrlVideo;
    }

    public String getType() {
        return strType;
    }

    private void setType(String strType) {
        this.strType = strType;
    }

    public int getDuration() {
        return duration;
    }

    private void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isNewMovie() {
        // Same rule as the cursor read: only exactly 1 counts as new.
        return newMovie == 1;
    }

    public void setNewMovie(boolean newMovie) {
        this.newMovie = newMovie ? 1 : 0;
    }

    /**
     *
     * PARCELABLE METHODS
     *
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order. Adding or reordering a field means changing both places, or values shift into the
        // wrong fields.
        dest.writeInt(this.id);
        dest.writeInt(this.idMovie);
        dest.writeString(this.strTitle);
        dest.writeString(this.strUrlVideo);
        dest.writeString(this.strType);
        dest.writeInt(this.duration);
        dest.writeInt(this.newMovie);
    }

    protected Model_Video(Parcel in) {
        this.id = in.readInt();
        this.idMovie = in.readInt();
        this.strTitle = in.readString();
        this.strUrlVideo = in.readString();
        this.strType = in.readString();
        this.duration = in.readInt();
        // The raw int is copied without conversion, so whatever was written comes back unchanged.
        this.newMovie = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild single objects and arrays when unparcelling. It
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Model_Video> CREATOR = new Parcelable.Creator<Model_Video>() {
        @Override
        public Model_Video createFromParcel(Parcel source) {
            return new Model_Video(source);
        }

        @Override
        public Model_Video[] newArray(int size) {
            return new Model_Video[size];
        }
    };
}
