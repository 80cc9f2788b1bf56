/*
 * Holds a genre's id and title, filled from a cursor row, a Parcel, an id alone, or setters. The
 * title is stored in strTitle and exposed as getName and setName, while its column is named
 * "title". The SQL constants and the cursor constructor share the FIELD_ names.
 */
package com.alletia.estrenos.datamanager.database.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

public class Model_Genre extends BasicEstrenosResult implements Parcelable {

    public static final String FIELD_ID = "id";
    public static final String FIELD_TITLE = "title";

    /**
     * In SQLite, an INTEGER PRIMARY KEY column is an alias of the rowid.
     */
    public static final String SQL_CREATE_FIELDS = FIELD_ID + " INTEGER PRIMARY KEY ASC," + FIELD_TITLE + " TEXT";
    public static final String SQL_ALL_FIELDS = FIELD_ID + "," + FIELD_TITLE;

    public static final Creator<Model_Genre> CREATOR = new Creator<Model_Genre>() {
        public Model_Genre createFromParcel(Parcel source) {
            return new Model_Genre(source);
        }

        public Model_Genre[] newArray(int size) {
            return new Model_Genre[size];
        }
    };

    private int id;
    private String strTitle;

    public Model_Genre() {
    }

    /**
     * Matches column names on the cursor's current row; any column other than id and title is
     * skipped.
     */
    public Model_Genre(Cursor _cursor) {
        String[] fields = _cursor.getColumnNames();

        int iCurrentPosition = 0;

        for (String field : fields) {

            switch (field) {
                case FIELD_ID:
                    this.setId(_cursor.getInt(iCurrentPosition));
                    break;
                case FIELD_TITLE:
                    // The "title" column is stored through setName.
                    this.setName(_cursor.getString(iCurrentPosition));
                    break;
            }
            iCurrentPosition++;
        }
    }

    /**
     * Leaves the title null.
     */
    public Model_Genre(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return strTitle;
    }

    public void setName(String strName) {
        this.strTitle = strName;
    }

    @Override
    public String toString() {
        return "Model_Genre{" +
                "id=" + id +
                ", strTitle='" + strTitle + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The id, then the title; this must mirror the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.strTitle);
    }

    protected Model_Genre(Parcel in) {
        this.id = in.readInt();
        this.strTitle = in.readString();
    }
}
