package com.alletia.estrenos.datamanager.database.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The director of a movie, JSON object "director" {"id", "strName"}. The movie row keeps only the
 * id; the name reaches the cast table through Model_Movie.addDirector.
 */
public class Model_Director implements Parcelable {

    public static final Creator<Model_Director> CREATOR = new Creator<Model_Director>() {
        public Model_Director createFromParcel(Parcel source) {
            return new Model_Director(source);
        }

        public Model_Director[] newArray(int size) {
            return new Model_Director[size];
        }
    };

    private int id;
    private String strName;

    public Model_Director() {
    }

    /**
     * Only the id is set; the name stays null until setName is called.
     */
    public Model_Director(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return strName;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.strName);
    }

    protected Model_Director(Parcel in) {
        this.id = in.readInt();
        this.strName = in.readString();
    }
}
