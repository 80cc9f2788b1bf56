/*
 * Describes a cinema: id, short name, a room number, a URL and latitude/longitude. It is filled
 * from a full-value constructor, a cursor row, a Parcel or Gson JSON. getDistance turns the stored
 * coordinates and a given position into a straight-line distance in kilometres. Column names
 * double as the SQL definitions, and the cursor constructor reads back against the same constants.
 */
package com.alletia.estrenos.datamanager.database.model;

import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

public class Model_Cinema extends BasicEstrenosResult implements Parcelable {

    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME_SHORT = "nameShort";
    public static final String FIELD_ROOM = "room";
    public static final String FIELD_URL = "url";
    public static final String FIELD_LAT = "lat";
    public static final String FIELD_LON = "lon";

    /**
     * lat and lon are stored as REAL but read back through getFloat, so only float precision
     * survives a round trip through the table.
     */
    public static final String SQL_CREATE_FIELDS = FIELD_ID + " INTEGER," + FIELD_NAME_SHORT + " TEXT," + FIELD_ROOM + " INTEGER," + FIELD_URL + " TEXT," + FIELD_LAT + " REAL," + FIELD_LON + " REAL, PRIMARY KEY(" + FIELD_ID + ")";
    public static final String SQL_ALL_FIELDS = FIELD_ID + "," + FIELD_NAME_SHORT + "," + FIELD_ROOM + "," + FIELD_URL + "," + FIELD_LAT + "," + FIELD_LON;

    public static final Creator<Model_Cinema> CREATOR = new Creator<Model_Cinema>() {
        @Override
        public Model_Cinema createFromParcel(Parcel source) {
            return new Model_Cinema(source);
        }

        @Override
        public Model_Cinema[] newArray(int size) {
            return new Model_Cinema[size];
        }
    };

    private int id;
    /**
     * JSON keys strNameShort and strUrl differ from the column names nameShort and url; id, room,
     * lat and lon use their field names as keys.
     */
    @SerializedName("strNameShort")
    private String nameShort;
    private int room;
    @SerializedName("strUrl")
    private String url;
    /**
     * Kept as float. distanceBetween widens these values to double, but the precision already lost
     * stays lost.
     */
    private float lat;
    private float lon;

    public Model_Cinema() {
    }

    public Model_Cinema(int _intId, String _strNameShort, int _intIdRoom, String _strUrl, float _fltLat, float _fltLon) {
        id = _intId;
        nameShort = _strNameShort;
        room = _intIdRoom;
        url = _strUrl;
        lat = _fltLat;
        lon = _fltLon;
    }

    /**
     * Fills fields by column name from the cursor's current row. Columns it does not know are
     * skipped, and missing ones leave numbers at 0 and strings at null.
     */
    public Model_Cinema(Cursor _cursor) {
        String[] fields = _cursor.getColumnNames();

        int iCurrentPosition = 0;

        for (String field : fields) {
            switch (field) {
                case FIELD_ID:
                    this.setId(_cursor.getInt(iCurrentPosition));
                    break;
                case FIELD_NAME_SHORT:
                    this.setNameShort(_cursor.getString(iCurrentPosition));
                    break;
                case FIELD_ROOM:
                    this.setRoom(_cursor.getInt(iCurrentPosition));
                    break;
                case FIELD_URL:
                    this.setUrl(_cursor.getString(iCurrentPosition));
                    break;
                case FIELD_LAT:
                    this.setLat(_cursor.getFloat(iCurrentPosition));
                    break;
                case FIELD_LON:
                    this.setLon(_cursor.getFloat(iCurrentPosition));
                    break;
            }
            iCurrentPosition++;
        }
    }

    public int getId() {
        return id;
    }

    /**
     * Private, so outside code cannot change id after construction; it is set only by the
     * constructors.
     */
    private void setId(int id) {
        this.id = id;
    }

    public String getNameShort() {
        return nameShort;
    }

    public void setNameShort(String nameShort) {
        this.nameShort = nameShort;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    /**
     * Location.distanceBetween writes the distance in metres into slot 0 and the initial bearing
     * into slot 1, so the array needs two slots. Dividing by 1000 gives kilometres; for example,
     * 2500 m returns 2.5.
     */
    public float getDistance(double _dblCurrentLat, double _dblCurrentLon) {
        float[] fltResults = new float[2];
        Location.distanceBetween(lat, lon, _dblCurrentLat, _dblCurrentLon, fltResults);

        return fltResults[0] / 1000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes int, string, int, string, float, float; the Parcel constructor must follow this same
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.nameShort);
        dest.writeInt(this.room);
        dest.writeString(this.url);
        dest.writeFloat(this.lat);
        dest.writeFloat(this.lon);
    }

    protected Model_Cinema(Parcel in) {
        this.id = in.readInt();
        this.nameShort = in.readString();
        this.room = in.readInt();
        this.url = in.readString();
        this.lat = in.readFloat();
        this.lon = in.readFloat();
    }

}
