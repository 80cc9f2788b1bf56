/*
 * Links a cast member to a movie: both ids, the movie title, a poster thumbnail URL, the character
 * played and a date string. Instances come from a database cursor, from Gson JSON or from a
 * Parcel. Gson uses SerializedName keys that mostly differ from the column names, so each field
 * has a column name and a JSON key that must be kept apart. getValues hands the six values, in
 * column order, to BaseModelHelper.escape. equals and hashCode both cover all six fields.
 */
package com.alletia.estrenos.datamanager.database.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;
import com.alletia.sdatamanager.database.helpers.BaseModelHelper;

public class Model_Cast_Movie extends BasicEstrenosResult implements Parcelable {

    public static final String FIELD_ID_MOVIE = "idMovie";
    public static final String FIELD_ID_CAST = "idCast";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_URL_POSTER_THUMB = "urlPosterThumb";
    public static final String FIELD_CHARACTER = "character";
    public static final String FIELD_DATE = "strDate";

    /**
     * Declares no primary key, so the table itself does not reject a repeated idMovie/idCast pair.
     */
    public static final String SQL_CREATE_FIELDS = String.format("%s INTEGER, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT", FIELD_ID_MOVIE, FIELD_ID_CAST, FIELD_TITLE, FIELD_URL_POSTER_THUMB, FIELD_CHARACTER, FIELD_DATE);
    /**
     * getCustomFields builds the select list from the same six names, in the same order as
     * SQL_CREATE_FIELDS.
     */
    public static final String SQL_ALL_FIELDS = getCustomFields(FIELD_ID_MOVIE, FIELD_ID_CAST, FIELD_TITLE, FIELD_URL_POSTER_THUMB, FIELD_CHARACTER, FIELD_DATE);


    /**
     * The ids carry no SerializedName, so Gson reads them from JSON keys equal to the field names,
     * idMovie and idCast.
     */
    private int idMovie;
    private int idCast;
    /**
     * JSON key "strTitle" differs from column name "title"; the cursor path and the Gson path fill
     * this field under different names.
     */
    @SerializedName("strTitle")
    private String title;
    @SerializedName("strUrlPosterThumb")
    private String urlPosterThumb;
    @SerializedName("strCharacter")
    private String character;
    /**
     * Here the JSON key and the column name (FIELD_DATE) are both "strDate".
     */
    @SerializedName("strDate")
    private String date;

    /**
     * Values are passed in the column order of SQL_CREATE_FIELDS and SQL_ALL_FIELDS; keep all
     * three in step when adding or moving a field.
     */
    public String getValues() {
        return BaseModelHelper.escape(getIdMovie(), getIdCast(), getTitle(), getUrlPosterThumb(), getCharacter(), getDate());
    }

    public Model_Cast_Movie(){}

    /**
     * Matches columns by name on the cursor's current row, as the other models do. Unknown columns
     * are ignored, and absent ones leave ids at 0 and strings at null.
     */
    public Model_Cast_Movie(Cursor _cursor) {
        String[] fields = _cursor.getColumnNames();

        int iCurrentPosition = 0;

        for (String field : fields) {
            switch (field) {
                case FIELD_ID_MOVIE:
                    this.setIdMovie(_cursor.getInt(iCurrentPosition));
                    break;
                case FIELD_ID_CAST:
                    this.setIdCast(_cursor.getInt(iCurrentPosition));
                    break;
                case FIELD_TITLE:
                    this.setTitle(_cursor.getString(iCurrentPosition));
                    break;
                case FIELD_URL_POSTER_THUMB:
                    this.setUrlPosterThumb(_cursor.getString(iCurrentPosition));
                    break;
                case FIELD_CHARACTER:
                    this.setCharacter(_cursor.getString(iCurrentPosition));
                    break;
                case FIELD_DATE:
                    this.setDate(_cursor.getString(iCurrentPosition));
                    break;
            }
            // Advances for every column so the index matches the column's position even after a
            // skipped name.
            iCurrentPosition++;
        }
    }

    public int getIdMovie() {
        return idMovie;
    }

    public void setIdMovie(int idMovie) {
        this.idMovie = idMovie;
    }

    public int getIdCast() {
        return idCast;
    }

    public void setIdCast(int idCast) {
        this.idCast = idCast;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlPosterThumb() {
        return urlPosterThumb;
    }

    public void setUrlPosterThumb(String urlPosterThumb) {
        this.urlPosterThumb = urlPosterThumb;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "Model_Cast_Movie{" +
                "idMovie=" + idMovie +
                ", idCast=" + idCast +
                ", title='" + title + '\'' +
                ", urlPosterThumb='" + urlPosterThumb + '\'' +
                ", character='" + character + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

    /**
     * Two links are equal only when all six fields match; the string fields compare null-safely.
     * Rows with the same movie and cast ids but a different title or date are therefore unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Model_Cast_Movie that = (Model_Cast_Movie) o;

        if (idMovie != that.idMovie) return false;
        if (idCast != that.idCast) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (urlPosterThumb != null ? !urlPosterThumb.equals(that.urlPosterThumb) : that.urlPosterThumb != null)
            return false;
        if (character != null ? !character.equals(that.character) : that.character != null)
            return false;
        return date != null ? date.equals(that.date) : that.date == null;

    }

    /**
     * Combines the same six fields as equals, so equal objects hash alike. For example, idMovie 2,
     * idCast 3 and all strings null give 31*2+3 = 65, then four more multiplications by 31:
     * 65*923521 = 60028865.
     */
    @Override
    public int hashCode() {
        int result = idMovie;
        result = 31 * result + idCast;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (urlPosterThumb != null ? urlPosterThumb.hashCode() : 0);
        result = 31 * result + (character != null ? character.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints then four strings; this order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idMovie);
        dest.writeInt(this.idCast);
        dest.writeString(this.title);
        dest.writeString(this.urlPosterThumb);
        dest.writeString(this.character);
        dest.writeString(this.date);
    }

    /**
     * Reads back in writeToParcel's order: idMovie, idCast, title, urlPosterThumb, character,
     * date.
     */
    protected Model_Cast_Movie(Parcel in) {
        this.idMovie = in.readInt();
        this.idCast = in.readInt();
        this.title = in.readString();
        this.urlPosterThumb = in.readString();
        this.character = in.readString();
        this.date = in.readString();
    }

    public static final Creator<Model_Cast_Movie> CREATOR = new Creator<Model_Cast_Movie>() {
        @Override
        public Model_Cast_Movie createFromParcel(Parcel source) {
            return new Model_Cast_Movie(source);
        }

        @Override
        public Model_Cast_Movie[] newArray(int size) {
            return new Model_Cast_Movie[size];
        }
    };
}
