/*
 * Holds one cast member's id, name, character and image and thumbnail URLs, filled from a database
 * cursor row, from a Parcel, or through setters. The FIELD_ constants name the table columns.
 * SQL_CREATE_FIELDS and SQL_ALL_FIELDS join these names into a column definition list and a select
 * list, and the cursor constructor matches column names against the same constants. writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package com.alletia.estrenos.datamanager.database.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

public class Model_Cast extends BasicEstrenosResult implements Parcelable {

    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_URL_IMG = "urlImg";
    public static final String FIELD_CHARACTER = "character";
    public static final String FIELD_URL_THUMB = "urlThumb";

    /**
     * A column definition list with no surrounding parentheses, with id as primary key, so the
     * table rejects a second row with an id it already holds.
     */
    public static final String SQL_CREATE_FIELDS = FIELD_ID + " INTEGER," + FIELD_NAME + " TEXT," + FIELD_URL_IMG + " TEXT," + FIELD_CHARACTER + " TEXT," + FIELD_URL_THUMB + " TEXT, PRIMARY KEY(" + FIELD_ID + ")";
    public static final String SQL_ALL_FIELDS = FIELD_ID + "," + FIELD_NAME + "," + FIELD_URL_IMG + "," + FIELD_CHARACTER + "," + FIELD_URL_THUMB;

    /**
     * Rebuilds instances through the protected Parcel constructor, and makes arrays for typed
     * Parcel reads.
     */
    public static final Creator<Model_Cast> CREATOR = new Creator<Model_Cast>() {
        @Override
        public Model_Cast createFromParcel(Parcel source) {
            return new Model_Cast(source);
        }

        @Override
        public Model_Cast[] newArray(int size) {
            return new Model_Cast[size];
        }
    };

    private int id;
    private String strName;
    private String strUrlImg;
    private String strCharacter;
    private String strUrlThumb;

    public Model_Cast() {
    }

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on a row. Columns
     * are matched by name, so their order does not matter. Unknown names are skipped, and a column
     * that is absent leaves its field at 0 or null.
     */
    public Model_Cast(Cursor _cursor) {
        String[] fields = _cursor.getColumnNames();

        int iCurrentPosition = 0;

        for (String field : fields) {
            switch (field) {
                case FIELD_ID:
                    this.setId(_cursor.getInt(iCurrentPosition));
                    break;
                case FIELD_NAME:
                    this.setName(_cursor.getString(iCurrentPosition));
                    break;
                case FIELD_URL_IMG:
                    this.setUrlImg(_cursor.getString(iCurrentPosition));
                    break;
                case FIELD_CHARACTER:
                    this.setCharacter(_cursor.getString(iCurrentPosition));
                    break;
                case FIELD_URL_THUMB:
                    this.setUrlThumb(_cursor.getString(iCurrentPosition));
                    break;
            }
            // Runs for every column, matched or not, so the index stays equal to the column's
            // position in getColumnNames.
            iCurrentPosition++;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return strName;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    /**
     * Never returns null: a null or empty URL both come back as "".
     */
    public String getUrlImg() {
        if (TextUtils.isEmpty(strUrlImg)) {
            return "";
        } else {
            return strUrlImg;
        }
    }

    public void setUrlImg(String strUrlImg) {
        this.strUrlImg = strUrlImg;
    }

    public String getCharacter() {
        return strCharacter;
    }

    public void setCharacter(String strCharacter) {
        this.strCharacter = strCharacter;
    }

    /**
     * Same rule as getUrlImg: null and empty both become "".
     */
    public String getUrlThumb() {
        if (TextUtils.isEmpty(strUrlThumb)) {
            return "";
        }
        return strUrlThumb;
    }

    public void setUrlThumb(String _strUrlThumb) {
        strUrlThumb = _strUrlThumb;
    }

    /**
     * Prints the raw fields, so a missing URL shows as null here even though its getter returns
     * "".
     */
    @Override
    public String toString() {
        return "Model_Cast{" +
                "id=" + id +
                ", strName='" + strName + '\'' +
                ", strUrlImg='" + strUrlImg + '\'' +
                ", strCharacter='" + strCharacter + '\'' +
                ", strUrlThumb='" + strUrlThumb + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes one int then four strings; the Parcel constructor must read them back in exactly this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.strName);
        dest.writeString(this.strUrlImg);
        dest.writeString(this.strCharacter);
        dest.writeString(this.strUrlThumb);
    }

    /**
     * Reads in the order writeToParcel wrote. Swapping two strings on either side would silently
     * move values into the wrong fields.
     */
    protected Model_Cast(Parcel in) {
        this.id = in.readInt();
        this.strName = in.readString();
        this.strUrlImg = in.readString();
        this.strCharacter = in.readString();
        this.strUrlThumb = in.readString();
    }


}
